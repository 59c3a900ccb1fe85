/*
 * A search box that behaves like MySearchView and exposes the same public etInput field; it only
 * adds two constructors.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * JSL 页面用的搜索框，和 {@link MySearchView} 一样：公开的输入框 etInput，回车键是“搜索”。
 */
public class JSLMySearchView extends MySearchView {

    public JSLMySearchView(Context context) {
        super(context);
    }

    public JSLMySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
