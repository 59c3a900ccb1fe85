/*
 * ViewPager that drops scroll positions past the second-to-last page, so the final page cannot be
 * reached.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class JSLMyViewPager extends ViewPager {

    public JSLMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JSLMyViewPager(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {

        // Example: width 100 and five pages allow x up to 300. A larger x is ignored rather than
        // clamped, and nothing scrolls without an adapter.
        if (getAdapter() != null && x <= getWidth() * (getAdapter().getCount() - 2)) {
            super.scrollTo(x, y);
        }

    }


}
