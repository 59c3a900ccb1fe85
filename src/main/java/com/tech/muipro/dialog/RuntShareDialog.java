/*
 * Share sheet with a cancel button and five share targets. All six buttons are wired to the single
 * listener passed in, so the caller switches on view id to pick the target. The caller also
 * handles cancel, since the dialog sets no dismiss behaviour of its own.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.tech.muipro.R;

public class RuntShareDialog extends Dialog {

    private Button btnCancel, btnShareQQ, btnShareQQZone, btnShareWeichat, btnShareWeichatLine, btnShareSina;

    /**
     * 通过一个主题id，创建dialog
     * @param context 上下文中变量
     * @param theme style的id
     */
    public RuntShareDialog(Context context, int theme, View.OnClickListener btnShareClickListener) {
        super(context, theme);

        // Logs the listener passed in, which shows whether a null was given.
        Log.i("RuntShareDialog", "btnShareClickListener:" + btnShareClickListener);

        setContentView(R.layout.runt_dialog_share_layout);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnShareQQ = (Button) findViewById(R.id.btn_share_qq);
        btnShareQQZone = (Button) findViewById(R.id.btn_share_qqzone);
        btnShareWeichat = (Button) findViewById(R.id.btn_share_weichat);
        btnShareWeichatLine = (Button) findViewById(R.id.btn_share_weichatline);
        btnShareSina = (Button) findViewById(R.id.btn_share_sina);


        // Cancel goes to the same listener as the share buttons, so the caller must dismiss the
        // dialog for it too.
        btnCancel.setOnClickListener(btnShareClickListener);
        btnShareQQ.setOnClickListener(btnShareClickListener);
        btnShareQQZone.setOnClickListener(btnShareClickListener);
        btnShareWeichat.setOnClickListener(btnShareClickListener);
        btnShareWeichatLine.setOnClickListener(btnShareClickListener);
        btnShareSina.setOnClickListener(btnShareClickListener);
    }
}
