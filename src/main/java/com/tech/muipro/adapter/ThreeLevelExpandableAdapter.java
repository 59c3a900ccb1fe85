/*
 * Builds a three-level expandable list by nesting. Each child row of the outer list is a
 * SecondLevelListView: an inner ExpandableListView with one group, a second-level item whose
 * children are the third level. Subclasses supply the outer groups and second-level counts as
 * usual, and the second- and third-level rows through the abstract methods. The set of expanded
 * second-level items is kept in the outer adapter, keyed by packed position, so an inner list
 * rebuilt or recycled by getChildView reopens as it was. Inner lists measure to their full height,
 * leaving all scrolling to the outer list.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * 三级可展开列表的适配器（如商品分类：一级、二级、三级）。
 * <p>
 * 外层 ExpandableListView 的分组是第一级，由子类照常实现 getGroupCount、getGroupView、
 * getChildrenCount 等；第一级展开后的每个子项是一个内层 ExpandableListView，
 * 它只有一个分组（第二级，由 getSecondLevleView 给出），展开后是第三级（getThreeLevleView）。
 * 点第三级的一项时调用构造时传入的 OnItemClickListener：
 * position 为第三级的位置，id 为 ExpandableListView.getPackedPositionForChild(第一级, 第二级)，
 * parent 为那个内层列表。
 */
public abstract class ThreeLevelExpandableAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final AdapterView.OnItemClickListener mOnItemClickListener;
    /** 已展开的第二级（packed position），内层列表重建后恢复展开 */
    private final Set<Long> mExpandedSecondLevel = new HashSet<Long>();

    public ThreeLevelExpandableAdapter(Context context, AdapterView.OnItemClickListener listener) {
        mContext = context;
        mOnItemClickListener = listener;
    }

    /**
     * 第二级 (firstLevelPosition, secondLevelPosition) 下第三级的个数
     */
    public abstract int getThreeLevelCount(int firstLevelPosition, int secondLevelPosition);

    /**
     * 第二级的一行
     */
    public abstract View getSecondLevleView(int firstLevelPosition, int secondLevelPosition,
                                            boolean isExpanded, View convertView, ViewGroup parent);

    /**
     * 第三级的一行
     */
    public abstract View getThreeLevleView(int firstLevelPosition, int secondLevelPosition,
                                           int threeLevelPosition, View convertView, ViewGroup parent);

    /**
     * 第三级的数据
     */
    public abstract Object getGrandChild(int firstLevelPosition, int secondLevelPosition,
                                         int threeLevelPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an inner list. bind then gives it the new
        // positions and a new adapter.
        SecondLevelListView listView;
        if (convertView instanceof SecondLevelListView) {
            listView = (SecondLevelListView) convertView;
        } else {
            listView = new SecondLevelListView(mContext);
        }
        listView.bind(groupPosition, childPosition);
        return listView;
    }

    /**
     * 第二级本身可以点（展开第三级）
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 一个第二级及其第三级：只有一个分组的内层列表，高度按内容撑开
     */
    private class SecondLevelListView extends ExpandableListView {

        private int firstLevel;
        private int secondLevel;

        SecondLevelListView(Context context) {
            super(context);
            setGroupIndicator(null);
            setDivider(null);
            setChildDivider(null);
            // 第三级相对上两级缩进
            int indent = (int) (20 * context.getResources().getDisplayMetrics().density);
            // Left padding of 20 dp, converted to pixels with the screen density; for example,
            // density 3 gives 60 px.
            setPadding(indent, 0, 0, 0);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnGroupExpandListener(new OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // firstLevel and secondLevel are read when the event fires, so they name the
                    // item currently bound to this recycled view, not the one it was built for.
                    mExpandedSecondLevel.add(getPackedPositionForChild(firstLevel, secondLevel));
                }
            });
            setOnGroupCollapseListener(new OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    mExpandedSecondLevel.remove(getPackedPositionForChild(firstLevel, secondLevel));
                }
            });
            setOnChildClickListener(new OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {
                    // The listener gets childPosition as position and the packed (first, second)
                    // position as id. For first 2 and second 5, id is getPackedPositionForChild(2,
                    // 5).
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(parent, v, childPosition,
                                getPackedPositionForChild(firstLevel, secondLevel));
                    }
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        void bind(int first, int second) {
            firstLevel = first;
            secondLevel = second;
            // A new adapter on each bind resets the inner list's expansion. The lines below
            // restore it from mExpandedSecondLevel, expanding group 0, the only group.
            setAdapter(new SecondLevelAdapter(first, second));
            if (mExpandedSecondLevel.contains(getPackedPositionForChild(first, second))) {
                expandGroup(0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 放在外层列表里时展开全部内容，不再自己滚动
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // AT_MOST with Integer.MAX_VALUE >> 2, which fits the size bits of a MeasureSpec, lets
            // the list measure every row, so the outer list lays out its full height.
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /**
     * 内层列表的适配器：一个分组（第二级），子项为第三级
     */
    private class SecondLevelAdapter extends BaseExpandableListAdapter {

        private final int firstLevel;
        private final int secondLevel;

        SecondLevelAdapter(int firstLevel, int secondLevel) {
            this.firstLevel = firstLevel;
            this.secondLevel = secondLevel;
        }

        @Override
        public int getGroupCount() {
            // Each inner list has exactly one group: the second-level item itself.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getThreeLevelCount(firstLevel, secondLevel);
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The group object is the outer adapter's child at (firstLevel, secondLevel).
            return ThreeLevelExpandableAdapter.this.getChild(firstLevel, secondLevel);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getGrandChild(firstLevel, secondLevel, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so they only identify rows within
            // the current data.
            return secondLevel;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            return getSecondLevleView(firstLevel, secondLevel, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            return getThreeLevleView(firstLevel, secondLevel, childPosition, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
