/*
 * Lets the user choose between two payment screens and passes the "type" extra this screen was
 * started with on to whichever one is picked. The activity itself is the click listener for both
 * rows, so onClick routes by view id, while the title bar's back button just closes the screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class BossSelectPayActivity  extends BaseActivity{
	@ViewInject(R.id.rl_boss_zhifubao_pay)
	private RelativeLayout zhifubaoPay;
	@ViewInject(R.id.rl_boss_wechat_pay)
	private RelativeLayout wechatPay;
	private String typeExtra;

	


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_select_pay);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// Null if the caller sent no "type"; it is forwarded unchanged either way.
		typeExtra = intent.getStringExtra("type");
		
		zhifubaoPay.setOnClickListener(this);
		wechatPay.setOnClickListener(this);
		
		// The back button is looked up inside the included title view, then cast to LinearLayout,
		// so the layout's left_btn has to be that type.
		LinearLayout select_pay_title = (LinearLayout) (findViewById(R.id.select_pay_title).findViewById(R.id.left_btn));
		select_pay_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Only the two payment rows register this listener here; any other id reaches default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_boss_zhifubao_pay:
			Intent  reIntent1 = new Intent(this,PayZhifubaoActivity.class);
			reIntent1.putExtra("title", "支付宝支付");
			reIntent1.putExtra("type", typeExtra);
			startActivity(reIntent1);
			break;
		case R.id.rl_boss_wechat_pay:
			Intent  reIntent = new Intent(this,PayWeChatActivity.class);
			reIntent.putExtra("title", "微信支付");
			reIntent.putExtra("type", typeExtra);
			startActivity(reIntent);
			break;
		default:
			break;
		}
	}

}
