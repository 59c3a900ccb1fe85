/*
 * Shows a modal message box with a single confirm button, sized to 80 percent of the screen width.
 * Callers chain setMessage, setTextSize and setOnClickListener, then show it. Back presses and
 * outside taps are disabled, so the confirm button is the only way to close it.
 */
package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.utils.DeviceUtils;

/**
 * 自定义Dialog
 */

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView message;
    private Button btnConfirm;

    /**
     * Optional; when it stays null, the confirm button only dismisses.
     */
    DialogInterface.OnClickListener mListener = null;

    public CommonDialog(Activity activity) {
        super(activity, R.style.Style_Transparent_Dialog);
        initSize(activity);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_common);
        message = (TextView) findViewById(R.id.dialog_message);
        btnConfirm = (Button) findViewById(R.id.dialog_confirm);


        btnConfirm.setOnClickListener(this);
    }

    /**
     * Runs from the constructor. A reported screen width of 1080 gives a window width of 864,
     * while the height follows the content.
     */
    public void initSize(Activity activity) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = DeviceUtils.getWidth(activity);
        DeviceUtils.getHeight(activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (width * 0.80);
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is dismissed first, then the listener is called with this dialog and
            // BUTTON_POSITIVE.
            case R.id.dialog_confirm:
                this.dismiss();
                if (mListener != null) {
                    mListener.onClick(CommonDialog.this, BUTTON_POSITIVE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each setter returns this, so calls can be chained before show().
     */
    public CommonDialog setTextSize(float size) {
        message.setTextSize(size);
        return this;
    }
    public CommonDialog setMessage(String str) {
        message.setText(str);
        return this;
    }

    public CommonDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

}
