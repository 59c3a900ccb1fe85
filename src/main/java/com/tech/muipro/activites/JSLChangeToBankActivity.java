/*
 * Runs the screen for withdrawing the consumption balance to a bank card. On creation it reads the
 * balance and a type from the launching intent, then asks the server for a saved card so the name,
 * card number and bank fields can be prefilled. The apply button validates the form field by
 * field, stopping at the first problem with a toast, and only then posts the withdrawal. Both
 * requests show a progress dialog and handle the reply the same way: code 1 succeeds, code -9
 * clears stored credentials and opens login, and any other code shows the server message.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLBankUtils;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*消费转银行页面*/
public class JSLChangeToBankActivity extends JSLBaseActivity {
    private static final String TAG = "JSLChangeToBankActivity";
    /**
     * Set at construction and used as the context for toasts, dialogs and intents, including
     * inside the network callbacks.
     */
    private Context mContext = this;
    @ViewInject(R.id.rl_add_bank_card)
    private RelativeLayout addBankCard;//完善,修改银行卡信息
    @ViewInject(R.id.et_real_name)
    private EditText etRealName;
    @ViewInject(R.id.et_bank_card_num)
    private EditText etBankCardNum;
    @ViewInject(R.id.et_bank_of_deposit)
    private EditText etBankOfDeposit;
    @ViewInject(R.id.et_withdraw_cash)
    private EditText etWithdrawCash;
    @ViewInject(R.id.et_pay_money_password)
    private EditText etPayMoneyPassword;
    @ViewInject(R.id.et_withdraw_cash_remarks)
    private EditText etWithdrawCashRemarks;
    @ViewInject(R.id.rl_apply_withdraw_cash)
    private RelativeLayout rlApplyWithdrawCash;
//    消费余额
    private String pointsAvail;
    /**
     * Parsed from the points_avail extra. It stays 0.00 when the extra is missing or empty, and
     * then every amount of 100 or more fails the balance check.
     */
    private double pointsValue  = 0.00;
    /**
     * Forwarded unchanged as the "type" query parameter of the withdrawal request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_change_to_bank);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Must run before the listeners are set and before the card lookup, because the annotated
        // fields stay null until injection and the lookup's callback writes into them.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        pointsAvail = intent.getStringExtra("points_avail");
        // For example, an extra of "250.00" makes pointsValue 250.0, which later caps the amount.
        if (!TextUtils.isEmpty(pointsAvail)){
            pointsValue = Double.parseDouble(pointsAvail);
        }
        // Starts the asynchronous lookup that may prefill the name, card number and bank fields
        // while the user is already on the screen.
        isHaveBankCardInfo();

        rlApplyWithdrawCash.setOnClickListener(this);
        addBankCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.rl_apply_withdraw_cash:
                applyWithdrawCash();
                break;
            case R.id.rl_add_bank_card:
                // Opens the card picker with a title extra. It is started without requesting a
                // result, so nothing comes back to this screen's fields.
                startActivity(new Intent(mContext, JSLselectBankCardActivity.class).putExtra("title", "选择银行卡"));
                break;
        }

    }

    /*申请提现*/
    private void applyWithdrawCash() {
        // All inputs are read and trimmed at click time, so the prefilled values count only if the
        // user left them in place.
        String realName = etRealName.getText().toString().trim();
        String bankCardNum = etBankCardNum.getText().toString().trim();
        String bankOfDeposit = etBankOfDeposit.getText().toString().trim();
        String withdrawCash = etWithdrawCash.getText().toString().trim();
        String withdrawCashRemarks = etWithdrawCashRemarks.getText().toString().trim();
        String payMoneyPassword = etPayMoneyPassword.getText().toString().trim();
        String token = JSLPrefUtils.readToken(mContext);
        // A fresh request is built on each click. Each check appends its parameter only after its
        // field passes, so a click that fails part way simply drops the half-filled request.
        final RequestParams params = new RequestParams("https://api.example/app/user/withdraw");

        // Order of checks: name, card number, bank, amount, password, remarks. Only the first
        // failure is reported.
        if (TextUtils.isEmpty(realName)){
            JSLToastUtils.showToast(mContext,"请输入姓名");
        }else {
            params.addQueryStringParameter("cardname",realName);
            if (TextUtils.isEmpty(bankCardNum)){
                JSLToastUtils.showToast(mContext,"请输入银行卡号");
            }else if (!JSLBankUtils.isBank(bankCardNum)){
                JSLToastUtils.showToast(mContext,"银行卡号输入有误，请重新输入...");
            }else {
                params.addQueryStringParameter("cardid",bankCardNum);
                if (TextUtils.isEmpty(bankOfDeposit)){
                    JSLToastUtils.showToast(mContext,"请输入开户银行");
                }else {
                    params.addQueryStringParameter("bankname",bankOfDeposit);
                    if (TextUtils.isEmpty(withdrawCash)){
                        JSLToastUtils.showToast(mContext,"请输入提现金额");
                    }else {
                        // A dot selects double parsing and no dot selects int parsing. For
                        // example, "150.5" becomes 150.5 and "150" becomes 150. Text such as
                        // "abc", or a value beyond the int range such as "3000000000", throws and
                        // shows the input-error toast.
                        if (withdrawCash.contains(".")){
                                //含小数的金额按 double 比较
                                double cashValueDouble;
                                try {
                                    cashValueDouble = Double.parseDouble(withdrawCash);
                                } catch (NumberFormatException e) {
                                    JSLToastUtils.showToast(mContext,"提现金额输入有误，请重新输入...");
                                    return;
                                }
                                JSLLogUtilsxp.e2(TAG,"cashValueDouble" + cashValueDouble);
                                // The amount must be at least 100 and no more than pointsValue.
                                // With pointsValue 250.0, "250.00" passes, while "99.99" and
                                // "250.01" are refused.
                                if (cashValueDouble < 100){
                                    JSLToastUtils.showToast(mContext,"提现金额不能小于100元");
                                    return;
                                }else if (cashValueDouble > pointsValue){
                                    JSLToastUtils.showToast(mContext,"提现金额高出您的余额");
                                    return;
                                }else {
                                    // The raw trimmed text is sent, not the parsed number, so
                                    // "100.50" reaches the server exactly as typed.
                                    params.addQueryStringParameter("money",withdrawCash);
                                }
                        }else {
                            int cashValueInt;
                            try {
                                cashValueInt = Integer.parseInt(withdrawCash);
                            } catch (NumberFormatException e) {
                                JSLToastUtils.showToast(mContext,"提现金额输入有误，请重新输入...");
                                return;
                            }
                            if (cashValueInt < 100){
                                JSLToastUtils.showToast(mContext,"提现金额不能小于100元");
                                return;
                            }else if (cashValueInt > pointsValue){
                                JSLToastUtils.showToast(mContext,"提现金额高出您的余额");
                                return;
                            }else {
                                params.addQueryStringParameter("money",withdrawCash);
                            }
                        }
                        // This check runs only when the amount passed, because every failed amount
                        // check returns from the method first.
                        if (TextUtils.isEmpty(payMoneyPassword)){
                            JSLToastUtils.showToast(mContext,"请输入支付密码");
                        }else {
                            // The password and the token travel as body parameters, while every
                            // other field goes in the query string.
                            params.addBodyParameter("dealpwd",payMoneyPassword);
                            if (TextUtils.isEmpty(withdrawCashRemarks)){
                                JSLToastUtils.showToast(mContext,"请输入提现备注");
                            }else {
                                params.addQueryStringParameter("usernote",withdrawCashRemarks);
                                params.addBodyParameter("token", token);
                                params.addQueryStringParameter("type", (type));
                                // The dialog is dismissed in onSuccess, onError and onCancelled.
                                // onFinished does nothing, so each of those paths must close the
                                // dialog itself.
                                final JSLRuntCustomProgressDialog  dialog = new JSLRuntCustomProgressDialog(mContext);
                                dialog.setMessage("正在加载数据···");
                                dialog.show();
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Dismissing before parsing keeps the dialog from staying
                                        // open when the JSON is malformed.
                                        dialog.dismiss();
                                        JSLLogUtilsxp.e2(TAG,"GET_ADDBANKCARD_result" + result);
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            // A missing "result" reads as 0 and falls through to
                                            // the final branch, which just shows the message.
                                            int resultcode = object.optInt("result");
                                            String msg = object.optString("msg");
                                            // On success the user returns to the main screen with
                                            // the page extra "3", and this screen is closed.
                                            if (resultcode == 1){
                                                JSLToastUtils.showToast(mContext,msg);
                                                Intent intent = new Intent();
                                                intent.setClass(mContext, JSLMainActivity.class);
                                                intent.putExtra("page","3");
                                                startActivity(intent);
                                                finish();
                                            }else if (resultcode == -9){
                                                JSLToastUtils.showToast(mContext, msg);
                                                Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                                                mIntent.putExtra("title","登录");
                                                JSLPrefUtils.writePassword("", mContext);
                                                JSLPrefUtils.writeToken("", mContext);
                                                mContext.startActivity(mIntent);
                                                finish();
                                            }else {
                                                JSLToastUtils.showToast(mContext,msg);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            JSLToastUtils.showToast(mContext,"数据解析失败，请稍后重试");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // The toast shows the exception message, which may be null
                                        // for some failures.
                                        JSLToastUtils.showToast(mContext,ex.getMessage());
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                        JSLToastUtils.showToast(mContext,"cancelled");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            }
                        }
                    }

                }
            }
        }
    }

    /*判断有无银行卡信息*/
    private void isHaveBankCardInfo() {
        // The only parameter sent is the stored token. Fields are filled only on code 1 with a
        // "data" object present.
        String token = JSLPrefUtils.readToken(mContext);
        final RequestParams params = new RequestParams("https://api.example/app/user/get_bankcard");
        params.addBodyParameter("token", token);
        final JSLRuntCustomProgressDialog  dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG,"GET_GETBANKCARD_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1){
                        JSONObject jsonObject = object.optJSONObject("data");
                        // Without a "data" object the fields keep whatever the user has typed.
                        if (jsonObject != null){
                            String bankname = jsonObject.optString("bankname");//银行名称 如交行
                            String cardid = jsonObject.optString("cardid");//银行卡号
                            String cardname = jsonObject.optString("cardname");//银行卡预留姓名
                            // Only non-empty server values replace field text, so a partially
                            // saved card fills just the parts it has.
                            if (!TextUtils.isEmpty(cardname)){
                                etRealName.setText(cardname);
                            }
                            if (!TextUtils.isEmpty(cardid)){
                                etBankCardNum.setText(cardid);
                            }
                            if (!TextUtils.isEmpty(bankname)){
                                etBankOfDeposit.setText(bankname);
                            }
                        }
                    }else  if (resultcode == -9){
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    }else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // The same progress dialog is closed on cancellation so it does not block the
                // form.
                JSLToastUtils.showToast(mContext,"cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
