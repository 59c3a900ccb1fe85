/*
 * Shows a TabLayout that gets one text tab for each entry of mTitles, added in array order. The
 * tabs are not linked to any pager or content.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class PartnerDetailsActivity extends BaseActivity {
    @ViewInject(R.id.tl_app_catory)
    private TabLayout appCatory;
    String[] mTitles = new String[]{"大锡盟", "得店", "光年", "京品会", "九州一品", "内购惠", "唐山商店", "大锡盟", "我的商店", "新媒", "续蕊美妆", "优太"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partner_details);
        ViewUtils.inject(this);
        // ViewUtils.inject must run before this loop, because appCatory stays null until injection
        // fills it.
        for (String mTitle : mTitles) {
            appCatory.addTab(appCatory.newTab().setText(mTitle));
        }
    }
}
