/*
 * Shows a sliding tab bar bound to a ViewPager whose pages come from MeSupplierGoodsPagerAdapter.
 * A title-bar action opens GzwSupplierSetActivity, passing its title as an extra.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.adapter.MeSupplierGoodsPagerAdapter;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.widget.PagerSlidingTab;

/**
 * 我是CEO的Fragment
 */
public class WoshibossFragmentActivity extends BaseActivity {

	@ViewInject(R.id.slidingTab)
	private PagerSlidingTab slidingTab;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woshiboss_fragment);
		ViewUtils.inject(this);

		// right_set is an inherited title-bar view, used here after setTitleBar(TITLE_SUPPLY) has
		// configured the bar.
		setTitleBar(TITLE_SUPPLY);
		// 右上角设置：分销商申请是否自动通过
		right_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WoshibossFragmentActivity.this, GzwSupplierSetActivity.class);
				intent.putExtra("title", "供应商设置");
				startActivity(intent);
			}
		});

		// The adapter uses the support fragment manager, so the pages are fragments.
		MeSupplierGoodsPagerAdapter adapter = new MeSupplierGoodsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// The tabs are bound only after the adapter is attached to the pager.
		slidingTab.setViewPager(viewPager);
	}
}
