/*
 * Serves as a security-settings menu: four rows each open a separate password activity and pass a
 * "title" extra for that screen. onCreate registers the rows with this activity, which the base
 * class makes a click listener. onClick routes each click by view id, and the rows hold no state
 * of their own.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLSafeSettingActivity extends JSLBaseActivity {


    @ViewInject(R.id.ll_change_login_pwd)
    private RelativeLayout llChangeLoginPwd;
    @ViewInject(R.id.ll_sign_pwd)
    private RelativeLayout llSignPwd;
    @ViewInject(R.id.ll_change_sign_pwd)
    private RelativeLayout llChangeSignPwd;
    @ViewInject(R.id.ll_change_pay_pwd)
    private RelativeLayout llChangePayPwd;

    /**
     * The field initializer captures this activity; it is used as the Context for building the
     * navigation intents.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_safe_setting);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection has to follow setContentView so the four row fields are bound before listeners
        // are set on them.
        x.view().inject(this);

        setTitleBar(TITLE_NORMAL);

        //修改登录密码
        llChangeLoginPwd.setOnClickListener(this);
        //修改交易密码
        llChangePayPwd.setOnClickListener(this);
        llSignPwd.setOnClickListener(this);//忘记交易密码
        llChangeSignPwd.setOnClickListener(this);//用原密码修改交易密码

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn://返回键
                finish();
                break;
            case R.id.ll_change_login_pwd://修改登录密码
                Intent changeLoginPwdIntent = new Intent();
                changeLoginPwdIntent.setClass(mContext, JSLChangeLoginPwdActivity.class);
                changeLoginPwdIntent.putExtra("title","修改登录密码");//设置返回标题
                startActivity(changeLoginPwdIntent);
                break;
            case R.id.ll_change_pay_pwd://修改交易密码
                Intent changePayPwdIntent = new Intent();
                // The row that changes the trade password goes through JSLSalfCheckActivity first,
                // whereas ll_change_sign_pwd opens JSLChangePayPwdNewActivity directly under the
                // same title.
                changePayPwdIntent.setClass(mContext, JSLSalfCheckActivity.class);
                changePayPwdIntent.putExtra("title","修改交易密码");//设置返回标题
                startActivity(changePayPwdIntent);
                break;
            case R.id.ll_sign_pwd://忘记交易密码
                // Resetting a forgotten trade password opens JSLChangePayPwdActivity, chaining
                // putExtra onto the new Intent because putExtra returns that same Intent.
                startActivity(new Intent(mContext, JSLChangePayPwdActivity.class).putExtra("title", "忘记交易密码"));
                break;
            case R.id.ll_change_sign_pwd://用原密码修改交易密码
                startActivity(new Intent(mContext, JSLChangePayPwdNewActivity.class).putExtra("title", "修改交易密码"));
                break;
        }
    }
}
