/*
 * Loads visitor records from the server and lists them, optionally filtered by a start and an end
 * date picked in two date pickers. onCreate injects the views, builds the pickers, binds MyAdapter
 * to mDataList, shows a progress dialog and makes a first request without dates. The screen button
 * re-requests with both dates, but only if both fields hold a dash-separated date. The response
 * callback parses the JSON into VisterDataBean objects, refills mDataList in place and notifies
 * the adapter, which reads that same list instance.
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
import com.tech.muipro.bean.VisterDataBean;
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

public class NewCallerRecordActivity extends BaseActivity {
    /**
     * Used only as the log tag when the raw response is printed in loadVisitorRecords.
     */
    private static final String TAG = "NewFlowPandectActivity";
    @ViewInject(R.id.list_flow_pc)
    private ListView mListView;
    @ViewInject(R.id.btn_screen)
    private Button btnScreen;

    /**
     * Dismissed by whichever callback of loadVisitorRecords runs; the screen button builds a new
     * instance before each filtered request, so the callback dismisses the latest one.
     */
    private RuntCustomProgressDialog dialog;
    private MyAdapter mAdapter;
    // --------弹框-----------
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    @ViewInject(R.id.tv_statr_time)
    private TextView tvStatrTime;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;

    /**
     * true until the first tap on the start field; that tap fills the field with today's date so
     * the picker opens on today rather than on the field's initial text.
     */
    private boolean start = true;
    /**
     * Same role as start, for the end field.
     */
    private boolean end = true;

    /**
     * Set once in initDatePicker as "yyyy-MM-dd HH:mm"; the click listeners split it to get
     * today's date.
     */
    private String now;
    /**
     * The adapter holds this same instance, so loadVisitorRecords changes it with clear and
     * addAll, never by reassignment, and then calls notifyDataSetChanged.
     */
    private List<VisterDataBean> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_caller_record);
        setTitleBar(TITLE_NORMAL);
        // Fills every @ViewInject field; they are null before this call, so no view may be touched
        // earlier.
        ViewUtils.inject(this);

        // Must run before the date fields can be tapped, because it sets now, which both click
        // listeners split.
        initDatePicker();

        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);

        tvStatrTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 日期格式为yyyy-MM-dd HH:mm
                if (start) {
                    // Splitting on the space keeps only the yyyy-MM-dd part of now and drops the
                    // HH:mm part.
                    tvStatrTime.setText(now.split(" ")[0]);
                    start = false;
                }
                // The picker is handed the field's current text, which after the first tap is
                // always a yyyy-MM-dd date.
                customDatePicker1.show(tvStatrTime.getText().toString());
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (end) {
                    tvEndTime.setText(now.split(" ")[0]);
                    end = false;
                }
                customDatePicker2.show(tvEndTime.getText().toString());
            }
        });

        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();

        btnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startTime = (String) tvStatrTime.getText();
                String endTime = (String) tvEndTime.getText();
                // A yyyy-MM-dd value contains a dash, so this passes only once both fields have
                // been filled by a tap or a picker; otherwise a toast asks the user to choose
                // dates and no request is made.
                if (startTime.contains("-") && endTime.contains("-")) {
                    dialog = new RuntCustomProgressDialog(mContext);
                    dialog.setMessage("正在加载中...");
                    dialog.show();
                    loadVisitorRecords(startTime, endTime);
                } else {
                    ToastUtils.showToast(mContext, "请选择筛选日期");
                }
            }
        });
        // Empty strings make loadVisitorRecords send only the token, with no time1 or time2.
        loadVisitorRecords("", "");
    }

    private void initDatePicker() {
        // The pattern matches the strings the picker handlers receive: they split on the space and
        // keep the date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvStatrTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now);
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(true);

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvEndTime.setText(time.split(" ")[0]);
            }
        }, "2014-01-01 00:00", now);
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);
    }

    /**
     * Builds the query from the token plus the optional dates, then handles success and failure in
     * the callback; both paths dismiss the dialog.
     */
    public void loadVisitorRecords(String stareTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        // TextUtils.isEmpty is true for both null and "", so either one leaves the parameter out.
        if (!TextUtils.isEmpty(stareTime)) {
            params.put("time1", stareTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("time2", endTime);
        }

        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=AppInterface/Statics/vistor")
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
                            // optInt gives 0 when result is missing or not a number, so such a
                            // response takes the else branch and toasts msg, which optString turns
                            // into "" when absent.
                            int result = obj.optInt("result");
                            String msg = obj.optString("msg");
                            if (result == 1) {
                                JSONObject jsonObjData = obj.optJSONObject("data");
                                // Without a data object the list and adapter are left as they were
                                // and no toast is shown.
                                if (jsonObjData != null) {
                                    JSONArray jsonArray = jsonObjData.optJSONArray("vistors");
                                    // Cleared before the array is checked, so a missing or empty
                                    // vistors array leaves the list empty; for example, five rows
                                    // shown earlier plus a reply with "vistors": [] gives a count
                                    // of 0 after the refresh.
                                    mDataList.clear();
                                    if (jsonArray == null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else if (jsonArray.length() > 0) {
                                        // Rows are collected in a separate list and added with one
                                        // addAll just before the refresh.
                                        List<VisterDataBean> listDetailBean = new ArrayList<VisterDataBean>();
                                        for (int z = 0; z < jsonArray.length(); z++) {
                                            VisterDataBean detailBean = new VisterDataBean();
                                            // An entry that is not a JSON object makes
                                            // optJSONObject return null, so this call throws and
                                            // control goes to the catch below.
                                            detailBean.setNum(jsonArray.optJSONObject(z).optString("num"));
                                            detailBean.setTime(jsonArray.optJSONObject(z).optString("time"));
                                            detailBean.setIp(jsonArray.optJSONObject(z).optString("ip"));
                                            detailBean.setClick(jsonArray.optJSONObject(z).optString("click"));
                                            detailBean.setIs_item(jsonArray.optJSONObject(z).optString("is_item"));

                                            listDetailBean.add(detailBean);
                                        }
                                        mDataList.addAll(listDetailBean);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtils.showToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext, "数据请求失败");
                        }
                    }
                });
    }

    /**
     * Reads the activity's list through its own reference; the activity only changes that list's
     * contents, so both see the same rows.
     */
    private class MyAdapter extends BaseAdapter {
        private List<VisterDataBean> mDataList;

        MyAdapter(List<VisterDataBean> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle; its ViewHolder is
            // stored as the tag so reused views skip the lookup.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_pandect_vister, null);
                ViewUtils.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String num = mDataList.get(i).getNum();
            String time = mDataList.get(i).getTime();
            String ip = mDataList.get(i).getIp();
            String click = mDataList.get(i).getClick();
            String is_item = mDataList.get(i).getIs_item();

            // Each empty value is set to "" explicitly, because a recycled view still shows the
            // text of the row it held before.
            if (!TextUtils.isEmpty(num)) {
                holder.tvRecordCaller.setText(num);
            } else {
                holder.tvRecordCaller.setText("");
            }

            if (!TextUtils.isEmpty(time)) {
                holder.tvRecordTime.setText(time);
            } else {
                holder.tvRecordTime.setText("");
            }

            if (!TextUtils.isEmpty(ip)) {
                holder.tvRecordIp.setText(ip);
            } else {
                holder.tvRecordIp.setText("");
            }

            if (!TextUtils.isEmpty(click)) {
                holder.tvRecordCallerAll.setText(click);
            } else {
                holder.tvRecordCallerAll.setText("");
            }

            if (!TextUtils.isEmpty(is_item)) {
                // "1" shows 是 (yes); any other non-empty value, for example "0", shows 否 (no); an
                // empty value shows nothing.
                if (is_item.equals("1")) {
                    holder.tvRecordIsItem.setText("是");
                } else {
                    holder.tvRecordIsItem.setText("否");
                }
            } else {
                holder.tvRecordIsItem.setText("");
            }
            return view;
        }

        /**
         * Fields are filled by ViewUtils.inject(holder, view) in getView.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_record_caller)
            TextView tvRecordCaller;
            @ViewInject(R.id.tv_record_time)
            TextView tvRecordTime;
            @ViewInject(R.id.tv_record_ip)
            TextView tvRecordIp;
            @ViewInject(R.id.tv_record_caller_all)
            TextView tvRecordCallerAll;
            @ViewInject(R.id.tv_record_is_item)
            TextView tvRecordIsItem;
        }
    }
}
