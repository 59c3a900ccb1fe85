/*
 * Collects a phone number and password, checks them locally, and posts them to the login endpoint.
 * On a success code it stores the token, phone and password in preferences, opens JSLMainActivity
 * and closes itself. onCreate injects the views, then init prefills the last saved phone and
 * routes clicks to onClick. onClick dispatches to password visibility, to login, or to
 * JSLRegisterActivity in forget or register mode. The server reply is JSON, read through its
 * result, msg and data.token fields.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLGzwUtils;
import com.tech.muipro.utils.JSLIsShowPwdUtils;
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

public class JSLLoginActivity extends JSLBaseActivity {
    private static final String TAG = "JSLLoginActivity";
    private String back_no = "1";
    private final String USERNAME = "username";
    private final String PASSWORD = "password";
    private Context mContext =this;
    @ViewInject(R.id.edit_login_phone)
    private EditText editLoginPhone;
    @ViewInject(R.id.edit_login_pwd)
    private EditText editLoginPwd;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cbShowPwd;
    @ViewInject(R.id.btn_firsttime_login)
    private Button btnFirsttimeLogin;
    @ViewInject(R.id.tv_login_register)
    private TextView tvLoginRegister;
    @ViewInject(R.id.tv_login_wangji_pwd)
    private TextView tvLoginWangjiPwd;
    @ViewInject(R.id.back_icon)
    private TextView back_icon;
    private JSLRuntCustomProgressDialog dialog;
    private static boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_login);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection fills every @ViewInject field, so it must run after setContentView and before
        // back_icon or init touch any view; until then those fields are null.
        x.view().inject(this);
        back_no = getIntent().getStringExtra("back_no");
        back_icon.setVisibility(View.INVISIBLE);
        init();

    }
    private void init() {
        // Prefills the phone that onSuccess saved after a previous successful login and moves the
        // cursor to its end; an empty or missing value leaves the field blank.
        String userPhone = JSLPrefUtils.readPhone(mContext);
        if (!TextUtils.isEmpty(userPhone)) {
            editLoginPhone.setText(userPhone);
            editLoginPhone.setSelection(editLoginPhone.getText().length());
        }

        // The activity itself is the listener, so each of these clicks lands in onClick below,
        // which first passes the view to the base class handler.
        btnFirsttimeLogin.setOnClickListener(this);
        cbShowPwd.setOnClickListener(this);
        tvLoginRegister.setOnClickListener(this);
        tvLoginWangjiPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_show_pwd:
                // Each click hands the checkbox and password field to JSLIsShowPwdUtils to switch
                // how the password is shown.
                new JSLIsShowPwdUtils(cbShowPwd, editLoginPwd);
                break;
            //登录
            case R.id.btn_firsttime_login:
                //网络请求
                setLoginings();
                // The button is disabled for 3000 ms after each press, even when validation inside
                // setLoginings returned early, so repeated taps in that window cannot start
                // another attempt.
                btnFirsttimeLogin.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btnFirsttimeLogin.setEnabled(true);
                    }
                }, 3000);
                break;
            case R.id.tv_login_wangji_pwd:
                // Forgot-password and register both open JSLRegisterActivity; only the title and
                // the tag extra (forget or register) tell that screen which flow to run.
                Intent mIntent = new Intent(this, JSLRegisterActivity.class);
                mIntent.putExtra("title", "找回密码");
                mIntent.putExtra("tag", "forget");
                startActivity(mIntent);
                break;
            //注册
            case R.id.tv_login_register:
                Intent intent = new Intent(this, JSLRegisterActivity.class);
                intent.putExtra("title", "注册");
                intent.putExtra("tag", "register");
                startActivity(intent);
                break;

        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: empty phone, empty
     * password, phone rejected by JSLGzwUtils.isMobileNum, then a password shorter than 6
     * characters. Both inputs are trimmed first, so an entry of only spaces counts as empty. Only
     * when every check passes does it build the request and show the progress dialog.
     */
    private void setLoginings() {

        // 获取用户输入的 用户名和密码
        final String username = editLoginPhone.getText().toString().trim();
        final String password = editLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            JSLToastUtils.show(this, "用户名不能为空");
            return;
        } else if (TextUtils.isEmpty(password)) {
            JSLToastUtils.show(this, "密码不能为空");
            return;
        } else if (!JSLGzwUtils.isMobileNum(username)) {
            JSLToastUtils.showToast(this, "手机格式不正确，请重新输入");
            return;

        } else if (password.length() < 6) {
            JSLToastUtils.showToast(this, "密码必须大于6位数");
            return;

        }


        // The phone is sent as a query-string parameter and the password as a body parameter of
        // the POST.
        RequestParams params = new RequestParams("https://mall.example/app/user/login");
        params.addQueryStringParameter("phone",username);
        params.addBodyParameter("pwd",password);
        // A final local dialog lets each callback dismiss exactly the instance shown for this
        // request.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG,"login_result"+result);
                JSONObject object= null;
                try {
                    object = new JSONObject(result);
                    // optInt yields 0 when result is missing, so only an explicit result of 1
                    // counts as success; any other value just shows the server's msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        String token = jsonObject.optString("token");
                        JSLLogUtilsxp.e2(TAG,"token2:"+(TextUtils.isEmpty(token) ? "empty" : "received"));
                        // An empty token leaves any previously stored token in place, but the
                        // phone and password are still written.
                        if (!TextUtils.isEmpty(token)) {
                            JSLPrefUtils.writeToken(token, mContext);
                        }
                        JSLPrefUtils.writePhone(username, mContext);
                        JSLPrefUtils.writePassword(password, mContext);
                        JSLToastUtils.showToast(mContext, msg);
                        // Finishing after starting JSLMainActivity drops the login screen from the
                        // back stack; JSLMainActivity reads the saved phone and password back from
                        // preferences to repeat this login.
                        Intent mIntent = new Intent(JSLLoginActivity.this, JSLMainActivity.class);
                        startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends up here and only shows a generic failure
                    // toast.
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "登录失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures show the exception message and close the dialog, and
                // nothing is saved.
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

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

}
