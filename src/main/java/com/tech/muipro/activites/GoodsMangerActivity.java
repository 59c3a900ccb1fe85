/*
 * Shows the seller's product list, loaded page by page from the server, and lets the user switch
 * between on-sale and in-stock items, sort the loaded rows, and act on a single product: share,
 * copy, edit, put on or take off sale, or delete. responeServerList fetches a page and turns each
 * JSON item into a Map in mData1. It also stores the item's specifications in mStandardList at the
 * same index, then refreshes MyAdapter. Row buttons carry their row index as a view tag; actions
 * that need confirmation first store the action's view id and row in temap, and
 * dialogClick.okClick reads them back to build the request for updateProduct. Work done off the
 * main thread reports back through mHandler, whose GET_DATA_LIST reload, DATA_CHANGED empty-state
 * check and DOWNLOAD_OK share step end each flow. Every load reads the shared paging state count,
 * saleStatus and sort, so tabs and restarts reset count and saleStatus before loading page one
 * again.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.dialog.RuntMMAlert;
import com.tech.muipro.entity.AXPMapShare;
import com.tech.muipro.entity.AXPShareStandard;
import com.tech.muipro.entity.ProductType;
import com.tech.muipro.interfacese.RuntDialogTipOnclickListener;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.tool.ImageUtils;
import com.tech.muipro.tool.RuntFeatureFunction;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ShareUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.FilterMenu;
import com.tech.muipro.view.FilterMenuLayout;
import com.tech.muipro.view.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, token, tipDialog, showTipDialog and the base onClick are inherited from BaseActivity;
 * onClick here is registered as the listener for the tab and sort buttons.
 */
public class GoodsMangerActivity extends BaseActivity {
	
	private static final String TAG = "GoodsMangerActivity";
	
	@ViewInject(R.id.filter_menu3)
	private FilterMenuLayout filter_menu3;
	
	private BitmapUtils bitmapUtils;

	/**
	 * Values of saleStatus, sent as the "status" request parameter; only GET_SELLING and GET_STORE
	 * are assigned in this class.
	 */
	public static final int GET_ALL = 0;// 获取全部商品
	public static final int GET_SELLING = 1;// 获取在售商品
	public static final int GET_STORE = 2;// 获取库存商品
	/**
	 * Message code sent by updateProduct after a successful change; mHandler then reloads page
	 * one.
	 */
	public static final int GET_DATA_LIST = 310;

	/**
	 * Sort codes; they equal the indexes of the R.array.array_sort choices handled by impOnAlert
	 * and are sent as the "sort" parameter.
	 */
	public static final int SORT_SOLD = 0;
	public static final int SORT_STORE = 1;
	public static final int SORT_TIME = 2;

	private Button btnSoling; // 销售中
	private Button btnRepertory; // 仓库中
	private Button btnTime; // 上架时间
	private Button btnSearch;
	private RelativeLayout btnSort;
	@ViewInject(R.id.add_layout)
	private Button add_layout;

	private LinearLayout linContent;
	private int linHeight;
	private int linLarHeight;
	private LinearLayout linTip;
	private TextView tv_soling;
	private TextView tv_repertory;
	private TextView tv_sort;

	@ViewInject(R.id.list_goods)
	private RefreshListView refreshListView;

	private MyAdapter mAdapter;
	/**
	 * Rows shown by MyAdapter, one Map per product with the keys filled in responeServerList;
	 * index i must stay aligned with index i of mStandardList.
	 */
	private List<Map<String, Object>> mData1 = new ArrayList<>();
	private List<Map<String, Object>> mDataSelf = new ArrayList<>();
	private List<Map<String, Object>> mDataExter = new ArrayList<>();
	private Handler handler;
	private int firstTag;
	private ImageView iv_title_search;
	private Typeface iconfont;
	private String itemTypeIntent;
	private List<ProductType> listType;
	private ClipboardManager mClipboardManager;
	private ClipData myClip;
	/**
	 * Message code for the end of a list load; mHandler uses it to show or hide the empty-list
	 * tip.
	 */
	public static final int DATA_CHANGED = 333;
	/**
	 * VIEW_ID and VIEW_TAG are keys into temap, holding the clicked view id and the row index for
	 * the pending confirm dialog.
	 */
	public static final int VIEW_ID = 303;
	public static final int VIEW_TAG = 304;
	private Map<String, String> params;
	private int moreSelect;
	private String shopId;
	private LinearLayout myGoodsTop;
	private RuntCustomProgressDialog myXpDialog;
	private ScanSdFilesReciver reciver;
	/**
	 * Message code posted by the long-image download thread once all photos are saved.
	 */
	public static final int DOWNLOAD_OK = 888;
	private Bitmap bitmap;
	private MediaScannerConnection msc;
	/**
	 * Long-image share state: paths collects the files to share, fileList the files found on
	 * storage, and filename and num name each saved image 1, 2, 3 in download order.
	 */
	private List<String> paths=new ArrayList<>();
	private List<String> fileList=new ArrayList<>();
	private String filename="";
	private int num=0;
	
	/**
	 * Photo URLs parsed from the chosen item's itemPhoto value.
	 */
	private List<String> imgs=new ArrayList<>();
	private String url;
	/**
	 * Share text: the item name, a space and the item URL.
	 */
	private String UrlName="";
	/**
	 * Current tab; its value is sent as "status" on every list request.
	 */
	private int saleStatus=GET_SELLING;
	private LinearLayout lin_search_null_tip;
	/**
	 * Current sort code, sent with every list request; sortList also reorders the rows already
	 * loaded.
	 */
	private int sort=0;
	/**
	 * One-based number of the last requested page; load-more increments it and a failed load-more
	 * steps it back.
	 */
	private int count=1;
	/**
	 * Total item count reported by the server; load-more stops when mData1 holds this many rows.
	 */
	private int totalCount=0;
	
	private List<Map<String,Object>> backData=new ArrayList<>();
	private List<Map<String,Object>> mData;
	/**
	 * Specifications per row, parallel to mData1; an empty inner list means the item has none, and
	 * a plain share then goes to ShareActivity.
	 */
	private List<List<AXPShareStandard>> mStandardList=new ArrayList<>();
	/**
	 * Row index last toggled by ItemClickListener, or -1 after the same row is clicked twice in a
	 * row.
	 */
	private int nowShowTag = -1;
	public static final int VIEW_GOOD = 338;
	private EditText editName;
	/**
	 * 0 for the on-sale tab, 1 for the stock tab.
	 */
	private int clickTag=0;
	/**
	 * Labels of the sort choices, indexed by the SORT_ codes.
	 */
	private String[] itemStrs=null;
	/**
	 * Carries the pending action from a click to dialogClick, because the confirm dialog reports
	 * only the ok press.
	 */
	private Map<Integer,Integer> temap=new HashMap<>();
	/**
	 * Request keys and values for updateProduct; status 1 puts an item on sale and status 2 takes
	 * it off.
	 */
	private final String KEY_STATUS = "status";
	private final String KEY_SORT = "sort";
	private final String KEY_MSG = "msg";
	private final String KEY_ITEM_ID = "itemId";
	private final String VALUE_ONSALE = "1";
	private final String VALUE_OFFSALE = "2";
	private final String VALUE_DISED = "3";
	/**
	 * Keys used both in each row Map and in the server's item JSON.
	 */
	private final String RESULT_ITEM_ID = "id";
	private final String RESULT_ITEM_NAME = "itemName";
	private final String RESULT_ITEM_HEAD = "itemPortrait";
	private final String RESULT_ITEM_SOLD_COUNT = "itemSaleNum";
	private final String RESULT_ITEM_PRICE = "itemPrice";
	private final String RESULT_ITEM_ONSALE = "isOnSale";
	private final String RESULT_ITEM_TYPE = "itemType";
	private final String RESULT_ITEM_STORE_COUNT = "itemStore";
	private final String RESULT_ITEM_CREAT_TIME = "createTime";
	private final String RESULT_ITEM_LIST = "itemList";
	private final String RESULT_ITEM_URL = "itemUrl";
	


	/**
	 * Builds the screen and starts the first load. It binds the views, attaches the adapter to the
	 * refresh list and sets the pull-to-refresh callbacks, then requests page one behind the
	 * progress dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goods_manger);
		// Fills the @ViewInject fields and binds the @OnClick method; filter_menu3, add_layout and
		// refreshListView are used below, so this must come first.
		ViewUtils.inject(this);
		
		setTitleBar(TITLE_GOODS);
		// Icon font applied to the icon TextViews in the share dialog.
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		bitmapUtils = new BitmapUtils(mContext);
		handler = new Handler();

		// Three-item floating menu; listener handles its positions.
		attachMenu3(filter_menu3);
		btnSoling = (Button) findViewById(R.id.btn_soling);
		btnRepertory = (Button) findViewById(R.id.btn_repertory);
		btnTime = (Button) findViewById(R.id.btn_release_time);
		btnSort = (RelativeLayout) findViewById(R.id.btn_sort);
		tv_soling = (TextView) findViewById(R.id.tv_soling);
		tv_repertory = (TextView) findViewById(R.id.tv_repertory);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		linContent = (LinearLayout) findViewById(R.id.lin_content);
		linTip = (LinearLayout) findViewById(R.id.lin_null_tip);

		myGoodsTop = (LinearLayout) findViewById(R.id.my_goods_top);

		// Registers this activity's onClick for the two tabs and both sort triggers.
		btnRepertory.setOnClickListener(this);
		btnSoling.setOnClickListener(this);
		btnSort.setOnClickListener(this);
		btnTime.setOnClickListener(this);

		mAdapter = new MyAdapter(mContext);

		refreshListView.setAdapter(mAdapter);

		// 初始化请求数据
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		itemTypeIntent = getIntent().getStringExtra("item_type");
		// Highlights the on-sale tab to match the default saleStatus of GET_SELLING.
		btnSoling.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		tv_soling.setVisibility(View.VISIBLE);
		itemStrs=mContext.getResources().getStringArray(R.array.array_sort);

		iv_title_search = (ImageView) findViewById(R.id.goods_manger_title_layout).findViewById(R.id.iv_title_search);
		iv_title_search.setVisibility(View.VISIBLE);
		// An item_type extra of "2" hides the add button; the same value is sent as item_type with
		// every list request.
		if (!TextUtils.isEmpty(itemTypeIntent)) {
			if (itemTypeIntent.equals("2")) {
				add_layout.setVisibility(View.GONE);
			}
		}
		/**
		 * 下拉刷新
		 */
		refreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh starts over at page one with type 1, which replaces mData1 and
				// mStandardList when the response arrives.
				count=1;
				responeServerList(count, 1);
				// Ends the refresh animation right away; the request above is asynchronous and its
				// result arrives later in onResponse.
				refreshListView.onRefreshComplete(true);
			}
			
			@Override
			public void onLoadMore() {
				// When every row the server counts is already loaded, no request is made, e.g.
				// totalCount 25 with 25 rows shown.
				if(totalCount==mData1.size()){
					Toast.makeText(getApplicationContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}else{
					myXpDialog.show();
					// The page number is advanced before the request; onError moves it back if the
					// request fails.
					count++;
					responeServerList(count, 0);
				}
				refreshListView.onRefreshComplete(false);
			}
		});
		// The refresh callbacks use this dialog only after onCreate returns, so creating it after
		// they are set is still in time.
		myXpDialog=new RuntCustomProgressDialog(this);
		myXpDialog.setMessage("正在加载中...");
		myXpDialog.show();
		// The first load appends page one (type 0) to the still empty list.
		responeServerList(count,0);
	}
	
	/**
	 * Attaches a menu with add, clock and location icons to the given layout; the returned menu is
	 * not stored.
	 */
	private FilterMenu attachMenu3(FilterMenuLayout filterMenuLayout) {
        return new FilterMenu.Builder(this)
                .addItem(R.drawable.ic_action_add)
                .addItem(R.drawable.ic_action_clock)
                .addItem(R.drawable.ic_action_location_2)
                .attach(filterMenuLayout)
                .withListener(listener)
                .build();
    }
	
	
	@Override
	protected void initComponent() {
		
	}
	/**
	 * Position 0 opens the add-product screen with index 2, the same launch as add_layout;
	 * positions 1 and 2 only show a coming-soon toast.
	 */
	FilterMenu.OnMenuChangeListener listener = new FilterMenu.OnMenuChangeListener() {
        @Override
        public void onMenuItemClick(View view, int position) {
        	switch (position) {
			case 0:
	            Intent intent = new Intent(mContext, RuntAddGoodActivity.class);
				intent.putExtra("index", 2);
				intent.putExtra("title", getResources().getString(R.string.release_good));
				startActivity(intent);
				break;
			case 1:
				Toast.makeText(GoodsMangerActivity.this, "敬请期待!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(GoodsMangerActivity.this, "敬请期待!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
        }

        @Override
        public void onMenuCollapse() {
        }

        @Override
        public void onMenuExpand() {
        }
    };

	/**
	 * Runs on every return to the screen: clears the stored specification value and installs the
	 * search-icon listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//清除重置规格
		SPUtil.writeGuiGeValue("", mContext);
		iv_title_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the search icon as the pending view with row 0 before opening
				// GoodsSearchActivity.
				temap.put(VIEW_ID, R.id.iv_title_search);
				temap.put(VIEW_TAG, 0);
				
				Intent intent=new Intent(mContext,GoodsSearchActivity.class);
				intent.putExtra("title", "搜索商品");
				startActivity(intent);
			}
		});
		
	}

	/**
	 * On return from another activity, clears the shared image lists in RuntBimp and resets to the
	 * on-sale tab at page one with type 1, so the list is replaced; sort keeps its value and is
	 * still sent.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		RuntBimp.filsCover.clear();
		RuntBimp.filsImgs.clear();
		saleStatus=GET_SELLING;
		clickTag=0;
		count=1;
		responeServerList(count, 1);
		btnSoling.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		tv_soling.setVisibility(View.VISIBLE);
		btnRepertory.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
		tv_repertory.setVisibility(View.GONE);
		tv_sort.setVisibility(View.GONE);
		btnTime.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
	}

	/**
	 * Handles the tab buttons, the two sort triggers and the batch on/off-sale button; each tab
	 * resets the page number and reloads with type 1.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_soling: // 销售中
			saleStatus=GET_SELLING;
			clickTag=0;
			count=1;
			params = new HashMap<String, String>();
			params.put("token", token);
			responeServerList(count, 1);
			btnSoling.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			tv_soling.setVisibility(View.VISIBLE);
			btnRepertory.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			tv_repertory.setVisibility(View.GONE);
			tv_sort.setVisibility(View.GONE);
			btnTime.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			break;

		case R.id.btn_repertory: // 仓库中
			saleStatus =GET_STORE;
			clickTag=1;
			count=1;
			params = new HashMap<String, String>();
			params.put("token", token);
			responeServerList(count,1);
			btnSoling.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			btnRepertory.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			tv_repertory.setVisibility(View.VISIBLE);
			btnTime.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			tv_sort.setVisibility(View.GONE);
			break;

		// Both sort triggers highlight the sort tab and open the same choice alert; impOnAlert
		// applies the choice without a new request.
		case R.id.btn_sort: // 综合排序
			btnTime.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			tv_sort.setVisibility(View.VISIBLE);
			btnSoling.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			btnRepertory.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			tv_repertory.setVisibility(View.GONE);
			RuntMMAlert.showAlert(GoodsMangerActivity.this, "", itemStrs, null, new impOnAlert());
			break;

		case R.id.btn_release_time: // 上架时间
			btnTime.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			tv_sort.setVisibility(View.VISIBLE);
			btnSoling.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			btnRepertory.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			tv_repertory.setVisibility(View.GONE);
			RuntMMAlert.showAlert(GoodsMangerActivity.this, "", itemStrs, null, new impOnAlert());
			
			break;

		// checkOnsale returning true means no loaded item is off sale, so the dialog offers taking
		// all items off sale; otherwise it offers putting all on sale. Row 0 is stored because
		// okClick sends that row's id with the batch request.
		case R.id.up_down_all_btn: // 一键上下架
			temap.put(VIEW_ID, R.id.up_down_all_btn);
			temap.put(VIEW_TAG, 0);
			if (checkOnsale()) {
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.offsale_all_product), new dialogClick(tipDialog));
			} else {
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.onsale_all_product), new dialogClick(tipDialog));
			}
			break;
		}
	}
	
	/**
	 * position indexes itemStrs, so it must be 0 to 2 for the three SORT_ codes.
	 */
	public void setTextAndColor(int position){
		btnTime.setTextColor(mContext.getResources().getColor(R.color.red_fonts));
		btnTime.setText(itemStrs[position]);
	}
	
	// 列表动态内容适配
	class ViewHolder {
		View sonView;
		ImageView imgGoods;
		ImageView imgDis;
		TextView txtTitle;
		TextView txtPrice;
		TextView txtRepertory;
		TextView txtSoldCount;
		TextView txtState;
		TextView tv_state;
		LinearLayout btnEdit;
		LinearLayout btnShare;
		LinearLayout btnCopy;
		LinearLayout btnUpDown;
		LinearLayout btnDelete;
		LinearLayout linBetween;
		RelativeLayout linTop;
		LinearLayout layout_more;
		LinearLayout layout_more_select;
		RelativeLayout shape;
		View viewLine;
		public ViewHolder(View view) {
			super();
			this.sonView = view.findViewById(R.id.son);
			this.shape =  (RelativeLayout) view.findViewById(R.id.shape);
			this.viewLine = view.findViewById(R.id.view_more_line);
			this.tv_state = (TextView) view.findViewById(R.id.tv_state);
			this.txtTitle = (TextView) view.findViewById(R.id.txt_goods_title);
			this.txtPrice = (TextView) view.findViewById(R.id.txt_goods_price);
			this.txtSoldCount =  (TextView) view.findViewById(R.id.txt_sold);
			this.txtRepertory = (TextView) view.findViewById(R.id.txt_repertory);
			this.txtRepertory =  (TextView) view.findViewById(R.id.txt_repertory);
			this.txtState = (TextView) view.findViewById(R.id.txt_state);
			this.imgGoods = (ImageView) view.findViewById(R.id.img_goods);
			this.imgDis = (ImageView) view.findViewById(R.id.img_dis);
			this.btnEdit = (LinearLayout) view.findViewById(R.id.btn_edit);
			this.btnUpDown =  (LinearLayout) view.findViewById(R.id.btn_up_or_down_goods);
			this.btnDelete = (LinearLayout) view.findViewById(R.id.btn_delete);
			this.btnShare = (LinearLayout) view.findViewById(R.id.btn_share);
			this.btnCopy = (LinearLayout) view.findViewById(R.id.btn_copy);
			this.linTop = (RelativeLayout) view.findViewById(R.id.line_top);
			this.linBetween = (LinearLayout) view.findViewById(R.id.lin_between);
			this.layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
			this.layout_more_select = (LinearLayout) view.findViewById(R.id.layout_more_select);
		}
	}
	
	/**
	 * tag is a row index into both mData1 and mStandardList. The dialog offers a poster, a long
	 * image built from the item's photos, or a plain share, and each choice dismisses the dialog
	 * first.
	 */
	public void showShareDialog(final int tag){
		final View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
		final Dialog dialog = new Dialog(GoodsMangerActivity.this, R.style.MyDialogStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        TextView help_icon=(TextView) view.findViewById(R.id.help_icon);
        TextView next_icon1=(TextView) view.findViewById(R.id.next_icon1);
        TextView next_icon2=(TextView) view.findViewById(R.id.next_icon2);
        TextView share_large=(TextView) view.findViewById(R.id.share_large);
        TextView share=(TextView) view.findViewById(R.id.share);
        RelativeLayout large_layout=(RelativeLayout) view.findViewById(R.id.large_layout);
        RelativeLayout share_layout=(RelativeLayout) view.findViewById(R.id.share_layout);
        RelativeLayout cancel_layout=(RelativeLayout) view.findViewById(R.id.cancel_layout);
		help_icon.setTypeface(iconfont);
		next_icon1.setTypeface(iconfont);
		next_icon2.setTypeface(iconfont);
		share_large.setTypeface(iconfont);
		share.setTypeface(iconfont);
		RelativeLayout poster_share_layout=(RelativeLayout) view.findViewById(R.id.poster_share_layout);
        poster_share_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The poster screen receives only the price and the item id.
				dialog.dismiss();
				String price=mData1.get(tag).get("itemPrice").toString();
				String img=mData1.get(tag).get("itemPortrait").toString();
        		String productName=mData1.get(tag).get("itemName").toString();
        		Intent intent = new Intent();
        		intent.setClass(GoodsMangerActivity.this, PosterShareActivity.class);
        		intent.putExtra("price", price);
        		intent.putExtra("itemId", mData1.get(tag).get("id").toString());
        		startActivity(intent);
			}
		});
        //点击取消按钮
        cancel_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        large_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//点了生成长图后按下分享
				//清除存储的指定图片
				ImageUtils.del();
			    //清空存储图片的集合
				fileList.clear();
				paths.clear();
				//清空存储图片路径的集合
				imgs.clear();
				filename="";
				num=0;
				dialog.dismiss();
				myXpDialog.show();
				String str="";
				str=mData1.get(tag).get("itemPhoto").toString();
				UrlName= mData1.get(tag).get("itemName").toString()+" "+mData1.get(tag).get("itemUrl").toString();
				String strtemp="";
				String cleaned;
				// itemPhoto holds a bracketed list of quoted URLs. Backslashes, everything up to
				// the first bracket, closing brackets and quotes are removed, then the text is
				// split at commas. E.g. ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and then two
				// entries; empty pieces are skipped.
				if(str!=null){
					strtemp=str.replace("\\", "");
					cleaned=strtemp.substring(str.indexOf("[")+1).replaceAll("]", "").replaceAll("\"", "");
					str=cleaned;
					String[] str1=str.split(",");
					for (String string : str1) {
						if(!string.equals("")){
							imgs.add(string);
						}
					}
				}
				// Downloads run on a worker thread, away from the main thread. Each bitmap is
				// saved in the aShareImgs folder on external storage under the names 1, 2 and so
				// on. DOWNLOAD_OK is then posted, so the share runs on the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i < imgs.size(); i++) {
							num++;
							filename=num+"";
							url=imgs.get(i);
							
							bitmap=ImageUtils.returnBitmapPoster(url);
							ImageUtils.SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath()+"/aShareImgs",filename);	
						}
					Message mes=new Message();
					mes.what=DOWNLOAD_OK;
					mHandler.sendMessage(mes);
					}
				}).start();
			}
		});
        //点了普通分享后  普通分享和按下后  都进入了分享页  装的是同一个activity 只是规格有分享
        share_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String price=mData1.get(tag).get("itemPrice").toString();
				String img=mData1.get(tag).get("itemPortrait").toString();
				String productName=mData1.get(tag).get("itemName").toString();
				String shopIdFx=(String) mData1.get(tag).get("shopId");
				int size=mStandardList.get(tag).size();
				List<AXPShareStandard> mapsList=mStandardList.get(tag);
				Intent intent = new Intent();
				
				if (size>0) {
					intent.setClass(GoodsMangerActivity.this, ShareWithStandardActivity.class);
					intent.putExtra("title", "自由分享");
					intent.putExtra("productName", productName);
					intent.putExtra("img", img);
					intent.putExtra("shopId", shopIdFx);
					intent.putExtra("itemType", mData1.get(tag).get("itemType").toString());
					intent.putExtra("id", mData1.get(tag).get("id").toString());
					intent.putExtra("itemUrl", mData1.get(tag).get("itemUrl").toString());

					AXPMapShare mp = new AXPMapShare();
					Map<String,List<AXPShareStandard>> mList = new HashMap<>();
					mList.put("mList", mapsList);
					mp.setMap(mList); 
					Bundle b = new Bundle(); 
					b.putSerializable("mapsList", mp);
					intent.putExtras(b);
				}
				else {
					intent.setClass(GoodsMangerActivity.this, ShareActivity.class);
					intent.putExtra("title", "自由分享");
					intent.putExtra("productName", productName);
					intent.putExtra("img", img);
					intent.putExtra("shopId", shopIdFx);
					intent.putExtra("itemType", mData1.get(tag).get("itemType").toString());
					intent.putExtra("id", mData1.get(tag).get("id").toString());
					intent.putExtra("itemUrl", mData1.get(tag).get("itemUrl").toString());
					
					intent.putExtra("price", price);
                    String itemType=mData1.get(tag).get("itemType").toString();
        	
					// Type 1 items send no price range.
					if (!itemType.equals("1")) {
						if (itemType.equals("2")|| itemType.equals("3") || itemType.equals("5")) {
							String min=mData1.get(tag).get("sale_price_min").toString();
							String max=mData1.get(tag).get("sale_price_max").toString();
							intent.putExtra("sale_price_min", min);
							intent.putExtra("sale_price_max", max);
						}
					}
				}
				startActivity(intent);
			}
		});
        
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}
	/**
	 * 点击复制
	 */
	public void showCopyDialog(final int tag){
	    final View view = getLayoutInflater().inflate(R.layout.copy_dialog, null);
		final Dialog dialog = new Dialog(GoodsMangerActivity.this, R.style.MyDialogStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Window window = dialog.getWindow();
        RelativeLayout layout1=(RelativeLayout) view.findViewById(R.id.layout1);
        RelativeLayout layout2=(RelativeLayout) view.findViewById(R.id.layout2);
        RelativeLayout layout3=(RelativeLayout) view.findViewById(R.id.layout3);
        RelativeLayout cancel_layout=(RelativeLayout) view.findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        layout1.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String url=mData1.get(tag).get("itemUrl").toString();
        		String desc= mData1.get(tag).get("itemName").toString();
        		// 得到剪贴板管理器
        		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        		// 创建剪贴板ClipData，其中newPlainText表示将内容放在纯文本剪贴板中
        		myClip = ClipData.newPlainText("text", desc+"\n"+url);
        		// 将ClipData内容放到系统剪贴板里
        		mClipboardManager.setPrimaryClip(myClip);
        		Toast.makeText(BaseActivity.mContext, "商品链接+名称已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
        layout2.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String url=mData1.get(tag).get("itemUrl").toString();
				// 得到剪贴板管理器
        		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        		// 创建剪贴板ClipData，其中newPlainText表示将内容放在纯文本剪贴板中
        		myClip = ClipData.newPlainText("text", url);
        		// 将ClipData内容放到系统剪贴板里
        		mClipboardManager.setPrimaryClip(myClip);
        		Toast.makeText(BaseActivity.mContext, "商品链接已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
        layout3.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// 商品名称
				String desc= mData1.get(tag).get("itemName").toString();
				// 得到剪贴板管理器
				mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 创建剪贴板ClipData，其中newPlainText表示将内容放在纯文本剪贴板中
        		myClip = ClipData.newPlainText("text", desc);
        		// 将ClipData内容放到系统剪贴板里
        		mClipboardManager.setPrimaryClip(myClip);
        		Toast.makeText(BaseActivity.mContext, "商品名称已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
        // Spans the dialog across the display width and offsets it by the display height before it
        // is shown.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LinearLayout.LayoutParams.FILL_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}

	/**
	 * Shared by every row action button and the product image; the row comes from the tag set in
	 * getView, and the view id picks the action.
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RuntFeatureFunction.hideSoftInput(GoodsMangerActivity.this);
			final int tag = (Integer) v.getTag();
			
			// Clicking the same row again resets nowShowTag to -1; clicking another row replaces
			// it.
			if (nowShowTag == (Integer) v.getTag()) {
				nowShowTag = -1;
			} else {
				nowShowTag = (Integer) v.getTag();
			}
			
			switch (v.getId()) {
			case R.id.btn_share:
				showShareDialog(tag);
				break;
			// Edit opens RuntAddGoodActivity in edit mode (index 1) with the item type and the id
			// as product; isdis is true only for type 3.
			case R.id.btn_edit:
					Intent intent = new Intent();
					intent.setClass(BaseActivity.mContext, RuntAddGoodActivity.class);
					intent.putExtra(RESULT_ITEM_TYPE, mData1.get(tag).get(RESULT_ITEM_TYPE).toString());
					intent.putExtra("index", 1);
					intent.putExtra("title", getResources().getString(R.string.title_edit_product));
					intent.putExtra("isedit", true);
					if(mData1.get(tag).get(RESULT_ITEM_TYPE).toString().equals("3")){
						intent.putExtra("isdis", true);
					}else{
						intent.putExtra("isdis", false);
					}
					
					intent.putExtra("product", mData1.get(tag).get(RESULT_ITEM_ID).toString());
					startActivity(intent);
				break;

			case R.id.btn_up_or_down_goods:
				// Stores the action and row before asking, because dialogClick gets only the ok
				// click.
				temap.put(VIEW_ID, R.id.btn_up_or_down_goods);
				temap.put(VIEW_TAG, tag);
				// Only the text "false" counts as off sale, and then the prompt offers putting the
				// item on sale; any other value offers taking it off.
				if (mData1.get(tag).get(RESULT_ITEM_ONSALE).toString().equals("false")) {
					showTipDialog(getResources().getString(R.string.dialog_text1),
							getResources().getString(R.string.onsale_product), new dialogClick(tipDialog));
				} else {
					showTipDialog(getResources().getString(R.string.dialog_text1),
							getResources().getString(R.string.offsale_product), new dialogClick(tipDialog));
				}

				break;
			case R.id.btn_copy:
				showCopyDialog(tag);
				break;
			case R.id.btn_delete:
				// Delete also goes through confirmation; the request itself is made in
				// dialogClick.
				temap.put(VIEW_ID, R.id.btn_delete);
				temap.put(VIEW_TAG, tag);
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.delete_product), new dialogClick(tipDialog));
				break;
			}
		}

	}

	/**
	 * Item clicks on the list do nothing here; rows open their details through linTop in getView.
	 */
	private class ListItemCLickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}
	/**
	 * Shared expand flag: set by the more button and by show, then read by upDataView for the row
	 * being updated.
	 */
	private boolean ISVISIABLE=false;
	/**
	 * Renders mData1 into runt_goods_view_layout rows; getItemId returns the position itself.
	 */
	private class MyAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private ViewHolder viewHolder;

		MyAdapter(Context context) {
			// 根据context上下文加载布局
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData1.size();
		}

		@Override
		public Object getItem(int position) {
			return mData1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Kept as a field, so upDataView overwrites it with the holder of the row it updates.
			viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.runt_goods_view_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
				// Recycled rows start collapsed, so a panel opened on one product does not appear
				// on another.
				viewHolder.sonView.setVisibility(View.VISIBLE);
				viewHolder.layout_more_select.setVisibility(View.GONE);
				viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.txtTitle.setText(mData1.get(position).get(RESULT_ITEM_NAME).toString());
			viewHolder.txtPrice.setText("价格：¥" + mData1.get(position).get(RESULT_ITEM_PRICE).toString());
			viewHolder.txtRepertory.setText("库存：" + mData1.get(position).get(RESULT_ITEM_STORE_COUNT).toString());
			viewHolder.txtSoldCount.setText("销售：" + mData1.get(position).get(RESULT_ITEM_SOLD_COUNT).toString());
			// New listeners are attached on each bind; the position tags set at the end tell them
			// which row they act for.
			viewHolder.btnShare.setOnClickListener(new ItemClickListener());
			viewHolder.btnCopy.setOnClickListener(new ItemClickListener());
			viewHolder.btnEdit.setOnClickListener(new ItemClickListener());
			viewHolder.btnUpDown.setOnClickListener(new ItemClickListener());
			viewHolder.btnDelete.setOnClickListener(new ItemClickListener());
			viewHolder.imgGoods.setOnClickListener(new ItemClickListener());
			moreSelect=1;
			// 点击进入商品详情
			viewHolder.linTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Object url = mData1.get(position).get(RESULT_ITEM_URL);
					Intent browserIntent = new Intent();
					if (url != null && !url.equals("")) {
						if (!url.toString().contains("http://") && !url.toString().contains("https://")) {
							url = "http://" + url.toString();
						}
						browserIntent.setClass(mContext, OrderDetailActivity.class);
					} else {
						browserIntent.setClass(mContext, RuntBuildingActivity.class);
					}
					browserIntent.putExtra("url", ""+url);
					browserIntent.putExtra("title", getResources().getString(R.string.title_product_detail));
					startActivity(browserIntent);
				}
			});
			// Reads the holder from the row view at click time, so the toggle follows the panel's
			// current visibility.
			final View finalConvertView = convertView;
			viewHolder.layout_more .setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 展开或收起更多操作栏
					if (((ViewHolder) finalConvertView.getTag()).layout_more_select.getVisibility() != View.VISIBLE) {
						ISVISIABLE=true;
						upDataView(finalConvertView, position);
					}else {
						ISVISIABLE=false;
						upDataView(finalConvertView, position);
						
					}
					
				}
			} );
			
			// Item types 2, 3 and 5 show the imgDis badge; type 1 and any other value hide it.
			if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("1")) {
				viewHolder.imgDis.setVisibility(View.GONE);
			} else if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("2")) {
				viewHolder.imgDis.setVisibility(View.VISIBLE);
			} else if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("3")) {
				viewHolder.imgDis.setVisibility(View.VISIBLE);
			}else if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("5")) {
				viewHolder.imgDis.setVisibility(View.VISIBLE);
			}else {
				viewHolder.imgDis.setVisibility(View.GONE);
			}

			// The status text and the action button label follow isOnSale; only "false" is treated
			// as off sale.
			if (mData1.get(position).get(RESULT_ITEM_ONSALE).toString().equals("false")) {
				viewHolder.txtState.setText(getResources().getString(R.string.un_onsale));
				viewHolder.tv_state.setText("上架");
			} else {
				viewHolder.txtState.setText(getResources().getString(R.string.onsale));
				viewHolder.tv_state.setText("下架");
			}
			String imgurl=mData1.get(position).get(RESULT_ITEM_HEAD).toString();
			// The literal text null also counts as no image, and clearing the drawable removes any
			// image left from a recycled row.
			if (imgurl!=null&&!imgurl.equals("")&&!imgurl.equals("null")) {
				ImageLoader.getInstance().displayImage(imgurl,viewHolder.imgGoods, ImageLoaderOptions.round_options);
			}else {
				viewHolder.imgGoods.setImageDrawable(null);
			}
			// Tags hold the position for ItemClickListener; they are reset on every bind because
			// rows are recycled.
			viewHolder.imgGoods.setTag(position);
			
			viewHolder.btnEdit.setTag(position);
			viewHolder.btnShare.setTag(position);
			viewHolder.btnUpDown.setTag(position);
			viewHolder.btnDelete.setTag(position);
			viewHolder.btnCopy.setTag(position);
			
			return convertView;
		}
		/**
		 * Sets the expand flag and redraws all rows; getView collapses each row again as it binds
		 * it.
		 */
		public void show() {
			ISVISIABLE=true;
			notifyDataSetChanged();
		}
		/**
		 * Applies ISVISIABLE to the given row: a visible panel and line with moreSelect 0, or
		 * hidden ones with moreSelect 1; a null view is ignored.
		 */
		void upDataView(View view,int position) {
			if (view!=null) {
				viewHolder=(ViewHolder) view.getTag();
				if (ISVISIABLE) {
					viewHolder.layout_more_select.setVisibility(View.VISIBLE);//更多
					viewHolder.viewLine.setVisibility(View.VISIBLE);
					moreSelect=0;
				}else {
					viewHolder.layout_more_select.setVisibility(View.GONE);//更多
					viewHolder.viewLine.setVisibility(View.GONE);//更多
					moreSelect=1;
				}
				
			}
		}
	}

	/**
	 * Sends a product change on a background thread through RuntHTTPApi.toReApi, with the token
	 * added. A result of "1" posts GET_DATA_LIST with the server's message; any other result, or a
	 * missing one, only closes the progress dialog.
	 */
	private void updateProduct(String url, Map<String, String> params) {
		params.put("token", token);
		if (params != null) {
			myXpDialog.show();
			new Thread() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					params.put("token", token);
					// 向网络请求数据，并放回一个Map集合
					Map<String, Object> reMap = RuntHTTPApi.toReApi(url, params);
					// 打印服务器返回的数据
					RuntHTTPApi.printMap(reMap, "");
					// A null "result" in the returned Map is the no-network case handled in the
					// last branch.
					if (reMap.get("result") != null && reMap.get("result").toString().equals("1")) {
						Message mes = new Message();
						mes.what = GET_DATA_LIST;
						Map<String, String> temp = new HashMap<>();
						temp.put(KEY_MSG, reMap.get(KEY_MSG).toString());
						mes.obj = temp;
						mHandler.sendMessage(mes);
					} else if (reMap.get("result") != null) {
						myXpDialog.dismiss();
					} else {
						// 没网时处理
						myXpDialog.dismiss();
					}
				}
			}.start();
		} else {
			myXpDialog.dismiss();
		}
	}
	
	/**
	 * Created on the main thread together with the activity, so messages from worker threads are
	 * handled there; the progress dialog is closed before any case runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myXpDialog.dismiss();
			switch (msg.what) {
			// Shows the server's message and reloads page one with type 1, replacing the list so
			// the change appears.
			case GET_DATA_LIST:
				Map<String, String> params = null;
				try {
					params = (Map<String, String>) msg.obj;
				} catch (Exception e) {
				}

				if (params.get(KEY_MSG) != null) {
					Toast.makeText(BaseActivity.mContext, params.get(KEY_MSG), Toast.LENGTH_SHORT).show();
				}
				count=1;
				responeServerList(count,1);
				break;
			// The DATA_CHANGED messages posted in this class carry no obj, so for them only the
			// empty-tip update below runs.
			case DATA_CHANGED:
				if (msg.obj instanceof Map<?, ?>) {
					changeToList((Map<String, Object>) msg.obj);
				} else {
					if (msg.obj != null) {
						ToastUtils.show(BaseActivity.mContext, msg.obj.toString());
					}
				}
				// The message is queued, so when onResponse runs on the main thread this check
				// sees mData1 after its addAll; with no rows, the tip and the top bar are shown.
				if (mData1.size() > 0) {
					linTip.setVisibility(View.GONE);

				} else {
					linTip.setVisibility(View.VISIBLE);
					myGoodsTop.setVisibility(View.VISIBLE);
				}
				break;
			// Collects the saved images from storage. If none were saved, e.g. after failed
			// downloads, a failure toast shows; otherwise the paths and UrlName go to
			// ShareUtils.share9PicsToWXCircle.
			case DOWNLOAD_OK:
				fileList=ImageUtils.getImagePathFromSD();
				for (String file : fileList) {
					paths.add(file);
				}
				myXpDialog.dismiss();
				//如果因为网络问题，paths中没有添加分享图片
				if (paths==null||paths.size()==0) {
					Toast.makeText(mContext, "分享失败!", Toast.LENGTH_SHORT).show();
				}else {
					ShareUtils.share9PicsToWXCircle(BaseActivity.mContext, UrlName, paths);
				}
				
				break;
			}
		}
	};

	/**
	 * Confirm-dialog handler; okClick needs both VIEW_ID and VIEW_TAG in temap, and every
	 * showTipDialog call in this class sets them first.
	 */
	class dialogClick extends RuntDialogTipOnclickListener {

		public dialogClick(Dialog dialog) {
			super(dialog);
		}

		@Override
		public void okClick() {
			dialog.dismiss();
			int tag = temap.get(VIEW_TAG);
			Map<String, String> params = new HashMap<>();
			switch (temap.get(VIEW_ID)) {
			// VIEW_GOOD and btn_edit repeat the detail and edit launches found in getView and
			// ItemClickListener.
			case VIEW_GOOD:
				Object url = mData1.get(tag).get(RESULT_ITEM_URL);
				Intent browserIntent = new Intent();
				if (url != null && !url.equals("")) {
					if (url.toString().indexOf("http://") == -1 && url.toString().indexOf("https://") == -1) {
						url = "http://" + url.toString();
					}
					browserIntent.setClass(BaseActivity.mContext, OrderDetailActivity.class);
				} else {
					browserIntent.setClass(BaseActivity.mContext, RuntBuildingActivity.class);
				}
				browserIntent.putExtra("url", ""+url);
				browserIntent.putExtra("title", getResources().getString(R.string.title_product_detail));
				startActivity(browserIntent);
				break;
			case R.id.btn_edit:
				Intent intent = new Intent();
				intent.setClass(BaseActivity.mContext, RuntAddGoodActivity.class);
				intent.putExtra(RESULT_ITEM_TYPE, mData1.get(tag).get(RESULT_ITEM_TYPE).toString());
				intent.putExtra("index", 1);
				intent.putExtra("title", getResources().getString(R.string.title_edit_product));
				intent.putExtra("isedit", true);
				if(mData1.get(tag).get(RESULT_ITEM_TYPE).toString().equals("3")){
					intent.putExtra("isdis", true);
				}else{
					intent.putExtra("isdis", false);
				}
				
				intent.putExtra("product", mData1.get(tag).get(RESULT_ITEM_ID).toString());
				startActivity(intent);
				break;
			// An item whose isOnSale is "true" is sent status 2 (off sale); any other value is
			// sent status 1 (on sale).
			case R.id.btn_up_or_down_goods:
				if (mData1.get(tag).get(RESULT_ITEM_ONSALE).toString().equals("true")) {
					params.put(KEY_STATUS, VALUE_OFFSALE);
				} else {
					params.put(KEY_STATUS, VALUE_ONSALE);
				}
				params.put(KEY_ITEM_ID, mData1.get(tag).get(RESULT_ITEM_ID).toString());
				// Without a network nothing is sent and no message is shown.
				if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
					updateProduct("g=AppInterface&m=item&a=setOnSale", params);
				}
				break;
			case R.id.btn_delete:
				params.put(KEY_ITEM_ID, mData1.get(tag).get(RESULT_ITEM_ID).toString());
				if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
					updateProduct("g=AppInterface&m=item&a=deleteItem", params);
				}
				break;
			// An empty list stops with a toast. Otherwise the batch status follows checkOnsale,
			// and row 0's id is sent, matching the VIEW_TAG of 0 stored with it.
			case R.id.up_down_all_btn:
				if (mData1.size() == 0) {
					Toast.makeText(BaseActivity.mContext, "您还没有发布商品!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (checkOnsale()) {
					params.put(KEY_STATUS, VALUE_OFFSALE);
				} else {
					params.put(KEY_STATUS, VALUE_ONSALE);
				}
				params.put(KEY_ITEM_ID, mData1.get(tag).get(RESULT_ITEM_ID).toString());
				if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
					updateProduct("g=AppInterface&m=item&a=AllSetOnSale", params);
				}
				break;
			}
		}
	}

	/**
	 * Requests one page of products. count is the one-based page, sent as num; type 1 replaces the
	 * loaded rows and specifications, while type 0 appends to them. The request also carries the
	 * tab as status, the sort code, an empty name filter and the item_type extra.
	 */
	private void responeServerList(int count,final int type) {
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("num",count+"");
		params.put("status",saleStatus+"");
		params.put("sort",sort+"");
		params.put("item_name","");
		params.put("item_type",itemTypeIntent);
		// Sends a GET with the map as query parameters; the callbacks below update the list.
		OkHttpUtils
				.get()
				.params(params)
				.url("https://api.example/weshop/index.php?g=AppInterface&m=item&a=itemList_page")
				 .build()
				.execute(new StringCallback() {



					@Override
					public void onError(Call call, Exception e, int requestId) {
						myXpDialog.dismiss();
						// A failed load-more steps the page back so the next attempt asks for it
						// again, e.g. page 3 fails, count returns to 2, and the next load-more
						// requests 3.
						if (type==0&&count>1) {
							GoodsMangerActivity.this.count--;
						}
						ToastUtils.show(BaseActivity.mContext, "数据请求失败");
					}

					@Override
					public void onResponse(String response, int requestId) {
						myXpDialog.dismiss();
						// 规格列表与商品列表按下标对应，刷新时一起清空
						if (type==1) {
							mStandardList.clear();
						}
						List<Map<String, Object>> list = new ArrayList<>();
						String itemUrl;
						List<AXPShareStandard> mStandList;
						JSONObject object;
						String id;
						String itemName;
						String itemPortrait;
						String itemPrice;
						String itemStore;
						String itemSaleNum;
						String isOnSale;
						String itemType;
						String createTime;
						String shopName;
						String itemPhoto;
						String shopId;
						String retailing;
						String item_desc;
						String item_cartory;
						String item_catory_name;
						String itemType1;
						String item_supply;
						String purchasePrice;
						String suggestPrice;
						String sale_price_min;
						String sale_price_max;
						try {
							object = new JSONObject(response);
							// A result other than 1 adds no rows and posts no DATA_CHANGED, though
							// a type 1 load still clears mData1 below.
							int result = object.optInt("result");
							String msg = object.optString("msg");
							if (result == 1) {
								JSONObject jsonObject=object.optJSONObject("data");
								// Used by load-more to detect the last page.
								totalCount=jsonObject.optInt("total");
								JSONArray itemList=jsonObject.getJSONArray("itemList");
								// An empty page adds nothing but still posts DATA_CHANGED, so the
								// empty tip can show.
								if (itemList.length() != 0) {// 不为空
									for (int i = 0; i < itemList.length(); i++) {
										Map<String, Object> map = new HashMap<>();
										mStandList = new ArrayList<AXPShareStandard>();
										// Each item is parsed separately. A NullPointerException
										// leaves a partly filled map, which is still added with
										// its specifications, so both lists keep one entry per
										// item.
										try {
											object=itemList.getJSONObject(i);
											id = object.optString(RESULT_ITEM_ID);
											itemName = object.optString(RESULT_ITEM_NAME);
											itemPortrait = object.optString("itemPortrait");
											itemPrice = object.optString(RESULT_ITEM_PRICE);
											itemStore = object.optString(RESULT_ITEM_STORE_COUNT);
											itemSaleNum = object.optString(RESULT_ITEM_SOLD_COUNT);
											isOnSale = object.optString(RESULT_ITEM_ONSALE);
											itemType = object.optString(RESULT_ITEM_TYPE);
											createTime = object.optString(RESULT_ITEM_CREAT_TIME);
											shopName = object.optString("shopName");
											itemPhoto = object.optString("itemPhoto");
											shopId = object.optString("shopId");
											retailing = object.optString("retailing");
											item_desc = object.optString("item_desc");
											itemUrl = object.optString("itemUrl");
											
											
											item_cartory = object.optString("item_cartory");
											item_catory_name = object.optString("item_catory_name");
											itemType1 = object.optString("itemType1");
											item_supply = object.optString("item_supply");
											purchasePrice = object.optString("purchasePrice");
											suggestPrice = object.optString("suggestPrice");
											sale_price_min = object.optString("sale_price_min");
											sale_price_max = object.optString("sale_price_max");
											JSONArray item_std=object.optJSONArray("item_std");
											// Each item_std entry becomes an AXPShareStandard with
											// id, name, price and sale price range; a missing or
											// empty array leaves the item's list empty.
											if (item_std != null && item_std.length() != 0) {
												 for (int j = 0; j < item_std.length(); j++) {
													 AXPShareStandard axpShareStandard=new AXPShareStandard();
													 JSONObject jsonObject1=item_std.getJSONObject(j);
													 String std_id=jsonObject1.optString("std_id");
													 String std_name=jsonObject1.optString("std_name");
													 String std_price=jsonObject1.optString("std_price");
													 String std_sale_price_min=jsonObject1.optString("sale_price_min");
													 String std_sale_price_max=jsonObject1.optString("sale_price_max");
													 axpShareStandard.setStd_id(std_id);
													 axpShareStandard.setStd_name(std_name);
													 axpShareStandard.setStd_price(std_price);
													 axpShareStandard.setSale_price_min(std_sale_price_min);
													 axpShareStandard.setSale_price_max(std_sale_price_max);
													 mStandList.add(axpShareStandard);
												}

											}
											map.put("id", id);
											map.put("itemName", itemName);
											map.put("itemPortrait", itemPortrait);
											map.put("shop_name", R.id.shop_name);
											map.put("itemPrice", itemPrice);
											map.put("itemStore", itemStore);
											map.put("itemSaleNum", itemSaleNum);
											map.put("isOnSale", isOnSale);
											map.put("createTime", createTime);
											map.put("itemPhoto", itemPhoto);
											map.put("itemType", itemType);
											map.put("shopName", shopName);
											map.put("shopId", shopId);
											map.put("retailing", retailing);
											map.put("item_desc", item_desc);
											map.put("itemUrl", itemUrl);
											map.put("item_cartory", item_cartory);
											map.put("item_catory_name", item_catory_name);
										 itemType1 = object.optString("itemType1");
										 item_supply = object.optString("item_supply");
										 purchasePrice = object.optString("purchasePrice");
										 suggestPrice = object.optString("suggestPrice");
										 sale_price_min = object.optString("sale_price_min");
										 sale_price_max = object.optString("sale_price_max");
											map.put("itemType1", itemType1);
											map.put("item_supply", item_supply);
											map.put("purchasePrice", purchasePrice);
											map.put("suggestPrice", suggestPrice);
											map.put("sale_price_min", sale_price_min);
											map.put("sale_price_max", sale_price_max);
										} catch (NullPointerException e) {
											String errMessage=e.getMessage();
										}
										// Every row also carries the page's result and msg.
										map.put("result", result);
										map.put("msg", msg);
										list.add(map);
										// Added in the same step as the row, so index i of
										// mStandardList matches the i-th row appended to mData1.
										mStandardList.add(mStandList);
									}
								}
								Message mes=new Message();
								mes.what=DATA_CHANGED;
								mHandler.sendMessage(mes);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show(BaseActivity.mContext, "数据请求失败");
							Message mes=new Message();
							mes.what=DATA_CHANGED;
							mHandler.sendMessage(mes);
						}
						
						// type 1 replaces the rows; type 0 appends the new page after the rows
						// already loaded.
						if (type==1) {
							mData1.clear();
						}
						mData1.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * True when no loaded item has isOnSale "false", which includes an empty list; e.g. a single
	 * "false" among ten rows returns false.
	 */
	private boolean checkOnsale() {
		for (Map<String, Object> map : mData1) {
			if (map.get(RESULT_ITEM_ONSALE).toString().equals("false")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Rebuilds mData from the values of datas, each cast to a row Map. shopId ends as the shopId
	 * of the last row in mData, and an exception for one key is caught and the loop moves on to
	 * the next key.
	 */
	@SuppressWarnings("unchecked")
	private void changeToList(Map<String, Object> datas) {

			mData = null;
			mData = new ArrayList<Map<String, Object>>();
			for (String key : datas.keySet()) {
				try {
					mData.add((Map<String, Object>) datas.get(key));
					for (Map<String, Object> map : mData) {
						shopId = map.get("shopId").toString();
					}
				} catch (Exception e) {
				}
			}
	}

	/**
	 * Sorts the loaded rows in descending order of the chosen key's integer value by exchanging
	 * every out-of-order pair, and swaps mStandardList in step to keep both lists aligned. Each
	 * value under the key must parse as an int, or Integer.parseInt throws NumberFormatException.
	 * E.g. sold counts 3, 7, 5 become 7, 3, 5 after the first pass and 7, 5, 3 after the second.
	 */
	private void sortList(int sort) {
		String key = "";
		switch (sort) {
		case SORT_SOLD:
			key = RESULT_ITEM_SOLD_COUNT;
			break;
		case SORT_STORE:
			key = RESULT_ITEM_STORE_COUNT;
			break;
		case SORT_TIME:
			key = RESULT_ITEM_CREAT_TIME;
			break;
		default:
			break;
		}

		for (int i = 0; i < mData1.size(); i++) {
			for (int p = i + 1; p < mData1.size(); p++) {
				int valueP = Integer.parseInt(mData1.get(p).get(key).toString());
				int valueI = Integer.parseInt(mData1.get(i).get(key).toString());
				if (valueP > valueI) {
					Map<String, Object> temp = mData1.get(i);
					mData1.set(i, mData1.get(p));
					mData1.set(p, temp);
					Collections.swap(mStandardList, i, p);
				}
			}
		}

		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Unregisters the receiver held in reciver when its first broadcast arrives.
	 */
	private class ScanSdFilesReciver extends BroadcastReceiver {  
        @SuppressLint("SdCardPath")
		@Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            GoodsMangerActivity.this.unregisterReceiver(reciver);  
        }  
    } 
	/**
	 * whichButton is the chosen row of itemStrs and equals the matching SORT_ code. The label, the
	 * sort field and the in-memory order are all updated, while the server sees the new sort only
	 * on the next request.
	 */
	class impOnAlert implements RuntMMAlert.OnAlertSelectId {

		@Override
		public void onClick(int whichButton) {
			switch (whichButton) {
			case 0:
				
				sortList(SORT_SOLD);
				sort = SORT_SOLD;
				setTextAndColor(SORT_SOLD);
				break;

			case 1:
				setTextAndColor(SORT_STORE);
				sort = SORT_STORE;
				sortList(SORT_STORE);
				break;
			case 2:
				setTextAndColor(SORT_TIME);
				sort = SORT_TIME;
				sortList(SORT_TIME);
				break;
			}
		}

	}
	/**
	 * Bound to the add button by ViewUtils.inject: opens the add-product screen with index 2, then
	 * asks the media scanner to scan the public DCIM directory.
	 */
	@OnClick(R.id.add_layout)
	public void add_layout(View v) {
		Intent intent = new Intent(mContext, RuntAddGoodActivity.class);
		intent.putExtra("index", 2);
		intent.putExtra("title", getResources().getString(R.string.release_good));
		startActivity(intent);
		
		MediaScannerConnection.scanFile(this, new String[] { 
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath() }, null, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
