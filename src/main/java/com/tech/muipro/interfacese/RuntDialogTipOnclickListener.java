/*
 * Handles clicks on a tip dialog's buttons: a click on the view with id btn_dialog_ok first runs
 * the subclass's okClick(), then any click dismisses the dialog if it is still showing.
 */
package com.tech.muipro.interfacese;

import android.app.Dialog;
import android.view.View;

import com.tech.muipro.R;

/**
 * 提示框（BaseActivity.showTipDialog 的 RuntViewTipDialog）按钮的点击处理。
 * 子类实现 okClick()；点击确定时先执行 okClick()，取消或确定之后提示框若还开着就关掉。
 */
public abstract class RuntDialogTipOnclickListener implements View.OnClickListener {

    /** 所属的提示框 */
    protected Dialog dialog;

    public RuntDialogTipOnclickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_ok) {
            okClick();
        }
        // The isShowing check skips the dismiss when okClick() has already closed the dialog; a
        // failing dismiss is only printed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击“确定”
     */
    public abstract void okClick();
}
