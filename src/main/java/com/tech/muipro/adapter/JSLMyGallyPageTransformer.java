/*
 * Gives ViewPager pages a slight zoom-out as they move off center: every branch sets both axes to
 * max(0.95, 1 - |position|), so the result depends only on the distance from center.
 */
package com.tech.muipro.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class JSLMyGallyPageTransformer implements ViewPager.PageTransformer {
    private static final float min_scale = 0.95f;

    @Override
    public void transformPage(View page, float position) {
        // At 0 the page is full size, at 0.02 it is 0.98, and from 0.05 outward it stays at 0.95.
        float scale = Math.max(min_scale, 1 - Math.abs(position));
        if (position < -1) { //左边的显示的一个子View
            (page).setScaleX(scale);
            (page).setScaleY(scale);
        } else if (position < 0) {//表示这是第一个子View
            (page).setScaleX(scale);
            (page).setScaleY(scale);
        } else if (position >= 0 && position < 1) {//表示这是第二个子View
            (page).setScaleX(scale);
            (page).setScaleY(scale);
        } else if (position >= 1) {//表示这是第三个子View
            (page).setScaleX(scale);
            (page).setScaleY(scale);
        }
    }
}
