/*
 * A ListView that measures all its items at full height and leaves scrolling to an enclosing
 * ScrollView, by replacing the height measure spec.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部 item 的高度测量，自己不再滚动，由外面的 ScrollView 滚。
 */
public class JSLNoScrollListView extends ListView {

    public JSLNoScrollListView(Context context) {
        super(context);
    }

    public JSLNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JSLNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上最大值，ListView 就会把所有 item 都量进来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
