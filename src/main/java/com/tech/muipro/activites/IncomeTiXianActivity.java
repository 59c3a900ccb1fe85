/*
 * Lets the user withdraw income to a bank card. On creation a background thread loads the
 * withdrawable total and bank details, stores the total in tixian and posts the label updates
 * through mHandler. It also wires the listeners: the "all" label copies tixian into the amount
 * field, and the rules link swaps the form for a notes panel that the back button swaps back. As
 * the amount is typed, a text watcher recomputes the fee. Submitting checks the fields, stores the
 * request in params and posts it on a worker thread; on success it opens the income details, posts
 * a close event and finishes.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.eventbus.Event;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeTiXianActivity extends BaseActivity {
    private static final String TAG = "IncomeTiXianActivity";
    /**
     * Not injected: it is looked up by id after the layout is set, and only so it can be hidden.
     */
    private TextView titleQuestionMark;
    @ViewInject(R.id.income_tixian_money_all)
    private TextView incomeTixian_money_all;
    @ViewInject(R.id.et_income_tixian_money)
    private EditText etTixian_money;
    @ViewInject(R.id.income_tixian_show_money)
    private TextView incomeTixian_show_money;
    @ViewInject(R.id.tixian_password)
    private EditText tixianPassword;
    @ViewInject(R.id.tixian_bank)
    private TextView tixianBank;
    @ViewInject(R.id.tixian_bankNo)
    private TextView tixianBankNo;
    @ViewInject(R.id.tixian_user_name)
    private TextView tixianUser_name;
    @ViewInject(R.id.apply_tixian)
    private Button applyTixian;
    @ViewInject(R.id.tv_forget_pwd)
    private TextView tvForget_pwd;
    @ViewInject(R.id.tv_poundage)
    private TextView tvPoundage;
    @ViewInject(R.id.ll_income_tixian)
    private LinearLayout incomeTixian;
    @ViewInject(R.id.tv_deposit_rule)
    private TextView tv_deposit_rule;
    @ViewInject(R.id.ll_show_warning)
    private LinearLayout showWarning;
    @ViewInject(R.id.left_btn_warn)
    private LinearLayout leftBtn_warn;
    @ViewInject(R.id.tv_show_warning)
    private TextView tvShow_warning;

    /**
     * Progress dialog used by the rules request and by applyTXPort; initData shows its own local
     * dialog instead.
     */
    private RuntCustomProgressDialog dialog;
    /**
     * Created during field initialisation, so it is tied to the looper of the thread that builds
     * the activity, and runnables posted to it run there.
     */
    private  Handler mHandler = new Handler();
    /**
     * Withdrawable total as text from the server; it stays null until the bank-info load succeeds,
     * and the "all" tap does nothing until then.
     */
    private String tixian;
    /**
     * Rebuilt on every submission and read by the worker thread that submission starts.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_ti_xian);
        setTitleBar(TITLE_QUESTION);
        // Must run after setContentView so the @ViewInject fields resolve; the listener calls
        // below rely on those fields being filled.
        ViewUtils.inject(this);
        dialog = new RuntCustomProgressDialog(mContext);

        titleQuestionMark = (TextView) findViewById(R.id.iv_title_question_mark);
        titleQuestionMark.setVisibility(View.GONE);
        tvForget_pwd.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; this activity only adds the forgotten-password
        // case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                // Opens the password screen with a title and the tag "income" as extras.
                Intent intent = new Intent(this, ChangePWDActivity.class);
                intent.putExtra("title", "找回提现密码");
                intent.putExtra("tag", "income");
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        // Local map captured by the worker thread below; the params field is only used by
        // applyTXPort.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        new Thread() {
            @Override
            public void run() {
                String bankInfor = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo",
                        params, "utf-8");
                // A reply counts as JSON only if it starts with "{"; anything else is reported as
                // a network problem.
                if (bankInfor.startsWith("{")) {
                    dialog.dismiss();
                    final List<Map<String, Object>> data = GzwParse.getBankInforParse(bankInfor);
                    // Assumes the parser put an Integer result and String fields in the first map
                    // of the list.
                    int result = (int) data.get(0).get("result");
                    String msg = (String) data.get(0).get("msg");
                    if (result == 1) {
                        // Stored before the post so that the "all" tap can read it once the labels
                        // are shown.
                        tixian = (String) data.get(0).get("totalWithdrawal");
                        // The label updates run on mHandler's thread, not on this worker thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                incomeTixian_show_money.setText("可提现金额：" + tixian + " 元");
                                tixianBank.setText((String) data.get(0).get("bank"));
                                tixianUser_name.setText((String) data.get(0).get("bankUser"));
                                tixianBankNo.setText((String) data.get(0).get("bankCard"));
                            }
                        });
                    } else {
                        ToastUtils.show(mContext, msg);
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.show(mContext, "请检查网络连接···");
                }
            }
        }.start();
        applyTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTXPort();
                // applyTXPort has already run; the button is then disabled for 3000 ms so repeated
                // taps cannot start several submissions at once.
                applyTixian.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyTixian.setEnabled(true);
                    }
                }, 3000);
            }
        });
        incomeTixian_money_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tixian == null) {
                            return;
                        }
                        // Totals of one billion or more only show a toast. A smaller total such as
                        // "250.50" is copied into the amount field, which fires the text watcher
                        // and updates the fee.
                        if (Float.parseFloat(tixian) >= 1000000000) {
                            ToastUtils.showToast(IncomeTiXianActivity.this, "您的提现金额超过十亿,请分批次提取");
                        } else {
                            etTixian_money.setText(tixian);
                        }
                    }
                });
            }
        });


        tv_deposit_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", GzwUtils.getToken(mContext));
                AUtils.post("https://shop.example/weshop/index.php?s=AppInterface/MyIncome/userNotes", params, new AUtils.Callback() {
                    @Override
                    public boolean isCanncel(String url) {
                        // Returning false lets the response callback go ahead for this request.
                        return false;
                    }

                    @Override
                    public void response(String url, byte[] bytes) {
                        try {
                            // The field dialog is shown here and dismissed on every branch below,
                            // including the catch.
                            dialog.setMessage("正在加载数据···");
                            dialog.show();
                            String jsonData = new String(bytes, "utf-8");
                            if (jsonData.length() > 0) {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // The result is compared as the string "1"; on success the form is
                                // hidden and the notes panel shows the parsed text.
                                if (jsonObject.getString("result").equals("1")) {
                                    dialog.dismiss();
                                    showWarning.setVisibility(View.VISIBLE);
                                    incomeTixian.setVisibility(View.GONE);
                                    String data = jsonObject.getString("data");
                                    tvShow_warning.setText(notesText(data));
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
                });
            }
        });
        leftBtn_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the notes panel restores the form.
                showWarning.setVisibility(View.GONE);
                incomeTixian.setVisibility(View.VISIBLE);
            }
        });


        etTixian_money.addTextChangedListener(textWatcher);

    }

    /**
     * Built when the field is initialised, so it exists before initData registers it; only
     * afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or unparsable input shows a fee of "0". An amount below 166.7 shows a flat fee
            // of "1", and this includes negative input such as "-5". Otherwise the fee is 0.6%
            // with two decimals: 200 gives 1.2, shown as "1.20", and 1000 gives "6.00".
            if (!s.toString().isEmpty()) {
                Float withdrawCash;
                try {
                    withdrawCash = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    tvPoundage.setText("0");
                    return;
                }
                if (withdrawCash < 166.7) {
                    tvPoundage.setText("1");
                } else {
                    float v = withdrawCash * 6 / 1000;
                    DecimalFormat df = new DecimalFormat(".00");
                    String format = df.format(v);
                    tvPoundage.setText(format);
                }

            } else {
                tvPoundage.setText("0");
            }

            LogUtilsxp.e(TAG, "afterTextChanged" + s.toString());
            LogUtilsxp.e(TAG, "afterTextChanged" + etTixian_money.getText().toString());

        }
    };

    /**
     * The notes arrive as one JSON list in a string and are parsed as such; at most the first four
     * are shown, one per line.
     */
    public static String notesText(String data) throws JSONException {
        JSONArray notes = new JSONArray(data);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < notes.length() && i < 4; i++) {
            if (i > 0) {
                text.append("\r\n");
            }
            text.append(notes.getString(i));
        }
        return text.toString();
    }

    /**
     * Keeps removing one leading and one trailing copy of element until neither end holds it. For
     * "//a/b//" and '/', the first pass gives "/a/b/" and the second gives "a/b".
     */
    public static String trimFirstAndLastChar(String str, char element) {
        boolean beginIndexFlag = true;
        boolean endIndexFlag = true;
        do {
            // Checked inside the loop. For "/", one pass leaves "", and on "" the end test
            // (lastIndexOf -1, plus 1, equals length 0) is still true, so the loop only ends
            // through this return.
            if (str.isEmpty()) {
                return str;
            }
            int beginIndex = str.indexOf(element) == 0 ? 1 : 0;
            int endIndex = str.lastIndexOf(element) + 1 == str.length() ? str.lastIndexOf(element) : str.length();
            // Math.max stops the end from falling below the start; for "/" the start is 1 and the
            // end is 0, which gives substring(1, 1).
            str = str.substring(beginIndex, Math.max(beginIndex, endIndex));
            beginIndexFlag = (str.indexOf(element) == 0);
            endIndexFlag = (str.lastIndexOf(element) + 1 == str.length());
        } while (beginIndexFlag || endIndexFlag);
        return str;
    }


    /**
     * Checks run in this order: an empty amount, an empty password, then an amount that cannot be
     * parsed. Each of these shows a toast and returns before the dialog appears.
     */
    public void applyTXPort() {
        String tx_password = tixianPassword.getText().toString();
        String money = etTixian_money.getText().toString();
        String bank_no = tixianBankNo.getText().toString();
        if (money.equals("")) {
            Toast.makeText(mContext, "请输入提现金额!", Toast.LENGTH_LONG).show();
            return;
        }
        if (tx_password.equals("")) {
            Toast.makeText(mContext, "请输入提现密码!", Toast.LENGTH_LONG).show();
            return;
        }


        double compare_money;
        try {
            // Double.valueOf also accepts forms such as "1e3", which count as 1000 here while the
            // original text is what gets sent.
            compare_money = Double.valueOf(money).doubleValue();
        } catch (NumberFormatException e) {
            Toast.makeText(mContext, "请输入提现金额!", Toast.LENGTH_LONG).show();
            return;
        }

        // Assigned before the worker thread starts, because that thread reads the field rather
        // than a local copy.
        params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("bankPass", tx_password);
        params.put("money", money);
        // The card number is taken from the label filled by the bank-info load.
        params.put("bankCard", bank_no);

        dialog.setMessage("正在提取中···");
        dialog.show();

        if (!tx_password.equals("") && !money.equals("")) {
            // Amounts below 2 are refused locally; for example 1.5 dismisses the dialog and shows
            // the minimum-amount toast.
            if (compare_money >= 2) {
                new Thread() {
                    public void run() {

                        String get_money = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=bankWithdrawal",
                                params, "utf-8");
                        LogUtils.logi("提现get_money", get_money);
                        if (get_money.startsWith("{")) {
                            dialog.dismiss();
                            List<Map<String, Object>> data = GzwParse.parse(get_money);
                            int result = 0;
                            String msg = null;
                            // If the parser returns null, result stays 0, so the failure branch
                            // runs and shows a null msg.
                            if (data != null) {
                                result = (int) data.get(0).get("result");
                                msg = (String) data.get(0).get("msg");
                            }
                            if (result == 1) {
                                // On success, the details screen opens first, then the toast is
                                // shown and the close event is posted, and only after that does
                                // this activity finish.
                                Intent intent = new Intent(mContext, IncomeDetailsActivity.class);
                                intent.putExtra("title", "我的收入");
                                startActivity(intent);
                                ToastUtils.show(mContext, "提现申请成功");
                                EventBus.getDefault().post(new Event.CloseIncomeEvent());
                                IncomeTiXianActivity.this.finish();
                            } else {

                                ToastUtils.show(mContext, msg);
                            }
                        } else {
                            dialog.dismiss();
                            ToastUtils.show(mContext, "请检查网络连接···");
                        }
                    }
                }.start();
            } else {
                dialog.dismiss();
                ToastUtils.show(mContext, "提现金额不能少于2元");

            }

        } else {
            dialog.dismiss();
            ToastUtils.show(mContext, "您可能忘记输入某一项", Toast.LENGTH_SHORT);
        }

    }

}
