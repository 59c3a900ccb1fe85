/*
 * Backs one ListView column of area entries: getView inflates or reuses a row, writes the area
 * name and picks the row background from the selected position and two resource ids. The dialog
 * sets the selected position on clicks and swaps lists with setData. Every setter except setData
 * calls notifyDataSetChanged itself, so the column redraws at once; after setData the caller must
 * notify.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.muipro.R;

import java.util.List;

/**
 * 省、市、区三级选择里一列地区的适配器（这一个用于省份列）：每行显示 area_name，
 * getItem 返回这一行的地区对象。选中的一行用选中背景，其余用普通背景；可以关掉行间分隔线。
 */
public class JSLMenuLocationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard type lets the city and district subclasses pass their own DataBean lists; rows
     * are read only through the base type.
     */
    private List<? extends JSLLocationBean.DataBean> mData;
    /** 选中行的位置，-1 表示没有选中 */
    private int mSelectedPos = -1;
    /**
     * Zero means unset; a selected row then falls back to the normal background instead.
     */
    private int mSelectedBackgroundResource;
    /**
     * Zero means unset; rows then get a transparent background rather than a resource.
     */
    private int mNormalBackgroundResource;
    private boolean mHasDivider = true;

    public JSLMenuLocationAdapter(Context context, List<? extends JSLLocationBean.DataBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * 换成另一组地区（调用方随后 notifyDataSetChanged）
     */
    public void setData(List<? extends JSLLocationBean.DataBean> data) {
        mData = data;
    }

    /**
     * 选中第 pos 行（-1 取消选中）并刷新
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * 选中行的背景（drawable 或 color 资源）
     */
    public void setSelectedBackgroundResource(int resId) {
        mSelectedBackgroundResource = resId;
        notifyDataSetChanged();
    }

    /**
     * 未选中行的背景（drawable 或 color 资源）
     */
    public void setNormalBackgroundResource(int resId) {
        mNormalBackgroundResource = resId;
        notifyDataSetChanged();
    }

    /**
     * 是否在每行下面画分隔线
     */
    public void setHasDivider(boolean hasDivider) {
        mHasDivider = hasDivider;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public JSLLocationBean.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the entries only carry string ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.a_item_menu_location, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_menu_name);
            holder.vDivider = convertView.findViewById(R.id.v_menu_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSLLocationBean.DataBean item = getItem(position);
        holder.tvName.setText(item.getArea_name());
        holder.vDivider.setVisibility(mHasDivider ? View.VISIBLE : View.GONE);
        // Example: with mSelectedPos 2 and both resources set, row 2 gets the selected background
        // and rows 0, 1 and 3 get the normal one; if no selected resource is set, row 2 also gets
        // the normal one.
        int background = (position == mSelectedPos && mSelectedBackgroundResource != 0)
                ? mSelectedBackgroundResource : mNormalBackgroundResource;
        // The background is set on every call because a recycled row keeps the previous row's
        // background; clearing it to transparent stops a selected look from carrying over to
        // another row.
        if (background != 0) {
            convertView.setBackgroundResource(background);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        View vDivider;
    }
}
