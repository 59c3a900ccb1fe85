/*
 * Shows a help page built entirely from its layout. The only click it handles is the title bar's
 * back button, which closes the screen.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.view.View;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

/**
 * 用户帮助：常见问题的说明（充值、提现、密码、转账）
 */
public class JSLUserHelpActivity extends JSLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_user_help);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        setTitleBar(TITLE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
