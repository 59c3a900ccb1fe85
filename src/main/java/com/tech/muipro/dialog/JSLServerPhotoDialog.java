/*
 * Asks whether to contact customer service. OK opens the phone dialer with a fixed service number
 * filled in, then closes the dialog. Cancel only closes it. Back press and outside touch are
 * disabled, so only the buttons close it.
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

public class JSLServerPhotoDialog extends Dialog {

    private Activity mActivity;
    private Intent mIntent;

    public JSLServerPhotoDialog(final Context mContext, int theme, Activity activity) {
        super(mContext, theme);
        this.setContentView(R.layout.a_gzw_dialog);
        this.setCancelable(false);
        mActivity = activity;

        TextView tv2 = (TextView) findViewById(R.id.dialog_tv2);
        tv2.setText("是否联系客服？");

        Button btnCancel = (Button) findViewById(R.id.dialog_qx);      //取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 获取确定按钮 添加确定按钮监听事件
        Button btnOK = (Button) findViewById(R.id.dialog_qd);    //确定按钮
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePhone = "4000000000";
                // ACTION_DIAL only fills in the number in the dialer and lets the user place the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The dialer is launched through the activity passed in, not through the dialog's
                // own context.
                mActivity.startActivity(intent);
                // Dismissed after the dialer is launched so the prompt is gone when the user comes
                // back.
                dismiss();
            }
        });
    }

}
