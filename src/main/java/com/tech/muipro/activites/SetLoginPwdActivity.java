/*
 * Sets a new password for the shop phone passed in the intent. onCreate picks the endpoint and
 * button label from the "tag" extra. On confirm, both fields must be at least 6 characters and
 * equal. Then the phone, password, SHOPMARK and a submit flag are posted, and the button is
 * disabled for 3 seconds. Any JSON reply shows a toast and closes the screen. Fields are filled by
 * xUtils from their @ViewInject ids.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.IsShowPwdUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginPwdActivity extends BaseActivity {
    /**
     * Endpoint chosen from the "tag" extra in onCreate; submitPassword posts to it.
     */
    private String url;
    /**
     * Taken from the intent's shop_phone extra and sent unchanged as the shop_phone parameter.
     */
    private String shop_phone;

    @ViewInject(R.id.tel)
    private EditText etPwd;
    @ViewInject(R.id.tel_again)
    private EditText etPwdAgain;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cbShowPwd;
    @ViewInject(R.id.cb_show_pwd_again)
    private CheckBox cbShowPwdAgain;
    @ViewInject(R.id.ok)
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pwd);
        setTitleBar(TITLE_NORMAL);
        // Must come after setContentView so the annotated fields resolve, and before the listeners
        // below use them.
        ViewUtils.inject(this);

        shop_phone = getIntent().getStringExtra("shop_phone");
        String tag = getIntent().getStringExtra("tag");
        // The "tag" extra must be present, or equals throws NullPointerException. "income" and
        // "forget" assign url.
        if (tag.equals("income")) {
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=findBankPasswd";
            confirm.setText("完成");
        } else if (tag.equals("forget")) {
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=findPasswd";
            confirm.setText("修改完成");
        }

        confirm.setOnClickListener(this);
        cbShowPwd.setOnClickListener(this);
        cbShowPwdAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_show_pwd:
                // Each tap hands the checkbox and its own field to IsShowPwdUtils; the second pair
                // works the same way.
                new IsShowPwdUtils(cbShowPwd, etPwd);
                break;

            case R.id.cb_show_pwd_again:
                new IsShowPwdUtils(cbShowPwdAgain, etPwdAgain);
                break;

            case R.id.ok:
                String  pwd= etPwd.getText().toString();
                String  pwd2= etPwdAgain.getText().toString();
                // The length check comes before the match check. For example, "abc12" twice gets
                // the length toast, and "abc123" with "abc124" gets the mismatch toast.
                if (pwd.length()>=6&&pwd2.length()>=6) {
                    if (pwd.equals(pwd2)) {
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("shop_phone", shop_phone);
                        p.put("shop_pass", pwd);
                        p.put("shop_mark", SHOPMARK);
                        p.put("submit2", "1");
                        submitPassword(p);
                        // The button is disabled for 3000 ms after each submit, then re-enabled by
                        // the timer whether or not a reply has come.
                        confirm.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirm.setEnabled(true);
                            }
                        }, 3000);
                    }else {
                        ToastUtils.show(getApplicationContext(), "您两次输入的密码不一致!");
                    }
                }else {
                    ToastUtils.show(mContext, "密码长度应为6位");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound by the xUtils OnClick annotation through ViewUtils.inject, not by a listener set in
     * onCreate.
     */
    @OnClick(R.id.back_layout)
    public void back_layout(View v) {
        finish();
    }

    public void submitPassword(Map<String, String> params) {
        // AUtils calls response with the raw reply bytes, and isCanncel returning false lets the
        // request run.
        AUtils.post(url, params, new AUtils.Callback() {

            @Override
            public void response(String url, byte[] bytes) {
                try {
                    // If the body is not valid JSON, a failure toast is shown and the screen
                    // stays open.
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    if (json == null || obj == null) {
                        ToastUtils.show(mContext, "设置失败！");
                        finish();
                    }

                    // Success and server errors both close the screen; the toast shows either the
                    // success text or the server's msg.
                    if (obj.getString("result").equals("1")) {
                        ToastUtils.show(getApplicationContext(), "设置成功");
                        finish();
                    } else {
                        ToastUtils.show(getApplicationContext(), obj.getString("msg"));
                        finish();
                    }
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged, so no toast appears and the screen stays
                    // open.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getApplicationContext(), "设置失败！");
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }


}
