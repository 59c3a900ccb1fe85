/*
 * Behaves exactly like JSLMyPagerAdapter: half-width pages from a caller-owned view list, with
 * removed views dropped after notifyDataSetChanged.
 */
package com.tech.muipro.threelinkage;

import android.view.View;

import java.util.List;

/**
 * 商品分类三级选择的分页：每页是一列分类，页宽为半屏，两列并排显示。
 * 与积分端的 JSLMyPagerAdapter 相同：页面列表由调用方增删后 notifyDataSetChanged。
 */
public class MyPagerAdapter extends JSLMyPagerAdapter {

    public MyPagerAdapter(List<View> views) {
        super(views);
    }
}
