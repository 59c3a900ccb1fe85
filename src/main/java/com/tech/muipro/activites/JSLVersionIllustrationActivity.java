/*
 * Shows the app's version screen. After the layout's views are injected, it writes the current
 * version, prefixed with "V", into the version label; the rest of the text comes from the layout,
 * and back closes the screen.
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
 * 版本说明：当前版本号和本版本的功能说明
 */
public class JSLVersionIllustrationActivity extends JSLBaseActivity {

    @ViewInject(R.id.tv_version_name)
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_version_illustration);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must come after setContentView, or tvVersionName stays null and the setText
        // below fails.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        tvVersionName.setText("当前版本：V" + JSLPhoneUtils.getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
