/*
 * Lets a member set a transaction password in two server round trips: one button posts the stored
 * token with act=sms to request a verification code, and the other checks the entered code and new
 * password locally before posting token, code and newpwd to the same address. onClick sends each
 * button to its method, and every request shows a progress dialog that its callbacks dismiss.
 * Replies are parsed as JSON with an integer "result" and a "msg": 1 counts as success and moves
 * on to the main screen, -9 wipes the stored password and token and opens login, and any other
 * value only shows msg.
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
 * 会员设置密码界面
 */
public class JSLSettingPayPassWordMemberActivity extends JSLBaseActivity {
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
     * Holds the "points" extra of the starting intent, read in onCreate; null when the extra is
     * absent.
     */
    private String points;
    /**
     * The activity itself, used as the Context for preferences, toasts, dialogs and intents, also
     * from inside the anonymous callbacks.
     */
    private Context mContext = this;
    private static final String TAG = "JSLSettingPayPassWordActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_setting_pay_pass_word_member);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Must come after setContentView, since the ids are resolved against that layout;
        // reversing the two leaves the fields null and the listener setup below would throw.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        points = getIntent().getStringExtra("points");
        String phone = JSLPrefUtils.readPhone(mContext);
        // With no stored phone the label keeps its layout text.
        if(!TextUtils.isEmpty(phone)){
            tvSafeCheckPhone.setText(phone);
        }
        // The activity is the listener for both buttons, so their clicks reach onClick below.
        btnSaveChange.setOnClickListener(this);
        btnChangePayGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; left_btn closes the screen and sends nothing.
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
     * gain is the button given to the countdown after the server accepts; onClick passes
     * btnChangePayGetCode.
     */
    private void changePayGetCode(final Button gain) {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token",token);
        // act=sms in the query string marks this as the code request; the save request posts to
        // the same address without it.
        params.addQueryStringParameter("act", "sms");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first so the dialog closes whatever the parse outcome.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing or non-numeric "result" reads as 0 through optInt and ends in the
                    // last branch; a missing "msg" reads as an empty string.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if(resultcode == 1){
                        // 发送获取验证码操作 超过60秒变为可以获取验证码
                        JSLGzwTimeCountUtil time = new JSLGzwTimeCountUtil(JSLSettingPayPassWordMemberActivity.this, 60000, 1000, gain);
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
                    // Unlike the fixed parse-error text, this shows the JSONException message
                    // itself.
                    JSLToastUtils.showToast(mContext, e.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onError and onCancelled close the dialog themselves since onFinished is empty.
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
        // The token goes in first; every failed check below returns before a dialog or request
        // exists, discarding these params.
        RequestParams params = new RequestParams("https://shop.example/app/user/chdealpwd");
        params.addBodyParameter("token",token);
        // Checks stop at the first failure with a toast, in this order: code, new password,
        // confirmation, equality, length.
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
        // Compares trimmed values, so surrounding spaces never cause a mismatch.
        if(!newPwd.equals(confirmPwd)){
            JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
            return;
        }
        // Runs only after the match check: "abc12" entered twice matches but is five characters
        // and is rejected; six or more passes.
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
                // The raw reply is logged under TAG before parsing.
                JSLLogUtilsxp.e2(TAG, "GET_CHPWD_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    // On success the main screen opens with page "3" in its extras, and finish
                    // drops this screen from the back stack.
                    if(resultcode == 1){
                        JSLToastUtils.showToast(mContext,msg);
                        // 跳转到主页面
                        Intent intent = new Intent();
                        intent.setClass(mContext,JSLMainActivity.class);
                        intent.putExtra("page","3");
                        startActivity(intent);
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
                    JSLToastUtils.showToast(mContext, e.getMessage());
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
