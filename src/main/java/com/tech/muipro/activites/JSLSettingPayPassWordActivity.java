/*
 * Lets a logged-in member set a transaction password in two server round trips: one button posts
 * the stored token with act=sms to ask for a verification code, and the other checks the entered
 * code and new password on the device and then posts token, code and newpwd to the same address.
 * onClick routes both buttons to their methods, and each request shows a progress dialog that its
 * own callbacks dismiss. Both replies are read as JSON with an integer "result" and a "msg": 1 is
 * success, -9 clears the stored password and token and opens the login screen, and any other value
 * only shows msg.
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
 * 用户设置密码界面
 *
 */
public class JSLSettingPayPassWordActivity extends JSLBaseActivity {
    @ViewInject(R.id.tv_safe_check_phone)
    private TextView tvSafeCheckPhone;
    @ViewInject(R.id.et_former_password)
    private EditText etFormerPassword;
    @ViewInject(R.id.et_new_password)
    private EditText etNewPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.et_change_pay_get_code)
    private EditText etChangePayGetCode;
    @ViewInject(R.id.btn_save_change)
    private Button btnSaveChange;
    @ViewInject(R.id.btn_change_pay_get_code)
    private Button btnChangePayGetCode;
    /**
     * Aliases the activity itself; it serves as the Context for preferences, toasts, dialogs and
     * intents, including inside the anonymous callbacks.
     */
    private Context mContext = this;
    private static final String TAG = "JSLSettingPayPassWordActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_setting_pay_pass_word);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection has to follow setContentView because the annotated ids are looked up in the
        // layout set just above; in the other order the view fields stay null and the lines below
        // would throw.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        String phone = JSLPrefUtils.readPhone(mContext);
        // With no stored phone the text view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(phone)){
            tvSafeCheckPhone.setText(phone);
        }
        // The activity itself is the listener, so clicks on both buttons arrive in onClick below.
        btnSaveChange.setOnClickListener(this);
        btnChangePayGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a click on left_btn just closes the screen without any request.
        switch (view.getId()) {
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
                break;
        }
    }

    /**
     * gain is the button handed to the countdown once the server accepts the request; onClick
     * always passes btnChangePayGetCode.
     */
    private void changePayGetCode(final Button gain) {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token",token);
        // The act=sms query parameter is what separates this request from the save request, which
        // posts to the same address without it.
        params.addQueryStringParameter("act", "sms");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing so the dialog goes away whichever branch below runs or
                // if parsing throws.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "result" is missing or not numeric, so such a reply
                    // falls to the last branch; optString gives an empty string when "msg" is
                    // missing.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                        if(resultcode == 1){
                            // 发送获取验证码操作 超过60秒变为可以获取验证码
                            JSLGzwTimeCountUtil time = new JSLGzwTimeCountUtil(JSLSettingPayPassWordActivity.this, 60000, 1000, gain);
                            time.start();
                            JSLToastUtils.showToast(mContext,msg);
                        }else if(resultcode == -9){
                           JSLToastUtils.showToast(mContext, msg);
                           Intent mIntent=new Intent(mContext,JSLLoginActivity.class);
                            mIntent.putExtra("title","登录");
                            JSLPrefUtils.writePassword("",mContext);
                            JSLPrefUtils.writeToken("",mContext);
                            mContext.startActivity(mIntent);
                            finish();
                        }else {
                            JSLToastUtils.showToast(mContext, msg);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onError and onCancelled dismiss the dialog themselves because onFinished does
                // nothing.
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

    private void saveChangeMethod(){
        etFormerPassword.getText().toString().trim();
        String newPwd = etNewPassword.getText().toString().trim();
        String confirmPwd = etConfirmPassword.getText().toString().trim();
        String codeStr = etChangePayGetCode.getText().toString().trim();
        String token = JSLPrefUtils.readToken(mContext);
        // The token is added before validation; each failed check below returns before any dialog
        // or request, so these params are simply dropped.
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token",token);
        // Checks run in this order and stop at the first failure with a toast: code, new password,
        // confirmation, equality, then length.
        if(TextUtils.isEmpty(codeStr)){
            JSLToastUtils.showToast(mContext,"请输入验证码");
            return;
        }
        params.addBodyParameter("code",codeStr);
        if(TextUtils.isEmpty(newPwd)){
            JSLToastUtils.showToast(mContext,"请输入交易密码");
            return;
        }
        if(TextUtils.isEmpty(confirmPwd)){
            JSLToastUtils.showToast(mContext,"请再次输入交易密码");
            return;
        }
        // Both values were trimmed, so " 123456" and "123456 " count as equal.
        if(!newPwd.equals(confirmPwd)){
            JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
            return;
        }
        // Length is checked after equality: "12345" typed twice passes the match but is rejected
        // here, while "123456" passes.
        if(newPwd.length() < 6){
            JSLToastUtils.showToast(mContext,"密码最少为六位");
            return;
        }
        params.addBodyParameter("newpwd",newPwd);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // The raw reply is logged under TAG before it is parsed.
                JSLLogUtilsxp.e2(TAG, "GET_CHPWD_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    // On success the bank card screen opens with a title extra, and finish keeps
                    // back navigation from returning here.
                    if(resultcode == 1){
                        JSLToastUtils.showToast(mContext,msg);
                        // 跳转到银行卡页面
                        Intent bankCardIntent = new Intent();
                        bankCardIntent.setClass(mContext,JSLBankCardActivity.class);
                        bankCardIntent.putExtra("title","银行卡");
                        startActivity(bankCardIntent);
                        finish();
                    }else if(resultcode == -9){
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent=new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    }else {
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
