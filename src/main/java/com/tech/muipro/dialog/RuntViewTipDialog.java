/*
 * Tip dialog with a title, a content line and cancel and OK buttons. A fixed default title is set
 * until setMessage replaces it. Both buttons share the one listener given to setOnclickListener,
 * and neither closes the dialog by itself.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tech.muipro.R;

public class RuntViewTipDialog extends Dialog {

    private Button btnCancel;
    private Button btnOk;
    private TextView txtTitle;
    private TextView txtCon;

    /**
     * 通过一个主题id，创建dialog
     * @param context 上下文中变量
     * @param theme style的id
     */
    public RuntViewTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.runt_dialog_tip);
        btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        btnOk = (Button) findViewById(R.id.btn_dialog_ok);
        txtCon = (TextView) findViewById(R.id.txt_dialog_content);
        txtTitle = (TextView) findViewById(R.id.txt_dialog_title);

        // Default title, kept until setMessage receives a non-empty title.
        txtTitle.setText("呵呵");
    }

    /**
     * Until this is called the buttons have no listener, and the caller tells cancel from OK by
     * view id.
     */
    public void setOnclickListener(View.OnClickListener click){
        btnCancel.setOnClickListener(click);
        btnOk.setOnClickListener(click);
    }

    /**
     * Null or empty arguments leave the current text in place; e.g. setMessage(null, "Saved")
     * changes only the content and keeps the earlier title.
     */
    public void setMessage(String title, String content){
        if(title != null && !title.equals("")){
            txtTitle.setText(title);
            Log.i("Method", String.format("%s %s %s", title, content, txtTitle));
        }
        if(content != null && !content.equals("")){
            txtCon.setText(content);
        }

    }

}
