/*
 * Shows which kind of payout bank account the shop uses and links to the screens that recover or
 * change the withdrawal password or reset the account. onCreate reads the account type from the
 * launching Intent, sets the label and click handlers, and starts initData. initData posts the
 * login token on a background thread that has its own Looper, and stores the returned bank name,
 * holder and card number in fields. That thread and onDestroy share initLooper and destroyed under
 * the activity's lock, so the thread's message loop is stopped when the screen closes.
 */
package com.tech.muipro.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeAccount2Activity extends BaseActivity {

	private String bankCardExtra;
	private String bankAccountExtra;
	private String bankExtra;
	/**
	 * Taken from the "bank_type" Intent extra. Only the exact string "1" counts as a corporate
	 * account, both for the label and for the settings button; any other value, including a
	 * missing extra (null), is treated as a personal account.
	 */
	private String bank_type;

	@ViewInject(R.id.tv_income_account_type)
	 private TextView incomeAccount_type;

	@ViewInject(R.id.btn_income_wj)
	private Button incomeWj;

	@ViewInject(R.id.btn_income_change)
	private Button incomeChange;
	@ViewInject(R.id.right_layout)
	private LinearLayout bankCardSetting;

	private static final String TAG = "IncomeAccount2Activity";// 日志打印标签

	/**
	 * Written by the init thread and read by onDestroy, always while holding the activity's
	 * monitor. destroyed is only ever set to true, so once set the init thread skips its loop.
	 */
	private Looper initLooper;
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_account);

		ViewUtils.inject(this);

		setTitleBar(TITLE_NORMAL);

		bank_type = getIntent().getStringExtra("bank_type");
		Log.e(TAG, "onCreate: " + bank_type);
		View llAdd = findViewById(R.id.more_set_btn);
		llAdd.setVisibility(View.VISIBLE);

		initData();

		if ("1".equals(bank_type)) {// 等于1是企业账户
			incomeAccount_type.setText("企业账户");
		} else {
			incomeAccount_type.setText("个人账户");
		}

		incomeWj.setOnClickListener(this);
		incomeChange.setOnClickListener(this);
		bankCardSetting.setOnClickListener(this);

		findViewById(R.id.left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_income_wj:
			intent = new Intent(this, ChangePWDActivity.class);
			intent.putExtra("title", "找回提现密码");
			intent.putExtra("tag", "income");
			startActivity(intent);
			break;
		case R.id.btn_income_change:
			intent = new Intent(this, ChangePasswordActivity.class);
			intent.putExtra("title", "修改提现密码");
			intent.putExtra("tag", 1);
			startActivity(intent);
			break;
		case R.id.right_layout:

			// Corporate accounts only get an informational dialog with a single dismissing button
			// and never reach the reset screen; any other bank_type opens
			// ResetPersonalAccountActivity.
			if ("1".equals(bank_type)) {
				new PointOutDialog(mContext, "提示", "企业账户不可更改账户信息！")
						.settingBtn(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								paramDialogInterface.dismiss();
							}
						});
			} else {
				intent = new Intent(mContext, ResetPersonalAccountActivity.class);
				intent.putExtra("title", "重置银行账户");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));

		Thread initTh = new Thread() {

			@Override
			public void run() {
				// Gives this worker thread a message queue, which the Looper.loop() call at the
				// end needs. Android Toasts also need a Looper on the thread that creates them.
				Looper.prepare();
				String bankInfor = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo",params,"utf-8");
				LogUtilsxp.e(TAG, bankInfor);

				if (bankInfor.startsWith("{")) {
					List<Map<String, Object>> data = GzwParse
							.getBankInforParse(bankInfor);
					// The parser is expected to store "result" as an Integer, since the cast
					// throws otherwise. A result of 0 shows the timeout text and then, because 0
					// is not 1, also the server's msg. A result of 1 fills the three bank fields,
					// and any other value shows msg.
					int result = (Integer) data.get(0).get("result");
					if(result==0){
						ToastUtils.show(mContext, "网络请求超时");
					}

					String msg = (String) data.get(0).get("msg");

					if (result == 1) {
						bankExtra = data.get(0).get("bank").toString();
						bankAccountExtra = data.get(0).get("bankUser")
								.toString();
						bankCardExtra = data.get(0).get("bankCard").toString();
					} else {
						ToastUtils.show(mContext, msg);
					}
				} else {

					ToastUtils.show(mContext, "网络请求超时");
				}

				// Locking on the activity pairs this block with onDestroy. If onDestroy already
				// ran, the thread returns without looping. Otherwise the Looper is published
				// before the loop starts, so a later onDestroy can find it and quit it, ending the
				// thread.
				synchronized (IncomeAccount2Activity.this) {
					if (destroyed) {
						return;
					}
					initLooper = Looper.myLooper();
				}
				Looper.loop();
			}
		};

		initTh.start();
	}

	@Override
	protected void onDestroy() {
		// Under the same lock as the init thread: setting destroyed stops a thread that has not
		// reached its loop yet, and quit() ends one that is already looping.
		synchronized (this) {
			destroyed = true;
			if (initLooper != null) {
				initLooper.quit();
			}
		}
		super.onDestroy();
	}


}
