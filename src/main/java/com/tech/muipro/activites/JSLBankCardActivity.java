/*
 * Shows a bank-card form with the account holder's name, card number and issuing bank, and submits
 * it to the server. onCreate injects the views and then calls isHaveBankCardInfo. That method
 * posts the stored token and, if a card comes back, pre-fills the fields and relabels the button.
 * Tapping the button runs finishMethod, which checks the inputs in order and posts them with the
 * token. Both responses are read the same way: result 1 is success, and -9 clears the saved
 * password and token and opens the login screen. Any other code only shows the server's msg.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class JSLBankCardActivity extends JSLBaseActivity {
    private static final String TAG = "JSLBankCardActivity";
    /**
     * Set when the activity is constructed. The anonymous callbacks use it as their Context for
     * toasts, intents and preference access.
     */
    private Context mContext = this;
    @ViewInject(R.id.et_real_name)
    private EditText etRealName;
    @ViewInject(R.id.et_bank_card_num)
    private EditText etBankCardNum;
    @ViewInject(R.id.et_bank_of_deposit)
    private EditText etBankOfDeposit;
    @ViewInject(R.id.btn_finish)
    private Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before inject, because inject finds views by id in this layout.
        // Inject in turn must run before isHaveBankCardInfo and setOnClickListener, which
        // dereference the injected fields.
        setContentView(R.layout.a_activity_bank_cardt);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // The lookup runs once per creation. If it answers after the user has typed, any non-empty
        // value it returns overwrites that field's text.
        isHaveBankCardInfo();
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id.left_btn is handled here, but its listener is not registered in this class.
        switch (v.getId()) {
            case R.id.btn_finish:
                finishMethod();
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }


    /**
     * Checks run in a fixed order: name non-empty, card number non-empty, card number passing
     * JSLBankUtils.isBank, then bank non-empty. The first failure shows one toast and sends
     * nothing. For example, a filled name with an empty card number shows only the card-number
     * toast, and the params built so far are discarded.
     */
    private void finishMethod() {
        final String realName = etRealName.getText().toString().trim();
        final String bankCardNum = etBankCardNum.getText().toString().trim();
        final String bankOfDeposit = etBankOfDeposit.getText().toString().trim();
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params;
        // Params are built before validation, so each passed check adds its value as it goes.
        params = new RequestParams("https://shop.muipro.example/app/user/add_bankcard");
        if (TextUtils.isEmpty(realName)) {
            JSLToastUtils.showToast(mContext, "请输入姓名");
        } else {
            params.addQueryStringParameter("cardname", realName);
            if (TextUtils.isEmpty(bankCardNum)) {
                JSLToastUtils.showToast(mContext, "请输入银行卡号");
            } else {
                if (!JSLBankUtils.isBank(bankCardNum)) {
                    JSLToastUtils.showToast(mContext, "银行卡号输入有误，请重新输入...");
                } else {
                    params.addQueryStringParameter("cardid", bankCardNum);
                    if (TextUtils.isEmpty(bankOfDeposit)) {
                        JSLToastUtils.showToast(mContext, "请输入开户银行");
                    } else {
                        params.addQueryStringParameter("bankname", bankOfDeposit);
                        // Name, card number and bank travel as query-string parameters, while the
                        // token goes as a body parameter of the same POST.
                        params.addBodyParameter("token", token);
                        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                        dialog.setMessage("正在加载数据···");
                        // The dialog is shown before the post. onSuccess, onError and onCancelled
                        // each dismiss it, and onFinished leaves it alone.
                        dialog.show();
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                dialog.dismiss();
                                JSLLogUtilsxp.e2(TAG, "GET_ADDBANKCARD_result" + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // optInt returns 0 when "result" is missing or not numeric,
                                    // and optString returns "" when "msg" is missing. A reply with
                                    // neither therefore ends in the last branch with an empty
                                    // toast.
                                    int resultcode = object.optInt("result");

                                    String msg = object.optString("msg");
                                    // On success it opens JSLMainActivity with extra "page" set to
                                    // "3" and finishes this screen, so Back does not return to the
                                    // form.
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
                                    JSLToastUtils.showToast(mContext, "数据解析失败");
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
            }
        }
    }

    /**
     * 是否已经添加了银行卡
     */
    private void isHaveBankCardInfo() {
        // Sends only the token. The reply's "data" object, if present, supplies bankname, cardid
        // and cardname.
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.muipro.example/app/user/get_bankcard");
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
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");

                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // optJSONObject returns null when "data" is absent or not an object. In
                        // that case the fields stay as they are and the button keeps its label.
                        JSONObject jsonObject = object.optJSONObject("data");
                        if (jsonObject != null) {
                            String bankname = jsonObject.optString("bankname");
                            String cardid = jsonObject.optString("cardid");
                            String cardname = jsonObject.optString("cardname");
                            // Only non-empty values overwrite a field, so an empty server value
                            // leaves what is already typed.
                            if (!TextUtils.isEmpty(cardname)) {
                                etRealName.setText(cardname);
                            }
                            if (!TextUtils.isEmpty(cardid)) {
                                etBankCardNum.setText(cardid);
                            }
                            if (!TextUtils.isEmpty(bankname)) {
                                etBankOfDeposit.setText(bankname);
                            }
                            // The relabel happens whenever the data object exists, even if all
                            // three values were empty. The button still calls finishMethod and the
                            // same add endpoint.
                            btnFinish.setText("修改");
                        }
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
                    // Here a parse failure only prints the stack trace, unlike finishMethod, which
                    // also shows a toast.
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
