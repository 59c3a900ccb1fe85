/*
 * Supplies the three tabs of a ViewPager. Titles come from mTitles and each page fragment from
 * FXSFabuFragmentFactory.create(position), so the page count equals the title count and the
 * factory is asked only for positions 0 to 2.
 */
package com.tech.muipro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tech.muipro.fragments.FXSFabuFragmentFactory;

/**
 * 分销商界面的三个选项卡：分销商品、分销商、我的分组，页面由 FXSFabuFragmentFactory 创建。
 */
public class FXSFabuGoodsPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles = {"分销商品", "分销商", "我的分组"};

    public FXSFabuGoodsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FXSFabuFragmentFactory.create(position);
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
