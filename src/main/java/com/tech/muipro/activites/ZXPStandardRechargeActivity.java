/*
 * Loads the account's promotion summary from the spreadIndex endpoint and fills nine text views
 * with it, showing a progress dialog until the reply arrives. The parsed balance is kept in
 * totalPrice and cached through SPUtil. The set-goods button opens the goods screen only when that
 * balance is positive; otherwise a notice dialog says the balance is too low. A second button
 * opens the add-amount screen. onNewIntent repeats the load so the figures refresh when this
 * screen receives a new intent.
 */
package com.tech.muipro.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.AXPStandardGoodsLine;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通商品推广
 */

public class ZXPStandardRechargeActivity extends BaseActivity {
	private static final String TAG = "ZXPStandardRechargeActivity";

	@ViewInject(R.id.zhye_standard)
	private TextView zhye_standard;//账户余额
	@ViewInject(R.id.tgfy_standard)
	private TextView tgfy_standard;//推广费用
	@ViewInject(R.id.cjje_standard)
	private TextView cjje_standard;//成交金额
	@ViewInject(R.id.llzs_standard)
	private TextView llzs_standard;//浏览总数
	@ViewInject(R.id.fkjl_standard)
	private TextView fkjl_standard;//访客记录
	@ViewInject(R.id.cjdd_standard)
	private TextView cjdd_standard;//成交订单
	@ViewInject(R.id.scsp_standard)
	private TextView scsp_standard;//上传商品
	@ViewInject(R.id.tgsp_standard)
	private TextView tgsp_standard;//推广商品
	@ViewInject(R.id.zhl_standard)
	private TextView zhl_standard;//综合率
	@ViewInject(R.id.btn_set_layout)
	private Button btnSet;
	@ViewInject(R.id.ll_go_add_price)
	private LinearLayout addPrice;
	private RuntCustomProgressDialog dialog;

    private AXPStandardGoodsLine onePager;
	/**
	 * Stays 0.0 until a successful load, so the set-goods button is refused before the data
	 * arrives or if loading fails.
	 */
	private Double totalPrice = 0.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxpstandard_recharge);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		dialog = new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在加载中...");
		// Shown before the request starts. Both callbacks dismiss it first, whatever the outcome.
		dialog.show();
		loadSpreadIndex();

		//上货
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, a balance of "12.5" gives 12.5 and opens the reset screen, while
				// "0.00" gives 0.0 and shows the dialog instead.
				if(totalPrice > 0.0){
					Intent intent = new Intent(BaseActivity.mContext, ZXPStandardResetActivity.class);
					intent.putExtra("title", "自营商品");
					startActivity(intent);
				}else{
					new PointOutDialog(mContext,"提示","账户余额不足,无法设置商品").settingBtn(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}

			}
		});


		//添加金额
		addPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BaseActivity.mContext, ZXPGoAddPriceActivity.class);
				intent.putExtra("title", "自营商品");
				startActivity(intent);
			}
		});


	}








	private void loadSpreadIndex() {
		String url="https://api.example/weshop/index.php?s=/AppInterface/Spread/spreadIndex";
		Map<String, String> params = new HashMap<String, String>();
		// Only the stored token is sent, so the token alone selects whose figures the server
		// returns.
		params.put("token",GzwUtils.getToken(mContext));



		OkHttpUtils.get().params(params)
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						dialog.dismiss();
						ToastUtils.show(mContext, "数据请求失败");

					}
					@Override
					public void onResponse(String response, int id) {
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(response);
							int result = object.optInt("result");
							String msg = object.optString("msg");
							// Any result other than 1 leaves the views and totalPrice as they were
							// and shows nothing.
							if (result == 1) {
								JSONObject jsonObject = object.optJSONObject("data");
								String balance = jsonObject.optString("balance");//余额

								// The balance string is parsed once for the button check. The raw
								// string is also cached under the key "balancePrice".
								totalPrice = Double.parseDouble(balance);
								SPUtil.writeCacheDate("balancePrice",balance,mContext);
								String spreadFee = jsonObject.optString("spreadFee");//推广费用
								String amount = jsonObject.optString("amount");//成交金额
								String pV = jsonObject.optString("PV");//浏览总数
								String uV = jsonObject.optString("UV");//访客记录
								String orderNum = jsonObject.optString("orderNum");//成交订单
								String itemSum = jsonObject.optString("itemSum");//上传商品
								String spreadNum = jsonObject.optString("spreadNum");//推广商品
								String takeRates = jsonObject.optString("takeRates");//综合率



								zhye_standard.setText(balance);
								tgfy_standard.setText(spreadFee);
								cjje_standard.setText(amount);
								llzs_standard.setText(pV);
								fkjl_standard.setText(uV);
								cjdd_standard.setText(orderNum);
								scsp_standard.setText(itemSum);
								tgsp_standard.setText(spreadNum);
								// The rate is shown with a percent sign appended, so "3.2" becomes
								// "3.2%".
								zhl_standard.setText(takeRates+"%");


							}


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Refetches the summary without showing the progress dialog again.
		loadSpreadIndex();
	}
}
