/*
 * Adds pull-down refresh and optional load-more to a ListView using real header and footer rows.
 * onTouchEvent grows the header container's height while the list is at the top, and release
 * either starts a refresh or shrinks it to zero. That container height, read back through
 * getVisibleHeaderHeight, is the state the touch, scroll and label code share. Reaching the footer
 * by scrolling or tapping it calls startLoadMore, and an adapter observer and setPullLoadEnable
 * keep the footer visibility in step. mRefreshing blocks new pulls and loads, and mLoadingMore
 * blocks new loads, until stopRefresh and stopLoadMore clear them.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * <p>
 * 下拉头是列表的第一行（header），所以item点击时的 position 要减 1 才是数据的下标。
 * “查看更多”是列表的footer：列表滚到最后一行或者点击它时触发
 * {@link IXListViewListener#onLoadMore()}，需要先 {@link #setPullLoadEnable(boolean)} 打开。
 * 结束时调用 {@link #stopRefresh()} / {@link #stopLoadMore()}。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Only the header label uses these; mRefreshing is the flag the touch and load logic checks.
     */
    private static final int STATE_NORMAL = 0;      // 下拉刷新
    private static final int STATE_READY = 1;       // 松开刷新
    private static final int STATE_REFRESHING = 2;  // 正在刷新

    /** 手指移动距离与下拉头高度的比例 */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mOuterScrollListener;
    private ListAdapter mAdapter;
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    // 下拉头
    private View mHeaderView;
    private LinearLayout mHeaderContainer;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderState = STATE_NORMAL;
    /**
     * Also the height the header keeps while refreshing, and a third of the largest allowed pull.
     */
    private int mHeaderHeight;     // 超过这个高度松手就刷新
    private boolean mRefreshing;

    // 脚布局
    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mPullLoadEnable;
    private boolean mLoadingMore;

    private float mLastY = -1;
    private boolean mPulling;
    private float mPullHeight;     // 下拉头高度（保留小数，慢慢拉也能累加）

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // isSelectable false keeps the header row from acting as a clickable list item.
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until load-more is enabled and data arrive.
        mFooterContent.setVisibility(GONE);
        addFooterView(mFooterView, null, false);

        // Registers this view with the parent directly, because the override below only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    /**
     * 是否可以加载更多：打开时显示“查看更多”
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            // Disabling also drops any running load so the footer hides at once; a later
            // stopLoadMore then has nothing to clear.
            mLoadingMore = false;
        }
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，收起下拉头
     */
    public void stopRefresh() {
        // Does nothing when no refresh is running, so repeated calls have no effect.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    /**
     * 加载更多结束，脚布局恢复成“查看更多”
     */
    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            updateFooter();
        }
    }

    /**
     * 下拉头里显示的最后刷新时间
     */
    public void setRefreshTime(String time) {
        // Null or empty hides the time line.
        if (TextUtils.isEmpty(time)) {
            mHeaderTime.setVisibility(GONE);
        } else {
            mHeaderTime.setText("最后更新：" + time);
            mHeaderTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous adapter so its changes stop updating this footer.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        updateFooter();
    }

    /**
     * 外部的滚动监听照常回调，列表自己也要监听滚动来判断是否到底
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and footer rows: with 10 items it is 12, so the last
        // visible position must reach 11, the footer. A visible header or an active pull blocks
        // the load.
        if (scrollState == SCROLL_STATE_IDLE && !mPulling && getVisibleHeaderHeight() == 0
                && hasItems() && getLastVisiblePosition() >= getCount() - 1) {
            // 滚到了最后一行（脚布局露出来了）
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getRawY();
                // If no earlier position is recorded, this move begins with zero delta.
                if (mLastY == -1) {
                    mLastY = y;
                }
                float dy = y - mLastY;
                mLastY = y;
                // Once started, a pull keeps control in both directions until the height returns
                // to zero, and no pull starts while refreshing.
                if (!mRefreshing && (mPulling || (dy > 0 && isAtTop()))) {
                    if (!mPulling) {
                        mPulling = true;
                        // Continues from whatever height the header already has instead of from
                        // zero.
                        mPullHeight = getVisibleHeaderHeight();
                        // 交给下拉头处理，列表自己的这次触摸作废（不会当成点击）
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Each pixel of finger travel adds 1/1.8 px, e.g. 90px gives 50px, clamped to
                    // 0 through three header heights.
                    mPullHeight = Math.max(0, Math.min(mPullHeight + dy / PULL_RATIO, mHeaderHeight * 3));
                    setHeaderHeight((int) mPullHeight);
                    // Reads back the applied height, so READY means the header is at least
                    // mHeaderHeight tall.
                    setHeaderState(getVisibleHeaderHeight() >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps row 0, the header, pinned at the top while its height changes.
                    setSelection(0);
                    if (mPullHeight > 0) {
                        return true;
                    }
                    // 推回去了，后面的移动还给列表滚动
                    mPulling = false;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.onTouchEvent(down);
                    down.recycle();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // Only a real up with the header tall enough refreshes; a cancel or a short
                    // pull collapses it.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && getVisibleHeaderHeight() >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderState(STATE_NORMAL);
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        // Position 0 is the header row, so being at the top means that row's top is not above the
        // padding; an empty list counts as top.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    /** 除了header和footer之外有没有数据 */
    private boolean hasItems() {
        // Uses the adapter given to setAdapter, not the list's wrapped one, which is why header
        // and footer rows are left out.
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    private int getVisibleHeaderHeight() {
        // The container's layout height is what setHeaderHeight writes, so it serves as the
        // current pull height.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        if (height > mHeaderHeight * 3) {
            height = mHeaderHeight * 3;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Skips setLayoutParams when nothing changed, avoiding a new layout pass on every move.
        if (lp.height != height) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    private void setHeaderState(int state) {
        // Unchanged states return early so the label and progress bar are not reset on each move.
        if (mHeaderState == state) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(VISIBLE);
                mHeaderHint.setText("正在刷新...");
                break;
            default:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText("下拉刷新");
                break;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        // Leaves the header open at exactly mHeaderHeight until stopRefresh.
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocked when disabled, already loading, refreshing, or when the list has no data.
        if (!mPullLoadEnable || mLoadingMore || mRefreshing || !hasItems()) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * 打开了加载更多并且有数据时才显示脚布局，加载中显示进度
     */
    private void updateFooter() {
        // Guards calls made before init has assigned the footer views.
        if (mFooterContent == null) {
            return;
        }
        // A load in progress keeps the footer content visible even if the data became empty;
        // hiding affects only the content, not the footer row.
        mFooterContent.setVisibility(mPullLoadEnable && (hasItems() || mLoadingMore) ? VISIBLE : GONE);
        if (mLoadingMore) {
            mFooterProgress.setVisibility(VISIBLE);
            mFooterHint.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(GONE);
            mFooterHint.setText("查看更多");
        }
    }
}
