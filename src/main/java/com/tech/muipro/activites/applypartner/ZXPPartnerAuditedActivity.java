/*
 * Shows the screen that follows an audited partner application. Tapping the start button opens
 * WoshihehuorenActivity with a title extra and finishes this screen, so pressing back does not
 * return here.
 */
package com.tech.muipro.activites.applypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.WoshihehuorenActivity;
import com.tech.muipro.base.BaseActivity;

public class ZXPPartnerAuditedActivity extends BaseActivity {

	private Context mContext = this; 

	@ViewInject(R.id.tv_start_get_money)
	private TextView tvStartGetMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zxppartner_audited);
		setTitleBar(TITLE_NORMAL);
		// Injection has to come after setContentView because the annotated fields are looked up in
		// the inflated layout; before this call tvStartGetMoney is null.
		ViewUtils.inject(this);

		tvStartGetMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始赚钱
				Intent intent = new Intent(mContext, WoshihehuorenActivity.class);
				intent.putExtra("title", "我是合伙人");
				startActivity(intent);
				finish();
			}
		});
	}

}
