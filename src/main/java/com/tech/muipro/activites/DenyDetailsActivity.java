/*
 * Lets the user refuse a refund or return for one order. The order id comes from the launching
 * intent and the reason from a spinner. The confirm button posts both, with the session token and
 * a fixed status of "2". The server's "result" field decides the outcome: "1" shows the server
 * message and closes the screen, "-1", "-2" and "-3" show error toasts, and any other value only
 * hides the progress dialog. When the reply cannot be decoded or parsed, a message with what 11
 * goes to denyHandler, which resends the request once per confirm click under the retried flag.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DenyDetailsActivity extends BaseActivity {
    @ViewInject(R.id.btn_refund_confirm)
    private Button refund_confirm;
    @ViewInject(R.id.btn_refund_cancel)
    private Button refund_cancel;
    @ViewInject(R.id.spinner_refund_reason)
    private Spinner refund_reason;
    @ViewInject(R.id.et_refund_refuse)
    private EditText refund_refuse;
    private String order_id;
    /**
     * Set once the single automatic resend has happened, and cleared on each confirm click, so
     * each click gets at most one resend.
     */
    private boolean retried;
    /**
     * Handles messages on the looper of the thread that created the activity, so the resend starts
     * from there rather than from inside the response callback.
     */
    Handler denyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    // retry the request once after a failed response
                    if (retried) {
                        // A failure after the resend stops here, so a reply that never parses
                        // causes at most two requests per click.
                        break;
                    }
                    retried = true;
                    // The reason is read from the spinner again, so if the selection changed in
                    // the meantime, the new reason is what gets resent.
                    String reason = (String) refund_reason.getSelectedItem();
                    refundsProcessing(reason);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deny_details);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        // Null when the extra is absent; the value is still put into the request as orderId.
        order_id = getIntent().getStringExtra("order_id");
        findViewById(R.id.deny_title).findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DenyDetailsActivity.this.finish();
            }
        });
        refund_confirm.setOnClickListener(this);
        refund_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund_confirm:
                // Cleared here so this click can have its own single resend.
                retried = false;
                String reason = (String) refund_reason.getSelectedItem();
                refundsProcessing(reason);
                break;
            case R.id.btn_refund_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void refundsProcessing(String reason) {
        // With no network, nothing is sent and no dialog or toast appears.
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://mall.example/weshop/index.php?s=/AppInterface/Order/do_backsale";
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("orderId", order_id);
            params.put("status", "2");
            params.put("reason", reason);
            showProgressDialog(getResources().getString(R.string.loading_data));
            AUtils.post(url, params, new AUtils.Callback() {

                @Override
                public boolean isCanncel(String uri) {
                    return false;
                }

                @Override
                public void response(String uri, byte[] datas) {
                    try {
                        String content = new String(datas, "utf-8");
                        JSONObject object = new JSONObject(content);
                        // getString throws JSONException when "result" is missing, and that
                        // exception leads to the resend path below.
                        if (object.getString("result").equals("1")) {
                            hideProgressDialog();
                            ToastUtils.show(mContext, object.getString("msg"));
                            finish();
                        } else if (object.getString("result").equals("-1") || object.getString("result").equals("-2")) {
                            hideProgressDialog();
                            // The toast asks the user to try again; no automatic resend happens on
                            // this path.
                            ToastUtils.show(mContext, "抱歉，请重试");
                        } else if (object.getString("result").equals("-3")) {
                            hideProgressDialog();
                            // The toast says the order is not a refund or return order.
                            ToastUtils.show(mContext, "订单不是退款或者退货订单");
                        } else {
                            hideProgressDialog();
                        }
                    } catch (UnsupportedEncodingException e) {
                        hideProgressDialog();
                        // Example: a reply body that is not JSON lands here, hides the dialog and
                        // asks denyHandler for the one resend.
                        Message message = new Message();
                        message.what = 11;
                        denyHandler.sendMessage(message);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        hideProgressDialog();
                        Message message = new Message();
                        message.what = 11;
                        denyHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
