/*
 * Shows a paged list of shop goods loaded from a server, filtered by sale status and by the item
 * type passed in the launching intent, and lets the user refresh, load more, sort, share, copy
 * links, edit, toggle sale state and delete items. responeServerList sends a GET request, parses
 * the JSON into one string map per item, appends the maps to mData1 and the item's standards to
 * mStandardList at the same index, then tells MyAdapter to redraw from mData1. Row buttons carry
 * their row position as the view tag, so ItemClickListener can look up the item. Confirmed actions
 * are stored in temap before the tip dialog opens, and dialogClick.okClick reads them back to call
 * updateProduct. updateProduct posts to the server off the main thread and sends GET_DATA_LIST to
 * mHandler, which reloads page 1. Any change to mData1 order or size must keep mStandardList
 * aligned with it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * desc 商品列表
 */
public class AutotrophyGoodsMangerActivity extends BaseActivity{
	private static final String TAG = "AutotrophyGoodsMangerActivity";
	@ViewInject(R.id.list_goods)
	private RefreshListView refreshListView;
	@ViewInject(R.id.add_layout)
	private Button add_layout;
	@ViewInject(R.id.filter_menu3)
	private FilterMenuLayout filter_menu3;
	/**
	 * Renders mData1 directly, so notifyDataSetChanged must follow every change to that list.
	 */
	private MyAdapter mAdapter;
	
	// the number of filter key index
	public static final int GET_ALL = 0;
	/**
	 * GET_SELLING and GET_STORE become the "status" request parameter through saleStatus; the
	 * selling tab uses 1 and the stock tab uses 2.
	 */
	public static final int GET_SELLING = 1;
	public static final int GET_STORE = 2;
	//sort
	public static final int SORT_SOLD = 0;
	/**
	 * The SORT_ values select the map key that sortList compares, index the labels in itemStrs,
	 * and are sent as the "sort" request parameter.
	 */
	public static final int SORT_STORE = 1;
	public static final int SORT_TIME = 2;
	//handler code
	public static final int DATA_CHANGED = 333;
	/**
	 * Sent after a successful update with a map holding the server "msg"; the handler shows that
	 * message and reloads page 1.
	 */
	public static final int GET_DATA_LIST = 310;
	public static final int VIEW_GOOD = 338;
	//data
	private List<Map<String, Object>> backData = new ArrayList<Map<String, Object>>();
	/**
	 * Rebuilt by changeToList from the values of a map message; the list UI does not render it.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Rows the adapter shows. Load-more pages are appended here, and a refresh replaces the whole
	 * list once the response is parsed.
	 */
	private List<Map<String, Object>> mData1 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDataSelf = new ArrayList<Map<String, Object>>();
	private List<Map<String,Object>> mDataExter =new ArrayList<Map<String,Object>>();
	/**
	 * One list of AXPShareStandard per row of mData1, at the same index; showShareDialog reads it
	 * by row position and sortList swaps it in step with mData1.
	 */
	private List<List<AXPShareStandard>> mStandardList = new ArrayList<List<AXPShareStandard>>();
	private List<ProductType> listType;
	/**
	 * Position of the last clicked row button, or -1 after the same position is clicked twice in a
	 * row.
	 */
	private int nowShowTag = -1;
	private int firstTag;
	private String shopId;
	/**
	 * Sort option labels from R.array.array_sort, shown in the sort alert; setTextAndColor indexes
	 * it with a SORT_ value.
	 */
	private String [] itemStrs=null;
	/**
	 * Pending confirm action: key VIEW_ID holds the clicked view id and key VIEW_TAG holds the row
	 * position. okClick unboxes both, so both must be put before showTipDialog.
	 */
	private Map<Integer,Integer> temap = new HashMap<Integer, Integer>();
	private final String KEY_STATUS = "status";
	private final String KEY_SORT = "sort";
	private final String KEY_MSG = "msg";
	private final String KEY_ITEM_ID = "itemId";
	/**
	 * Values for the KEY_STATUS parameter: VALUE_ONSALE puts an item on sale and VALUE_OFFSALE
	 * takes it off sale.
	 */
	private final String VALUE_ONSALE = "1";
	private final String VALUE_OFFSALE = "2";
	private final String VALUE_DISED = "3";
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
	//header view
	private LinearLayout linContent,linTip;
	private Button btnSearch;
	//bottom view
	private Button btnTime, btnSoling, btnRepertory;
	private RelativeLayout btnSort;
	private TextView tv_soling, tv_repertory, tv_sort;
	// 暂无商品图片
	private LinearLayout lin_search_null_tip;
	private EditText editName;
	private ImageView iv_title_search;
	private Map<String, String> params;
	private Typeface iconfont;
	private BitmapUtils bitmapUtils;
	private LinearLayout myGoodsTop;
	private int linHeight, linLarHeight;
	// 底部按钮模式
	private int saleStatus = GET_SELLING;
	/**
	 * VIEW_ID and VIEW_TAG are keys of temap, not view ids.
	 */
	public static final int VIEW_ID = 303;
	public static final int VIEW_TAG = 304;
	private Handler handler;
	/**
	 * Receives results from background threads and from the list request; each message first
	 * dismisses the progress dialog.
	 */
	Handler mHandler;
	private String itemTypeIntent;
	private RuntCustomProgressDialog myXpDialog;
	/**
	 * Set to 0 while a row's extra action panel is shown and to 1 while it is hidden.
	 */
	private int moreSelect;
	//----剪贴板---
	private ClipboardManager mClipboardManager;
	private ClipData myClip;

	private Bitmap bitmap;
	private ScanSdFilesReciver reciver;
	private MediaScannerConnection msc;
	/**
	 * Message code sent once the download thread has saved every picture for a multi-picture
	 * share.
	 */
	public static final int DOWNLOAD_OK = 888;
	private String url;
	/**
	 * File paths handed to the multi-picture share; cleared before each new download so earlier
	 * files are not shared again.
	 */
	private List<String> paths = new ArrayList<>();
	private List<String> fileList = new ArrayList<>();
	private String filename="";
	/**
	 * Running counter used as the file name of each downloaded picture, so names run "1", "2", "3"
	 * and so on.
	 */
	private int num=0;
	/**
	 * Picture URLs parsed from the selected item's "itemPhoto" text.
	 */
	private List<String> imgs=new ArrayList<>();
	/**
	 * Share text built as item name, a space, then item URL.
	 */
	private String UrlName="";
	/**
	 * Current sort mode, sent as "sort" with every list request and updated by impOnAlert.
	 */
	private int sort=0;
	/**
	 * Current 1-based page number, sent as "num". Refresh, tab changes and reloads reset it to 1;
	 * load-more increments it.
	 */
	private int count=1;
	/**
	 * Total item count from the server's data.total. onLoadMore compares it with mData1.size() to
	 * decide whether another page exists.
	 */
	private int totalCount=0;
	private boolean isFirst=true;
	/**
	 * 0 while the selling tab is active, 1 while the stock tab is active.
	 */
	private int clickTag = 0;
	/**
	 * Shared flag telling upDataView whether to show or hide a row's extra action panel.
	 */
	private boolean ISVISIABLE = false;
	/**
	 * Builds the screen, wires the tabs, pull-to-refresh and handler, then shows the progress
	 * dialog and requests page 1 with type 0, which appends to the still empty mData1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_goods_manger);
		// Fills the @ViewInject fields. It must run after setContentView and before
		// refreshListView, add_layout or filter_menu3 are used.
		ViewUtils.inject(this);
		setTitleBar(TITLE_GOODS);
		iconfont = Typeface.createFromAsset(this.getAssets(),
				"iconfont/iconfont.ttf");
		bitmapUtils = new BitmapUtils(mContext);
		handler = new Handler();
		attachMenu3(filter_menu3);
		
		btnSoling = (Button) findViewById(R.id.btn_soling);
		btnRepertory = (Button) findViewById(R.id.btn_repertory);
		btnTime = (Button) findViewById(R.id.btn_release_time);
		btnSort = (RelativeLayout) findViewById(R.id.btn_sort);
		tv_soling = (TextView) findViewById(R.id.tv_soling);
		tv_repertory = (TextView) findViewById(R.id.tv_repertory);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		linContent = (LinearLayout) findViewById(R.id.lin_content);
		linTip=(LinearLayout) findViewById(R.id.lin_null_tip);
		myGoodsTop = (LinearLayout) findViewById(R.id.my_goods_top);
		btnRepertory.setOnClickListener(this);
		btnSoling.setOnClickListener(this);
		btnSort.setOnClickListener(this);
		btnTime.setOnClickListener(this);
		
		mAdapter = new MyAdapter(mContext);
		refreshListView.setAdapter(mAdapter);
		// Local map that shadows the params field; nothing else reads it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		// The "item_type" extra is sent as item_type with every list request; the value "2" also
		// hides the add button.
		itemTypeIntent= getIntent().getStringExtra("item_type");
		btnSoling.setTextColor(mContext.getResources().getColor(
				R.color.theme_color));
		tv_soling.setVisibility(View.VISIBLE);
		itemStrs= mContext.getResources().getStringArray(R.array.array_sort);
		iv_title_search=(ImageView) findViewById(R.id.goods_manger_title_layout).findViewById(R.id.iv_title_search);
		iv_title_search.setVisibility(View.VISIBLE);
		// TextUtils.isEmpty guards against a missing extra before equals is called.
		if(!TextUtils.isEmpty(itemTypeIntent)){
			if(itemTypeIntent.equals("2")){
				add_layout.setVisibility(View.GONE);
			}
		}
		/**
		 * 下拉刷新以及上拉加载更多操作
		 */
		refreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
			// Resets to page 1 and requests with type 1, so the response replaces mData1 and
			// clears mStandardList. The list is told to finish refreshing at once, before the
			// response arrives.
			@Override
			public void onRefresh() {
				count = 1;
				responeServerList(count,1);
				refreshListView.onRefreshComplete(true);
			}
			// With total 20 and 20 rows loaded, shows the last-page toast. Otherwise it increments
			// count and requests that page with type 0 so rows are appended; onError moves count
			// back if the request fails.
			@Override
			public void onLoadMore() {
				if(totalCount==mData1.size()){
					Toast.makeText(getApplicationContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}else{
					myXpDialog.show();
					count++;
					responeServerList(count,0);
				}
				refreshListView.onRefreshComplete(false);
			}
		});

		// Created in onCreate, so handleMessage runs on the main thread and may touch views;
		// background threads reach the UI only through this handler.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				myXpDialog.dismiss();
				switch (msg.what) {
					// Collects the saved picture paths from storage through ImageUtils and shares
					// them all with UrlName as text. An empty path list shows a failure toast
					// instead.
					case DOWNLOAD_OK:
						fileList = ImageUtils.getImagePathFromSD();
						for (String file : fileList) {
							paths.add(file);
						}
						myXpDialog.dismiss();
						if (paths != null && paths.size() != 0) {
							ShareUtils.share9PicsToWXCircle(mContext, UrlName, paths);
						} else {
							Toast.makeText(mContext, "分享失败!", Toast.LENGTH_SHORT)
									.show();
						}
						break;
					// responeServerList sends this code without an obj, so neither branch of the
					// instanceof check runs and only the empty-list tip is toggled. A Map obj
					// would go to changeToList and any other non-null obj is shown as a toast.
					case DATA_CHANGED:
						if (msg.obj instanceof Map<?, ?>) {
							changeToList((Map<String, Object>) msg.obj);
						} else if (msg.obj != null) {
							ToastUtils.show(mContext, msg.obj.toString());
						}
						if(mData1.size()>0){
							linTip.setVisibility(View.GONE);
						}else{
							linTip.setVisibility(View.VISIBLE);
							myGoodsTop.setVisibility(View.VISIBLE);
						}
						break;
					// Shows the server message from updateProduct, if there is one, then reloads
					// page 1 with type 1 so the edited row state is replaced.
					case GET_DATA_LIST:
						Map<String, String> params = null;
						try {
							params = (Map<String, String>) msg.obj;
						} catch (Exception e) {
						}
						if (params.get("msg") != null) {
							Toast.makeText(mContext, params.get("msg"),
									Toast.LENGTH_SHORT).show();
						}
						count = 1;
						responeServerList(count,1);
						break;
				}
			}
		};
		// Created before the first request; the refresh listeners, handler and request callbacks
		// all show or dismiss this instance.
		myXpDialog = new RuntCustomProgressDialog(this);
		myXpDialog.setMessage("正在加载中...");
		myXpDialog.show();
		// count is 1 at this point, so the first page is fetched.
		responeServerList(count,0);
	}

	/**
	 * Adds three items to the floating filter menu in order, so their click positions are 0, 1 and
	 * 2 as handled by listener.
	 */
	private FilterMenu attachMenu3(FilterMenuLayout filterMenuLayout) {
		return new FilterMenu.Builder(this).addItem(R.drawable.ic_action_add)
				.addItem(R.drawable.ic_action_clock)
				.addItem(R.drawable.ic_action_location_2)
				.attach(filterMenuLayout).withListener(listener).build();
	}

	/**
	 * Position 0 opens the add-goods page with index 2 and the release title, the same as the add
	 * button; positions 1 and 2 only show a "coming soon" toast.
	 */
	FilterMenu.OnMenuChangeListener listener = new FilterMenu.OnMenuChangeListener() {
		@Override
		public void onMenuItemClick(View view, int position) {
			switch(position){
				case 0:
					Intent intent = new Intent(mContext, RuntAddGoodActivity.class);
					intent.putExtra("index", 2);
					intent.putExtra("title", getResources().getString(
							R.string.release_good));
					startActivity(intent);
					break;
				case 1:
					Toast.makeText(AutotrophyGoodsMangerActivity.this, "敬请期待!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(AutotrophyGoodsMangerActivity.this, "敬请期待!", Toast.LENGTH_SHORT).show();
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
	 * Left empty; the screen is set up in onCreate.
	 */
	@Override
	protected void initComponent() {
	}
	
	/**
	 * Stores an empty string through SPUtil.writeGuiGeValue and attaches the search icon handler
	 * on each resume. The handler records the search icon in temap, then opens
	 * GoodsSearchActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SPUtil.writeGuiGeValue("", mContext);
		iv_title_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					temap.put(VIEW_ID, R.id.iv_title_search);
					temap.put(VIEW_TAG, 0);
					Intent intent = new Intent(mContext, GoodsSearchActivity.class);
					intent.putExtra("title", "搜索商品");
					startActivity(intent);
			}
		});
	}
	
	/**
	 * On return from another page, clears the static RuntBimp image lists, switches back to the
	 * selling tab, and reloads page 1 with type 1. Tab colors and markers are restored to match.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		RuntBimp.filsCover.clear();
		RuntBimp.filsImgs.clear();
		saleStatus = GET_SELLING;
		clickTag = 0;
		count = 1;
		responeServerList(count, 1);
		btnSoling.setTextColor(mContext.getResources().getColor(
				R.color.theme_color));
		tv_soling.setVisibility(View.VISIBLE);
		btnRepertory.setTextColor(mContext.getResources().getColor(
				R.color.gray_deep));
		tv_repertory.setVisibility(View.GONE);
		tv_sort.setVisibility(View.GONE);
		btnTime.setTextColor(mContext.getResources().getColor(
				R.color.gray_deep));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Selling tab: status 1, page 1, type 1, so the list is replaced rather than appended; the
		// tab highlight moves to this button.
		case R.id.btn_soling:
			saleStatus =GET_SELLING;
			clickTag = 0;
			count =1;
			 params = new HashMap<String, String>();
			 params.put("token", token);
			responeServerList(count,1);
			btnSoling.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			tv_soling.setVisibility(View.VISIBLE);
			btnRepertory.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			tv_repertory.setVisibility(View.GONE);
			tv_sort.setVisibility(View.GONE);
			btnTime.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			break;
		// Stock tab: same flow as the selling tab with status 2 and clickTag 1.
		case R.id.btn_repertory:
			saleStatus = GET_STORE;
			clickTag = 1;
			count =1;
			 params = new HashMap<String, String>();
			 params.put("token", token);
			responeServerList(count,1);
			btnSoling.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			btnRepertory.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			tv_repertory.setVisibility(View.VISIBLE);
			btnTime.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			tv_sort.setVisibility(View.GONE);
			break;
		// The sort area and the release-time button do the same work: highlight the sort tab and
		// open the option alert. The choice is applied locally by impOnAlert, and no request is
		// sent here.
		case R.id.btn_sort:
			btnTime.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			tv_sort.setVisibility(View.VISIBLE);
			btnSoling.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			btnRepertory.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			tv_repertory.setVisibility(View.GONE);
			RuntMMAlert.showAlert(AutotrophyGoodsMangerActivity.this, "",itemStrs,
					null, new impOnAlert());
			break;
		case R.id.btn_release_time:
			btnTime.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			tv_sort.setVisibility(View.VISIBLE);
			btnSoling.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			btnRepertory.setTextColor(mContext.getResources().getColor(
					R.color.gray_deep));
			tv_soling.setVisibility(View.GONE);
			tv_repertory.setVisibility(View.GONE);
			RuntMMAlert.showAlert(AutotrophyGoodsMangerActivity.this, "", itemStrs,
					null, new impOnAlert());
			break;
		// Records the bulk action with position 0. checkOnsale is true when no row is off sale,
		// and the dialog then offers taking every item off sale; otherwise it offers putting every
		// item on sale.
		case R.id.up_down_all_btn:
			temap.put(VIEW_ID, R.id.up_down_all_btn);
			temap.put(VIEW_TAG, 0);
			if (checkOnsale())
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.offsale_all_product),
						new dialogClick(tipDialog));
			else
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.onsale_all_product),
						new dialogClick(tipDialog));
			break;
		}
	}
	
	/**
	 * Writes the chosen sort label onto btnTime in red. position must be a valid index into
	 * itemStrs; impOnAlert passes 0 to 2.
	 */
	public void setTextAndColor(int position) {
		btnTime.setTextColor(mContext.getResources().getColor(
				R.color.red_fonts));
		btnTime.setText(itemStrs[position]);
	}
	
	/**
	 * tag is a row position into both mData1 and mStandardList. The dialog offers a poster share,
	 * a multi-picture share, a plain share and cancel, and each action dismisses the dialog first.
	 */
	public void showShareDialog(final int tag) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// getWindow can return null, so gravity is set only when a window exists.
		if (window != null) {
			window.setGravity(Gravity.CENTER);
		}
		TextView help_icon = (TextView) view.findViewById(R.id.help_icon);
		TextView next_icon1 = (TextView) view.findViewById(R.id.next_icon1);
		TextView next_icon2 = (TextView) view.findViewById(R.id.next_icon2);
		TextView share_large = (TextView) view.findViewById(R.id.share_large);
		TextView share = (TextView) view.findViewById(R.id.share);

		RelativeLayout large_layout = (RelativeLayout) view
				.findViewById(R.id.large_layout);
		RelativeLayout share_layout = (RelativeLayout) view
				.findViewById(R.id.share_layout);
		RelativeLayout cancel_layout = (RelativeLayout) view
				.findViewById(R.id.cancel_layout);

		help_icon.setTypeface(iconfont);
		next_icon1.setTypeface(iconfont);
		next_icon2.setTypeface(iconfont);
		share_large.setTypeface(iconfont);
		share.setTypeface(iconfont);

		RelativeLayout poster_share_layout = (RelativeLayout) view.findViewById(R.id.poster_share_layout);
		// Only price and item id go to PosterShareActivity; the image and name read here are not
		// passed on.
		poster_share_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String price = mData1.get(tag).get("itemPrice")
						.toString();
				String img = mData1.get(tag).get("itemPortrait")
						.toString();
				String productName = mData1.get(tag).get("itemName")
						.toString();
				Intent intent = new Intent();
				intent.setClass(AutotrophyGoodsMangerActivity.this, PosterShareActivity.class);
				intent.putExtra("price", price);
				intent.putExtra("itemId",mData1.get(tag).get("id")
						.toString());
				startActivity(intent);
			}
		});
		cancel_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Deletes earlier saved pictures and resets the lists and counter so file names restart at
		// "1". It then parses the item's picture URLs and downloads them off the main thread while
		// the progress dialog shows.
		large_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtils.del();
				fileList.clear();
				paths.clear();
				imgs.clear();
				filename="";
				num=0;

				dialog.dismiss();
				myXpDialog.show();
				// "itemPhoto" holds array-like text. Backslashes are dropped, the text after the
				// first "[" is kept, "]" and quotes are removed, and the rest is split on commas
				// with empty parts skipped. For example ["u1","u2"] becomes u1,u2 and then imgs
				// [u1, u2].
				String str=mData1.get(tag).get("itemPhoto").toString();
				UrlName=mData1.get(tag).get("itemName")
						.toString()+" "+mData1.get(tag).get("itemUrl").toString();
				if(str!=null) {
					String strtemp = str.replace("\\", "");
					//去左括号
					String withoutBracket = strtemp.substring(str.indexOf("[") + 1);
					//去右括号
					str = withoutBracket.replaceAll("]", "");
					//去引号
					str = str.replaceAll("\"", "");
					//分割放进集合
					String[] imgs1 = str.split(",");
					for (String string : imgs1) {
						if (!string.equals("")) {
							imgs.add(string);
						}

					}
				}
				// Downloads the URLs one after another, saving each bitmap under the aShareImgs
				// folder of external storage with the counter as its name; three URLs give files
				// "1", "2" and "3". DOWNLOAD_OK is sent only after the loop ends, so the handler
				// shares after every file has been written.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < imgs.size(); i++) {
							num = num + 1;
							filename = num + "";
							url = imgs.get(i);
							//拿到图片bitmap
							bitmap = ImageUtils.returnBitmapPoster(url);
							//把拿到的bitmap存到本地
							ImageUtils.SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + "/aShareImgs", filename);
						}
						Message mes = new Message();
						mes.what = DOWNLOAD_OK;
						mHandler.sendMessage(mes);
					}
				}).start();
			}
		});

		// Items with at least one standard go to ShareWithStandardActivity with the standard list.
		// Items without standards go to ShareActivity with the price and, for some item types, a
		// price range.
		share_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String price = mData1.get(tag).get("itemPrice")
						.toString();
				String img = mData1.get(tag).get("itemPortrait")
						.toString();
				String productName = mData1.get(tag).get("itemName")
						.toString();
				// Cast to String because responeServerList stores shopId as the String from
				// optString.
				String shopIdFx=(String) mData1.get(tag).get("shopId");
				int size = mStandardList.get(tag).size();
				List<AXPShareStandard> mapsList = mStandardList.get(tag);
				Intent intent = new Intent();
				if (size > 0) {
					intent.setClass(AutotrophyGoodsMangerActivity.this, ShareWithStandardActivity.class);
					intent.putExtra("title", "自由分享");
					intent.putExtra("productName", productName);
					intent.putExtra("img", img);
					intent.putExtra("shopId", shopIdFx);
					intent.putExtra("itemType", mData1.get(tag).get("itemType")
							.toString());
					intent.putExtra("id", mData1.get(tag).get("id")
							.toString());
					intent.putExtra("itemUrl",mData1.get(tag).get("itemUrl")
							.toString());
					// The standard list is wrapped in AXPMapShare under the key "mList" so it can
					// travel in the intent as one Serializable extra named "mapsList".
					AXPMapShare mp = new AXPMapShare();
					Map<String, List<AXPShareStandard>> mList = new HashMap<String, List<AXPShareStandard>>();
					mList.put("mList", mapsList);
					mp.setMap(mList);
					Bundle b = new Bundle();
					b.putSerializable("mapsList", mp);
					intent.putExtras(b);
				} else {
					intent.setClass(AutotrophyGoodsMangerActivity.this, ShareActivity.class);
					intent.putExtra("title", "自由分享");
					intent.putExtra("productName", productName);
					intent.putExtra("img", img);
					intent.putExtra("shopId", shopIdFx);
					intent.putExtra("itemType", mData1.get(tag).get("itemType")
							.toString());
					intent.putExtra("id", mData1.get(tag).get("id")
							.toString());
					intent.putExtra("itemUrl",mData1.get(tag).get("itemUrl")
							.toString());
					intent.putExtra("price", price);
						// Type "1" sends no range; types "2", "3" and "5" also send sale_price_min
						// and sale_price_max. Other types send neither.
						String itemType=mData1.get(tag).get("itemType").toString();
						if(!itemType.equals("1")){
							if(itemType.equals("2")||itemType.equals("3")||itemType.equals("5")){
								String min=mData1.get(tag).get("sale_price_min").toString();
								String max=mData1.get(tag).get("sale_price_max").toString();
								intent.putExtra("sale_price_min", min);
								intent.putExtra("sale_price_max", max);
							}
						}
				}
				AutotrophyGoodsMangerActivity.this.startActivity(intent);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Copies to the clipboard, as plain text labelled "text": name and URL joined by a newline,
	 * the URL alone, or the name alone. A toast confirms each copy and the dialog closes.
	 */
	public void showCopyDialog(final  int tag) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.copy_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.layout3);

		RelativeLayout cancel_layout = (RelativeLayout) view
				.findViewById(R.id.cancel_layout);
		cancel_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mData1.get(tag).get("itemUrl").toString();
				String desc = mData1.get(tag).get("itemName").toString();
				mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				myClip = ClipData.newPlainText("text", desc+"\n"+url);
				mClipboardManager.setPrimaryClip(myClip);
				Toast.makeText(mContext, "商品链接+名称已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mData1.get(tag).get("itemUrl").toString();
				mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				myClip = ClipData.newPlainText("text", url);
				mClipboardManager.setPrimaryClip(myClip);
				Toast.makeText(mContext, "商品链接已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String desc = mData1.get(tag).get("itemName").toString();
				mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				myClip = ClipData.newPlainText("text", desc);
				mClipboardManager.setPrimaryClip(myClip);
				Toast.makeText(mContext, "商品名称已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		// Places the bottom-sheet style dialog: x is 0, y is the screen height so it sits at the
		// bottom, full width and content height.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;// 这两句设置了对话框的位置
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 修改商品
	 */
	private void updateProduct(String url, Map<String, String> params) {
		// Sends params to the given API path through RuntHTTPApi.toReApi on a new thread with the
		// token added. A "result" of "1" sends GET_DATA_LIST carrying the server "msg" so the
		// handler reloads page 1; any other result only dismisses the progress dialog.
		params.put("token", token);
		if (params != null) {
			myXpDialog.show();
			final Map<String, String> params2 = params;
			final String url2 = url;
			new Thread() {
				public void run() {
					params2.put("token", token);
					Map<String, Object> reMap = RuntHTTPApi.toReApi(url2,
							params2);
					RuntHTTPApi.printMap(reMap, "");
					if (reMap.get("result") != null
							&& reMap.get("result").toString().equals("1")) {
						Message mes = new Message();
						mes.what = GET_DATA_LIST;
						Map<String, String> temp = new HashMap<String, String>();
						temp.put("msg", reMap.get("msg").toString());
						mes.obj = temp;
						mHandler.sendMessage(mes);
					} else {
						if (reMap.get("result") != null) {
							myXpDialog.dismiss();
						} else {
							myXpDialog.dismiss();
						}
					}
				}
			}.start();
		} else {
			myXpDialog.dismiss();
		}
	}

	/**
	 * count is the page to fetch. type 1 replaces mData1 and clears mStandardList; type 0 appends,
	 * as used by the first load and by load-more.
	 */
	private void responeServerList(final  int count,final int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("num", ""+count);
		params.put("status", ""+saleStatus);
		params.put("sort", sort+"");
		params.put("item_name","");
		params.put("item_type",itemTypeIntent);
		// Paged item-list endpoint; the params map becomes the GET query.
		String itemUrl_page="https://shop.example/weshop/index.php?g=AppInterface&m=item&a=itemList_page";

		OkHttpUtils.get().params(params).url(itemUrl_page)
				.build().execute(new StringCallback() {
			// For a failed load-more (type 0, page above 1), moves the shared page counter back so
			// the next attempt asks for the same page; a failure on page 3 leaves count at 2. The
			// rows already shown are kept.
			@Override
			public void onError(Call call, Exception e, int i) {
				myXpDialog.dismiss();
				if(type==0&&count>1){
					AutotrophyGoodsMangerActivity.this.count--;
				}
				ToastUtils.show(mContext,"数据请求失败");
			}
			@Override
			public void onResponse(String s, int i) {
				myXpDialog.dismiss();
				// a refreshed list replaces mData1, so its standards must start over too
				if(type==1){
					mStandardList.clear();
				}
				List<Map<String,Object>> list=new ArrayList<>();
				try {
					JSONObject object=new JSONObject(s);
					int result=object.optInt("result");
					String msg=object.optString("msg");
						// If result is not 1, list stays empty and no DATA_CHANGED is sent. With
						// type 1, mData1 is still cleared below.
						if(result==1){
							JSONObject jsonObject=object.optJSONObject("data");
							// A missing "data" object makes optJSONObject return null and the next
							// call throws, which leaves list empty.
							totalCount=jsonObject.optInt("total");
							JSONArray itemList=jsonObject.getJSONArray("itemList");
							if(itemList.length()!=0){
								// Each item becomes a map of the String values that optString
								// returns, so absent fields read as "" and JSON null reads as
								// "null".
								for(int j = 0;j<itemList.length();j++){
									Map<String,Object> map=new HashMap<>();
									List<AXPShareStandard> mStandList = new ArrayList<AXPShareStandard>();
									try{
										JSONObject object1=itemList.getJSONObject(j);
										String id=object1.optString("id");
										String itemName=object1.optString("itemName");
										String itemPortrait=object1.optString("itemPortrait");
										String itemPrice=object1.optString("itemPrice");
										String itemStore=object1.optString("itemStore");
										String itemSaleNum=object1.optString("itemSaleNum");
										String isOnSale=object1.optString("isOnSale");
										String itemType=object1.optString("itemType");
										String createTime=object1.optString("createTime");
										String shopName=object1.optString("shopName");
										String itemPhoto=object1.optString("itemPhoto");
										String shopId=object1.optString("shopId");
										String retailing=object1.optString("retailing");
										String item_desc=object1.optString("item_desc");
										String itemUrl=object1.optString("itemUrl");
										String item_cartory=object1.optString("item_cartory");
										String item_catory_name=object1.optString("item_catory_name");
										String itemType1=object1.optString("itemType1");
										String item_supply=object1.optString("item_supply");
										String purchasePrice=object1.optString("purchasePrice");

										String suggestPrice=object1.optString("suggestPrice");
										String sale_price_min=object1.optString("sale_price_min");
										String sale_price_max=object1.optString("sale_price_max");
										//标准的解析
										JSONArray item_std=object1.optJSONArray("item_std");
										// Each entry of "item_std" becomes one AXPShareStandard
										// with its id, name, price and sale price range. A missing
										// or empty array leaves the item's standard list empty.
										if(item_std!=null&&item_std.length()!=0){
											for(int k=0;k<item_std.length();k++) {
												//商标标准
												AXPShareStandard axpShareStandard = new AXPShareStandard();
												//取出一个标准
												JSONObject jsonObject1 = item_std.getJSONObject(k);
												String std_id = jsonObject1.optString("std_id");
												String std_name = jsonObject1.optString("std_name");
												String std_price = jsonObject1.optString("std_price");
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
										// Stores a layout resource id, not text from the response.
										map.put("shop_name", R.id.shop_name);
										map.put("itemPrice", itemPrice);
										map.put("itemStore",itemStore);
										map.put("itemSaleNum", itemSaleNum);
										map.put("isOnSale", isOnSale);
										map.put("createTime", createTime);
										map.put("itemPhoto", itemPhoto);
										map.put("itemType",itemType);
										map.put("shopName",shopName );
										map.put("shopId", shopId);
										map.put("retailing", retailing);
										map.put("item_desc", item_desc);
										map.put("itemUrl",itemUrl);
										map.put("item_cartory", item_cartory);
										map.put("item_catory_name", item_catory_name);
										map.put("itemType1", itemType1);
										map.put("item_supply", item_supply);
										map.put("purchasePrice", purchasePrice);
										map.put("suggestPrice",suggestPrice);
										map.put("sale_price_min",sale_price_min);
										map.put("sale_price_max",sale_price_max);
									}catch (NullPointerException e){
										String eMessageo=e.getMessage();
									}
									// The response-level result and msg are copied into every row
									// map.
									map.put("result",result);
									map.put("msg", msg);
									list.add(map);
									// Added in the same iteration as list.add, so row j of this
									// page and its standards share an index after addAll.
									mStandardList.add(mStandList);
								}
							}
							// Sent without an obj; the handler then only updates the empty-list
							// tip.
							Message mes=new Message();
							mes.what=DATA_CHANGED;
							mHandler.sendMessage(mes);
						}
				}catch (JSONException e){
					e.printStackTrace();
					ToastUtils.show(mContext,"数据请求失败");
				}
				// mData1 is cleared only after parsing, so a refresh keeps the old rows on screen
				// until the new page is ready.
				if(type==1){
					mData1.clear();
				}
				mData1.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Adapter over mData1: count, items and ids come straight from that list, with the position
	 * used as id.
	 */
	private class MyAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		
		MyAdapter(Context context) {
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
		
		/**
		 * Reuses recycled rows through a ViewHolder kept in the view tag. Each call resets the
		 * extra panel to hidden, fills the texts, attaches fresh listeners, and tags every action
		 * button with its row position for ItemClickListener.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// viewHolder is a field shared with upDataView, not a local variable.
			viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.runt_goods_view_layout,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//view初始化
			viewHolder.sonView.setVisibility(View.VISIBLE);
			// Resetting to hidden stops a recycled view from showing a panel opened on a different
			// row.
			viewHolder.layout_more_select.setVisibility(View.GONE);
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.txtTitle.setText(mData1.get(position).get("itemName").toString());
			viewHolder.txtPrice.setText("价格：¥" + mData1.get(position).get("itemPrice").toString());
			viewHolder.txtRepertory.setText("库存：" + mData1.get(position).get("itemStore").toString());
			viewHolder.txtSoldCount.setText("销售：" + mData1.get(position).get("itemSaleNum").toString());
			// One ItemClickListener type serves every button; it tells them apart by view id and
			// finds the row through the position tag.
			viewHolder.btnShare.setOnClickListener(new ItemClickListener());
			viewHolder.btnCopy.setOnClickListener(new ItemClickListener());
			viewHolder.btnEdit.setOnClickListener(new ItemClickListener());
			viewHolder.btnUpDown.setOnClickListener(new ItemClickListener());
			viewHolder.btnDelete.setOnClickListener(new ItemClickListener());
			viewHolder.imgGoods.setOnClickListener(new ItemClickListener());
			moreSelect = 1;
			final View finalConvertView = convertView;
			viewHolder.linTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Object url = mData1.get(position).get("itemUrl");
					Intent browserIntent = new Intent();
					if (url != null && !url.equals("")) {
						if (url.toString().indexOf("http://") == -1 && url.toString().indexOf("https://") == -1) {
							url = "http://" + url.toString();
						}
						browserIntent.setClass(mContext, OrderDetailActivity.class);
					} else {
						browserIntent.setClass(mContext, RuntBuildingActivity.class);
					}
					browserIntent.putExtra("url", url + "");
					browserIntent.putExtra(
							"title",
							getResources().getString(
									R.string.title_product_detail));
					startActivity(browserIntent);
				}
			});
			// Reads the clicked row's current panel state from the holder in its tag, sets
			// ISVISIABLE to the opposite, and lets upDataView apply it, so each tap toggles the
			// panel.
			viewHolder.layout_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((ViewHolder) finalConvertView.getTag()).layout_more_select.getVisibility() != View.VISIBLE) {
						ISVISIABLE = true;
						upDataView(finalConvertView,position);
					}else{
						ISVISIABLE = false;
						upDataView(finalConvertView,position);
					}
				}
			});
			viewHolder.imgDis.setVisibility(View.GONE);
			// isOnSale arrives as the text "true" or "false". An off-sale row shows the off-sale
			// state and a button to put it on sale; otherwise the button takes it off sale.
			if (mData1.get(position).get("isOnSale").toString().equals("false")) {
				viewHolder.txtState.setText(getResources().getString(
						R.string.un_onsale));
				viewHolder.tv_state.setText("上架");
			} else {
				viewHolder.txtState
						.setText(getResources().getString(R.string.onsale));
				viewHolder.tv_state.setText("下架");
			}
			String imgurl = mData1.get(position).get("itemPortrait")
					.toString();
			// Empty text or the text "null" clears the image instead of loading it.
			if (imgurl == null || imgurl.equals("") || imgurl.equals("null")) {
				viewHolder.imgGoods.setImageDrawable(null);
			} else {
				ImageLoader.getInstance().displayImage(imgurl,
						viewHolder.imgGoods, ImageLoaderOptions.round_options);
			}
			// These tags are the only link from a clicked button back to its row in mData1.
			viewHolder.imgGoods.setTag(position);
			viewHolder.btnEdit.setTag(position);
			viewHolder.btnShare.setTag(position);
			viewHolder.btnUpDown.setTag(position);
			viewHolder.btnDelete.setTag(position);
			viewHolder.btnCopy.setTag(position);
			return convertView;
		}
		
		private ViewHolder viewHolder;
		
		/**
		 * Sets the shared flag, then redraws every row.
		 */
		public void show() {
			ISVISIABLE = true;
			notifyDataSetChanged();
		}
		
		/**
		 * Applies ISVISIABLE to the panel and divider of the given row and sets moreSelect to
		 * match. A null view is ignored.
		 */
		void upDataView(View view,int position) {
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
				if (ISVISIABLE) {
					viewHolder.layout_more_select.setVisibility(View.VISIBLE);
					viewHolder.viewLine.setVisibility(View.VISIBLE);
					moreSelect = 0;
				} else {
					viewHolder.layout_more_select.setVisibility(View.GONE);
					viewHolder.viewLine.setVisibility(View.GONE);					
					moreSelect = 1;
				}
			}
		}
	}
	
	/**
	 * Caches a row's child views once per inflated view so getView does not search for them again.
	 */
	class ViewHolder {
		RelativeLayout shape;
		View sonView,viewLine;
		TextView txtTitle, txtPrice, txtSoldCount, txtRepertory, tv_state;
		TextView txtState;
		ImageView imgGoods, imgDis;
		LinearLayout btnEdit, btnUpDown, btnDelete, btnShare, btnCopy;
		RelativeLayout linTop;
		LinearLayout linBetween,layout_more,layout_more_select;
		
		public ViewHolder(View view) {
			sonView= view.findViewById(R.id.son);
			shape = (RelativeLayout) view.findViewById(R.id.shape);
			viewLine= view.findViewById(R.id.view_more_line);
			tv_state=(TextView) view.findViewById(R.id.tv_state);
			txtTitle = (TextView) view.findViewById(R.id.txt_goods_title);
			txtPrice = (TextView) view.findViewById(R.id.txt_goods_price);
			txtSoldCount = (TextView) view.findViewById(R.id.txt_sold);
			txtRepertory = (TextView) view.findViewById(R.id.txt_repertory);
			txtRepertory = (TextView) view.findViewById(R.id.txt_repertory);
			txtState = (TextView) view.findViewById(R.id.txt_state);
			imgGoods = (ImageView) view.findViewById(R.id.img_goods);
			imgDis = (ImageView) view.findViewById(R.id.img_dis);
			
			btnEdit = (LinearLayout) view.findViewById(R.id.btn_edit);
			btnUpDown = (LinearLayout) view
					.findViewById(R.id.btn_up_or_down_goods);
			btnDelete = (LinearLayout) view.findViewById(R.id.btn_delete);
			btnShare = (LinearLayout) view.findViewById(R.id.btn_share);
			btnCopy = (LinearLayout) view.findViewById(R.id.btn_copy);
			linTop = (RelativeLayout) view.findViewById(R.id.line_top);
			linBetween = (LinearLayout) view.findViewById(R.id.lin_between);
			layout_more=(LinearLayout) view.findViewById(R.id.layout_more);
			layout_more_select=(LinearLayout)view.findViewById(R.id.layout_more_select);
		}
	}
	
	/**
	 * Reads the row position from the tag and toggles nowShowTag. Copy and share open their
	 * dialogs and edit opens the edit page at once; sale toggle and delete first record the action
	 * in temap, then ask for confirmation.
	 */
	private class ItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			RuntFeatureFunction.hideSoftInput(AutotrophyGoodsMangerActivity.this);
			int tag = (Integer) v.getTag();
			if (nowShowTag == ((Integer) v.getTag()).intValue()) {
				nowShowTag = -1;
			} else {
				nowShowTag = ((Integer) v.getTag()).intValue();
			}
			
			switch (v.getId()) {
			case R.id.btn_copy:
				showCopyDialog(tag);
				break;
			case R.id.btn_share:
				showShareDialog(tag);
				break;
			// Edit opens RuntAddGoodActivity with index 1, the item id and type; "isdis" is true
			// only for item type "3".
			case R.id.btn_edit:
				Intent intent = new Intent();
				intent.setClass(mContext, RuntAddGoodActivity.class);
				intent.putExtra("itemType", mData1.get(tag).get("itemType")
						.toString());
				intent.putExtra("index", 1);
				intent.putExtra("title",
						getResources().getString(R.string.title_edit_product));
				intent.putExtra("isedit", true);
				if (mData1.get(tag).get("itemType").toString().equals("3")) {
					intent.putExtra("isdis", true);
				} else {
					intent.putExtra("isdis", false);
				}
				intent.putExtra("product", mData1.get(tag).get("id").toString());
				startActivity(intent);
				break;
			// okClick reads this view id and position back from temap after the user confirms.
			case R.id.btn_up_or_down_goods:
				temap.put(VIEW_ID, R.id.btn_up_or_down_goods);
				temap.put(VIEW_TAG, tag);
				if (mData1.get(tag).get("isOnSale").toString()
						.equals("false")) {
					showTipDialog(getResources().getString(R.string.dialog_text1),
							getResources().getString(R.string.onsale_product),
							new dialogClick(tipDialog));
				} else {
					showTipDialog(getResources().getString(R.string.dialog_text1),
							getResources().getString(R.string.offsale_product),
							new dialogClick(tipDialog));
				}

				break;
			case R.id.btn_delete:
				temap.put(VIEW_ID, R.id.btn_delete);
				temap.put(VIEW_TAG, tag);
				showTipDialog(getResources().getString(R.string.dialog_text1),
						getResources().getString(R.string.delete_product),
						new dialogClick(tipDialog));
				break;
			}
		}
	}
	
	/**
	 * Runs the action recorded in temap after the user confirms in the tip dialog. Sale toggles,
	 * deletes and bulk changes go to the server through updateProduct; view and edit only open
	 * pages.
	 */
	class dialogClick extends RuntDialogTipOnclickListener {
		
		public dialogClick(Dialog dialog) {
			super(dialog);
		}
		
		// 确定按钮的点击事件
		@Override
		public void okClick() {
			dialog.dismiss();
			// Unboxing needs both temap keys to be present, so every path that opens this dialog
			// must put them first.
			int tag = temap.get(VIEW_TAG);
			Map<String, String> params = null;
			switch (temap.get(VIEW_ID)) {
			case VIEW_GOOD:
				Object url = mData1.get(tag).get("itemUrl");
				Intent browserIntent = new Intent();
				if (url != null && !url.equals("")) {
					if (url.toString().indexOf("http://") == -1 && url.toString().indexOf("https://") == -1) {
						url = "http://" + url.toString();
					}
					browserIntent.setClass(mContext, OrderDetailActivity.class);
				} else {
					browserIntent.setClass(mContext, RuntBuildingActivity.class);
				}
				browserIntent.putExtra("url", url + "");
				browserIntent
						.putExtra(
								"title",
								getResources().getString(
										R.string.title_product_detail));
				startActivity(browserIntent);
				break;
			case R.id.btn_edit:
				Intent intent = new Intent();
				intent.setClass(mContext, RuntAddGoodActivity.class);
				intent.putExtra("itemType", mData1.get(tag).get("itemType")
						.toString());
				intent.putExtra("index", 1);
				intent.putExtra("title",
						getResources().getString(R.string.title_edit_product));
				intent.putExtra("isedit", true);
				if (mData1.get(tag).get("itemType").toString().equals("3")) {
					intent.putExtra("isdis", true);
				} else {
					intent.putExtra("isdis", false);
				}
				intent.putExtra("product", mData1.get(tag).get("id").toString());
				startActivity(intent);
				break;
			// A row whose isOnSale is "true" is sent with status "2" to take it off sale; any
			// other value is sent with status "1".
			case R.id.btn_up_or_down_goods:
				params = new HashMap<String, String>();
				if (mData1.get(tag).get("isOnSale")
						.toString().equals("true")) {
					params.put(KEY_STATUS, VALUE_OFFSALE);
				} else {
					params.put(KEY_STATUS, VALUE_ONSALE);
				}
				
				params.put("itemId", mData1.get(tag).get("id")
						.toString());
				// With no network, nothing is sent and no message is shown.
				if (NetWorkUtils.isNetWork(mContext)) {
					updateProduct("g=AppInterface&m=item&a=setOnSale", params);
				}
				
				break;
			case R.id.btn_delete:
				
				params = new HashMap<String, String>();
				params.put("itemId", mData1.get(tag).get("id")
						.toString());
				
				if (NetWorkUtils.isNetWork(mContext)) {
					updateProduct("g=AppInterface&m=item&a=deleteItem", params);
				}
				
				break;
			// VIEW_TAG is 0 for the bulk button, so itemId is the first row's id. An empty list
			// stops here with a toast before mData1.get(0) is reached.
			case R.id.up_down_all_btn:
				if (mData1.size() == 0) {
					Toast.makeText(mContext, "您还没有发布商品!", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				params = new HashMap<String, String>();
				if (checkOnsale()) {
					params.put(KEY_STATUS, VALUE_OFFSALE);
				} else {
					params.put(KEY_STATUS, VALUE_ONSALE);
				}
				
				params.put("itemId", mData1.get(tag).get("id")
						.toString());
				
				if (NetWorkUtils.isNetWork(mContext)) {
					updateProduct("g=AppInterface&m=item&a=AllSetOnSale", params);
				}
				
				break;
			}
		}
	}
	
	private class ListItemCLickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	
	/**
	 * Returns false on the first row whose isOnSale is "false". Otherwise it returns true,
	 * including for an empty list.
	 */
	private boolean checkOnsale() {
		for (Map<String, Object> map : mData1) {
			if (map.get("isOnSale").toString().equals("false"))
				return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds mData from the values of datas and sets shopId from the "shopId" of each map, so
	 * the last one processed wins. Any exception for a value is swallowed and the loop goes on.
	 */
	@SuppressWarnings("unchecked")
	private void changeToList(Map<String, Object> datas) {
		mData = null;
		mData = new ArrayList<Map<String, Object>>();
		Object obj_i = null;
		for (String key : datas.keySet()) {
			obj_i = datas.get(key);
			try {
				mData.add((Map<String, Object>) obj_i);
				for (Map<String, Object> map : mData) {
					shopId = map.get("shopId").toString();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Sorts mData1 in descending order by the integer value of the chosen key, swapping
	 * mStandardList in step. Values [3, 7, 5] become [7, 3, 5] after the first swap and [7, 5, 3]
	 * after the second. Every value of the key must parse as an int.
	 */
	private void sortList(int sort) {
		String key = "";
		switch (sort) {
		case SORT_SOLD:
			key = "itemSaleNum";
			break;
		case SORT_STORE:
			key = "itemStore";
			break;
		case SORT_TIME:
			key = "createTime";
			break;
		}
		for (int i=0; i<mData1.size(); i++) {
			for (int p = i+1; p<mData1.size(); p++) {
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
	 * Alert buttons 0, 1 and 2 match SORT_SOLD, SORT_STORE and SORT_TIME. Each sorts the loaded
	 * rows, stores the mode for later requests, and shows its label; other indexes do nothing.
	 */
	class impOnAlert implements RuntMMAlert.OnAlertSelectId {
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
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens the add-goods page in release mode with index 2, then asks the media scanner to scan
	 * the public DCIM directory.
	 */
	@OnClick(R.id.add_layout)
	public void add_layout(View view) {
		Intent intent = new Intent(mContext, RuntAddGoodActivity.class);
		intent.putExtra("index", 2);
		intent.putExtra("title", getResources().getString(
				R.string.release_good));

		startActivity(intent);
		// 刷新相册
		MediaScannerConnection.scanFile(this,
				new String[] { Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getPath() }, null,
				null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Unregisters the receiver held in the reciver field as soon as the first broadcast arrives.
	 */
	private class ScanSdFilesReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			unregisterReceiver(reciver);
		}
	}
}
