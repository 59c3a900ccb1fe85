/*
 * Requests Alipay order parameters for the recharge type passed in the "type" extra, runs the
 * Alipay payment with them, then asks the server whether the recharge went through and shows the
 * answer in a dialog. Control passes from onCreate to the AUtils.post callback, then to a worker
 * thread that runs PayTask.pay and the check_recharge query, then to the Handler on the main
 * thread, and finally to showDiaLog, whose buttons open the next screen. The callback and the
 * worker share the static ALIPAY_JSON_DATA. mResult carries the parsed result from the handler to
 * the dialog's click listener, and it is set before the dialog is built.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tech.muipro.R;
import com.tech.muipro.activites.alipay.AuthResult;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.CommonDialog;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class PayZhifubaoActivity extends BaseActivity {

    /**
     * Recharge result parsed from the check_recharge reply: 1 shows the success dialog and 0 the
     * failure dialog. The dialog's click listener reads it again to pick the next screen.
     */
    private int mResult;
    /**
     * Values of Message.what the handler dispatches on: SDK_PAY_FLAG carries the recharge-check
     * map, and SDK_AUTH_FLAG carries an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Static, so it is shared by every instance. The post callback writes it before starting the
     * pay thread, and Thread.start guarantees that thread sees the write.
     */
    public static String ALIPAY_JSON_DATA;// 用来保存回调的json数据
    private static final String PAY_OK = "1";
    private static final String PAY_FAILED = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_zhifubao);
        setTitleBar(TITLE_NORMAL);
        final String type_id = getIntent().getStringExtra("type");

        // Final because the pay thread reuses it as the check_recharge query. It holds the same
        // token and type as checkParams below, but it is a separate map.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("type", type_id);

        // Created on the main thread in onCreate, so the no-argument Handler binds to the main
        // looper. handleMessage therefore runs there and can show toasts and dialogs for messages
        // sent from the pay thread.
        final Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case SDK_PAY_FLAG: {
                        // Without a network nothing is shown.
                        if (!NetWorkUtils.isNetWork(mContext)) {
                            break;
                        }
                        // 查询充值结果（支付线程里查好放在 msg.obj）
                        @SuppressWarnings("unchecked")
                        Map<String, Object> resultData = (Map<String, Object>) msg.obj;
                        if (resultData != null) {
                            // The map must hold a "result" whose string form parses as an int, or
                            // this throws. Example: "1" gives mResult 1 and the success dialog; a
                            // value such as 2 matches neither branch and nothing is shown.
                            mResult = Integer.parseInt(resultData.get("result").toString());
                            String msg1 = (String) resultData.get("msg");
                            if (mResult == 1) {
                                showDiaLog("支付成功\r\n " + "\t " + "请等待审核");
                            } else if (mResult == 0) {
                                showDiaLog("支付失败\r\n " + "\t " + "请再次申请");
                            }
                        } else {
                            // A null map from the recharge query lands here.
                            Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    break;
                    // Expects msg.obj to be a Map<String,String> of auth fields, wrapped in
                    // AuthResult for the status checks below.
                    case SDK_AUTH_FLAG: {
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult(
                                (Map<String, String>) msg.obj, true);
                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(authResult.getResultStatus(), "9000")
                                && TextUtils.equals(authResult.getResultCode(),
                                "200")) {
                            // Both branches show the auth code; only the prefix differs.
                            Toast.makeText(
                                    PayZhifubaoActivity.this,
                                    "授权成功\n"
                                            + String.format("authCode:%s",
                                            authResult.getAuthCode()),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(
                                    PayZhifubaoActivity.this,
                                    "授权失败"
                                            + String.format("authCode:%s",
                                            authResult.getAuthCode()),
                                    Toast.LENGTH_SHORT).show();

                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            ;
        };

        String urlZhifubao = "http://shop.example/weshop/index.php/AppInterface/Supply/pay_api";
        try {
            Map<String, String> checkParams = new HashMap<String, String>();
            checkParams.put("token", GzwUtils.getToken(mContext));
            checkParams.put("type", type_id);
            // response gets the raw reply body and drives the rest of the flow; nothing after this
            // call in onCreate depends on it.
            AUtils.post(urlZhifubao, checkParams, new AUtils.Callback() {

                @Override
                public boolean isCanncel(String url) {
                    return false;
                }

                @Override
                public void response(String url, byte[] body) {
                    String jsonZhifubao;
                    try {
                        jsonZhifubao = new String(body, "utf-8");
                        // An empty body counts as a server error.
                        if (null != jsonZhifubao && jsonZhifubao.length() > 0) {
                            // Expected shape: an outer object whose "data" holds an inner object,
                            // either nested or as a JSON string, since getString returns the text
                            // in both cases and it is parsed again below. Example:
                            // {"data":{"data":"x"}} stores x and starts payment;
                            // {"data":{"retcode":1,"retmsg":"y"}} toasts y.
                            JSONObject jsobj = new JSONObject(jsonZhifubao);
                            String dat = jsobj.getString("data");
                            JSONObject objDat = new JSONObject(dat);
                            // A "retcode" key in the inner object marks a server-side error, with its
                            // text in "retmsg" beside it.
                            if (null != objDat && (!objDat.has("retcode"))) {
                                // 保存支付参数
                                ALIPAY_JSON_DATA = objDat.getString("data");

                                // 调用支付宝类
                                Thread payThread = new Thread() {
                                    // PayTask.pay blocks until the Alipay flow ends, so it runs on
                                    // this worker thread rather than on the main thread.
                                    @Override
                                    public void run() {
                                        super.run();
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(PayZhifubaoActivity.this);
                                        // 调用支付接口，获取支付结果
                                        alipay.pay(ALIPAY_JSON_DATA, true);
                                        // The status returned by pay is not read. The outcome
                                        // shown comes from the server query below, which also runs
                                        // on this thread, and its map, or null, becomes msg.obj.
                                        Message msg = mHandler.obtainMessage(SDK_PAY_FLAG);
                                        msg.obj = RuntHTTPApi.toReApi("g=AppInterface&m=Supply&a=check_recharge", params);
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                payThread.start();
                            } else {
                                // When retcode is present, the server's retmsg is shown and no
                                // payment starts.
                                ToastUtils.show(PayZhifubaoActivity.this, "返回错误" + objDat.getString("retmsg"));
                            }
                        } else {
                            ToastUtils.show(PayZhifubaoActivity.this, "服务器请求错误");
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        ToastUtils.show(PayZhifubaoActivity.this.getApplicationContext(), "JSON解析异常");
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the request.
            Toast.makeText(PayZhifubaoActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

    }

    /**
     * Shows the recharge outcome in a CommonDialog sized by R.dimen.dialog_text_size; its single
     * listener decides where the user goes next.
     */
    private void showDiaLog(String message) {
        new CommonDialog(this).setMessage(message)
                .setTextSize(getResources().getDimension(R.dimen.dialog_text_size))
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button after a successful recharge opens MainActivity;
                        // any other button, or any button after a failure, opens
                        // GzwExtensionActivity. This activity is not finished in either case, so
                        // it stays on the back stack.
                        if (mResult == 1 && which == DialogInterface.BUTTON_POSITIVE) {
                            startMainActivity();
                        } else {
                            startGzwExtensionActivity();
                        }
                    }
                }).show();
    }

    /**
     * Neither start method passes extras or flags.
     */
    private void startMainActivity() {
        Intent intent = new Intent(PayZhifubaoActivity.this,
                MainActivity.class);
        startActivity(intent);
    }

    private void startGzwExtensionActivity() {
        Intent intent = new Intent(PayZhifubaoActivity.this,
                GzwExtensionActivity.class);
        startActivity(intent);
    }

}
