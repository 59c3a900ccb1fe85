/*
 * Starts a WeChat payment for the type given in the "type" extra. Each press of the pay button
 * creates and registers the SDK API and shows an "ordering" toast. When a network is present, it
 * then posts token, type and appType to the pay endpoint through AUtils. The response is unwrapped
 * through three nested JSON strings. The innermost object becomes a PayReq sent to the WeChat
 * client, or, if it contains retcode, its retmsg is shown in an error toast.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class PayWeChatActivity extends BaseActivity {
    /**
     * Assigned in the click handler before the request is posted, then used inside the response
     * callback to send the PayReq.
     */
    private IWXAPI api;
    private Button appay_btn;
    //下单提示
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_wechat_layout);
        setTitleBar(TITLE_NORMAL);
        // Read once at creation. A null type is still put into the request parameters unchanged.
        String type_id = getIntent().getStringExtra("type");
        appay_btn = (Button) findViewById(R.id.appay_btn);
        appay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api = WXAPIFactory.createWXAPI(PayWeChatActivity.this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                //调用Dialog 提示用户下单
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.dialog_ordering,
                        (RelativeLayout) findViewById(R.id.dialog_getordering));

                //创建Toast
                toast = new Toast(getApplicationContext());
                //设置toast的        显示时间
                toast.setDuration(Toast.LENGTH_SHORT);
                //设置Toast要显示的View
                toast.setView(layout);
                //立即显示Toast
                toast.show();

                //调用接口
                if (NetWorkUtils.isNetWork(mContext)) {
                    try {

                        // The request body holds the session token from GzwUtils, the payment type
                        // and the APPTYPE constant inherited from BaseActivity.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", GzwUtils.getToken(mContext));
                        params.put("type", type_id);
                        params.put("appType", APPTYPE);
                        String url = "https://mall.example/weshop/index.php?s=/AppInterface/Supply/pay_wechat";
                        AUtils.post(url, params, new AUtils.Callback() {
                            @Override
                            public void response(String url, byte[] data) {
                                try {
                                    // The body is decoded as UTF-8. An empty body shows a server
                                    // error toast instead of being parsed.
                                    String JsonData = new String(data, "utf-8");

                                    if (JsonData.length() > 0) {
                                        // The top-level "data" value is itself a JSON string, and
                                        // its own "data" value is another JSON string that holds
                                        // the payment fields. A missing key makes getString throw
                                        // JSONException, which is only printed.
                                        JSONObject object = new JSONObject(JsonData);
                                        String data2 = object.getString("data");
                                        JSONObject dataObject = new JSONObject(data2);
                                        String data3 = dataObject.getString("data");
                                        JSONObject jsonObject = new JSONObject(data3);
                                        // Any retcode, whatever its value, marks an error.
                                        // Otherwise all seven fields read below must exist, or a
                                        // JSONException ends the attempt with no message to the
                                        // user.
                                        if (!jsonObject.has("retcode")) {
                                            // The server's lowercase keys map onto PayReq members;
                                            // for example "timestamp" becomes timeStamp and
                                            // "package" becomes packageValue.
                                            PayReq req = new PayReq();
                                            req.sign = jsonObject.getString("sign");
                                            req.timeStamp = jsonObject.getString("timestamp");
                                            req.packageValue = jsonObject.getString("package");
                                            req.nonceStr = jsonObject.getString("noncestr");
                                            req.partnerId = jsonObject.getString("partnerid");
                                            req.appId = jsonObject.getString("appid");
                                            req.prepayId = jsonObject.getString("prepayid");
                                            req.extData = "app data"; // optional
                                            // Hands the request to the installed WeChat client;
                                            // this class does not handle the payment result.
                                            api.sendReq(req);

                                        } else {
                                            Toast.makeText(PayWeChatActivity.this, "返回错误" + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PayWeChatActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public boolean isCanncel(String url) {
                                return false;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });

    }
}
