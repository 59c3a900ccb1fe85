/*
 * Shows the details of one record whose id arrives in the "bankAccountId" extra. detailsPort shows
 * a progress dialog and starts DetailThread, which posts the token and id and checks the reply. On
 * a reply starting with '{' and having result 1, the thread creates MyHandler on its own Looper
 * and sends it the raw reply. The handler moves initView to the UI thread and then quits that
 * Looper. Every other outcome shows a toast and quits the Looper directly, so Looper.loop returns
 * and the thread ends. initView parses the reply again and fills the views from its first map.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.TimeLineBean;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在账详情
 */
public class IncomeZhanzhuanDetailsActivity extends BaseActivity
{
    private static final String TAG = "IncomeZhanzhuanDetailsActivity";

    private List<TimeLineBean> list;
    /**
     * Set by initView. Only element 0 is read.
     */
    private List<Map<String, Object>> data;
    private Gson gson;
    @ViewInject(R.id.iv_toss_goods)
    private ImageView ivTossGoods;
    @ViewInject(R.id.tv_toss_name)
    private TextView tossName;
    @ViewInject(R.id.tv_toss_supplier)
    private TextView supplier;
    @ViewInject(R.id.tv_toss_income)
    private TextView tossIncome;
    @ViewInject(R.id.tv_toss_order_state)
    private TextView orderState;
    @ViewInject(R.id.tv_toss_record_time)
    private TextView recordtime;
    @ViewInject(R.id.tv_toss_record_ip)
    private TextView ip;
    @ViewInject(R.id.tv_toss_record_address)
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_zhanzhuan_details);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        gson = new Gson();
        list = new ArrayList<>();

        // The extra named "bankAccountId" is sent to the server as orderId.
        String orderId = getIntent().getStringExtra("bankAccountId");
        LogUtilsxp.e(TAG,orderId);
        detailsPort(orderId);
    }

    public void detailsPort(String orderId)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("orderId", orderId);
        // The dialog is local and handed to DetailThread, which dismisses it on both of its
        // response branches.
        RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        // The activity is passed as the Context that DetailThread keeps only weakly.
        new DetailThread(dialog, params, this).start();
    }

    /**
     * Static and holding a weak reference, so a message still pending does not keep the activity
     * alive.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<Context> reference;

        MyHandler(Context context)
        {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The cast assumes the stored context is this activity, which DetailThread ensures
            // when it creates the handler.
            final IncomeZhanzhuanDetailsActivity activity = (IncomeZhanzhuanDetailsActivity) reference.get();
            if (activity != null && msg != null && msg.getData() != null)
            {
                final String details_data = (String) msg.getData().get("data");
                // The handler was built on the worker thread, so handleMessage runs there, and the
                // view updates have to be moved to the main thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.initView(details_data);
                    }
                });
            }
            // Quits the worker's Looper after exactly one message, even when the activity is gone,
            // so that DetailThread's Looper.loop returns.
            getLooper().quit();
        }
    }

    /**
     * 页面数据
     */
    private void initView(String detail_data)
    {
        // Parses the same string that DetailThread already parsed, because only the raw text is
        // carried in the message.
        data = GzwParse.getTossDetailsParse(detail_data);

        ip.setText("浏 览 IP：" + data.get(0).get("ip"));
        // "time", "thumb", "itemName", "shop_nickname", "money" and "is_pay" are called with
        // toString, so each must be present in the first map or a NullPointerException is thrown.
        String record_time = data.get(0).get("time").toString();
        recordtime.setText("访问时间：" + record_time);
        address.setText("访问地址：" + data.get(0).get("address"));

        String url = data.get(0).get("thumb").toString();
        // Only URLs containing ".png" or ".jpg" go to the inherited mImageLoader. Anything else
        // gets the default cover image.
        if (url.contains(".png") || url.contains(".jpg")) {
            mImageLoader.getBitmap(IncomeZhanzhuanDetailsActivity.this, ivTossGoods, null, url, 0, false, false);
        } else {
            ivTossGoods.setImageResource(R.drawable.defaultcovers);
        }

        String itemName = data.get(0).get("itemName").toString();
        if (!itemName.isEmpty()) {
            tossName.setText(itemName);
        } else {
            tossName.setText("暂无信息");
        }
        supplier.setText("供  货  商: " + data.get(0).get("shop_nickname").toString());
        // Money and is_pay are joined with "X". For example, money "25" and is_pay "2" give
        // "总收入：¥25X2".
        tossIncome.setText("总收入：¥" + data.get(0).get("money").toString() + "X" + data.get(0).get("is_pay").toString());
        // The order state text is fixed and does not come from the reply.
        orderState.setText("订单状态: 已完成");
    }


    /**
     * Runs the request, then runs a Looper on the same thread so that MyHandler, created here, has
     * a queue to deliver to.
     */
    private class DetailThread extends Thread
    {
        private RuntCustomProgressDialog dialog;
        private Map<String, String> params;
        /**
         * Holds the activity weakly. A cleared reference on success quits the Looper instead of
         * updating views.
         */
        private WeakReference<Context> reference;

        DetailThread(RuntCustomProgressDialog progressDialog, Map<String, String> requestParams, Context context)
        {
            dialog = progressDialog;
            params = requestParams;
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void run()
        {
            super.run();
            final String details_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=stretchDetail", params, "utf-8");
            LogUtilsxp.e(TAG, details_data);
            // Prepared before branching so that Looper.loop at the end works on every path. Each
            // path either quits here or sends the message whose handler quits.
            Looper.prepare();
            if (details_data.startsWith("{"))
            {
                dialog.dismiss();
                LogUtils.loge("------------");
                List<Map<String, Object>> data = GzwParse.getTossDetailsParse(details_data);
                // The cast requires the parser to store result as an Integer, or a
                // ClassCastException is thrown. Only 1 counts as success.
                int result = (Integer) data.get(0).get("result");
                final String msg = (String) data.get(0).get("msg");
                if (result == 1)
                {
                    IncomeZhanzhuanDetailsActivity activity = (IncomeZhanzhuanDetailsActivity) reference.get();
                    if (activity != null) {
                        MyHandler handler = new MyHandler(activity);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", details_data);
                        // The message has no what code, because the handler only looks at its
                        // "data" bundle.
                        Message message = new Message();
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Looper.myLooper().quit();
                    }
                } else
                {
                    // A non-success result shows the server's msg text on the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    Looper.myLooper().quit();
                }
            } else
            {
                dialog.dismiss();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                    }
                });
                Looper.myLooper().quit();
            }
            // Returns right away if quit was already called above. Otherwise it blocks until
            // MyHandler quits after its message.
            Looper.loop();
        }
    }
}
