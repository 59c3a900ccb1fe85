/*
 * Shows a web page in a WebView and lets the user pay to reach level 3 by WeChat Pay, by Alipay,
 * or with points. onCreate reads the level, points, level money and trade-password flag from the
 * starting Intent. It then sets up the WebView through initCompent and calls getMemberMoney, which
 * fills listLevelMoney from the server and decides whether the points option is enabled. The three
 * payment checkboxes are kept mutually exclusive, and the finish button's onClick acts on
 * whichever one is checked; each path charges the level-3 price less the current level money. A
 * result code of -9 from any request clears the stored token and password and sends the user to
 * login.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.wxapi.WXPayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLAmbDetailsActivity extends JSLBaseActivity {
    @ViewInject(R.id.my_progress_bar)
    private ProgressBar mProgressBar; 
    @ViewInject(R.id.wv_browser)
    private WebView     mWebView;
    @ViewInject(R.id.btn_finish)
    private Button      btnFinish;
    /**
     * Hidden in onCreate when the incoming level is 3 or more, so users already at that level see
     * no payment choices.
     */
    @ViewInject(R.id.ll_pay_root)
    private LinearLayout llPayRoot;
    /**
     * Point payment checkbox; getMemberMoney makes it visible, and hides noCheck, only when the
     * points cover the gap between the level-2 and level-3 prices.
     */
    @ViewInject(R.id.cb_point_pay)
    private CheckBox    cbPointPay;
    @ViewInject(R.id.cb_alipay_pay1)
    private CheckBox    cbAlipayPay;
    @ViewInject(R.id.cb_wechat_pay1)
    private CheckBox    cbWechatPay;
    private String      url;
    private static final String TAG = "JSLHomeHtmlActivity";
    /*-----------------------友盟分享--------------------------------*/
    @ViewInject(R.id.ll_share_umeng)
    private LinearLayout llShareUmeng;
    private Context mContext=this;
    /**
     * Read once here, but each request below reads the token again from preferences.
     */
    private String  token;
    private String level;
    private String expire;
    /**
     * Trade password flag from the Intent; point payment treats an empty value or "0" as no
     * password set.
     */
    private String dealpassword;
    /**
     * Points as parsed from the "points" extra; expireDouble is this divided by 100, e.g. "12345"
     * gives 123.45, and stays 0.0 when the extra is empty.
     */
    private double expireDo;
	private double expireDouble = 0.0;
	/**
	 * Current level money in hundredths from the "level_money" extra; each payment path divides it
	 * by 100 before subtracting it from the level-3 price.
	 */
	private String levelMoney;
	private Mobile mobile;
	/**
	 * Level prices by index, filled asynchronously by getMemberMoney; index 3 is the level-3
	 * price, so every payment path needs a size above 3 and reports an unknown error until the
	 * response has arrived.
	 */
	private List<Integer> listLevelMoney;
	@ViewInject(R.id.tv_point_bu_zu)
    private TextView tvPointBuZu;
	/**
	 * Gray placeholder shown in place of cbPointPay until getMemberMoney finds enough points.
	 */
	@ViewInject(R.id.cb_point_pay_gray)
	private ImageView noCheck;
    /**
     * Created on each WeChat payment click and used later by the response callback to send the
     * PayReq.
     */
    private IWXAPI api;
    private Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_amb_details);
        JSLStatusBarUtil.setStatusBar(this,R.color.theme_color040000);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        url = getIntent().getStringExtra("url");
        llShareUmeng.setVisibility(View.GONE);
        llShareUmeng.setOnClickListener(this);
        token=JSLPrefUtils.readToken(mContext);
        Intent mIntent = getIntent();
        level = mIntent.getStringExtra("level");
        expire = mIntent.getStringExtra("points");
        dealpassword = mIntent.getStringExtra("dealpassword");
       
        // Parsed only when present; with no points extra, expireDouble stays 0.0, so the point
        // payment balance check fails for any positive amount.
        if(!TextUtils.isEmpty(expire)){
        	expireDo = Double.parseDouble(expire);
        	expireDouble = expireDo/100;
        }
      	levelMoney = mIntent.getStringExtra("level_money");
      	// Compared numerically: "3" or above hides the payment area, while an empty level leaves
      	// it shown.
      	if(!TextUtils.isEmpty(level)){
      		if(Integer.parseInt(level)>=3){//3是大使
  	    		llPayRoot.setVisibility(View.GONE);
      		}
      	}
    	// Created before initCompent so that onPageFinished can call it.
    	mobile = new Mobile();
    	listLevelMoney = new ArrayList<>();
        // initCompent starts loading the page and getMemberMoney then issues the price request;
        // both complete asynchronously after onCreate returns.
        initCompent();
        getMemberMoney();
        btnFinish.setOnClickListener(this);
        // WeChat is the default choice; setChecked runs before the listeners are attached, so it
        // triggers none of them.
        cbWechatPay.setChecked(true);
        // Each listener clears the other two boxes only when its own box becomes checked;
        // unchecking a box leaves none selected, and onClick answers that with a prompt to choose
        // a payment method.
        cbWechatPay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cbAlipayPay.setChecked(false);
					cbPointPay.setChecked(false);
				}
			}
		});
        cbAlipayPay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cbWechatPay.setChecked(false);
					cbPointPay.setChecked(false);
				}
			}
		});
        cbPointPay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cbAlipayPay.setChecked(false);
					cbWechatPay.setChecked(false);
				}
			}
		});
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.btn_finish:
    		// The listeners allow at most one checked box, so the branches below are exclusive.
    		if(cbWechatPay.isChecked()||cbAlipayPay.isChecked()||cbPointPay.isChecked()){
    			if(cbWechatPay.isChecked()){
    				// The API object is created and registered with the app id before the request,
    				// so that the response callback can send the payment request through it.
    				api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    				api.registerApp("YOUR_WECHAT_APP_ID");
    				LayoutInflater inflater = getLayoutInflater();
    				View layout = inflater.inflate(R.layout.a_dialog_ordering,
    						(RelativeLayout) findViewById(R.id.dialog_getordering));

    				// A toast with a custom layout signals that the order is being placed while
    				// the request runs.
    				toast = new Toast(getApplicationContext());
    				toast.setDuration(Toast.LENGTH_SHORT);
    				toast.setView(layout);
    				toast.show();
    				String url = "https://shop.app.example/app/pay/rechange_wallet";
    				String token = JSLPrefUtils.readToken(mContext);
    				RequestParams params = new RequestParams(url);
    				params.addBodyParameter("token", token);
    				params.addQueryStringParameter("pay_type", "wechat");
    				params.addQueryStringParameter("ext", "3");//3是大使
    				// The amount is the level-3 price less the current level money: with prices
    				// [0, 100, 500, 1000] and level_money "50000", 1000 - 500.0 = 500.0, sent as
    				// "500.0".
    				if(listLevelMoney.size()>3){
						Integer thirdLevelMoney = listLevelMoney.get(3);
						double updateMoney = Double.parseDouble(levelMoney)/100;
						double payMoney = thirdLevelMoney-updateMoney;
						params.addQueryStringParameter("money", payMoney+"");
						// Dismissed in onSuccess, onError and onCancelled, so it closes however
						// the request ends.
						final JSLRuntCustomProgressDialog dialog=new JSLRuntCustomProgressDialog(mContext);
	                	dialog.setMessage("数据提交中···");
	                	dialog.show();
    				x.http().post(params,new CommonCallback<String>() {
    					@Override
    					public void onSuccess(String response) {
    						dialog.dismiss();
    						JSLLogUtilsxp.e2(TAG, "GET_WeChat_result"+response);
    						try {
    							JSONObject jsonObject = new JSONObject(response);
    							String msg = jsonObject.getString("msg");
    							int result = jsonObject.getInt("result");
    							if(result==1){
    								JSONObject inObj = jsonObject.getJSONObject("data");
    								// A data object carrying retcode is treated as an error and
    								// its retmsg is shown; otherwise its fields make up the WeChat
    								// PayReq.
    								if (!inObj.has("retcode")) {
    									PayReq req = new PayReq();
    									req.sign = inObj.getString("sign");
    									req.timeStamp = inObj.getString("timestamp");
    									req.packageValue = inObj.getString("package");
    									req.nonceStr = inObj.getString("noncestr");
    									req.partnerId = inObj.getString("partnerid");
    									req.appId = inObj.getString("appid");
    									req.prepayId = inObj.getString("prepayid");
    									req.extData = "app data"; 
    									// sendReq hands the order to WeChat, and
    									// WXPayHelper.getInstance receives the outcome through the
    									// callback; only success leaves this screen for main page
    									// 3.
    									api.sendReq(req);
    									WXPayHelper.getInstance(JSLAmbDetailsActivity.this,
    											new WXPayHelper.WXPayCallBack() {
    												@Override
    												public void cancel() {
    													JSLToastUtils.showToast(mContext, "取消了微信支付");
    												}

    												@Override
    												public void falure(String msg) {
    													JSLToastUtils.showToast(mContext, "支付失败");
    												}

    												@Override
    												public void success() {
    													JSLToastUtils.showToast(mContext, "支付成功");
    													Intent intent=new Intent();
    													intent.setClass(mContext, JSLMainActivity.class);
    													intent.putExtra("page", "3");
    													startActivity(intent);
    													finish();
    												}

    											});
    								}else{
    								Toast.makeText(mContext, "返回错误" + inObj.getString("retmsg"),
    										Toast.LENGTH_SHORT).show();
    								}
    							}else if (result==-9) {
    								// -9 clears the stored password and token and restarts at the
    								// login screen, finishing this activity.
    								JSLToastUtils.showToast(mContext, msg);
    								Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
    								mIntent.putExtra("title", "登录");
    								JSLPrefUtils.writePassword("", mContext);
    								JSLPrefUtils.writeToken("", mContext);
    								mContext.startActivity(mIntent);
    								finish();
    							}else {
    								JSLToastUtils.showToast(mContext, msg);
    							}
    						} catch (Exception e) {
    							// Any exception while reading the response, including a missing
    							// field, ends in the generic error toast.
    							JSLToastUtils.showToast(mContext, "发生未知错误");
    							e.printStackTrace();
    						}
    					}
    					@Override
    					public void onError(Throwable ex, boolean isOnCallback) {
    						JSLToastUtils.showToast(mContext, ex.getMessage());
    						dialog.dismiss();
    					}

    					@Override
    					public void onCancelled(CancelledException cex) 
    					{
    						JSLToastUtils.showToast(mContext, "cancelled");
    						dialog.dismiss();
    					}

    					@Override
    					public void onFinished() 
    					{
    						
    					}});
					}else {
						// Prices not loaded yet or fewer than four, so nothing is sent.
						JSLToastUtils.showToast(mContext, "发生未知错误");
						break;
					}

    			}else if(cbAlipayPay.isChecked()){
    					// Alipay is handled by a separate activity, which gets the same ext value
    					// and computed money as the WeChat request; this screen then finishes.
    					Intent reIntent1 =new Intent(mContext,JSLZXPPayZhifubaoActivity.class);
    					reIntent1.putExtra("title", "支付宝支付");
    					reIntent1.putExtra("type", "ali");
    					reIntent1.putExtra("ext", "3");//3是大使
    					if(listLevelMoney.size()>3){
    						Integer thirdLevelMoney = listLevelMoney.get(3);
    						double updateMoney = Double.parseDouble(levelMoney)/100;
    						double payMoney = thirdLevelMoney-updateMoney;
    						reIntent1.putExtra("money",payMoney+"");
    						startActivity(reIntent1);
    						finish();
    					}else {
							JSLToastUtils.showToast(mContext, "发生未知错误");
							break;
						}
    					
    			}else if (cbPointPay.isChecked()) {
    				// Without a trade password (empty or "0"), the user is sent to set one and the
    				// switch is left before the dialog is built.
    				if(!TextUtils.isEmpty(dealpassword)){
    					if(dealpassword.equals("0")){
    						JSLToastUtils.showToast(mContext, "请先设置交易密码");
    			  			 Intent intent = new Intent();
    			  			 intent.setClass(mContext, JSLSettingPayPassWordMemberActivity.class);
    			  			 intent.putExtra("title", "设置交易密码");
    			  			 startActivity(intent);
    		                break;
    					}
    				}else {
    					JSLToastUtils.showToast(mContext, "请先设置交易密码");
    		  			 Intent intent = new Intent();
    		  			 intent.setClass(mContext, JSLSettingPayPassWordMemberActivity.class);
    		  			 intent.putExtra("title", "设置交易密码");
    		  			 startActivity(intent);
    	                break;
					}
    				// Dialog asking for the trade password; checks happen in the confirm handler,
    				// and the dialog stays open when one fails so the user can retry.
    				LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    				View view = inflater.inflate(R.layout.a_add_pay_point_dialog, null);
    				 final Dialog dialog = new Dialog(mContext,R.style.MyDialogStyle);
    				dialog.setContentView(view);
    				Window dialogWindow = dialog.getWindow();
    				dialogWindow.setGravity(Gravity.CENTER);
    				RelativeLayout qd = (RelativeLayout) view.findViewById(R.id.qd_layout);
    				RelativeLayout qx = (RelativeLayout) view.findViewById(R.id.qx_layout);
    				final EditText payPassword = (EditText) view.findViewById(R.id.et_pay_password);
    				//确定
    				qd.setOnClickListener(new OnClickListener() 
    				{	
    					@Override
    					public void onClick(View v) 
    					{
    						//获取输入的支付密码
    						String payPasswords = payPassword.getText().toString();
    						String url="https://shop.app.example/app/user/userupgrade";
    						String token=JSLPrefUtils.readToken(mContext);
    						RequestParams params=new RequestParams(url);
    						params.addBodyParameter("token", token);
    						params.addQueryStringParameter("level", "3");
    						// Checks run in order: password entered, prices loaded, a positive
    						// amount to pay, then enough points.
    						if(TextUtils.isEmpty(payPasswords)){
    							JSLToastUtils.showToast(mContext, "请输入支付密码");
    						}else {
    						params.addBodyParameter("dealpassword", payPasswords);
    						if(TextUtils.isEmpty(levelMoney)||listLevelMoney.size()<=3){
    							JSLToastUtils.showToast(mContext, "发生未知错误");
    						}else {
    							// value is in the same units as expireDouble: price 1000 and
    							// level_money "50000" give 500.0, which needs expireDouble of at
    							// least 500.0, i.e. a raw points extra of 50000.
    							double updateMoney = Double.parseDouble(levelMoney)/100;
    							Integer baseMoney = listLevelMoney.get(3);
    							double value = baseMoney - updateMoney;
    							// A non-positive value means the current level money already
    							// reaches the level-3 price.
    							if(value>0){
    								if(expireDouble -value>=0){
    									params.addQueryStringParameter("money", value+"");
    									 final JSLRuntCustomProgressDialog progressDialog=new JSLRuntCustomProgressDialog(mContext);
    					                  progressDialog.setMessage("正在加载数据···");
    					                  progressDialog.show();
    								// The upgrade request carries level 3, the password and the
    								// amount; result 1 returns to main page 3.
    								x.http().post(params,new CommonCallback<String>() {
    									@Override
    									public void onSuccess(String result) {
    										progressDialog.dismiss();
    										JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result"+result);
    										try {
    											JSONObject object = new JSONObject(result);
    											int resultcode = object.optInt("result");
    											String msg = object.optString("msg");
    											if(resultcode==1){
    												JSLToastUtils.showToast(mContext, msg);
    												Intent intent=new Intent();
    												intent.setClass(mContext, JSLMainActivity.class);
    												intent.putExtra("page", "3");
    												startActivity(intent);
    												finish();
    											}else if (resultcode==-9) {
    												JSLToastUtils.showToast(mContext, msg);
    												Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
    												mIntent.putExtra("title", "登录");
    												JSLPrefUtils.writePassword("", mContext);
    												JSLPrefUtils.writeToken("", mContext);
    												mContext.startActivity(mIntent);
    												finish();
    											}else {
    												JSLToastUtils.showToast(mContext, msg);
    											}
    										} catch (JSONException e) {
    											e.printStackTrace();
    											JSLToastUtils.showToast(mContext, "发生未知错误");
    										}
    									}

    									@Override
    									public void onError(Throwable ex, boolean isOnCallback) {
    										JSLToastUtils.showToast(mContext, ex.getMessage());
    										progressDialog.dismiss();
    									}
    									@Override
    									public void onCancelled(CancelledException cex) {
    										JSLToastUtils.showToast(mContext, "cancelled");
    										progressDialog.dismiss();
    									}
    									@Override
    									public void onFinished() {
    									}
    								});
    								// The password dialog closes as soon as the request is sent,
    								// while the progress dialog covers the wait.
    								dialog.dismiss();
    								}else {
    									JSLToastUtils.showToast(mContext, "积分不足");
    								}
    							}else {
    								JSLToastUtils.showToast(mContext, "要升级的级别需高于当前等级");
    							}
    						}
    					}

    					}
    				});
    				//取消
    				qx.setOnClickListener(new OnClickListener() 
    				{	
    					@Override
    					public void onClick(View v) 
    					{
    						dialog.dismiss();
    					}
    				});
    				dialog.show();
    			}
    		}else {
    			// No box checked, which the checkbox listeners allow after an uncheck.
    			JSLToastUtils.showToast(mContext, "请选择支付方式");
    			break;
    		}
    	break;
    	// Same as the back key: step back in web history, otherwise close.
    	case R.id.left_btn:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			break;
    	case R.id.ll_share_umeng://友盟分享
    		// Opens the share panel with Sina, QQ and WeChat targets; shareListener reports the
    		// outcome with a toast.
    		new ShareAction(JSLAmbDetailsActivity.this).withText("hello")
    		.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN)
    		.setCallback(shareListener).open();
			break;
		default:
			break;
		}
    
    }
    /**
     * 初始化控件
     */
    private void initCompent(){
    	// JavaScript and DOM storage are on for the loaded page; zoom is off and the page starts
    	// at 100 percent scale.
    	mWebView.getSettings().setJavaScriptEnabled(true);// 是否可以执行js
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);  
		settings.setLoadWithOverviewMode(true);  
		settings.setBuiltInZoomControls(false);// 隐藏缩放按钮
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setInitialScale(100);// 缩放比例
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
		settings.setDomStorageEnabled(true);
		Message msg = new Message();
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true after loading the link in this same WebView keeps every navigation
			// inside the screen.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				JSLLogUtilsxp.e2(TAG, "url"+url);
				JSLLogUtilsxp.e2(TAG, "urltoken"+url+"&token=***");
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each page load, resizes the WebView to its content height through Mobile.
				mobile.onGetWebContentHeight();
			}
			/**
			 * 网络出现问题返回的提示
			 */
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) 
			{
				Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) 
			{
				// The bar hides at 100 and reappears for any lower value, so each new navigation
				// shows it again.
				if (newProgress == 100)
				{
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == mProgressBar.getVisibility())
					{
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) 
			{
				super.onReceivedTitle(view, title);
				// The page title replaces the screen title when it is non-empty.
				if (!TextUtils.isEmpty(title)) { titleText.setText(title); }
			}
		});
		
		mWebView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
			}
		});
		// Keeps the WebView from offering to store form passwords.
		mWebView.getSettings().setSavePassword(false);
    }
  /**
   * Consumes every back key event, down and up, but acts only on the up event: go back in web
   * history, otherwise finish. Other keys go to the default dispatch.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
  	// 覆盖手机返回按钮
  	if (event.getAction() == KeyEvent.ACTION_UP) {
  		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
  			if (mWebView.canGoBack()) {
  				mWebView.goBack();
  			} else {
  				finish();
  			}
  		}
  	}
  	return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
  }
  /*-------------------------------------------友盟分享-------------------------------------------------*/
    private UMShareListener shareListener=new UMShareListener() 
    {
		@Override
		public void onStart(SHARE_MEDIA platform)
		{
			
		}
		@Override
		public void onResult(SHARE_MEDIA platform)
		{
			Toast.makeText(JSLAmbDetailsActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) 
		{
			Toast.makeText(JSLAmbDetailsActivity.this, "失败"+t.getMessage(), Toast.LENGTH_LONG).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform)
		{
			Toast.makeText(JSLAmbDetailsActivity.this, "取消了", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Results are forwarded to the share SDK so it can complete shares that return through an
	 * activity result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Its one method is called from onPageFinished; being a JavascriptInterface method, it may
	 * also run on a non-UI thread, which is why the work is posted.
	 */
	private class Mobile {
		@JavascriptInterface
		public void onGetWebContentHeight() {
			// View.post runs the measurement and layout change on the UI thread.
			mWebView.post(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					// measure(0, 0) passes unspecified specs, so the height is not limited by the
					// screen; that height then becomes a fixed height in new RelativeLayout
					// parameters.
					mWebView.measure(0, 0);
					int measuredHeight = mWebView.getMeasuredHeight();
					JSLLogUtilsxp.e2(TAG, "measuredHeight:"+measuredHeight);
					RelativeLayout.LayoutParams layoutParams = new LayoutParams(
							LayoutParams.MATCH_PARENT, measuredHeight);
					mWebView.setLayoutParams(layoutParams);
				}
			});
		}
	}
	/**
	 * Posts the token to fetch level prices, appends them to listLevelMoney, and enables or blocks
	 * point payment from the gap between the level-2 and level-3 prices.
	 */
	private void getMemberMoney() {
		String token = JSLPrefUtils.readToken(mContext);
		RequestParams params = new RequestParams("https://shop.app.example/app/user/get_level_money");
		params.addBodyParameter("token", token);
		 final JSLRuntCustomProgressDialog dialog=new JSLRuntCustomProgressDialog(mContext);
		                  dialog.setMessage("正在加载数据···");
		                  dialog.show();
		x.http().post(params,new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				JSLLogUtilsxp.e2(TAG, "GET_LEVEL_MONEY_result"+result);
				try {
					JSONObject object = new JSONObject(result);
					int resultcode = object.optInt("result");
					String msg = object.optString("msg");
					if(resultcode==1){
						JSONArray jsonArray = object.optJSONArray("data");
						if(jsonArray!=null){
							if(jsonArray.length()>0){
								for (int i = 0; i < jsonArray.length(); i++) {
									// Entries are appended and never cleared; each must be a JSON
									// integer.
									Integer money = (Integer) jsonArray.get(i);
									listLevelMoney.add(money);
								}
							}
							if(listLevelMoney.size()>3){
								Integer secondLevelMoney = listLevelMoney.get(2 );
								Integer thirdLevelMoney = listLevelMoney.get(3 );
								Integer difference = thirdLevelMoney - secondLevelMoney;
								// The gap is compared with points divided by 100: prices 500 and
								// 1000 give 500, and with points 40000 (400.0), 500 - 400.0 > 0,
								// so the shortage text shows and cbPointPay keeps its earlier
								// state.
								if(difference-expireDouble>0){
									tvPointBuZu.setVisibility(View.VISIBLE);
								}else {
									cbPointPay.setVisibility(View.VISIBLE);
									noCheck.setVisibility(View.GONE);
									tvPointBuZu.setVisibility(View.GONE);
								}
							}
						}
					}else if (resultcode==-9) {
						JSLToastUtils.showToast(mContext, msg);
						Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
						mIntent.putExtra("title", "登录");
						JSLPrefUtils.writePassword("", mContext);
						JSLPrefUtils.writeToken("", mContext);
						mContext.startActivity(mIntent);
						finish();
					}else {
						JSLToastUtils.showToast(mContext, msg);
					}
				} catch (JSONException e) {
					// JSON errors are only logged; the dialog was already dismissed.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				JSLToastUtils.showToast(mContext, ex.getMessage());
				dialog.dismiss();
			}
			@Override
			public void onCancelled(CancelledException cex) {
				JSLToastUtils.showToast(mContext, "cancelled");
				dialog.dismiss();
			}
			@Override
			public void onFinished() {
			}
		});
	
	}
}
