/*
 * Lets the user drag a scrollable child past its top or bottom edge to reveal a header or footer,
 * and fires a refresh or load callback on release. Touch events first pass through
 * onInterceptTouchEvent. It claims the gesture once the child cannot scroll further in the drag
 * direction and records that direction in mPullState. onTouchEvent then shifts the header's top
 * margin and, on release, either starts the matching refresh or springs back. The header and
 * footer labels follow separate state fields. While either is REFRESHING no new pull is claimed,
 * until the caller's completion method resets it.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里放一个可滚动的内容（ScrollView、ListView 等，高度 match_parent）：
 * 内容滚到顶部再往下拉，露出顶部的刷新头，拉够高度松手后回调 OnHeaderRefreshListener；
 * 滚到底部再往上拉，露出底部的加载条，拉够高度松手后回调 OnFooterRefreshListener。
 * 数据处理完后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 * <p>
 * 刷新头放在内容上方、由负的 topMargin 藏起来，加载条放在内容下方；改变刷新头的 topMargin 就同时移动了内容和加载条。
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer each hold one of these three label states independently; both start at
     * PULL_TO_REFRESH.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /**
     * Direction of the gesture this view has claimed; set by isRefreshViewScroll and cleared on
     * release.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /** 手指移动距离换算成拉动距离的比例，拉起来有阻力感 */
    private static final float PULL_RATIO = 0.5f;

    private View mHeaderView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private View mFooterView;
    private TextView mFooterTextView;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    /** 布局里放进来的内容 */
    private View mContentView;

    /**
     * Minimum travel before a drag is claimed, so taps and small jitters still reach the child.
     */
    private int mTouchSlop;
    /**
     * Raw screen Y of the last handled event, in screen coordinates so it does not depend on where
     * the content currently sits.
     */
    private int mLastMotionY;
    private int mPullState = PULL_NONE;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs in the constructor, before inflated children are added, so the header becomes child 0
     * and any child from the layout file follows it.
     */
    private void init() {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // dp rounds to pixels; with density 2 the header is 120px and the footer 100px, figures
        // reused in the examples below.
        mHeaderViewHeight = dp(60);
        mFooterViewHeight = dp(50);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        mHeaderTextView = createText(15, "#666666");
        mHeaderTextView.setText("下拉刷新");
        mHeaderUpdateTextView = createText(12, "#999999");
        mHeaderUpdateTextView.setVisibility(GONE);
        header.addView(mHeaderTextView);
        header.addView(mHeaderUpdateTextView);
        mHeaderView = header;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A margin equal to minus the header height pushes the header fully above the top edge.
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header added in init, so the first view from the layout is at index 1;
        // only that one is treated as the scrollable content.
        if (getChildCount() > 1) {
            mContentView = getChildAt(1);
        }
        mFooterTextView = createText(15, "#666666");
        mFooterTextView.setGravity(Gravity.CENTER);
        mFooterTextView.setText("上拉加载更多");
        mFooterView = mFooterTextView;
        // Added last, so the footer sits directly below the content and stays out of view until
        // the header margin goes below its resting value.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    private TextView createText(int sp, String color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 60 at density 1.33 is
        // 79.8 + 0.5, which truncates to 80.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw coordinates keep the delta measured on screen even though the content moves under
        // the finger.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mLastMotionY stays at the down position until a move is claimed, so small moves
                // accumulate toward the touch slop.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshViewScroll(y - mLastMotionY)) {
                    mLastMotionY = y;
                    // Returning true takes over the rest of the gesture: the child gets a cancel
                    // and later events go to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 这次拖动是否由本控件接管：内容已在顶部且向下拉，或内容已在底部且向上拉
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull starts while either callback is still being served.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (mContentView == null || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        // canScrollVertically(-1) returning false means the content is already at its top; a pull
        // is only claimed if a listener exists to receive it.
        if (deltaY > 0 && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mOnFooterRefreshListener != null && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                // Claiming the down lets this view receive the following moves when no child
                // consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Delta from the previous event, not from the down, because each move adds to the
                // current margin.
                int deltaY = y - mLastMotionY;
                if (mPullState == PULL_DOWN) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP) {
                    footerPrepareToRefresh(deltaY);
                }
                mLastMotionY = y;
                return true;
            // Cancel is handled like up, so a cancelled gesture past the threshold also starts a
            // refresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN) {
                    // A margin of 0 or more means the whole header is visible.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                        setHeaderState(PULL_TO_REFRESH);
                    }
                } else if (mPullState == PULL_UP) {
                    // Example: header 120, footer 100; the footer is fully shown at margin -220,
                    // so loading starts once the pull reaches that point.
                    if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                        setFooterState(PULL_TO_REFRESH);
                    }
                }
                // Clears the direction so the next gesture has to be claimed again through
                // onInterceptTouchEvent.
                mPullState = PULL_NONE;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void headerPrepareToRefresh(int deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        if (topMargin >= 0) {
            setHeaderState(RELEASE_TO_REFRESH);
        } else {
            setHeaderState(PULL_TO_REFRESH);
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
            setFooterState(RELEASE_TO_REFRESH);
        } else {
            setFooterState(PULL_TO_REFRESH);
        }
    }

    /**
     * 按手指移动改变刷新头的 topMargin：下拉时最多露出整个刷新头再多一些，上拉时最多露出整个加载条再多一些
     */
    private int changeHeaderTopMargin(int deltaY) {
        // Half the finger travel is applied, e.g. a 40px move shifts the margin by 20px.
        int topMargin = getHeaderTopMargin() + (int) (deltaY * PULL_RATIO);
        if (mPullState == PULL_DOWN) {
            // Downward range is -H to H: with H = 120 the header can be dragged from hidden to a
            // full extra header height below its natural spot.
            topMargin = Math.max(-mHeaderViewHeight, Math.min(topMargin, mHeaderViewHeight));
        } else if (mPullState == PULL_UP) {
            // Upward range is -(H + 2F) to -H: with H 120 and F 100 that is -320 to the resting
            // -120, so at most twice the footer height is revealed.
            int lowest = -(mHeaderViewHeight + 2 * mFooterViewHeight);
            topMargin = Math.min(-mHeaderViewHeight, Math.max(topMargin, lowest));
        }
        setHeaderTopMargin(topMargin);
        return topMargin;
    }

    private void headerRefreshing() {
        setHeaderState(REFRESHING);
        // Margin 0 keeps exactly the header visible while the refresh runs.
        setHeaderTopMargin(0);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        setFooterState(REFRESHING);
        // Parks the content so exactly the footer shows below it, e.g. -220 with the sizes above.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderState(int state) {
        // Skipping an unchanged state avoids resetting the label on every move event.
        if (mHeaderState == state) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHeaderTextView.setText("松开后刷新");
                break;
            case REFRESHING:
                mHeaderTextView.setText("正在刷新...");
                break;
            default:
                mHeaderTextView.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        if (mFooterState == state) {
            return;
        }
        mFooterState = state;
        switch (state) {
            case RELEASE_TO_REFRESH:
                mFooterTextView.setText("松开后加载");
                break;
            case REFRESHING:
                mFooterTextView.setText("正在加载...");
                break;
            default:
                mFooterTextView.setText("上拉加载更多");
                break;
        }
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Reassigning the params requests a new layout pass, which moves the content and footer
        // along with the header.
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 下拉刷新完成：收起刷新头
     */
    public void onHeaderRefreshComplete() {
        // Resets only the margin and the header label; the footer label is left as it is.
        setHeaderTopMargin(-mHeaderViewHeight);
        setHeaderState(PULL_TO_REFRESH);
    }

    /**
     * 下拉刷新完成，并在刷新头上显示更新时间
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    /**
     * 上拉加载完成：收起加载条
     */
    public void onFooterRefreshComplete() {
        // Returns to the same resting margin as a header completion, which hides the footer again.
        setHeaderTopMargin(-mHeaderViewHeight);
        setFooterState(PULL_TO_REFRESH);
    }

    /**
     * 刷新头上显示的更新时间，传 null 不显示
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            mHeaderUpdateTextView.setVisibility(VISIBLE);
            mHeaderUpdateTextView.setText(lastUpdated);
        } else {
            mHeaderUpdateTextView.setVisibility(GONE);
        }
    }

    /**
     * Setting null also stops pull-downs from being claimed, since isRefreshViewScroll checks for
     * a listener.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    /**
     * Setting null likewise stops pull-ups from being claimed.
     */
    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * 上拉加载的回调
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
