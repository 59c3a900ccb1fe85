/*
 * Shows shop trade statistics for an optional date range and lets the user filter by start and end
 * date. onCreate builds two date pickers, wires the two date fields and the filter button, shows a
 * progress dialog and loads unfiltered figures. The filter button reloads with both dates once
 * each looks like a date. loadTradeStats sends the token and any non-empty dates, then fills the
 * visitor, traffic, order, payment and conversion views from the "data" object, dismissing the
 * dialog in either callback. The pickers and the first-tap defaults share the now string and the
 * start and end flags.
 */
package com.tech.muipro.activites.datacount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.CustomDatePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 经营分析
 */
public class NewBusinessAnalyseActivity extends BaseActivity {
    private static final String TAG = "NewBusinessAnalyseActivity";
    @ViewInject(R.id.tv_statr_time) //起始时间
    private TextView tvStatrTime;
    @ViewInject(R.id.tv_end_time) //截至时间
    private TextView tvEndTime;
    @ViewInject(R.id.btn_screen) //筛选
    private Button btnScreen;
    @ViewInject(R.id.tv_analyse_caller)
    private TextView analyseCaller; //访问量
    @ViewInject(R.id.tv_analyse_flows)
    private TextView analyseFlows ; //流量
    @ViewInject(R.id.tv_analyse_pay_order_number)
    private TextView analysePayOrderNumber ; //支付订单数
    @ViewInject(R.id.tv_analyse_pay_money)
    private TextView analysePayMoney ; //支付的金额
    @ViewInject(R.id.tv_analyse_pay_goods_num)
    private TextView analysePayGoodsNum ; //支付的商品件数
    @ViewInject(R.id.tv_order_percent_conversion)
    private TextView ordePercentConversion;//下单转化率
    @ViewInject(R.id.tv_pay_money_percent_conversion)
    private TextView payMoneyPercentConversion; //付款转化率
    @ViewInject(R.id.tv_shop_percent_conversion)
    private TextView shopPercentConversion; //店铺转化率

    @ViewInject(R.id.tv_flow)
    private TextView tvFlow;//流量（流量数）
    @ViewInject(R.id.tv_order_people)
    private TextView tvOrderPeople;//下单人数
    @ViewInject(R.id.tv_order_num)
    private TextView tvOrderNum;//下单件数
    @ViewInject(R.id.tv_order_mon)
    private TextView tvOrderMon;//下单金额

    @ViewInject(R.id.pay_money_people_num)
    private TextView payMoneyPeopleNum;//付款人数
    @ViewInject(R.id.pay_money_order_num)
    private TextView payMoneyOrderNum;//付款单数
    @ViewInject(R.id.pay_money_jine)
    private TextView payMoneyJine;//付款金额
    @ViewInject(R.id.pay_money_jian_shu)
    private TextView payMoneyJianShu;//付款件数
    @ViewInject(R.id.pay_ke_dan_jian)
    private TextView payKeDanJian; //客单件

    /**
     * customDatePicker1 fills the start field and customDatePicker2 fills the end field; both are
     * built in initDatePicker.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * Holds the current time as yyyy-MM-dd HH:mm, set in initDatePicker. It is passed to both
     * pickers, and its date part is the first-tap default of each date field.
     */
    private String now;
    private RuntCustomProgressDialog dialog;

    /**
     * Stays true until the start or end field is first tapped. That first tap writes today's date
     * into the field so the picker opens on today; later taps open on whatever the field then
     * holds, such as an earlier pick.
     */
    private boolean start = true;
    private boolean end = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_analyse);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        // Must run before any tap, so that now and both pickers exist when the listeners use them.
        initDatePicker();
        tvStatrTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 日期格式为yyyy-MM-dd HH:mm
                if (start) {
                    // Splitting on the space keeps only the date part of now and drops HH:mm.
                    tvStatrTime.setText(now.split(" ")[0]);
                    start = false;
                }
                customDatePicker1.show(tvStatrTime.getText().toString());
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 日期格式为yyyy-MM-dd HH:mm
                if (end) {
                    tvEndTime.setText(now.split(" ")[0]);
                    end = false;
                }
                customDatePicker2.show(tvEndTime.getText().toString());
            }
        });
        // This dialog covers the initial load started at the end of onCreate, and either callback
        // of loadTradeStats dismisses it.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();
        btnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startTime = (String) tvStatrTime.getText();
                String endTime = (String) tvEndTime.getText();

                // A hyphen is the only test for a chosen date. Text written by the pickers or by
                // the first-tap default is yyyy-MM-dd, so it passes; a field holding text without
                // a hyphen blocks the request, and a toast asks the user to pick dates.
                if(startTime.contains("-") && endTime.contains("-")){


                    // The field is replaced by the new dialog, so the callbacks of this request
                    // dismiss this one.
                    dialog = new RuntCustomProgressDialog(mContext);
                    dialog.setMessage("正在加载中...");
                    dialog.show();
                    loadTradeStats(startTime,endTime);


                }else{
                    ToastUtils.showToast(mContext,"请选择筛选日期");
                }
            }
        });
        // Empty strings make loadTradeStats leave out time1 and time2, so the first request
        // carries only the token.
        loadTradeStats("","");
    }

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The handler trims the picked yyyy-MM-dd HH:mm value to its date, matching the
                // first-tap default, so the hyphen test on the filter button passes.
                tvStatrTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tvEndTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        // 不显示时和分
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);
    }

    /*获取经营统计数据*/
    public void loadTradeStats(String stareTime,String endTime) {
        // Every request carries the token. time1 and time2 are added only when the matching
        // argument is non-empty, since TextUtils.isEmpty is true for both null and the empty
        // string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        if(!TextUtils.isEmpty(stareTime)){
            params.put("time1", stareTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("time2", endTime);
        }
        OkHttpUtils
                .get()
                .params(params)
                .url("https://shop.example/weshop/index.php?s=AppInterface/Statics/trade")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss the dialog before anything else, so it closes
                        // even when parsing fails.
                        dialog.dismiss();
                        ToastUtils.show(mContext, "数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            LogUtilsxp.e(TAG,"--------response--------"+response);
                            // A body that is not JSON throws here and ends in the catch block
                            // below.
                            JSONObject obj = new JSONObject(response);

                            // optInt gives 0 when "result" is missing or not a number, so such a
                            // response is treated as a failure. The toast then shows msg, which
                            // optString turns into an empty string when absent.
                            int result = obj.optInt("result");
                            String msg = obj.optString("msg");
                            if(result == 1){
                                // optJSONObject returns null when "data" is missing or not an
                                // object; in that case no view changes and no message is shown.
                                JSONObject jsonObjData = obj.optJSONObject("data");
                                if(null != jsonObjData){
                                    // optString returns an empty string for a missing key, and
                                    // each view below is set only when its value is non-empty. A
                                    // field missing from a response therefore keeps the value of
                                    // the previous load.
                                    String vistor = jsonObjData.optString("vistor");//访客
                                    String click = jsonObjData.optString("click");//流量
                                    String order = jsonObjData.optString("order"); //支付订单数
                                    String itemNum = jsonObjData.optString("itemNum"); //商品件数，付款件数
                                    String price = jsonObjData.optString("price"); //支付金额

                                    String user = jsonObjData.optString("user");//付款人数
                                    String ke_price = jsonObjData.optString("ke_price");//客单件

                                    jsonObjData.optString("order1");
                                    String itemNum1 = jsonObjData.optString("itemNum1"); //下单件数
                                    String price1 = jsonObjData.optString("price1");//下单金额

                                    String user1 = jsonObjData.optString("user1");//下单人数

                                    String order_poun = jsonObjData.optString("order_poun"); //下单转化率
                                    String pay_poun = jsonObjData.optString("pay_poun");//付款转化率
                                    String all_poun = jsonObjData.optString("all_poun"); //店铺转化率
                                    if(!TextUtils.isEmpty(vistor)){
                                        analyseCaller.setText(vistor);//访问量
                                    }
                                    if(!TextUtils.isEmpty(click)){
                                        analyseFlows.setText(click);//流量
                                    }
                                    // order, price and itemNum each fill two views, one in the
                                    // summary block and one in the payment block; click likewise
                                    // fills both analyseFlows and tvFlow.
                                    if(!TextUtils.isEmpty(order)){
                                        analysePayOrderNumber.setText(order);//支付订单数
                                    }
                                    if(!TextUtils.isEmpty(price)){
                                        analysePayMoney.setText(price);//支付的金额
                                    }
                                    if(!TextUtils.isEmpty(itemNum)){
                                        analysePayGoodsNum.setText(itemNum);//支付的商品件数
                                    }

                                    if(!TextUtils.isEmpty(order_poun)){
                                        // The three conversion rates get a percent sign appended
                                        // as received, so a value of 12.5 is shown as 12.5%; no
                                        // arithmetic is done on them.
                                        ordePercentConversion.setText(order_poun+"%");//下单转化率
                                    }
                                    if(!TextUtils.isEmpty(all_poun)){
                                        shopPercentConversion.setText(all_poun+"%"); //店铺转化率
                                    }
                                    if(!TextUtils.isEmpty(pay_poun)){
                                        payMoneyPercentConversion.setText(pay_poun+"%"); //付款转化率
                                    }

                                    if(!TextUtils.isEmpty(click)){
                                        tvFlow.setText(click);//流量（流量数）
                                    }
                                    if(!TextUtils.isEmpty(user1)){
                                        tvOrderPeople.setText(user1);//下单人数
                                    }
                                    if(!TextUtils.isEmpty(itemNum1)){
                                        tvOrderNum.setText(itemNum1);//下单件数
                                    }
                                    if(!TextUtils.isEmpty(price1)){
                                        tvOrderMon.setText(price1);//下单金额
                                    }

                                    if(!TextUtils.isEmpty(user)){
                                        payMoneyPeopleNum.setText(user);//付款人数
                                    }

                                    if(!TextUtils.isEmpty(order)){
                                        payMoneyOrderNum.setText(order);//付款单数
                                    }

                                    if(!TextUtils.isEmpty(price)){
                                        payMoneyJine.setText(price);//付款金额
                                    }

                                    if(!TextUtils.isEmpty(itemNum)){
                                        payMoneyJianShu.setText(itemNum);//付款件数
                                    }


                                    // ke_price goes to payKeDanJian unchanged, like the other
                                    // counts and amounts, with no number formatting.
                                    if(!TextUtils.isEmpty(ke_price)){
                                        payKeDanJian.setText(ke_price);//客单件
                                    }

                                }

                            }else{
                                // When result is not 1, the views keep their previous values and
                                // only msg is shown.
                                ToastUtils.showToast(mContext,msg);
                            }

                        } catch (Exception e) {
                            // Parse errors are printed and reported to the user; the views keep
                            // whatever they showed before.
                            e.printStackTrace();
                            ToastUtils.show(mContext, "数据请求失败");
                        }
                    }
                });
    }

}
