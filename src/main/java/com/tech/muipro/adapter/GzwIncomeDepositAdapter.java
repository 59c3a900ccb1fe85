/*
 * Binds withdrawal records to list rows that show a signed amount in yuan and a time, and opens
 * the withdrawal details screen for a record when its row is tapped. Each record is a map with
 * money, time and id entries. getView reuses recycled rows through a holder kept as the row tag.
 * It also stores the row position on the clickable layout so the click listener can look up the
 * record that row currently shows.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.GzwDepositDetailsActivity;

import java.util.List;
import java.util.Map;

//	收入提现列表适配器
public class GzwIncomeDepositAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in, not copied, and read by index on every bind and click, so
	 * the list must stay in step with what the ListView is shown.
	 */
	private List<Map<String, Object>> data;
	private Context context;
	private Handler handler = new Handler();
	
	public GzwIncomeDepositAdapter(Context context ,List<Map<String, Object>> data) {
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
		// A null convertView means there is no recycled row: inflate once and cache the child
		// views in a holder so later binds skip findViewById.
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.gzw_income_deposit_item, null);
			vh.income_deposit_all = (RelativeLayout) convertView.findViewById(R.id.income_deposit_all);
			vh.income_deposit_time = (TextView) convertView.findViewById(R.id.income_deposit_time);
			vh.income_deposit_money = (TextView) convertView.findViewById(R.id.income_deposit_money);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		// For example, money 50 is shown as "+50元"; a missing money or time key makes toString
		// throw.
		vh.income_deposit_money.setText("+"+data.get(position).get("money").toString()+"元");
		vh.income_deposit_time.setText(data.get(position).get("time").toString());
		vh.income_deposit_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position stored on the tag at bind time rather than the captured one,
				// so a recycled row opens the record it now displays.
				int position = Integer.parseInt(v.getTag().toString());
				String bankAccountId = data.get(position).get("id").toString();
				//前往提现详情
				Intent intent = new Intent(context, GzwDepositDetailsActivity.class);
				intent.putExtra("bankAccountId", bankAccountId);
				intent.putExtra("title", "提现详情");
				context.startActivity(intent);
			}
		});
		// Must be set on every bind, reused rows included, because the click handler parses it
		// back into the list index.
		vh.income_deposit_all.setTag(position);
		return convertView;
	}
	

	class ViewHodler {
		RelativeLayout income_deposit_all;
		TextView income_deposit_time;
		TextView income_deposit_money;
	}

}
