/*
 * Form for setting up a personal bank account. The fields are filled in advance from the
 * bankExtra, bankAccountExtra and bankCardExtra extras. The save button gathers bank, holder name,
 * card number and password into data[...] parameters and hands them to setAccount. setAccount
 * checks that the fields are filled in and that the card number passes CheckBankCard.luhmCheck,
 * then shows a dialog and posts the request from a worker thread. The reply is handled through
 * CommonUtil.runOnUIThread, and the activity finishes on result 1.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.GzwExtractBaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.CheckBankCard;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzwGRDetailsActivity extends GzwExtractBaseActivity {
	private EditText changeBank, changeBankCard, changeAccount, changePwd;
	private Button details_but;
	private String bank, bank_NO, name, password;
	/**
	 * Read from the isReset extra; GzwAccountActivity passes "1" when it opens this screen.
	 */
	private String isReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_set_account_details);

		setTitleBar(TITLE_NORMAL);
		changeBank = (EditText) findViewById(R.id.et_change_bank);
		changeBankCard = (EditText) findViewById(R.id.et_change_bank_card);
		changeAccount = (EditText) findViewById(R.id.et_change_account);
		changePwd = (EditText) findViewById(R.id.et_change_pwd);
		details_but = (Button) findViewById(R.id.details_but);
		TextView setAccountType = (TextView) findViewById(R.id.tv_set_account_type);

		// 获取intent的Extra
		isReset = getIntent().getStringExtra("isReset");
		// A missing extra is null, and setText(null) leaves the field empty.
		changeBank.setText(getIntent().getStringExtra("bankExtra"));
		changeAccount.setText(getIntent().getStringExtra("bankAccountExtra"));
		changeBankCard.setText(getIntent().getStringExtra("bankCardExtra"));

		// 判断是个人/企业，与设置栏相适配
		if (isReset.equals("")) {
			isReset = "1";
		}
		// Only "1" switches the label to the personal text; other values keep the layout's
		// default.
		if (isReset.equals("1")) {
			setAccountType.setText(R.string.change_bank_card_gr);
		}

		// 添加点击保存事件监听
		details_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This endpoint goes to setAccount both as the request URL and as an argument to
				// GzwParse.setBankparse.
				String path = "https://api.example/weshop/index.php?g=AppInterface&m=Income&a=isSetBankAccount";

				bank = changeBank.getText().toString();
				name = changeAccount.getText().toString();
				bank_NO = changeBankCard.getText().toString();
				// setAccount does not check the password, so an empty one is still sent.
				password = changePwd.getText().toString();

				final Map<String, String> params = new HashMap<String, String>();
				params.put("token", GzwUtils.getToken(mContext));
				params.put("submit", "1");
				params.put("data[bank_user]", name);
				params.put("data[bank]", bank);
				params.put("data[bank_card]", bank_NO);
				params.put("data[bank_pass]", password);

				setAccount(name, bank, bank_NO, params, mContext, path, isReset);
			}
		});

	}

	/**
	 * name, bank and bank_NO are used only for validation, and the request body is params alone,
	 * so callers must pass the same values in both.
	 */
	public void setAccount(final String name, final String bank, final String bank_NO,
			final Map<String, String> params, final Context context, final String path, final String tag) {

		// A null or empty name, bank or card number stops here with a toast, before any dialog or
		// thread is started.
		if (name == null || bank == null || bank_NO == null || name.equals("") || bank.equals("")
				|| bank_NO.equals("")) {
			ToastUtils.show(context, "您输入的信息不完整!");
			return;
		}
		// luhmCheck returns the string "true" when the number passes; any other string is taken as
		// the error message and shown as it is.
		String checkResult = CheckBankCard.luhmCheck(bank_NO);
		if (!checkResult.equals("true")) {
			ToastUtils.show(context, checkResult);
			return;
		}
		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(context);
		dialog.setMessage("正在保存中···");
		dialog.show();

		new Thread() {
			public void run() {
				String bank_data = GzwHttpUtils.submitPostData(path, params, "utf-8");
				// The reply is handled on the main thread, so this worker ends.
				CommonUtil.runOnUIThread(new Runnable() {
				@Override
				public void run() {
				if (bank_data.startsWith("{")) {
					dialog.dismiss();
					// 解析data
					List<Map<String, Object>> data = GzwParse.setBankparse(bank_data, path);
					int result = (Integer) data.get(0).get("result");
					String msg = (String) data.get(0).get("msg");
					if (result == 1) {
						// On success msg is shown with LENGTH_LONG and the form closes; on failure
						// the form stays open for another try.
						ToastUtils.show(context, msg, Toast.LENGTH_LONG);
						GzwGRDetailsActivity.this.finish();
					} else {
						ToastUtils.show(context, msg);
					}
				} else {
					dialog.dismiss();
					ToastUtils.show(context, "请检查网络连接···");
				}
				}
				});
			};
		}.start();

	}
}
