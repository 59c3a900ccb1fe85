/*
 * Drives a countdown on a given button. Each tick disables the button and shows the remaining
 * whole seconds, with the first two characters in black. When time runs out, the button shows a
 * retry label for the verification code and becomes clickable again.
 */
package com.tech.muipro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class GzwTimeCountUtil extends CountDownTimer {
	private Button btn;
	private Activity mActivity;

	public GzwTimeCountUtil(Activity activity, long millisInFuture,
			long countDownInterval, Button btn) {

		super(millisInFuture, countDownInterval);
		this.mActivity = activity;
		this.btn = btn;

	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {

		btn.setClickable(false);
		// Integer division drops the fraction, so 59,999 ms left shows as 59.
		btn.setText("还剩" + millisUntilFinished / 1000 + "秒");
		SpannableString spannableString = new SpannableString(btn.getText()
				.toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
		// Indices 0 to 2 cover the two-character prefix 还剩, so only that prefix turns black; the
		// seconds keep the button's own text colour.
		spannableString.setSpan(colorSpan, 0, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(spannableString);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {

		btn.setText("重获验证码");
		btn.setClickable(true);
	}

}
