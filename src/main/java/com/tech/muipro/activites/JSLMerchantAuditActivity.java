/*
 * Shows the merchant audit page: it inflates a fixed layout, colors the status bar, runs view
 * injection and sets a normal title bar, with no data or clicks of its own.
 */
package com.tech.muipro.activites;

import android.os.Bundle;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.x;

public class JSLMerchantAuditActivity extends JSLBaseActivity {

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.a_activity_merchant_audit);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
    }
}
