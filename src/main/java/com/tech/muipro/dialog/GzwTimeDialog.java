/*
 * Shows a date picker that starts on today's date and, on confirm, writes the chosen date into the
 * Button passed in. The three int fields follow the picker through its change listener, so onClick
 * reads them rather than the picker itself. Cancel closes the dialog without touching the button.
 */
package com.tech.muipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.tech.muipro.R;

import java.util.Calendar;

/**
 * 选择日期的dialog
 */
public class GzwTimeDialog extends Dialog implements View.OnClickListener {

	private Button button;
	private Button btnOk;
	private int m_year;
	private int m_month;
	private int m_day;
	private DatePicker datePicker;
	private Button btnCancel;

	public GzwTimeDialog(Context context, int theme, Button bt) {
		super(context, theme);
		button = bt;
		setContentView(R.layout.gzw_time);
		
		/**
		 * 取消和确认按钮
		 */
		btnCancel = (Button) findViewById(R.id.time_qx);
		btnOk = (Button) findViewById(R.id.time_qd);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Seeds both the fields and the picker, so confirming without any change writes today's
		// date.
		Calendar c = Calendar.getInstance();
		m_year = c.get(Calendar.YEAR);
		m_month = c.get(Calendar.MONTH);
		m_day = c.get(Calendar.DAY_OF_MONTH);
		
		datePicker.init(m_year, m_month, m_day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				m_year = year;
				m_month = monthOfYear;
				m_day = dayOfMonth;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.time_qx:
				
				this.dismiss();
				break;

			case R.id.time_qd:
				
				// Calendar months start at 0, hence the +1. No zero padding is added, so month
				// index 2 and day 5 print as "3" and "5".
				button.setText(m_year + "." + (m_month + 1) + "." + m_day);	//字符串拼接
				this.dismiss();
				break;
	
		default:
			break;
		}
		
	}
	

}
