/*
 * Pager adapter for six order tabs: getItem builds a new fragment for each position, and both the
 * count and the titles come from mTitles.
 */
package com.tech.muipro.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = {"全部","待付款","待发货","已发货","已完成","退货退款"};

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }
    @Override
    public Fragment getItem(int position) {
        // Positions 0–5 map to OrderFragment0 through OrderFragment5, and any other position falls
        // back to OrderFragment0.
        return (position == 0) ? new OrderFragment0() : (position == 1) ?  new OrderFragment1() : (position == 2) ? new OrderFragment2() : (position == 3) ? new OrderFragment3() : (position == 4) ? new OrderFragment4() : (position == 5) ? new OrderFragment5() :new OrderFragment0();
    }
    @Override
    public int getCount() {
        return mTitles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
