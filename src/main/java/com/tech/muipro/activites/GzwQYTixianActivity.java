/*
 * Runs the withdrawal screen for the company account. onCreate fetches the shop's bank details and
 * withdrawable amount on a background thread and shows them through the main-thread handler. The
 * apply button calls applyTXPort, which requires an amount and a password, parses the amount, and
 * only requests amounts of 2 or more. It posts the withdrawal with the displayed card number. On
 * success it opens MyIncomeActivity, posts CloseIncomeEvent and finishes. The params and dialog
 * fields are shared between applyTXPort and the worker thread it starts.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.GzwExtractBaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.eventbus.Event;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现界面
 */
public class GzwQYTixianActivity extends GzwExtractBaseActivity {
	/**
	 * 输入提现金额
	 */
	private EditText tixian_money;

	/**
	 * 输入提现密码
	 */
	private EditText tixian_password;

	/**
	 * 申请提现按钮
	 */
	private Button apply_tixian;

	/**
	 * 可提现金额
	 */
	private TextView tixian_can_carry;
	/**
	 * 开户行
	 */
	private TextView tixian_bank;
	/**
	 * 户名
	 */
	private TextView tixian_qy_name;
	/**
	 * 银行卡号
	 */
	private TextView tixian_qy_bankNo;
	/**
	 * 银行类型
	 */
	private String bank_type;
	
	/**
	 * Created on the main thread when the activity is built, so every Runnable posted to it runs
	 * on the UI thread; both network replies come back through it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Reassigned on each valid click. The worker thread reads this field when it runs rather than
	 * taking its own copy.
	 */
	private Map<String, String> params;
	
	private RuntCustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gzw_tixian_account);

		// 加载标题
		setTitleBar(TITLE_NORMAL);
		
		setTixianView(ZFB_VIEW);

		// 初始化控件
		tixian_money = (EditText) findViewById(R.id.tixian_money);
		tixian_password = (EditText) findViewById(R.id.tixian_password);
		tixian_can_carry = (TextView) findViewById(R.id.tixian_can_carry);
		tixian_bank = (TextView) findViewById(R.id.tixian_bank);
		tixian_qy_name = (TextView) findViewById(R.id.tixian_qy_name);
		tixian_qy_bankNo = (TextView) findViewById(R.id.tixian_qy_bankNo);
		
		// This local map is separate from the params field and carries only the token for the
		// bank-info request.
		Map<String,String> params = new HashMap<String,String>();
		params.put("token", GzwUtils.getToken(mContext));

		// 显示账户可以提现的金额
		new Thread()
		{
			@Override
			public void run() {
				// The blocking POST runs on the worker thread, and its result is handed to the
				// handler for UI work.
				final String bankInfor = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo", params, "utf-8");
				handler.post(new Runnable() {
				@Override
				public void run() {
				if(bankInfor.startsWith("{"))
				{
					final List<Map<String,Object>> data = GzwParse.getBankInforParse(bankInfor);
					int result = (Integer) data.get(0).get("result");
					String msg = (String) data.get(0).get("msg");
					if(result == 1)
					{
						// This code already runs on the UI thread, so the nested post only queues
						// the view updates. The toast below is therefore shown before the texts
						// are filled.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// The values are cast to String, so the parser must have produced
								// strings under totalWithdrawal, bank, bankUser and bankCard.
								tixian_can_carry.setText((String)data.get(0).get("totalWithdrawal"));
								tixian_bank.setText((String) data.get(0).get("bank"));
								tixian_qy_name.setText((String) data.get(0).get("bankUser"));
								tixian_qy_bankNo.setText((String) data.get(0).get("bankCard"));
							}
						});
					
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
				}
				}
				});
			}
		}.start();

		/**
		 * 点击提交信息（连接服务器，将提取的数据传入服务器）
		 */
		apply_tixian = (Button) findViewById(R.id.apply_tixian);
		apply_tixian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				applyTXPort(); 
			}
		});
	}
	
	/**
	 * Reads the password, amount and card number, then checks them in order: empty amount, empty
	 * password, unparsable amount, amount below 2. Each failure shows its own toast and sends
	 * nothing.
	 */
	public void applyTXPort()
	{
		String tx_password = tixian_password.getText().toString();
		String money = tixian_money.getText().toString();
		// The card number comes from the label filled by the bank-info request, so it stays empty
		// until that request succeeds.
		String bank_no = tixian_qy_bankNo.getText().toString();
		// 如果对信息没有填写完整的话就跳出Toast提示
		if(money.equals("")||money==null)
		{
			Toast.makeText(mContext, "请输入提现金额!", Toast.LENGTH_LONG).show();
		}
		else if(tx_password.equals("")||tx_password==null)
		{
			Toast.makeText(mContext, "请输入提现密码!", Toast.LENGTH_LONG).show();
		}
		// 如果提现金额小于2则无法提现
		else
		{
			// Non-numeric text such as "abc" or "1.2.3" is rejected here with the amount prompt
			// and returns before any dialog is shown.
			double compare_money;
			try {
				compare_money = Double.valueOf(money);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请输入提现金额!", Toast.LENGTH_LONG).show();
				return;
			}
			// 往服务器发送提现网络请求
			// 上传数据的参数设置
			params = new HashMap<String, String>();
			params.put("token", GzwUtils.getToken(mContext));
			params.put("bankPass", tx_password);
			params.put("money", money);
			params.put("bankCard", bank_no);//银行卡号
			// 加载数据框
			dialog = new RuntCustomProgressDialog(
					mContext);
			dialog.setMessage("正在提取中···");
			dialog.show();
			// 判断输入是否完整
			if (tx_password == null || tx_password.equals("") || money == null
					|| money.equals("") ) 
			{
				dialog.dismiss();
				Toast.makeText(mContext, "您可能忘记输入某一项",
						Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				// The amount is compared as a double, but the typed text is what gets sent. For
				// example, "1.99" is refused, while "2" or "2.000" passes and is posted verbatim.
				if(compare_money >= 2)
				{
					// 连接服务器将数据上传
					new Thread() {
						@Override
						public void run() {
							final String get_money = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=bankWithdrawal",
									params, "utf-8");
							handler.post(new Runnable() {
							@Override
							public void run() {
							if (get_money.startsWith("{")) {
								dialog.dismiss();
								List<Map<String, Object>> data = GzwParse
										.parse(get_money);
								int result = (Integer) data.get(0).get("result");
								String msg = (String) data.get(0).get("msg");
								if (result == 1) {
									Toast.makeText(mContext, "提现成功，请等待审核", Toast.LENGTH_SHORT).show();
									// 刷新我的收入界面
									Intent intent = new Intent(mContext,MyIncomeActivity.class);
									intent.putExtra("title", "我的收入");
									startActivity(intent);
									// The event goes to the default EventBus after
									// MyIncomeActivity has been started and before this screen
									// finishes.
									EventBus.getDefault().post(new Event.CloseIncomeEvent());
									finish();
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								dialog.dismiss();
								Toast.makeText(mContext, "请检查网络连接···",
										Toast.LENGTH_SHORT).show();
							}
							}
							});
						}
					}.start();
				}
				else{
					// For amounts below 2 the dialog that was just shown is closed at once.
					dialog.dismiss();
					Toast.makeText(mContext, "提现金额不能少于2元", Toast.LENGTH_SHORT).show();
				}
			
			}
		}
	}
	
	
	
}
