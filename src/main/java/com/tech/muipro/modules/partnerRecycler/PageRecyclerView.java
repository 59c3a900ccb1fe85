/*
 * Builds a horizontally paged grid on RecyclerView: the private layout manager places item i on
 * page i / (rows * columns) and scrolls by moving one pixel offset, while the scroll listener and
 * the fling override snap that offset to whole page widths. A drag records its starting page; a
 * fling then moves at most one page from it, and reaching idle snaps to the nearest page. Rows,
 * columns and margin live in the outer view and the layout manager reads them on each layout, so
 * the setters only store values and request layout. Callers attach a PageAdapter, which forwards
 * view creation and binding to their CallBack.
 */
package com.tech.muipro.modules.partnerRecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 横向分页的网格：每页 rows 行 columns 列，条目在页内按行从左到右排列，左右滑动一次翻一页，
 * 松手后停在最近的一页上。setPageSize 设置行列数，setPageMargin 设置每页左右的留白。
 * 条目的视图由 PageAdapter 交给调用方的 CallBack 创建和绑定，position 就是数据的下标。
 */
public class PageRecyclerView extends RecyclerView {

    /**
     * Both are kept at least 1 by setPageSize, so the per-page product used as a divisor is never
     * zero.
     */
    private int mRows = 1;
    private int mColumns = 1;
    /**
     * Gap on the left and right inside each page, in pixels; the cell width is the page width
     * minus twice this value, split by columns.
     */
    private int mPageMargin = 0;
    /** 这次拖动开始时所在的页 */
    private int mDragStartPage = 0;

    public PageRecyclerView(Context context) {
        super(context);
        init();
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // All positioning goes through PageLayoutManager; the outer computeHorizontalScrollOffset
        // calls used below read its offset through RecyclerView.
        setLayoutManager(new PageLayoutManager());
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Remembering the page at drag start gives fling a fixed base, so one swipe moves
                // at most one page even after dragging past half a page.
                if (newState == SCROLL_STATE_DRAGGING) {
                    mDragStartPage = getCurrentPage();
                } else if (newState == SCROLL_STATE_IDLE) {
                    scrollToPage(getCurrentPage());
                }
            }
        });
    }

    /**
     * 每页的行数和列数
     */
    public void setPageSize(int rows, int columns) {
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        // The layout manager reads mRows and mColumns directly, so a new layout pass is what
        // applies them.
        requestLayout();
    }

    /**
     * 每页左右两边的留白（像素）
     */
    public void setPageMargin(int pageMargin) {
        mPageMargin = Math.max(0, pageMargin);
        requestLayout();
    }

    /**
     * Width of one page, the view's width inside its horizontal padding; the layout manager also
     * reports this as the scroll extent.
     */
    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageCount() {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        int perPage = mRows * mColumns;
        // Ceiling division: 7 items with 2 rows and 3 columns give (7 + 5) / 6 = 2 pages; no
        // adapter or no items give 0.
        return (count + perPage - 1) / perPage;
    }

    /**
     * 离当前滚动位置最近的页
     */
    public int getCurrentPage() {
        int pageWidth = getPageWidth();
        if (pageWidth <= 0) {
            return 0;
        }
        // Rounds the offset measured in page widths, e.g. offset 450 with a 300 px page gives
        // round(1.5) = 2; a zero width before the first layout returns 0 instead of dividing by
        // zero.
        return Math.round((float) computeHorizontalScrollOffset() / pageWidth);
    }

    private void scrollToPage(int page) {
        int pageWidth = getPageWidth();
        // Clamps to the last page; with no pages the min gives -1 and the max then lifts it to 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // Distance from the current offset to the page start, e.g. page 2 with 300 px pages from
        // offset 450 gives dx 150.
        int dx = page * pageWidth - computeHorizontalScrollOffset();
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        }
    }

    /**
     * 快速滑动时只翻到相邻的一页
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Positive velocity goes toward later pages; the target counts from the drag start page
        // rather than the current one, and scrollToPage clamps it to the valid range.
        if (velocityX > 0) {
            scrollToPage(mDragStartPage + 1);
        } else if (velocityX < 0) {
            scrollToPage(mDragStartPage - 1);
        } else {
            scrollToPage(getCurrentPage());
        }
        // Returning true reports the fling as handled, so RecyclerView does not run its own fling.
        return true;
    }

    /**
     * 条目视图的创建和绑定，由使用方实现
     */
    public interface CallBack {
        ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(ViewHolder holder, int position);
    }

    /**
     * 分页网格的适配器：条目数就是数据条数
     */
    public class PageAdapter extends Adapter<ViewHolder> {

        /**
         * Only its size is read here, as the item count; the list itself is not passed to the
         * CallBack.
         */
        private final List<?> dataList;
        private final CallBack callBack;

        public PageAdapter(List<?> dataList, CallBack callBack) {
            this.dataList = dataList;
            this.callBack = callBack;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callBack.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            callBack.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * 把条目按页排开：第 p 页在横向 p 个页宽处，页内按格子从左到右、从上到下排列
     */
    private class PageLayoutManager extends LayoutManager {

        /**
         * Scroll position in pixels from the start of page 0; every child is laid out with this
         * subtracted, and it is kept between 0 and (pageCount - 1) * pageWidth.
         */
        private int mOffsetX = 0;

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        private int getCellWidth(int pageWidth) {
            // Example: page width 1000, margin 20 and 3 columns give (1000 - 40) / 3 = 320 px; the
            // max keeps it from going negative when the margins exceed the width.
            return Math.max(0, (pageWidth - 2 * mPageMargin) / mColumns);
        }

        /** 实际占用的行数：条目不满一页时少于 mRows */
        private int getShownRows(int itemCount) {
            // Rows the first page needs: 5 items in 3 columns need (5 + 2) / 3 = 2 rows, capped at
            // mRows and raised to 1 when there are no items.
            int rows = (itemCount + mColumns - 1) / mColumns;
            return Math.max(1, Math.min(mRows, rows));
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = View.MeasureSpec.getSize(heightSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int itemCount = state.getItemCount();
            // An exact height spec is used as is; any other mode derives the height from the
            // content.
            if (heightMode != View.MeasureSpec.EXACTLY) {
                int wanted = getPaddingTop() + getPaddingBottom();
                if (itemCount > 0) {
                    // 以第一个条目的高度作为格子高度
                    View first = recycler.getViewForPosition(0);
                    int cellWidth = getCellWidth(width - getPaddingLeft() - getPaddingRight());
                    // The first item is measured at the real cell width with unbounded height so
                    // wrapped content gives its true height, then recycled so layout can reuse it.
                    first.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // E.g. a 120 px first item with 2 shown rows adds 240 px to the vertical
                    // padding.
                    wanted += first.getMeasuredHeight() * getShownRows(itemCount);
                    recycler.recycleView(first);
                }
                // AT_MOST caps the wanted height at the parent's limit; UNSPECIFIED takes it
                // whole.
                height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            int itemCount = getItemCount();
            // With no items all children are dropped and the offset reset, so a later refill
            // starts on page 0.
            if (itemCount == 0) {
                removeAndRecycleAllViews(recycler);
                mOffsetX = 0;
                return;
            }
            // Current children go to scrap so getViewForPosition can hand them back for the same
            // positions instead of creating new ones.
            detachAndScrapAttachedViews(recycler);
            int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int pageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int perPage = mRows * mColumns;
            int pageCount = (itemCount + perPage - 1) / perPage;
            // Re-clamps the offset in case items were removed or the width changed and fewer pages
            // remain.
            mOffsetX = Math.max(0, Math.min(mOffsetX, (pageCount - 1) * pageWidth));
            int cellWidth = getCellWidth(pageWidth);
            // Divides by the rows actually shown, matching how onMeasure sized the height.
            int cellHeight = pageHeight / getShownRows(itemCount);
            // Every item is attached and laid out, including those on pages off screen, so
            // scrolling only shifts existing children and never adds views.
            for (int i = 0; i < itemCount; i++) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
                int page = i / perPage;
                int index = i % perPage;
                int row = index / mColumns;
                int column = index % mColumns;
                // Example with 6 per page, 3 columns, page width 1000, margin 20 and cell 320:
                // item 8 is page 1, index 2, row 0, column 2, so left = padding + 1000 + 20 + 640
                // - offset.
                int left = getPaddingLeft() + page * pageWidth + mPageMargin + column * cellWidth - mOffsetX;
                int top = getPaddingTop() + row * cellHeight;
                layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int perPage = mRows * mColumns;
            int pageCount = (getItemCount() + perPage - 1) / perPage;
            int maxOffset = Math.max(0, (pageCount - 1) * pageWidth);
            // Clamps to the scrollable range; e.g. offset 900, max 1000 and dx 300 give a new
            // offset of 1000 and consume only 100.
            int newOffset = Math.max(0, Math.min(mOffsetX + dx, maxOffset));
            int consumed = newOffset - mOffsetX;
            mOffsetX = newOffset;
            // Children move opposite to the scroll; returning less than dx lets RecyclerView tell
            // that the edge was reached.
            offsetChildrenHorizontal(-consumed);
            return consumed;
        }

        @Override
        public int computeHorizontalScrollOffset(State state) {
            return mOffsetX;
        }

        @Override
        public int computeHorizontalScrollExtent(State state) {
            return getWidth() - getPaddingLeft() - getPaddingRight();
        }

        @Override
        public int computeHorizontalScrollRange(State state) {
            int perPage = mRows * mColumns;
            int pageCount = (getItemCount() + perPage - 1) / perPage;
            // Range is whole pages, so offset plus extent equals the range exactly when the last
            // page is shown.
            return pageCount * (getWidth() - getPaddingLeft() - getPaddingRight());
        }
    }
}
