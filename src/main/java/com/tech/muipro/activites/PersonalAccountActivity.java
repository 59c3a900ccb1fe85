/*
 * Lets the user enter a bank name, card number and account holder, checks them, and saves them to
 * the server, moving on to the password screen on success. A button click validates the fields and
 * calls setAccount, which runs a Luhn check, shows a progress dialog and posts the data from a
 * worker thread. That thread prepares a Looper before showing toasts, registers it in
 * workerLoopers, and loops until onDestroy quits it. The destroyed flag, read and written under
 * the same lock, makes a thread that starts after destruction quit its looper at once.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.BankUtils;
import com.tech.muipro.utils.CheckBankCard;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置银行卡账号的界面
 */
public class PersonalAccountActivity extends BaseActivity {
    /**
     * Last values read from the three text fields; they are refreshed on every click.
     */
    private String name;
    private String bank;
    private String bank_NO;
    @ViewInject(R.id.details_gryhmc)
    private EditText detailsEt2;
    @ViewInject(R.id.details_gryhkkh)
    private EditText detailsEt3;
    @ViewInject(R.id.details_grkhrxm)
    private EditText detailsEt4;
    @ViewInject(R.id.btn_details_but)
    private Button details_but;
    @ViewInject(R.id.gr_account_details)
    private LinearLayout grAccount_details;

    private static final String TAG = "PersonalAccountActivity";

    /**
     * Loopers of setAccount worker threads that are still running, guarded by this list's own
     * monitor together with destroyed.
     */
    private final List<Looper> workerLoopers = new ArrayList<Looper>();
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // Under the lock, destroyed is set first so that a worker registering later quits its own
        // looper instead of adding to an already drained list. Quitting ends each worker's
        // Looper.loop, so the thread can exit.
        synchronized (workerLoopers) {
            destroyed = true;
            for (Looper looper : workerLoopers) {
                looper.quit();
            }
            workerLoopers.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personna_account);
        setTitleBar(TITLE_NORMAL);
        // 绑定控件
        ViewUtils.inject(this);
        init();

    }

    private void init() {
        // Reads the fields once at startup. The click handler reads them again, so only the values
        // present at click time are sent.
        name = detailsEt4.getText().toString().trim();
        bank = detailsEt2.getText().toString().trim();
        bank_NO = detailsEt3.getText().toString().trim();
        details_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                name = detailsEt4.getText().toString().trim();
                bank = detailsEt2.getText().toString().trim();
                bank_NO = detailsEt3.getText().toString().trim();
                if ("".equals(name) || "".equals(bank) || "".equals(bank_NO)
                        || name == null || bank == null || bank_NO == null) {
                    ToastUtils.show(PersonalAccountActivity.this, "输入有误请检查...");
                } else {
                    // BankUtils.isBank screens the card number first; setAccount still runs its
                    // own Luhn check after this.
                    if (BankUtils.isBank(bank_NO)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", GzwUtils.getToken(mContext));
                        params.put("submit", "1");
                        params.put("data[bank]", bank);
                        params.put("data[bank_user]", name);
                        params.put("data[bank_card]", bank_NO);
                        // The form keys data[bank], data[bank_user] and data[bank_card] carry the
                        // values to the setAccount1 endpoint. name, bank and bank_NO are passed
                        // again only for setAccount's own checks.
                        setAccount(name, bank, bank_NO, params,
                                PersonalAccountActivity.this,
                                "https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=setAccount1");
                    } else {
                        ToastUtils.show(PersonalAccountActivity.this, "银行卡输入有误，请重新输入...");

                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void setAccount(final String name, final String bank, final String bank_NO,
                           final Map<String, String> params, final Context context, final String path) {
        // Empty or null values skip the request and toast an incomplete-input message instead.
        if (name != null && bank != null && bank_NO != null && !name.equals("")
                && !bank.equals("") && !bank_NO.equals("")) {
            // luhmCheck returns the string "true" on a pass and otherwise a message, which is
            // shown as is. Example: a number that fails the check skips the request and toasts
            // that message.
            String checkResult = CheckBankCard.luhmCheck(bank_NO);
            LogUtils.loge(TAG, checkResult);
            if (checkResult.equals("true")) {

                final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
                        context);
                dialog.setMessage("正在保存中···");
                dialog.show();

                new Thread() {

                    public void run() {
                        // The blocking POST runs on this worker thread, and the progress dialog
                        // stays up until a reply arrives.
                        String bank_data = GzwHttpUtils.submitPostData(path,
                                params, "utf-8");
                        LogUtils.loge(TAG, "bank_data" + bank_data);
                        // Prepared before the toasts below. The loop started at the end keeps the
                        // thread alive until onDestroy, or the destroyed check just below, quits
                        // it.
                        Looper.prepare();
                        synchronized (workerLoopers) {
                            if (destroyed) {
                                Looper.myLooper().quit();
                            } else {
                                workerLoopers.add(Looper.myLooper());
                            }
                        }
                        // Only a reply starting with "{" is parsed; anything else is treated as a
                        // network failure.
                        if (bank_data.startsWith("{")) {
                            dialog.dismiss();

                            List<Map<String, Object>> bank_list = GzwParse
                                    .setBankparse(bank_data, path);
                            int result = 0;
                            String msg = null;
                            if (bank_list != null) {
                                // Reads the first map of the parsed list. If bank_list is null,
                                // result stays 0 and msg stays null, so the dialog closes with no
                                // message.
                                result = (Integer) bank_list.get(0).get(
                                        "result");
                                msg = (String) bank_list.get(0).get("msg");
                                LogUtils.loge(TAG, "msg" + msg);
                            }
                            if (result == 1) {
                                ToastUtils.show(context, msg);
                                // Success opens the password screen with the title extra and
                                // finishes this activity, which leads to onDestroy quitting this
                                // thread's looper.
                                startActivity(new Intent(context, GzwPasswordActivity.class).putExtra("title", "设置提现密码"));
                                finish();
                            } else {
                                if (msg != null)
                                    ToastUtils.show(context, msg);
                            }
                        } else {
                            dialog.dismiss();
                            ToastUtils.show(context, "请检查网络连接···");
                        }
                        // Blocks until the looper is quit.
                        Looper.loop();
                    }
                }.start();

            } else {
                ToastUtils.show(context, checkResult);
            }
        } else {
            ToastUtils.show(context, "您输入的信息不完整!");
        }

    }
}
