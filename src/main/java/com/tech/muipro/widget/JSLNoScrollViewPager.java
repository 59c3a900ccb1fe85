/*
 * A ViewPager with its own touch handling switched off, so pages change only through
 * setCurrentItem while child views still receive touches.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只能用 setCurrentItem 切换页面（首页底部的 tab 切换）。
 * 触摸事件不拦截，页面里的控件照常收到。
 */
public class JSLNoScrollViewPager extends ViewPager {

    public JSLNoScrollViewPager(Context context) {
        super(context);
    }

    public JSLNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the page's child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming events means a swipe that reaches the pager itself never scrolls it.
        return false;
    }
}
