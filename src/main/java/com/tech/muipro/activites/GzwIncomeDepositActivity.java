/*
 * Shows the user's withdrawal records in a list, with a total amount, and lets them narrow the
 * list to a time range. onCreate builds a token-only parameter map and calls depositPort, which
 * does a blocking POST on a worker thread. That thread parses the reply and posts UI changes
 * through a Handler to the main thread: either the filled list and total, or an empty-state layout
 * with a message. The search title button opens an inner dialog. There the user fills start and
 * end buttons through a time picker dialog, and searching rebuilds the parameters with that range
 * and calls depositPort again.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.adapter.GzwIncomeDepositAdapter;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.GzwTimeDialog;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzwIncomeDepositActivity extends BaseActivity {
    private ListView income_deposit_lv;
    /**
     * Created during field initialisation on the main thread, so runnables the worker thread posts
     * through it run on the UI thread.
     */
    private Handler handler=new Handler();
    private GzwIncomeDepositAdapter depositAdapter;
    /**
     * Replaced by the search dialog with a map that adds the time range; depositPort takes the map
     * as an argument.
     */
    private Map<String, String> params;
    private TextView income_deposit_money;
    private RuntCustomProgressDialog dialog;
    private RelativeLayout deposit_nothing_layout,deposit_layout;
    /**
     * A new instance is made on each search-button tap; the search handler dismisses whichever one
     * this field holds.
     */
    private GzwTiXianRecordDialog tixianRecordDialog;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.gzw_income_deposit);
        setTitleBar(TITLE_SEARCH);
        income_deposit_lv= (ListView)findViewById(R.id.income_deposit_lv);
        income_deposit_money = (TextView) findViewById(R.id.income_deposit_money);
        deposit_nothing_layout = ((RelativeLayout) findViewById(R.id.deposit_nothing_layout));
        deposit_layout = ((RelativeLayout) findViewById(R.id.deposit_layout));
         // The first load sends only the token, so no time range is applied.
         params = new HashMap<String, String>();
        params.put("token",  GzwUtils.getToken(mContext));
        // Must exist before depositPort runs, because depositPort shows it immediately.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        depositPort(params);
    }
    @Override
    protected void setTitleBar(int showRight) {
        super.setTitleBar(showRight);
        switch (showRight) {
            case TITLE_SEARCH:
                searchBtn.setVisibility(View.VISIBLE);
                //init Listener
                searchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     tixianRecordDialog = new GzwTiXianRecordDialog(mContext,R.style.dialog);
                       tixianRecordDialog.show();
                    }
                });
                break;
        }
    }
    /**
     * Uses a layout that holds both a deal section and a withdrawal section; only the withdrawal
     * section is made visible.
     */
    public class GzwTiXianRecordDialog extends Dialog {
        private LinearLayout tixian_layout;
        private LinearLayout deal_layout;
        private Button startTime,endTime,sousuo;
        private String start;
        private String end;
        private LinearLayout record_layout;

        GzwTiXianRecordDialog(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.gzw_record_dialog);
            deal_layout =(LinearLayout) findViewById(R.id.deal_layout);
            tixian_layout = (LinearLayout) findViewById(R.id.tixian_layout);
            deal_layout.setVisibility(View.GONE);
            tixian_layout.setVisibility(View.VISIBLE);
            //查询提现记录开始
            startTime = (Button) findViewById(R.id.record_et4);
            endTime = (Button) findViewById(R.id.record_et5);
            sousuo = (Button) findViewById(R.id.record_but);

            startTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(startTime);
                }
            });
            endTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(endTime);
                }
            });
            sousuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button whose time was never picked gives its current text, which is
                    // checked for empty below.
                    start = startTime.getText().toString();
                    end = endTime.getText().toString();
                    params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("startTime", start);
                    params.put("endTime", end);
                    // If either time is empty, a toast is shown and no request is made; the dialog
                    // is dismissed in both cases.
                    if(start.equals("") || start==null||end.equals("") || end==null) {
                        Toast.makeText(mContext, "时间不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        depositPort(params);
                    }

                    tixianRecordDialog.dismiss();
                }
            });

        }

    }

    /**
     * The button is handed to GzwTimeDialog, and its text is later read as the selected time.
     */
    private void showDialog(Button button) {
        GzwTimeDialog timedialog = new GzwTimeDialog(mContext,R.style.TextTheme,button);
        timedialog.show();
    }

    /**
     * 提现数据请求
     */
    public void depositPort(final Map<String, String> params){
        dialog.show();
        new Thread(){
            @Override
            public void run() {
                //利用http的post方法提交数据到服务器
                String deposit_data= GzwHttpUtils.submitPostData("https://api.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalList", params, "utf-8");
                Looper.prepare();
                // Only a reply starting with "{" is treated as JSON; anything else goes to the
                // network-error branch.
                if(deposit_data.startsWith("{")){
                    dialog.dismiss();
                    final List depositList=GzwParse.getDepositParse(deposit_data);
                    // The first parsed entry carries the status fields; result 1 means success,
                    // and the cast needs the value to be a boxed Integer.
                    int result = (int) ((Map) depositList.get(0)).get("result");
                    final String msg = (String) ((Map) depositList.get(0)).get("msg");
                    if(result==1){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                income_deposit_lv.setVisibility(View.VISIBLE);
                                deposit_layout.setVisibility(View.VISIBLE);
                                deposit_nothing_layout.setVisibility(View.GONE);
                                depositAdapter =new GzwIncomeDepositAdapter(mContext,depositList);
                                income_deposit_lv.setAdapter(depositAdapter);
                                // The total shown comes from the first entry's total_money.
                                income_deposit_money.setText(((Map) depositList.get(0)).get("total_money").toString());
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                income_deposit_lv.setVisibility(View.GONE);
                                deposit_nothing_layout.setVisibility(View.VISIBLE);
                                deposit_layout.setVisibility(View.GONE);
                                // On a server-reported failure the total is reset to "0" and the
                                // server's msg is shown.
                                income_deposit_money.setText("0");
                                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else{
                    dialog.dismiss();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This branch leaves deposit_layout as it was, while the
                            // server-failure branch hides it.
                            income_deposit_lv.setVisibility(View.GONE);
                            deposit_nothing_layout.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

}
