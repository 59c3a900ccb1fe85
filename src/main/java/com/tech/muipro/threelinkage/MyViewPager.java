/*
 * Adds no behaviour of its own; both constructors pass straight to JSLMyViewPager, and the
 * two-argument one is the form used when inflating from XML.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品分类三级选择（ThreeMenuDialog、XPSelectTypeActivity）的分页控件，
 * 与积分端的 JSLMyViewPager 相同：每页半屏宽，不能滑过最后两列。
 */
public class MyViewPager extends JSLMyViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }
}
