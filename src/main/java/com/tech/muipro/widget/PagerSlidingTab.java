/*
 * Shows one text tab per page of a bound ViewPager, with a grey baseline and an orange indicator
 * that slides between tabs as the pager scrolls. setViewPager registers PageListener and calls
 * notifyDataSetChanged, which rebuilds the tabs from the adapter's titles. PageListener writes
 * currentPosition and currentPositionOffset, which onDraw uses to place the indicator and
 * scrollToChild uses to keep the current tab in view. It also writes selectedPosition, which
 * updateTabStyles uses to colour the selected tab. onMeasure chooses between equal-width tabs and
 * content-width scrolling tabs on every measure.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 和 ViewPager 联动的标签栏：每页一个标签（文字取 adapter 的 getPageTitle），
 * 当前页的标签变色并在下面画一条指示线，滑动时指示线跟着移动；点标签切换页面。
 * 标签少时平分宽度，多时可以横向滚动。
 */
public class PagerSlidingTab extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFFFF6A00;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_UNDERLINE = 0xFFE5E5E5;

    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    /**
     * A single listener instance, so it can be removed from a previously bound pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new PageListener();

    private ViewPager pager;
    private int tabCount;
    /**
     * Left-hand tab of the indicator while sliding; it can differ from selectedPosition during a
     * swipe.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next tab.
     */
    private float currentPositionOffset;
    private int selectedPosition;

    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final float tabTextSize;
    /**
     * Last value passed to scrollTo, used to skip repeated scrolls to the same spot.
     */
    private int lastScrollX;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the visible width so the weighted tabs can share it.
        setFillViewport(true);
        // The indicator is drawn in onDraw, which is skipped for a ViewGroup unless this flag is
        // cleared.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        // 0.5dp truncates to 0px at densities below 2, so the line is held to at least 1px.
        underlineHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        tabTextSize = 15;

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定 ViewPager，ViewPager 要先设置好 adapter
     */
    public void setViewPager(ViewPager pager) {
        // The tabs are built from the adapter right away, so a pager without an adapter is
        // rejected.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (this.pager != null) {
            // Otherwise the old pager would keep moving this strip's indicator.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 按 adapter 重新生成标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted so the scroll runs after the new tabs are laid out and have real positions.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(1);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // 标签少时平分整行
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        // Tabs start as equal shares of the row; onMeasure switches them to content width when the
        // titles do not fit.
        tabsContainer.addView(tab, position, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 平分后放不下文字时，改成按文字宽度排列并允许滚动
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || tabCount == 0) {
            return;
        }
        int needed = 0;
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Measured without limits to get each title's natural width, padding included.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            needed += tab.getMeasuredWidth();
        }
        // E.g. with 300px available, tabs needing 90, 80 and 100px fit in 270 and each gets weight
        // 1; if they need 320px they wrap their content and the row scrolls.
        boolean expand = needed <= available;
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = expand ? 0 : LayoutParams.WRAP_CONTENT;
            lp.weight = expand ? 1.0f : 0f;
        }
        // 上面为了算宽度单独量过标签，这里按最终的参数重新量一遍
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // 底部分隔线
        rectPaint.setColor(COLOR_UNDERLINE);
        // The canvas follows the scroll, so using the container's width keeps the line under every
        // tab, including tabs scrolled off screen.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 当前页的指示线，滑动时在两个标签之间插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab to blend toward.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges; e.g. offset 0.25 from a tab at 0–100 toward one
            // at 100–220 gives a line from 25 to 130.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(COLOR_SELECTED);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    /**
     * 滚动标签栏，让当前标签露出来
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        int newScrollX = tab.getLeft() + offset;
        // Only the first tab at rest scrolls to its own left edge; every other case centres the
        // tab, e.g. a tab at left 400 that is 100 wide, in a 300px view, scrolls to 400 - 100 =
        // 300.
        if (position > 0 || offset > 0) {
            // 当前标签尽量放在中间
            newScrollX -= (getWidth() - tab.getWidth()) / 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pager positions beyond the tabs built in the last notifyDataSetChanged.
            if (position < 0 || position >= tabCount) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // Turning the offset into pixels of the current tab's width makes the strip follow the
            // finger smoothly.
            scrollToChild(position, (int) (positionOffset * (tab == null ? 0 : tab.getWidth())));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Snaps to the settled page, since the last scroll callback may have left a
                // mid-swipe offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // A nonzero offset means onPageScrolled is still moving the indicator and will set
            // currentPosition itself.
            if (currentPositionOffset == 0f) {
                // 直接跳页（没有滑动过程）时指示线也要到位
                currentPosition = position;
            }
            updateTabStyles();
            invalidate();
        }
    }
}
