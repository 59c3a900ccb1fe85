/*
 * Shows the renewal level layout with the themed status bar and the base activity's normal title
 * bar, and sets up no listeners or data of its own.
 */
package com.tech.muipro.activites;

import android.os.Bundle;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.x;

public class JSLRenewalsLevelActivity extends JSLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_renewals_level);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);

        setTitleBar(TITLE_NORMAL);

    }
}
