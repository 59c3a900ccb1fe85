/*
 * Collects a transaction record filter: a text field plus start and end date buttons. Each date
 * button opens a GzwTimeDialog bound to that same button, which writes the chosen date back as the
 * button's label. The confirm button only closes this dialog.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tech.muipro.R;

/**
 * 交易记录的dialog
 */
public class GzwDealRecordDialog extends Dialog {

	private EditText record_et1;
	private Button startDateTime;
	private Button endDateTime;

	public GzwDealRecordDialog(final Context context, int theme) {
		super(context, theme);
		
		setContentView(R.layout.gzw_record_dialog);
		
		record_et1 = (EditText) findViewById(R.id.record_et1);
		startDateTime = (Button) findViewById(R.id.record_et2);
		endDateTime = (Button) findViewById(R.id.record_et3);
		
		startDateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new picker is built on every tap, so it opens on today's date rather than on
				// the date shown on the button.
				GzwTimeDialog timeDialog = new GzwTimeDialog(context, R.style.TextTheme, startDateTime);
				timeDialog.show();
			}
		});
		
		endDateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GzwTimeDialog timeDialog = new GzwTimeDialog(context, R.style.TextTheme, endDateTime);
				timeDialog.show();
				
			}
		});
		
		Button record_but = (Button) findViewById(R.id.record_but);
		
		/**
		 * 监听对话框确定按钮
		 */
		record_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses without reading the text field or either date label.
				GzwDealRecordDialog.this.dismiss();
			}
		});
	}

}
