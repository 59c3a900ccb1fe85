/*
 * Lets the user transfer money from their account to another account identified by a mobile
 * number, posting the request to a transfer endpoint through xUtils. onCreate reads the transfer
 * type and the displayed balance from the launching Intent, and the fields annotated with
 * ViewInject are bound to layout views by the injection call. onClick validates the inputs in a
 * fixed order and builds the request, which gets a progress dialog and an asynchronous callback.
 * The callback's result code decides whether the user goes to the main screen, back to login, or
 * stays here.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLGzwUtils;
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

public class JSLChangeToOtherAccountActivity extends JSLBaseActivity {

    @ViewInject(R.id.et_other_account)
    private EditText etOtherAccount;
    @ViewInject(R.id.et_change_money_other)
    private EditText etChangeMoneyOther;
    @ViewInject(R.id.et_change_remarks)
    private EditText etChangeRemarks;
    @ViewInject(R.id.et_pay_money_password)
    private EditText etPayMoneyPassword;
    @ViewInject(R.id.btn_confirm_to_other)
    private Button btnConfirmToOther;
    private Context mContext = this;
    /**
     * Sent unchanged as the "type" query parameter on every transfer request.
     */
    private String type;
    /**
     * Shown only in the balance TextView; it is not used in validation.
     */
    private String walletAndConsumeMoney;
    @ViewInject(R.id.tv_change_money_other)
    private TextView tvChangeMmoneyOther;
    private static final String TAG = "JSLChangeToOtherAccountActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_change_to_other_account);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Binds the annotated view fields, so it must run before they are used on the next lines
        // or they would still be null.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        walletAndConsumeMoney = intent.getStringExtra("walletAndConsumeMoney");
        tvChangeMmoneyOther.setText(walletAndConsumeMoney);
        // Registers this activity as the listener, so onClick receives taps on the confirm button.
        btnConfirmToOther.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_to_other:
                // All four inputs are trimmed, so an entry of only spaces counts as empty in the
                // checks below.
                String otherAccount_phone = etOtherAccount.getText().toString().trim();
                String change_money_other = etChangeMoneyOther.getText().toString().trim();
                String changeRemarks = etChangeRemarks.getText().toString().trim();
                String payMoneyPassword = etPayMoneyPassword.getText().toString().trim();
                // Each check below either adds its value to the request or shows a toast and
                // returns before anything is sent. The order is account, money, then password, so
                // the user sees only the first missing field.
                RequestParams params = new RequestParams("https://api.example/app/user/transfer");
                if (TextUtils.isEmpty(otherAccount_phone)) {
                    JSLToastUtils.showToast(mContext, "请输入对方账户");
                    return;
                } else {
                    // A non-empty account is sent only if it passes the mobile-number check; the
                    // typed value is then sent as "tophone".
                    boolean mobileNum = JSLGzwUtils.isMobileNum(otherAccount_phone);
                    if (mobileNum) {
                        params.addQueryStringParameter("tophone", otherAccount_phone);
                    } else {
                        JSLToastUtils.showToast(mContext, "请输入对方正确的手机号账户!");
                        return;
                    }
                }
                if (TextUtils.isEmpty(change_money_other)) {
                    JSLToastUtils.showToast(mContext, "请输入转换金额");
                    return;
                } else {
                    // Money is checked only for emptiness and is sent as the typed string.
                    params.addQueryStringParameter("money", change_money_other);
                }
                if (TextUtils.isEmpty(payMoneyPassword)) {
                    JSLToastUtils.showToast(mContext, "请输入支付密码");
                    return;
                } else {
                    params.addBodyParameter("dealpwd", payMoneyPassword);
                }
                // Remarks are optional and are added only when non-empty.
                if (!TextUtils.isEmpty(changeRemarks)) {
                    params.addQueryStringParameter("usernote", changeRemarks);
                }
                // The stored login token goes in the body next to the trade password, while the
                // other fields go in the query string.
                String token = JSLPrefUtils.readToken(mContext);
                params.addQueryStringParameter("type", type);
                params.addBodyParameter("token", token);
                // The dialog is final so the callback can dismiss it; each of onSuccess, onError
                // and onCancelled dismisses it, while onFinished does nothing.
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
                        mContext);
                dialog.setMessage("正在加载数据···");
                dialog.show();
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "GET_TRANSFER_result" + result);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // optInt returns 0 when "result" is missing, which falls to the last
                            // branch and shows the message.
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            // A code of 1 means success: the main activity opens with page extra
                            // "3" and this screen closes.
                            if (resultcode == 1) {
                                JSLToastUtils.showToast(mContext, msg);
                                Intent intent = new Intent();
                                intent.setClass(mContext, JSLMainActivity.class);
                                intent.putExtra("page", "3");
                                startActivity(intent);
                                finish();
                            } else if (resultcode == -9) {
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that does not parse as JSON shows a toast asking the user to
                            // check the account records.
                            JSLToastUtils.showToast(mContext, "转账结果未知，请查询账户记录");
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Shows the exception message from xUtils directly as the toast text.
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
                break;
            // Closes the screen if a click on this id is passed to this listener.
            case R.id.left_btn: //返回
                finish();
                break;
            default:
                break;
        }
    }
}
