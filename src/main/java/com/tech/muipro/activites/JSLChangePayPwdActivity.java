/*
 * Lets a user reset the pay password with a phone number and an SMS verification code. The code
 * button checks the phone number, starts a 60-second countdown on that button and posts the number
 * to the SMS endpoint. The save button checks the password fields, then the phone number, and
 * posts token, new password, phone and code. Both requests show a progress dialog and read the
 * reply's "result" and "msg" fields. Result 1 shows the message, -9 clears the stored credentials
 * and opens login, and any other result just shows the message.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLGzwTimeCountUtil;
import com.tech.muipro.utils.JSLGzwUtils;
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
 * The view fields are filled by xUtils injection in onCreate, so they are null before that call.
 * Passing this to setOnClickListener means the base activity must be a View.OnClickListener.
 */
public class JSLChangePayPwdActivity extends JSLBaseActivity {
    private static final String TAG = "JSLChangeLoginPwdActivity";
    @ViewInject(R.id.btn_change_pay_get_code)
    private Button btnChangePayGetCode;
    @ViewInject(R.id.et_change_pay_get_code)
    private EditText etChangePayGetCode;
    @ViewInject(R.id.et_phone_number)
    private EditText etPhoneNumber;
    @ViewInject(R.id.et_new_password)
    private EditText etNewPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.btn_save_change)
    private Button btnSaveChange;
    /**
     * Set when the activity is constructed. The HTTP callbacks use it for toasts and for starting
     * the login screen.
     */
    private Context mContext = JSLChangePayPwdActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_change_pay_pwd);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Must run after setContentView and before the listeners are set. Otherwise the button
        // fields are still null and the next lines throw.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // Both buttons route to onClick below, which switches on the view id.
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
                // Trimmed first, so spaces around the number do not make the format check fail.
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                String url = "http://shop.example/app/user/getregsms";
                // The number is checked here before the request method is called. That method
                // checks it again, so its own format-error branch is not reached from this path.
                if (JSLGzwUtils.isMobileNum(phoneNumber)) {
                    changePayGetCode(phoneNumber, mContext, btnChangePayGetCode, url);
                } else {
                    JSLToastUtils.showToast(mContext, "请输入正确的手机号码!");
                }
                break;
            // This class registers no listener on left_btn, so the case only runs if another class
            // sends that view's click here.
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     * @param phone 手机号码
     * @param activity 上下文
     * @param gain 按钮
     * @param url 地址
     */
    private void changePayGetCode(String phone, Context activity, Button gain, String url) {
        // An empty or null number gets its own message before the format check runs.
        if (phone==null || phone.equals("")) {
            Toast.makeText(activity,"手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean b = JSLGzwUtils.isMobileNum(phone);
        if (b) {
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("phone", phone);
            //通过倒计时工具类获取验证码，成功能够在60s内获取
            JSLGzwTimeCountUtil timeCountUtil = new
                    JSLGzwTimeCountUtil(this, 60000, 1000, gain);
            timeCountUtil.start();
            final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(activity);
            dialog.setMessage("正在加载数据···");
            dialog.show();
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The dialog is dismissed in every callback branch because onFinished does
                    // nothing.
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt gives 0 when "result" is missing or not a number, and optString
                        // gives "". Such a reply falls to the final else and shows an empty
                        // message.
                        int resultcode = object.optInt("result");
                        String msg = object.optString("msg");
                        if (resultcode == 1) {
                            //正确返回信息
                            JSLToastUtils.showToast(mContext, msg);
                        } else if (resultcode == -9) {
                            JSLToastUtils.showToast(mContext,msg);
                            Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                            mIntent.putExtra("title","登录");
                            JSLPrefUtils.writePassword("",mContext);
                            JSLPrefUtils.writeToken("",mContext);
                            mContext.startActivity(mIntent);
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
                public void onCancelled(Callback.CancelledException cex) {
                    JSLToastUtils.showToast(mContext, "cancelled");
                    dialog.dismiss();
                }
                @Override
                public void onFinished() {

                }
            });
        } else {
            // Shown when a number passed the empty check but failed the mobile-number format
            // check.
            JSLToastUtils.showToast(mContext, "手机号码格式不正确，重新输入");
        }
    }

    /**
     * 修改支付密码
     */
    private void saveChangeMethod() {
        // Fields are read and trimmed before validation. The token is attached now but the request
        // is only sent after all checks pass.
        String input_number = etPhoneNumber.getText().toString().trim();
        String input_pwd = etNewPassword.getText().toString().trim();
        String input_pwd_p = etConfirmPassword.getText().toString().trim();
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token", token);
        // Checks run in this order: new password empty, confirmation empty, mismatch, then length.
        // The first failure shows a toast and nothing is sent.
        if (TextUtils.isEmpty(input_pwd)) {
            JSLToastUtils.showToast(mContext, "请输入新密码");
        } else if (TextUtils.isEmpty(input_pwd_p)) {
            JSLToastUtils.showToast(mContext, "请再次输入密码");
        } else if (!input_pwd.equals(input_pwd_p)) {
            JSLToastUtils.showToast(mContext, "两次输入的密码不一致,请重新输入");
        } else if (input_pwd.length() < 6) {
            JSLToastUtils.showToast(mContext, "密码最少为六位");
        } else {
            params.addBodyParameter("newpwd", input_pwd);
            // The phone number is checked only after the passwords are valid, so password errors
            // are reported first.
            if (TextUtils.isEmpty(input_number)) {
                JSLToastUtils.showToast(mContext, "请输入手机号码");
            } else {
                if (JSLGzwUtils.isMobileNum(input_number)) {
                    // The phone goes in the query string while the code goes in the body. The code
                    // is sent as typed, even when empty.
                    params.addQueryStringParameter("phone", input_number);
                    params.addBodyParameter("code", etChangePayGetCode.getText().toString().trim());
                } else {
                    JSLToastUtils.showToast(mContext, "请输入正确的手机号码!");
                    // Returns here because the request would otherwise go on to show the dialog
                    // and post.
                    return;
                }
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                dialog.setMessage("正在加载数据···");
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
                            // Unlike the code request, success here also closes the screen.
                            if (resultcode == 1) {
                                //正确返回信息
                                JSLToastUtils.showToast(mContext, msg);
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
                                JSLToastUtils.showToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JSLToastUtils.showToast(mContext, "数据解析失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The message of the Throwable is shown as-is.
                        JSLToastUtils.showToast(mContext, ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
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
