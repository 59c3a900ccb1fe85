/*
 * Supplies the three tabs of the supplier screen's ViewPager. Titles come from mTitles and each
 * page fragment from MeSupplerFragmentFactory.create(position), so getCount follows the title
 * array and the factory is asked only for positions 0 to 2.
 */
package com.tech.muipro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tech.muipro.fragments.MeSupplerFragmentFactory;

/**
 * 我是供货商界面的三个选项卡：我的商品、分销商、分销商分组，页面由 MeSupplerFragmentFactory 创建。
 */
public class MeSupplierGoodsPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles = {"我的商品", "分销商", "分销商分组"};

    public MeSupplierGoodsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MeSupplerFragmentFactory.create(position);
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
