/*
 * Builds the payment tab: it inflates its layout into the inherited flContent and routes the
 * clicks of four views through a single onClick that switches on the view id. The payment code and
 * share code entries open their screens with a title extra. The two scan entries share one branch,
 * which opens the scanner only when JSLPhoneUtils.cameraPermissions returns true.
 */
package com.tech.muipro.paper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.tech.muipro.R;
import com.tech.muipro.activites.JSLPaymentCodeActivity;
import com.tech.muipro.activites.JSLShareCodeActivity;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.utils.JSLPhoneUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

import zbar.MipcaActivityCapture;

/**
 * 付款
 */

public class JSLPaymentPager extends JSLBasePager implements View.OnClickListener {

    private LinearLayout llPaymentCode;
    private LinearLayout llShareCode;
    private LinearLayout llScanScan;

    public JSLPaymentPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        View view = View.inflate(mActivity, R.layout.a_payment_detail_layout, null);
        JSLStatusBarUtil.setStatusBar(mActivity, R.color.theme_colort);
        tvTitle.setText("付款");
        leftLayout.setVisibility(View.INVISIBLE);
        llPaymentCode = (LinearLayout) view.findViewById(R.id.ll_payment_code);
        llShareCode = (LinearLayout) view.findViewById(R.id.ll_share_code);
        llScanScan = (LinearLayout) view.findViewById(R.id.ll_scan_scan);
        // Hidden here, yet it still gets this page's click listener below and is handled by the
        // scan branch of onClick.
        llScanCodeLayout.setVisibility(View.GONE);

        llPaymentCode.setOnClickListener(this);
        llShareCode.setOnClickListener(this);
        llScanCodeLayout.setOnClickListener(this);
        llScanScan.setOnClickListener(this);
        flContent.removeAllViews();
        flContent.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed below do nothing.
        switch (v.getId()) {
            //分享码
            case R.id.ll_share_code:
                Intent shareCodeIntent = new Intent();
                shareCodeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareCodeIntent.setClass(mActivity, JSLShareCodeActivity.class);
                shareCodeIntent.putExtra("title", "分享码");
                mActivity.startActivity(shareCodeIntent);
                break;
            //收款码
            case R.id.ll_payment_code:
                Intent paymentCodeIntent = new Intent();
                paymentCodeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                paymentCodeIntent.setClass(mActivity, JSLPaymentCodeActivity.class);
                paymentCodeIntent.putExtra("title", "收款码");
                mActivity.startActivity(paymentCodeIntent);
                break;
            //扫一扫
            case R.id.ll_scan_scan:
            // Both scan views fall into this same branch.
            case R.id.ll_scan_code_layout:
                // When the check returns false nothing is opened from here.
                if (JSLPhoneUtils.cameraPermissions(mActivity)) {
                    Intent scanIntent = new Intent();
                    // Unlike the other two screens, the scanner is started without
                    // FLAG_ACTIVITY_NEW_TASK.
                    scanIntent.setClass(mActivity, MipcaActivityCapture.class);
                    scanIntent.putExtra("title", "扫一扫");
                    mActivity.startActivity(scanIntent);
                }
                break;
        }
    }
}
