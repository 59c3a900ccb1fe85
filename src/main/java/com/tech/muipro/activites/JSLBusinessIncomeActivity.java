/*
 * Shows the merchant income amount passed in by the caller and offers ways to move it elsewhere.
 * onCreate reads the "till" and "wallet" extras once into fields; "till" fills both text views,
 * while "wallet" is only forwarded to another screen. Tapping the exchange button opens a centered
 * dialog whose three rows each start a transfer screen with type "till" and then dismiss the
 * dialog. Tapping the income row opens the payment detail list.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//商家收益
public class JSLBusinessIncomeActivity extends JSLBaseActivity {

	/**
	 * Held so the anonymous listeners inside the dialog can start activities with this screen as
	 * context.
	 */
	private Context mContext = this;
	@ViewInject(R.id.btn_change_at_once)
	private Button atOnceChange;
	@ViewInject(R.id.ll_my_income_money)
	private RelativeLayout llMyIncomeMoney;
	@ViewInject(R.id.tv_can_change_points_num)
	private TextView tvCanChangePointsNum;
	@ViewInject(R.id.tv_my_income_money)
	private TextView tvMyIncomeMoney;
	private String wallet;
	private String till;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_business_income);
		JSLStatusBarUtil.setStatusBar(JSLBusinessIncomeActivity.this,R.color.theme_colort);
		// Injection must run after setContentView so the annotated fields find their views; the
		// listener calls below need those fields non-null.
		x.view().inject(this);
		setTitleBar(TITLE_NORMAL);
		
		Intent intent = getIntent();
		
		wallet = intent.getStringExtra("wallet");
		till = intent.getStringExtra("till");
		
		// When the extra is missing or empty, both views keep whatever text the layout gives them.
		if(!TextUtils.isEmpty(till)){
			tvCanChangePointsNum.setText(till);
			tvMyIncomeMoney.setText(till);
		}
		
		
		atOnceChange.setOnClickListener(this);
		llMyIncomeMoney.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		// This class registers only the two views below, so the left_btn case depends on that id
		// being wired to this listener elsewhere.
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		case R.id.btn_change_at_once:
			atOnceChange();
			break;
		case R.id.ll_my_income_money:
			Intent myIncomeMoneyIntent = new Intent();
			myIncomeMoneyIntent.setClass(mContext,JSLMyIncomeMoneyActivity.class);
			myIncomeMoneyIntent.putExtra("title", "我的收款明细");
			startActivity(myIncomeMoneyIntent);
			
			break;
		
		}

	}
	
	/**
	 * Builds a new dialog on every tap and keeps nothing between calls. Each listener closes over
	 * the final dialog reference so it can dismiss the dialog after starting the chosen screen.
	 */
	private void atOnceChange() {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.a_at_once_change_dialog, null);
		final Dialog dialog = new Dialog(mContext,R.style.MyDialogStyle);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		
		RelativeLayout changeBank = (RelativeLayout) v.findViewById(R.id.rl_change_bank);
		RelativeLayout changeMoneyBag = (RelativeLayout) v.findViewById(R.id.rl_change_money_bag);
		RelativeLayout changeOtherAccount = (RelativeLayout) v.findViewById(R.id.rl_change_other_account);
		
		changeBank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext,JSLChangeToBankActivity.class);
				intent.putExtra("title", "提现");
				intent.putExtra("type", "till");
				// The amount is forwarded only when present, so the target screen may receive no
				// "points_avail" extra at all.
				if(!TextUtils.isEmpty(till)){
					intent.putExtra("points_avail", till);
				}
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		changeMoneyBag.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext,JSLChangeToMoneyTagActivity.class);
				intent.putExtra("title", "转换到钱包");
				if(!TextUtils.isEmpty(till)){
					intent.putExtra("points_avail", till);	
				}
				// Both wallet and till are optional here, since each was read from this screen's
				// launching intent without checks.
				if(!TextUtils.isEmpty(wallet)){
					intent.putExtra("wallet", wallet);
				}
				intent.putExtra("type", "till");
				intent.putExtra("changeName", "您的商家收益 :");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		changeOtherAccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext,JSLChangeToOtherAccountActivity.class);
				intent.putExtra("title", "转换到其他账户");
				intent.putExtra("type", "till");
				// Unlike the other two options, this one sends no amount extras.
				intent.putExtra("walletAndConsumeMoney", "转换金额");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// Showing the dialog last means all three listeners are attached before the user can tap.
		dialog.show();
	}

}
