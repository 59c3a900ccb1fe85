/*
 * Shows the version string from JSLPhoneUtils on an about screen, and the left title button closes
 * it.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLPhoneUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于界面，显示版本号
 */
public class JSLAboutMyselfActivity extends JSLBaseActivity {

    @ViewInject(R.id.tv_edition)
    private TextView tvEdition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_about_myself);
        JSLStatusBarUtil.setStatusBar(this,R.color.theme_colort);
        // Binds tvEdition, so it must run before the setText call below.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        tvEdition.setText(JSLPhoneUtils.getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the left title button is handled, and it finishes the screen. Other ids are
            // ignored.
            case R.id.left_btn:
                finish();
                break;
        }
    }

}
