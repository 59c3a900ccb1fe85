/*
 * Lets the user choose between setting up a corporate or a personal payout account. Each row opens
 * the matching form screen with the FILL_INFORMATION title and then closes this chooser. One
 * listener class handles both rows by switching on the clicked view's id.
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

import org.greenrobot.eventbus.EventBus;

public class IncomeActivity extends BaseActivity {

	@ViewInject(R.id.rl_account_corporate)
	private RelativeLayout accountCorporate;

	@ViewInject(R.id.rl_account_ndividual)
	private RelativeLayout accountNdividual;
	private int is_wdps;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_income);

		ViewUtils.inject(this);

		setTitleBar(TITLE_NORMAL);

		accountCorporate.setOnClickListener(new IncomeClickListener());
		accountNdividual.setOnClickListener(new IncomeClickListener());
	}
	
	private class IncomeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rl_account_ndividual:
				Intent intent1 = new Intent(IncomeActivity.this, PersonalAccountActivity.class);
				intent1.putExtra("title", FILL_INFORMATION);
				startActivity(intent1);
				// finish() takes the chooser off the back stack, so pressing back on the form
				// returns to the screen before it. The corporate branch below does the same.
				finish();
				break;
			case R.id.rl_account_corporate:
				Intent intent = new Intent(IncomeActivity.this, CompanyAccountActivity.class);
				intent.putExtra("title", FILL_INFORMATION);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			
		}
		
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
