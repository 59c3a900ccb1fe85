/*
 * Shows the user's income summary and links to the screens for each part of it. onCreate injects
 * the views, wires the rows in initView, then initData fetches the totals on a worker thread and
 * posts them through mHandler so the text views are filled on the main thread. The fetched strings
 * stay in fields because the toggle listener copies them into the result intent and the bank-card
 * row forwards bank_type. A question-mark button loads user notes and swaps the details panel for
 * a notes panel, and the left warning button swaps them back.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the click listener to every summary row in initView, so the onClick override below
 * dispatches on the clicked view's id.
 */
public class IncomeDetailsActivity extends BaseActivity {
    private static final String TAG = "IncomeDetailsActivity";
    /**
     * Its checked state mirrors the show type saved through SPUtil: checked means "showNo".
     */
    @ViewInject(R.id.tglloop_type)
    private ToggleButton tglloopType;
    private TextView titleQuestionMark;
    /**
     * Set only by a successful load in initData, so they stay null if the toggle or bank-card row
     * is used before the response arrives.
     */
    private String total, leiji, ketixian, ketixianNo, sqing;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the worker thread run on the main thread.
     */
    private Handler mHandler = new Handler();
    private String bank_type;

    @ViewInject(R.id.income_details_all)
    private RelativeLayout incomeDetails_all;
    @ViewInject(R.id.rl_income_yitixian)
    private RelativeLayout incomeYitixian;
    @ViewInject(R.id.rl_ketixian)
    private RelativeLayout incomeKetixian;
    @ViewInject(R.id.rl_bank_card)
    private RelativeLayout incomeBank_card;
    @ViewInject(R.id.rl_ketixian_no)
    private RelativeLayout incomeKetixianNo;
    @ViewInject(R.id.rl_account_ndividual)
    private RelativeLayout accountNdividual;

    @ViewInject(R.id.accumulative_money)
    private TextView accumulativeMoney;
    @ViewInject(R.id.all_income)
    private TextView allIncome;
    @ViewInject(R.id.ketixian)
    private TextView keTixian;
    @ViewInject(R.id.ketixian_no)
    private TextView keTixianNo;
    @ViewInject(R.id.tixianzhong)
    private TextView tiXianzhong;
    @ViewInject(R.id.left_btn_warn)
    private LinearLayout leftBtn_warn;
    /**
     * This panel and showWarning are switched as a pair, so only one of them is visible at a time.
     */
    @ViewInject(R.id.ll_income_details)
    private LinearLayout incomeTixian;
    @ViewInject(R.id.ll_show_warning)
    private LinearLayout showWarning;
    @ViewInject(R.id.tv_show_warning)
    private TextView tv_show_warning;
    @ViewInject(R.id.see_details)
    private TextView see_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        setTitleBar(TITLE_NORMAL);
        // Runs after setContentView so the ids in the @ViewInject annotations resolve against the
        // inflated layout; initView depends on these fields and so comes after it.
        ViewUtils.inject(this);
        // This view has no annotation and is looked up by hand; it is hidden unless shown here.
        titleQuestionMark = (TextView) findViewById(R.id.iv_title_question_mark);
        titleQuestionMark.setVisibility(View.VISIBLE);
        initView();
        initData();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the income request, shows the progress dialog until a result or error arrives, and
     * registers the handlers for the notes panel.
     */
    public void initData() {
        // Declared final so the anonymous thread can read the token map.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        // The same dialog is shown again later by the notes callback.
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        // Without a network no thread is started; the dialog is closed and a toast is shown at
        // once.
        if (NetWorkUtils.isNetWork(mContext)) {
            new Thread() {
                @Override
                public void run() {
                    // Blocking call, so it runs on this thread rather than the main thread; an
                    // empty map is treated as a connection failure.
                    final Map<String, Object> resultData = RuntHTTPApi.toReApi("g=AppInterface&m=MyIncome&a=myIncomePage", params);
                    Log.e(TAG, "resultData" + resultData.toString());
                    if (!resultData.isEmpty()) {
                        dialog.dismiss();
                        // The "result" value is parsed as an int; only 1 counts as success, and
                        // any other value shows the server's msg.
                        int result = Integer.parseInt(resultData.get("result").toString());
                        String msg = (String) resultData.get("msg");
                        if (result == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each field is read with toString, so every one of these keys
                                    // must be present in data.
                                    Map<String, Object> data = (Map<String, Object>) resultData.get("data");
                                    total = data.get("totalIncome").toString();
                                    leiji = data.get("totalWithdrawal").toString();
                                    ketixian = data.get("withdrawal").toString();
                                    ketixianNo = data.get("waitWithdrawal").toString();
                                    sqing= data.get("totalOutcome1").toString();
                                    bank_type = data.get("bank_type").toString();
                                    // Only the total gets the yuan sign; for example a totalIncome
                                    // of 120.50 displays as "¥120.50", while the other amounts are
                                    // shown as sent.
                                    allIncome.setText("¥" + total);
                                    accumulativeMoney.setText(leiji);
                                    keTixian.setText(ketixian);
                                    keTixianNo.setText(ketixianNo);
                                    tiXianzhong.setText(sqing);
                                }
                            });
                        } else {
                            ToastUtils.show(IncomeDetailsActivity.this, msg);
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.show(IncomeDetailsActivity.this, "请检查网络连接···");
                    }
                }
            }.start();
        } else {
            dialog.dismiss();
            ToastUtils.show(IncomeDetailsActivity.this, "请检查网络连接···");
        }
        // Shows the user notes in place of the income details
        titleQuestionMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is read again on each click, so the current one is sent.
                final Map<String, String> params_show = new HashMap<String, String>();
                params_show.put("token", GzwUtils.getToken(mContext));
                AUtils.post("https://server.example/weshop/index.php?s=AppInterface/MyIncome/userNotes", params_show, new AUtils.Callback() {
                    @Override
                    public void response(String url, byte[] bytes) {
                        try {
                            // The dialog is shown only after the response arrives, and each branch
                            // below dismisses it.
                            dialog.setMessage("正在加载数据···");
                            dialog.show();
                            String jsonData = new String(bytes, "utf-8");
                            // An empty body only closes the dialog and leaves the details panel
                            // showing.
                            if (jsonData.length() > 0) {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // Unlike the income request, "result" is compared here as the
                                // string "1".
                                if (jsonObject.getString("result").equals("1")) {
                                    dialog.dismiss();
                                    showWarning.setVisibility(View.VISIBLE);
                                    incomeTixian.setVisibility(View.GONE);
                                    String data = jsonObject.getString("data");
                                    // The raw data string goes through
                                    // IncomeTiXianActivity.notesText before it is displayed.
                                    tv_show_warning.setText(IncomeTiXianActivity.notesText(data));
                                } else {
                                    dialog.dismiss();
                                    ToastUtils.show(mContext, "请求超时，请重试！");
                                }
                            } else {
                                dialog.dismiss();
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showWarning.setVisibility(View.GONE);
                            incomeTixian.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean isCanncel(String url) {
                        // Returns false for every url.
                        return false;
                    }
                });
            }
        });
        // Closes the notes panel and shows the income details again.
        leftBtn_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarning.setVisibility(View.GONE);
                incomeTixian.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化控件;
     */
    private void initView() {
        incomeDetails_all.setOnClickListener(this);
        incomeYitixian .setOnClickListener(this);
        incomeKetixian.setOnClickListener(this);
        incomeBank_card.setOnClickListener(this);
        incomeKetixianNo.setOnClickListener(this);
        accountNdividual.setOnClickListener(this);
        see_details.setOnClickListener(this);

        // Only the exact stored value "showNo" checks the toggle; any other value, including null,
        // leaves it unchecked.
        if ("showNo".equals(SPUtil.readTglShowType(mContext))) {
            tglloopType.setChecked(true);
        } else {
            tglloopType.setChecked(false);
        }
        // Registered after setChecked, so restoring the saved state above does not fire this
        // listener or write a result.
        tglloopType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reuses the launching intent's extras and sets RESULT_OK on every flip, so the
                // last flip before finishing decides what the caller receives.
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // Checking stores "showNo" and sends only the type; unchecking also sends the four
                // amounts, using whatever values the fields hold at that moment.
                if (isChecked) {
                    SPUtil.writeTglShowType("showNo", mContext);
                    bundle.putString("ToggleType", "showNo");
                } else {
                    SPUtil.writeTglShowType("show", mContext);
                    bundle.putString("ToggleType", "show");
                    bundle.putString("total", total);
                    bundle.putString("ketixian", ketixian);
                    bundle.putString("totalWithdrawal", leiji);
                    bundle.putString("sqing", sqing);
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //银行卡设置
            case R.id.rl_bank_card:
                // bank_type is null here if the income load has not completed.
                Log.e(TAG, "resultData"+bank_type );
                Intent intentCard = new Intent(this, IncomeAccount2Activity.class);
                intentCard.putExtra("title", "银行卡设置");
                intentCard.putExtra("bank_type",bank_type);
                startActivity(intentCard);
                break;

            //累计收入;
            case R.id.income_details_all:
                // This row and see_details open the same record screen with the same title.
                Intent intent = new Intent(this, GzwIncomeRecordActivity.class);
                intent.putExtra("title", "总收入");
                startActivity(intent);
                break;
            case R.id.see_details:
                Intent intent4 = new Intent(this, GzwIncomeRecordActivity.class);
                intent4.putExtra("title", "总收入");
                startActivity(intent4);
                break;
            case R.id.rl_ketixian:
                //余额提现;
                Intent intentKe = new Intent(this, IncomeTiXianActivity.class);
                intentKe.putExtra("title", "余额提现");
                startActivity(intentKe);
                break;

            case R.id.rl_ketixian_no:
                //不可提现;
                Intent intentNo = new Intent(this, IncomeNoTiXianActivity.class);
                intentNo.putExtra("title", "不可提现");
                startActivity(intentNo);
                break;

            case R.id.rl_account_ndividual:
                //提现中;
                Intent intentNdividual = new Intent(this, IncomeTiXianingActivity.class);
                intentNdividual.putExtra("title", "提现中");
                startActivity(intentNdividual);
                break;

            //已提现
            case R.id.rl_income_yitixian:
                Intent intent1 = new Intent(this,IncomeTiXianAlreadyActivity.class);
                intent1.putExtra("title", "已提现");
                startActivity(intent1);
                break;
        }
    }

}
