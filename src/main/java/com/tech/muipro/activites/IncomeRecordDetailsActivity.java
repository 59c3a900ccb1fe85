/*
 * Shows the details of one income record. onCreate reads the "bankAccountId" extra, and
 * detailsPort shows a progress dialog and starts DetailThread, which posts that id and the user
 * token to the income-detail endpoint. If the response looks like JSON and has result 1, the raw
 * text goes through MyHandler and runOnUiThread to initView. initView fills the recipient,
 * product, order and payment views and, when "wuliu" is non-empty, parses it into TimeLineBean
 * rows that TimeLineAdapter draws. The worker thread runs its own Looper, kept in detailLooper so
 * onDestroy can stop it.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.TimeLineBean;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.view.ListView4ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入记录详情页面
 */
public class IncomeRecordDetailsActivity extends BaseActivity {
    private static final String TAG = "IncomeRecordDetailsActivity";

    @ViewInject(R.id.tv_tixian_record_recipients)
    private TextView recordRecipients;  //收货人
    @ViewInject(R.id.tv_tixian_record_address)
    private TextView recordAddress;  //收货地址
    @ViewInject(R.id.tv_tixian_record_contact)
    private TextView recordContact;  //联系
    @ViewInject(R.id.iv_tixian_goods)
    private ImageView ivTixianGoods;  //商品图片
    @ViewInject(R.id.tv_tixian_name)
    private TextView productName;  //商品名称
    @ViewInject(R.id.tv_tixian_income2)
    private TextView priceAndNum;  //售价和数量
    @ViewInject(R.id.tv_tixian_income)
    private TextView total;  //总金额
    @ViewInject(R.id.tv_tixian_order_id)
    private TextView orderId;  //订单编号
    @ViewInject(R.id.tv_tixian_order_account)
    private TextView orderAccount;  //下单账号
    @ViewInject(R.id.tv_tixian_payment_time)
    private TextView paymentTime;  //付款时间
    @ViewInject(R.id.tv_tixian_income1)
    private TextView real;  //实收入
    @ViewInject(R.id.tv_tixian_pay_id)
    private TextView payId;  //支付单号
    @ViewInject(R.id.tv_tixian_order_state)
    private TextView orderState;  //订单状态
    /**
     * Parsed response set by initView; only its first map is ever read.
     */
    private List<Map<String, Object>> data;
    /**
     * The same list instance is handed to TimeLineAdapter, so initView only needs to append to it
     * and notify the adapter.
     */
    private ArrayList<TimeLineBean> tradeLists = new ArrayList<>();
    @ViewInject(R.id.lv_time_line)
    private ListView4ScrollView timeLine;//物流信息


    private TimeLineAdapter timeLineAdapter;

    @ViewInject(R.id.no_logistics_information)
    private LinearLayout noLogisticsInformation;//没有物流信息
    @ViewInject(R.id.ll_wuliu)
    private LinearLayout wuliubuju;//物流布局

    /**
     * Written on the worker thread and read in onDestroy on the main thread, hence volatile.
     */
    private volatile Looper detailLooper;

    @Override
    protected void onDestroy() {
        // Quitting ends the Looper.loop() call at the end of DetailThread.run so that thread can
        // finish. It stays null if the thread has not reached Looper.prepare yet.
        if (detailLooper != null) {
            detailLooper.quit();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tixian_details);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        String bankAccountId = getIntent().getStringExtra("bankAccountId");
        // initView cannot run before the adapter below exists, because its call is queued on the
        // main thread and only runs after onCreate returns.
        detailsPort(bankAccountId);
        //初始化物流信息
        timeLine.setDividerHeight(0);
        timeLineAdapter = new TimeLineAdapter(this, tradeLists);
        timeLine.setAdapter(timeLineAdapter);
    }

    /**
     * 收入详情接口
     */
    public void detailsPort(String bankAccountId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("bankAccountId", bankAccountId);
        RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        // The activity is passed as the Context that DetailThread holds weakly.
        new DetailThread(dialog, params, IncomeRecordDetailsActivity.this).start();
    }

    /**
     * 获取收入详情线程
     */
    private class DetailThread extends Thread {
        private RuntCustomProgressDialog dialog;
        private Map<String, String> params;
        /**
         * Held weakly, so while the request is pending get() may return null and the successful
         * result is then dropped.
         */
        private WeakReference<Context> reference;

        DetailThread(RuntCustomProgressDialog progressDialog, Map<String, String> requestParams, Context mContext) {
            dialog = progressDialog;
            params = requestParams;
            reference = new WeakReference<>(mContext);
        }

        @Override
        public void run() {
            super.run();
            // A blocking POST, which is why it runs on this worker thread and not the UI thread.
            String details_data = GzwHttpUtils.submitPostData("https://api.example/weshop/index.php?g=AppInterface&m=MyIncome&a=bankInoutDetail", params, "utf-8");
            LogUtilsxp.e(TAG, details_data);
            // Gives this thread a Looper so the Toasts below can be created here and MyHandler
            // binds to this thread's queue.
            Looper.prepare();
            detailLooper = Looper.myLooper();
            // Any response not starting with "{" is treated as a network failure.
            if (details_data.startsWith("{")) {
                dialog.dismiss();
                LogUtils.loge("------------");
                List<Map<String, Object>> data = GzwParse.getRecordDetailsParse(details_data);
                // The first parsed map carries the status fields; its "result" must be a non-null
                // Integer for this cast to unbox.
                int result = (int) data.get(0).get("result");
                String msg = (String) data.get(0).get("msg");
                if (result == 1) {
                    IncomeRecordDetailsActivity activity = (IncomeRecordDetailsActivity) reference.get();
                    if (activity != null) {
                        // Built after Looper.prepare, so it binds to this worker's Looper and
                        // handleMessage runs on this thread, not the main one.
                        MyHandler handler = new MyHandler(activity);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", details_data);
                        Message message = new Message();
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else {
                    // mContext is the enclosing activity's field. The message is the server's
                    // "msg" for any result other than 1.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog.dismiss();
                Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
            }
            // Blocks to deliver the handler message and Toasts until onDestroy calls quit on
            // detailLooper.
            Looper.loop();
        }
    }


    /**
     * Static, so it keeps no implicit reference to the activity, only the weak one below.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final IncomeRecordDetailsActivity activity = (IncomeRecordDetailsActivity) reference.get();
            if (activity != null && msg != null && msg.getData() != null) {
                final String details_data = msg.getData().getString("data");
                // handleMessage runs on the worker Looper, so the view work is posted to the main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.initView(details_data);
                    }
                });
            }
        }
    }

    /**
     * Parses the JSON again and reads every field from the first map. goods_url, itemName,
     * itemTotalPrice, money and wuliu are turned into strings with toString(), so those keys must
     * be present and non-null.
     */
    private void initView(String detail_data) {
        data = GzwParse.getRecordDetailsParse(detail_data);
        //收货人名字
        recordRecipients.setText("收件人：" + data.get(0).get("receiveName"));
        //收货地址
        recordAddress.setText("收货地址：" + data.get(0).get("receiveAddr"));
        //联系方式
        recordContact.setText("联系方式：" + data.get(0).get("receivePhone"));
        //商品图片
        String url = data.get(0).get("goods_url").toString();
        // An empty image URL falls back to the default cover drawable.
        if (!TextUtils.isEmpty(url)) {
            mImageLoader.getBitmap(this, ivTixianGoods, null, url, 0, false, false);
        } else {
            ivTixianGoods.setImageResource(R.drawable.defaultcovers);
        }
        //商品名称
        productName.setText(data.get(0).get("itemName").toString());
        //售价和数量
        priceAndNum.setText("¥ " + data.get(0).get("itemPrice") + "×" + data.get(0).get("itemNum"));
        //总金额
        total.setText("总收入：¥" + data.get(0).get("itemTotalPrice").toString());
        //订单编号
        orderId.setText("订单编号：" + data.get(0).get("orderId"));
        //下单账号
        orderAccount.setText("下单账号：" + data.get(0).get("memberId"));
        //付款时间
        paymentTime.setText("付款时间：" + data.get(0).get("bankAccountTime"));
        //实收入
        real.setText("实收入:¥" + data.get(0).get("money").toString());
        //支付单号
        payId.setText("支付单号：" + data.get(0).get("trade_id"));
        //订单状态
        orderState.setText("订单状态: " + data.get(0).get("orderState"));

        // A JSON array string of timeline entries; an empty string means there is no logistics
        // data to show.
        String wuliu = data.get(0).get("wuliu").toString();
        LogUtilsxp.e(TAG, "wuliu" + wuliu);
        // Exactly one of the two logistics layouts is shown at a time.
        if (TextUtils.isEmpty(wuliu)) {
            noLogisticsInformation.setVisibility(View.VISIBLE);
            wuliubuju.setVisibility(View.GONE);
        } else {
            wuliubuju.setVisibility(View.VISIBLE);
            noLogisticsInformation.setVisibility(View.GONE);
            List<TimeLineBean> wuliuList =
                    (List<TimeLineBean>) JsonUtil.parseJsonToList(wuliu, new
                            TypeToken<List<TimeLineBean>>() {
                            }.getType());
            // Rows are appended, not replaced, because the adapter holds this same list.
            tradeLists.addAll(wuliuList);
            timeLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 时间轴数据适配器
     */
    public class TimeLineAdapter extends BaseAdapter {

        private Context context;
        private List<TimeLineBean> list;
        private LayoutInflater inflater;

        /**
         * Keeps the caller's list by reference, so later changes to it show up after
         * notifyDataSetChanged.
         */
        public TimeLineAdapter(Context context, List<TimeLineBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated only when convertView is null, otherwise
            // the holder stored in its tag is reused.
            TimeLineHolder viewHolder = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_time_line, null);
                viewHolder = new TimeLineHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_read_circle);
                viewHolder.view_0 = convertView.findViewById(R.id.view_0);
                // Records the row's original text colors, dot drawable and line visibility once at
                // inflation, so a recycled row can be restored to them.
                viewHolder.titleColors = viewHolder.title.getTextColors();
                viewHolder.timeColors = viewHolder.time.getTextColors();
                viewHolder.defaultDot = viewHolder.imageView.getDrawable();
                viewHolder.defaultLineVisibility = viewHolder.view_0.getVisibility();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TimeLineHolder) convertView.getTag();
            }

            String status = list.get(position).getStatus();
            String time = list.get(position).getTime();

            // Row 0 is highlighted: red dot drawable, red title and time, and its connector line
            // hidden.
            if (position == 0) {
                viewHolder.imageView.setImageResource(R.drawable.shapcil_read);
                viewHolder.view_0.setVisibility(View.INVISIBLE);
                viewHolder.title.setTextColor(Color.RED);
                viewHolder.time.setTextColor(Color.RED);
            } else {
                // A recycled view may previously have been row 0, so every other row resets to the
                // captured defaults. Without this, red styling would leak onto later rows.
                viewHolder.imageView.setImageDrawable(viewHolder.defaultDot);
                viewHolder.view_0.setVisibility(viewHolder.defaultLineVisibility);
                viewHolder.title.setTextColor(viewHolder.titleColors);
                viewHolder.time.setTextColor(viewHolder.timeColors);
            }

            viewHolder.title.setText(status);
            viewHolder.time.setText(time);

            return convertView;
        }


    }
    /**
     * Per-row view cache kept in the row's tag, including the default styles captured at
     * inflation.
     */
    static class TimeLineHolder {
        private TextView title;
        private TextView time;
        private ImageView imageView;
        private View view_0;
        private android.content.res.ColorStateList titleColors;
        private android.content.res.ColorStateList timeColors;
        private android.graphics.drawable.Drawable defaultDot;
        private int defaultLineVisibility;
    }

}
