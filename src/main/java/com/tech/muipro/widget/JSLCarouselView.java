/*
 * Shows the pages of an Adapter in a ViewPager that scrolls endlessly in both directions, turns to
 * the next page every 3 seconds, and marks the current page with a row of dots. LoopAdapter maps a
 * large virtual page range onto the real pages by taking the position modulo realCount().
 * setAdapter starts in the middle of that range so there is room to swipe either way. The
 * auto-scroll Runnable reposts itself through scheduleNext, which posts only while the view is
 * attached and has at least two pages. Detaching, hiding or a new adapter cancels the pending
 * post, and ViewPager page events drive the dot colours and the dragging flag.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播图：页面由 Adapter 提供，循环左右滑动，每隔 3 秒自动翻到下一页（手指拖动时暂停），
 * 底部的小圆点标出当前是第几页。只有一页时不轮播、不显示圆点。
 */
public class JSLCarouselView extends FrameLayout {

    /** 自动翻页的间隔（毫秒） */
    private static final long INTERVAL = 3000;
    /** 多于一页时 ViewPager 的页数，足够大以便向两边循环 */
    private static final int LOOP_COUNT = 10000;

    /**
     * 轮播的内容
     */
    public interface Adapter {
        boolean isEmpty();

        /** 第 position 页（0 ≤ position < getCount()）的视图 */
        View getView(int position);

        int getCount();
    }

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private Adapter mAdapter;
    /**
     * Bound to the main looper so the posted auto-scroll runs on the UI thread, where the
     * ViewPager may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; scheduleNext refuses to post
     * while it is false.
     */
    private boolean mAttached;
    /**
     * True while the user's finger drags the pager; the timer keeps running but the page is not
     * turned.
     */
    private boolean mDragging;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because the adapter or the drag state may have changed
            // during the 3-second wait.
            if (canLoop() && !mDragging) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            // Reposting after a skipped turn keeps the cycle alive through a drag; scheduleNext
            // itself stops the cycle once the view is detached or down to one page.
            scheduleNext();
        }
    };

    public JSLCarouselView(Context context) {
        this(context, null);
    }

    public JSLCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any other state, including settling after release, clears the flag so the next
                // tick advances again.
                mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    /**
     * 设置轮播内容并从第一页开始
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A fresh LoopAdapter makes the ViewPager ask the new Adapter for its page count.
        mViewPager.setAdapter(new LoopAdapter());
        int count = realCount();
        if (count > 1) {
            // 从中间开始，第一页的位置是 count 的整数倍
            int middle = LOOP_COUNT / 2;
            // Rounding the middle down to a multiple of count makes position % count equal 0; e.g.
            // with 3 pages, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
            mViewPager.setCurrentItem(middle - middle % count, false);
        }
        // Built after the position is set, so the highlighted dot matches the starting page.
        buildIndicator();
        mHandler.removeCallbacks(mAutoScroll);
        scheduleNext();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 当前显示的是第几页（0 起）
     */
    public int getCurrentPosition() {
        int count = realCount();
        // Maps the virtual pager index back to a real page; the zero check avoids dividing by zero
        // when there is no adapter or it is empty.
        return count == 0 ? 0 : mViewPager.getCurrentItem() % count;
    }

    private int realCount() {
        // An empty adapter counts as zero pages even if getCount reports more.
        return (mAdapter == null || mAdapter.isEmpty()) ? 0 : mAdapter.getCount();
    }

    private boolean canLoop() {
        return realCount() > 1;
    }

    private void scheduleNext() {
        // Removing first keeps at most one post pending, so calls from attach, visibility and the
        // Runnable never stack up into faster ticks.
        mHandler.removeCallbacks(mAutoScroll);
        if (mAttached && canLoop()) {
            mHandler.postDelayed(mAutoScroll, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Without this the Runnable could fire after the view leaves the window; clearing
        // mAttached also stops it from reposting.
        mHandler.removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // scheduleNext still checks mAttached, so becoming visible while detached does not
            // start the timer.
            scheduleNext();
        } else {
            mHandler.removeCallbacks(mAutoScroll);
        }
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        int count = realCount();
        // A single page has nothing to switch to, so the dots are hidden rather than showing one.
        if (count <= 1) {
            mIndicator.setVisibility(GONE);
            return;
        }
        mIndicator.setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = getCurrentPosition();
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets a new drawable on every update; the selected one is opaque orange and
            // the rest are translucent white.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? 0xFFFF6A00 : 0x99FFFFFF);
            mIndicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 7dp at density 1.5 is
        // 10.5 + 0.5 = 11px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 把 Adapter 的页面映射到循环的 ViewPager 上
     */
    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = realCount();
            return count > 1 ? LOOP_COUNT : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View may come back for several virtual positions, so it is first detached
            // from any parent, because a view can have only one parent.
            View view = mAdapter.getView(position % realCount());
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
    }
}
