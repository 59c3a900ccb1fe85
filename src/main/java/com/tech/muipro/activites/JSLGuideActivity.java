/*
 * Shows the first-run guide. Tapping the start button stores a true flag under the splash screen's
 * preference key, opens login and then finishes itself, so back does not return to the guide.
 */
package com.tech.muipro.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tech.muipro.R;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

/**
 * 新手引导：看过之后记下，下次启动不再显示，然后进入登录
 */
public class JSLGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_guide);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before login opens, so the guide counts as seen even if
                // login is never completed.
                JSLPrefUtils.putBoolean(JSLGuideActivity.this, JSLSplashActivity.PREF_IS_USER_GUIDE_SHOWED, true);
                startActivity(new Intent(JSLGuideActivity.this, JSLLoginActivity.class));
                finish();
            }
        });
    }
}
