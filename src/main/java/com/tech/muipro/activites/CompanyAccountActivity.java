/*
 * Saves a company bank account, made up of bank name, account holder and card number, and then
 * moves on to setting a withdrawal password. A tap reads the three fields and requires all of them
 * to be non-empty. It then checks the card with BankUtils.isBank, builds the form with the token
 * and calls setAccount. setAccount checks completeness again and runs a Luhn check on the card. It
 * then posts on a background thread while a progress dialog is shown, and handles the parsed reply
 * back on the UI thread.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyAccountActivity extends BaseActivity {
    private static final String TAG = "CompanyAccountActivity";
    @ViewInject(R.id.details_et2)
    private EditText detailsEt2;
    @ViewInject(R.id.btn_details_but)
    private Button details_but;

    @ViewInject(R.id.qy_details_et2)
    private EditText qydetailsEt2;

    @ViewInject(R.id.qy_details_et1)
    private EditText qydetailsEt1;
    /**
     * name comes from qy_details_et2, bank from details_et2 and bank_NO from qy_details_et1. They
     * are sent as company_bank_user, company_bank and company_bank_card.
     */
    private String name, bank, bank_NO;
    @ViewInject(R.id.qy_account_details)
    private LinearLayout qyAccount_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_account);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(CompanyAccountActivity.this);
        init();
    }

    private void init() {
        // These first reads happen before the user has typed anything, and each tap overwrites
        // them.
        name = qydetailsEt2.getText().toString().trim();
        bank = detailsEt2.getText().toString().trim();
        bank_NO = qydetailsEt1.getText().toString().trim();
        details_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = qydetailsEt2.getText().toString().trim();
                bank = detailsEt2.getText().toString().trim();
                bank_NO = qydetailsEt1.getText().toString().trim();
                if (!"".equals(name) && !"".equals(bank) && !"".equals(bank_NO)
                        && name != null && bank != null && bank_NO != null) {
                    // The card is checked twice: here with BankUtils.isBank and in setAccount with
                    // the Luhn check. Each rejection shows its own message.
                    if(BankUtils.isBank(bank_NO)){
                        Map<String, String> params = new HashMap<>();
                        params.put("token", GzwUtils.getToken(mContext));
                        params.put("submit", "1");
                        params.put("data[company_bank]", bank);
                        params.put("data[company_bank_user]", name);
                        params.put("data[company_bank_card]", bank_NO);
                        setAccount(name,bank,bank_NO,params,CompanyAccountActivity.this,"https://api.shop.example/weshop/index.php?g=AppInterface&m=Income&a=setCompanyAccount1");
                    }else{
                        ToastUtils.show(CompanyAccountActivity.this,"银行卡输入有误，请重新输入...");
                    }
                } else {
                    ToastUtils.show(CompanyAccountActivity.this,"输入有误请检查...");
                }
            }
        });
    }
    /**
     * Can also be called directly. It repeats the completeness check because it does not assume
     * the caller validated. path is both the POST target and an argument to the parser.
     */
    public void setAccount(final String name, final String bank, final String bank_NO, final Map<String, String> params, final Context context, final String path) {
        if (name == null || bank == null || bank_NO == null || name.equals("") || bank.equals("") || bank_NO.equals("")) {
            ToastUtils.show(context,"您输入的信息不完整!");
        } else {
            // luhmCheck reports through a string. Exactly "true" means the card passed, and any
            // other text is shown to the user as the reason.
            String checkResult = CheckBankCard.luhmCheck(bank_NO);
            LogUtils.loge(TAG,checkResult);
            if (checkResult.equals("true")){
                final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(context);
                dialog.setMessage("正在保存中···");
                dialog.show();
                // The POST runs off the main thread, and every dialog, toast and navigation step
                // goes back through CommonUtil.runOnUIThread.
                new Thread() {
                    public void run() {
                        String bank_data = GzwHttpUtils.submitPostData(path, params, "utf-8");
                        LogUtils.loge(TAG,bank_data);
                        CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                        // Only a body starting with "{" is treated as a reply. An empty body or an
                        // HTML page falls to the network-error toast.
                        if (bank_data.startsWith("{")) {
                            dialog.dismiss();
                            // Only the first map in the list is read. Its "result" must hold an
                            // Integer, because of the cast to int.
                            List<Map<String, Object>> bankList = GzwParse.setBankparse(bank_data, path);
                            // When the parser returns null, result stays 0 and msg stays null, so
                            // the dialog closes with no message shown.
                            int result = 0;
                            String msg = null;
                            if (bankList != null) {
                                result = (int) bankList.get(0).get("result");
                                msg = (String) bankList.get(0).get("msg");
                            }
                            if (result == 1) {
                                ToastUtils.show(context,msg);
                                // On result 1, the server message is shown, the password screen
                                // opens with its title, and this screen closes.
                                startActivity(new Intent(context, GzwPasswordActivity.class).putExtra("title", "设置提现密码"));
                                finish();
                            } else if (msg != null) {
                                ToastUtils.show(context,msg);
                            }
                        } else {
                            dialog.dismiss();
                            ToastUtils.show(context,"请检查网络连接···");
                        }
                        }
                        });
                    }
                }.start();
            }else{
                ToastUtils.show(context,checkResult);
            }
        }
    }
}
