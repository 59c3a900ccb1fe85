/*
 * Shows the details of one withdrawal record. onCreate reads bankAccountId from the Intent and
 * passes it to detailsPort. detailsPort shows a progress dialog, posts the token and id from a
 * worker thread, and fills the four TextViews with money, receiveName, bankName and time. The
 * dialog is closed on both reply branches, and all view changes and toasts reach the screen
 * through handler.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzwDepositDetailsActivity extends BaseActivity {
	private TextView deposit_details_money, deposit_receipt, deposit_target, deposit_time;
	/**
	 * Built with the activity on the main thread; the worker posts its view updates and toasts
	 * here.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_deposit_details);
		setTitleBar(TITLE_NORMAL);

		deposit_details_money = (TextView) findViewById(R.id.deposit_details_money);
		deposit_receipt = (TextView) findViewById(R.id.deposit_receipt);
		deposit_target = (TextView) findViewById(R.id.deposit_target);
		deposit_time = (TextView) findViewById(R.id.deposit_time);

		Intent intent = getIntent();
		// Goes straight into the request parameters; no check is made on it here.
		String bankAccountId = intent.getStringExtra("bankAccountId");

		detailsPort(bankAccountId);

	}

	/**
	 * Each call shows its own progress dialog and starts its own worker thread, which closes that
	 * dialog once a reply arrives.
	 */
	public void detailsPort(final String bankAccountId) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));
		params.put("bankAccountId", bankAccountId);

		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();

		new Thread() {
			public void run() {
				String path = "https://api.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalDetail";
				String details_data = GzwHttpUtils.submitPostData(path, params, "utf-8");
				LogUtilsxp.e("GzwDepositDetailsActivity", details_data);
				// Looper set up on this worker thread; it is quit before loop so the thread
				// ends, and toasts are shown on the main thread through handler.
				Looper.prepare();
				if (details_data.startsWith("{")) {
					// Dismissed before parsing, so the dialog closes whether result is 1 or not.
					dialog.dismiss();
					// 解析data
					final List<Map<String, Object>> data = GzwParse.getDepositDetailsParse(details_data);
					// result 1 fills the fields; any other value shows the server's msg in a
					// toast.
					int result = (Integer) data.get(0).get("result");
					final String msg = (String) data.get(0).get("msg");
					if (result == 1) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Each value is read with toString, so on result 1 the parsed map
								// must hold money, receiveName, bankName and time.
								deposit_details_money.setText(data.get(0).get("money").toString());
								deposit_receipt.setText(data.get(0).get("receiveName").toString());
								deposit_target.setText(data.get(0).get("bankName").toString());
								deposit_time.setText(data.get(0).get("time").toString());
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
					dialog.dismiss();
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
						}
					});
				}
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();

	}
}
