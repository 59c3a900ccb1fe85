/*
 * Shows the user's income summary and sends withdrawal requests to the right next screen. query
 * fetches the income page on a worker thread and posts the result to the main-thread handler.
 * There it shows the company or personal section and fills five amount fields, each cut to six
 * characters. It runs from onCreate and again from every onResume. The withdraw buttons go through
 * checkSetPwd, which asks the server whether a withdrawal password exists. If none exists it shows
 * GzwIncomeDialog; otherwise isSet checks the company or bank account and opens either the
 * withdrawal screen or the account setup screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.GzwIncomeDialog;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.eventbus.Event;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on the default EventBus at the end of onCreate and unregisters in onDestroy, so
 * CloseIncomeEvent can close it while it is alive.
 */
public class MyIncomeActivity extends BaseActivity {
    private LinearLayout linCompany;
    private RelativeLayout hor_relative;
    private LinearLayout shuangleixing;
    private LinearLayout linMyself;


    private Button qy_extract;

    private Button yh_extract;
    private Button lijitixian;
    private Button income_wj;
    private Button income_xg;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView all_income;
    private TextView accumulative_money;
    private TextView qy_can_money;
    private TextView bank_type;
    private TextView qy_cannot_money;
    private TextView gr_can_money;
    private TextView gr_cannot_money;

    private TextView buketixian;
    private TextView ketixian;
    private TextView tixianzhong;


    private SharedPreferences preferences;
    /**
     * Created while the activity is built, so it is bound to the main looper; every worker thread
     * below posts its UI work through it.
     */
    private Handler handler = new Handler();

    private boolean flag = false;

    /**
     * Binds all views before query() runs, because query's callbacks write into these fields, then
     * wires the click handlers and finally registers for EventBus events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzw_income);

        setTitleBar(TITLE_NORMAL);
        linCompany = (LinearLayout) findViewById(R.id.lin_company);
        hor_relative = (RelativeLayout) findViewById(R.id.hor_relative);
        shuangleixing = (LinearLayout) findViewById(R.id.shuangleixing);
        linMyself = (LinearLayout) findViewById(R.id.lin_myself);
        qy_extract = (Button) findViewById(R.id.income_but1);
        yh_extract = (Button) findViewById(R.id.income_but2);
        lijitixian = (Button) findViewById(R.id.lijitixian);
        income_wj = (Button) findViewById(R.id.income_wj);
        income_xg = (Button) findViewById(R.id.income_xg);
        leftLayout = (LinearLayout) findViewById(R.id.left_LinearLayout);
        rightLayout = (LinearLayout) findViewById(R.id.right_LinearLayout);

        all_income = (TextView) findViewById(R.id.all_income);
        accumulative_money = (TextView) findViewById(R.id.accumulative_money);
        qy_can_money = (TextView) findViewById(R.id.qy_can_money);
        bank_type = (TextView) findViewById(R.id.bank_type);
        qy_cannot_money = (TextView) findViewById(R.id.qy_cannot_money);
        gr_can_money = (TextView) findViewById(R.id.gr_can_money);
        gr_cannot_money = (TextView) findViewById(R.id.gr_cannot_money);
        buketixian = (TextView) findViewById(R.id.buketixian);
        ketixian = (TextView) findViewById(R.id.ketixian);
        tixianzhong = (TextView) findViewById(R.id.tixianzhong);
        // onResume follows onCreate in the Android lifecycle, so the first display issues this
        // request and then a second one from onResume.
        query();

        // 跳转总收益记录
        leftLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncomeActivity.this, GzwIncomeRecordActivity.class);
                intent.putExtra("title", "总收入");
                startActivity(intent);
            }
        });
        // 跳转累计提现记录
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncomeActivity.this, GzwIncomeDepositActivity.class);
                intent.putExtra("title", "累计提现");
                startActivity(intent);
            }
        });

        // Tag 0 selects the company-account check in checkSetPwd.
        qy_extract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkSetPwd(0);

            }
        });

        // Tag 1 selects the personal bank-account check in checkSetPwd.
        yh_extract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkSetPwd(1);
            }
        });

        lijitixian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label is compared with the company text that query sets when bank_type is
                // "1". Any other text leads to tag 1: the personal label, the layout's own text
                // before query succeeds, or an unchanged label when bank_type is neither "0" nor
                // "1".
                if (bank_type.getText().equals("企业账户")) {
                    checkSetPwd(0);
                } else {
                    checkSetPwd(1);
                }
            }
        });

        // Passes the tag as a String, while the change-password button below passes an int tag, so
        // each target must read it with the matching getter.
        income_wj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncomeActivity.this, RegisterActivity.class);
                intent.putExtra("title", "找回提现密码");
                intent.putExtra("tag", "income");
                startActivity(intent);
            }
        });

        income_xg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncomeActivity.this, ChangePasswordActivity.class);
                intent.putExtra("title", "修改提现密码");
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });
        //注册事件监听
        EventBus.getDefault().register(this);
    }

    /**
     * Finishes this screen when any component posts CloseIncomeEvent on the default bus.
     */
    @Subscribe
    public void onEvent(Event.CloseIncomeEvent event) {
        finish();
    }

    /**
     * Unregistering here matches the registration in onCreate; without it the bus would keep a
     * reference to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the token to the given path and acts on the reply by comparing the path. On the
     * password path it shows GzwIncomeDialog when is_wdps is 0. On the personal bank-account path
     * it opens either the personal withdrawal screen or account setup with bank_type "1". Any
     * other path falls into the company branch, which uses bank_type "2". A result other than 1
     * shows the server's msg.
     */
    public void isSet(final String path) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("submit", "1");  // post提交
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // The blocking POST runs off the main thread. Its reply is handed to handler
                // because the dialog, Toast and startActivity calls below must run on the main
                // thread.
                final String isSet_data = GzwHttpUtils.submitPostData(path, params, "utf-8"); // 提交请求
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                // A reply starting with "{" counts as a JSON success; any other text is reported
                // as a network problem. The progress dialog is dismissed in both branches.
                if (isSet_data.startsWith("{")) {
                    dialog.dismiss();
                    List<Map<String, Object>> data = GzwParse.passwordParse(isSet_data);
                    int result = (Integer) data.get(0).get("result");
                    String msg = (String) data.get(0).get("msg");
                    if (path.equals("https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=isSetPasswd")) { //提现密码
                        if (result == 1) {
                            // Only is_wdps 0 opens the password dialog here; any other value
                            // leaves the screen unchanged.
                            int is_wdps = (Integer) data.get(0).get("is_wdps");
                            if (is_wdps == 0) {
                                GzwIncomeDialog dialog = new GzwIncomeDialog(MyIncomeActivity.this, R.style.gzwDialogTheme);
                                dialog.show();
                            }
                        } else {
                            Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else if (path.equals("https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=isSetBankAccount")) { //个人提现

                        if (result == 1) {
                            // Here is_wdps holds the account status: 1 goes straight to personal
                            // withdrawal, and any other value opens account setup first.
                            int is_wdps = (Integer) data.get(0).get("is_wdps");
                            if (is_wdps == 1) {
                                Intent intent = new Intent(MyIncomeActivity.this, GzwGRTixianActivity.class);
                                intent.putExtra("title", "个人银行提现");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MyIncomeActivity.this, GzwAccountActivity.class);
                                intent.putExtra("title", "个人银行提现");
                                intent.putExtra("bank_type", "1");
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // This branch also catches every path that matched neither comparison
                        // above, so a new path passed to isSet would be treated as a company
                        // account.
                        if (result == 1) {
                            int is_wdps = (Integer) data.get(0).get("is_wdps");
                            if (is_wdps == 1) {
                                Intent intent = new Intent(MyIncomeActivity.this, GzwQYTixianActivity.class);
                                intent.putExtra("title", "企业银行提现");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MyIncomeActivity.this, GzwAccountActivity.class);
                                intent.putExtra("title", "企业银行提现");
                                intent.putExtra("bank_type", "2");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(MyIncomeActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
                    }
                });

            }
        }.start();
    }

    /**
     * First step of every withdrawal. It always queries the password endpoint. If no password is
     * set it shows the setup dialog; otherwise it chains into isSet, and that second request shows
     * its own progress dialog.
     */
    public void checkSetPwd(final int tag) {
        final Map<String, String> params = new HashMap<String, String>();

        params.put("token", GzwUtils.getToken(mContext));
        params.put("submit", "1");  // post提交
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        new Thread() {
            @Override
            public void run() {

                String path = "https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=isSetPasswd";
                final String isSet_data = GzwHttpUtils.submitPostData(path, params, "utf-8"); // 提交请求
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (isSet_data.startsWith("{")) {
                    dialog.dismiss();
                    List<Map<String, Object>> data = GzwParse.passwordParse(isSet_data);
                    int result = (Integer) data.get(0).get("result");
                    String msg = (String) data.get(0).get("msg");
                    if (result == 1) {


                        int is_wdps = (Integer) data.get(0).get("is_wdps");
                        // Example: result 1 with is_wdps 0 shows the dialog and stops; is_wdps 1
                        // with tag 0 continues to the company-account check.
                        if (is_wdps == 0) {
                            new GzwIncomeDialog(MyIncomeActivity.this, R.style.gzwDialogTheme).show();
                        } else {
                            // Only tag 0 means company; every other tag value checks the personal
                            // bank account.
                            if (tag == 0) {
                                isSet("https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=isSetCompanyAccount");
                            } else {
                                isSet("https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=isSetBankAccount");
                            }
                        }

                    } else {
                        Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(MyIncomeActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
                    }
                });

            }
        }.start();
    }


    /**
     * Loads the income summary and fills the labels. It shows a progress dialog that is dismissed
     * on every path. Each call starts a new worker thread, and the UI work happens in callbacks
     * posted to handler.
     */
    public void query() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        //------------------弹出框-----------------------------------------------

        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        //判断网络
        boolean isNet = NetWorkUtils.isNetWork(mContext);
        // Without a network the dialog simply closes and the labels keep their previous values,
        // with no message shown.
        if (isNet == true) {
            //子线程
            new Thread() {
                @Override
                public void run() {
                    // The worker thread only builds the response map; nothing here touches views
                    // until handler runs the callback.
                    final Map<String, Object> resultData = RuntHTTPApi.toReApi("g=AppInterface&m=MyIncome&a=myIncomePage", params); //提交请求
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    // A null or empty map counts as a network failure.
                    if (resultData != null && !resultData.isEmpty()) {

                        dialog.dismiss();
                        // Parsing through toString accepts result whether the parser delivered it
                        // as a number or as a string.
                        int result = Integer.parseInt(resultData.get("result").toString());
                        String msg = (String) resultData.get("msg");
                        if (result == 1) {
                            // Already on the main thread, this post queues the view updates for a
                            // later pass of the message loop.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> data = (Map<String, Object>) resultData.get("data");
                                    String type = data.get("bank_type").toString();
                                    // "1" shows only the company section and "0" only the personal
                                    // one. Any other value shows both and leaves bank_type's label
                                    // unchanged, which then makes the withdraw-now button use the
                                    // personal path.
                                    if (type.equals("1")) {
                                        linCompany.setVisibility(View.VISIBLE);
                                        linMyself.setVisibility(View.GONE);
                                        bank_type.setText("企业账户");
                                    } else if (type.equals("0")) {
                                        bank_type.setText("个人银行卡");
                                        linCompany.setVisibility(View.GONE);
                                        linMyself.setVisibility(View.VISIBLE);
                                    } else {
                                        linCompany.setVisibility(View.VISIBLE);
                                        linMyself.setVisibility(View.VISIBLE);
                                    }
                                    String total = data.get("totalIncome").toString();   // 总收入
                                    String leiji = data.get("totalWithdrawal").toString(); // 累计提现
                                    String keTixian = data.get("withdrawal").toString();  // 可提现
                                    String buke = data.get("waitWithdrawal").toString();  // 不可提现
                                    String sqing = data.get("totalOutcome1").toString();   // 请求提现
                                    // The same six-character cut is applied to all five amounts,
                                    // for example "12345.67" becomes "12345....".
                                    if (total.length() > 6) {
                                        total = total.substring(0, 6) + "...";
                                    }
                                    all_income.setText(total);

                                    if (leiji.length() > 6) {
                                        leiji = leiji.substring(0, 6) + "...";
                                    }
                                    accumulative_money.setText(leiji);

                                    if (keTixian.length() > 6) {
                                        keTixian = keTixian.substring(0, 6) + "...";
                                    }
                                    ketixian.setText(keTixian);


                                    if (buke.length() > 6) {
                                        buke = buke.substring(0, 6) + "...";
                                    }
                                    buketixian.setText(buke);

                                    if (sqing.length() > 6) {
                                        sqing = sqing.substring(0, 6) + "...";
                                    }
                                    tixianzhong.setText(sqing);
                                }
                            });
                        } else {
                            Toast.makeText(MyIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(MyIncomeActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                    }
                        }
                    });
                }
            }.start();
        } else {
            dialog.dismiss();
        }


    }

    /**
     * Refreshes the figures whenever the user returns, for example after finishing a withdrawal
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        query();
    }
}
