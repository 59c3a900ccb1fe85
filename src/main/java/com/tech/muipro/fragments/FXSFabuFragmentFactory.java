/*
 * Maps a tab position to a newly created Fragment.
 */
package com.tech.muipro.fragments;

import android.support.v4.app.Fragment;

/**
 * 作用：选项卡切换 Fragment 工厂,根据 position 创建Fragment
 */
public class FXSFabuFragmentFactory {
    /**
     * Builds a new instance on every call, so no tab fragment is reused.
     */
    public static Fragment create(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FenxiaoshangpinFragment();
                break;
            case 1:
                fragment = new FenxiaoshangFragment();
                break;
            case 2:
                fragment = new WodefenzuFragment();
                break;

        }
        // Positions other than 0, 1 and 2 fall through and return null.
        return fragment;
    }
}
