/*
 * First-launch choice screen: one button opens RegisterActivity with a "register" tag, and the
 * other opens LoginActivity; each passes a title extra. The activity finishes itself in onPause,
 * so once another screen covers it, it is closed and back navigation does not return to it.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class FirstStartActivity extends BaseActivity {
    @ViewInject(R.id.btn_firsttime_register)
    private Button btnFirsttimeRegister;
    @ViewInject(R.id.btn_firsttime_login)
    private Button btnFirsttimeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_start);
        ViewUtils.inject(this);
        initListener();
    }

    private void initListener() {
        btnFirsttimeRegister.setOnClickListener(this);
        btnFirsttimeLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets to handle the click first, before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_firsttime_register:
                Intent mIntent = new Intent(this, RegisterActivity.class);
                mIntent.putExtra("title", "注册");
                mIntent.putExtra("tag", "register");
                startActivity(mIntent);
                break;
            case R.id.btn_firsttime_login:
                Intent mIntent2 = new Intent(this, LoginActivity.class);
                mIntent2.putExtra("title", "登录");
                startActivity(mIntent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including starting either of the two screens above, ends this activity.
        finish();
    }
}
