/*
 * Requests an Alipay payment URL from the server, using the amount and pay type from the launching
 * intent. It then hands that URL to a browsable activity and closes itself. The request runs
 * asynchronously on creation. Errors and empty or malformed replies only show a toast and leave
 * the screen open.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 支付宝支付
 */

public class ZXPPayZhifubaoActivity extends BaseActivity {
	public static String ALIPAY_JSON_DATA;
	private final static String TAG = "ZXPPayZhifubaoActivity";

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	private int mResult;

	private static final String PAY_OK = "1";
	private static final String PAY_FAILED = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_zhifubao);
		setTitleBar(TITLE_NORMAL);
		// Both extras come from the payment-method screen, which sends type "0" and the chosen
		// amount under "money".
		String type_id = getIntent().getStringExtra("type");
		String money = getIntent().getStringExtra("money");

		String url="https://api.example/weshop/index.php?s=/AppInterface/Spread/spread_recharge_pay";

		Map<String, String> params = new HashMap<String, String>();

		params.put("token",GzwUtils.getToken(mContext));
		params.put("payType",type_id);
		params.put("appType",APPTYPE);
		params.put("money",money);


		OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.show(mContext, "数据请求失败." + e.getMessage());
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					if(response.length()>0){
						JSONObject obj1=new JSONObject(response);
						JSONObject data=obj1.optJSONObject("data");
						// The URL is the "data" string nested inside the top-level "data" object.
						// If any level is missing, an exception is thrown and caught below.
						String aliurl=data.getString("data");
						ToastUtils.showToast(mContext,"会在浏览器中跳转支付宝,请放心支付");

						Uri.parse(aliurl);
						// 以浏览器方式打开服务端返回的支付地址
						Intent intent = Intent.parseUri(aliurl,Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);

						startActivity(intent);
						// Finishing right after the launch means returning from the browser does
						// not land back on this screen.
						finish();
					}else{
						ToastUtils.show(ZXPPayZhifubaoActivity.this,"服务器请求错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(ZXPPayZhifubaoActivity.this,"服务器请求错误");
				}
			}
		});

	}


	private void startMainActivity() {
		startActivity(new Intent(this, ZXPStandardRechargeActivity.class));
		finish();
	}

}
