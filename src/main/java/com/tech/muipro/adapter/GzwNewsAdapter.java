/*
 * Shows one row per message with the record's text, and opens RuntBuildingActivity titled 消息详情
 * when a row is tapped. Rows are recycled through a holder kept as the row tag, and each row's
 * position is stored on its clickable layout.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.RuntBuildingActivity;

import java.util.List;
import java.util.Map;

//	消息列表适配器
public class GzwNewsAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private Context context;
	
	public GzwNewsAdapter(Context context ,List<Map<String, Object>> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
		// No recycled row: inflate the item layout and cache the text view and layout in a holder
		// for later binds.
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.gzw_news_item, null);
			vh.tv1 = (TextView) convertView.findViewById(R.id.news_tv);
				
			vh.news_layout = (RelativeLayout) convertView.findViewById(R.id.news_layout);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		
		vh.news_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//前往消息详情
				Integer.parseInt(v.getTag().toString());
				// The intent carries only a title, so every row opens the same screen whatever its
				// position.
				Intent intent = new Intent(context, RuntBuildingActivity.class);
				intent.putExtra("title", "消息详情");
				context.startActivity(intent);
			}
		});
		// Set on every bind so a reused row's tag holds the position it now displays.
		vh.news_layout.setTag(position);
		
		// Each record must have a text key; a missing one makes toString throw.
		vh.tv1.setText(data.get(position).get("text").toString());
		
		
		return convertView;
	}
	

	class ViewHodler{
		TextView tv1;
		RelativeLayout news_layout;
	}

}
