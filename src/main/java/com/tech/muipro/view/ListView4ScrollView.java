/*
 * Only forwards each of its three constructors to JSLNoScrollListView and adds no fields or
 * overrides, so measuring, scrolling and touch handling are all inherited unchanged from that
 * parent class.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tech.muipro.widget.JSLNoScrollListView;

/**
 * 放在 ScrollView 里的 ListView，同 JSLNoScrollListView：显示全部 item，由外面的 ScrollView 滚动。
 */
public class ListView4ScrollView extends JSLNoScrollListView {

    public ListView4ScrollView(Context context) {
        super(context);
    }

    public ListView4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView4ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
