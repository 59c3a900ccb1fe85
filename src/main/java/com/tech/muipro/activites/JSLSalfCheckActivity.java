/*
 * Changes the user's trading password through two POST requests to the same endpoint, both
 * carrying the stored login token. The get-code button sends the request with an act=sms query
 * parameter, and on success it starts a countdown on that button. The save button checks the form
 * locally first, then sends the code and the new password. Both handlers treat result 1 as
 * success. Result -9 clears the stored password and token and opens the login screen, and any
 * other result shows the server's msg. Each request shows a progress dialog that the success,
 * error and cancel callbacks all dismiss.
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
 * 修改交易密码
 */

public class JSLSalfCheckActivity extends JSLBaseActivity {

    /**
     * Used only to tag the logged response of the save request.
     */
    private static final String TAG = "JSLSalfCheckActivity" ;
    /**
     * These view fields stay null until x.view().inject runs in onCreate.
     */
    @ViewInject(R.id.tv_safe_check_phone)
    private TextView tvSafeCheckPhone;
    @ViewInject(R.id.et_former_password)
    private EditText etFormerPassword;
    @ViewInject(R.id.et_new_password)
    private EditText etNewPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.btn_save_change)
    private Button btnSaveChange;

    @ViewInject(R.id.et_change_pay_get_code)
    private EditText etChangePayGetCode;
    @ViewInject(R.id.btn_change_pay_get_code)
    private Button btnChangePayGetCode;
    /**
     * The activity itself serves as the context for preferences, toasts, dialogs and intents.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_salf_check);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must follow setContentView and come before the listener and text calls below,
        // which would otherwise dereference null fields.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        //显示手机号
        String phone = JSLPrefUtils.readPhone(mContext);
        // With no stored phone, the text view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(phone)) {
            tvSafeCheckPhone.setText(phone);
        }
        // The activity is the listener for both buttons, and onClick dispatches on the view id.
        btnSaveChange.setOnClickListener(this);
        btnChangePayGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_change:
                //保存修改
                saveChangeMethod();
                break;
            case R.id.btn_change_pay_get_code:
                changePayGetCode(btnChangePayGetCode);
                break;
            // The title bar's back button id, which just closes this screen.
            case R.id.left_btn:
                //标题返回按钮
                finish();
                break;
        }
    }

    /**
     * Asks the server to send a verification code. gain is the button handed to the countdown, so
     * the caller decides which button gets locked.
     */
    private void changePayGetCode(final Button gain) {
        String token = JSLPrefUtils.readToken(mContext);
        String base_url = "https://api.shop.example/app/user/chdealpwd";
        RequestParams params = new RequestParams(base_url);
        params.addBodyParameter("token", token);
        // The act=sms query parameter is the only thing separating this call from the save call,
        // which posts to the same URL without it.
        params.addQueryStringParameter("act", "sms");
        // The dialog is shown before the post and dismissed in onSuccess, onError and onCancelled.
        // onFinished does nothing, so each branch has to dismiss it itself.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 for a missing key, so a reply without result falls through
                    // to the final else and shows msg, which optString turns into an empty string
                    // when absent.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // A 60000 ms span with a 1000 ms step gives 60 one-second ticks. The
                        // countdown starts only on result 1, so a failed request leaves the button
                        // as it was.
                        JSLGzwTimeCountUtil countUtil = new JSLGzwTimeCountUtil(JSLSalfCheckActivity.this,60000,1000, gain);
                        countUtil.start();
                        //给予提示
                        JSLToastUtils.showToast(mContext,msg);
                    } else if (resultcode == -9) {
                        // -9 ends the session: the stored password and token are blanked, the
                        // login screen opens with a title extra, and this screen finishes.
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext,"数据解析失败,请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext,"cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Checks run in this order: code, new password, confirmation, equality, then minimum length.
     * The first failure shows a toast and returns before any dialog or request is created. The
     * body carries token, code and newpwd.
     */
    private void saveChangeMethod() {
        String formerPassword = etFormerPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        String changePayGetCode = etChangePayGetCode.getText().toString().trim();//验证码

        String token = JSLPrefUtils.readToken(mContext);
        String base_url = "https://api.shop.example/app/user/chdealpwd";
        RequestParams params = new RequestParams(base_url);
        params.addBodyParameter("token", token);

        // Params are built before validation, so an early return simply discards them.
        if ( TextUtils.isEmpty(changePayGetCode)) {
            JSLToastUtils.showToast(mContext,"请输入验证码");
            return;
        }else{
            params.addBodyParameter("code", changePayGetCode);
        }

        if (TextUtils.isEmpty(newPassword)) {
            JSLToastUtils.showToast(mContext,"请输入交易密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            JSLToastUtils.showToast(mContext,"请再次输入交易密码");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
            return;
        }
        // Length is measured after trim and after the equality check. "123456" passes, while "
        // 12345 " trims to 5 characters and is rejected. Two mismatched short entries get the
        // mismatch message, not the length message.
        if (newPassword.length() < 6) {
            JSLToastUtils.showToast(mContext,"密码最少为六位");
            return;
        }
        params.addBodyParameter("newpwd", newPassword);

        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_CHPWD_result"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    // On success the server's msg is shown, the success screen opens with a blank
                    // title extra, and this screen finishes so Back does not return to the form.
                    if (resultcode == 1) {
                        JSLToastUtils.showToast(mContext,msg);
                        //跳转成功页面
                        Intent intent = new Intent();
                        intent.setClass(mContext, JSLChangePassageSuccessActivity.class);
                        intent.putExtra("title", " ");
                        startActivity(intent);
                        finish();
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext,"数据解析失败,请确认密码是否已修改");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext,"cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
