/*
 * Runs the screen that moves an amount from the consumption balance into the wallet. It displays
 * the consumption balance, wallet balance and target name taken from the launching intent. On
 * confirm it checks only that the amount and payment password are non-empty, then posts them with
 * the type and stored token. A progress dialog covers the request, and the reply is handled by
 * result code: 1 returns to the main screen, -9 clears stored credentials and opens login, and any
 * other code shows the server message.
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

/*消费转钱包*/
public class JSLChangeToMoneyTagActivity extends JSLBaseActivity {

    private static final String TAG = "JSLChangeToMoneyTagActivity";
    private Context mContext = this;
    @ViewInject(R.id.btn_confirm_to_wallet)
    private Button btnConfirmToWallet;
    @ViewInject(R.id.et_pay_money_password)
    private EditText etPayMoneyPassword;
    @ViewInject(R.id.et_change_money)
    private EditText etChangeMoney;
    @ViewInject(R.id.tv_consume_point)
    private TextView tvConsumePoint;
    @ViewInject(R.id.tv_balance)
    private TextView tvBalance;
    @ViewInject(R.id.tv_change_name)
    private TextView tvChangeName;
    /**
     * Forwarded unchanged as the "type" query parameter of the transfer request.
     */
    private String type;
    private String pointsAvail;//消费余额
    private String wallet;//钱包余额
    /**
     * Used only for display, never sent in the request.
     */
    private String changeName;//转入钱包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_change_to_money_tag);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent intent = getIntent();
        pointsAvail = intent.getStringExtra("points_avail");
        wallet = intent.getStringExtra("wallet");
        type = intent.getStringExtra("type");
        changeName = intent.getStringExtra("changeName");
        // Each extra is displayed only when non-empty. Otherwise the view keeps the text set by
        // the layout.
        if (!TextUtils.isEmpty(pointsAvail)){
            tvConsumePoint.setText(pointsAvail);
        }
        if (!TextUtils.isEmpty(wallet)){
            tvBalance.setText(wallet);
        }
        if (!TextUtils.isEmpty(changeName)){
            tvChangeName.setText(changeName);
        }
        btnConfirmToWallet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_confirm_to_wallet:
                // The amount is read as text at click time and is never parsed or compared with
                // the displayed balances before sending.
                String changeMoney = etChangeMoney.getText().toString().trim();

                String payMoneyPassword = etPayMoneyPassword.getText().toString().trim();
                String token = JSLPrefUtils.readToken(mContext);
                // A new request is built per click, so a click rejected by the checks below leaves
                // nothing behind.
                final RequestParams params = new RequestParams("https://api.example/app/user/towallet");
                if (TextUtils.isEmpty(changeMoney)) {
                    JSLToastUtils.showToast(mContext, "请输入转换金额");
                } else {
                    params.addQueryStringParameter("money",changeMoney);
                    if (TextUtils.isEmpty(payMoneyPassword)) {
                        JSLToastUtils.showToast(mContext, "请输入支付密码");
                    } else {
                        // The password and the token go in the body, while the amount and type go
                        // in the query string.
                        params.addBodyParameter("dealpwd", payMoneyPassword);
                        params.addQueryStringParameter("type", type);
                        params.addBodyParameter("token",token);
                        // Every callback path that ends the request dismisses this dialog itself,
                        // because onFinished is empty.
                        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                        dialog.setMessage("正在加载数据···");
                        dialog.show();
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Dismissing first keeps the dialog from staying open if parsing
                                // throws.
                                dialog.dismiss();
                                JSLLogUtilsxp.e2(TAG,"GET_TOWALLET_result" + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // A missing "result" reads as 0 and lands in the final branch,
                                    // which only shows the message.
                                    int resultcode = object.optInt("result");
                                    String msg = object.optString("msg");
                                    // On success the user returns to the main screen with the page
                                    // extra "3".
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
                                        JSLToastUtils.showToast(mContext, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON shows a generic failure toast instead of the
                                    // server message.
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
                break;

        }

    }
}
