/*
 * Shows a wallet balance passed in by the caller and links to transfer and history screens.
 * onCreate copies the "wallet" extra into two text views and registers the activity as click
 * listener for the transfer button and the income row. onClick opens either the transfer screen,
 * configured through extras, or the wallet detail screen. No network call is made here; the
 * balance is shown exactly as the caller's string.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * mine wallet activity
 */
public class JSLMineWalletActivity extends JSLBaseActivity {
    private Context mContext = this;
    /**
     * wallet num
     */
    @ViewInject(R.id.tv_can_change_wallet_num)
    private TextView tvCanChangeWalletNum;
    /**
     * income money
     */
    @ViewInject(R.id.tv_my_income_money)
    private TextView tvMyIncomeMoney;
    /**
     * change at once
     */
    @ViewInject(R.id.btn_change_at_once)
    private Button atOnceChange;

    @ViewInject(R.id.ll_my_income_money)
    private RelativeLayout llMyIncomeMoney;

    /**
     * Raw string from the launching intent; it is displayed as-is, not parsed as a number.
     */
    private String wallet;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.a_activity_mine_wallet);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        wallet = getIntent().getStringExtra("wallet");
        // When the extra is null or empty, both views keep their layout text.
        if (!TextUtils.isEmpty(wallet)){
            tvCanChangeWalletNum.setText(wallet);
            tvMyIncomeMoney.setText(wallet);
        }
        // Both registrations pass this, so the activity must be a View.OnClickListener; clicks
        // arrive in onClick.
        atOnceChange.setOnClickListener(this);
        llMyIncomeMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                break;
            // The transfer screen is reused for different kinds of transfer: type "wallet" picks
            // this mode, and the other two extras supply its title and amount label.
            case R.id.btn_change_at_once:
                Intent otherAccountIntent = new Intent();
                otherAccountIntent.setClass(mContext,JSLChangeToOtherAccountActivity.class);
                otherAccountIntent.putExtra("title","余额转账");
                otherAccountIntent.putExtra("type","wallet");
                otherAccountIntent.putExtra("walletAndConsumeMoney","转账金额");
                startActivity(otherAccountIntent);
                break;
            // Opens the history screen with only a title; the balance is not forwarded.
            case R.id.ll_my_income_money:
                Intent myWalletDetailIntent = new Intent();
                myWalletDetailIntent.setClass(mContext,JSLMyWalletDetailActivity.class);
                myWalletDetailIntent.putExtra("title","钱包明细");
                startActivity(myWalletDetailIntent);
                break;
            default:
                break;
        }
    }
}
