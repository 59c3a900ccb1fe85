package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.Order;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.testpic.RuntPhotoActivity;
import com.tech.muipro.tool.FileUtils;
import com.tech.muipro.tool.GlideUtils;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.tool.RuntImageLoader;
import com.tech.muipro.tool.RuntToolBitmap;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RuntHandleAfterActivity extends BaseActivity {
	public TextView left, middle, right ;
	public TextView product_name, product_color, product_cima, product_num ;
	public TextView product_price ;
	public TextView order_id, order_time, order_state ;
	public ImageView imgHead, fen ;
	private Order order ;
	private BitmapUtils bitmapUtils ;
	private RuntImageLoader imageLoader ;
	private RelativeLayout shape ;
	private Bundle bundle ;
	
	private LinearLayout linExpre, linOk, linBtns, linRefuse, linReceived ;
	private Button btnExpre, btnOk, btnRefuse, btnReceived ;
	
	private GridView mGrid ;
	private TextView txtPrice, txtReason, txtType ;
	private GridAdapter mAdapter ;
	
	private final int FILL_DATA = 303 ;
	private final int ACCEPT_AFTER = 101 ;//接受申请
	private final int AFFIRM_PROCUT = 102 ;//确认收货
	private final int DATA_CHAGED = 111 ;
	private final String KEY_ORDERID = "orderId" ;
	private String orderId = "";
	private Map<String, Object> afterData = null ;
	
	private final String ORDER_ID = "id" ;
	private final String ORDER_IMG = "shopPortrait" ;
	private final String ORDER_GOOD_NAME = "itemName" ;
	private final String ORDER_COLOR = "itemCatalog" ;
	private final String ORDER_SIZE = "orderSold" ;
	private final String ORDER_COUNT = "item_num" ;
	private final String ORDER_TYPE_NAME = "itemCatalog" ;
	private final String ORDER_ALLCOUNT = "item_num" ;
	private final String ORDER_PAY = "realPrice" ;
	private final String ORDER_EXPRESS = "orderState" ;
	private final String ORDER_STATE = "status" ;
	private final String ORDER_PRICE = "item_price" ;
	private final String ORDER_TIME = "time" ;
	private final String ORDER_STORE_NAME = "shopName" ;
	private final String AFTER_EXPRESS = "shopName" ;
	private String str = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runt_handle_after_layout);
		setTitleBar(TITLE_NORMAL) ;
		
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bundle = getIntent().getExtras() ;
		order = (Order) bundle.get("bundle") ;
		initComponent() ;
		
	}
	
	@Override
	protected void initComponent() {
		orderId = order.getId() ;
	
		
		imageLoader = new RuntImageLoader() ;
		imgHead = (ImageView) findViewById(R.id.product_img) ;
		fen  = (ImageView) findViewById(R.id.fen) ;
		
		left = (TextView) findViewById(R.id.left) ;
		middle = (TextView) findViewById(R.id.middle) ;
		right = (TextView) findViewById(R.id.right) ;
		left.setVisibility(View.GONE) ;
		middle.setVisibility(View.GONE) ;
		right.setVisibility(View.GONE) ;
		shape = (RelativeLayout) findViewById(R.id.shape) ;
		
		
		product_price = (TextView) findViewById(R.id.product_price) ;
		order_id = (TextView) findViewById(R.id.order_id) ;
		order_time = (TextView) findViewById(R.id.order_time) ;
		order_state = (TextView) findViewById(R.id.order_state) ;
		
		product_name = (TextView) findViewById(R.id.product_name) ;
		product_color = (TextView) findViewById(R.id.product_color) ;
		product_cima = (TextView) findViewById(R.id.product_cima) ;
		product_num = (TextView) findViewById(R.id.product_num) ;
		
		linBtns = (LinearLayout) findViewById(R.id.lin_btns) ;
		linOk = (LinearLayout) findViewById(R.id.lin_accept) ;
		linRefuse = (LinearLayout) findViewById(R.id.lin_refuse) ;
		linReceived = (LinearLayout) findViewById(R.id.lin_received) ;
		linExpre = (LinearLayout) findViewById(R.id.lin_view_expre) ;
		btnExpre = (Button)findViewById(R.id.btn_view_expre);
		btnOk = (Button) findViewById(R.id.btn_accept) ;
		btnRefuse = (Button) findViewById(R.id.btn_refuse) ;
		btnReceived = (Button)findViewById(R.id.btn_received);
		
		btnOk.setOnClickListener(this);
		btnReceived.setOnClickListener(this);
		btnExpre.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);
		
		shape.setVisibility(View.GONE) ;
		if(order.getItemName() != null){
			product_name.setText(order.getItemName()) ;
		}
		str = order.getItem_thumb() ;
		
		// load the thumbnail only if its path has a file extension after the host
		if(str != null && !str.toString().equals("") && 
			str.toString().lastIndexOf(".") > str.toString().lastIndexOf("img.shop.example")+"img.shop.example".length() ) {
			bitmapUtils.display(imgHead, str);
		} else {
			imgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defaultcovers));
		}	
		
		str = order.getStatus() ;
		if(str != null){
			order_state.setText(str.toString()) ;
		}
		str = order.getItem_price() ;
		if(str != null){
			product_price.setText("价格:￥"+str.toString()) ;
		}
		str = order.getOrder_type() ;
		if("1".equals(str) || "2".equals(str)){
			fen.setVisibility(View.GONE) ;
		} else {
			fen.setVisibility(View.VISIBLE) ;
		}
		
		str = order.getItemCatalog() ;
		if(str != null){
			product_color.setText("颜色分类："+str.toString()) ;
		} else {
			product_color.setText("颜色分类：无") ;
		}
		
		str = order.getItem_num() ;
		if(str != null){
			product_num.setText("数量："+str.toString()) ;
		}
		
		str = order.getOrdersn() ;
		if(str != null){
			order_id.setText("订单编号："+str.toString()) ;
		}
		str = order.getTime() ;
		if(str != null) {
			str = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss" , Long.parseLong(str.toString())) ;
			order_time.setText("下单时间："+str.toString()) ;
		}
		
		btnExpre = (Button)findViewById(R.id.btn_view_expre);
		btnOk = (Button) findViewById(R.id.btn_accept) ;
		btnRefuse = (Button) findViewById(R.id.btn_refuse) ;
		mGrid = (GridView)findViewById(R.id.grid_pic);
		txtPrice = (TextView)findViewById(R.id.txt_price);
		txtReason = (TextView)findViewById(R.id.txt_reason) ;
		txtType = (TextView)findViewById(R.id.txt_type);
		
		 mAdapter = new GridAdapter(mContext);
	     mGrid.setAdapter(mAdapter) ;
	     
	     mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(mContext,RuntPhotoActivity.class) ;
				intent.putExtra("ID" , position) ;
				intent.putExtra("isExpre", true) ;
				startActivity(intent) ;
			}
	     });
	     
	     if (NetWorkUtils.isNetWork(mContext)) {
				showProgressDialog(getResources().getString(R.string.loading_data));
				new Thread(){
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", token) ;
						params.put("orderId",orderId );
						Map<String, Object> result = RuntHTTPApi
								.toReApi(
										"g=AppInterface&m=Order&a=getAfterService",
										params);
						handleResult(result, FILL_DATA, null, mHandler);	
					};
				}.start();				
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_accept:
			if (NetWorkUtils.isNetWork(mContext)) {
				showProgressDialog(getResources().getString(R.string.loading_data));
				new Thread(){
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", token) ;
						params.put("orderId",orderId );
						params.put("dealResult", "1");
						Map<String, Object> result = RuntHTTPApi
								.toReApi(
										"g=AppInterface&m=Order&a=dealAfterService",
										params);
						handleResult(result, ACCEPT_AFTER, null, mHandler);	
					};
				}.start();				
		}
			break;
			
		case R.id.btn_refuse:
			if (NetWorkUtils.isNetWork(mContext)) {
				showProgressDialog(getResources().getString(R.string.loading_data));
				new Thread(){
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", token) ;
						params.put("orderId",orderId );
						params.put("dealResult", "2");
						Map<String, Object> result = RuntHTTPApi
								.toReApi(
										"g=AppInterface&m=Order&a=dealAfterService",
										params);
						handleResult(result, ACCEPT_AFTER, null, mHandler);	
					};
				}.start();				
		}
			break;
			
		case R.id.btn_received:
			//确认收货
			if (NetWorkUtils.isNetWork(mContext)) {
				showProgressDialog(getResources().getString(R.string.loading_data));
				new Thread(){
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", token) ;
						params.put("orderId",orderId );
						Map<String, Object> result = RuntHTTPApi
								.toReApi(
										"g=AppInterface&m=Order&a=receiveCancelCarriage",
										params);
						handleResult(result, ACCEPT_AFTER, null, mHandler);
					};
				}.start();				
		}
			
			break ;
			
		case R.id.btn_view_expre:
			Intent intent = new Intent(mContext, OrderDetailActivity.class);
			try {
				intent.putExtra("title", "物流详情");
				//获取物流信息
				if(afterData.get(AFTER_EXPRESS).toString().equals("")){
					intent.setClass(mContext, RuntBuildingActivity.class) ;
				}
				intent.putExtra("url", afterData.get(AFTER_EXPRESS).toString());
			} catch (Exception e) {
				e.printStackTrace();
				intent.setClass(mContext, RuntBuildingActivity.class) ;
			}
			startActivity(intent);
			break ;
		}
	}
	
	private void fillDataToView(final Map<String, Object> data){
		afterData = data ;
		
		txtPrice.setText(data.get("price").toString()) ;
		txtReason.setText(data.get("reason").toString()) ;
		
		String type = data.get("cancelType").toString() ;
		
		String cancel_status = data.get("cancel_status").toString() ;
		if(type.equals("1")){
			txtType.setText("退货加退款") ;
			int afterType = Integer.parseInt(data.get("dealResult").toString());
			switch (afterType) {
			case 0:
				linBtns.setVisibility(View.VISIBLE) ;
				linExpre.setVisibility(View.GONE) ;
				linReceived.setVisibility(View.GONE) ;
				break;
			
			case 1:
				linBtns.setVisibility(View.GONE) ;
				linReceived.setVisibility(View.GONE) ;
				break;
			case 2:
				linBtns.setVisibility(View.VISIBLE) ;
				linRefuse.setVisibility(View.GONE) ;
				linOk.setVisibility(View.GONE) ;
				break;
			case 3:
				linBtns.setVisibility(View.GONE) ;
				break;
			case 4:
				linBtns.setVisibility(View.GONE) ;
				break;

			default:
				break;
			}
		} else {
			txtType.setText("只退款") ;
			if(cancel_status.equals("0")){
				linBtns.setVisibility(View.VISIBLE) ;
				linExpre.setVisibility(View.GONE) ;
				linReceived.setVisibility(View.GONE) ;
			} else {
				linBtns.setVisibility(View.GONE) ;
			}			
		}
		
		showProgressDialog(getResources().getString(R.string.loading_data));
		new Thread(){
			public void run() {
				String str = data.get("image").toString() ;
				if(str.indexOf("[") > -1 && str.indexOf('"') >  0 ) {
					String[] strs = str.substring(str.indexOf("[")+1)
							.replaceAll("]", "").replaceAll("\"", "")
							.split("\\,");
					for (String st : strs) {
						System.out.println(st + " "+ st.replaceAll("\\\\", ""));
						
						Bitmap bitmap = GlideUtils.getBitmap4Uri(BaseActivity.mContext,  st.replaceAll("\\\\", ""));
						File f = FileUtils.saveImage2Native(BaseActivity.mContext,  bitmap);				
						RuntBimp.filsImgs.add(f) ;
						RuntBimp.bmp.add(bitmap) ;
						RuntBimp.drr.add(f.getPath());
						RuntBimp.max = RuntBimp.drr.size() ;
					}
				}	
				mHandler.sendEmptyMessage(DATA_CHAGED);
			}
		}.start() ;
		
	}

	 Handler mHandler = new Handler() {
		 public void handleMessage(android.os.Message msg) {
			 hideProgressDialog() ;
			 switch (msg.what) {
			case FILL_DATA:
				fillDataToView((Map<String, Object>) msg.obj);
				break;
				
			case ACCEPT_AFTER:
				finish();
				Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show() ;
				break;
				
			case DATA_CHAGED:
				if(RuntBimp.drr.size() == 0){
					mGrid.setVisibility(View.GONE) ;
				} else {
					mGrid.setVisibility(View.VISIBLE) ;
				}
				mAdapter.notifyDataSetChanged() ;
				break;
			default:
				break;
			}
		 };
	 };
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		RuntBimp.drr.clear();
		RuntBimp.bmp.clear() ;
		RuntBimp.filsImgs.clear() ;
		RuntBimp.max = 0 ;
	}
	
	
	
	@SuppressLint("HandlerLeak")
	class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;
		

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					mAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void update() {
			loading();
		}

		public int getCount() {
			 return (RuntBimp.bmp.size());
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.item_after_img_layout, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position < RuntBimp.bmp.size()) {
				holder.image.setBackgroundDrawable(new BitmapDrawable(RuntToolBitmap.toRoundCorner(RuntToolBitmap.centerSquareScaleBitmap(RuntBimp.bmp.get(position), 100))));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image ;
		}

		void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (RuntBimp.max == RuntBimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = RuntBimp.drr.get(RuntBimp.max);
								System.out.println(path);
								final Bitmap bm = RuntBimp.revitionImageSize(path);
								final File file = FileUtils.saveImage2Native(BaseActivity.mContext, bm);
								// the grid reads these lists, so they change on the main thread
								CommonUtil.runOnUIThread(new Runnable() {
									public void run() {
										RuntBimp.bmp.add(bm);
										RuntBimp.filsImgs.add(file);
									}
								});
								RuntBimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								RuntBimp.drr.remove(RuntBimp.max);
							}
						}
					}
				}
			}).start();
		}
	}
}
