/*
 * Shows a bank-card selection screen. Tapping its add-card row opens a centred dialog. Confirming
 * in the dialog starts the real-name authentication screen, and cancelling only closes the dialog.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLselectBankCardActivity extends JSLBaseActivity {
    private Context mContext = this;
    @ViewInject(R.id.rl_add_bank_card)
    private RelativeLayout addBankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_select_bank_card);
        //将标题栏颜色改成与当前界面一致
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // The activity is the click listener, so taps on this row reach the onClick switch below.
        addBankCard.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.rl_add_bank_card:
                showRealNameTipDialog();
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new Dialog from a freshly inflated layout on each call, styled with MyDialogStyle
     * and centred in the window.
     */
    private void showRealNameTipDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.a_at_bank_card_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        RelativeLayout qdLayout = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qxLayout = (RelativeLayout) v.findViewById(R.id.qx_layout);
        qdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the authentication screen with a title extra, then dismisses the dialog;
                // this activity stays open beneath it.
                Intent intent = new Intent();
                intent.setClass(mContext, JSLRealNameAuthentication.class);
                intent.putExtra("title", "实名认证");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        qxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
