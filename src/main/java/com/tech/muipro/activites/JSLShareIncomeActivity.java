/*
 * Shows the share-income amount passed in by the caller and lets the user convert it. onCreate
 * reads the "lucre" and "wallet" extras into fields and shows lucre in two text views. It then
 * registers the activity itself as click listener for the income row and the convert button.
 * onClick either opens the commission-detail screen or calls atOnceChange, which pops a centered
 * dialog with three conversion targets. Each target starts its own screen tagged with type
 * "lucre", forwarding the stored extras where present, and then closes the dialog.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLShareIncomeActivity extends JSLBaseActivity {

    @ViewInject(R.id.ll_my_income_money)
    private RelativeLayout llMyIncomeMoney;
    @ViewInject(R.id.btn_change_at_once)
    private Button atOnceChange;
    private Context mContext = this;
    @ViewInject(R.id.tv_can_change_points_num)
    private TextView tvCanChangePointsNum;
    @ViewInject(R.id.tv_my_income_money)
    private TextView tvMyIncomeMoney;
    /**
     * Taken from the launching intent and possibly null when the caller omits it; the dialog
     * handlers read it when clicked, not when the dialog is built.
     */
    private String lucre;
    private String wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_share_income);
        // 设置主题色
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must run after setContentView, because the annotated fields are looked up in
        // the layout set there; the listener calls below rely on those fields being filled.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        Intent intent = getIntent();
        lucre = intent.getStringExtra("lucre");
        wallet = intent.getStringExtra("wallet");
        // When lucre is null or empty, both views keep the text the layout gives them.
        if (!TextUtils.isEmpty(lucre)) {

            tvCanChangePointsNum.setText(lucre);
            tvMyIncomeMoney.setText(lucre);
        }

        // Passing the activity as listener routes both clicks into onClick below by view id.
        llMyIncomeMoney.setOnClickListener(this);
        atOnceChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_btn is not registered in this class; this case only closes the screen when a
            // click with that id arrives here.
            case R.id.left_btn:
                finish();
                break;
            case R.id.ll_my_income_money:
                Intent myIncomeMoneyIntent = new Intent();
                myIncomeMoneyIntent.setClass(mContext, JSLMyIncomeCommissionActivity.class);
                myIncomeMoneyIntent.putExtra("title", "我的佣金明细");
                startActivity(myIncomeMoneyIntent);
                break;
            case R.id.btn_change_at_once:
                atOnceChange();
                break;
        }
    }

    /**
     * Builds a fresh dialog on every press, so each press inflates the layout again and attaches
     * new listeners to the three rows.
     */
    private void atOnceChange() {
        final View vv = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.a_at_once_change_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(vv);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Tapping outside dismisses the dialog without starting any screen.
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout changeBank = (RelativeLayout) vv.findViewById(R.id.rl_change_bank);
        RelativeLayout changeMoneyBag = (RelativeLayout) vv.findViewById(R.id.rl_change_money_bag);
        RelativeLayout changeOtherAccount = (RelativeLayout) vv.findViewById(R.id.rl_change_other_account);
        changeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bankIntent = new Intent();
                bankIntent.setClass(mContext, JSLChangeToBankActivity.class);
                bankIntent.putExtra("title", "提现");
                bankIntent.putExtra("type", "lucre");
                // points_avail is added only when lucre is non-empty, so the target sees an absent
                // extra rather than an empty or null string.
                if (!TextUtils.isEmpty(lucre)) {
                    bankIntent.putExtra("points_avail", lucre);
                }
                startActivity(bankIntent);
                // Dismissing after startActivity keeps the dialog from still covering this screen
                // when the user comes back.
                dialog.dismiss();
            }
        });
        changeMoneyBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moneyTagIntent = new Intent();
                moneyTagIntent.setClass(mContext, JSLChangeToMoneyTagActivity.class);
                moneyTagIntent.putExtra("title", "转换到钱包");
                if (!TextUtils.isEmpty(lucre)) {
                    moneyTagIntent.putExtra("points_avail", lucre);
                }
                if (!TextUtils.isEmpty(wallet)) {
                    moneyTagIntent.putExtra("wallet", wallet);
                }
                moneyTagIntent.putExtra("type", "lucre");
                moneyTagIntent.putExtra("changeName", "您的分享收益 :");
                startActivity(moneyTagIntent);
                dialog.dismiss();
            }
        });
        changeOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherAccountIntent = new Intent();
                otherAccountIntent.setClass(mContext, JSLChangeToOtherAccountActivity.class);
                otherAccountIntent.putExtra("title", "转换到其他账户");
                otherAccountIntent.putExtra("type", "lucre");
                // Unlike the other two options, this one forwards neither lucre nor wallet; only
                // fixed labels and the type are passed.
                otherAccountIntent.putExtra("walletAndConsumeMoney", "转换金额");
                startActivity(otherAccountIntent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
