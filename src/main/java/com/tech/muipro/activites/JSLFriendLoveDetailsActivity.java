/*
 * Shows a web page passed in by the caller and, beneath it, a panel for paying to move the member
 * up to level 1 by WeChat, Alipay or points. onCreate reads the member's level, points and
 * trade-password flag from the intent, loads the page and asks the server for the price list per
 * level. The entry at index 1 of that list drives all three payment paths and decides whether the
 * points option is offered. WeChat asks the server for a prepay order and passes it to the WeChat
 * SDK, Alipay hands off to another activity, and points posts an upgrade once the trade password
 * is entered. In every server call here a result code of -9 clears the stored token and password
 * and opens the login screen.
 */
package com.tech.muipro.activites;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fields marked ViewInject stay null until x.view().inject(this) runs in onCreate, so no code may
 * touch them before that call.
 */
public class JSLFriendLoveDetailsActivity extends JSLBaseActivity {
    @ViewInject(R.id.wv_browser)
    private WebView mWebView;
    @ViewInject(R.id.my_progress_bar)
    private ProgressBar mProgressBar;
    /**
     * The activity is its own context for prefs, toasts, dialogs and intents.
     */
    private Context mContext = this;
    /**
     * Created in onCreate before initCompent, because the onPageFinished callback set up there
     * calls it.
     */
    private Mobile mobile;
    private static final String TAG = "JSLHomeHtmlActivity";
    /**
     * Taken from the "url" extra and loaded once by initCompent; a null extra reaches loadUrl
     * unchanged.
     */
    private String url;
    /**
     * Created anew on each WeChat pay click and read later by the response callback, so a second
     * click replaces the instance the first callback uses.
     */
    private IWXAPI api;
    private Toast toast;
    @ViewInject(R.id.ll_share_umeng)
    private LinearLayout llShareUmeng;

    @ViewInject(R.id.btn_finish)
    private Button btnFinish;
    //微信
    @ViewInject(R.id.cb_wechat_pay1)
    private CheckBox cbWechatPay;
    //支付宝
    @ViewInject(R.id.cb_alipay_pay1)
    private CheckBox cbAlipayPay;
    //积分
    @ViewInject(R.id.cb_point_pay)
    private CheckBox cbPointPay;
    @ViewInject(R.id.ll_pay_root)
    private LinearLayout llPayRoot;
    /**
     * Only a copy; every request re-reads the stored token, so this field is not what is sent.
     */
    private String token;
    /**
     * Numeric string from the intent; 1 or more hides the payment panel.
     */
    private String level;
    //会员价格
    private String levelMoney;
    /**
     * Prices per level, appended in the order the get_level_money response gives them; only index
     * 1, the price for level 1, is read. It stays empty until that request succeeds.
     */
    private List<Integer> listLevelMoney;
    //会员积分
    private String expire;
    //灰色图标
    @ViewInject(R.id.cb_point_pay_gray)
    private ImageView noCheck;
    //积分不足
    @ViewInject(R.id.tv_point_bu_zu)
    private TextView tvPointBuZu;
    //交易密码
    private String dealpassword;
    /**
     * Points divided by 100 so they compare with the prices; stays 0 when the intent carries no
     * points, so any positive price counts as unaffordable.
     */
    private double expireDouble = 0;
    /**
     * Points exactly as parsed from the intent, before scaling.
     */
    private double expireDo;

    /**
     * The order here matters: views are injected before use, intent values are read before the
     * first comparisons, and mobile and listLevelMoney exist before initCompent and getMemberMoney
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_friend_love_details);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_color040000);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        url = getIntent().getStringExtra("url");
        llShareUmeng.setVisibility(View.GONE);
        llShareUmeng.setOnClickListener(this);
        // Read once here; the requests below read it again themselves.
        token = JSLPrefUtils.readToken(mContext);
        Intent mIntent = getIntent();
        level = mIntent.getStringExtra("level");
        expire = mIntent.getStringExtra("points");
        dealpassword = mIntent.getStringExtra("dealpassword");

        // An empty or missing points extra leaves expireDouble at 0; a non-numeric one throws
        // NumberFormatException and stops onCreate.
        if (!TextUtils.isEmpty(expire)) {

            expireDo = Double
                    .parseDouble(expire);
            // For example, points "2500" gives expireDo 2500.0 and expireDouble 25.0.
            expireDouble = expireDo / 100;

        }
        levelMoney = mIntent.getStringExtra("level_money");
        // Level "0" keeps the panel; "2" hides it; a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(level)) {
            int i = Integer.parseInt(level);
            if (i >= 1) {
                llPayRoot.setVisibility(View.GONE);
            }
        }

        mobile = new Mobile();
        listLevelMoney = new ArrayList<>();

        // The page starts loading before the price request is sent; the two finish independently.
        initCompent();
        // Asynchronous, so listLevelMoney can still be empty when the user first taps pay.
        getMemberMoney();
        btnFinish.setOnClickListener(this);
        // WeChat is checked before any listener is attached, so this default fires none of them.
        cbWechatPay.setChecked(true);
        // The three listeners make the boxes behave like a radio group: checking one unchecks the
        // other two. Unchecking does nothing, so all three can end up unchecked, a case handled on
        // pay click.
        cbWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbAlipayPay.setChecked(false);
                    cbPointPay.setChecked(false);
                }
            }
        });

        // Same rule as the WeChat box: checking Alipay clears the other two.
        cbAlipayPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbWechatPay.setChecked(false);
                    cbPointPay.setChecked(false);
                }
            }
        });
        // Checking points clears WeChat and Alipay.
        cbPointPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbAlipayPay.setChecked(false);
                    cbWechatPay.setChecked(false);
                }
            }
        });
    }

    /**
     * Handles the title bar's back button, the share entry and the pay button, keyed on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps back through the page history first and closes the screen only once there is
            // none left.
            case R.id.left_btn:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            // Opens the share panel offering three platforms; results arrive in shareListener.
            case R.id.ll_share_umeng:
                //分享
                new ShareAction(JSLFriendLoveDetailsActivity.this).withText("hello")
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .open();
                break;
            //付款
            case R.id.btn_finish:
                // The branches are tried in the order WeChat, Alipay, points; the listeners keep
                // at most one of them checked.
                if (cbWechatPay.isChecked() || cbAlipayPay.isChecked() || cbPointPay.isChecked()) {
                    if (cbWechatPay.isChecked()) {
                        // The API object is created and registered with the app id on each click,
                        // before the order request is sent.
                        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        // A custom toast built from a_dialog_ordering is shown while the order is
                        // prepared.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.a_dialog_ordering,
                                (RelativeLayout) findViewById(R.id.dialog_getordering));
                        toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        String url = "https://api.example/app/pay/rechange_wallet";
                        String token = JSLPrefUtils.readToken(mContext);
                        // The token goes in the POST body; pay_type, ext and money go in the query
                        // string.
                        RequestParams params = new RequestParams(url);
                        params.addBodyParameter("token", token);
                        params.addQueryStringParameter("pay_type", "wechat");
                        params.addQueryStringParameter("ext", "1");
                        // Needs at least two prices. Before get_level_money returns, or if it
                        // returned fewer, no request is sent and only the error toast appears.
                        if (listLevelMoney.size() > 1) {
                            Integer integer = listLevelMoney.get(1);
                            // The level-1 price goes out as a plain integer string, e.g. 30
                            // becomes "30".
                            params.addQueryStringParameter("money", integer + "");

                            // Dismissed in onSuccess, onError and onCancelled; onFinished does
                            // nothing.
                            JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                            dialog.setMessage("数据提交中···");
                            dialog.show();

                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    dialog.dismiss();
                                    JSLLogUtilsxp.e2(TAG, "GET_WeChat_result" + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                result);
                                        String msg = jsonObject.getString("msg");
                                        int code = jsonObject.getInt("result");
                                        // Result 1 means an order was created, -9 means the
                                        // session is no longer valid, and any other code shows the
                                        // server's msg.
                                        if (code == 1) {
                                            JSONObject inObj = jsonObject.getJSONObject("data");
                                            // A data object that carries retcode is an error with
                                            // its text in retmsg; otherwise it holds the prepay
                                            // fields.
                                            if (!inObj.has("retcode")) {
                                                // Maps the server's lowercase keys onto PayReq
                                                // fields; a missing key throws JSONException, which
                                                // the catch below turns into a toast.
                                                PayReq req = new PayReq();
                                                req.sign = inObj.getString("sign");
                                                req.timeStamp = inObj.getString("timestamp");
                                                req.packageValue = inObj.getString("package");
                                                req.nonceStr = inObj.getString("noncestr");
                                                req.partnerId = inObj.getString("partnerid");
                                                req.appId = inObj.getString("appid");
                                                req.prepayId = inObj.getString("prepayid");
                                                req.extData = "app data";
                                                // Sends the request to the WeChat app, then
                                                // registers the outcome callback with WXPayHelper.
                                                // On success it opens the main screen on page "3"
                                                // and closes this one.
                                                api.sendReq(req);
                                                WXPayHelper.getInstance(JSLFriendLoveDetailsActivity.this, new WXPayHelper.WXPayCallBack() {
                                                    @Override
                                                    public void success() {
                                                        JSLToastUtils.showToast(mContext, "支付成功");
                                                        Intent intent = new Intent();
                                                        intent.setClass(mContext, JSLMainActivity.class);
                                                        intent.putExtra("page", "3");
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void cancel() {
                                                        JSLToastUtils.showToast(mContext, "取消了微信支付");
                                                    }

                                                    @Override
                                                    public void falure(String msg) {
                                                        JSLToastUtils.showToast(mContext, "支付失败");
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(
                                                        mContext,
                                                        "返回错误"
                                                                + inObj
                                                                .getString("retmsg"), Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } else if (code == -9) {
                                            // Clears the stored password and token, so later reads
                                            // get empty strings, then opens login and closes this
                                            // screen.
                                            JSLToastUtils.showToast(mContext, msg);
                                            Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                                            mIntent.putExtra("title", "登录");
                                            JSLPrefUtils.writePassword("", mContext);
                                            JSLPrefUtils.writeToken("", mContext);
                                            mContext.startActivity(mIntent);
                                            finish();
                                        } else {
                                            JSLToastUtils.showToast(mContext, msg);
                                        }
                                    } catch (Exception e) {
                                        // Any failure while reading the response, including a
                                        // missing field, ends in a generic error toast.
                                        e.printStackTrace();
                                        JSLToastUtils.showToast(mContext, "发生未知错误");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Network or server failure: shows the throwable's message and
                                    // closes the progress dialog.
                                    JSLToastUtils.showToast(mContext, ex.getMessage());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    JSLToastUtils.showToast(mContext, "cancelled");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } else {
                            JSLToastUtils.showToast(mContext, "发生未知错误");
                        }

                    } else if (cbAlipayPay.isChecked()) {
                        // No payment happens here: the type, ext flag and level-1 price are
                        // forwarded to the Alipay activity, and this screen closes.
                        Intent reIntent1 = new Intent(mContext, JSLZXPPayZhifubaoActivity.class);
                        reIntent1.putExtra("title", "支付宝支付");
                        reIntent1.putExtra("type", "ali");
                        reIntent1.putExtra("ext", "1");
                        // Same guard as for WeChat: with fewer than two prices, nothing is
                        // forwarded.
                        if (listLevelMoney.size() > 1) {
                            Integer integer = listLevelMoney.get(1);
                            reIntent1.putExtra("money", integer + "");
                            startActivity(reIntent1);
                            finish();
                        } else {
                            JSLToastUtils.showToast(mContext, "发生未知错误");
                        }
                    } else if (cbPointPay.isChecked()) {
                        // A missing, empty or "0" dealpassword means no trade password is set, and
                        // each case opens the setup screen. The value is never compared with what
                        // the user types; the typed password goes to the server to check.
                        if (!TextUtils.isEmpty(dealpassword)) {
                            if (dealpassword
                                    .equals("0")) {
                                JSLToastUtils.showToast(mContext, "请先设置交易密码");
                                Intent intent = new Intent();
                                intent.setClass(mContext, JSLSettingPayPassWordMemberActivity.class);
                                intent.putExtra("title", "设置交易密码");
                                startActivity(intent);
                            } else {
                                // Builds a centered dialog from a_add_pay_point_dialog, with qd as
                                // confirm, qx as cancel and a password field.
                                LayoutInflater layoutInflate = (LayoutInflater) mContext
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = layoutInflate.inflate(
                                        R.layout.a_add_pay_point_dialog, null);
                                final Dialog dialog = new Dialog(mContext,
                                        R.style.MyDialogStyle);
                                dialog.setContentView(view);
                                dialog.getWindow().setGravity(Gravity.CENTER);
                                RelativeLayout qd = (RelativeLayout) view
                                        .findViewById(R.id.qd_layout);
                                RelativeLayout qx = (RelativeLayout) view
                                        .findViewById(R.id.qx_layout);
                                final EditText etPayPassword = (EditText) view
                                        .findViewById(R.id.et_pay_password);
                                qd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The request is built before the password is checked. An
                                        // empty password only shows a prompt and leaves the dialog
                                        // open.
                                        String payPassword = etPayPassword.getText().toString();
                                        String url = "https://api.example/app/user/userupgrade";
                                        String token = JSLPrefUtils.readToken(mContext);
                                        RequestParams params = new RequestParams(url);
                                        params.addBodyParameter("token", token);

                                        //级别固定为一级
                                        params.addQueryStringParameter("level", 1 + "");
                                        if (TextUtils.isEmpty(payPassword)) {
                                            JSLToastUtils.showToast(mContext, "请输入支付密码");
                                        } else {
                                            params.addBodyParameter("dealpassword", payPassword);
                                            // levelMoney is the price of the current level, scaled
                                            // by 100 like the points; if it is missing, nothing is
                                            // sent.
                                            if (!TextUtils.isEmpty(levelMoney)) {
                                                //当前级别好友价格
                                                double updateMoney = Double.parseDouble(levelMoney) / 100;
                                                //升级需要的积分
                                                Integer aDouble = listLevelMoney.get(1);
                                                // Cost is the level-1 price minus the current
                                                // level's price. For example, level_money "1000"
                                                // gives 10.0; with a price of 30, value is 20.0;
                                                // with points "2500" (25.0), 25.0 - 20.0 = 5.0 ≥ 0,
                                                // so the request goes out with money "20.0". Because
                                                // it is a double, the string keeps a decimal point.
                                                double value = aDouble - updateMoney;
                                                // A value of zero or less means level 1 is not above
                                                // the current level.
                                                if (value > 0) {
                                                    // Points equal to the cost are enough; this check is
                                                    // done locally, before any request.
                                                    if (expireDouble - value >= 0) {
                                                        params.addQueryStringParameter("money", value + "");
                                                        JSLRuntCustomProgressDialog progressDialog = new JSLRuntCustomProgressDialog(mContext);
                                                        progressDialog.setMessage("正在加载数据···");
                                                        progressDialog.show();

                                                        x.http().post(params, new Callback.CommonCallback<String>() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                progressDialog.dismiss();
                                                                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result);
                                                                try {
                                                                    JSONObject object = new JSONObject(result);
                                                                    // optInt gives 0 when result is missing, so that
                                                                    // case reaches the last branch and shows msg.
                                                                    int result1 = object.optInt("result");
                                                                    String msg1 = object.optString("msg");
                                                                    // On success it shows the server message, opens the
                                                                    // main screen on page "3" and closes this one.
                                                                    if (result1 == 1) {

                                                                        JSLToastUtils.showToast(mContext, msg1);
                                                                        Intent intent = new Intent();
                                                                        intent.setClass(mContext, JSLMainActivity.class);
                                                                        intent.putExtra("page", "3");
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else if (result1 == -9) {
                                                                        JSLToastUtils.showToast(mContext, msg1);
                                                                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                                                                        mIntent.putExtra("title", "登录");
                                                                        JSLPrefUtils.writePassword("", mContext);
                                                                        JSLPrefUtils.writeToken("", mContext);
                                                                        mContext.startActivity(mIntent);
                                                                        finish();
                                                                    } else {
                                                                        JSLToastUtils.showToast(mContext, msg1);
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
                                                            public void onCancelled(Callback.CancelledException cex) {
                                                                JSLToastUtils.showToast(mContext, "cancelled");
                                                                progressDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onFinished() {

                                                            }
                                                        });
                                                        // The dialog closes as soon as the request starts;
                                                        // the response is handled only by the callback
                                                        // above.
                                                        dialog.dismiss();
                                                    } else {
                                                        // Reached when points minus cost is negative, e.g.
                                                        // 15.0 points against a cost of 20.0.
                                                        JSLToastUtils.showToast(mContext, "积分不足");
                                                    }
                                                } else {
                                                    JSLToastUtils.showToast(mContext, "要升级的级别需高于当前等级");
                                                }
                                            } else {
                                                JSLToastUtils.showToast(mContext, "发生未知错误");
                                            }

                                        }
                                    }
                                });

                                // Cancel only closes the dialog; nothing is sent.
                                qx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // Shown only after both buttons have their handlers.
                                dialog.show();
                            }

                        }else {
                            // Same setup redirect as the "0" case, here for a missing or empty
                            // dealpassword.
                            JSLToastUtils.showToast(mContext, "请先设置交易密码");
                            Intent intent = new Intent();
                            intent.setClass(mContext, JSLSettingPayPassWordMemberActivity.class);
                            intent.putExtra("title", "设置交易密码");
                            startActivity(intent);
                        }
                    }
                } else {
                    // Reached when all three boxes are unchecked.
                    JSLToastUtils.showToast(mContext, "请选择支付方式");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the WebView and starts the load. It depends on url and mobile already being set in
     * onCreate.
     */
    private void initCompent() {
        // JavaScript and DOM storage are turned on so the page's scripts and storage work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);//设定支持viewport
        settings.setLoadWithOverviewMode(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // A wide viewport with overview mode fits the page to the screen width; zoom is off and
        // the initial scale is 100 percent.
        mWebView.setInitialScale(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        Message msg = new Message();

        // 从activity传过了需要加载的URL字段。
        mWebView.loadUrl(url);

        // The clients are attached after loadUrl. Loading is asynchronous and its callbacks arrive
        // later on the main thread, so these clients still receive them.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView and the method returns true, so history
                // grows and back steps through it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, the WebView is resized to its content height.
                mobile.onGetWebContentHeight();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error shows the same network-settings toast; the page stays as it is.
                Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when a new load starts below 100.
                if (newProgress == 100) {
                    // 加载完毕
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // Progress runs from 0 to 100 and is copied straight into the bar.
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 获取Web页中的标题
                if (!TextUtils.isEmpty(title)) {
                    // The title bar follows the page title; an empty title keeps the previous
                    // text.
                    titleText.setText(title);
                }
            }
        });

        // The click listener does nothing.
        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Turns off WebView's own saving of passwords typed into page forms.
        mWebView.getSettings().setSavePassword(false);
    }

    /**
     * Back is handled on release: it goes back in the page history, or closes the screen if there
     * is none. It returns true so default handling does not run for that release; all other events
     * go to the default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so the share SDK learns what happened in the platform
        // app it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the share outcome as a long toast; for errors it adds the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(JSLFriendLoveDetailsActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(JSLFriendLoveDetailsActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(JSLFriendLoveDetailsActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Holds the content-height resize, which onPageFinished calls.
     */
    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight() {
            // Posted to the WebView's queue so measuring runs on the UI thread after the pending
            // layout work.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // measure(0, 0) uses UNSPECIFIED in both directions, so the measured height is
                    // what the content needs rather than the screen space.
                    mWebView.measure(0, 0);
                    int measuredHeight = mWebView.getMeasuredHeight();
                    JSLLogUtilsxp.e2(TAG, "measuredHeight:" + measuredHeight);
                    // Keeps the full width and fixes the height to that measurement, e.g. 2400 px
                    // for a long page, so the page itself does not need an inner scroll.
                    mWebView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, measuredHeight));
                }
            });
        }
    }

    /**
     * Called once from onCreate. It fills listLevelMoney and decides whether the points option is
     * shown or stays greyed out.
     */
    private void getMemberMoney() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://api.example/app/user/get_level_money");
        params.addBodyParameter("token", token);

        // Dismissed in onSuccess, onError and onCancelled.
        JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_LEVEL_MONEY_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int result1 = object.optInt("result");
                    String msg = object.optString("msg");
                    if (result1 == 1) {
                        // A missing or non-array data field leaves the list empty; every payment
                        // path then shows the error toast.
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element must come back from org.json as an Integer.
                                    // Prices are appended without clearing the list, which holds
                                    // because this method runs only once.
                                    Integer o = (Integer) jsonArray.get(i);
                                    listLevelMoney.add(o);
                                }
                            }
                            if (listLevelMoney.size() > 1) {
                                // The full level-1 price is compared with the points. For example,
                                // price 30 with points 25.0 gives 5 > 0, so the shortage text
                                // shows; with 40.0 points, the checkbox is shown and the grey icon
                                // hidden. Pay time instead compares the price difference.
                                Integer integer = listLevelMoney.get(1);
                                //所需积分高于当前积分时提示积分不足
                                if (integer - expireDouble > 0) {
                                    tvPointBuZu.setVisibility(View.VISIBLE);
                                } else {
                                    cbPointPay.setVisibility(View.VISIBLE);
                                    noCheck.setVisibility(View.GONE);
                                    tvPointBuZu.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (result1 == -9) {
                        // Session expired: clears the stored password and token, opens login and
                        // closes this screen.
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        // Any other result code shows the server's msg, and the list stays empty.
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, with no toast; whatever prices were added
                    // before it stay in the list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
