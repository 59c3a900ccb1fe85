/*
 * Asks whether to contact customer service and, on confirm, opens the phone dialer with the given
 * number filled in. ACTION_DIAL only shows the dialer, so the user still places the call. The
 * intent is started from the Activity argument, not from the dialog's context. Back presses and
 * outside taps are disabled, so one of the two buttons has to close the dialog.
 */
package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tech.muipro.R;

public class JSLCallPhotoDialog extends Dialog {

    private Intent mIntent;
    private Activity mActivity;

    public JSLCallPhotoDialog(final Context mContext, int theme, Activity activity, final String Phone) {
        super(mContext, theme);

        setContentView(R.layout.a_gzw_dialog);        //加载对话框

        setCancelable(false);                    //点击返回键或者对话框以外时不取消对话框

        mActivity = activity;
        TextView dialog_tv2 = (TextView) findViewById(R.id.dialog_tv2);
        dialog_tv2.setText("是否联系客服？");

        Button btnCancel = (Button) findViewById(R.id.dialog_qx);
        /**
         * 取消按钮监听事件
         */
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        Button btnOK = (Button) findViewById(R.id.dialog_qd);
        /**
         * 确定按钮监听事件
         */
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is appended to "tel:" exactly as given, with no formatting or checks.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                // The dialog closes only after the dialer has been started.
                dismiss();
            }
        });
    }
}
