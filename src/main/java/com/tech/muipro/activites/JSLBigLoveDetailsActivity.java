/*
 * Shows a web page from the "url" extra with a payment area for upgrading to level 2 below it.
 * onCreate converts the cents extras to yuan, hides the payment area when the current level is
 * already 2 or higher, loads the page and starts getMemberMoney. The price list that request fills
 * drives getPayMoney and decides whether points payment is offered. The finish button leads to a
 * WeChat order request, a separate payment activity, or a password dialog followed by the points
 * upgrade. A successful request opens the main screen's page "3", and result -9 sends the user to
 * login.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
 * 金卡会员（大爱，等级 2）介绍页：网页 "url" 显示权益，下方选择微信、支付宝或积分（需交易密码）开通。
 * 支付的金额是金卡价格减去当前等级已付的价格（"level_money"，单位分）；当前等级已是金卡或更高时不显示支付区。
 * 参数与银卡、VIP 页相同：title、url、level、points（积分，单位分）、level_money、dealpassword（"0" 表示未设置交易密码）。
 */
public class JSLBigLoveDetailsActivity extends JSLBaseActivity {

    private static final String TAG = "JSLBigLoveDetailsActivity";
    /** 本页开通的会员等级：金卡 */
    private static final int LEVEL = 2;

    @ViewInject(R.id.wv_browser)
    private WebView mWebView;
    @ViewInject(R.id.my_progress_bar)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.ll_share_umeng)
    private LinearLayout llShareUmeng;
    @ViewInject(R.id.btn_finish)
    private Button btnFinish;
    @ViewInject(R.id.cb_wechat_pay1)
    private CheckBox cbWechatPay;
    @ViewInject(R.id.cb_alipay_pay1)
    private CheckBox cbAlipayPay;
    @ViewInject(R.id.cb_point_pay)
    private CheckBox cbPointPay;
    @ViewInject(R.id.ll_pay_root)
    private LinearLayout llPayRoot;
    /** 积分不够时显示的灰色选框 */
    @ViewInject(R.id.cb_point_pay_gray)
    private ImageView noCheck;
    @ViewInject(R.id.tv_point_bu_zu)
    private TextView tvPointBuZu;

    /**
     * The activity itself, so toasts, dialogs and intents built from it belong to this screen.
     */
    private Context mContext = this;
    private String url;
    private String level;
    private String dealpassword;
    /** 当前等级已付的价格（元） */
    private double paidMoney = 0;
    /** 当前积分（元） */
    private double points = 0;
    /** 各等级的价格（元），下标是等级 */
    private List<Integer> listLevelMoney = new ArrayList<>();
    /**
     * Created on each WeChat attempt and kept here so the request callback can send the PayReq
     * through it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_big_love_details);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_color040000);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        Intent mIntent = getIntent();
        url = mIntent.getStringExtra("url");
        level = mIntent.getStringExtra("level");
        dealpassword = mIntent.getStringExtra("dealpassword");
        // Example: a points extra of "12345" becomes 123.45. An empty or unparseable extra becomes
        // 0, which makes any positive payment too large for points.
        points = centsToYuan(mIntent.getStringExtra("points"));
        paidMoney = centsToYuan(mIntent.getStringExtra("level_money"));

        llShareUmeng.setVisibility(View.GONE);
        // An empty or non-numeric level keeps the payment area visible; the non-numeric case is
        // only logged.
        if (!TextUtils.isEmpty(level)) {
            try {
                if (Integer.parseInt(level) >= LEVEL) {
                    llPayRoot.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                JSLLogUtilsxp.e2(TAG, "level:" + level);
            }
        }

        initWebView();
        // The prices arrive asynchronously; until they do, getPayMoney returns NaN and the finish
        // button refuses to pay.
        getMemberMoney();
        btnFinish.setOnClickListener(this);
        // WeChat is the default choice. This runs before the listeners are attached, so no
        // listener fires for it.
        cbWechatPay.setChecked(true);
        // Each box gets a listener that holds the other two. Checking any box clears the others,
        // and those unchecks do not cascade because the listener acts only when isChecked is true.
        cbWechatPay.setOnCheckedChangeListener(new OnlyOneChecked(cbAlipayPay, cbPointPay));
        cbAlipayPay.setOnCheckedChangeListener(new OnlyOneChecked(cbWechatPay, cbPointPay));
        cbPointPay.setOnCheckedChangeListener(new OnlyOneChecked(cbWechatPay, cbAlipayPay));
    }

    /**
     * Returns 0 for null, empty or non-numeric text; for example, "9900" gives 99.0.
     */
    private static double centsToYuan(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return 0;
        }
        try {
            return Double.parseDouble(cents) / 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 三种支付方式只能选一种
     */
    private static class OnlyOneChecked implements CompoundButton.OnCheckedChangeListener {
        private final CheckBox other1, other2;

        OnlyOneChecked(CheckBox other1, CheckBox other2) {
            this.other1 = other1;
            this.other2 = other2;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking a box changes nothing else, so the user can end with no box checked,
            // which the finish button reports.
            if (isChecked) {
                other1.setChecked(false);
                other2.setChecked(false);
            }
        }
    }

    /**
     * 开通金卡还需支付的金额（元）：金卡价格减去当前等级已付的价格；价格表还没取到时返回 NaN
     */
    private double getPayMoney() {
        // The list is indexed by level, so it needs at least LEVEL + 1 = 3 entries. Example:
        // prices [0, 99, 299] with 99.0 already paid give 200.0.
        if (listLevelMoney.size() <= LEVEL) {
            return Double.NaN;
        }
        return listLevelMoney.get(LEVEL) - paidMoney;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back button walks web history before leaving the screen, the same
            // way the hardware back key does in onKeyDown.
            case R.id.left_btn:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.btn_finish:
                // Checks run in order: a payment method is chosen, the price list is known, and
                // the remaining amount is positive. Each failure stops with a toast.
                if (!cbWechatPay.isChecked() && !cbAlipayPay.isChecked() && !cbPointPay.isChecked()) {
                    JSLToastUtils.showToast(mContext, "请选择支付方式");
                    break;
                }
                double payMoney = getPayMoney();
                if (Double.isNaN(payMoney)) {
                    JSLToastUtils.showToast(mContext, "发生未知错误");
                    break;
                }
                // Zero or a negative amount means the price already paid covers the level 2 price.
                if (payMoney <= 0) {
                    JSLToastUtils.showToast(mContext, "要升级的级别需高于当前等级");
                    break;
                }
                if (cbWechatPay.isChecked()) {
                    payByWechat(payMoney);
                } else if (cbAlipayPay.isChecked()) {
                    Intent intent = new Intent(mContext, JSLZXPPayZhifubaoActivity.class);
                    intent.putExtra("title", "支付宝支付");
                    intent.putExtra("type", "ali");
                    // The payment activity gets the target level as "ext" and the amount as text,
                    // and this screen closes right after starting it.
                    intent.putExtra("ext", String.valueOf(LEVEL));
                    intent.putExtra("money", payMoney + "");
                    startActivity(intent);
                    finish();
                } else {
                    payByPoints(payMoney);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信支付：先向服务器下单（rechange_wallet，ext 为要开通的等级），再调起微信
     */
    private void payByWechat(double payMoney) {
        // A new API object is created and registered on every attempt; it is stored in the field
        // for use in the callback below.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A toast with a custom layout shows the ordering notice alongside the progress dialog.
        View layout = getLayoutInflater().inflate(R.layout.a_dialog_ordering, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        // The token goes in the form body, while pay_type, ext and money go in the query string.
        RequestParams params = new RequestParams("https://api.example/app/pay/rechange_wallet");
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        params.addQueryStringParameter("pay_type", "wechat");
        params.addQueryStringParameter("ext", String.valueOf(LEVEL));
        // Amounts are sent as Double.toString text, so a 200-yuan payment goes out as "200.0".
        params.addQueryStringParameter("money", payMoney + "");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_WeChat_result" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("result");
                    // A PayReq is built only for result 1 with a data object lacking "retcode". A
                    // data object that carries retcode is shown as an error with its retmsg, and
                    // -9 means the login has expired.
                    if (code == 1) {
                        // getJSONObject and the getString calls below throw JSONException when a
                        // field is missing, which ends in the generic error toast.
                        JSONObject inObj = jsonObject.getJSONObject("data");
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
                            // After the request is sent, WXPayHelper's callback decides the
                            // outcome: only success opens the main screen, while cancel and
                            // failure only show a toast.
                            api.sendReq(req);
                            WXPayHelper.getInstance(JSLBigLoveDetailsActivity.this, new WXPayHelper.WXPayCallBack() {
                                @Override
                                public void success() {
                                    JSLToastUtils.showToast(mContext, "支付成功");
                                    openMine();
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
                            JSLToastUtils.showToast(mContext, "返回错误" + inObj.optString("retmsg"));
                        }
                    } else if (code == -9) {
                        toLogin(msg);
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "发生未知错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On transport errors and cancellation the dialog is dismissed and the user stays
                // on this screen.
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

    /**
     * 积分支付：没有交易密码时先去设置；否则输入交易密码后调用 userupgrade 升级到金卡
     */
    private void payByPoints(final double payMoney) {
        // A missing or "0" password extra opens the password setup page without finishing this
        // one, so the user can come back and pay.
        if (TextUtils.isEmpty(dealpassword) || "0".equals(dealpassword)) {
            JSLToastUtils.showToast(mContext, "请先设置交易密码");
            Intent intent = new Intent(mContext, JSLSettingPayPassWordMemberActivity.class);
            intent.putExtra("title", "设置交易密码");
            startActivity(intent);
            return;
        }
        // Example: 150.00 in points against a 200.0 payment stops here before any dialog is shown.
        if (points < payMoney) {
            JSLToastUtils.showToast(mContext, "积分不足");
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_add_pay_point_dialog, null);
        // The dialog content comes from a layout with its own confirm and cancel areas; the
        // password is read only when confirm is tapped.
        final Dialog passwordDialog = new Dialog(mContext, R.style.MyDialogStyle);
        passwordDialog.setContentView(view);
        passwordDialog.getWindow().setGravity(Gravity.CENTER);
        RelativeLayout qd = (RelativeLayout) view.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) view.findViewById(R.id.qx_layout);
        final EditText etPayPassword = (EditText) view.findViewById(R.id.et_pay_password);
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payPassword = etPayPassword.getText().toString();
                // An empty password keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(payPassword)) {
                    JSLToastUtils.showToast(mContext, "请输入支付密码");
                    return;
                }
                passwordDialog.dismiss();
                upgradeByPoints(payPassword, payMoney);
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    /**
     * Sends token and password in the body and level and money in the query. Result 1 shows the
     * server msg and opens the main screen, -9 goes to login, and any other code shows msg.
     */
    private void upgradeByPoints(String payPassword, double payMoney) {
        RequestParams params = new RequestParams("https://api.example/app/user/userupgrade");
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        params.addQueryStringParameter("level", String.valueOf(LEVEL));
        params.addBodyParameter("dealpassword", payPassword);
        params.addQueryStringParameter("money", payMoney + "");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "USER_UPGRADE_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSLToastUtils.showToast(mContext, msg);
                        openMine();
                    } else if (resultcode == -9) {
                        toLogin(msg);
                    } else {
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

    /**
     * 开通成功：回到主界面的“我的”页
     */
    private void openMine() {
        // Page "3" is passed as a string extra; this screen finishes so that back does not return
        // to the payment page.
        Intent intent = new Intent(mContext, JSLMainActivity.class);
        intent.putExtra("page", "3");
        startActivity(intent);
        finish();
    }

    /**
     * 登录已失效：清掉密码和 token，打开登录页
     */
    private void toLogin(String msg) {
        JSLToastUtils.showToast(mContext, msg);
        JSLPrefUtils.writePassword("", mContext);
        JSLPrefUtils.writeToken("", mContext);
        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
        mIntent.putExtra("title", "登录");
        startActivity(mIntent);
        // Every -9 response on this screen ends here, so an expired login always closes the page
        // after opening login.
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the page. The wide viewport with overview mode
        // fits the page width to the screen, and zooming is switched off.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView rather than handed to another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors only show a toast; the page stays as the WebView left it.
                JSLToastUtils.showToast(mContext, "请检查您的网络设置");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage, so it reappears
                // on each new navigation.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty page title replaces the heading; the null check guards the
                // base-class titleText view.
                if (!TextUtils.isEmpty(title) && titleText != null) {
                    titleText.setText(title);
                }
            }
        });
        // A missing url leaves the WebView blank while the payment area still works.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks WebView history first and falls through to the default handling only
        // when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取各等级的价格（get_level_money，data 是按等级排列的价格数组，单位元），
     * 据此判断积分是否够开通金卡：够时可勾选积分支付，不够时显示“积分不足”
     */
    private void getMemberMoney() {
        RequestParams params = new RequestParams("https://api.example/app/user/get_level_money");
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_LEVEL_MONEY_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null) {
                            // The list is cleared before it is refilled, so a repeated load
                            // replaces the prices instead of appending. optInt turns a non-numeric
                            // entry into 0.
                            listLevelMoney.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listLevelMoney.add(jsonArray.optInt(i));
                            }
                            double payMoney = getPayMoney();
                            // With no level 2 price, or nothing left to pay, the points controls
                            // keep the state the layout gave them.
                            if (Double.isNaN(payMoney) || payMoney <= 0) {
                                return;
                            }
                            // Example: points 150.0 against payMoney 200.0 shows the shortage
                            // text; points 250.0 swaps the gray box for the real points CheckBox.
                            if (payMoney > points) {
                                tvPointBuZu.setVisibility(View.VISIBLE);
                            } else {
                                cbPointPay.setVisibility(View.VISIBLE);
                                noCheck.setVisibility(View.GONE);
                                tvPointBuZu.setVisibility(View.GONE);
                            }
                        }
                    } else if (resultcode == -9) {
                        toLogin(msg);
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged and leaves listLevelMoney unchanged, so if it
                    // was empty, later taps on the finish button hit the NaN branch.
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
