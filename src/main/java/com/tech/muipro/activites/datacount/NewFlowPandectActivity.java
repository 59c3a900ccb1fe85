/*
 * Shows shop traffic statistics for a chosen date range. On create it opens a loading dialog and
 * requests the stats once with no dates; after that, the filter button sends a new request using
 * the dates shown in the two date text views. Those views are filled either by the date pickers
 * or, on the first tap, with today's date. Each response fills the totals, the per-device figures
 * and the visit-count buckets. It also refills mDataList, the same list object MyAdapter reads
 * from, so the list view updates when the adapter is notified.
 */
package com.tech.muipro.activites.datacount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.bean.PcDataBean;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.CustomDatePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版总揽（流量总览）界面
 */
public class NewFlowPandectActivity extends BaseActivity {
    private static final String TAG = "NewFlowPandectActivity";
    @ViewInject(R.id.tv_statr_time)
    private TextView tvStatrTime;//开始日期
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;//结束日期
    @ViewInject(R.id.btn_screen)
    private  Button btnScreen;//筛选按钮
    //总计
    @ViewInject(R.id.tv_shop_caller)
    private TextView tvShopCaller;//店铺访客数
    @ViewInject(R.id.tv_shop_flow_number)
    private TextView tvShopFlowumber;//店铺流量数
    @ViewInject(R.id.tv_goods_caller_number)
    private TextView tvGoodsCallerNumber;//商品访客数
    @ViewInject(R.id.tv_goods_flow_number)
    private TextView tvGoodsFlowNumber;//商品流量数
    //PC端
    @ViewInject(R.id.tv_pc_caller_num)
    private TextView tvPcCallerNum;//PC端访客数
    @ViewInject(R.id.tv_pc_flow_num)
    private TextView tvPcFlowNum;//PC端流量数
    //安卓手机
    @ViewInject(R.id.tv_android_caller_num)
    private TextView tvAndroidCallerNum;//安卓手机访客数
    @ViewInject(R.id.tv_android_flow_num)
    private TextView tvAndroidFlowNum;//安卓手机流量数
    //ios手机
    @ViewInject(R.id.tv_ios_caller_num)
    private TextView tvIosCallerNum;//IOS手机访客数
    @ViewInject(R.id.tv_ios_flow_num)
    private TextView tvIosFlowNum;//IOS手机流量数
    //其他
    @ViewInject(R.id.tv_other_caller_num)
    private TextView tvOtherCallerNum;//其他访客数
    @ViewInject(R.id.tv_other_flow_num)
    private TextView tvOtherFlowNum;//其他流量数
    //访客总人次
    @ViewInject(R.id.tv_caller_people_num1)
    private TextView tvCallerPeopleNum1;
    @ViewInject(R.id.tv_caller_people_num2)
    private TextView tvCallerPeopleNum2;
    @ViewInject(R.id.tv_caller_people_num3)
    private TextView tvCallerPeopleNum3;
    @ViewInject(R.id.tv_caller_people_num4)
    private TextView tvCallerPeopleNum4;
    @ViewInject(R.id.tv_caller_people_num5)
    private TextView tvCallerPeopleNum5;

    //商品流量监控
    @ViewInject(R.id.list_flow_pc)
    private ListView mListView;
    /**
     * Shared by reference with MyAdapter. loadFlowStats clears and refills this same instance, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<PcDataBean> mDataList;
    private MyAdapter mAdapter;
    /**
     * Current time as "yyyy-MM-dd HH:mm", set once in initDatePicker. It is the latest date either
     * picker allows, and its date part is the default text filled in on the first tap.
     */
    private String now;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * Each filter tap replaces this field with a new dialog. The request callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private RuntCustomProgressDialog dialog;

    /**
     * True until the first tap on the start field. That tap writes today's date into the view, so
     * the picker opens on a valid date and the "-" check in the filter passes. end does the same
     * for the end field.
     */
    private boolean start = true;
    private boolean end = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_flow_pandect);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        // Must run before any tap can reach the listeners below, because they read now and both
        // pickers.
        initDatePicker();
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);

        tvStatrTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start) {
                    // now is "yyyy-MM-dd HH:mm", so splitting on the space and taking index 0
                    // keeps only the yyyy-MM-dd part.
                    tvStatrTime.setText(now.split(" ")[0]);
                    start = false;
                }

                // The picker opens positioned at the date currently shown in the view.
                customDatePicker1.show(tvStatrTime.getText().toString());
            }


        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (end) {
                    tvEndTime.setText(now.split(" ")[0]);
                    end = false;
                }

                customDatePicker2.show(tvEndTime.getText().toString());
            }


        });

        dialog = new RuntCustomProgressDialog( mContext);
        dialog.setMessage("正在加载中...");
        // This dialog covers the initial load started at the end of onCreate. Either request
        // callback dismisses it.
        dialog.show();

        //筛选按钮的点击事件
        btnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = (String) tvStatrTime.getText();
                String endTime = (String) tvEndTime.getText();
                // A text without "-" means no yyyy-MM-dd date has been set into that view yet. In
                // that case a toast is shown and no request is sent. Start and end are not
                // compared, so a start later than the end is still sent.
                if (!startTime.contains("-")||!endTime.contains("-")){
                    ToastUtils.showToast(mContext,"请选择筛选日期");
                    return;
                }
                // A fresh dialog is stored in the field, so the callbacks of this request dismiss
                // it.
                dialog = new RuntCustomProgressDialog( mContext);
                dialog.setMessage("正在加载中...");
                dialog.show();
                loadFlowStats(startTime,endTime);

            }
        });
        //获取初始数据
        loadFlowStats("","");
    }

    /*************************以下是初始化日期选择********************************/
    private void initDatePicker() {
        // The pickers need bounds in exactly this "yyyy-MM-dd HH:mm" pattern. Locale.CHINA keeps
        // the digits and separators fixed whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());

        // 日期格式为yyyy-MM-dd
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker hands back "yyyy-MM-dd HH:mm". Only the date before the space is
                // shown, matching the format that the filter check and the request expect.
                tvStatrTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        // Hour and minute are hidden, but the returned string still carries them, which is why
        // handle splits on the space.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        // 日期格式为yyyy-MM-dd
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tvEndTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }
    /*************************以上是初始化日期选择********************************/

    //获取所有商品流量信息
    public void loadFlowStats(String stareTime,String endTime) {
        // token is always sent. time1 and time2 are added only for non-empty values, so ("", "")
        // requests the server's default range and a single date sends only that bound.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        if(!TextUtils.isEmpty(stareTime)){
            params.put("time1",stareTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("time2",endTime);
        }

        OkHttpUtils
                .get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=AppInterface/Statics/trace")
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
                        // Dismissing before parsing closes the dialog on every outcome, including
                        // a result other than 1 and a parse exception.
                        dialog.dismiss();
                        try {
                            LogUtilsxp.e(TAG, "--------response--------" + response);
                            JSONObject obj = new JSONObject(response);
                            // optInt gives 0 when "result" is missing or not numeric, so such a
                            // reply takes the else branch and toasts msg, which is "" when absent.
                            int result = obj.optInt("result");
                            String msg = obj.optString("msg");
                            if (result == 1) {
                                JSONObject jsonObjData = obj.optJSONObject("data");
                                // Every section below is optional. A missing section leaves its
                                // text views with whatever they showed before, such as the figures
                                // from the previous range.
                                if (jsonObjData != null) {
                                    //总计的数据
                                    JSONObject jsonObjVis = jsonObjData.optJSONObject("vis");
                                    if (jsonObjVis != null) {
                                        // optString returns "" for a missing key, so an absent
                                        // field blanks its view rather than keeping the old
                                        // number.
                                        String vistor = jsonObjVis.optString("vistor");// 店铺访客总数
                                        String click = jsonObjVis.optString("click");// 店铺浏览量
                                        String item_vis = jsonObjVis.optString("item_vis");//宝贝点击数
                                        String item_click = jsonObjVis.optString("item_click");//商品浏览量

                                        tvShopCaller.setText(vistor);
                                        tvShopFlowumber.setText(click);
                                        tvGoodsCallerNumber.setText(item_vis);
                                        tvGoodsFlowNumber.setText(item_click);

                                    }
                                    // 多端流量数据
                                    JSONObject jsonObjVisDevice = jsonObjData.optJSONObject("vis_device");
                                    if (jsonObjVisDevice != null) {
                                        // The device keys are the Chinese labels sent by the
                                        // server and must match them exactly. A label that does
                                        // not match leaves that row's views unchanged.
                                        JSONObject jsonObjectPc = jsonObjVisDevice.optJSONObject("Pc端");//PC端数据
                                        if (jsonObjectPc != null) {
                                            String vistorPc = jsonObjectPc.optString("vistor");// 访客数
                                            String clickPc = jsonObjectPc.optString("click");// 流量数
                                            tvPcCallerNum.setText(vistorPc);
                                            tvPcFlowNum.setText(clickPc);
                                        }
                                        JSONObject jsonObjectAndroid = jsonObjVisDevice.optJSONObject("安卓手机");//安卓数据
                                        if (jsonObjectAndroid != null) {
                                            String vistorAndroid = jsonObjectAndroid.optString("vistor");// 访客数
                                            String clickAndroid = jsonObjectAndroid.optString("click");// 流量数
                                            tvAndroidCallerNum.setText(vistorAndroid);
                                            tvAndroidFlowNum.setText(clickAndroid);
                                        }
                                        JSONObject jsonObjectIos = jsonObjVisDevice.optJSONObject("苹果手机");//ios数据
                                        if (jsonObjectIos != null) {
                                            String vistorIos = jsonObjectIos.optString("vistor");// 访客数
                                            String clickIos = jsonObjectIos.optString("click");// 流量数
                                            tvIosCallerNum.setText(vistorIos);
                                            tvIosFlowNum.setText(clickIos);
                                        }
                                        JSONObject jsonObjectOther = jsonObjVisDevice.optJSONObject("其他");//其他数据
                                        if (jsonObjectOther != null) {
                                            String vistorOther = jsonObjectOther.optString("vistor");// 访客数
                                            String clickOther = jsonObjectOther.optString("click");// 流量数
                                            tvOtherCallerNum.setText(vistorOther);
                                            tvOtherFlowNum.setText(clickOther);
                                        }
                                    }
                                    // 访客总人次的流量数据
                                    JSONObject jsonObjVisCount = jsonObjData.optJSONObject("vis_count");
                                    if (jsonObjVisCount != null) {
                                        // Bucket keys are fixed strings. Each bucket maps to one
                                        // of the five tvCallerPeopleNum views in order, e.g.
                                        // "10-15" goes to tvCallerPeopleNum3.
                                        String range0To5 = jsonObjVisCount.optString("0-5");// 0-5
                                        String range5To10 = jsonObjVisCount.optString("5-10");// 5-10
                                        String range10To15 = jsonObjVisCount.optString("10-15");// 10-15
                                        String range15To20 = jsonObjVisCount.optString("15-20");// 15-20
                                        String rangeOver20 = jsonObjVisCount.optString("20以上");// 20以上
                                        tvCallerPeopleNum1.setText(range0To5);
                                        tvCallerPeopleNum2.setText(range5To10);
                                        tvCallerPeopleNum3.setText(range10To15);
                                        tvCallerPeopleNum4.setText(range15To20);
                                        tvCallerPeopleNum5.setText(rangeOver20);
                                    }
                                    // 访客趋势
                                    JSONArray jsonArray = jsonObjData.optJSONArray("vis_trace");
                                    // The list is cleared before the array is checked, so a
                                    // missing or empty "vis_trace" empties the list view. All
                                    // three branches call notifyDataSetChanged.
                                    mDataList.clear();
                                    if (jsonArray == null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        if (jsonArray.length() > 0) {
                                            List<PcDataBean> listDetailBean = new ArrayList<>();
                                            // optJSONObject(z) returns null for an element that is
                                            // not an object. The next call then throws
                                            // NullPointerException, which the catch below turns
                                            // into the failure toast.
                                            for (int z = 0; z < jsonArray.length(); z++) {
                                                PcDataBean detailBean = new PcDataBean();
                                                detailBean.setName(jsonArray.optJSONObject(z).optString("name"));
                                                detailBean.setVistor(jsonArray.optJSONObject(z).optString("vistor"));
                                                detailBean.setClick(jsonArray.optJSONObject(z).optString("click"));
                                                listDetailBean.add(detailBean);
                                            }
                                            // Rows are built in a separate list and added in one
                                            // step, then the adapter is notified once.
                                            mDataList.addAll(listDetailBean);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });
    }

    /**
     * Reads the list passed in at construction, which is the activity's mDataList, so it reflects
     * the activity's clear() and addAll() once notified.
     */
    private class MyAdapter extends BaseAdapter {
        private List<PcDataBean> mDataList;

        MyAdapter(List<PcDataBean> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // There are no stable ids, so the row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to recycle. Its holder's fields are
            // injected from that row and kept in the tag, so recycled rows skip both inflation and
            // lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the item layout's root layout parameters are
                // not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flow_pandect_pc, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }

            String name = mDataList.get(position).getName();
            String vistor = mDataList.get(position).getVistor();
            String click = mDataList.get(position).getClick();

            // Empty or null values are written as "" explicitly. Otherwise a recycled row would
            // keep the text of the row it last showed.
            if (!TextUtils.isEmpty(name)){
                holder.tvPcName.setText(name);
            } else {
                holder.tvPcName.setText("");
            }
            if (!TextUtils.isEmpty(vistor)) {
                holder.pcCallerNum.setText(vistor);
            } else {
                holder.pcCallerNum.setText("");
            }
            if (!TextUtils.isEmpty(click)) {
                holder.pcFlowNum.setText(click);
            } else {
                holder.pcFlowNum.setText("");
            }

            return convertView;
        }

        /**
         * Its fields are filled by ViewUtils.inject(holder, convertView) using the ids in the
         * annotations. They are null until that call runs.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_pc_name)
            TextView tvPcName;
            @ViewInject(R.id.pc_caller_num)
            TextView pcCallerNum;
            @ViewInject(R.id.pc_flow_num)
            TextView pcFlowNum;
        }
    }
}
