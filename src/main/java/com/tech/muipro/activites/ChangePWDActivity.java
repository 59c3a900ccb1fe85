/*
 * Checks the logged-in shop's phone with an SMS code before opening the new-password screen. The
 * stored phone number is shown read-only. The code button sends a code to that number once the
 * network and number checks pass. The next button checks the input, posts the phone and code
 * through checkCode, and on success starts SetLoginPwdActivity and closes this screen. Each tap on
 * next locks that button for three seconds.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.ConnectionCheck;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 修改密码 界面
 */
public class ChangePWDActivity  extends BaseActivity{
    /**
     * The annotated view fields are filled by ViewUtils.inject in onCreate and stay null before
     * that call.
     */
    @ViewInject(R.id.et_change_pwd_phone)
    private EditText pwdPhone;
    @ViewInject(R.id.et_change_pwd_code)
    private EditText pwdCode;
    @ViewInject(R.id.btn_change_pwd_getcode)
    private Button pwdGetCode;
    @ViewInject(R.id.btn_change_pwd_next)
    private Button pwdNext;
    /**
     * Rebuilt on every valid tap of next, so no entries from an earlier attempt are carried over.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setTitleBar(TITLE_NORMAL);
        // Injection has to come after setContentView, because the views are looked up in that
        // layout, and before init, which uses them.
        ViewUtils.inject(ChangePWDActivity.this);
        init();
    }

    private void init() {
        String phone = SPUtil.readPhone(ChangePWDActivity.this);
        pwdPhone.setText(phone);
        // The field cannot take focus, so the code is always requested for the stored number and
        // not for typed text.
        pwdPhone.setFocusable(false);
        pwdGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the network check fails, the tap does nothing and shows no message.
                if (ConnectionCheck.NetWorkStatus(mContext)) {
                    if (GzwUtils.isMobileNum(pwdPhone.getText().toString())){
                        GzwUtils.getCode(pwdPhone.getText().toString(),ChangePWDActivity.this,pwdGetCode);
                    }else {
                        Toast.makeText(mContext, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        pwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is refused if the phone fails the mobile-number check or the code
                // field is empty.
                if(!GzwUtils.isMobileNum(pwdPhone.getText().toString()) || "".equals(pwdCode.getText().toString()) || pwdCode.getText().toString()==null){
                    ToastUtils.show(getApplicationContext(),"请检查您的输入是否有误!");
                }else{
                    params = new HashMap<>();
                    params.put("shop_phone",pwdPhone.getText().toString());
                    params.put("code",pwdCode.getText().toString());
                    params.put("submit","1");
                    checkCode(params);
                }
                // This runs after both branches, so even a rejected input locks the button. For
                // example, a tap at 0 ms enables it again at 3000 ms.
                pwdNext.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pwdNext.setEnabled(true);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Sends the phone, code and submit flag. The response bytes are decoded as UTF-8 JSON, and the
     * string field "result" decides what happens next.
     */
    public void checkCode(Map<String, String> params){
        AUtils.post("https://api.shop.example/weshop/index.php?g=AppInterface&m=Income&a=findBankPasswd", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] content) {
                    try {
                        String str = new String(content, "utf-8");
                        JSONObject object = new JSONObject(str);
                        // Only the string "1" counts as success. The phone, a title and the tag
                        // "income" are passed on, and finish removes this screen so that back does
                        // not return to it.
                        if (object.getString("result").equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(ChangePWDActivity.this, SetLoginPwdActivity.class);
                            intent.putExtra("shop_phone", pwdPhone.getText().toString());
                            intent.putExtra("title", "输入新密码");
                            intent.putExtra("tag", "income");
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other result shows the server's own "msg" text.
                            ToastUtils.show(getApplicationContext(), object.getString("msg"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(getApplicationContext(), "服务器返回数据异常,请稍后重试!");
                    }
            }

            // Answers false for every url, so the request is never reported as cancelled.
            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });

    }
}
