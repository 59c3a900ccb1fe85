/*
 * A ViewPager that decides on each touch move whether its parent may intercept the gesture. It
 * claims the gesture on touch down and keeps it while the drag is mainly horizontal with another
 * page in that direction. It releases the gesture for vertical drags, for drags past the first or
 * last page, and when the gesture ends. Each event is then passed to ViewPager unchanged.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可以上下滚动（或可以左右滑动）的父控件里的 ViewPager：
 * 手指横向滑动时不让父控件拦截，由本控件翻页；竖向滑动，或者已经在第一页还往右拉、
 * 在最后一页还往左拉时，交还给父控件处理。
 */
public class HorizontalScrollViewPager extends ViewPager {

    private float startX;
    private float startY;

    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                requestParentDisallow(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the touch-down point, not from the previous move, so
                // the decision follows the overall drag direction.
                float dx = ev.getX() - startX;
                float dy = ev.getY() - startY;
                // An exactly diagonal drag, where |dx| equals |dy|, counts as vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // With no adapter, count is 0 and count - 1 is -1, so any horizontal drag is
                    // handed to the parent.
                    int count = getAdapter() == null ? 0 : getAdapter().getCount();
                    if (dx > 0 && getCurrentItem() == 0) {
                        // 第一页再往右拉，交给父控件
                        requestParentDisallow(false);
                    } else if (dx < 0 && getCurrentItem() >= count - 1) {
                        // 最后一页再往左拉，交给父控件
                        requestParentDisallow(false);
                    } else {
                        requestParentDisallow(true);
                    }
                } else {
                    // 竖向滑动，交给父控件滚动
                    requestParentDisallow(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestParentDisallow(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestParentDisallow(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
