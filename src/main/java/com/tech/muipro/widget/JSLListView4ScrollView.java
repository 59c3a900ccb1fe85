/*
 * Behaves like JSLNoScrollListView, measuring every item at full height so an enclosing ScrollView
 * does the scrolling; it only adds the three constructors.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 ListView，与 JSLNoScrollListView 相同：按全部 item 的高度测量，由外面的 ScrollView 滚动。
 */
public class JSLListView4ScrollView extends JSLNoScrollListView {

    public JSLListView4ScrollView(Context context) {
        super(context);
    }

    public JSLListView4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JSLListView4ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
