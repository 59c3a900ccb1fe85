/*
 * Shows a title and message in an AlertDialog built and shown inside the constructor, whose window
 * content is swapped for a custom layout. The surrounding Dialog instance itself receives no
 * content. Tapping the single button calls the listener registered with settingBtn, passing the
 * AlertDialog and BUTTON_POSITIVE; the listener is responsible for dismissing it.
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

public class PointOutDialog extends Dialog {

    private DialogInterface.OnClickListener buttonClickListener;

    public PointOutDialog(Context context,String title,String message) {
        super(context, R.style.DialogTheme);
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Shown before its window content is replaced, so the AlertDialog's default layout does
        // not overwrite the custom one.
        dlg.show();

        Window window = dlg.getWindow();
        if(window != null) {
            window.setContentView(R.layout.dialog_income_hint);

            TextView titleBar = (TextView) window.findViewById(R.id.dialog_title);
            TextView dialogMian = (TextView) window.findViewById(R.id.dialog_mian);


            titleBar.setText(title);
            dialogMian.setText(message);

            window.findViewById(R.id.btn_income_hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so it can be set after construction.
                    buttonClickListener.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    /**
     * Stores the button listener and returns this so it can be chained onto the constructor.
     */
    public PointOutDialog settingBtn(DialogInterface.OnClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

}
