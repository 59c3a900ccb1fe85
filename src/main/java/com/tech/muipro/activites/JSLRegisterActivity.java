/*
 * Drives one screen that either registers a new account or resets a forgotten password, chosen by
 * the "tag" intent extra that init reads. That mode decides the submit button's label, which views
 * show, and which endpoints the code button and submit button post to. The code button goes
 * through getCode to getCode1, which posts the phone number and starts a countdown on the button
 * when the server returns result 1. The submit button goes to judgeRegORFind, which validates the
 * form and passes the request to register. When that request succeeds, register posts a second
 * request that logs in with the same phone and password, saves them, and opens the main screen.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLGzwTimeCountUtil;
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

/**
 * Every clickable view is wired to this activity in init, so onClick's switch on view id is the
 * single dispatch point for the screen.
 */
public class JSLRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the JSLLogUtilsxp.e2 calls that record request URLs and the registration
     * response.
     */
    private static final String TAG = "JSLRegisterActivity";
    /**
     * Mode from the intent extra: onClick and judgeRegORFind treat "register" as registration and
     * every other value as password reset.
     */
    private String tag;
    @ViewInject(R.id.tv_register_login)
    private TextView tvRegisterLogin;//登录
    @ViewInject(R.id.btn_register_getcode)
    private Button btnRegisterGetCode;//获取验证码
    @ViewInject(R.id.edit_register_tel)
    private EditText editRegisterTel;
    @ViewInject(R.id.edit_regitser_code)
    private EditText editRegitserCode;
    @ViewInject(R.id.et_register_pwd)
    private EditText etRegisterPwd;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cbShowPwd;
    @ViewInject(R.id.edit_recommend_phone)
    private EditText etRecomendPhone;//推荐手机号
    @ViewInject(R.id.forget)
    private LinearLayout forget;
    @ViewInject(R.id.ll_UserProtocol)
    private LinearLayout userProtocol;
    @ViewInject(R.id.rl_isregister)
    private RelativeLayout isRegister;
    @ViewInject(R.id.left_btn)
    private LinearLayout left_btn;
    @ViewInject(R.id.btn_register)
    private Button btnRegister;
    @ViewInject(R.id.imageView2)
    private ImageView imageViewTop;
    @ViewInject(R.id.cb_show_pwd_again)
    private CheckBox cbShowPwdAgain;
    @ViewInject(R.id.et_register_pwd_again)
    private EditText etRegisterPwdAgain;
    private boolean flag = false;
    private String mUrl;
    private String pwd;

    /**
     * The field initializer captures this activity, so mContext is the same object as this; the
     * anonymous HTTP callbacks use it for toasts.
     */
    private Context mContext = JSLRegisterActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_register);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection has to run after setContentView so the @ViewInject fields can find their
        // views, and before init, which uses them.
        x.view().inject(this);
        init();
    }

    /**
     * Reads the saved phone and the mode, adapts the layout for reset mode, and registers this
     * activity as the listener for seven views.
     */
    private void init() {
        String phone = JSLPrefUtils.readPhone(this);//获取手机号
        tag = getIntent().getStringExtra("tag");//接收注册和忘记密码判断的标识


        // Only "register" and "forget" change the screen here; any other non-null value leaves the
        // layout as inflated.
        switch(tag)
        {
            case "register":
                mUrl = "https://shop.example/app/user/reg";
                btnRegister.setText("注册");
                break;
            case "forget":
                // In reset mode the phone field is prefilled only when a saved phone exists and is
                // non-empty.
                if (!TextUtils.isEmpty(phone)) {
                    editRegisterTel.setText(phone);//设置手机号
                }
                // forget becomes GONE and frees its space, while isRegister and the top image only
                // become INVISIBLE and still take up their space.
                forget.setVisibility(View.GONE);
                isRegister.setVisibility(View.INVISIBLE);
                imageViewTop.setVisibility(View.INVISIBLE);
                mUrl = "https://shop.example/app/user/forgetpwd";
                btnRegister.setText("完成");
                break;
        }
        btnRegisterGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRegisterLogin.setOnClickListener(this);
        cbShowPwd.setOnClickListener(this);
        cbShowPwdAgain.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        left_btn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.cb_show_pwd:
                // Each click builds a new JSLIsShowPwdUtils from the checkbox and the field it
                // toggles, and the object is not kept.
                new JSLIsShowPwdUtils(cbShowPwd, etRegisterPwd);
                break;
            case R.id.btn_register_getcode:
                // Any tag other than "register" requests the password-reset SMS, matching the else
                // branch in judgeRegORFind.
                if ("register".equals(tag)) {
                    String url = "http://shop.example/app/user/getregsms";
                    getCode(url);
                } else {
                    String forUrl = "http://shop.example/app/user/getchpwdsms";
                    getCode(forUrl);
                }
                break;
            case R.id.cb_show_pwd_again:
                new JSLIsShowPwdUtils(cbShowPwdAgain, etRegisterPwdAgain);
                break;
            case R.id.btn_register:
                judgeRegORFind();
                break;
            case R.id.ll_UserProtocol:
                String urlRe = "http://shop.example/index.php/Shop/Index/agreement";
                // Opens the agreement page in JSLHomeHtmlActivity, passing a blank title and the
                // page address as extras.
                Intent mIntentRe = new Intent(mContext, JSLHomeHtmlActivity.class);
                mIntentRe.putExtra("title", " ");
                mIntentRe.putExtra("url", urlRe);
                startActivity(mIntentRe);
                break;
            case R.id.tv_register_login:
                Intent mIntent = new Intent(this, JSLLoginActivity.class);
                mIntent.putExtra("title", "登录");
                startActivity(mIntent);
                // Finishing after starting the login screen drops this form from the back stack.
                finish();
                break;
            case R.id.left_btn:
                //返回键
                finish();
                break;
        }
    }

    /**
     * 判断是注册还是找回密码
     */
    private void judgeRegORFind() {
        // Checks run in a fixed order and stop at the first failure with one toast: code empty,
        // code shorter than 4 characters, phone failing isMobileNum, password empty or shorter
        // than 6, confirmation empty or shorter than 6, then a mismatch. For example, code "123"
        // with every other field valid shows only the wrong-code toast.
        if ("register".equals(tag)) {
            String url = "https://shop.example/app/user/reg";//注册接口
            if (editRegitserCode.getText().length() == 0) {
                JSLToastUtils.showToast(mContext, "请输入验证码");
            } else if (editRegitserCode.getText().length() < 4) {
                JSLToastUtils.showToast(mContext, "请输入正确的验证码");
            } else if (!JSLGzwUtils.isMobileNum(editRegisterTel.getText().toString())){//判断手机号码是否正确
                JSLToastUtils.showToast(mContext, "请输入正确的手机号");
            } else if (etRegisterPwd.getText().toString().equals("")) {
                JSLToastUtils.showToast(mContext,"请输入密码");
            } else if (etRegisterPwd.getText().toString().length()<6){
                JSLToastUtils.showToast(mContext,"密码最少为六位");
            } else if (etRegisterPwdAgain.getText().toString().equals("")) {
                JSLToastUtils.showToast(mContext,"请输入密码");
            } else if (etRegisterPwdAgain.getText().toString().length()<6){
                JSLToastUtils.showToast(mContext,"密码最少为六位");
            } else if (!etRegisterPwd.getText().toString().equals(etRegisterPwdAgain.getText().toString())) {
                JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
            } else{//不为空,则进行注册
                // Phone and referrer phone go in the query string, while password and SMS code go
                // in the body; the referrer is sent even when it is empty.
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("phone",editRegisterTel.getText().toString());
                params.addBodyParameter("pwd",etRegisterPwd.getText().toString());
                params.addBodyParameter("reg_code",editRegitserCode.getText().toString());
                params.addQueryStringParameter("ref_phone",etRecomendPhone.getText().toString());
                //注册
                register(params,editRegisterTel.getText().toString(),etRegisterPwd.getText().toString());

                JSLLogUtilsxp.e2(TAG,url);
            }
        } else {
            // Reset mode uses the same validation chain, but it sends the code as chpwd_code and
            // sends no referrer phone.
            String url = "https://shop.example/app/user/forgetpwd";//忘记密码接口
            if (editRegitserCode.getText().length() == 0) {
                JSLToastUtils.showToast(mContext, "请输入验证码");
            } else if (editRegitserCode.getText().length() < 4) {
                JSLToastUtils.showToast(mContext, "请输入正确的验证码");
            } else if (!JSLGzwUtils.isMobileNum(editRegisterTel.getText().toString())){//判断手机号码是否正确
                JSLToastUtils.showToast(mContext, "请输入正确的手机号");
            } else if (etRegisterPwd.getText().toString().equals("")) {
                JSLToastUtils.showToast(mContext,"请输入密码");
            } else if (etRegisterPwd.getText().toString().length()<6){
                JSLToastUtils.showToast(mContext,"密码最少为六位");
            } else if (etRegisterPwdAgain.getText().toString().equals("")) {
                JSLToastUtils.showToast(mContext,"请输入密码");
            } else if (etRegisterPwdAgain.getText().toString().length()<6){
                JSLToastUtils.showToast(mContext,"密码最少为六位");
            } else if (!etRegisterPwd.getText().toString().equals(etRegisterPwdAgain.getText().toString())) {
                JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
            } else{//不为空,则进行忘记密码
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("phone",editRegisterTel.getText().toString());
                params.addBodyParameter("pwd",etRegisterPwd.getText().toString());
                params.addBodyParameter("chpwd_code",editRegitserCode.getText().toString());
                //重置密码并登录
                register(params,editRegisterTel.getText().toString(),etRegisterPwd.getText().toString());

                JSLLogUtilsxp.e2(TAG,url);
            }
        }
    }

    /**
     * 获取验证码
     * @param url
     */
    private void getCode(String url) {
        // Phone format is checked here before getCode1 runs, which checks it again, so on this
        // path a bad number gets this toast.
        if (JSLGzwUtils.isMobileNum(editRegisterTel.getText().toString())) {//判断手机号码是否正确
            getCode1(editRegisterTel.getText().toString(),this,btnRegisterGetCode,url);
        } else {
            JSLToastUtils.showToast(mContext,"请输入正确的手机号码!");
        }
    }

    /**
     *
     * @param params
     * @param username
     * @param password
     * 注册
     */
    public void register(final RequestParams params, final String username, final String password){
        // One progress dialog covers the request; onSuccess, onError and onCancelled each dismiss
        // it, and onFinished does nothing.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG,"reg_response:"+result);

                try{
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    // Only result 1 counts as success, and the server's msg is shown either way;
                    // optInt gives 0 when "result" is missing, so such a reply is treated as a
                    // failure.
                    if(resultcode==1){
                        JSLToastUtils.showToast(mContext,msg);
                        //直接登录
                        RequestParams params=new RequestParams("https://shop.example/app/user/login");
                        params.addQueryStringParameter("phone", username);
                        params.addBodyParameter("pwd", password);
                        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(JSLRegisterActivity.this);
                        dialog.setMessage("正在登录中···");
                        dialog.show();
                        x.http().post(params,new Callback.CommonCallback<String>(){
                            @Override
                            public void onSuccess(String result) {
                                dialog.dismiss();

                                JSLLogUtilsxp.e2(TAG,"login_result");
                                try{
                                    JSONObject object = new JSONObject(result);
                                    int resultcode = object.optInt("result");
                                    String msg = object.optString("msg");

                                    if(resultcode==1){
                                        // optJSONObject returns null when "data" is absent or not
                                        // an object; that case shows a missing-token toast and
                                        // stores nothing.
                                        JSONObject jsonObject = object.optJSONObject("data");
                                        if (jsonObject==null){
                                            JSLToastUtils.showToast(mContext, "没有获取到用户token");
                                        }else{

                                            String token= jsonObject.optString("token");
                                            // Phone and password are saved before the token is
                                            // checked, so they are stored even when the token is
                                            // empty; the token is written only when it is
                                            // non-empty.
                                            JSLPrefUtils.writePhone(username,mContext);
                                            JSLPrefUtils.writePassword(password,mContext);

                                            if (!TextUtils.isEmpty(token)) {
                                                JSLPrefUtils.writeToken(token,mContext);
                                            }
                                            JSLToastUtils.showToast(mContext, msg);
                                            //进入首页
                                            Intent mIntent = new Intent(JSLRegisterActivity.this, JSLMainActivity.class);
                                            startActivity(mIntent);
                                            // Finishing after starting the main screen leaves no
                                            // registration form behind it.
                                            finish();
                                        }
                                    }else{
                                        JSLToastUtils.showToast(mContext, msg);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    // A reply that is not valid JSON shows the parse-failure
                                    // toast, and the dialog has already been dismissed at the top
                                    // of onSuccess.
                                    JSLToastUtils.showToast(mContext, "数据解析失败");
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // The toast shows the exception's own message, and the dialog is
                                // closed afterwards so failures do not leave it on screen.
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

                    }else{
                        JSLToastUtils.showToast(mContext, msg);
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * 获取验证码
     * @param phone
     * @param context
     * @param gain
     * @param url
     */
    public void getCode1(String phone, final Context context, final Button gain, String url) {

        // A null or empty phone gets a plain Toast, and a badly formed phone gets a JSLToastUtils
        // toast; only a valid number posts a request, with the phone in the query string.
        if (null == phone || phone.equals("")) {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (JSLGzwUtils.isMobileNum(phone)) {
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("phone", phone);
                // The dialog is built from the context argument, while toasts in the callbacks use
                // mContext.
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(context);
                dialog.setMessage("正在加载数据···");
                dialog.show();

                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();

                        try{
                            JSONObject object = new JSONObject(result);
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            if(resultcode==1){

                                JSLToastUtils.showToast(mContext, msg);
                                // The countdown is given the gain button with 60000 ms in total
                                // and 1000 ms steps, which is 60 steps. It starts only after
                                // result 1, so a failed send leaves the button alone.
                                JSLGzwTimeCountUtil countUtil = new JSLGzwTimeCountUtil(JSLRegisterActivity.this, 60000L, 1000L, gain);
                                countUtil.start();

                            }else{
                                JSLToastUtils.showToast(mContext, msg);
                            }
                        }catch (JSONException e){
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
                    public void onFinished() {}
                });
            } else {
                JSLToastUtils.showToast(mContext,"手机号码格式不正确，重新输入");
            }

        }

    }

}
