/*
 * Shows a user's point balances passed in by the caller and routes taps to detail screens or to a
 * cash-out dialog. onCreate reads eight string extras into fields, injects the annotated views and
 * writes each non-empty value into its TextView. onClick switches on the tapped view's id to open
 * a detail activity with a fixed title extra. The "change at once" button instead builds a dialog
 * whose three options each start a transfer activity, forwarding the stored available points and
 * wallet values where the target uses them.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLConsumePointsActivity extends JSLBaseActivity{
	@ViewInject(R.id.left_btn)
	private LinearLayout leftBtn;
	@ViewInject(R.id.tv_share_consume_wait_points)
	private TextView tvShareConsumeWaitPoints;
	@ViewInject(R.id.tv_share_consume_can_points)
	private TextView tvShareConsumeCanPoints;
	@ViewInject(R.id.tv_share_shop_wait_points)
	private TextView tvShareShopWaitPoints;
	@ViewInject(R.id.tv_share_shop_can_points)
	private TextView tvShareShopCanPoints;
	@ViewInject(R.id.tv_can_change_points_num)
	private TextView tvCanChangePointsNum;
	
	@ViewInject(R.id.tv_wait_points)
	private TextView tvWaitPoints;
	@ViewInject(R.id.ll_wait_points)
	private RelativeLayout waitPoint;
	@ViewInject(R.id.btn_change_at_once)
	private Button atOnceChange;
	@ViewInject(R.id.tv_can_points)
	private TextView tvCanPoints;
	@ViewInject(R.id.ll_can_points)
	private RelativeLayout canPoint;
	@ViewInject(R.id.ll_share_consume_wait_points)
	private RelativeLayout shareConsumeWaitPoints;
	@ViewInject(R.id.ll_share_consume_can_points)
	private RelativeLayout shareConsumeCanPoints;
	@ViewInject(R.id.ll_share_shop_wait_points)
	private RelativeLayout shareShopWaitPoints;
	@ViewInject(R.id.ll_share_shop_can_points)
	private RelativeLayout shareShopCanoints;
	@ViewInject(R.id.ll_no_already_yuan_point)
	private RelativeLayout llNoAlreadyYuanPoint;
	@ViewInject(R.id.tv_no_already_yuan_point)
	private TextView noAlreadyYuanPoint;
	/**
	 * Raw strings copied from the launching Intent. getStringExtra returns null for a missing key,
	 * so these "" defaults are replaced by null in that case, and every later read goes through
	 * TextUtils.isEmpty, which treats null and "" alike.
	 */
	private String points_avail = "";
	private String points_unavail = "";
	private String points_share_person_avail = "";
	private String points_share_person_unavail = "";
	private String points_share_seller_avail = "";
	private String points_share_seller_unavail = "";
	/**
	 * Set at construction, before onCreate runs; it is only used as the Context for Intents, the
	 * inflater and the dialog, all after the activity exists.
	 */
	private Context mContext = this;
	/**
	 * Read only by the wallet option of the dialog.
	 */
	private String wallet;
	/**
	 * Shown in the merchant row but never forwarded to another screen.
	 */
	private String points_seller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before inject, since xUtils finds each @ViewInject target
		// by id inside the current layout; reversing these leaves the fields null.
		setContentView(R.layout.a_activity_consume_points);
		JSLStatusBarUtil.setStatusBar(this,R.color.theme_colort);
		x.view().inject(JSLConsumePointsActivity.this);
		setTitleBar(TITLE_NORMAL);
		// Must follow inject, because the listener fields are null until then. Passing this relies
		// on the base activity being a View.OnClickListener, which routes every tap below to
		// onClick.
		atOnceChange.setOnClickListener(this);
		waitPoint.setOnClickListener(this);
		canPoint.setOnClickListener(this);
		shareConsumeWaitPoints.setOnClickListener(this);
		shareConsumeCanPoints.setOnClickListener(this);
		shareShopWaitPoints.setOnClickListener(this);
		shareShopCanoints.setOnClickListener(this);
		llNoAlreadyYuanPoint.setOnClickListener(this);
		
		Intent intent = getIntent();
		points_unavail= intent.getStringExtra("points_unavail");
		points_avail = intent.getStringExtra("points_avail");
		points_share_person_unavail = intent.getStringExtra("points_share_person_unavail");
		points_share_person_avail = intent.getStringExtra("points_share_person_avail");
		points_share_seller_unavail = intent.getStringExtra("points_share_seller_unavail");
		points_share_seller_avail = intent.getStringExtra("points_share_seller_avail");
		wallet = intent.getStringExtra("wallet");
		points_seller = intent.getStringExtra("points_seller");
		// An empty or missing extra skips the setText, so the TextView keeps whatever text the
		// layout gives it.
		if (!TextUtils.isEmpty(points_unavail)) {
			tvWaitPoints.setText(points_unavail);
		}
		if (!TextUtils.isEmpty(points_avail)) {
			tvCanPoints.setText(points_avail);
			// The same available value fills both the balance row and the exchangeable-amount
			// label.
			tvCanChangePointsNum.setText(points_avail);
		}
		if (!TextUtils.isEmpty(points_share_person_unavail)) {
			tvShareConsumeWaitPoints.setText(points_share_person_unavail);
		}
		if (!TextUtils.isEmpty(points_share_person_avail)) {
			tvShareConsumeCanPoints.setText(points_share_person_avail);
		}
		if (!TextUtils.isEmpty(points_share_seller_unavail)) {
			tvShareShopWaitPoints.setText(points_share_seller_unavail);
		}
		if (!TextUtils.isEmpty(points_share_seller_avail)) {
			tvShareShopCanPoints.setText(points_share_seller_avail);
		}
		
		if (!TextUtils.isEmpty(points_seller)) {
			noAlreadyYuanPoint.setText(points_seller);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches one of the ids registered in onCreate, plus left_btn. Ids with no case
		// fall to default and do nothing.
		switch (v.getId()) {
		// Opens the cash-out choice dialog rather than navigating directly.
		case R.id.btn_change_at_once:
			atOnceChange();

			break;
		// The detail screens get only a title extra; none of the point values read in onCreate are
		// passed on.
		case R.id.ll_wait_points:
			Intent waitPointsIntent = new Intent();
			waitPointsIntent.setClass(mContext, JSLWaitPointsActivity.class);
			waitPointsIntent.putExtra("title", "待用沅分明细");
			startActivity(waitPointsIntent);
			break;
		case R.id.ll_can_points:
			Intent canPointIntent = new Intent();
			canPointIntent.setClass(mContext, JSLCanPointsActivity.class);
			canPointIntent.putExtra("title", "可用沅分明细");
			startActivity(canPointIntent);
			break;
			
		case R.id.ll_share_consume_wait_points:
			Intent shareConsumeWaitPointsIntent = new Intent();
			shareConsumeWaitPointsIntent.setClass(mContext,JSLshareConsumeWaitPointsActivity.class);
			shareConsumeWaitPointsIntent.putExtra("title", "分享消费待用沅分");
			startActivity(shareConsumeWaitPointsIntent);
			break;
		case R.id.ll_share_consume_can_points:
			Intent shareConsumeCanPointsIntent = new Intent();
			shareConsumeCanPointsIntent.setClass(mContext,JSLshareConsumeCanPointsActivity.class);
			shareConsumeCanPointsIntent.putExtra("title", "分享消费可用沅分");
			startActivity(shareConsumeCanPointsIntent);
			break;
		case R.id.ll_share_shop_wait_points:
			Intent shareShopWaitPointsIntent = new Intent();
			shareShopWaitPointsIntent.setClass(mContext,JSLshareShopWaitPointsActivity.class);
			shareShopWaitPointsIntent.putExtra("title", "分享商户待用沅分");
			startActivity(shareShopWaitPointsIntent);
			break;
		case R.id.ll_share_shop_can_points:
			Intent shareShopCanPointsIntent = new Intent();
			shareShopCanPointsIntent.setClass(mContext,JSLshareShopCanPointsActivity.class);
			shareShopCanPointsIntent.putExtra("title", "分享商户可用沅分");
			startActivity(shareShopCanPointsIntent);
			break;
		// Opens the merchant detail screen; the points_seller value shown in this row is not
		// forwarded.
		case R.id.ll_no_already_yuan_point:
			Intent alreadyPointsIntent = new Intent();
			alreadyPointsIntent.setClass(mContext,JSLSellerYuanPointActivity.class);
			alreadyPointsIntent.putExtra("title", "商户待用沅分明细");
			startActivity(alreadyPointsIntent);
			break;
		// Closes this screen and returns to the previous activity.
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new dialog on every tap, so no dialog state is kept between opens. Each option
	 * starts its activity first and then dismisses the dialog.
	 */
	private void atOnceChange() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root layout params in the dialog layout are not applied; size
		// and placement come from the dialog style and the centre gravity set below.
		View v = inflater.inflate(
				R.layout.a_at_once_change_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// A tap outside cancels the dialog without starting any activity.
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout changeBank = (RelativeLayout) v
				.findViewById(R.id.rl_change_bank);
		RelativeLayout changeMoneyBag = (RelativeLayout) v
				.findViewById(R.id.rl_change_money_bag);
		RelativeLayout changeOtherAccount = (RelativeLayout) v
				.findViewById(R.id.rl_change_other_account);
		// Bank withdrawal: always sends the title and type "points_avail", and adds the balance
		// only when it is non-empty, so the target must cope with a missing points_avail extra.
		changeBank.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bankIntent = new Intent();
				bankIntent.setClass(mContext,
						JSLChangeToBankActivity.class);
				bankIntent.putExtra("title","提现");
				bankIntent.putExtra("type", "points_avail");
				if (!TextUtils.isEmpty(points_avail)) {
					bankIntent.putExtra("points_avail", points_avail);
				}
				startActivity(bankIntent);
				dialog.dismiss();
			}
		});
		// Wallet transfer: like the bank option, but it also forwards the wallet value when
		// present and adds a changeName label string.
		changeMoneyBag.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent moneyTagIntent = new Intent();
				moneyTagIntent.setClass(mContext,
						JSLChangeToMoneyTagActivity.class);
				moneyTagIntent.putExtra("title","转换到钱包");
				if (!TextUtils.isEmpty(points_avail)) {
					moneyTagIntent.putExtra("points_avail", points_avail);
				}
				// Skipped when empty, so for example a null wallet leaves the extra absent rather
				// than set to null.
				if (!TextUtils.isEmpty(wallet)) {
					moneyTagIntent.putExtra("wallet", wallet);
				}
				moneyTagIntent.putExtra("type", "points_avail");
				moneyTagIntent.putExtra("changeName", "您的消费积分 :");
				startActivity(moneyTagIntent);
				dialog.dismiss();
			}
		});
		// Other-account transfer: sends only the title, type and a fixed amount label, with no
		// balance or wallet values.
		changeOtherAccount.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent otherAccountIntent = new Intent();
				otherAccountIntent.setClass(mContext,
						JSLChangeToOtherAccountActivity.class);
				otherAccountIntent.putExtra("title", "转换到其他账户");
				otherAccountIntent.putExtra("type", "points_avail");
				otherAccountIntent.putExtra("walletAndConsumeMoney", "转换金额");
				startActivity(otherAccountIntent);
				dialog.dismiss();
			}
		});
		// Shown last, after all three listeners are attached.
		dialog.show();
	}
}
