/*
 * Shows the details of one wallet balance change whose values arrive as string extras on the
 * starting intent. onCreate inflates and injects the views, then fills the amount, time, type and
 * counterparty fields one at a time; each field is set only when its extras are non-empty. The
 * amount's sign comes from comparing the new and old balances, and any note other than the two
 * transfer notes hides the counterparty row and its divider.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLDateUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 钱包详情页
 */

public class JSLClickItemToActivity extends JSLBaseActivity {

    /**
     * These view fields are bound by x.view().inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.tv_money_num)
    private TextView tv_money_num;//金额
    @ViewInject(R.id.tv_leixing)
    private TextView tv_leixing;//类型
    @ViewInject(R.id.tv_pay_method)//支付方式
    private TextView tv_pay_method;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;//时间

    @ViewInject(R.id.rl_other_account_root)
    private RelativeLayout rl_other_account_root;//对方账户
    @ViewInject(R.id.tv_other_account)
    private TextView tv_other_account;
    @ViewInject(R.id.line)
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_click_item_to);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must follow setContentView, because it looks the ids up in the layout that
        // call inflates.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);


        //得到意图传过来的参数
        Intent intent = getIntent();
        String chgval = intent.getStringExtra("chgval");//更改的余额
        String newval = intent.getStringExtra("newval");//更改的新值
        String addtime = intent.getStringExtra("addtime");//更改的添加日期
        String oldval = intent.getStringExtra("oldval");//余额之前的值
        String noteNote = intent.getStringExtra("noteNote");//信息
        String phone = intent.getStringExtra("phone");//对方账户


        //1.------------金额------------
        if (!TextUtils.isEmpty(chgval) && !TextUtils.isEmpty(newval) && !TextUtils.isEmpty(oldval)) {

            // Both values must parse as numbers; the sign comes only from this comparison, and
            // chgval is shown as given.
            double newvaldou = Double.parseDouble(newval);
            double oldvaldou = Double.parseDouble(oldval);


            // For example, newval "15" and oldval "10" with chgval "5" show "+5", while newval "8"
            // and oldval "10" with chgval "2" show "-2"; equal balances get "+".
            if (newvaldou >=oldvaldou) {
                tv_money_num.setText("+" +chgval);
            } else {
                tv_money_num.setText("-" +chgval);
            }


        }

        //2.------------时间------------
        if (!TextUtils.isEmpty(addtime)) {
            // addtime must be a decimal integer string, or Long.parseLong throws.
            String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(addtime));
            tv_time.setText(time);
        }


        //3.------------类型------------
        if (!TextUtils.isEmpty(noteNote)) {
            // Only the two transfer notes keep the counterparty row visible.
            if (noteNote.equals("转账收钱") || noteNote.equals("转账")) {
                tv_leixing.setText(noteNote);

            } else {
                rl_other_account_root.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                tv_leixing.setText(noteNote);
            }

        }

        //4.-------------对方账户---------------
        if (!TextUtils.isEmpty(phone)) {
            // The text is set even when the row was hidden above.
            tv_other_account.setText(phone);
        }

    }
}
