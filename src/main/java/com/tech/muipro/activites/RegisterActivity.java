/*
 * Runs one screen for three flows chosen by the "tag" intent extra: "register" creates an account,
 * "forget" resets the login password, and "income" resets the income password. Asking for a code
 * first posts the phone number to login_first, which reports whether an account exists; depending
 * on the tag, the activity then calls GzwUtils.getCode. Submitting checks the phone number and
 * code and posts them to a tag-specific endpoint. On success it checks the two password fields and
 * posts everything to mUrl; for register and forget it then logs in. The steps share state through
 * the tag, mUrl, params, flag and pwd fields, and init must set tag before any click handler runs.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.message.HomeHtmlActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.ConnectionCheck;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.IsShowPwdUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 注册和修改密码
 */
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.edit_register_tel)
    private EditText editRegisterTel;
    @ViewInject(R.id.edit_regitser_code)
    private EditText editRegitserCode;
    @ViewInject(R.id.btn_register_getcode)
    private Button btnRegisterGetCode;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cbShowPwd;
    @ViewInject(R.id.et_register_pwd)
    private EditText etRegisterPwd;
    @ViewInject(R.id.cb_show_pwd_again)
    private CheckBox cbShowPwdAgain;
    @ViewInject(R.id.et_register_pwd_again)
    private EditText etRegisterPwdAgain;
    @ViewInject(R.id.btn_register)
    private Button btnRegister;
    @ViewInject(R.id.rl_isregister)
    private RelativeLayout isRegister;
    @ViewInject(R.id.tv_register_login)
    private TextView tvRegisterLogin;
    @ViewInject(R.id.imageView2)
    private ImageView imageViewTop;
    @ViewInject(R.id.ll_UserProtocol)
    private LinearLayout userProtocol;
    /**
     * Final submit target, set by init for each of the three known tags. For any other tag it
     * stays null.
     */
    private String mUrl;
    /**
     * Request body for the current step; each step replaces it with a new map rather than adding
     * to the previous one.
     */
    private Map<String, String> params;
    /**
     * Password taken in checkPwd and later passed to GzwUtils.login after a successful submit.
     */
    private String pwd;
    /**
     * True when login_first answered with result "1", which the callback treats as "account
     * already exists". It is only read inside that callback.
     */
    private boolean flag = false;
    /**
     * Mode of the screen, read from the launching intent. It decides the layout, the endpoints,
     * the extra request fields and the post-success action.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        setTitleBar(TITLE_NORMAL);
        // Injection has to follow setContentView so the annotated views can be found, and it must
        // come before init, which uses them.
        ViewUtils.inject(this);
        // Makes the title bar background transparent and recolors the title text to suit this
        // screen's background.
        findViewById(R.id.title_layout_bg).setBackgroundResource(R.color.transparency);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.txt_general_bg));
        init();
    }

    private void init() {
        String phone = SPUtil.readPhone(this);
        tag = getIntent().getStringExtra("tag");
        // The launching intent must carry a "tag" extra, because switching on a null String throws
        // NullPointerException.
        switch (tag) {
            case "register":
                editRegisterTel.setEnabled(true);
                mUrl = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=register";
                btnRegister.setText("注册并登录");
                break;
            case "income":
                editRegisterTel.setText(phone);
                editRegisterTel.setEnabled(false);
                // INVISIBLE hides the register-only row and top image but keeps their layout
                // space, so the rest of the form does not shift.
                isRegister.setVisibility(View.INVISIBLE);
                imageViewTop.setVisibility(View.INVISIBLE);
                mUrl = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Income&a=findBankPasswd";
                btnRegister.setText("完成");
                break;
            case "forget":
                // Forget pre-fills the stored phone but leaves it editable, while income locks it
                // to that stored number.
                editRegisterTel.setText(phone);
                editRegisterTel.setEnabled(true);
                isRegister.setVisibility(View.INVISIBLE);
                imageViewTop.setVisibility(View.INVISIBLE);
                mUrl = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=findPasswd";
                btnRegister.setText("完成");
                break;
        }
        // The activity is the listener for every clickable view, and onClick dispatches on the
        // view id.
        btnRegisterGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRegisterLogin.setOnClickListener(this);
        cbShowPwd.setOnClickListener(this);
        cbShowPwdAgain.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_show_pwd:
                //显示密码
                new IsShowPwdUtils(cbShowPwd, etRegisterPwd);
                break;
            case R.id.btn_register_getcode:
                //获取验证码
                getCode();
                break;
            case R.id.cb_show_pwd_again:
                //显示第二次输入的密码
                new IsShowPwdUtils(cbShowPwdAgain, etRegisterPwdAgain);
                break;
            case R.id.btn_register:
                //完成
                judgeRegORFind();
                break;
            case R.id.ll_UserProtocol:
                //用户协议;
                String urlRe = "http://api.shop.example/weshop/index.php?s=/Bxy/Agreement/agreement";
                Intent intent = new Intent(mContext, HomeHtmlActivity.class);
                intent.putExtra("title","《用户协议》");
                intent.putExtra("url", urlRe);
                startActivity(intent);
                break;
            case R.id.tv_register_login:
                //登录
                Intent mIntent = new Intent(this, LoginActivity.class);
                mIntent.putExtra("title", "登录");
                startActivity(mIntent);
                // Closing this screen after starting login means Back does not return to the form.
                finish();
                break;
        }
    }

    /**
     * Validates the phone and code, then sends them to checkCode. Both branches run the same
     * checks and build the same three fields; the endpoint is chosen later in checkCode from tag.
     */
    private void judgeRegORFind() {
        if ("register".equals(tag)) {
            // Any code of length 6 or more passes the length check. When both the phone and the
            // code are bad, only one toast appears, in this order: empty code, short code, then
            // bad phone. For example, code "12345" with an invalid phone shows only the code
            // message.
            if (!GzwUtils.isMobileNum(editRegisterTel.getText().toString()) || editRegitserCode.getText().length() < 6) {
                if (editRegitserCode.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码");
                } else if (editRegitserCode.getText().length() < 6) {
                    ToastUtils.show(mContext, "请输入正确的验证码");
                } else if (!GzwUtils.isMobileNum(editRegisterTel.getText().toString())) {
                    ToastUtils.show(mContext, "请输入正确的手机号");
                }
                return;
            }
            params = new HashMap<String, String>();
            params.put("shop_phone", editRegisterTel.getText().toString());
            params.put("code", editRegitserCode.getText().toString());
            params.put("submit", "1");
            checkCode(params);

        } else {
            if (!GzwUtils.isMobileNum(editRegisterTel.getText().toString()) || editRegitserCode.getText().length() < 6) {
                if (editRegitserCode.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码");
                } else if (editRegitserCode.getText().length() < 6) {
                    ToastUtils.show(mContext, "请输入正确的验证码");
                } else if (!GzwUtils.isMobileNum(editRegisterTel.getText().toString())) {
                    ToastUtils.show(mContext, "请输入正确的手机号");
                }
                return;
            }

            params = new HashMap<String, String>();
            params.put("shop_phone", editRegisterTel.getText().toString());
            params.put("code", editRegitserCode.getText().toString());
            params.put("submit", "1");
            checkCode(params);
        }

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // When NetWorkStatus returns false, this method does nothing further.
        if (ConnectionCheck.NetWorkStatus(mContext)) {
            if (GzwUtils.isMobileNum(editRegisterTel.getText().toString())) {
                // Only the phone number goes to the existence check at this point; no code request
                // is made yet.
                params = new HashMap<>();
                params.put("submit", "1");
                params.put("shop_phone", editRegisterTel.getText().toString());
                checkUser(params);
            } else {
                ToastUtils.show(mContext, "请输入正确的手机号码!");
            }
        }
    }

    /**
     * Asks login_first whether the phone is already registered, then decides by tag whether to
     * request a code.
     */
    private void checkUser(Map<String, String> params) {
        String url = "http://vip.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=login_first";
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    // Any result other than "1" counts as no account. A missing "result" key
                    // throws JSONException, which is caught below.
                    flag = obj.getString("result").equals("1");
                    // Income requests a code without looking at flag. Forget needs an existing
                    // account, and register (the default branch) needs a new one. For example,
                    // registering a phone for which login_first returns "1" shows "账户已存在!" and
                    // sends no code.
                    switch (tag) {
                        case "income":
                            GzwUtils.getCode(editRegisterTel.getText().toString(), RegisterActivity.this, btnRegisterGetCode);
                            break;
                        case "forget":
                            if (!flag) {
                                Toast.makeText(mContext, "该账户不存在!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GzwUtils.getCode(editRegisterTel.getText().toString(), RegisterActivity.this, btnRegisterGetCode);
                            break;
                        default:
                            if (flag) {
                                Toast.makeText(getApplicationContext(), "账户已存在!", Toast.LENGTH_SHORT).show();
                            } else {
                                GzwUtils.getCode(editRegisterTel.getText().toString(), RegisterActivity.this, btnRegisterGetCode);
                            }
                            break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    /**
     * 用户输入验证码后检测是否正确
     */
    public void checkCode(Map<String, String> params) {
        String reg = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=register";
        String findPwd = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=findPasswd";
        String url;
        // Picks the same endpoint that init stored in mUrl for each tag, but this request carries
        // only phone, code and submit, with no password. Any tag other than forget or register
        // falls through to findBankPasswd.
        switch (tag) {
            case "forget":
                url = findPwd;
                break;
            case "register":
                url = reg;
                break;
            default:
                url = "https://vip.shop.example/weshop/index.php?g=AppInterface&m=Income&a=findBankPasswd";
                break;
        }
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    // The password fields are checked only after the server accepts the code.
                    // Otherwise the server's "msg" text is shown.
                    if (obj.getString("result").equals("1")) {
                        checkPwd();
                    } else {
                        ToastUtils.show(getApplicationContext(), obj.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }


    /**
     * 检测两次密码是否一致
     */
    private void checkPwd() {
        pwd = etRegisterPwd.getText().toString();
        String pwdAgain = etRegisterPwdAgain.getText().toString();
        // Both entries must be at least six characters before they are compared. For example,
        // "12345" and "123456" show "密码最少为六位", and an empty field shows "请输入密码".
        if (pwd.length() < 6 || pwdAgain.length() < 6) {
            if (pwd.equals("") || pwdAgain.equals("")) {
                ToastUtils.show(mContext, "请输入密码");
            } else if (pwd.length() < 6 || pwdAgain.length() < 6) {
                ToastUtils.show(mContext, "密码最少为六位");
            }
            return;
        }
        if (pwd.equals(pwdAgain)) {
            params = new HashMap<>();
            params.put("shop_phone", editRegisterTel.getText().toString());
            params.put("code", editRegitserCode.getText().toString());
            params.put("shop_pass", pwd);
            // Register adds SHOPMARK and submit3, and forget adds submit2. Income adds neither, so
            // its request holds only phone, code and shop_pass.
            if (tag.equals("register")) {
                params.put("shop_mark", SHOPMARK);
                params.put("submit3", "1");
            } else if (tag.equals("forget")) {
                params.put("submit2", "1");
            }
            register(params);
        } else {
            ToastUtils.show(mContext, "您两次输入的密码不一致!");
        }
    }

    /**
     * 注册!
     */
    public void register(Map<String, String> params) {
        // Posts the full request to the endpoint chosen in init, so the value of mUrl decides
        // which operation the server runs.
        AUtils.post(mUrl, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("result").equals("1")) {
                        // Register and forget log in right away using the login form's field
                        // names, with the password read from the field. Income just closes, and
                        // any other tag takes the same login path as register and forget.
                        if (tag.equals("forget") || tag.equals("register")) {
                            Map<String, String> params = new HashMap<>();
                            params.put("data[shop_phone]", editRegisterTel.getText().toString());
                            params.put("data[shop_pass]", etRegisterPwd.getText().toString());
                            params.put("submit", "1");
                            GzwUtils.login(params, RegisterActivity.this, pwd, 1);
                            // The activity finishes straight after handing off to GzwUtils.login,
                            // without waiting for the login result.
                            finish();
                        } else if (tag.equals("income")) {
                            finish();
                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("data[shop_phone]", editRegisterTel.getText().toString());
                            params.put("data[shop_pass]", etRegisterPwd.getText().toString());
                            params.put("submit", "1");
                            GzwUtils.login(params, RegisterActivity.this, pwd, 1);
                            finish();
                        }
                    } else {
                        // Any result other than "1" shows the server's "msg" and keeps the form
                        // open, so the user can correct the input and submit again.
                        ToastUtils.show(getApplicationContext(), obj.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

}
