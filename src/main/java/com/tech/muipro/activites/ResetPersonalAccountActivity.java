/*
 * Loads the shop's saved bank account into an edit form and saves an edited account back to the
 * server. On start, init shows a progress dialog and fetches the account on a background thread;
 * the handler then fills the fields on the UI thread. The save button rereads the four fields,
 * checks them, builds the request map and passes it to setAccount. setAccount checks the card
 * number again, posts on another thread and closes the screen when the server reports success.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.BankUtils;
import com.tech.muipro.utils.CheckBankCard;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPersonalAccountActivity extends BaseActivity {
	
	@ViewInject(R.id.gr_account_details)
	private LinearLayout grAccount_details;
	@ViewInject(R.id.details_gryhmc)
	private EditText detailsEt2;
	@ViewInject(R.id.details_gryhkkh)
	private EditText detailsEt3;
	@ViewInject(R.id.details_grkhrxm)
	private EditText detailsEt4;
	@ViewInject(R.id.password_embody) // 提现密码
	private EditText passwordEmbody;
	
	@ViewInject(R.id.btn_details_but)
	private Button details_but;
	private static final String TAG="ResetPersonalAccountActivity";
	// 个人信息四个字段
    private String name;//姓名 持卡人姓名
    private String bank;//银行名称 
    private String bank_NO;
    private String embodyPassword;// 提现密码 
    /**
     * Created when the activity is built, so its posts run on the UI thread.
     */
    private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personna_reset_account);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		init();
	}
	private void init() {//加載數據
		name = detailsEt4.getText().toString().trim();
		bank = detailsEt2.getText().toString().trim();
		bank_NO = detailsEt3.getText().toString().trim();
		embodyPassword = passwordEmbody.getText().toString().trim();
		final RuntCustomProgressDialog dialog=new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();

		final Map<String,String> map=new HashMap<String,String>();
		map.put("token",GzwUtils.getToken(mContext));
		new Thread() {
			public void run() {
				String bank_Infor = GzwHttpUtils.submitPostData(
						"https://api.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo", map, "utf-8");
				// A reply that does not start with "{" is treated as a connection failure.
				if(bank_Infor.startsWith("{")){
					dialog.dismiss();
					final List<Map<String, Object>> data = GzwParse
							.getBankInforParse(bank_Infor);
					// The parser's first map carries "result" and "msg", plus "bank", "bankUser"
					// and "bankCard".
					int result = (Integer) data.get(0).get("result");
					String msg = (String) data.get(0).get("msg");
					// The fields are filled only when result is 1; otherwise they stay as typed.
					if (result == 1) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {	
								detailsEt2.setText((String) data.get(0).get("bank"));
								detailsEt4.setText((String) data.get(0).get("bankUser"));
								detailsEt3.setText((String) data.get(0).get("bankCard"));
							}
						});
				
					}
				}else{
					dialog.dismiss();
					ToastUtils.show(mContext,"请检查网络连接···");
				}
				
			};
		}.start();
		
	   details_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reread on click, because the values taken at the start of init come before the
				// loaded data arrives.
				name = detailsEt4.getText().toString().trim();//在点击事件里面得到，要不然有bug
				bank = detailsEt2.getText().toString().trim();
				bank_NO = detailsEt3.getText().toString().trim();
				embodyPassword = passwordEmbody.getText().toString().trim();
				if ("".equals(name) || "".equals(bank) || "".equals(bank_NO) || "".equals(embodyPassword)
						|| name == null || bank == null || bank_NO == null || embodyPassword==null) {
					ToastUtils.show(ResetPersonalAccountActivity.this, "输入有误请检查...");
				}else {
					// The card number must pass BankUtils.isBank before a request is built.
					if (BankUtils.isBank(bank_NO) ) {
						final Map<String,String> map=new HashMap<String,String>();
						map.put("token",GzwUtils.getToken(mContext));
						// Form keys sent with the save request, with the fields in data[...] array
						// form.
						map.put("submit", "1");
						map.put("data[bank]", bank);
						map.put("data[bank_user]", name);
						map.put("data[bank_card]", bank_NO);
						map.put("data[bank_pass]", embodyPassword);
						setAccount(name, bank, bank_NO, embodyPassword,map, ResetPersonalAccountActivity.this,
								"https://api.example/weshop/index.php?g=AppInterface&m=Income&a=setAccount");
					}else {
						ToastUtils.show(ResetPersonalAccountActivity.this, "银行卡输入有误，请重新输入...");
					}
				} 
				
			}

		});
	}
	
	public void setAccount(String name,String bank,String bank_NO,String embodyPassword,final Map<String,String> params,final Context context,final String url){
		
		// Repeats the empty checks, then runs the card number through luhmCheck. That call returns
		// the string "true" when the number passes, or a message that is shown as a toast.
		if(name != null && bank != null && bank_NO != null && embodyPassword != null && !name.equals("") && !bank.equals("") && !bank_NO.equals("") && !embodyPassword.equals("")){
			String result = CheckBankCard.luhmCheck(bank_NO);
			LogUtils.loge(TAG, result);
			if(result.equals("true")){
				final RuntCustomProgressDialog dialog=new RuntCustomProgressDialog(context);
				dialog.setMessage("正在保存中···");
				dialog.show();
				new Thread(){
					public void run(){
						String bank_data = GzwHttpUtils.submitPostData(url, params, "utf-8");
						LogUtils.loge(TAG, "bank_data"+bank_data);
						if(bank_data.startsWith("{")){
							dialog.dismiss();
							List<Map<String, Object>> data = GzwParse.setBankparse(bank_data,url);
							// result defaults to 0, so a null parse falls into the failure branch.
							// With msg still null, no toast is shown.
							int result = 0;
							String msg = null;
							if(data != null){
								result = (Integer) data.get(0).get("result");
								msg = (String) data.get(0).get("msg");
								LogUtils.loge(TAG, "msg"+msg);
							}
							
							// On success the server message is shown and the screen closes.
							if (result == 1) {
								ToastUtils.show(context, msg);
								ResetPersonalAccountActivity.this.finish();
							}else{
								if(msg != null){
									final String finalMsg = msg;
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											ToastUtils.show(context, finalMsg);
										}
									});
								}
							}
						}else{
							dialog.dismiss();	
							ToastUtils.show(context, "请检查网络连接···");
							
						}
					}
					
				}.start();
			}else{
				ToastUtils.show(context, result);
			}
		}else{
			ToastUtils.show(context, "您输入的信息不完整!");
		}	
	}

}
