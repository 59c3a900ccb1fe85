/*
 * Adds a pull-down refresh gesture and a tap-or-scroll load-more footer to a ListView.
 * onTouchEvent turns downward drags at the top into a pull height. setPullHeight stores it,
 * derives the state and widens the top padding, and dispatchDraw paints the header text into that
 * padding after the rows are drawn. One RefreshListener receives both callbacks. The scroll
 * listener hook detects reaching the footer, and an adapter observer keeps the footer in step with
 * the data. onRefreshComplete clears whichever of the refreshing and loading flags is set.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tech.muipro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * <p>
 * 下拉头不是列表的一行：它画在列表顶部留出的padding里，所以item的position不偏移，
 * 调用方可以直接用 position 取自己的数据（订单列表就是这样用的）。
 * 加载更多的脚布局是一个footer（在所有item之后，同样不影响position），
 * 列表滚到最后一行或者点击脚布局时触发 {@link RefreshListener#onLoadMore()}。
 * 刷新或加载结束后调用 {@link #onRefreshComplete(boolean)}。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的回调
     */
    public interface RefreshListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoadMore();
    }

    /**
     * mState describes only the pull-down header; loading more is tracked separately in
     * mLoadingMore.
     */
    private static final int STATE_IDLE = 0;        // 没有下拉
    private static final int STATE_PULL = 1;        // 下拉刷新（还没到松手刷新的距离）
    private static final int STATE_RELEASE = 2;     // 松开刷新
    private static final int STATE_REFRESHING = 3;  // 正在刷新

    /** 手指移动距离与下拉头高度的比例，拉起来有阻力感 */
    private static final float PULL_RATIO = 2f;

    private RefreshListener mRefreshListener;
    private OnScrollListener mOuterScrollListener;
    private ListAdapter mAdapter;
    /**
     * Any data change or invalidation re-evaluates whether the footer content should show.
     */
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

    private int mState = STATE_IDLE;
    private boolean mLoadingMore;

    /**
     * Top padding from the layout, kept so the pull height can be added on top of it and removed
     * again.
     */
    private int mBasePaddingTop;
    private int mPullHeight;        // 下拉头当前露出的高度
    private int mRefreshHeight;     // 超过这个高度松手就刷新，刷新时下拉头停在这个高度
    /**
     * -1 marks that no previous position is known yet.
     */
    private float mLastY = -1;
    private boolean mPulling;       // 当前这次触摸是否在拉下拉头

    private String mLastRefreshTime;
    private Paint mTitlePaint;
    private Paint mTimePaint;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
        // Read once here, so later top padding set by callers is replaced by base plus pull height
        // on the next setPullHeight.
        mBasePaddingTop = getPaddingTop();

        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setColor(0xFF666666);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimePaint.setColor(0xFF999999);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));

        // 脚布局：加载更多
        mFooterView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.refresh_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.refresh_footer_progress);
        mFooterText = (TextView) mFooterView.findViewById(R.id.refresh_footer_text);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // isSelectable false keeps the footer row from acting as a list item; taps reach
        // mFooterContent's own listener instead.
        addFooterView(mFooterView, null, false);
        updateFooter();

        // Goes to the parent directly because the override below only stores outside listeners.
        super.setOnScrollListener(this);
    }

    /**
     * 设置刷新和加载更多的监听
     */
    public void setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 刷新或加载更多结束：收起下拉头、脚布局恢复成“加载更多”。
     *
     * @param success 刷新是否成功，成功时记下最后刷新时间
     */
    public void onRefreshComplete(boolean success) {
        // Both flags are checked, so one call ends a refresh, a load or both.
        if (mLoadingMore) {
            mLoadingMore = false;
            updateFooter();
        }
        if (mState == STATE_REFRESHING) {
            if (success) {
                // Only a successful refresh updates the time shown in the header.
                mLastRefreshTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            }
            // mState is set first; had it stayed REFRESHING, setPullHeight would keep it and leave
            // the state unchanged.
            mState = STATE_IDLE;
            setPullHeight(0);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches from the old adapter so its later changes no longer touch this footer.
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
        // getCount includes the footer: with 10 items it is 11, so position 10, the footer, must
        // be visible. The pull checks keep an open header from triggering a load.
        if (scrollState == SCROLL_STATE_IDLE && !mPulling && mPullHeight == 0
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
                // If no earlier position is recorded, this move starts the count with zero delta.
                if (mLastY == -1) {
                    mLastY = y;
                }
                float dy = y - mLastY;
                mLastY = y;
                // Once a pull has begun it keeps control in both directions until the header is
                // pushed back to zero; no pull starts while refreshing.
                if (mState != STATE_REFRESHING && (mPulling || (dy > 0 && isAtTop()))) {
                    if (!mPulling) {
                        mPulling = true;
                        // 交给下拉头处理，列表自己的这次触摸作废（不会当成点击）
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: a 100px drag adds 50px of pull height.
                    setPullHeight((int) (mPullHeight + dy / PULL_RATIO));
                    if (mPullHeight > 0) {
                        return true;
                    }
                    // 推回去了，后面的移动还给列表滚动
                    mPulling = false;
                    // The synthetic down makes the list start a fresh gesture at the current
                    // point, so the remaining moves scroll it normally.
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
                    // Only a real up in RELEASE starts a refresh; a cancel or a short pull
                    // collapses the header, and a refreshing header is left open.
                    if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else if (mState != STATE_REFRESHING) {
                        setPullHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // ListView 重新布局时保持第一行原来的位置，下拉时让第一行跟着下拉头往下移
        if (mPullHeight > 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            // Example: top padding 150 and first row top 90 give delta 60, moving every row down
            // by 60 so the first row starts right under the header.
            int delta = getPaddingTop() - getChildAt(0).getTop();
            if (delta > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).offsetTopAndBottom(delta);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the header text over anything in the padding area.
        super.dispatchDraw(canvas);
        if (mPullHeight > 0) {
            drawHeader(canvas);
        }
    }

    /**
     * 下拉头：状态文字和最后刷新时间，随着下拉从上往下露出来
     */
    private void drawHeader(Canvas canvas) {
        int top = mBasePaddingTop;
        int bottom = top + mPullHeight;
        canvas.save();
        // Clipping to the exposed strip keeps the text inside it while the header is only partly
        // open.
        canvas.clipRect(0, top, getWidth(), bottom);
        String title;
        if (mState == STATE_REFRESHING) {
            title = "正在刷新...";
        } else if (mState == STATE_RELEASE) {
            title = "松开刷新";
        } else {
            title = "下拉刷新";
        }
        float cx = getWidth() / 2f;
        // 内容贴着下拉头的底部，高度是 mRefreshHeight
        float contentTop = bottom - mRefreshHeight;
        if (mLastRefreshTime != null) {
            float titleY = contentTop + mRefreshHeight * 0.45f;
            canvas.drawText(title, cx, titleY, mTitlePaint);
            canvas.drawText("最后刷新时间：" + mLastRefreshTime, cx,
                    titleY + mTimePaint.getTextSize() * 1.5f, mTimePaint);
        } else {
            // Without a time, the baseline is placed half a text size below the middle, which
            // roughly centres the title vertically.
            float titleY = contentTop + (mRefreshHeight + mTitlePaint.getTextSize()) / 2f;
            canvas.drawText(title, cx, titleY, mTitlePaint);
        }
        canvas.restore();
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        // An empty list counts as being at the top; otherwise the first row must not be scrolled
        // above the padding.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    private boolean hasItems() {
        // Counts only the caller's adapter, so the footer row is not included.
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    private void setPullHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // Caps the pull at three refresh heights, e.g. 540px when the refresh height is 180px.
        if (height > mRefreshHeight * 3) {
            height = mRefreshHeight * 3;
        }
        mPullHeight = height;
        // While refreshing the state is fixed, so resizing the header cannot turn it back into
        // PULL or RELEASE.
        if (mState != STATE_REFRESHING) {
            if (height >= mRefreshHeight) {
                mState = STATE_RELEASE;
            } else if (height > 0) {
                mState = STATE_PULL;
            } else {
                mState = STATE_IDLE;
            }
        }
        // Extra top padding pushes the rows down and frees the area that drawHeader paints.
        setPadding(getPaddingLeft(), mBasePaddingTop + height, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    private void startRefresh() {
        // Set before setPullHeight so the height change keeps REFRESHING; the header then stays
        // open at mRefreshHeight.
        mState = STATE_REFRESHING;
        setPullHeight(mRefreshHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores repeats while a load runs, loads during a refresh, and an empty list.
        if (mLoadingMore || mState == STATE_REFRESHING || !hasItems()) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    /**
     * 列表有数据时才显示“加载更多”，加载中显示进度
     */
    private void updateFooter() {
        // Guards calls that come before init has inflated the footer.
        if (mFooterContent == null) {
            return;
        }
        // Only the inner content is hidden; the footer row itself stays in the list.
        mFooterContent.setVisibility(hasItems() ? VISIBLE : GONE);
        if (mLoadingMore) {
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(GONE);
            mFooterText.setText("点击加载更多");
        }
    }
}
