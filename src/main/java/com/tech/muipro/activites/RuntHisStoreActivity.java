/*
 * Loads a shop list from the server on a background thread and shows it in a list that grows as
 * the user scrolls. The full response is kept in mData, and adapterData holds the rows the adapter
 * shows: the first 20 after loading, then up to 10 more each time scrolling stops on the last row.
 * mHandler runs the results back on the main thread. It hides the progress dialog, then either
 * refreshes the list or closes the screen with the server's message. Each row shows a portrait, a
 * name and a button that opens one of two screens, chosen by the row's shop_url.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuntHisStoreActivity extends BaseActivity{

	/**
	 * Rows the adapter shows, always a leading slice of mData, copied over in order; getCount and
	 * getItem read only this list.
	 */
	private List<Map<String, Object>> adapterData=new ArrayList<Map<String,Object>>();
	/**
	 * Every shop map from the last successful response, replaced as a whole when a response
	 * arrives.
	 */
	private List<Map<String, Object>> mData=new ArrayList<Map<String,Object>>();
	private ListView listStore;
	private MyAdapter mAdapter;
	/**
	 * Keys of a row's portrait_img map; getView joins their values as url, then filename, then ext
	 * to form the image address.
	 */
	private String RESULT_FILE_NAME="filename";
	private String RESULT_FILE_URL="url";
	private String RESULT_FILE_EXT="ext";
	private final int FAILED_VIEW=101;
	private final int SUCCESS_VIEW=102;
	
	/**
	 * Hides the progress dialog before handling any message, so both outcomes end the loading
	 * state.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case FAILED_VIEW:
				finish();
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			case SUCCESS_VIEW:
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.runt_his_store_layout);
		listStore=(ListView) findViewById(R.id.list_store);
		mAdapter=new MyAdapter(mContext);
		listStore.setAdapter(mAdapter);
		setTitleBar(TITLE_NORMAL);
		
		listStore.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// Rows are appended only when scrolling has stopped and the last loaded row is
					// on screen.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// load up to 10 more rows
						int num10=0;
						// Worked example with 45 shops: at 20 shown, 45 > 30 gives 10; at 40
						// shown, 45 > 50 fails and 45 - 40 gives 5; once all 45 are shown the
						// count is 0 and nothing is added.
						if (mData.size()>adapterData.size()+10) {
							num10=10;
						}else {
							num10=mData.size()-adapterData.size();
						}
						for (int i = 0; i < num10; i++) {
							// adapterData.size() grows by one each pass, so each iteration appends
							// the next unshown mData entry.
							adapterData.add(mData.get(adapterData.size()));
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Without a network no request is sent, and the list stays empty.
		if(NetWorkUtils.isNetWork(mContext)){
			showProgressDialog(RuntHisStoreActivity.this.getResources().getString(R.string.uploading_data));
			new Thread(){
				@Override
				public void run() {
					
					Map<String, String> param=new HashMap<String, String>();
					param.put("token", token);
					param.put("type", "0");
					Map<String, Object> result=RuntHTTPApi.toReApi("g=AppInterface&m=otherShop&a=allItemList", param);
					if(result!=null&&!result.isEmpty()){
						// Only a result value of "1" counts as success; any other value shows the
						// response's msg and closes the screen.
						if(result.get("result").toString().equals("1")){
							Message mes=new Message();
							mes.what=SUCCESS_VIEW;
							Object obj1=result.get("data");
							if(obj1 instanceof Map<?, ?>){
								Map<String, Object> map=(Map<String, Object>) obj1;
								// The shop maps under data.shopList become mData in the order the
								// map's keySet gives.
								map=(Map<String, Object>) map.get("shopList");
								mData=new ArrayList<Map<String,Object>>();
								for (String key : map.keySet()) {
									mData.add((Map<String, Object>) map.get(key));
								}
								// The adapter's rows change on the main thread, where the list reads them.
								CommonUtil.runOnUIThread(new Runnable() {
								@Override
								public void run() {
								adapterData.clear();
								int num1=0;
								// Example: 35 shops load 20 rows, and 7 shops load all 7.
								if(mData.size()>20){
									num1=20;
								}else{
									num1=mData.size();
								}
								//默认加载20行数据
								for (int i = 0; i < num1; i++) {
									adapterData.add(mData.get(i));
								}
								}
								});
							}
							// Sent whether or not data was a map; when it is not, the list
							// refreshes with the rows it already had.
							mHandler.sendMessage(mes);
						}else{
							Message mes=new Message();
							mes.what=FAILED_VIEW;
							mes.obj=result.get("msg").toString();
							mHandler.sendMessage(mes);
						}
					}else{
						Message mes=new Message();
						// A null or empty result goes to the base class's mBaseHandler with a
						// network error text, not to mHandler.
						mes.what=HIDE_PROGRESS;
						mes.obj=RuntHisStoreActivity.this.getResources().getString(R.string.network_error);
						mBaseHandler.sendMessage(mes);
					}
					
				}
			}.start();
		}
	}
	
	/**
	 * Reads adapterData directly, so the list only redraws after notifyDataSetChanged follows a
	 * change to it.
	 */
	class MyAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		
		MyAdapter(Context context){
			this.mInflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// The row layout is inflated once per recycled view; later binds reuse the ViewHolder
			// kept in its tag.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.runt_item_store, null);
				viewHolder=new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			Map<String, Object> imgMap=(Map<String, Object>) adapterData.get(position).get("portrait_img");
			// Both branches reset the image view, because a recycled row may still show an earlier
			// row's portrait.
			if(imgMap.get(RESULT_FILE_NAME).toString().indexOf("default_portrait")==-1){
			String imgUrl="http://shop.example/"+imgMap.get(RESULT_FILE_URL).toString()+imgMap.get(RESULT_FILE_NAME).toString()+imgMap.get(RESULT_FILE_EXT).toString();
			viewHolder.imgHead.setBackground(null);
			mImageLoader.getBitmap(mContext, viewHolder.imgHead, null, imgUrl, 0, false, true);
			}else{
				viewHolder.imgHead.setImageBitmap(null);
				viewHolder.imgHead.setBackground(getResources().getDrawable(R.drawable.bg_photo_newmadia));
			}
			System.out.println(adapterData.get(position).toString());
			String name=adapterData.get(position).get("shop_name").toString();
			// An empty name, or one equal to the text "null", shows placeholder text instead.
			if(name.equals("null")||name.equals("")){
				viewHolder.txtName.setText("未提交名称");
			}else{
				viewHolder.txtName.setText(name);
			}
			viewHolder.btnEnter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row index comes from the button's tag, which is set again each time the
					// row is bound.
					int potion=(Integer) v.getTag();
					String url=adapterData.get(potion).get("shop_url").toString();
					Intent intent=new Intent();
					// An empty shop_url opens RuntBuildingActivity and any other value opens
					// OrderDetailActivity; both receive the row's inform value as title.
					if(url.equals("")){
						intent.setClass(mContext, RuntBuildingActivity.class);
					}else{
						intent.setClass(mContext, OrderDetailActivity.class);
					}
					intent.putExtra("title", adapterData.get(potion).get("inform").toString());
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
			viewHolder.btnEnter.setTag(position);
			return convertView;
		}
	}
	
	/**
	 * Holds one row's three child views, looked up once when the row view is inflated.
	 */
	class ViewHolder{
		ImageView imgHead;
		TextView txtName;
		Button btnEnter;
		public ViewHolder(View view){
			imgHead=(ImageView) view.findViewById(R.id.img_head);
			txtName=(TextView) view.findViewById(R.id.txt_store_name);
			btnEnter=(Button) view.findViewById(R.id.btn_enter_store);
		}
	}
}
