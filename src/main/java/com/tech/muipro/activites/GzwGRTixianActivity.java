/*
 * Withdrawal screen for the personal bank account. onCreate switches the base layout to the
 * bank-card section, and GzwUtils.getBankInfor fills the available-balance and card views, which
 * applyTixian later reads back as text. applyTixian checks the inputs locally and posts token,
 * bankPass, money and bankCard from a worker thread. showApplyResult then runs on the UI thread
 * and either reports the error or, on result 1, posts CloseIncomeEvent, opens a fresh
 * MyIncomeActivity and finishes.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.GzwExtractBaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.eventbus.Event;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人银行提现界面：显示可提现金额和设置好的个人银行卡，输入金额和提现密码后申请提现
 */
public class GzwGRTixianActivity extends GzwExtractBaseActivity {

	/** 输入提现金额 */
	private EditText tixian_money;
	/** 输入提现密码 */
	private EditText tixian_password;
	/** 申请提现按钮 */
	private Button apply_tixian;
	/** 可提现金额 */
	private TextView tixian_can_carry;
	/** 开户行 */
	private TextView tixian_gr_bank;
	/** 持卡人 */
	private TextView tixian_gr_name;
	/** 银行卡号 */
	private TextView tixian_gr_bankNo;

	/**
	 * Held as a field so the runnable posted back from the worker thread can dismiss it once the
	 * request returns.
	 */
	private RuntCustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_tixian_account);
		setTitleBar(TITLE_NORMAL);
		// 显示个人银行卡一栏
		setTixianView(YH_VIEW);

		tixian_money = (EditText) findViewById(R.id.tixian_money);
		tixian_password = (EditText) findViewById(R.id.tixian_password);
		tixian_can_carry = (TextView) findViewById(R.id.tixian_can_carry);
		tixian_gr_bank = (TextView) findViewById(R.id.tixian_gr_bank);
		tixian_gr_name = (TextView) findViewById(R.id.tixian_gr_name);
		tixian_gr_bankNo = (TextView) findViewById(R.id.tixian_gr_bankNo);
		apply_tixian = (Button) findViewById(R.id.apply_tixian);

		// 可提现金额和银行卡信息
		GzwUtils.getBankInfor(this, tixian_can_carry, tixian_gr_bank, tixian_gr_name, tixian_gr_bankNo);

		apply_tixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyTixian();
			}
		});
	}

	/**
	 * 检查输入后提交提现申请
	 */
	private void applyTixian() {
		String money = tixian_money.getText().toString().trim();
		String password = tixian_password.getText().toString().trim();
		// The card number is read from the displayed view, not from stored data, so this check
		// depends on what getBankInfor has written into that view so far.
		String bankCard = tixian_gr_bankNo.getText().toString().trim();
		if (money.equals("")) {
			ToastUtils.show(mContext, "请输入提现金额!");
			return;
		}
		if (password.equals("")) {
			ToastUtils.show(mContext, "请输入提现密码!");
			return;
		}
		if (bankCard.equals("")) {
			ToastUtils.show(mContext, "请先设置个人银行账户");
			return;
		}
		double applyMoney;
		try {
			applyMoney = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			ToastUtils.show(mContext, "请输入正确的提现金额");
			return;
		}
		// Example: "1.5" is rejected here, while "2" passes.
		if (applyMoney < 2) {
			ToastUtils.show(mContext, "提现金额不能少于2元");
			return;
		}
		try {
			// Example: with "100.00" shown as available, 150 is rejected and 100 passes. If the
			// view holds text that is not a number, the parse fails and this check is skipped.
			double canCarry = Double.parseDouble(tixian_can_carry.getText().toString().trim());
			if (applyMoney > canCarry) {
				ToastUtils.show(mContext, "提现金额不能大于可提现金额");
				return;
			}
		} catch (NumberFormatException e) {
			// 可提现金额还没取到，交给服务器判断
		}

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));
		params.put("bankPass", password);
		// money is sent as the trimmed text the user typed, not the parsed double, so "2.0" goes
		// out as "2.0".
		params.put("money", money);
		params.put("bankCard", bankCard);

		dialog = new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在提取中···");
		dialog.show();
		// The POST runs on a plain thread; the result returns to the main thread before the dialog
		// or views are touched.
		new Thread() {
			@Override
			public void run() {
				final String get_money = GzwHttpUtils.submitPostData(
						"https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=bankWithdrawal",
						params, "utf-8");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showApplyResult(get_money);
					}
				});
			}
		}.start();
	}

	/**
	 * 提现申请的结果：成功后关掉旧的我的收入界面，重新打开刷新
	 */
	private void showApplyResult(String get_money) {
		if (get_money == null || !get_money.startsWith("{")) {
			ToastUtils.show(mContext, "请检查网络连接···");
			return;
		}
		List<Map<String, Object>> data = GzwParse.parse(get_money);
		int result = 0;
		String msg = null;
		if (data != null) {
			// Only the first map of the parsed list is read; a null parse leaves result at 0,
			// which lands in the failure branch.
			result = (Integer) data.get(0).get("result");
			msg = (String) data.get(0).get("msg");
		}
		if (result == 1) {
			ToastUtils.show(mContext, "提现成功，请等待审核");
			EventBus.getDefault().post(new Event.CloseIncomeEvent());
			// The "title" extra gives the reopened income screen its heading; this screen then
			// finishes, so back does not return to it.
			Intent intent = new Intent(GzwGRTixianActivity.this, MyIncomeActivity.class);
			intent.putExtra("title", "我的收入");
			startActivity(intent);
			finish();
		} else {
			ToastUtils.show(mContext, msg == null || msg.equals("") ? "提现失败，请重试" : msg);
		}
	}
}
