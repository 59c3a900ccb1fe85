/*
 * A RadioGroupEx that only adds two constructors, so it lays out and checks its buttons exactly as
 * RadioGroupEx does.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tech.muipro.view.RadioGroupEx;

/**
 * 积分充值界面用的可换行 RadioGroup，与 RadioGroupEx 相同
 */
public class JSLRadioGroupEx extends RadioGroupEx {

    public JSLRadioGroupEx(Context context) {
        super(context);
    }

    public JSLRadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
