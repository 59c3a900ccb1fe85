/*
 * Builds a search box by inflating my_search_view into this horizontal layout and exposing its
 * EditText as the public etInput. When the layout XML sets android:hint, the constructor copies it
 * onto the input; otherwise the inflated layout's own hint stays.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tech.muipro.R;

/**
 * 搜索框：一个输入框，软键盘的回车键是“搜索”。
 * 调用方通过 {@link #etInput} 读关键字、监听 IME_ACTION_SEARCH。
 * 在布局里写 android:hint 可以改提示文字。
 */
public class MySearchView extends LinearLayout {

    /** 输入框 */
    public EditText etInput;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, the inflated views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.my_search_view, this, true);
        etInput = (EditText) findViewById(R.id.et_search_input);
        if (attrs != null) {
            // The array holds only android:hint, so its value is at index 0; recycle returns the
            // TypedArray for reuse and must come after the read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) {
                etInput.setHint(hint);
            }
        }
    }
}
