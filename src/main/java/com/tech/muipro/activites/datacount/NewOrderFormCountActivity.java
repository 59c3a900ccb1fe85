/*
 * Shows order counts for today, yesterday and all time. onCreate opens a loading dialog, stamps
 * three labels with the device's current time as the update time, then calls loadOrderCounts. That
 * request sends only the token, fills one count view per period from the reply, and dismisses the
 * dialog on success or failure. onDestroy also dismisses the dialog if it is still showing.
 */
package com.tech.muipro.activites.datacount;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 新版总揽（订单概况）界面
 */
public class NewOrderFormCountActivity extends BaseActivity {
    private static final String TAG = "NewOrderFormCountActivity";
    @ViewInject(R.id.tv_today_data_time)
    private TextView tvTodayDataTime;
    @ViewInject(R.id.tv_yesterday_data_time)
    private TextView tvYesterdayDataTime;
    @ViewInject(R.id.tv_data_all_time)
    private TextView tvDataAllTime;
    //总揽页面
    @ViewInject(R.id.pay_money_order_number)
    private TextView PayMoneyOrderNumber;//今日下单笔数
    @ViewInject(R.id.pay_money_order_number_yesterday)
    private TextView PayMoneyOrderNumberYesterday;//昨日下单笔数
    @ViewInject(R.id.pay_money_order_number_all)
    private TextView PayMoneyOrderNumberAll;//所有下单笔数
    private RuntCustomProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_form_count);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        dialog = new RuntCustomProgressDialog( mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();
        // The pattern has two spaces between date and time and uses the default locale. The
        // timestamp is the device time when the screen opens, not a time sent by the server.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        tvTodayDataTime.setText("(更新时间 :" + str + ")");
        tvYesterdayDataTime.setText("(更新时间 :" + str + ")");
        tvDataAllTime.setText("(更新时间 :" + str + ")");
        loadOrderCounts();
    }
    //获取所有数据
    public void loadOrderCounts() {

        // Only the token is sent, so the server decides the period each count covers.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        OkHttpUtils
                .get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=AppInterface/Statics/pandect")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 整个页面数据请求都失败了
                        dialog.dismiss();
                        ToastUtils.show(mContext,"数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissing first closes the dialog on every outcome, including a
                        // non-success result and a parse exception.
                        dialog.dismiss();
                        try {
                            LogUtilsxp.e(TAG, "--------response--------" + response);
                            JSONObject obj = new JSONObject(response);
                            int result = obj.optInt("result");
                            String msg = obj.optString("msg");
                            // A missing or non-numeric "result" reads as 0 and goes to the else
                            // branch, which toasts the server's msg ("" if absent).
                            if (result == 1) {
                                JSONObject jsonObjData = obj.optJSONObject("data");
                                if (jsonObjData != null) {
                                    JSONObject jsonObjToday = jsonObjData.optJSONObject("today");
                                    if (jsonObjToday != null) {
                                        // optString yields "" when "order" is missing, which
                                        // blanks the view.
                                        String order = jsonObjToday.optString("order");
                                        PayMoneyOrderNumber.setText(order);
                                    }
                                    // The key is spelled "yestoday" and must match the server's
                                    // JSON exactly. With any other spelling, optJSONObject returns
                                    // null and the yesterday count is never set.
                                    JSONObject jsonObjYestoday = jsonObjData.optJSONObject("yestoday");
                                    if (jsonObjYestoday != null) {
                                        String order = jsonObjYestoday.optString("order");
                                        PayMoneyOrderNumberYesterday.setText(order);
                                    }
                                    JSONObject jsonObjAll = jsonObjData.optJSONObject("all");
                                    if (jsonObjAll != null) {
                                        String order = jsonObjAll.optString("order");
                                        PayMoneyOrderNumberAll.setText(order);
                                    }
                                }
                            } else {
                                ToastUtils.show(mContext, msg);
                            }
                        }  catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Leaving before the response arrives would otherwise destroy the activity with the
        // dialog's window still attached. The check skips a dialog already dismissed by a
        // callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
