/*
 * Shows a screen with two rows that both open ImportStoreAddressActivity; each row sends a
 * different "title" extra, so one import screen is reused and only its heading changes.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class AKey2ImportActivity  extends BaseActivity{
	@ViewInject(R.id.rl_taobao_import)
	private RelativeLayout rl_taobao_import;
	@ViewInject(R.id.rl_tmall_import)
	private RelativeLayout rl_tmall_import;

	


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_akey2_import);
		setTitleBar(TITLE_NORMAL);
		// Injection has to run after setContentView so the annotated rows can be found in the
		// inflated layout; the listeners below are attached to those injected fields.
		ViewUtils.inject(this);
		rl_taobao_import.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reIntent = new Intent(AKey2ImportActivity.this,ImportStoreAddressActivity.class);
				reIntent.putExtra("title", "淘宝导入");
				startActivity(reIntent);
			}
		});
		rl_tmall_import.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reIntent = new Intent(AKey2ImportActivity.this,ImportStoreAddressActivity.class);
				reIntent.putExtra("title", "天猫导入");
				startActivity(reIntent);
			}
		});
	}

}
