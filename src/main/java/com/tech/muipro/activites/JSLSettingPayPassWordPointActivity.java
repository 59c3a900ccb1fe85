/*
 * Lets a logged-in user set a trade password after an SMS code check, then moves on to the points
 * withdrawal screen. onCreate binds the views, keeps the "points" extra and shows the stored phone
 * number. onClick sends the two buttons to changePayGetCode and saveChangeMethod. Both post the
 * stored token to the same endpoint, with the code request adding act=sms as a query parameter,
 * and both read an integer "result" and a "msg" from the JSON reply. A result of 1 either starts
 * the resend countdown or opens the withdrawal screen, while -9 clears the saved password and
 * token and returns to login.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLGzwTimeCountUtil;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc 设置交易密码界面，成功后跳转积分提现界面
 */
public class JSLSettingPayPassWordPointActivity extends JSLBaseActivity {
    private static final String TAG = "JSLSettingPayPassWordActivity";
    private Context mContext = this;
    @ViewInject(R.id.et_former_password)
    private EditText etFormerPassword;
    @ViewInject(R.id.et_new_password)
    private EditText etNewPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.btn_save_change)
    private Button btnSaveChange;
    @ViewInject(R.id.tv_safe_check_phone)
    private TextView tvSafeCheckPhone;
    @ViewInject(R.id.et_change_pay_get_code)
    private EditText etChangePayGetCode;
    @ViewInject(R.id.btn_change_pay_get_code)
    private Button btnChangePayGetCode;
    /**
     * Taken from the "points" intent extra and used only to forward to the withdrawal screen after
     * a successful save.
     */
    private String points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_setting_pay_pass_word_point);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must come after setContentView, because the @ViewInject fields are looked up
        // in the inflated layout; the listener calls below would hit null fields if it ran later.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        points = getIntent().getStringExtra("points");
        // When no phone number is stored, the label keeps the text from the layout.
        String phone = JSLPrefUtils.readPhone(mContext);
        if (!TextUtils.isEmpty(phone)) {
            tvSafeCheckPhone.setText(phone);
        }
        // The activity itself is the listener, and onClick tells the buttons apart by view id.
        btnSaveChange.setOnClickListener(this);
        btnChangePayGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_change:
                saveChangeMethod();
                break;
            case R.id.btn_change_pay_get_code:
                changePayGetCode(btnChangePayGetCode);
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
        }
    }

    /**
     * Desc 获取交易密码验证码
     */
    private void changePayGetCode(final Button gain) {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token", token);
        // act=sms goes in the query string, while the token goes in the POST body.
        params.addQueryStringParameter("act", "sms");
        // The dialog is dismissed in onSuccess, onError and onCancelled; onFinished does nothing.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据\u00b7\u00b7\u00b7");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "result" is absent or not numeric, so such a reply falls
                    // to the last branch and just shows msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // 60000 ms in total with 1000 ms ticks, which is a 60-second countdown in
                        // 60 steps, bound to the get-code button.
                        JSLGzwTimeCountUtil countUtil = new JSLGzwTimeCountUtil(JSLSettingPayPassWordPointActivity.this, 60000L, 1000L, gain);
                        countUtil.start();
                        JSLToastUtils.showToast(mContext, msg);
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        // Blanks the stored password and token before opening the login screen
                        // with the title "登录", then closes this screen.
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends here with a generic toast; the dialog
                    // was already dismissed above.
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Desc 保存修改密码
     */
    private void saveChangeMethod() {
        etFormerPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        String changePayGetCode = etChangePayGetCode.getText().toString().trim();
        // The token and code are added to params before validation finishes, but params is sent
        // only in the final branch, so a failed check simply drops it.
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token", token);
        if (TextUtils.isEmpty(changePayGetCode)) {
            JSLToastUtils.showToast(mContext, "请输入验证码");
        } else {
            params.addBodyParameter("code", changePayGetCode);
            if (TextUtils.isEmpty(newPassword)) {
                JSLToastUtils.showToast(mContext, "请输入交易密码");
            } else if (TextUtils.isEmpty(confirmPassword)) {
                JSLToastUtils.showToast(mContext, "请再次输入交易密码");
            } else if (!newPassword.equals(confirmPassword)) {
                JSLToastUtils.showToast(mContext, "两次输入的密码不一致,请重新输入");
            } else if (newPassword.length() < 6) {
                JSLToastUtils.showToast(mContext, "密码最少为六位");
            } else {
                params.addBodyParameter("newpwd", newPassword);
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                dialog.setMessage("正在加载数据\u00b7\u00b7\u00b7");
                dialog.show();
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "GET_CHPWD_result" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            // On success the withdrawal screen opens on top; this activity is not
                            // finished, so pressing back returns here.
                            if (resultcode == 1) {
                                JSLToastUtils.showToast(mContext, msg);//密码修改成功
                                Intent mIntent = new Intent();
                                mIntent.setClass(mContext, JSLTiXianPointsActivity.class);
                                mIntent.putExtra("title", "积分提现");
                                // points is forwarded unchanged, or as "" when it is null or
                                // empty, so the next screen always receives the extra.
                                if (!TextUtils.isEmpty(points)) {
                                    mIntent.putExtra("points", points);
                                } else {
                                    mIntent.putExtra("points", "");
                                }
                                startActivity(mIntent);
                            } else if (resultcode == -9) {
                                JSLToastUtils.showToast(mContext, msg);
                                Intent intent = new Intent(mContext, JSLLoginActivity.class);
                                intent.putExtra("title", "登录");
                                JSLPrefUtils.writePassword("", mContext);
                                JSLPrefUtils.writeToken("", mContext);
                                mContext.startActivity(intent);
                                finish();
                            } else {
                                JSLToastUtils.showToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JSLToastUtils.showToast(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        JSLToastUtils.showToast(mContext, ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        JSLToastUtils.showToast(mContext, "cancelled");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }
}
