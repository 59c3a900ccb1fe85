/*
 * Adapts a list of items of type T to a RecyclerView, with an optional header view before the
 * items and an optional footer view after them. getItemCount, getItemViewType and getRealPosition
 * together map adapter positions onto list indices, so only item rows reach the abstract
 * bindConvert that subclasses implement. A scroll listener registered in the constructor keeps the
 * isIdle flag in step with the scroll state, and that flag is passed into each bind. The header
 * and footer are read on every count and type lookup, so changing them after the adapter is
 * attached needs a data-set change notice.
 */
package com.tech.muipro.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final String TAG = "BaseRecyclerAdapter--->";

    /**
     * Only a store for the last value computed by getItemCount; nothing else reads it.
     */
    private int totalList;

    /**
     * Held by reference; a null list gives zero rows, header and footer included.
     */
    private List<T> lists;

    private Context cxt;

    private int itemLayoutId;

    private View headerView;

    private View footerView;

    //定义三种item布局
    private static final int TYPE_HEAD = 0;

    private static final int TYPE_ITEM = 1;

    private static final int TYPE_FOOT = 2;

    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Starts true, so rows bound before any scroll event are told the list is idle.
     */
    private boolean isIdle = true;

    /**
     * Takes its Context from the given RecyclerView and registers the scroll listener there, but
     * does not set itself as that view's adapter.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> lists, int itemLayoutId) {
        this.lists = lists;
        this.itemLayoutId = itemLayoutId;
        cxt = recyclerView.getContext();
        // Each return to idle rebinds every row, so bindConvert runs again with isIdle true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, whether dragging or settling, clears the flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isIdle = true;
                } else {
                    isIdle = false;
                }
                if (isIdle) {
                    notifyDataSetChanged();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void setonItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;
        if (viewType == TYPE_HEAD && headerView != null) {
            holder = new RecyclerViewHolder(headerView);
        } else if (viewType == TYPE_FOOT && footerView != null) {
            holder = new RecyclerViewHolder(footerView);
        } else {
            // Inflated with attachToRoot false so the parent supplies layout params while the
            // RecyclerView adds the row itself; this branch also covers TYPE_HEAD or TYPE_FOOT if
            // the matching view is null.
            View view = LayoutInflater.from(cxt).inflate(itemLayoutId, parent, false);
            holder = new RecyclerViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Header and footer rows are skipped, so they keep whatever content their views already
        // hold.
        if (getItemViewType(position) == TYPE_ITEM) {
            int p = getRealPosition(position);
            bindConvert(holder, p, lists.get(p), isIdle);
            // Called on every bind of an item row, not on a tap, with the holder and the list
            // index.
            if (onItemViewClickListener != null) {
                onItemViewClickListener.onItemViewClick(holder, p);
            }
        }
    }

    private int getRealPosition(int position) {
        // With a header, adapter position 3 maps to list index 2; without one the position is used
        // unchanged.
        return headerView != null ? position - 1 : position;
    }

    /**
     * Receives the list index, the item at that index and the current idle flag; it runs only for
     * item rows.
     */
    public abstract void bindConvert(RecyclerViewHolder holder, int position, T t, boolean isIdle);

    @Override
    public int getItemCount() {
        if (lists == null) {
            return 0;
        } else {
            // Each present extra view adds one row; e.g. 3 items with both header and footer give
            // 5, with only one of them give 4.
            if (headerView != null && footerView != null) {
                totalList = lists.size() + 2;
            } else if (headerView == null && footerView == null) {
                totalList = lists.size();
            } else {
                totalList = lists.size() + 1;
            }
            return totalList;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int p = position;
        // Header wins at position 0, footer at the last position, everything else is an item. E.g.
        // an empty list with only a footer has count 1, so position 0 fails the header test and 0
        // + 1 == 1 makes it TYPE_FOOT.
        return p == 0 && headerView != null ? TYPE_HEAD : p + 1 == getItemCount() && footerView != null ? TYPE_FOOT : TYPE_ITEM;

    }

    /**
     * 回调接口
     */
    public interface OnItemViewClickListener {
        /**
         * position is the list index after the header offset is removed, not the adapter position.
         */
        void onItemViewClick(RecyclerViewHolder viewHolder, int position);
    }
}
