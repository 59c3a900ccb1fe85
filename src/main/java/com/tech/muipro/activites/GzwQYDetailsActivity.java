/*
 * Collects a company bank account (bank, holder name, card number and withdrawal password),
 * pre-filled from Intent extras, and submits it. The click handler builds the form map and passes
 * it to setAccount. setAccount requires the three account fields to be non-empty and the card
 * number to pass CheckBankCard.luhmCheck, then posts on a background thread and handles the reply
 * on the UI thread. When the result is 1 it opens GzwPasswordActivity titled for setting the
 * withdrawal password and finishes this screen.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置企业账户界面
 */
public class GzwQYDetailsActivity extends GzwExtractBaseActivity {
	/**
	 * 银行
	 */
	private EditText changeBank;

	/**
	 * 设置户名
	 */
	private EditText changeAccount;

	/**
	 * 设置账号
	 */
	private EditText changeBankCard;

	/**
	 * 设置密码
	 */
	private EditText changePwd;

	/**
	 * 设置银行卡按钮
	 */
	private Button details_but;

	/**
	 * 设置的提现密码
	 */
	private String password;

	private String token;

	/**
	 * 银行
	 */
	private String bank;

	/**
	 * 户名
	 */
	private String name;

	/**
	 * 账号
	 */
	private String bank_NO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gzw_set_account_details);
		//标题加载
		setTitleBar(TITLE_NORMAL);

		/**
		 * initialize control
		 */
		// 初始化控件
		changeBank = (EditText) findViewById(R.id.et_change_bank);
		changeBankCard = (EditText) findViewById(R.id.et_change_bank_card);
		changeAccount = (EditText) findViewById(R.id.et_change_account);
		changePwd = (EditText) findViewById(R.id.et_change_pwd);
		details_but = (Button) findViewById(R.id.details_but);

		//判断输入的是通过什么渠道进来的
		String isReset = getIntent().getStringExtra("isReset");
		
		//将传过来的账户信息在这页面一一显示
		changeBank.setText(getIntent().getStringExtra("bankExtra"));
		changeAccount.setText(getIntent().getStringExtra("bankAccountExtra"));
		changeBankCard.setText(getIntent().getStringExtra("bankCardExtra"));

		TextView setAccountType = (TextView) findViewById(R.id.tv_set_account_type);
		// A missing or empty isReset extra defaults to "2", which switches the label to the
		// change-bank-card text; any other value keeps the label from the layout.
		if(isReset == null || isReset.equals("")){
			isReset="2";
		}
		if (isReset.equals("2")) {
			setAccountType.setText(R.string.change_bank_card);
		}
		/**
		 * 点击对设置的账户信息进行保存并跳到设置密码界面
		 */
		details_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bank = changeBank.getText().toString();
				name = changeAccount.getText().toString();
				bank_NO = changeBankCard.getText().toString();
				password = changePwd.getText().toString();

				/**
				 * 数据提交给服务端
				 */
				// 获取token
				Map<String, String> params = new HashMap<String, String>();
				// The password is sent but not checked; setAccount validates only the name, bank
				// and card number.
				params.put("token", GzwUtils.getToken(mContext));
				params.put("submit", "1");
				params.put("data[company_bank]", bank);
				params.put("data[company_bank_user]", name);
				params.put("data[company_bank_card]", bank_NO);
				params.put("data[bank_pass]", password);
				// The same path is used both as the request URL and as an argument to the reply
				// parser. The trailing null fills the tag parameter, which setAccount does not
				// read.
				setAccount(name, bank, bank_NO, params,GzwQYDetailsActivity.this,"https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=isSetCompanyAccount",null);
			}
		});
	}

	/**
	 * Validates the account fields, then submits params to path and shows the outcome through
	 * context. On success it calls this activity's own startActivity and finish, whatever context
	 * is passed in. On invalid input it only shows a toast and sends nothing.
	 */
	public void setAccount(final String name,final String bank,final String bank_NO,final Map<String,String> params,final Context context,final String path,String tag){

		/**
		 * 输入信息判断是否 完 整
		 */
		if (name != null && bank != null && bank_NO != null && !name.equals("")
				&& !bank.equals("") && !bank_NO.equals("")) 
		{
			// luhmCheck returns the literal string "true" when the card number passes. Any other
			// returned string is shown as the error toast below, so the checker supplies its own
			// message.
			String luhmResult = CheckBankCard.luhmCheck(bank_NO);
			if (luhmResult.equals("true")) 
			{
				final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
						context);
				dialog.setMessage("正在保存中···");
				dialog.show();
				// 将保存的数据发送到服务器端
				new Thread() {
					@Override
					public void run() {
						// The blocking POST runs on this worker thread, and the reply is handed to
						// the UI thread because the dialog, the toasts and the navigation all
						// touch views.
						String bank_data = GzwHttpUtils.submitPostData(path,
								params, "utf-8");
						CommonUtil.runOnUIThread(new Runnable() {
						@Override
						public void run() {
						// Only a reply starting with "{" is parsed. Other text, such as a failed
						// request, gets the network toast. The dialog is dismissed in both
						// branches.
						if (bank_data.startsWith("{")) {
							dialog.dismiss();
							List<Map<String, Object>> data = GzwParse
									.setBankparse(bank_data,path);
							int result = (Integer) data.get(0).get("result");
							String msg = (String) data.get(0).get("msg");
							if (result == 1) {
								Toast.makeText(context, msg,
										Toast.LENGTH_LONG).show();
								// 跳转到设置密码界面
								startActivity(new Intent(context, GzwPasswordActivity.class).putExtra("title", "设置提现密码"));
								finish();
							} else {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							dialog.dismiss();
							Toast.makeText(context,
									"请检查网络连接···", Toast.LENGTH_SHORT).show();
						}
						}
						});
					}
				}.start();
			} 
			else 
			{
				Toast.makeText(context, luhmResult,
						Toast.LENGTH_SHORT).show();
			}

		} 
		else 
		{
			// Shown when the name, bank or card number is null or empty; an empty password does
			// not trigger this.
			Toast.makeText(context, "您输入的信息不完整!",
					Toast.LENGTH_SHORT).show();
		}
	
	}
}
