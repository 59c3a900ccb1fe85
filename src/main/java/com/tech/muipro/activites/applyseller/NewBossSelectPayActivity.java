/*
 * Lets the user pay the supplier application fee by one of two methods; onClick handles both and
 * sends the login token and the type extra as request parameters. The first option GETs a payment
 * URI from the server, hands it to the browser or another app as an intent, and closes. The second
 * posts for a prepaid order, builds a WeChat PayReq from the nested JSON reply, sends it through
 * IWXAPI, and moves to ZXPAuditingActivity when WXPayHelper reports success. Server or parse
 * failures only show toasts and leave the screen open.
 */
package com.tech.muipro.activites.applyseller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.wxapi.WXPayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请供货商选择支付方式
 */
public class NewBossSelectPayActivity extends BaseActivity {
	private Button appay_btn;
	private IWXAPI api;
	private Toast toast;
	private static final String TAG = "PayWeChatActivity";

	private String typeExtra;

	@ViewInject(R.id.rl_boss_zhifubao_pay)
	private RelativeLayout zhifubaoPay;
	@ViewInject(R.id.rl_boss_wechat_pay)
	private RelativeLayout wechatPay;

	public static String ALIPAY_JSON_DATA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_boss_apply_pay);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);

		// typeExtra is read once here and sent unchanged as the type parameter of both payment
		// requests.
		typeExtra = getIntent().getStringExtra("type");

		// Both rows route to this activity's own onClick, which switches on the view id.
		zhifubaoPay.setOnClickListener(this);
		wechatPay.setOnClickListener(this);

		View viewById = findViewById(R.id.select_pay_title);
		LinearLayout select_pay_title = (LinearLayout) viewById.findViewById(R.id.left_btn);

		select_pay_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_boss_zhifubao_pay:
			// 支付宝支付
			String url = "https://shop.example/weshop/index.php?s=AppInterface/Supply/pay_api";
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GzwUtils.getToken(mContext));
			params.put("type", typeExtra);

			// The reply is expected to be an object whose data field is an object holding a data
			// string, and that string is the payment URI.
			OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					// 数据请求失败
					ToastUtils.show(mContext, "数据请求失败." + e.getMessage());
				}

				@Override
				public void onResponse(String response, int i) {
						try {
							if (response.length() > 0) {
								JSONObject object1 = new JSONObject(response);

								// optJSONObject returns null when data is missing or is not an
								// object; the exception that follows is caught by the outer
								// handler, which shows the server error toast.
								JSONObject object2 = object1.optJSONObject("data");
								String data2 = object2.getString("data");

								ToastUtils.showToast(mContext, "会在浏览器中跳转支付宝,请放心支付");

								Uri.parse(data2);
								
								Intent intent = null;
								try {
									// URI_INTENT_SCHEME parses an intent: URI into a full Intent.
									// Clearing the component and selector and adding BROWSABLE
									// limits it to activities that accept browsable links, not a
									// named target.
									intent = Intent.parseUri(data2, Intent.URI_INTENT_SCHEME);
									intent.addCategory("android.intent.category.BROWSABLE");
									intent.setComponent(null);
									intent.setSelector(null);
									startActivity(intent);
									// The pay screen finishes once the intent starts, so returning
									// from the payment does not land here.
									NewBossSelectPayActivity.this.finish();
								} catch (URISyntaxException e) {
									e.printStackTrace();
									ToastUtils.show(NewBossSelectPayActivity.this, "服务器请求错误");
								}
							} else {
								ToastUtils.show(NewBossSelectPayActivity.this, "服务器请求错误");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(NewBossSelectPayActivity.this, "服务器请求错误");
						}
					
				}
			});

			break;

		case R.id.rl_boss_wechat_pay:

			// The API is created and registered with the same app id on every tap, before the
			// request, and the later sendReq uses this instance.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");

			LayoutInflater inflater = getLayoutInflater();
			// A custom inflated layout is shown as a short toast to signal that the order is being
			// placed.
			View layout = inflater.inflate(R.layout.dialog_ordering, (RelativeLayout) findViewById(R.id.dialog_getordering));
			toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();

			// With no network the waiting toast still shows, but no request is made.
			if (NetWorkUtils.isNetWork(mContext)) {
				try {
					String urlWechat = "https://shop.example/weshop/index.php?s=/AppInterface/Supply/pay_wechat";
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("token", GzwUtils.getToken(mContext));
					params1.put("type", typeExtra);
					params1.put("appType", APPTYPE);
					AUtils.post(urlWechat, params1, new AUtils.Callback() {
						@Override
						public void response(String urlWechat, byte[] bytes) {
							try {
								String jsonData = new String(bytes, "utf-8");
								LogUtilsxp.e2(TAG, "jsonData--------xp" + jsonData);


								if (jsonData.length() > 0) {

									JSONObject object = new JSONObject(jsonData);
									String data 	= object.getString("data");
									// The reply nests JSON inside strings: data holds a JSON
									// string whose own data field is a further JSON string with
									// the pay parameters, so parsing happens three times.
									String data1 = new JSONObject(data).getString("data");
									JSONObject jsonObject = new JSONObject(data1);

									// A retcode key marks an error reply, and its retmsg is shown
									// instead of starting payment.
									if (!jsonObject.has("retcode")) {

									PayReq req = new PayReq();
									String sign = jsonObject.getString("sign");
									String timestamp = jsonObject.getString("timestamp");
									String packageValue = jsonObject.getString("package");
									String noncestr = jsonObject.getString("noncestr");
									String partnerid = jsonObject.getString("partnerid");
									req.appId = jsonObject.getString("appid");

									req.sign = sign;
									req.timeStamp = timestamp;
									req.packageValue = packageValue;
									req.nonceStr = noncestr;
									req.partnerId = partnerid;
									req.prepayId = jsonObject.getString("prepayid");
									req.extData = "app data";
									// Every PayReq field comes from the server reply except
									// extData, which is a fixed string.
									api.sendReq(req);

									// 获取微信支付回馈
									WXPayHelper.getInstance(NewBossSelectPayActivity.this, new WXPayHelper.WXPayCallBack() {
//										支付成功回调
										@Override
										public void success() {
											ToastUtils.showToast(mContext, "支付成功");
											
											// 跳转到审核页面
											Intent intent = new Intent(NewBossSelectPayActivity.this,ZXPAuditingActivity.class);
											intent.putExtra("title", "审核中");
											startActivity(intent);
											finish();
											
											
										}
//										支付取消回调
										@Override
										public void cancel() {
											ToastUtils.showToast(mContext, "取消了微信支付");
										}
//										支付失败回调
										@Override
										public void falure(String message) {
											ToastUtils.showToast(mContext, "支付失败");

										}
									});

								} else {
									Toast.makeText(NewBossSelectPayActivity.this, "返回错误" + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(NewBossSelectPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(NewBossSelectPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
						}
						}

						@Override
						public boolean isCanncel(String arg0) {
							return false;
						}
					});
				} catch (Exception e) {

				}

			}

			break;

		}
	}

}
