/*
 * Lets the user top up a wallet by entering an amount and choosing one of three payment options.
 * Three checkboxes behave like a radio group through their listeners, and the confirm button
 * dispatches on whichever is checked. The WeChat route and the "wft" bank-card route each POST the
 * amount to the same recharge endpoint with a different pay_type and start a payment from the
 * returned data, while Alipay hands the amount to JSLZXPPayZhifubaoActivity. Both server-backed
 * routes register a WXPayHelper callback that opens JSLMainActivity at page "3" on success, and
 * both treat result -9 as an expired session that clears credentials and opens login.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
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

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLWalletRechargeActivity extends JSLBaseActivity{
    private static final String TAG="JSLWalletRechargeActivity";
    private Context mContext=this;

    @ViewInject(R.id.et_recharge_money)
    private EditText etRechargeMoney;

    @ViewInject(R.id.et_remark)
    private EditText etRemark;

    @ViewInject(R.id.cb_wechat_pay)
    private CheckBox cbWechatPay;

    @ViewInject(R.id.cb_alipay_pay)
    private CheckBox cbAlipayPay;

    @ViewInject(R.id.cb_bank_card_pay)
    private CheckBox cbBankCardPay;

    @ViewInject(R.id.btn_confirm)
    private Button btnConfirm;

    /**
     * Raw text from the amount field, captured on each confirm click; it is only checked for being
     * non-empty and goes to the server or the next screen unchanged.
     */
    private String rechargeMoney;

    private String remark;

    /**
     * Created again on each WeChat or bank-card confirm; the WeChat success path calls sendReq on
     * this instance, so it is set before the request goes out.
     */
    private IWXAPI api;

    /**
     * Holds the custom "ordering" toast shown just before each server request.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_wallet_recharge);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        btnConfirm.setOnClickListener(this);
        // Alipay is pre-checked before any listener is attached, so this default runs no
        // unchecking logic.
        cbAlipayPay.setChecked(true);
        // Checking any box unchecks the other two, but unchecking one does nothing, so the user
        // can end up with none checked, which onClick answers with a prompt. The setChecked(false)
        // calls do fire the other listeners, but with isChecked false they return at once, so the
        // calls never loop.
        cbWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAlipayPay.setChecked(false);
                    cbBankCardPay.setChecked(false);
                }
            }
        });
        cbAlipayPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbWechatPay.setChecked(false);
                    cbBankCardPay.setChecked(false);
                }
            }
        });
        cbBankCardPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cbAlipayPay.setChecked(false);
                    cbWechatPay.setChecked(false);
                }
            }
        });
    }

    /**
     * The back button finishes the screen; confirm validates the amount, then the chosen option,
     * and starts the matching payment route.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn://返回
                finish();
                break;
            case R.id.btn_confirm:
                // Text is read at click time; an amount such as "0" or "abc" passes the empty
                // check and is sent as is.
                rechargeMoney = etRechargeMoney.getText().toString();
                remark = etRemark.getText().toString();
                if (!TextUtils.isEmpty(rechargeMoney)) {
                    // The options are tested in the order WeChat, Alipay, bank card, so if several
                    // were checked the first in that order would win.
                    if (cbWechatPay.isChecked()||cbAlipayPay.isChecked()||cbBankCardPay.isChecked()){
                        if (cbWechatPay.isChecked()){
                            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            // The same app id is registered here and later placed in the pay
                            // request.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.a_dialog_ordering,
                                    (RelativeLayout) findViewById(R.id.dialog_getordering));
                            toast = new Toast(getApplicationContext());
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            String url = "https://shop.example/app/pay/rechange_wallet";
                            String token = JSLPrefUtils.readToken(mContext);
                            RequestParams params = new RequestParams(url);
                            params.addBodyParameter("token", token);
                            // The amount and pay type go as query parameters while the token goes
                            // in the body, the same split the points list request uses.
                            params.addQueryStringParameter("pay_type", "wechat");
                            params.addQueryStringParameter("money", rechargeMoney);
                            //显示进度条
                            final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                            dialog.setMessage("数据提交中···");
                            dialog.show();
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    // Dismissed first so the progress dialog closes whatever the
                                    // parsing below does.
                                    dialog.dismiss();
                                    JSLLogUtilsxp.e2(TAG,"GET_WeChat_result"+response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // getString and getInt throw when a key is missing; the
                                        // catch below logs and shows an error toast. msg
                                        // is read first, so a reply without "msg" stops here even
                                        // when result is 1.
                                        String msg = jsonObject.getString("msg");
                                        int result=jsonObject.getInt("result");
                                        if (result==1){
                                            // A data object carrying "retcode" is treated as an
                                            // error reply and its "retmsg" is shown; otherwise
                                            // every field read below must be present, because
                                            // getString throws and lands in the catch with the
                                            // parse-failure toast.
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
                                                // The signed request is handed to the WeChat app
                                                // through the api created above, and the payment
                                                // outcome is reported outside this callback, which
                                                // is why WXPayHelper receives a callback right
                                                // after.
                                                api.sendReq(req);
                                                // Success shows a toast, opens JSLMainActivity with
                                                // page "3" and finishes this screen; cancel and
                                                // failure only toast, leaving the form in place so
                                                // the user can retry.
                                                WXPayHelper.getInstance(JSLWalletRechargeActivity.this, new WXPayHelper.WXPayCallBack() {
                                                    @Override
                                                    public void success() {
                                                        JSLToastUtils.showToast(mContext, "支付成功");
                                                        Intent intent = new Intent();
                                                        intent.setClass(mContext, JSLMainActivity.class);
                                                        intent.putExtra("page","3");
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
                                                Toast.makeText(mContext, "返回错误" + inObj.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                            }
                                        }else if (result==-9){
                                            // Expired session: the message is shown, password and
                                            // token are cleared, login is opened and this screen
                                            // closes.
                                            JSLToastUtils.showToast(mContext, msg);
                                            Intent mIntent=new Intent(mContext,JSLLoginActivity.class);
                                            mIntent.putExtra("title","登录");
                                            JSLPrefUtils.writePassword("",mContext);
                                            JSLPrefUtils.writeToken("",mContext);
                                            mContext.startActivity(mIntent);
                                            finish();
                                        } else {
                                            JSLToastUtils.showToast(mContext, msg);
                                        }
                                    }catch (Exception e){
                                        // Catches JSONException and any runtime exception raised
                                        // by the payment calls inside the try, showing one generic
                                        // parse-failure toast for both.
                                        e.printStackTrace();
                                        JSLToastUtils.showToast(mContext, "数据解析失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Errors and cancellation close the dialog but keep the form
                                    // filled, so the user can submit again.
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
                        }else if (cbAlipayPay.isChecked()){
                            // Alipay needs no request here: the amount and type "ali" go to the
                            // next activity, and finish() removes this form from the back stack.
                            Intent reIntent=new Intent(mContext,JSLZXPPayZhifubaoActivity.class);
                            reIntent.putExtra("title","支付宝支付");
                            reIntent.putExtra("type", "ali");
                            reIntent.putExtra("money", rechargeMoney);
                            startActivity(reIntent);
                            finish();
                        }else{
                            // 银行卡支付走 wft 通道
                            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            // The bank-card route repeats the WeChat setup, toast and request;
                            // only pay_type and the handling of a successful reply differ.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.a_dialog_ordering,
                                    (RelativeLayout) findViewById(R.id.dialog_getordering));
                            toast = new Toast(getApplicationContext());
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            String url = "https://shop.example/app/pay/rechange_wallet";
                            String token = JSLPrefUtils.readToken(mContext);
                            RequestParams params = new RequestParams(url);
                            params.addBodyParameter("token", token);
                            // pay_type "wft" selects this route on the server, and the reply's
                            // data carries a tokenid instead of individually signed fields.
                            params.addQueryStringParameter("pay_type", "wft");
                            params.addQueryStringParameter("money", rechargeMoney);
                            //显示进度条
                            final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                            dialog.setMessage("数据提交中···");
                            dialog.show();
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    dialog.dismiss();
                                    JSLLogUtilsxp.e2(TAG,"GET_WeChat_result"+response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Same ordering as the WeChat route: a reply without "msg"
                                        // or "result" throws into the catch before any payment
                                        // starts.
                                        String msg = jsonObject.getString("msg");
                                        int result=jsonObject.getInt("result");
                                        if (result==1){
                                            JSONObject jsonObjectData=jsonObject.getJSONObject("data");
                                            // optString gives an empty string when tokenid is
                                            // missing, so unlike the WeChat route such a reply
                                            // still reaches the pay plugin.
                                            String tokenid=jsonObjectData.optString("tokenid");
                                            RequestMsg requestMsg = new RequestMsg();
                                            requestMsg.setTokenId(tokenid);
                                            // The trade type comes from the plugin's WX_APP_TYPE
                                            // constant and the app id matches the one registered
                                            // above.
                                            requestMsg.setTradeType(MainApplication.WX_APP_TYPE);
                                            requestMsg.setAppId("YOUR_WECHAT_APP_ID");
                                            //支付
                                            PayPlugin.unifiedAppPay(JSLWalletRechargeActivity.this, requestMsg);
                                            // The same callback body as the WeChat route is
                                            // registered after the plugin is started, so both
                                            // routes end on JSLMainActivity page "3" when payment
                                            // succeeds.
                                            WXPayHelper.getInstance(JSLWalletRechargeActivity.this, new WXPayHelper.WXPayCallBack() {
                                                @Override
                                                public void success() {
                                                    JSLToastUtils.showToast(mContext, "支付成功");
                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext, JSLMainActivity.class);
                                                    intent.putExtra("page","3");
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
                                        }else if (result==-9){
                                            // Same -9 handling as the WeChat route: credentials
                                            // cleared, login opened, this screen closed.
                                            JSLToastUtils.showToast(mContext, msg);
                                            Intent mIntent=new Intent(mContext,JSLLoginActivity.class);
                                            mIntent.putExtra("title","登录");
                                            JSLPrefUtils.writePassword("",mContext);
                                            JSLPrefUtils.writeToken("",mContext);
                                            mContext.startActivity(mIntent);
                                            finish();
                                        } else {
                                            JSLToastUtils.showToast(mContext, msg);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        JSLToastUtils.showToast(mContext, "数据解析失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // As in the WeChat route, a failed or cancelled request closes
                                    // the dialog and leaves the amount and choice intact.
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
                    }else {
                        // Reached when every option is unchecked, which is possible because the
                        // checkbox listeners only act when a box is checked.
                        JSLToastUtils.showToast(mContext, "请选择支付方式");
                    }
                } else {
                    // An empty amount is rejected before any option is looked at, so no request is
                    // sent and no screen change happens.
                    JSLToastUtils.showToast(mContext, "请输入充值金额");
                }
                break;
            default:
                break;
        }
    }



}
