/*
 * Holds a menu's ordered icon resources and its listener and links them to a FilterMenuLayout. The
 * layout draws the buttons and calls the package-private dispatch methods on expand, collapse and
 * icon clicks. expand, collapse and toggle forward to the layout and do nothing while no layout is
 * attached. Instances come only from Builder, which copies the icons, sets the listener and then
 * attaches.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮的展开菜单：FilterMenuLayout 上的圆形按钮，点击后展开一列图标按钮，点图标回调并收起。
 * <pre>
 * new FilterMenu.Builder(context)
 *         .addItem(R.drawable.xxx)   // 按添加顺序，position 从 0 开始
 *         .attach(filterMenuLayout)
 *         .withListener(listener)
 *         .build();
 * </pre>
 */
public class FilterMenu {

    /**
     * 菜单的回调
     */
    public interface OnMenuChangeListener {
        /** 点了第 position 个图标（菜单随后收起） */
        void onMenuItemClick(View view, int position);

        /** 菜单收起 */
        void onMenuCollapse();

        /** 菜单展开 */
        void onMenuExpand();
    }

    /**
     * Index i of this list is the position reported to onMenuItemClick for the i-th button.
     */
    private final List<Integer> items;
    private FilterMenuLayout layout;
    private OnMenuChangeListener listener;

    private FilterMenu(List<Integer> items) {
        this.items = items;
    }

    /** 图标资源，按位置排列 */
    public List<Integer> getItems() {
        return items;
    }

    public OnMenuChangeListener getListener() {
        return listener;
    }

    public void setListener(OnMenuChangeListener listener) {
        this.listener = listener;
    }

    public FilterMenuLayout getLayout() {
        return layout;
    }

    /**
     * False while detached, so toggle then calls expand, which also does nothing.
     */
    public boolean isExpanded() {
        return layout != null && layout.isExpanded();
    }

    public void expand() {
        if (layout != null) {
            layout.expand();
        }
    }

    public void collapse() {
        if (layout != null) {
            layout.collapse();
        }
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    void attachTo(FilterMenuLayout layout) {
        this.layout = layout;
        // The layout builds its buttons from getItems at this point, so the item list must be
        // complete before attaching.
        if (layout != null) {
            layout.setMenu(this);
        }
    }

    /** FilterMenuLayout 展开、收起、点图标时调用 */
    void dispatchItemClick(View view, int position) {
        if (listener != null) {
            listener.onMenuItemClick(view, position);
        }
    }

    void dispatchExpand() {
        if (listener != null) {
            listener.onMenuExpand();
        }
    }

    void dispatchCollapse() {
        if (listener != null) {
            listener.onMenuCollapse();
        }
    }

    /**
     * 构建菜单
     */
    public static class Builder {

        private final Context context;
        private final List<Integer> items = new ArrayList<Integer>();
        private FilterMenuLayout layout;
        private OnMenuChangeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** 加一个图标按钮（drawable 资源） */
        public Builder addItem(int drawableRes) {
            items.add(drawableRes);
            return this;
        }

        /** 菜单显示在哪个 FilterMenuLayout 上 */
        public Builder attach(FilterMenuLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder withListener(OnMenuChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public FilterMenu build() {
            // The list is copied, so later addItem calls on this Builder do not change a built
            // menu. Building twice gives two menus, and the layout shows whichever was attached
            // last.
            FilterMenu menu = new FilterMenu(new ArrayList<Integer>(items));
            // The listener is set before attaching, so it is in place once the layout can dispatch
            // events.
            menu.setListener(listener);
            menu.attachTo(layout);
            return menu;
        }
    }
}
