/*
 * Lets the user set up a promotion for one goods item and send it to the server. onCreate reads
 * the item and its list position from the launching Intent and fills the read-only labels. It then
 * builds two date pickers and attaches listeners, and four TextWatchers copy the edit fields into
 * String fields as the user types. The commit button runs submitSpread, which checks those strings
 * and the two date labels, then sends them with the login token as a GET request. The reply
 * message and the position go back to the caller with result code 2, and only a result of 1 also
 * closes the screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.AXPStandardGoodsLine;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ZXPAddActivityActivity extends BaseActivity {

    private static final String TAG = "ZXPAddActivityActivity";
    @ViewInject(R.id.good_name)
    private TextView good_name;
    @ViewInject(R.id.good_price)
    private TextView good_price;
    @ViewInject(R.id.good_store)
    private TextView good_store;
    private RelativeLayout selectTime;
    private RelativeLayout selectDate;
    /**
     * Copied from the Intent entity in onCreate; only id is sent to the server, the others are
     * just displayed.
     */
    private String item_name;
    private String item_price;
    private String item_restore;
    /**
     * Item id sent as itemId; inside the HTTP callbacks the int parameter also named id hides this
     * field.
     */
    private String id;
    @ViewInject(R.id.good_statr_time)
    private TextView good_statr_time;
    @ViewInject(R.id.good_end_time)
    private TextView good_end_time;
    /**
     * Built in initDatePicker; the first writes the start label and the second the end label.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * Current time as yyyy-MM-dd HH:mm, set once in initDatePicker; its date part pre-fills an
     * empty date label.
     */
    private String now;
    /**
     * Each flag is true until its label has been pre-filled on a first click; later clicks open
     * the picker at whatever the label already shows.
     */
    private boolean start = true;
    private boolean end = true;
    @ViewInject(R.id.good_activity_name)
    private EditText good_activity_name;
    @ViewInject(R.id.good_set_time)
    private EditText good_set_time;
    @ViewInject(R.id.good_set_all_price)
    private EditText good_set_all_price;
    @ViewInject(R.id.good_set_yj)
    private EditText good_set_yj;
    /**
     * Mirrors of the four edit fields, kept current by the TextWatchers; they stay null until the
     * user types, and TextUtils.isEmpty in submitSpread treats null the same as empty text.
     */
    private String activityName;
    private String acyivityTime;
    private String totalPrice;
    private String brokerage;
    private RuntCustomProgressDialog dialog;
    @ViewInject(R.id.btn_commit_layout)
    private Button commit;
    /**
     * List position supplied by the caller, -1 when the extra is absent; it is handed back
     * unchanged with every parsed reply.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpadd_acttivity);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        String balancePrice = SPUtil.readCacheDate("balancePrice", mContext);
        Intent intent = getIntent();
        // The Intent must carry the item under the key date; if it is absent the getter calls
        // below throw a NullPointerException.
        AXPStandardGoodsLine axpStandardGoodsLine = (AXPStandardGoodsLine) intent.getSerializableExtra("date");
        position = intent.getIntExtra("position", -1);
        item_name = axpStandardGoodsLine.getItem_name();
        item_price = axpStandardGoodsLine.getItem_price();
        item_restore = axpStandardGoodsLine.getItem_restore();
        id = axpStandardGoodsLine.getId();
        good_name.setText(item_name);
        good_price.setText(item_price);
        good_store.setText(item_restore);
        // initDatePicker assigns now, so it has to run before the date labels get their click
        // listeners, which read now.
        initDatePicker();
        // The cached balance is only shown as a hint. submitSpread sends totalPrice without
        // comparing it to this value.
        good_set_all_price.setHint("最多设置不能超过" + balancePrice);
        good_statr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first click the label becomes the date part of now, so yyyy-MM-dd HH:mm
                // turns into yyyy-MM-dd and the picker opens on today.
                if (start) {
                    good_statr_time.setText(now.split(" ")[0]);
                    start = false;
                }
                customDatePicker1.show(good_statr_time.getText().toString());
            }
        });
        good_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own flag, so each label is pre-filled independently of the other.
                if (end) {
                    good_end_time.setText(now.split(" ")[0]);
                    end = false;
                }
                customDatePicker2.show(good_end_time.getText().toString());
            }
        });
        good_activity_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                activityName = s.toString();
            }
        });
        good_set_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                acyivityTime = s.toString();
            }
        });
        good_set_all_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                totalPrice = s.toString();
            }
        });
        good_set_yj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                brokerage = s.toString();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSpread();
            }
        });
    }

    private void submitSpread() {
        // Checks run in this order and stop at the first failure, so one tap shows at most one
        // toast: period, start, end, name, total price, commission.
        if (TextUtils.isEmpty(acyivityTime)) {
            ToastUtils.showToast(mContext, "请设置活动周期");
            return;
        }
        String statrTime = good_statr_time.getText().toString();
        // Label text without a hyphen counts as unset; both the click pre-fill and the picker
        // callbacks write yyyy-MM-dd text, which always contains one.
        if (!statrTime.contains("-")) {
            ToastUtils.showToast(mContext, "请设置开始时间");
            return;
        }
        String endTime = good_end_time.getText().toString();
        if (!endTime.contains("-")) {
            ToastUtils.showToast(mContext, "请设置结束时间");
            return;
        }
        if (TextUtils.isEmpty(activityName)) {
            ToastUtils.showToast(mContext, "请设置活动名称");
            return;
        }
        if (TextUtils.isEmpty(totalPrice)) {
            ToastUtils.showToast(mContext, "请设置总价");
            return;
        }
        if (TextUtils.isEmpty(brokerage)) {
            ToastUtils.showToast(mContext, "请设置佣金");
            return;
        }
        // Both callbacks dismiss the dialog before doing anything else, so it closes whether the
        // request fails or returns.
        dialog.show();
        // Field to key mapping: id to itemId, activityName to name, totalPrice to totalFee,
        // brokerage to poun, the start and end labels to create_time and end_time, and the period
        // text to time.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("itemId", id);
        params.put("name", activityName);
        params.put("totalFee", totalPrice);//总价
        params.put("poun", brokerage);//佣金
        params.put("create_time", statrTime);
        params.put("end_time", endTime);
        params.put("time", acyivityTime);
        OkHttpUtils.get().params(params).url("https://api.example/weshop/index.php?s=/AppInterface/Spread/spreadItemsSet").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                ToastUtils.show(mContext, "数据请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when result is missing or not a number, so such replies
                    // take the failure branch.
                    int result = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    Intent intent = new Intent();
                    // Both branches set result code 2 with msg and position, so the caller gets
                    // the message either way; only success finishes the activity and returns to
                    // the caller.
                    if (result == 1) {
                        ToastUtils.showToast(mContext, msg);
                        intent.putExtra("msg", msg);
                        intent.putExtra("position", position);
                        setResult(2, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, msg);
                        intent.putExtra("msg", msg);
                        intent.putExtra("position", position);
                        setResult(2, intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "数据请求失败");
                }
            }
        });
    }

    private void initDatePicker() {
        // Locale.CHINA fixes how the pattern is rendered; the result feeds now and the click
        // pre-fill.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        //初始化开始时间
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                good_statr_time.setText(time.split(" ")[0]);
            }
        }, "2015-01-01 00:00", "2099-12-31 00:00"); // 初始日期时间和最大日期时间
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
        //初始化结束时间
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                good_end_time.setText(time.split(" ")[0]);
            }
        }, "2015-01-01 00:00", "2099-12-31 00:00"); // 初始日期时间和最大日期时间
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动

    }
}
