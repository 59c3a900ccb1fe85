/*
 * Drives a countdown on a button. On each tick it makes the button unclickable and shows the whole
 * seconds left. When the countdown finishes it sets the label for requesting a new code and makes
 * the button clickable again.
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

public class JSLGzwTimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button btn;

    public JSLGzwTimeCountUtil(Activity mActivity, long millisInFuture,
                               long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // The integer division truncates, so 59500 ms shows 59. The text is then rebuilt as a
        // SpannableString so that its first two characters can be colored black.
        btn.setText("还剩" + millisUntilFinished / 1000 + "秒");
        SpannableString spannableString = new SpannableString(btn.getText()
                .toString());
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.BLACK), 0, 2,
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
