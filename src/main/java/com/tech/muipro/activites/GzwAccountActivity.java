/*
 * Shows the amount available for withdrawal and sends the user on to personal or enterprise
 * bank-account setup. onCreate reads bank_type from the launching Intent, starts getCanDeposit and
 * wires the set_account button. getCanDeposit does its network call on a worker thread and sends
 * every view update and toast back through handler, which is created with the activity on the main
 * thread. Pressing set_account starts the matching details screen and closes this one.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.GzwExtractBaseActivity;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzwAccountActivity extends GzwExtractBaseActivity {

	private Button set_account;
	private TextView account_can_deposit;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it from the
	 * worker run where views may be changed.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_set_account);
		setTitleBar(TITLE_NORMAL);

		// The launching Intent must carry bank_type, because onClick calls equals on it directly.
		final String bank_type = getIntent().getStringExtra("bank_type");

		set_account = (Button) findViewById(R.id.set_account);
		account_can_deposit = (TextView) findViewById(R.id.account_can_deposit);

		getCanDeposit();

		// 设置银行账户
		set_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "1" opens the personal form, with isReset "1"; any other value opens the
				// enterprise form, with isReset "2".
				if (bank_type.equals("1")) {
					Intent intent = new Intent(GzwAccountActivity.this, GzwGRDetailsActivity.class);
					intent.putExtra("title", "个人银行账户设置");
					intent.putExtra("isReset", "1");
					startActivity(intent);
					// finish removes this screen, so Back from the details screen does not return
					// here.
					finish();
				} else {
					Intent intent = new Intent(GzwAccountActivity.this, GzwQYDetailsActivity.class);
					intent.putExtra("title", "企业银行账户设置");
					intent.putExtra("isReset", "2");
					startActivity(intent);
					finish();
				}
			}
		});

	}

	/**
	 * Posts the token to the withdrawal endpoint from a new thread and writes the returned
	 * totalWithdrawal into account_can_deposit.
	 */
	private void getCanDeposit() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));
		new Thread() {
			public void run() {
				String path = "https://api.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawal";
				String canDepositData = GzwHttpUtils.submitPostData(path, params, "utf-8");
				// Toasts are posted through handler so they run on the main thread, and this
				// worker thread ends once the reply is handled.
				// A reply that does not start with "{" is reported as a network problem.
				if (canDepositData.startsWith("{")) {
					// 解析data
					final List<Map<String, Object>> data = GzwParse.canDepositparse(canDepositData);
					// The parser's first map carries result and msg, and totalWithdrawal when
					// result is 1; any result other than 1 shows msg.
					int result = (Integer) data.get(0).get("result");
					final String msg = (String) data.get(0).get("msg");
					if (result == 1) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								final String canDeposit = data.get(0).get("totalWithdrawal").toString();
								// Example: a totalWithdrawal of "12.5" is shown as ￥12.5元, and
								// "100" is shown as ￥100.0元 because the double is printed with
								// Double formatting.
								double calculate_money = Double.valueOf(canDeposit);
								account_can_deposit.setText("￥" + calculate_money + "元");

								// The fee is 1% of the amount with a floor of 1: 250.0 gives 2.5,
								// while 50.0 gives 0.5, which is raised to 1.
								double poundage_money = calculate_money * 0.01;
								if (poundage_money < 1) {
									poundage_money = 1;
								}

							}
						});
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();

	}
}
