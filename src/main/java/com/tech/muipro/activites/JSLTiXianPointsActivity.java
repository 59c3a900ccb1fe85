/*
 * Lets the user withdraw points to a bound bank card. On creation it shows the points passed in
 * the launching intent, then asks the server for the bound card. That response fills the card
 * fields and sets the isHaveBankCard flag, which the withdraw button checks. Typing an amount
 * updates a live fee preview, and the withdraw button validates the amount before opening a
 * password dialog whose confirm button posts the withdrawal. Returning from the card screen with
 * the refresh extra repeats the card lookup, and a -9 result from either request clears the stored
 * login and opens the login screen.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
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

public class JSLTiXianPointsActivity extends JSLBaseActivity {
    private static final String TAG = "JSLTiXianPointsActivity";
    /**
     * The activity itself, used as the context for toasts, dialogs and intents, including inside
     * the network callbacks.
     */
    private Context mContext = this;
    @ViewInject(R.id.tv_all_point)
    private TextView tvAllPoint;
    @ViewInject(R.id.et_withdraw_point)
    private EditText etWithdrawPoint;
    @ViewInject(R.id.tv_all_tiXian)
    private TextView tvAllTiXian;
    @ViewInject(R.id.ll_all_tiXian)
    private LinearLayout llAllTiXian;
    @ViewInject(R.id.ll_poundage)
    private LinearLayout ll_poundage;
    @ViewInject(R.id.tv_poundage)
    private TextView tvPoundage;
    @ViewInject(R.id.tv_bank_name)
    private TextView tvBankName;
    @ViewInject(R.id.tv_bank_num)
    private TextView tvBankNum;
    @ViewInject(R.id.choose_layout)
    private RelativeLayout chooseLayout;
    @ViewInject(R.id.choose_layout1)
    private ImageView noChooseLayout;
    @ViewInject(R.id.btn_withdraw_cash)
    private Button btnWithdrawCash;
    /**
     * Bound to the same view id as chooseLayout, so both fields refer to one layout; onCreate
     * attaches the click listener through this field.
     */
    @ViewInject(R.id.choose_layout)
    private RelativeLayout info;
    /**
     * Balance string taken from the "points" intent extra. It may be null when the extra is
     * absent; then the full-amount shortcut does nothing and a withdrawal attempt shows a generic
     * error.
     */
    private String points;
    /**
     * Card state: "0" until the card lookup returns, "2" when the server reports no card, "1" when
     * a card was loaded. Only "1" lets the withdraw button proceed.
     */
    private String isHaveBankCard = "0";
    /**
     * Used for both launches of the card screen and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * bankname, cardid and cardname are set only by a successful card lookup and are sent with the
     * withdrawal. If any of them is empty, the confirm button shows an error instead of posting.
     */
    private String bankname;
    private String cardid;
    private String cardname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_ti_xian_points);
        JSLStatusBarUtil.setStatusBar(this,R.color.theme_colort);
        // Injection must run after setContentView and before any annotated view field is used
        // below.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        points = getIntent().getStringExtra("points");
        if (!TextUtils.isEmpty(points)) {
            tvAllPoint.setText(points);
        }
        tvAllTiXian.setOnClickListener(this);
        noChooseLayout.setOnClickListener(this);
        btnWithdrawCash.setOnClickListener(this);
        info.setOnClickListener(this);
        // The card lookup is asynchronous. Until it answers, isHaveBankCard stays "0", so pressing
        // withdraw in the meantime only shows the add-card toast.
        isHaveBankCardInfo();
        etWithdrawPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is excluded because Double.parseDouble throws on it; inputs such as
                // "1." or ".5" parse without error.
                String s1 = s.toString();
                if (!TextUtils.isEmpty(s1) && !".".equals(s1)) {
                    // fee is 0.2% of the entered points
                    Double poundage = Double.parseDouble(s1) / 100 * 0.2;
                    // Example: typing 10000 gives 10000 / 100 * 0.2 = 20.0, shown as "20.0". While
                    // the field holds a number the fee row replaces the all-withdraw row, and
                    // clearing the field swaps them back.
                    tvPoundage.setText("" + poundage);
                    llAllTiXian.setVisibility(View.GONE);
                    ll_poundage.setVisibility(View.VISIBLE);
                } else {
                    llAllTiXian.setVisibility(View.VISIBLE);
                    ll_poundage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both card layouts open the same card screen for a result, so either path can trigger the
        // refresh in onActivityResult.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.choose_layout:
                Intent mIntent = new Intent(mContext, JSLAddBankCardActivity.class);
                mIntent.putExtra("title", "银行卡");
                startActivityForResult(mIntent, REQUEST_CODE);
                break;
            case R.id.choose_layout1:
                Intent nIntent = new Intent(mContext, JSLAddBankCardActivity.class);
                nIntent.putExtra("title", "银行卡");
                startActivityForResult(nIntent, REQUEST_CODE);
                break;
            // Fills the amount field with the whole-number part of the balance. Example:
            // "12345.67" becomes "12345". An integer part longer than nine characters, such as
            // "1234567890", is refused with a toast instead.
            case R.id.tv_all_tiXian:
                if (!TextUtils.isEmpty(points)) {
                    if (points.contains(".")) {
                        String intNumber = points.substring(0, points.indexOf("."));
                        if (intNumber.length() > 9) {
                            JSLToastUtils.showToast(mContext, "提现积分不能高于10位数");
                        } else {
                            etWithdrawPoint.setText(intNumber);
                        }
                    } else {
                        if (points.length() > 9) {
                            JSLToastUtils.showToast(mContext, "提现积分不能高于10位数");
                        } else {
                            etWithdrawPoint.setText(points);
                        }
                    }
                }
                break;
            case R.id.btn_withdraw_cash:
                // Only a loaded card ("1") continues. Both "0" (lookup pending or failed) and "2"
                // (no card) show the add-card toast.
                if (isHaveBankCard.equals("1")) {
                    ChangeToBankMethod();
                } else {
                    JSLToastUtils.showToast(mContext, "请添加银行卡");
                }
                break;
        }
    }

    /**
     * Validates the entered amount and, only when it passes, shows a centered dialog asking for
     * the trade password. The checks run in order: empty or "." input, amount below 10000, missing
     * balance, then amount above the balance. Each failure shows a toast and returns without
     * showing the dialog, although the dialog view has already been inflated. The confirm and
     * cancel listeners are attached only on the passing path.
     */
    private void ChangeToBankMethod() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.a_add_pay_point_dialog, null);
        final Dialog payDialog = new Dialog(mContext, R.style.MyDialogStyle);
        payDialog.setContentView(view);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        RelativeLayout qd = (RelativeLayout) view.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) view.findViewById(R.id.qx_layout);
        final EditText etPayPassword = (EditText) view.findViewById(R.id.et_pay_password);
        String withdrawPoint = etWithdrawPoint.getText().toString();
        if (TextUtils.isEmpty(withdrawPoint) || ".".equals(withdrawPoint)) {
            JSLToastUtils.showToast(mContext, "请输入提现积分");
        } else {
            double withdrawValue = Double.parseDouble(withdrawPoint);
            // Example: with a balance of "15000", entering 9999 fails here, 12000 passes, and
            // 16000 fails the balance check below.
            if (withdrawValue < 10000) {
                JSLToastUtils.showToast(mContext, "提现积分不能小于10000积分");
            } else if (!TextUtils.isEmpty(points)) {
            double pointsValue = Double.parseDouble(points);
            if (withdrawValue > pointsValue) {
                JSLToastUtils.showToast(mContext, "提现金额高出您的余额");
            } else {
                // Confirm handler: reads the password and amount at click time, then checks
                // password, card name, card id and bank name in that order. The first empty one
                // shows a toast and leaves the dialog open for another try.
                qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String payPassword = etPayPassword.getText().toString();
                        String withdrawPoint = etWithdrawPoint.getText().toString();
                        String url = "https://mall.example/app/user/withdraw";
                        String token = JSLPrefUtils.readToken(mContext);
                        RequestParams params = new RequestParams(url);
                        // Token and password go as body parameters, while the card details,
                        // amount, note and type go in the query string.
                        params.addBodyParameter("token", token);
                        if (TextUtils.isEmpty(payPassword)) {
                            JSLToastUtils.showToast(mContext, "请输入交易密码");
                        } else {
                            params.addBodyParameter("dealpwd", payPassword);
                            if (TextUtils.isEmpty(cardname)) {
                                JSLToastUtils.showToast(mContext, "发生未知错误");
                            } else {
                                params.addQueryStringParameter("cardname", cardname);
                                if (TextUtils.isEmpty(cardid)) {
                                    JSLToastUtils.showToast(mContext, "发生未知错误");
                                }else {
                                    params.addQueryStringParameter("cardid", cardid);
                                    if (TextUtils.isEmpty(bankname)) {
                                        JSLToastUtils.showToast(mContext, "发生未知错误");
                                    } else {
                                        params.addQueryStringParameter("bankname", bankname);
                                        // The amount sent is the field's text at confirm time,
                                        // re-read rather than the value checked when the dialog
                                        // opened.
                                        params.addQueryStringParameter("money", withdrawPoint);
                                        params.addQueryStringParameter("usernote", "积分提现");
                                        params.addQueryStringParameter("type", "points");
                                        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                                        dialog.setMessage("正在加载数据···");
                                        dialog.show();
                                        // The post is asynchronous. The password dialog is
                                        // dismissed right after the request is issued, and only
                                        // the progress dialog stays until a callback arrives.
                                        x.http().post(params, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                dialog.dismiss();
                                                JSLLogUtilsxp.e2(TAG, "GET_ADDBANKCARD_result" + result);
                                                try {
                                                    JSONObject object=new JSONObject(result);
                                                    int resultcode = object.optInt("result");
                                                    String msg = object.optString("msg");
                                                    // Result 1 opens the main activity with page "3" and
                                                    // closes this screen. Result -9 wipes the stored
                                                    // password and token and opens login. Any other code
                                                    // only shows the server message.
                                                    if (resultcode == 1) {
                                                        JSLToastUtils.showToast(mContext,msg);
                                                        Intent intent = new Intent();
                                                        intent.setClass(mContext,JSLMainActivity.class);
                                                        intent.putExtra("page", "3");
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (resultcode == -9) {
                                                        JSLToastUtils.showToast(mContext,msg);
                                                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                                                        mIntent.putExtra("title", "登录");
                                                        JSLPrefUtils.writePassword("", mContext);
                                                        JSLPrefUtils.writeToken("", mContext);
                                                        mContext.startActivity(mIntent);
                                                        finish();
                                                    } else {
                                                        JSLToastUtils.showToast(mContext,msg);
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
                                            public void onCancelled(CancelledException cex) {
                                                JSLToastUtils.showToast(mContext, "cancelled");
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFinished() {

                                            }
                                        });
                                        payDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
                qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog.dismiss();
                    }
                });
                payDialog.show();
            }
        } else {
            JSLToastUtils.showToast(mContext, "发生未知错误");
        }
        }
    }

    /**
     * Fetches the user's bound bank card with the stored token, then updates both card layouts and
     * the card fields. A result of 1 with no data object sets "2" and shows the add-card layout.
     * With a data object it sets "1", stores the three card values, and shows the bank name and
     * card number when they are non-empty. Other result codes behave as in the withdrawal
     * response, and a parse failure is only logged, leaving the previous state.
     */
    private void isHaveBankCardInfo() {
        String token = JSLPrefUtils.readToken(mContext);
        String url = "https://mall.example/app/user/get_bankcard";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_GETBANKCARD_result" + result);
                try {
                    JSONObject object=new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                            JSONObject jsonObject = object.optJSONObject("data");
                            if (jsonObject == null) {
                                chooseLayout.setVisibility(View.GONE);
                                noChooseLayout.setVisibility(View.VISIBLE);
                                isHaveBankCard = "2";
                            } else {
                                chooseLayout.setVisibility(View.VISIBLE);
                                isHaveBankCard = "1";
                                noChooseLayout.setVisibility(View.GONE);
                                bankname = jsonObject.optString("bankname");
                                cardid = jsonObject.optString("cardid");
                                cardname = jsonObject.optString("cardname");
                                if (!TextUtils.isEmpty(bankname)) {
                                    tvBankName.setText(bankname);
                                }
                                if (!TextUtils.isEmpty(cardid)) {
                                    tvBankNum.setText(cardid);
                                }
                            }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored. Otherwise the lookup is repeated when the "freshen"
        // extra equals "freshen", so the card shown reflects what the card screen saved.
        switch (requestCode) {
            case REQUEST_CODE:
                if(data==null){
                }else {
                    String freshen = data.getStringExtra("freshen");
                    if (freshen.equals("freshen")) {
                        isHaveBankCardInfo();
                    }
                }
                break;
            default:
                break;
        }
    }
}
