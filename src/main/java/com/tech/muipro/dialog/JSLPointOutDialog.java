/*
 * Shows a titled notice in a separate AlertDialog that is created and shown inside the
 * constructor, with its window content replaced by a custom layout. The Dialog instance itself
 * gets no content here. Its single button forwards to the listener set through settingBtn, passing
 * the inner AlertDialog and BUTTON_POSITIVE; nothing in this class dismisses that AlertDialog, so
 * the listener has to.
 */
package com.tech.muipro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tech.muipro.R;

public class JSLPointOutDialog extends Dialog {

    private DialogInterface.OnClickListener buttonClickListener;

    public JSLPointOutDialog(Context context,String title,String message) {
        super(context, R.style.DialogTheme);
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // The AlertDialog is shown first so its own layout is already installed before the window
        // content is replaced below.
        dlg.show();

        Window window = dlg.getWindow();
        // If the window is null, no layout, text or button listener is set.
        if(window != null) {
            window.setContentView(R.layout.a_dialog_income_hint);

            TextView titleBar = (TextView) window.findViewById(R.id.dialog_title);
            TextView dialogMian = (TextView) window.findViewById(R.id.dialog_mian);


            titleBar.setText(title);
            dialogMian.setText(message);

            window.findViewById(R.id.btn_income_hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the listener set through settingBtn.
                    buttonClickListener.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    /**
     * The listener is looked up only when the button is tapped, so chaining this call right after
     * the constructor is enough; it returns this for chaining.
     */
    public JSLPointOutDialog settingBtn(DialogInterface.OnClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

}
