/*
 * Offers Alipay and WeChat Pay for the amount received as the "price" extra, with the activity
 * itself as the click listener for both rows. Alipay just forwards the amount to the Alipay screen
 * with type "0". WeChat requests a prepay order from the same recharge endpoint with payType "1",
 * builds a PayReq from the reply and sends it through the WeChat API. The WeChat result comes back
 * through WXPayHelper callbacks, and success returns to the standard recharge screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 支付方式选择
 */

public class ZXPRechargeSelectPayActivity extends BaseActivity {
	/**
	 * The amount string from the previous screen, sent unchanged as "money" in both payment paths.
	 * It may be a preset such as "1000" or a typed custom value.
	 */
	private String price ;
	@ViewInject(R.id.rl_boss_wechat_pay)
	private RelativeLayout wechatPay;
	@ViewInject(R.id.rl_boss_zhifubao_pay)
	private RelativeLayout zhifubaoPay;
	private static final String TAG="ZXPPayWeChatActivity";
	/**
	 * Created and registered on each WeChat tap. The response callback later sends the PayReq
	 * through this same instance.
	 */
	private IWXAPI api;
	private String typeExtra;
	private Button appay_btn;

	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_select_pay);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		price = getIntent().getStringExtra("price");
		zhifubaoPay.setOnClickListener(this);
		wechatPay.setOnClickListener(this);


		View select_pay_title = findViewById(R.id.select_pay_title);
		// The back button sits inside the included title layout, so it is looked up within that
		// view rather than the whole window.
		LinearLayout select_pay_title1 = (LinearLayout) select_pay_title.findViewById(R.id.left_btn);

		select_pay_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_boss_zhifubao_pay:
				Intent reIntent = new Intent( this,ZXPPayZhifubaoActivity.class );
				reIntent.putExtra("title", "支付宝支付");
				reIntent.putExtra("type", "0");
				reIntent.putExtra("money",price);
				startActivity(reIntent);
				// This screen closes once Alipay is chosen, so backing out of the Alipay screen
				// skips it.
				finish();

				break;

			case  R.id.rl_boss_wechat_pay:

				api= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID");
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.dialog_ordering,
						(RelativeLayout)findViewById(R.id.dialog_getordering));

				// A short toast showing the inflated ordering layout serves as the progress
				// indicator while the order request runs. It is not dismissed explicitly.
				toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();


				// With no network, nothing is requested and the tap only shows the toast.
				if (NetWorkUtils.isNetWork(mContext)) {

					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token",GzwUtils.getToken(mContext));
						params.put("payType","1");
						params.put("appType", APPTYPE);
						params.put("money", price);
						String url="https://api.example/weshop/index.php?s=/AppInterface/Spread/spread_recharge_pay";

						OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								ToastUtils.show(mContext, "数据请求失败");
							}

							@Override
							public void onResponse(String response, int id) {
								try {
									LogUtilsxp.e2(TAG, "response:" + response);
									if(response.length()>0){
										JSONObject result = new JSONObject(response);
										String msg = result.getString("msg");
										// The reply must carry "result" 1; any other value shows
										// the server's "msg". A "data" object without a "retcode"
										// key is treated as a prepay order. Otherwise its "retmsg"
										// is shown as an error.
										int status=result.getInt("result");
                                        if(status==1){
                                        JSONObject inObj = result.getJSONObject("data");
                                        if (!inObj.has("retcode")) {
                                            // Each field is copied from the server's lowercase
                                            // keys into the matching PayReq property. A missing
                                            // key throws, and the outer catch shows a
                                            // request-error toast.
                                            PayReq req = new PayReq();
                                            req.sign = inObj.getString("sign");
                                            req.timeStamp = inObj.getString("timestamp");
                                            req.packageValue = inObj.getString("package");
                                            req.nonceStr = inObj.getString("noncestr");
                                            req.partnerId = inObj.getString("partnerid");
                                            req.appId = inObj.getString("appid");
                                            req.prepayId = inObj.getString("prepayid");
                                            req.extData = "app data";
                                            api.sendReq(req);
                                            // 注册支付结果回调
                                            WXPayHelper.getInstance(ZXPRechargeSelectPayActivity.this, new WXPayHelper.WXPayCallBack() {
                                                @Override
                                                public void success() {
                                                    ToastUtils.showToast(mContext, "支付成功");
                                                    startMainActivity();
                                                }

                                                @Override
                                                public void cancel() {
                                                    ToastUtils.showToast(mContext, "取消了微信支付");

                                                }

                                                @Override
                                                public void falure(String msg) {
                                                    ToastUtils.showToast(mContext, "支付失败");
                                                }
                                            });
                                        } else
                                            Toast.makeText(ZXPRechargeSelectPayActivity.this, "返回错误" + inObj.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                    } else{
                                        ToastUtils.showToast(mContext, msg);
                                    }
									}else{
										Toast.makeText(ZXPRechargeSelectPayActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();

									}

									} catch (Exception e) {
										e.printStackTrace();
										ToastUtils.showToast(mContext, "服务器请求错误");
									}
								}
							});


						}catch (Exception e1){

					}
				}
				break;

		}
	}

	/**
	 * Opens the standard recharge screen and closes this one. That screen reloads its figures in
	 * onNewIntent when an existing instance receives the intent.
	 */
	private void startMainActivity() {
		startActivity(new Intent(this, ZXPStandardRechargeActivity.class));
		finish();
	}
}
