/*
 * Lists percentage choices, one row per map, showing the "bili" value with a % suffix. The row
 * whose index equals the public field selected is highlighted, so the caller sets selected and the
 * list must redraw for the highlight to move. A holder kept in each row's tag avoids repeated
 * findViewById on recycled rows.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.muipro.R;

import java.util.List;
import java.util.Map;

//	分成比例列表适配器（GzwPercentDialog）
public class GzwBiliAdapter extends BaseAdapter {

	/** 每行一个比例，键 "bili" */
	private List<Map<String, Object>> data;
	private Context context;

	/** 选中的行，-1 表示没有选中；选中的行高亮显示 */
	public int selected = -1;

	public GzwBiliAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.gzw_bili_item, parent, false);
			vh.bili_item = (TextView) convertView.findViewById(R.id.bili_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		// Each row must hold a non-null "bili" value; a value of 30 shows as 30%.
		vh.bili_item.setText(data.get(position).get("bili").toString() + "%");
		// Both branches set text and background colours, because a recycled row may still carry
		// the previous highlight.
		if (position == selected) {
			vh.bili_item.setTextColor(Color.WHITE);
			vh.bili_item.setBackgroundColor(Color.parseColor("#FF6A00"));
		} else {
			vh.bili_item.setTextColor(Color.parseColor("#333333"));
			vh.bili_item.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	class ViewHodler {
		TextView bili_item;
	}
}
