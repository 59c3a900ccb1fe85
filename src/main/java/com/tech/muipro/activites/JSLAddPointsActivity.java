/*
 * Shows a wallet top-up screen where the user picks one of four preset amounts or types a custom
 * one, picks WeChat or Alipay, and starts payment. The radio group listener and the text watcher
 * share two fields: fixedAmount holds the preset, with "0" meaning none, and additionalAmount
 * holds the typed text, which wins when non-empty. On the button press rechangeMethod either posts
 * to the recharge endpoint and passes the returned order fields to the WeChat SDK, or opens a
 * separate Alipay screen with the amount. The payable-amount label follows whichever source was
 * set last.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.tech.muipro.widget.JSLRadioGroupEx;
import com.tech.muipro.wxapi.WXPayHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity that be use to add points or recharge ,the steps are often
 * involve
 * by the user choose the amount and type of recharge and send request to
 * start pay.
 */
public class JSLAddPointsActivity extends JSLBaseActivity {
    private static final String TAG = "JSLAddPointsActivity"; // log tag.
    @ViewInject(R.id.rb_hundred)
    private RadioButton mHndred;
    @ViewInject(R.id.rb_ten_hundred)
    private RadioButton mTenHndred;
    @ViewInject(R.id.rb_gong_hundred)
    private RadioButton mGoneHndred;
    @ViewInject(R.id.rb_fifty_hundred)
    private RadioButton rbFiftyHundred;
    @ViewInject(R.id.rb_hundred_hundred)
    private RadioButton rbHundredHundred;
    @ViewInject(R.id.rge_group)
    private JSLRadioGroupEx mRadioGroupEx;
    @ViewInject(R.id.cb_wechat_pay1)
    private CheckBox cbWechatPay;
    @ViewInject(R.id.cb_alipay_pay1)
    private CheckBox cbAlipayPay;
    @ViewInject(R.id.btn_finish)
    private Button mRecharge;
    @ViewInject(R.id.et_price)
    private EditText mEtPrice;
    @ViewInject(R.id.pay_money_num)
    private TextView paMoneyNum;
    @ViewInject(R.id.tv_add_account)
    private TextView tvAddAccount;
    /**
     * "0" marks that no preset is chosen, and onClick checks for exactly this string before
     * refusing to pay.
     */
    private String fixedAmount = "0";
    /**
     * Raw, untrimmed text of mEtPrice as last seen by the text watcher; empty means no custom
     * amount.
     */
    private String additionalAmount = "";
    private Context mContext = this;
    private InputMethodManager imm;
    /**
     * Created on each WeChat payment and read inside the response callback to send the PayReq.
     */
    private IWXAPI api;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_add_points);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        // used to control the input method soft keyboard show or hide.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Shows the stored phone number as the account being topped up; if none is stored, the
        // layout's own text stays.
        String phone = JSLPrefUtils.readPhone(mContext);
        if (!TextUtils.isEmpty(phone)) {
            tvAddAccount.setText(phone);
        }
        // The cursor stays hidden until the field is touched, and the touch listener below turns
        // it back on.
        mEtPrice.setCursorVisible(false);
        // set the listener of radioGroup check to chose amount of recharge
        mRadioGroupEx
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each preset case clears the typed amount first. Clearing fires
                        // afterTextChanged at once, which empties additionalAmount and sets the
                        // label to 0 元. The case then writes the preset into the label, and this
                        // order is what leaves, for example, 10.00 元 showing after tapping the ten
                        // button.
                        switch (checkedId) {
                            case R.id.rb_hundred:
                                // set fixedAmount that view in payMenuTv
                                fixedAmount = "1.00";
                                // after chose clear editText foucs,and set Cursor GONE
                                mEtPrice.setText("");
                                mEtPrice.clearFocus();
                                mEtPrice.setCursorVisible(false);
                                // set amount of money need to recharge.
                                paMoneyNum.setText(fixedAmount + " 元");
                                // when after chose hide soft keyboard
                                imm.hideSoftInputFromWindow(
                                        getWindow().getDecorView()
                                                .getWindowToken(), 0);
                                break;
                            case R.id.rb_ten_hundred:
                                fixedAmount = "10.00";
                                mEtPrice.setText("");
                                mEtPrice.clearFocus();
                                mEtPrice.setCursorVisible(false);
                                paMoneyNum.setText(fixedAmount + " 元");
                                imm.hideSoftInputFromWindow(
                                        getWindow().getDecorView()
                                                .getWindowToken(), 0);
                                break;
                            case R.id.rb_fifty_hundred:
                                fixedAmount = "50.00";
                                mEtPrice.setText("");
                                mEtPrice.clearFocus();
                                mEtPrice.setCursorVisible(false);
                                paMoneyNum.setText(fixedAmount + " 元");
                                imm.hideSoftInputFromWindow(
                                        getWindow().getDecorView()
                                                .getWindowToken(), 0);
                                break;
                            case R.id.rb_hundred_hundred:
                                fixedAmount = "100.00";
                                mEtPrice.setText("");
                                mEtPrice.clearFocus();
                                mEtPrice.setCursorVisible(false);
                                paMoneyNum.setText(fixedAmount + " 元");
                                imm.hideSoftInputFromWindow(
                                        getWindow().getDecorView()
                                                .getWindowToken(), 0);
                                break;
                            // rb_gong_hundred is the button the text watcher checks when a custom
                            // amount is typed. Reaching it resets fixedAmount to "0" and leaves
                            // the typed text and the label as they are.
                            case R.id.rb_gong_hundred:
                                fixedAmount = "0";
                                break;
                            default:
                                break;
                        }
                    }
                });

        mEtPrice.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEtPrice.setCursorVisible(true);// 显示光标
                }
                // Returning false lets the EditText handle the touch as usual, so focus and the
                // keyboard still come up.
                return false;
            }
        });

        // add the listener for et change ,when user input we want show amount.
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // after user input get the et string ,and set mGoneHndred
                // radioButton
                additionalAmount = editable.toString();
                if (!TextUtils.isEmpty(additionalAmount)) {
                    // set the mEtPrice background.
                    mEtPrice.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.a_rb_checked));
                    // Checking this button moves the group's selection off any preset, and the
                    // typed text becomes the shown amount, so typing 25 shows 25 元.
                    mGoneHndred.setChecked(true);
                    paMoneyNum.setText(additionalAmount + " 元");
                } else {
                    mEtPrice.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.a_rb_normal_shap));
                    // Emptying the field shows zero, while fixedAmount keeps whatever the radio
                    // group last set.
                    paMoneyNum.setText("0" + " 元");
                }

            }
        });
        // set button to start pay and listener of recharge.
        mRecharge.setOnClickListener(this);
        // default set the wechatPay checkbox is true.
        cbWechatPay.setChecked(true);
        // set the listener of wechatPay checkbox.
        cbWechatPay
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The two checkboxes work as a pair: checking one clears the other, but
                        // unchecking one does not check the other, so both can end up off.
                        if (isChecked) {
                            cbAlipayPay.setChecked(false);
                        }
                    }
                });
        // set the listener of alipayPay checkbox.
        cbAlipayPay
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            cbWechatPay.setChecked(false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_finish:
                // when click button to send request to start pay, in fact click
                // button,
                // it will get the user's additionalAmount(not fixedAmount),then
                // judge the
                // additionalAmount have ? if do not have ,we chose amount from
                // fixdAmount.

                if (!TextUtils.isEmpty(additionalAmount)) {
                    rechangeMethod(additionalAmount);
                } else {
                    // With no typed text, "0" means nothing was chosen; otherwise the preset
                    // string, such as "50.00", is sent as the money value.
                    if (fixedAmount.equals("0")) {
                        JSLToastUtils.showToast(mContext, "请选择您要充值的金额");
                    } else {
                        rechangeMethod(fixedAmount);
                    }
                }
                break;
        }
    }

    /**
     * Method that use to recharge wallet.
     *
     * @param money amount of money to recharge
     */
    private void rechangeMethod(String money) {
        // determine he choice of payment method.
        if (!cbWechatPay.isChecked() && !cbAlipayPay.isChecked()) {
            // Both boxes can be off because unchecking one leaves the other as it is, and in that
            // case nothing is sent.
            JSLToastUtils.showToast(mContext, "请选择支付方式");
            return;
        } else {
            // user chose wechatPay method,here we will use weChatPay SDK to
            // start request network
            if (cbWechatPay.isChecked()) {
                // 1:init WeChat API
                api = WXAPIFactory.createWXAPI(mContext,
                        "YOUR_WECHAT_APP_ID");
                // A new API object is created and registered on every WeChat payment and stored in
                // api for the response callback.
                api.registerApp("YOUR_WECHAT_APP_ID");

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater
                        .inflate(
                                R.layout.a_dialog_ordering,
                                (RelativeLayout) findViewById(
                                        R.id.dialog_getordering));

                // A Toast that uses the inflated ordering layout as its view is shown briefly,
                // alongside the progress dialog, while the order is requested.
                toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();

                String url = "https://shop.example/app/pay/rechange_wallet";
                String token = JSLPrefUtils.readToken(mContext);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("token", token);
                // Payment type and amount go in the query string and the token in the body. money
                // is sent exactly as given, for example "10.00" or the typed text.
                params.addQueryStringParameter("pay_type", "wechat");
                params.addQueryStringParameter("money", money);

                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
                        mContext);
                dialog.setMessage("数据提交中···");
                dialog.show();

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "GET_WeChat_result" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString and getInt throw when a key is missing. The catch below
                            // prints the exception and tells the user the request failed.
                            String msg = jsonObject.getString("msg");
                            int result = jsonObject.getInt("result");
                            if (result == 1) {
                                JSONObject inObj = jsonObject.getJSONObject("data");
                                // A data object that carries retcode is treated as an error reply
                                // and its retmsg is shown. Otherwise each order field is copied by
                                // key into the PayReq, and a missing key throws into the catch
                                // below.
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
                                    // sendReq passes the request to the WeChat app, and the
                                    // outcome arrives later through the callback given to
                                    // WXPayHelper.
                                    api.sendReq(req);

                                    // The callback's success opens the main screen with page "3"
                                    // and closes this one. Cancel and failure only show a toast,
                                    // so the user stays here and can retry.
                                    WXPayHelper.getInstance(
                                            JSLAddPointsActivity.this,
                                            new WXPayHelper.WXPayCallBack() {
                                                @Override
                                                public void success() {
                                                    JSLToastUtils.showToast(mContext,
                                                            "支付成功");
                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext,
                                                            JSLMainActivity.class);
                                                    intent.putExtra("page", "3");
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void cancel() {
                                                    JSLToastUtils.showToast(mContext,
                                                            "取消了微信支付");
                                                }

                                                @Override
                                                public void falure(String msg) {
                                                    JSLToastUtils.showToast(mContext,
                                                            "支付失败");
                                                }
                                            }
                                    );
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            "返回错误" + inObj.getString("retmsg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (result == -9) { // 直接传递 登录
                                // Same handling as in JSLAddBankCardActivity: the saved password
                                // and token are cleared and the login screen opens before this one
                                // closes.
                                JSLToastUtils.showToast(mContext, msg);
                                Intent mIntent = new Intent(mContext,
                                        JSLLoginActivity.class);
                                mIntent.putExtra("title", "登录");
                                JSLPrefUtils.writePassword("", mContext);
                                JSLPrefUtils.writeToken("", mContext);
                                mContext.startActivity(mIntent);
                                finish();
                            } else {
                                JSLToastUtils.showToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            // This also catches a missing data object or order field, because
                            // getJSONObject and getString throw for absent keys.
                            e.printStackTrace();
                            JSLToastUtils.showToast(mContext, "支付请求失败，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The dialog is dismissed here and in onCancelled because onFinished does
                        // nothing.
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
            } else if (cbAlipayPay.isChecked()) { // user chose alipayPay method, we start pay
                // Alipay needs no request from this screen: the amount and type "ali" go to
                // JSLZXPPayZhifubaoActivity, and this screen closes, so pressing back there does
                // not return here.
                Intent reIntent1 = new Intent(mContext,
                        JSLZXPPayZhifubaoActivity.class);
                reIntent1.putExtra("title", "支付宝支付");
                reIntent1.putExtra("type", "ali");
                reIntent1.putExtra("money", money);
                startActivity(reIntent1);
                finish();
            }
        }

    }
}
