/*
 * Binds income and expense records to rows that show an item image, order number, item name,
 * amount, a refund or income label and a formatted creation time. Each record is a map keyed by
 * field names such as itemPortrait, busi_type and createTime. getView reuses rows through a holder
 * kept as the row tag and loads images with xUtils BitmapUtils. Tapping a row picks a details
 * screen from busi_type and inOutType and passes it a record id, reading the row index from the
 * position stored on the tag at bind time.
 */
package com.tech.muipro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tech.muipro.R;
import com.tech.muipro.activites.GzwDepositDetailsActivity;
import com.tech.muipro.activites.IncomeRecordDetailsActivity;
import com.tech.muipro.activites.IncomeZhanzhuanDetailsActivity;
import com.tech.muipro.tool.ImageLoader;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.LogUtilsxp;

import java.util.List;
import java.util.Map;

//	收入记录列表适配器
public class GzwIncomeRecordAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private Context context;
	private Handler handler = new Handler();
	
	public GzwIncomeRecordAdapter(Context context ,List<Map<String, Object>> data) {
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
		// With no recycled row, inflate the item layout and cache its seven child views in a
		// holder so later binds reuse them.
		if (convertView == null) {
			vh = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.gzw_income_record_item, null);
			vh.income_details_all = (RelativeLayout) convertView.findViewById(R.id.income_details_all);
			vh.income_record_img = (ImageView) convertView.findViewById(R.id.income_record_img);
			vh.income_record_name = (TextView) convertView.findViewById(R.id.income_record_name);
			vh.income_record_money = (TextView) convertView.findViewById(R.id.income_record_money);
			vh.income_record_time = (TextView) convertView.findViewById(R.id.income_record_time);
			vh.income_record_status = (TextView) convertView.findViewById(R.id.income_record_status);
			vh.income_record_id = (TextView) convertView.findViewById(R.id.order_id);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		//商品图片
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		String url = data.get(position).get("itemPortrait").toString();
		// The image view is tagged with its URL so findViewWithTag below finds this exact view;
		// the default cover is set first so a recycled row does not keep the previous record's
		// picture.
		vh.income_record_img.setTag(url);
		vh.income_record_img.setImageResource(R.drawable.defaultcovers);
		// An empty URL skips loading and leaves the default cover in place.
		if(url != null && ! url.equals("")){
			ImageView goods_img = (ImageView) convertView.findViewWithTag(url);
			new ImageLoader();
			if(goods_img != null){
				bitmapUtils.display(goods_img, url);
			}
		}else{
			vh.income_record_img.setImageResource(R.drawable.defaultcovers);
		}
		
		//商品订单号
		String order_id = data.get(position).get("order_id").toString();
		// Records whose order_id is the literal 展赚 show a blank order number.
		if(order_id.equals("展赚")){
			vh.income_record_id.setText("");
		}else{
			vh.income_record_id.setText(order_id);
		}
		//商品名称
		String itemName = data.get(position).get("itemName").toString();
		// The text "null" stands for a missing item name, and the row is then labelled 展赚.
		if(itemName.equals("null")){
			vh.income_record_name.setText("展赚");
		}else{
			vh.income_record_name.setText(itemName);
		}
		//商品钱数
		vh.income_record_money.setText("￥"+data.get(position).get("money").toString());
		//商品状态
		if(data.get(position).get("busi_type").equals("3")){
			vh.income_record_status.setText("退款");
		}else{
			vh.income_record_status.setText("收入");
		}
		
		String s = data.get(position).get("createTime").toString();
		String time = "";
		// createTime is parsed as a long and formatted as year-month-day hour:minute:second; if it
		// is not a number, the exception is swallowed and the time cell stays blank.
		try {
		     time = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",Long.parseLong(s));
		} catch (Exception e) {
		}
		vh.income_record_time.setText(time);
		vh.income_details_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//前往收入详情
				if(!data.get(position).get("busi_type").equals("4")){
					int position = Integer.parseInt(v.getTag().toString());
					String bankAccountId = data.get(position).get("record_id").toString();//id
					LogUtilsxp.e("收支记录id", bankAccountId);
					if(data.get(position).get("inOutType").toString().equals("提现")){
						Intent intent = new Intent(context, GzwDepositDetailsActivity.class);
						intent.putExtra("bankAccountId", bankAccountId);
						intent.putExtra("title", "提现详情");
						context.startActivity(intent);
					}else {
					Intent intent = new Intent(context, IncomeRecordDetailsActivity.class);
					intent.putExtra("bankAccountId", bankAccountId);
					intent.putExtra("title", "收入详情");
					context.startActivity(intent);
					}
				}else {
					int position = Integer.parseInt(v.getTag().toString());
					String bankAccountId = data.get(position).get("orderId").toString();//id
					Intent intent = new Intent(context, IncomeZhanzhuanDetailsActivity.class);
					intent.putExtra("bankAccountId", bankAccountId);
					intent.putExtra("title", "收入详情");
					context.startActivity(intent);
				}
				
			}
		});
		// Reset on every bind so the click handler above parses the index of the record this row
		// now shows.
		vh.income_details_all.setTag(position);
		return convertView;
	}
	

	class ViewHodler {
		RelativeLayout income_details_all;
		ImageView income_record_img;
		TextView income_record_id;
		TextView income_record_name;
		TextView income_record_money;
		TextView income_record_time;
		TextView income_record_status;
	}

}
