/*
 * Adapts a caller-owned list of column views to a ViewPager and shows each page at half the
 * pager's width, so two columns fit side by side. The caller adds or removes views in the same
 * list it passed in and then calls notifyDataSetChanged. getItemPosition reports removed views as
 * gone, so the pager drops them.
 */
package com.tech.muipro.threelinkage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 省、市、区三级选择的分页：每页是一列地区，页宽为半屏，两列并排显示。
 * 页面列表由调用方增删后 notifyDataSetChanged，已被移除的页会随之从 ViewPager 拿掉。
 */
public class JSLMyPagerAdapter extends PagerAdapter {

    /** 每页占 ViewPager 宽度的比例 */
    private static final float PAGE_WIDTH = 0.5f;

    private List<View> mViews;

    public JSLMyPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The view may still sit in a container from an earlier instantiation; detaching it first
        // avoids the exception that adding a child with a parent throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks up the live list, so a view still present reports its current index, and a removed
        // view gets POSITION_NONE and is destroyed.
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public float getPageWidth(int position) {
        return PAGE_WIDTH;
    }
}
