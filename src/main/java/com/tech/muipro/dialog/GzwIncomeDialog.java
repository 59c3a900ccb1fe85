/*
 * Tells the user that no withdrawal password is set yet and offers to set one. Back presses and
 * outside taps are disabled, and both buttons finish the host activity, so the context must be an
 * Activity. Cancel only leaves that screen, while confirm first opens GzwPasswordActivity with the
 * title extra "设置提现密码".
 */
package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.GzwPasswordActivity;

/**
 * 提现对话框
 */
public class GzwIncomeDialog extends Dialog {

    public GzwIncomeDialog(final Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.gzw_dialog);		//加载对话框

        setCancelable(false);					//点击返回键或者对话框以外时不取消对话框
        TextView dialog_tv2 = (TextView) findViewById(R.id.dialog_tv2);
        dialog_tv2.setText("抱歉，您还没有设置提现密码\r\n为了您的账户安全，请您立即设置提现密码！");
        Button btnCancel = (Button) findViewById(R.id.dialog_qx);
        /**
         * 取消按钮监听事件
         */
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

        Button btnOK = (Button) findViewById(R.id.dialog_qd);
        /**
         * 确定按钮监听事件
         */
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The password screen is started before finish() runs, so it is already launched
                // when the host screen closes.
                Intent intent = new Intent(context, GzwPasswordActivity.class);
                intent.putExtra("title", "设置提现密码");
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }
}
