/*
 * Shows summary figures for three periods (today, yesterday and all time) in three groups of six
 * TextViews. onCreate injects the views, shows a progress dialog, stamps all three update labels
 * with the device's current time and calls loadPandect once. That request sends the token. If the
 * response's result is 1, the callback fills each period group that is present in the data object.
 * Every outcome dismisses the dialog; failures show a toast.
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

public class NewDataCountActivity extends BaseActivity {
    private static final String TAG = "NewDataCountActivity";

    @ViewInject(R.id.tv_caller_number)
    private TextView tvCallerNumber;
    @ViewInject(R.id.tv_flow_number)
    private TextView tvFlowNumber;
    @ViewInject(R.id.tv_pay_order_number)
    private TextView tvPayOrderNumber;
    @ViewInject(R.id.tv_pay_money_number)
    private TextView tvPayMoneyNumber;
    @ViewInject(R.id.tv_pay_goods_number)
    private TextView tvPayGoodsNumber;
    @ViewInject(R.id.tv_percent_conversion_number)
    private TextView tvPercentConversionNumber;

    @ViewInject(R.id.tv_caller_number_yesterday)
    private TextView tvCallerNumberYesterday;
    @ViewInject(R.id.tv_flow_number_yesterday)
    private TextView tvFlowNumberYesterday;
    @ViewInject(R.id.tv_pay_order_number_yesterday)
    private TextView tvPayOrderNumberYesterday;
    @ViewInject(R.id.tv_pay_money_number_yesterday)
    private TextView tvPayMoneyNumberYesterday;
    @ViewInject(R.id.tv_pay_goods_number_yesterday)
    private TextView tvPayGoodsNumberYesterday;
    @ViewInject(R.id.tv_percent_conversion_number_yesterday)
    private TextView tvPercentConversionNumberYesterday;

    @ViewInject(R.id.tv_caller_number_all)
    private TextView tvCallerNumberAll;
    @ViewInject(R.id.tv_flow_number_all)
    private TextView tvFlowNumberAll;
    @ViewInject(R.id.tv_pay_order_number_all)
    private TextView tvPayOrderNumberAll;
    @ViewInject(R.id.tv_pay_money_number_all)
    private TextView tvPayMoneyNumberAll;
    @ViewInject(R.id.tv_pay_goods_number_all)
    private TextView tvPayGoodsNumberAll;
    @ViewInject(R.id.tv_percent_conversion_number_all)
    private TextView tvPercentConversionNumberAll;

    @ViewInject(R.id.tv_today_data_time)
    private TextView tvTodayDataTime;
    @ViewInject(R.id.tv_yesterday_data_time)
    private TextView tvYesterdayDataTime;
    @ViewInject(R.id.tv_data_all_time)
    private TextView tvDataAllTime;

    /**
     * Shown in onCreate and dismissed by whichever loadPandect callback runs.
     */
    private RuntCustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_data_count);
        setTitleBar(TITLE_NORMAL);

        // Injection must come before the setText calls below, since the fields are null until it
        // runs.
        ViewUtils.inject(this);

        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();

        // The pattern has two spaces between date and time, so the label reads "yyyy-MM-dd
        // HH:mm:ss"; no locale is given, so the device default is used.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        // All three labels get the same device time, taken when the screen opens, not any time
        // sent by the server.
        tvTodayDataTime.setText("(更新时间 :" + str + ")");
        tvYesterdayDataTime.setText("(更新时间 :" + str + ")");
        tvDataAllTime.setText("(更新时间 :" + str + ")");

        loadPandect();
    }

    /**
     * Sends only the token; the reply's data object holds the today, yestoday and all groups.
     */
    public void loadPandect() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));

        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=AppInterface/Statics/pandect")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.show(mContext, "数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            LogUtilsxp.e(TAG, "--------response--------" + response);
                            JSONObject obj = new JSONObject(response);
                            // A missing or non-numeric result reads as 0, so the reply goes to the
                            // msg toast branch.
                            int result = obj.optInt("result");
                            String msg = obj.optString("msg");
                            if (result == 1) {
                                JSONObject jsonObjData = obj.optJSONObject("data");
                                // Without data nothing is updated and no toast is shown, so all
                                // eighteen value views keep their layout text.
                                if (jsonObjData != null) {
                                    JSONObject jsonObjToday = jsonObjData.optJSONObject("today");
                                    // Each period is checked on its own; a missing group leaves
                                    // its six views unchanged while the other groups are still
                                    // filled.
                                    if (jsonObjToday != null) {
                                        // optString gives "" for a missing key and converts
                                        // numbers to text, so a value of 12 shows "12" and a
                                        // missing one shows an empty field.
                                        String vistor = jsonObjToday.optString("vistor");
                                        String click = jsonObjToday.optString("click");
                                        String order = jsonObjToday.optString("order");
                                        String itemNum = jsonObjToday.optString("itemNum");
                                        String price = jsonObjToday.optString("price");
                                        String poun = jsonObjToday.optString("poun");
                                        tvCallerNumber.setText(vistor);
                                        tvFlowNumber.setText(click);
                                        tvPayOrderNumber.setText(order);
                                        // The views are set in a different order from the reads:
                                        // price goes to the money view and itemNum to the goods
                                        // view.
                                        tvPayMoneyNumber.setText(price);
                                        tvPayGoodsNumber.setText(itemNum);
                                        // "%" is appended to whatever poun holds, so 12.5 shows
                                        // "12.5%" and a missing value shows just "%".
                                        tvPercentConversionNumber.setText(poun + "%");
                                    }
                                    // The key must match the response spelling exactly; any other
                                    // spelling makes optJSONObject return null and skips this
                                    // group.
                                    JSONObject jsonObjYestoday = jsonObjData.optJSONObject("yestoday");
                                    if (jsonObjYestoday != null) {
                                        String vistor = jsonObjYestoday.optString("vistor");
                                        String click = jsonObjYestoday.optString("click");
                                        String order = jsonObjYestoday.optString("order");
                                        String itemNum = jsonObjYestoday.optString("itemNum");
                                        String price = jsonObjYestoday.optString("price");
                                        String poun = jsonObjYestoday.optString("poun");
                                        tvCallerNumberYesterday.setText(vistor);
                                        tvFlowNumberYesterday.setText(click);
                                        tvPayOrderNumberYesterday.setText(order);
                                        tvPayMoneyNumberYesterday.setText(price);
                                        tvPayGoodsNumberYesterday.setText(itemNum);
                                        tvPercentConversionNumberYesterday.setText(poun + "%");
                                    }
                                    // The all group follows the same mapping as today and
                                    // yesterday, into the *All views.
                                    JSONObject jsonObjAll = jsonObjData.optJSONObject("all");
                                    if (jsonObjAll != null) {
                                        String vistor = jsonObjAll.optString("vistor");
                                        String click = jsonObjAll.optString("click");
                                        String order = jsonObjAll.optString("order");
                                        String itemNum = jsonObjAll.optString("itemNum");
                                        String price = jsonObjAll.optString("price");
                                        String poun = jsonObjAll.optString("poun");
                                        tvCallerNumberAll.setText(vistor);
                                        tvFlowNumberAll.setText(click);
                                        tvPayOrderNumberAll.setText(order);
                                        tvPayMoneyNumberAll.setText(price);
                                        tvPayGoodsNumberAll.setText(itemNum);
                                        tvPercentConversionNumberAll.setText(poun + "%");
                                    }
                                }
                            } else {
                                // A non-success reply shows the server's msg, which is "" when msg
                                // is absent.
                                ToastUtils.show(mContext, msg);
                            }
                        } catch (Exception e) {
                            // Catches a body that is not valid JSON and shows the same toast as
                            // onError; the views keep whatever they held before.
                            e.printStackTrace();
                            ToastUtils.show(mContext, "数据请求失败");
                        }
                    }
                });
    }
}
