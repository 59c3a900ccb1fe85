/*
 * Drives the screen that creates or edits a product: name, description, price, stock, catalog,
 * category, ship-from region, spec description, cover images and detail images are checked and
 * sent as one multipart upload. Picked paths, decoded bitmaps, saved files and the counters max
 * and maxCover live in static RuntBimp lists that are shared with the picker activities and
 * cleared in onDestroy. Each grid adapter's loader thread decodes the paths past its counter. In
 * edit mode one detail request fills the form through mHandler's FILL_DATA_TO_VIEW, and a second
 * fills category, region and spec summary. Child screens answer in onActivityResult; saving runs
 * checkValue, then postFils, then a finishing mHandler case.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.dialog.RuntGoodTypeDialog;
import com.tech.muipro.dialog.RuntMMAlert;
import com.tech.muipro.entity.EditGoodsBean;
import com.tech.muipro.entity.GuiGe2;
import com.tech.muipro.entity.GuiGe_Params;
import com.tech.muipro.entity.MapTypeList;
import com.tech.muipro.entity.MyMapList;
import com.tech.muipro.entity.ProductType;
import com.tech.muipro.interfacese.RuntDialogTipOnclickListener;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.testpic.RuntPhotoActivity;
import com.tech.muipro.testpic.RuntTestPicActivity;
import com.tech.muipro.tool.FileUtils;
import com.tech.muipro.tool.GlideUtils;
import com.tech.muipro.tool.RuntFeatureFunction;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.tool.RuntToolBitmap;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑商品界面
 */
@SuppressLint("NewApi")
public class RuntAddGoodActivity extends BaseActivity {
	/**
	 * Grid of cover images; CoverGridAdapter gives it one cell per bitmap in RuntBimp.bmpCover
	 * plus a trailing add cell.
	 */
	private GridView coverPicGrid;
	/**
	 * Grid of detail images, backed by RuntBimp.bmp through GridAdapter in the same way.
	 */
	private GridView picGrid;
	private CoverGridAdapter coverAdapter;
	private GridAdapter picAdapter;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so they must
	 * stay distinct from each other and from RESULT_ALBUM, REQUEST_CODE, REQUEST_CODE_TYPE,
	 * REQUEST_CODE_LOCATION, CAMERA_REQUEST and TAKE_PICTURE.
	 */
	private final  int RESULT_PHOTO = 101;
	private final int RESULT_PHOTO_COVER = 105;
	private final  int RESULT_TESTPIC = 102;
	private final  int RESULT_ALBUM_COVER = 106;
	/**
	 * Message what values handled by mHandler's switch; error replies instead go to mBaseHandler
	 * as HIDE_PROGRESS.
	 */
	private final int SHOW_TYPE_DIALOG = 200;
	private final int SUCCESS_TO_CLOSE = 201;
	private final int FILL_DATA_TO_VIEW = 202;
	private final int DATA_CHAGED = 301;
	private final int SIZE_DATA_CHAGED = 303;
	private final int SAVE_SIZE = 203;
	private static final int TAKE_PICTURE = 0;
	/**
	 * True until mHandler has handled FILL_DATA_TO_VIEW. While it is true, setHeight sizes the
	 * grids from the server counts gridNum1/gridNum2, and onResume in edit mode does not call
	 * setHeight at all.
	 */
	boolean isFirst = true;
	private TextView txtType;
	private Button imgSaveGood;
	private Button imgUpGood;
	private EditText editCon;
	private EditText editName;
	private EditText editExpre;
	private EditText et_keyword;
	/**
	 * Replaced with a new empty list on every initComponent run.
	 */
	public static List<Map<String, Object>> typeData;
	private ToggleButton togRecommend;
	private ToggleButton togTop;
	private RelativeLayout relType;
	private RelativeLayout relStandardType;
	private RelativeLayout relSelectType;
	private RelativeLayout relSelectLocation;
	private LinearLayout lineAddSize;
	private ListView listSize;
	private ScrollView scroll;
	/**
	 * One map per spec row, indexed by list position. Keys are stdName, stdPrice, stdStore, an
	 * optional server id, and minprice/maxprice for the price slider. The adapter, the text
	 * watchers, the drag listener and the delete dialog all read and write these same maps.
	 */
	private List<Map<String,String>> sizeData;
	private ListSizeAdapter sizeAdapter;
	/**
	 * Edit mode and distributed mode come from the intent extras isedit and isdis; both default to
	 * false.
	 */
	private boolean isEdit = false;
	private boolean isDis = false;
	private boolean isUpgraded = false;
	/**
	 * Defaults to 8 when the extra is missing; only the value 1 makes onCreate read itemType.
	 */
	private int index;
	/**
	 * Empty unless index is 1, so the "3"/"5" checks elsewhere only match when the caller passed
	 * one of those types.
	 */
	private String itemType = "";
	/**
	 * Set when the spec row is tapped; checkValue sends itemStd and itemStdType only when this is
	 * true.
	 */
	private boolean btnIsClick = false;
	private boolean btnEditIsClick = false;
	/**
	 * portraitCount and imageCount from the detail response, as strings. They are written on the
	 * detail thread and parsed in setHeight.
	 */
	private String gridNum1;
	private String gridNum2;
	private ViewGroup.LayoutParams params1;
	private ViewGroup.LayoutParams params2;
	private MyMapList mpList;
    private List<EditGoodsBean.DataBean.ItemInfoBean.ItemCategoryBean> itemCategory;
    private String categoryId;
    private String categoryName;
    /**
     * Comma-joined category ids built from the detail response; it becomes categoryId when it is
     * non-empty.
     */
    private StringBuffer bufferCategory;
    private String locationId;
    private String locationName;
    private List<EditGoodsBean.DataBean.ItemInfoBean.ItemRegionBean> itemRegion;
	@ViewInject(R.id.price)
	private EditText price;//价格
	@ViewInject(R.id.store)
	private EditText store;//库存
	@ViewInject(R.id.text_location)
	private TextView text_location;//地址图标
	@ViewInject(R.id.next2)
	private TextView next2;//分类(下一步图标)
	@ViewInject(R.id.standard)
	private TextView standard;//规格描述图标
	@ViewInject(R.id.select)
	private TextView select;
	private List<GuiGe_Params> itemStd;//规格描述属性
	private List<GuiGe2> list;//规格描述数据源
	private String standardParama;//规格参数
    /**
     * JSON of the item's standardList from the detail response. It is handed to
     * XPStandardEditActivity, and when it is non-empty postFils routes the upload result to
     * SAVE_SIZE.
     */
    private String guigeStr;//规格描述属性
    private Typeface iconfont;//字体
    private String stdType;//规格描述
	private String itemStdType2;//规格类型2
	private String itemStdType;//规格类型
	@ViewInject(R.id.txt_select_type)
	private TextView txt_select_type;//选择类目
	@ViewInject(R.id.txt_select_location)
	private TextView txt_select_location;//选择发货地
	@ViewInject(R.id.txt_standard_type)
	private TextView txt_standard_type;//规格描述
	//跳转的activity请求码
    private final int REQUEST_CODE = 1111;//规格描述
	/**
	 * Codes for the category and ship-from pickers; their results set categoryId/categoryName and
	 * locationId/locationName.
	 */
	private final int REQUEST_CODE_TYPE = 22222;//GoodsType
	private final int REQUEST_CODE_LOCATION = 33333;//SelectLocation
	/**
	 * Results with this code return from onActivityResult without doing anything.
	 */
	private final int CAMERA_REQUEST = 2;//相机
	/**
	 * Taken from the "product" extra in edit mode; it identifies the item in detail, edit and
	 * spec-delete requests.
	 */
	private String itemId;//编辑商品的id
	private static final String TAG = "RuntAddGoodActivity";
	public static final int RESULT_ALBUM = 103;
	@ViewInject(R.id.ggLayout)
    private LinearLayout ggL;
	/**
	 * Reads the mode flags from the intent and clears the SPUtil values for catalog type and
	 * cached price/stock, so nothing left from an earlier screen shows up. Then it builds the
	 * views.
	 */
	@Override
	protected void onCreate(Bundle arg0) {		
		super.onCreate(arg0);
		// The layout must be set before ViewUtils.inject fills the @ViewInject fields (price,
		// store, the icon TextViews), and initComponent uses those fields right away.
		setContentView(R.layout.layout_add_good);
		//注入需要的views
		ViewUtils.inject(this);
		setTitleBar(TITLE_NORMAL);
		mpList = new MyMapList();
		picGrid = (GridView)findViewById(R.id.grid_pic);
		coverPicGrid = (GridView)findViewById(R.id.grid_cover_pic);
		isEdit = getIntent().getBooleanExtra("isedit", false);
		isDis = getIntent().getBooleanExtra("isdis", false);
		index = getIntent().getIntExtra("index", 8);
		if (index == 1){
			itemType  = getIntent().getStringExtra("itemType");//3、5为分销商品
		}
		// onResume copies the stored type name into txtType, so clearing it here starts a new
		// screen with no catalog shown.
		SPUtil.writeTypeIdMe("",getApplicationContext());
		SPUtil.writeTypeName("",getApplicationContext());
		//释放SP缓存中的数据价格和库存
		SPUtil.writeCacheDate("doMinSubmitPrice","",mContext);
		SPUtil.writeCacheDate("doAllSubmitStore","",mContext);
		initComponent();
	}

	/**
	 * Wires every view and listener, sets up both image grids and starts their loaders, creates
	 * the spec list, and in edit mode fetches the item detail. It ends by loading the catalog tree
	 * through getGoodType in both modes.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected synchronized void initComponent() {
        // The icon TextViews draw their glyphs with this asset font.
        iconfont = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        next2.setTypeface(iconfont);
        standard.setTypeface(iconfont);
        select.setTypeface(iconfont);
        text_location.setTypeface(iconfont);
		picGrid.setVisibility(View.VISIBLE);
		coverPicGrid.setVisibility(View.VISIBLE);
		scroll = (ScrollView)findViewById(R.id.scroll);
		relType = (RelativeLayout)findViewById(R.id.rel_good_type);
		relStandardType = (RelativeLayout)findViewById(R.id.rel_standard_type);
		relSelectType = (RelativeLayout)findViewById(R.id.rel_select_type);
		relSelectLocation = (RelativeLayout)findViewById(R.id.rel_select_location);
		listSize = (ListView)findViewById(R.id.list_size);
		lineAddSize = (LinearLayout)findViewById(R.id.line_add_size);
		txtType = (TextView)findViewById(R.id.txt_type);
		imgSaveGood = (Button)findViewById(R.id.btn_save_in_store);//save
		imgUpGood = (Button)findViewById(R.id.btn_up_to_store);//submit
		editName = (EditText)findViewById(R.id.edit_good_name);
		editCon = (EditText)findViewById(R.id.edit_good_dec);
		editExpre = (EditText)findViewById(R.id.edit_good_express);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		togRecommend =(ToggleButton)findViewById(R.id.tglloop_good_recommend);
		togTop =(ToggleButton)findViewById(R.id.tglloop_good_top);
		imgUpGood.setOnClickListener(this);
		imgSaveGood.setOnClickListener(this);
		// Normal products only get the activity as click handler; in the distributed branch, types
		// "3" and "5" also lock the price and stock fields.
		if (!isDis){
			relType.setOnClickListener(this);
			relStandardType.setOnClickListener(this);
			lineAddSize.setOnClickListener(this);
			relSelectType.setOnClickListener(this);
			relSelectLocation.setOnClickListener(this);
		}else {
			if (itemType.equals("3") || itemType.equals("5")){
				price.setFocusable(false);
				price.setEnabled(false);
				store.setFocusable(false);
				store.setEnabled(false);
			}
			relType.setOnClickListener(this);
			relStandardType.setOnClickListener(this);
			lineAddSize.setOnClickListener(this);
			relSelectType.setOnClickListener(this);
			relSelectLocation.setOnClickListener(this);
			Button btn = (Button)findViewById(R.id.btn_add_size);
			TextView view1 = (TextView)findViewById(R.id.txt_add_size);
			Drawable draw = getResources().getDrawable(R.drawable.btn_add_normal);
			// Makes a round bitmap from the normal add drawable for the add-size button of a
			// distributed product.
			Bitmap bitmap = RuntToolBitmap.toRoundBitmap(RuntToolBitmap.drawableToBitmap(draw));
			btn.setBackground(RuntToolBitmap.BitmapToDrawable(bitmap));
			// A view holds only one click listener, so this replaces the activity listener set a
			// few lines above; tapping the add-size row now only shows the tip.
			lineAddSize.setOnClickListener(new CannotEditClick("分销商品不可增加规格"));
		}


		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picAdapter = new GridAdapter(this);
		coverPicGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Starts the loader thread for any detail paths already in RuntBimp.drr; it refreshes
		// through picAdapter, which is assigned just above.
		picAdapter.update();
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getCount is bmp.size()+1, so the position equal to the size is the add cell.
				// With 3 images, positions 0 to 2 open the viewer and position 3 opens the album
				// picker.
				if (position == RuntBimp.bmp.size()){
					Intent intent = new Intent(RuntAddGoodActivity.this, RuntTestPicActivity.class);
					intent.putExtra("title", "相册");
					intent.putExtra("isCover",false);
					startActivityForResult(intent, RESULT_ALBUM);
				}else {
					// Opens the viewer at the tapped index; the isdis flag goes along, and the
					// result comes back as RESULT_PHOTO.
					Intent intent = new Intent(mContext, RuntPhotoActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("isCover",false);

					if (isDis)
					{
						intent.putExtra("isdis", true);
					}else {
						intent.putExtra("isdis", false);
					}
					startActivityForResult(intent, RESULT_PHOTO);
				}
			}
		});

		coverAdapter = new CoverGridAdapter(this);
		coverPicGrid.setAdapter(coverAdapter);
		coverAdapter.update();
		coverPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Same split for covers: the add cell opens the album with isCover true, and any
				// other cell opens the viewer with that index.
				if (position == RuntBimp.bmpCover.size()){
					Intent intent = new Intent(RuntAddGoodActivity.this, RuntTestPicActivity.class);
					intent.putExtra("title", "相册");
					intent.putExtra("isCover",true);
					startActivityForResult(intent, RESULT_ALBUM_COVER);
				}else {
					Intent intent = new Intent(mContext, RuntPhotoActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("isCover",true);
					if (isDis)
					{
						intent.putExtra("isdis", true);
					}else {
						intent.putExtra("isdis", false);
					}
					startActivityForResult(intent, RESULT_PHOTO_COVER);
				}
			}
		});

		// Starts empty; fillDataToView adds the rows in edit mode.
		sizeData = new ArrayList<Map<String, String>>();
		sizeAdapter = new ListSizeAdapter(this);
		listSize.setAdapter(sizeAdapter);//传入自定义list设置的adapter -ListSizeAdapter -- 内部类
		typeData = new ArrayList<Map<String, Object>>();
		if (isEdit){
			// The extra is turned into a string with toString, so it must be present whenever
			// isedit is true.
			itemId = getIntent().getSerializableExtra("product").toString();
			if (NetWorkUtils.isNetWork(mContext)){
				// First detail request, run on a worker thread because toReApi blocks. The image
				// counts are copied out before handleResult posts FILL_DATA_TO_VIEW, so setHeight
				// can read them when that message is handled.
				new Thread(){
					public void run(){
						Map<String, String> params = new HashMap<>();
						params.put("token", token);
						params.put("itemId", itemId);
						Map<String,Object> result = RuntHTTPApi.toReApi("g=AppInterface&m=item&a=itemDetail", params);
						if (result != null && result.get("data") instanceof Map) {
							Map<String, Object> bb = (Map<String, Object>)((Map<String, Object>) result.get("data")).get("itemInfo");
							if (bb != null) {
								gridNum1 = bb.get("portraitCount").toString();
								gridNum2 = bb.get("imageCount").toString();
							}
						}
						handleResult(result, FILL_DATA_TO_VIEW, "itemInfo",mHandler);//数据回填
					}
				}.start();
			}

			if (NetWorkUtils.isNetWork(mContext)){//判断网络是否连接
				Map<String, String> params = new HashMap<>();
				params.put("token", token);
				params.put("itemId", itemId);
				// Second detail request, parsed into EditGoodsBean. It fills only category, region
				// and spec summary, and any exception is printed and the rest of the fill is
				// skipped.
				AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=item&a=itemDetail", params, new AUtils.Callback() {
					@Override
					public boolean isCanncel(String url) {
						return false;
					}

					@Override
					public void response(String url, byte[] bytes) {
						try {
							String json = new String(bytes,"utf-8");
							EditGoodsBean editGoodsBean = JsonUtil.parseJsonToBean(json,EditGoodsBean.class);
                            if (editGoodsBean.getResult() == 1){
                                itemCategory = editGoodsBean.getData().getItemInfo().getItemCategory();
                                int size1 = itemCategory.size();
                                bufferCategory = new StringBuffer();
                                // Joins the category ids with commas and shows the name of the
                                // last one. For example, ids 12, 34, 56 give categoryId
                                // "12,34,56", and the text shows the third category's name. An
                                // empty id is left out.
                                for (int i = 0; i < size1; i++) {
                                    String itemCategoryId = itemCategory.get(i).getItemCategory_id();
                                    if (i == size1-1){
                                        if (!TextUtils.isEmpty(itemCategoryId)){
                                            bufferCategory.append(itemCategoryId);
                                        }
										categoryName = itemCategory.get(i).getItemCategory();
                                        if (!TextUtils.isEmpty(categoryName)){
                                            txt_select_type.setText(categoryName);
                                        }
                                    }else{
                                        if (!TextUtils.isEmpty(itemCategoryId)){
                                            bufferCategory.append(itemCategoryId+",");
                                        }
                                    }
                                }
                                // If no id was appended, categoryId keeps its earlier value, which
                                // is null on a fresh screen.
                                if (!TextUtils.isEmpty(bufferCategory)){
                                    categoryId = bufferCategory.toString();
                                }
                                itemRegion = editGoodsBean.getData().getItemInfo().getItemRegion();
                                int size2 = itemRegion.size();
                                // Only the last region entry is displayed; locationId is not set
                                // from this response.
                                for (int i = 0; i < size2; i++) {
                                    if (i == size2-1){
                                        String itemRegion2 = itemRegion.get(i).getItemRegion();
                                        if (!TextUtils.isEmpty(itemRegion2)){
                                            txt_select_location.setText(itemRegion2);
                                        }
                                    }
                                }

                                List<EditGoodsBean.DataBean.ItemInfoBean.StandardListBean> standardList = editGoodsBean.getData().getItemInfo().getStandardList();
                                // IDENTITY naming writes the bean field names unchanged as JSON
                                // keys for the spec editor.
                                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
                                // An empty list leaves guigeStr empty, so postFils later takes the
                                // SUCCESS_TO_CLOSE route.
                                if (standardList.size() == 0) {
                                    guigeStr = "";
                                }else{
                                    guigeStr = gson.toJson(standardList);
                                    if (standardList.size() > 0){
                                        // The summary shows the first spec's type and, when
                                        // present, the first second-level type, for example
                                        // "stdType,itemStdType2".
                                        stdType = standardList.get(0).getStdType();
                                        if (standardList.get(0).getItem_std2().size() > 0) {
                                            itemStdType2 = standardList.get(0).getItem_std2().get(0).getItemStdType2();
                                            txt_standard_type.setText(stdType+","+itemStdType2);
                                        }else {
                                            txt_standard_type.setText(stdType);
                                        }
                                    }
                                }
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		// Runs in both modes and on every initComponent call, rebuilding listType from the server.
		getGoodType();
	}

	/**
	 * RuntBimp lists are static and outlive this activity. Clearing them and setting max/maxCover
	 * to 0 makes the next screen start with empty grids and loaders that begin at index 0.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RuntBimp.drr.clear();
		RuntBimp.drrCover.clear();
		RuntBimp.bmp.clear();
		RuntBimp.filsImgs.clear();
		RuntBimp.filsCover.clear();
		RuntBimp.bmpCover.clear();
		RuntBimp.max=0;
		RuntBimp.maxCover=0;
	}

	/**
	 * Builds a three-level ProductType tree from itemCatalogList: each node's "term" array holds
	 * its children. The callback fills listType, and every node needs the keys term_id, level,
	 * parent, name and term. A missing key throws JSONException, which is printed and ends the
	 * parse with a partial tree.
	 */
	public void getGoodType(){
		listType = new ArrayList<>();
		listType2 = new ArrayList<>();
		listType3 = new ArrayList<>();
		if(NetWorkUtils.isNetWork(mContext)){
			String url = "https://shop.example/weshop/index.php?g=AppInterface&m=item&a=getCatalogList1";
			Map<String,String> params = new HashMap<>();
			params.put("token", token);
			params.put("id",uid);
			AUtils.post(url,params, new AUtils.Callback() {
				@Override
				public boolean isCanncel(String url) {
					return false;
				}

				@Override
				public void response(String url, byte[] bytes) {
					try {
						String json = new String(bytes,"utf-8");
						JSONObject obj = new JSONObject(json);
						JSONObject obj1 = obj.getJSONObject("data");
						JSONArray array = obj1.getJSONArray("itemCatalogList");
						if (array.length()!=0){
							for (int i=0;i<array.length();i++){
								ProductType pt = new ProductType();
								JSONObject o = array.getJSONObject(i);
                                pt.setTerm_id(o.getString("term_id"));
								pt.setLevel(o.getString("level"));
								pt.setParent(o.getString("parent"));
								pt.setName(o.getString("name"));
								JSONArray array2 = o.getJSONArray("term");
								if (array2.length()>0){
									for (int j=0;j<array2.length();j++){
										ProductType pt2 = new ProductType();
										JSONObject o2 = array2.getJSONObject(j);
										pt2.setTerm_id(o2.getString("term_id"));
										pt2.setLevel(o2.getString("level"));
										pt2.setParent(o2.getString("parent"));
										pt2.setName(o2.getString("name"));
										JSONArray array3 = o2.getJSONArray("term");
										if (array3.length()>0){
											for (int k=0;k<array3.length();k++){
												ProductType pt3 = new ProductType();
												JSONObject o3 = array3.getJSONObject(k);
												pt3.setTerm_id(o3.getString("term_id"));
												pt3.setLevel(o3.getString("level"));
												pt3.setParent(o3.getString("parent"));
												pt3.setName(o3.getString("name"));
												listType3.add(pt3);
											}
										}
										// pt2 keeps the list just filled; a new list is made for
										// the next sibling so nodes don't share children. The same
										// is done for listType2 after each top node.
										pt2.setTerm(listType3);
										listType2.add(pt2);
										listType3 = new ArrayList<>();
									}
								}
								pt.setTerm(listType2);
								listType.add(pt);
								listType2 = new ArrayList<>();
							}
						}
					} catch (UnsupportedEncodingException | JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Every id not listed here falls through with no action beyond super.onClick.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.rel_select_type://分类
                // Distributed types "3" and "5" may not change the category; both branches open
                // the same picker.
                if (!itemType.equals("3")&&!itemType.equals("5")){
					if (isEdit){
						Intent intent = new Intent();
						intent.setClass(this,XPSelectTypeActivity.class);
						intent.putExtra("title","商品类目");
						startActivityForResult(intent, REQUEST_CODE_TYPE);
					}else {
						Intent intent = new Intent(this,XPSelectTypeActivity.class);
						intent.putExtra("title","商品类目");
						startActivityForResult(intent, REQUEST_CODE_TYPE);
					}
				}else {
					ToastUtils.showToast(mContext,"分销商品不能编辑此项!");
				}
                break;
			case R.id.rel_good_type://分类
				// Fetches the catalog list off the main thread; handleResult posts it as
				// SHOW_TYPE_DIALOG, where mHandler opens ProductTypeActivity with it.
				showProgressDialog(getResources().getString(R.string.loading_data));
				new Thread() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<>();
						params.put("token", token);
						params.put("id",uid);
						Map<String, Object> reMap = RuntHTTPApi.toReApi("g=AppInterface&m=item&a=getCatalogList1", params);
						RuntHTTPApi.printMap(reMap, "");
						handleResult(reMap, SHOW_TYPE_DIALOG, "itemCatalogList", mHandler);
					}
				}.start();
			break;
			case R.id.rel_select_location:
                if (!itemType.equals("3")&&!itemType.equals("5")){
					if (isEdit){
						Intent intent = new Intent();
						intent.setClass(this,XPSelectLocationActivity.class);
						intent.putExtra("title","商品发货地");
						startActivityForResult(intent, REQUEST_CODE_LOCATION);
					}else {
						Intent intent = new Intent(this,XPSelectLocationActivity.class);
						intent.putExtra("title","商品发货地");
						startActivityForResult(intent, REQUEST_CODE_LOCATION);
					}
				}else {
					ToastUtils.showToast(mContext,"分销商品不能编辑此项!");
				}
                break;
		case R.id.rel_standard_type://规格描述
			// Set before the type check, so it is true even when the toast blocks the editor.
			btnIsClick = true;
            if (!itemType.equals("3")&&!itemType.equals("5")){
				// Edit mode opens the edit screen with the current guigeStr, and new items open
				// the blank spec screen; both answer under REQUEST_CODE.
				if (isEdit){
					Intent intent = new Intent();
					intent.setClass(this,XPStandardEditActivity.class);
					intent.putExtra("guigeStr",guigeStr);
					startActivityForResult(intent, REQUEST_CODE);
				}else {
					Intent intent = new Intent(this,XPStandardActivity.class);
					intent.putExtra("title","商品规格");
					startActivityForResult(intent, REQUEST_CODE);
				}
			}else {
				ToastUtils.showToast(mContext,"分销商品不能编辑此项!");
			}
			break;
		// "2" is sent as isOnSale for saving to the store, and "1" for putting the item on sale.
		case R.id.btn_save_in_store:
			Map<String, Object> tempParams1 = checkValue("2");
			if (tempParams1!=null)
				postFils(tempParams1);
			break;
		case R.id.btn_up_to_store:
			// Each tap raises count, and a Timer thread resets it to 0 after 500 ms. Taps at 0 ms
			// and 300 ms make count 2, so the second one only toasts. A tap at 600 ms finds count
			// back at 0 and posts. When index is 1 the toast check is skipped.
			count++;
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					count = 0;
				}
			}, 500);
			Map<String, Object> tempParams = checkValue("1");
			if(tempParams!=null){
				// The check is on the raw text length: "1234.56" (7 characters) passes, "12345.67"
				// (8) is refused.
				if (price.getText().toString().length()>7){
					ToastUtils.show(mContext, "价格的位数不能高于7位!");
				}else{
					if (count>1&&index!=1){
						ToastUtils.show(mContext,"正在提交～请勿频繁操作！");
					}else {
						postFils(tempParams);
					}
				}
			}
			break;
		}
	}
	/**
	 * Skips super.onKeyDown and returns false for every key. For back it only shows the confirm
	 * dialog, whose OK hides the keyboard and finishes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			if (isEdit){
				showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.giveup_edit_product), new dialogClick(tipDialog));
			}else{
				showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.giveup_add_product), new dialogClick(tipDialog));
			}
		}
		return false;
	}

	//检查输入并组装提交参数
	private Map<String,Object> checkValue(String OnSale){
		// Checks run in a fixed order and stop at the first failure with a toast and null: name,
		// cover images, detail images, price, stock, catalog text. All values are strings except
		// the two image entries, which hold the RuntBimp File lists for the multipart upload.
		Map<String,Object> params =new HashMap<>();
		// Only edit requests carry the item id.
		if(isEdit){
			params.put("itemId", itemId);
		}
		params.put("token", token);
		String name = editName.getText().toString().trim();
		// The literal text "null" is refused like an empty name.
		if(name.equals("")||name.equals("null")){
			ToastUtils.show(mContext, getResources().getString(R.string.input_item_name));
			return null;
		}else if(name.length()<=60){//商品名称不超过60字符
			params.put("itemName", name);
		}else{
			ToastUtils.show(mContext, "商品名称不能超过60个字符");
			return null;
		}
		//判断集合是否有值
		if(RuntBimp.drrCover.size()==0){
			ToastUtils.show(mContext, "请添加商品封面图");
			return null;
		}else{
			// Uploads the File objects the cover loader saved, while the check above counts the
			// picked paths.
			params.put("itemPortrait[]", RuntBimp.filsCover);
			//商品详情
			name = editCon.getText().toString();
			// The description is not trimmed and may be empty.
			params.put("itemDesc", name);
		}
		if(RuntBimp.drr.size()==0){
			ToastUtils.show(mContext, getResources().getString(R.string.input_item_imgs));
			return null;
		}else{
			params.put("itemImage[]", RuntBimp.filsImgs);
			//商品标价
			if(price.getText().toString().equals("")){
				ToastUtils.show(mContext, "请输入商品价格!");
				return null;
			}else{
				params.put("itemPrice", price.getText().toString());
				//商品库存
				if(store.getText().toString().equals("")){
					ToastUtils.show(mContext, "请输入商品库存!");
					return null;
					}else{
						// Zero stock is any run of up to 13 zeros: "0" and "000" are refused,
						// while "007" and "10" pass. Empty text was already caught above.
						if (store.getText().toString().matches("0{0,13}")){
							ToastUtils.show(mContext, "商品库存不能为0");
							return null;
						}else {
							params.put("itemStore", store.getText().toString());
							params.put("itemDeliverTemp", "0");//运费模板ID
							// The catalog id from SPUtil wins; if it is empty, the itemCatalog_id
							// kept by fillDataToView is used.
							if (txtType.getText().toString()!=null&&!txtType.getText().toString().equals("")){
								String itemCatalogid = SPUtil.readTypeIdMe(getApplicationContext());
								if (!TextUtils.isEmpty(itemCatalogid)){
									params.put("itemCatalog",itemCatalogid);
								}else {
									params.put("itemCatalog",itemCatalog_id);
								}
								if(togRecommend.isChecked()){
									params.put("isRecommend", "1");
								}
								if(togTop.isChecked()){
									params.put("isTop", "1");
								}

								// Spec data is sent only after the spec screen returned a
								// non-empty standardParama; the edit and new branches do the same
								// thing.
								if(isEdit){
									if(btnIsClick) {
										if (!TextUtils.isEmpty(standardParama)) {
											params.put("itemStd", standardParama);
											params.put("itemStdType", itemStdType);
										}
									}
								}else{
									if(btnIsClick){
										if (!TextUtils.isEmpty(standardParama)){
											params.put("itemStd",standardParama);
											params.put("itemStdType",itemStdType);
										}
									}
								}
								// Category and region are optional and left out when nothing was
								// chosen.
								if (!TextUtils.isEmpty(categoryId)){
									params.put("itemCategory",categoryId);
								}
								if (!TextUtils.isEmpty(locationId)){
									params.put("itemRegion", locationId);
								}
								params.put("isOnSale", OnSale);
							}else{
								ToastUtils.show(mContext, getResources().getString(R.string.input_item_type_name));
								return null;
							}
						}
				}
			}
		}
		return params;
	}
	/**
	 * Tap counter for the on-sale button, reset by a Timer 500 ms after each tap.
	 */
	private int count = 0;

	//填值
	private void fillDataToView(Map<String,Object> data){
		// The progress dialog stays up until the image thread below posts DATA_CHAGED; mHandler
		// hides it at the start of every message.
		showProgressDialog(getResources().getString(R.string.loading_data));
		// The first spec row comes from the item's top-level values. In these maps stdStore
		// carries the price and stdPrice the stock: the adapter shows stdStore in the price box
		// and stdPrice in the count box, and the slider edits stdStore.
		Map<String,String> temp1 = new HashMap<>();
		temp1.put("stdPrice", data.get("itemStore").toString());
		temp1.put("stdStore", data.get("itemPrice").toString());
		temp1.put("stdName", data.get("itemStd").toString());

		price.setText(data.get("itemPrice").toString());//价格
		store.setText(data.get("itemStore").toString());//库存
		typeStr = data.get("itemCatalog").toString();
		// Distributed types "3"/"5" were disabled in initComponent and get their fields enabled
		// again here.
		if (itemType.equals("3")||itemType.equals("5")){
			price.setEnabled(true);
			store.setEnabled(true);
		}
		// Slider range around the price, using two separate random offsets from getRondom. With
		// price 50 and offsets 30 and 70, minprice is "20.0" and maxprice "120.0"; a negative
		// minimum becomes 0.
		Double min = Double.parseDouble(temp1.get("stdStore")) - this.getRondom();
		temp1.put("minprice", (min < 0 ? 0 : min) + "");
		temp1.put("maxprice", (Double.parseDouble(temp1.get("stdStore")) + this.getRondom()) + "");
		sizeData.add(temp1);
		sizeAdapter.notifyDataSetChanged();


		// Only a map-shaped standardList is read. Each entry becomes one more row with all values
		// turned into strings, and distributed items also get a slider range.
		if(data.get("standardList")instanceof Map){//商品规格group
			Map<String,Object> sizeList = (Map<String,Object>)data.get("standardList");
			Log.i("sizeList", sizeList.toString());
			for(String keys:sizeList.keySet()){
				Log.i("sizeList", sizeList.get(keys).toString());
				if(sizeList.get(keys)instanceof Map){
					Map<String,String> m = new HashMap<>();
					Map<String,Object> temp = (Map<String,Object>) sizeList.get(keys);
					for(String key:temp.keySet()){
						m.put(key, temp.get(key).toString());
					}
					if (isDis){
						min = Double.parseDouble(temp.get("stdStore").toString()) - this.getRondom();
						m.put("minprice", (min<0?0:min)+"");
						m.put("maxprice", (Double.parseDouble(temp.get("stdStore").toString())+this.getRondom())+"");
					}
					sizeData.add(m);
					
				}
			}
			sizeAdapter.notifyDataSetChanged();
		}
		//商品名称
		editName.setText(data.get("itemName").toString());
		//详情的情况
		if(data.get("itemDetail").toString().equals("null")){
			editCon.setText("");
		}else{
			//商品描述
			editCon.setText(data.get("itemDetail").toString());
		}
		//推荐
		if(data.get("isRecommend").toString().equals("true")){
			togRecommend.setChecked(true);
		}
		//is top--置顶
		if(data.get("isTop").toString().equals("true")){
			togTop.setChecked(true);
		}
		//分类
		if(data.get("itemCatalog").toString()!=null&&!data.get("itemCatalog").toString().equals("")&&!data.get("itemCatalog").toString().equals("null")){
			txtType.setText(data.get("itemCatalog").toString().trim());
			itemCatalog_id = data.get("itemCatalog_id").toString().trim();
		}
		//商品主图,有主图的情况
		new Thread(){
			public void run(){
				String str = data.get("itemPortrait").toString();
                if(str.indexOf("[")>-1){
                      str = str.substring(str.indexOf("[")+1).replaceAll("]", "").replaceAll("\"", "");
                      String[] strs=null;
                      // A comma past index 0 means several entries; otherwise there is one entry,
                      // or none when the text is empty.
                      if(str.indexOf(',')>0){
                          strs = str.split("\\,");
                      }else{
                          strs = new String[]{str};
						  if (str.equals("")){
						  	  strs = new String[]{};
						  }
                      }
                      for(String st:strs){
						  Bitmap bitmap = GlideUtils.getBitmap4Uri(mContext, st.replaceAll("\\\\",""));
						  // Each image is saved to a local file, because the upload sends files
						  // rather than addresses.
						  File file =FileUtils.saveImage2Native(mContext, bitmap);
						  if (file == null) continue; // 图片没取到：跳过这张
						  RuntBimp.filsCover.add(file);
						  RuntBimp.bmpCover.add(bitmap);
						  RuntBimp.drrCover.add(file.getPath());
						  // Setting maxCover to the list size marks these paths as already
						  // decoded, so the cover loader's loop finds nothing left to do.
						  RuntBimp.maxCover = RuntBimp.drrCover.size();
                      }
                  }
				  
                  str = data.get("imageList").toString();
                  if(str.contains("[")){
                      str = str.substring(str.indexOf("[")+1).replaceAll("]", "").replaceAll("\"", "");
                      String[] strs=null;
                      if(str.indexOf(',')>0){
                          strs = str.split("\\,");
                      }else{
                          strs = new String[]{str};
						  if (str.equals("")){
							  strs = new String[]{};
						  }
                      }
                      for(String st:strs){
						  Bitmap bitmap = GlideUtils.getBitmap4Uri(mContext, st.replaceAll("\\\\",""));
						  File file =FileUtils.saveImage2Native(mContext, bitmap);
						  if (file == null) continue; // 图片没取到：跳过这张
						  RuntBimp.filsImgs.add(file);
						  RuntBimp.bmp.add(bitmap);
						  RuntBimp.drr.add(file.getPath());
						  // Same bookkeeping for detail images, so the detail loader skips them.
						  RuntBimp.max = RuntBimp.drr.size();
                      }
                  }
				// Refreshes both grids on the main thread and, through mHandler, hides the
				// progress dialog.
				mHandler.sendEmptyMessage(DATA_CHAGED);
			}
		}.start();
		
	}
	
	//post files
	private void postFils(final Map<String,Object> params){
		// Shows its own dialog besides the base progress dialog. Add and edit use different
		// endpoints with the same multipart params. The result goes to SAVE_SIZE when guigeStr
		// holds specs, otherwise to SUCCESS_TO_CLOSE; both mHandler cases finish the screen with a
		// success toast.
		final RuntCustomProgressDialog dialogxp = new RuntCustomProgressDialog(mContext);
		dialogxp.setMessage("正在保存...");
		dialogxp.show();
		// Without a network connection the dialog is dismissed and nothing is sent.
		if (NetWorkUtils.isNetWork(mContext)){
			showProgressDialog(getResources().getString(R.string.uploading_data));
			new Thread() {
				@Override
				public void run() {
					Map<String, Object> result = null;
					//judge to edit
					if (isEdit) {
						result = RuntHTTPApi.toReApiMultiUpload("g=AppInterface&m=item&a=editItem", params);
                        dialogxp.dismiss();
					} else {
						result = RuntHTTPApi.toReApiMultiUpload("g=AppInterface&m=item&a=addItem", params);
						dialogxp.dismiss();
					}
					if (guigeStr!=null&&!guigeStr.equals("")&&!guigeStr.equals("null")){
						handleResult(result, SAVE_SIZE, "itemInfo", mHandler);
					} else {
						handleResult(result, SUCCESS_TO_CLOSE, "itemInfo", mHandler);
					}
				}
			}.start();
		}else {
			dialogxp.dismiss();
		}
	}

	// 拍照
	public void photo() {
		// The camera writes into a timestamped file under the external storage "myimage" folder.
		// The path is kept so that a TAKE_PICTURE result can append it to RuntBimp.drr.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//调用系统的拍照功能
		File file = new File(Environment.getExternalStorageDirectory()+"/myimage/", String.valueOf(System.currentTimeMillis())+".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent,TAKE_PICTURE);
	}
	/**
	 * Catalog name and id read back from SPUtil on every onResume.
	 */
	private String pType = "";
	private String pTypeId = "";
	private String path = "";
	/**
	 * Limits the storage/camera permission request in onResume to once per activity instance;
	 * otherwise each return from a denied permission dialog would trigger onResume and ask again.
	 */
	private boolean storagePermissionAsked = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker and viewer activities change the static RuntBimp lists themselves; these
		// cases only refresh the adapters or copy returned extras into fields.
		switch(requestCode){
		case TAKE_PICTURE://拍照
			// Appends only while fewer than 9 detail paths exist, the same limit that hides the
			// add cell. The bitmap is made the next time picAdapter.update runs.
			if (RuntBimp.drr.size() < 9 && resultCode == RESULT_OK) {
				RuntBimp.drr.add(path);
			}
		break;

		case CAMERA_REQUEST://相机
			return;

		case RESULT_PHOTO:
			// update starts a loader thread that decodes any detail paths past RuntBimp.max and
			// refreshes the grid.
			picAdapter.update();
		break;
		case RESULT_ALBUM:
			picAdapter.update();
			break;

		case RESULT_PHOTO_COVER:
			// Same for covers, past RuntBimp.maxCover.
			coverAdapter.update();
			break;

		case RESULT_ALBUM_COVER:
			coverAdapter.update();
			break;

		case REQUEST_CODE:// 规格描述
			// A spec result keeps standardParama and itemStdType for checkValue and shows "type"
			// or "type,name"; the edit and new branches behave the same.
			if (data != null) {
                if (isEdit){
                    standardParama = data.getStringExtra("standardParama");
                    itemStdType = data.getStringExtra("itemStdType");
                    String name = data.getStringExtra("name");
                    if (TextUtils.isEmpty(name)){
                        txt_standard_type.setText(itemStdType);
                    }else {
                        txt_standard_type.setText(itemStdType+","+name);
                    }
                }else {
                    standardParama = data.getStringExtra("standardParama");
                    itemStdType = data.getStringExtra("itemStdType");
                    String name = data.getStringExtra("name");
                    if (TextUtils.isEmpty(name)){
                        txt_standard_type.setText(itemStdType);
                    }else {
                        txt_standard_type.setText(itemStdType+","+name);
                    }
                }
			}
			break;
            case REQUEST_CODE_TYPE:
                // A cancelled picker returns null data, and the earlier category is kept.
                if (data != null) {
                    if (isEdit){
                        categoryId = data.getStringExtra("categoryId");
                        categoryName = data.getStringExtra("categoryName");
                        if (!TextUtils.isEmpty(categoryName)){
                            txt_select_type.setText(categoryName);
                        }
                    }else {
                        categoryId = data.getStringExtra("categoryId");
                        categoryName = data.getStringExtra("categoryName");
                        if (!TextUtils.isEmpty(categoryName)){
                            txt_select_type.setText(categoryName);
                        }
                    }
                }
                break;
            case REQUEST_CODE_LOCATION:
                if (data != null){
                    if (isEdit){
                        // The location picker's extras use capitalized keys "LocationId" and
                        // "LocationName".
                        locationId = data.getStringExtra("LocationId");
						locationName = data.getStringExtra("LocationName");
						if (!TextUtils.isEmpty(locationName)){
							txt_select_location.setText(locationName);
						}
                    }else {
                        locationId = data.getStringExtra("LocationId");
                        locationName = data.getStringExtra("LocationName");
                        if (!TextUtils.isEmpty(locationName)){
                            txt_select_location.setText(locationName);
                        }
                    }
                }
                break;
		}
	}

	/**
	 * OK on the leave-screen dialog.
	 */
	class dialogClick extends RuntDialogTipOnclickListener {

		public dialogClick(Dialog dialog) {
			super(dialog);
		}

		@Override
		public void okClick() {
			RuntFeatureFunction.hideSoftInput(mContext);
			finish();
		}
	}

	//数据处理
	Handler mHandler = new Handler(){
		// Created on the main thread with no Looper given, so its messages run there; each one
		// first hides the progress dialog.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			switch(msg.what){
			//显示分类界面
			case SHOW_TYPE_DIALOG:
				// msg.obj is turned back into a ProductType list by converting it to text and
				// parsing that as JSON. It is then wrapped in MapTypeList under key "map" and sent
				// in the Bundle key "bundle" to ProductTypeActivity.
				listType = new Gson().fromJson(String.valueOf(msg.obj), new TypeToken<List<ProductType>>(){}.getType());
				Intent intent = new Intent();
				intent.setClass(RuntAddGoodActivity.this, ProductTypeActivity.class);
				MapTypeList mt = new MapTypeList();
				Map<String, List<ProductType>> map = new HashMap<>();
				map.put("map", listType);
				mt.setMap(map);
				Bundle b = new Bundle();
				b.putSerializable("bundle", mt);
				intent.putExtras(b);
				intent.putExtra("title", "商品分类");
				startActivity(intent);
				break;

			case SUCCESS_TO_CLOSE:
				// Toasts use mContext, so the message still shows after finish.
				finish();
				ToastUtils.showToast(mContext,getResources().getString(R.string.success_info));
				break;

			case FILL_DATA_TO_VIEW:
				Map<String,Object> tempdata = (Map<String,Object>)msg.obj;
				// The server image counts are still valid here, since the downloads have just
				// started; clearing isFirst afterwards makes later resumes size the grids from the
				// RuntBimp lists.
				fillDataToView(tempdata);
				setHeight();
				isFirst = false;
				break;

			case SAVE_SIZE:
				Object ob = msg.obj;
                if (ob instanceof Map) {
					// Reads the saved item's id, then finishes and clears the spec value kept in
					// SPUtil.
					itemId = ((Map<?, ?>) ob).get("id").toString();
                }
				finish();
				ToastUtils.showToast(mContext,getResources().getString(R.string.success_info));
                SPUtil.writeGuiGeValue("",mContext);
                break;

			//更新
			case DATA_CHAGED:
				picAdapter.notifyDataSetChanged();
				coverAdapter.notifyDataSetChanged();
				break;

			case SIZE_DATA_CHAGED:
				ToastUtils.showToast(mContext,msg.obj.toString());
				// arg1 is the row index sent by DeleteSizeDialogClick once the server confirmed
				// the delete.
				sizeData.remove(msg.arg1);
				sizeAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Dialog for a new catalog name. OK adds the catalog on the server, reloads the list and posts
	 * it as SHOW_TYPE_DIALOG. Failures send the server message or a network error to mBaseHandler
	 * as HIDE_PROGRESS.
	 */
	class InputDialog extends Dialog{
		private Button btnOk;
		private Button btnClose;
		public EditText editInput;
		public TextView txtTitle;
		public InputDialog(Context context,int theme,String title) {
			super(context,theme);
			setContentView(R.layout.runt_dialog_input);
			btnOk = (Button)findViewById(R.id.btn_ok);
			btnClose = (Button)findViewById(R.id.btn_close);
			editInput = (EditText)findViewById(R.id.edit_content);
			txtTitle = (TextView)findViewById(R.id.txt_title);
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(editInput.getText()!=null&&!editInput.getText().toString().equals("")){
						if (NetWorkUtils.isNetWork(mContext)){
							showProgressDialog(mContext.getResources().getString(R.string.uploading_data));
							new Thread() {
								@Override
								public void run() {
									Map<String, String> params = new HashMap<>();
									params.put("token", token);
									params.put("id",uid);
									params.put("catalogName",editInput.getText().toString());
									
									Map<String, Object> reMap = RuntHTTPApi.toReApi("g=AppInterface&m=item&a=addCatalog", params);
									RuntHTTPApi.printMap(reMap, "");
									// "1" means the catalog was added, and only then is the list
									// fetched again.
									if(reMap!=null&&reMap.get("result")!=null&&reMap.get("result").toString().equals("1")){
										reMap = RuntHTTPApi.toReApi("g=AppInterface&m=item&a=getCatalogList1", params);
										RuntHTTPApi.printMap(reMap, "");
										if(reMap.get("result").toString().equals("1")){
											Message mes = new Message();
											mes.what = SHOW_TYPE_DIALOG;
											mes.obj = ((Map<?, ?>) reMap.get("data")).get("itemCatalogList");
											mHandler.sendMessage(mes);
										}else if(reMap!=null&&reMap.get("result")!=null){
											Message mes =new Message();
											mes.what = HIDE_PROGRESS;
											mes.obj = reMap.get("msg").toString();
											mBaseHandler.sendMessage(mes);
										}else{
											Message mes =new Message();
											mes.what = HIDE_PROGRESS;
											mes.obj = getResources().getString(R.string.network_error);
											mBaseHandler.sendMessage(mes);
										}
									}else if(reMap!=null&&reMap.get("result")!=null){
										Message mes =new Message();
										mes.what = HIDE_PROGRESS;
										mes.obj = reMap.get("msg").toString();
										mBaseHandler.sendMessage(mes);
									}else{
										Message mes =new Message();
										mes.what = HIDE_PROGRESS;
										mes.obj = getResources().getString(R.string.network_error);
										mBaseHandler.sendMessage(mes);
									}
								}
							}.start();
						}
						// The dialog closes right away while the request goes on in its thread; it
						// also closes when there is no network.
						dismiss();
					}else{
						ToastUtils.show(mContext, getResources().getString(R.string.input_something));
					}
				}
			});
			txtTitle.setText(title);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	
	/**
	 * 不可编辑时的提示
	 */
	class CannotEditClick implements View.OnClickListener{
		/**
		 * Text toasted on each click of the locked view.
		 */
		String tip;
		CannotEditClick(String tip){
			this.tip = tip;
		}
		@Override
		public void onClick(View v) {
			ToastUtils.showToast(mContext, tip);
		}
	}
	
	/**
	 * 阻止编辑
	 * @param editText
	 */
	private void setEnable(EditText editText){
		// With touch focus off, the keyboard does not open and a tap reaches the click listener
		// below.
		editText.setFocusableInTouchMode(false);
		editText.clearFocus();
		editText.setTextColor(getResources().getColor(R.color.application_gray_black));
		editText.setOnClickListener(new CannotEditClick("分销商品不可编辑此项"));
		editText.setLongClickable(false);
	}
	
	/**
	 * 设置按钮点击
	 * @param editText
	 * @param position
	 * @param view
	 */
	private void setEnableClick(EditText editText,int position,View view){
		// Like setEnable, but a tap toggles the price slider of the row at this position.
		editText.setFocusableInTouchMode(false);
		editText.clearFocus();
		editText.setTextColor(getResources().getColor(R.color.application_gray_black));
		editText.setOnClickListener(new ShowChangePriceClick(view,position));
		editText.setLongClickable(false);
	}
	
	//规格的ListView
	class ListSizeAdapter extends BaseAdapter{

		/**
		 * Shows one editable row per sizeData map; positions double as the row indices used by the
		 * watchers and listeners.
		 */
		private final LayoutInflater mInflater;
		public ListSizeAdapter(Context contxt){
			mInflater = LayoutInflater.from(contxt);
		}
		@Override
		public int getCount() {
			return sizeData.size();
		}

		@Override
		public Object getItem(int position) {
			return sizeData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Rows bind to sizeData by position. Distributed items get locked fields and a price
		 * slider, and other rows show a delete control from row 1 on.
		 */
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListSizeHolder viewHolder;
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.runt_item_good_size, null);
				viewHolder = new ListSizeHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ListSizeHolder)convertView.getTag();
			}
			// Every child is tagged with the row position. The watchers and click handlers read
			// these tags, so a recycled view acts on the row it now shows.
			viewHolder.imgBack.setTag(position);
			viewHolder.btn.setTag(position);
			viewHolder.imgGreen.setTag(position);
			viewHolder.lineDel.setTag(position);
			viewHolder.imgDel.setTag(position);
			viewHolder.editSize.setTag(position);
			viewHolder.editCount.setTag(position);
			viewHolder.editPrice.setTag(position);
			viewHolder.txtMin.setTag(position);
			viewHolder.txtMax.setTag(position);
			// Text is set only for rows that have an stdName.
			if (sizeData.size() >= position && sizeData.get(position) != null){
				if (sizeData.get(position).get("stdName") != null){
					viewHolder.editSize.setText(sizeData.get(position).get("stdName"));
					viewHolder.editCount.setText(sizeData.get(position).get("stdPrice"));
					viewHolder.editPrice.setText(sizeData.get(position).get("stdStore"));

				}
			}
			if (index == 1){
				if (itemType.equals("3")||itemType.equals("5")){
					setEnable(viewHolder.editPrice);
					setEnable(viewHolder.editCount);
					setEnable(viewHolder.editSize);
				}
			}
			// Old watchers are removed before new ones are added, so a recycled view does not
			// gather one watcher per bind. Every watcher finds its row through editPrice's tag,
			// which equals the tags of the other boxes, and writes under its own key.
			viewHolder.editPrice.removeTextChangedListener(viewHolder.priceWatcher);
			viewHolder.editCount.removeTextChangedListener(viewHolder.countWatcher);
			viewHolder.editSize.removeTextChangedListener(viewHolder.sizeWatcher);
			viewHolder.priceWatcher = new MyTextWatcher(viewHolder.editPrice,"stdStore");
			viewHolder.countWatcher = new MyTextWatcher(viewHolder.editPrice,"stdPrice");
			viewHolder.sizeWatcher = new MyTextWatcher(viewHolder.editPrice,"stdName");
			viewHolder.editPrice.addTextChangedListener(viewHolder.priceWatcher);
			viewHolder.editCount.addTextChangedListener(viewHolder.countWatcher);
			viewHolder.editSize.addTextChangedListener(viewHolder.sizeWatcher);
			//判断是否分销之中的商品，如果是的话，则不能去修改
			if (isDis){
				setEnable(viewHolder.editPrice);
				setEnable(viewHolder.editCount);
				setEnable(viewHolder.editSize);
				convertView.findViewById(R.id.line_del_size).setVisibility(View.GONE);
				viewHolder.editPrice.setOnClickListener(new ShowChangePriceClick(convertView,position));
				if(nowShowTag==position){
					viewHolder.editPrice.setTextColor(getResources().getColor(R.color.application_gray_black));
				}else{
					viewHolder.editPrice.setTextColor(getResources().getColor(R.color.application_gray_black));
				}
				setGress(position, convertView);
			}else{
				// In normal mode the first row cannot be deleted.
				if(position==0){
					convertView.findViewById(R.id.line_del_size).setVisibility(View.GONE);
				}else{
					convertView.findViewById(R.id.line_del_size).setVisibility(View.VISIBLE);
				}
			}
			
			viewHolder.imgDel.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					// A row without a server id is removed locally, and an empty list hides the
					// ListView. A stored row first needs the confirm dialog and a server delete.
					if(sizeData.get(position).get("id")==null){
						sizeData.remove(position);
						if(sizeData.size()==0){
							listSize.setVisibility(View.GONE);
						}
						sizeAdapter.notifyDataSetChanged();
					}else{
						showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.delete_this_size), new DeleteSizeDialogClick(tipDialog,position));
					}
				}
			});
			
			return convertView;
		}
		
	}
	//规格列表持有类
	class ListSizeHolder{
		/**
		 * View references and current watchers for one spec row, kept in the row view's tag.
		 */
		Button btn;
		ImageView imgGreen;
		ImageView imgBack;
		ImageView imgDel;
		EditText editSize;
		EditText editCount;
		EditText editPrice;
		TextView txtMin;
		TextView txtMax;
		LinearLayout lineDel;
		MyTextWatcher priceWatcher;
		MyTextWatcher countWatcher;
		MyTextWatcher sizeWatcher;
		public ListSizeHolder(View view){
			btn = (Button)view.findViewById(R.id.btn_change_price);
			imgGreen = (ImageView)view.findViewById(R.id.img_progress_green);
			imgBack = (ImageView)view.findViewById(R.id.img_progress_back);
			imgDel = (ImageView)view.findViewById(R.id.img_del_size);
			editSize = (EditText)view.findViewById(R.id.edit_good_size);
			editCount = (EditText)view.findViewById(R.id.edit_good_count);
			editPrice = (EditText)view.findViewById(R.id.edit_good_price);
			txtMin = (TextView)view.findViewById(R.id.txt_min_price);
			txtMax = (TextView)view.findViewById(R.id.txt_max_price);
			lineDel = (LinearLayout)view.findViewById(R.id.line_del_size);
		}
	}
	
	/**
	 * Tapping a price toggles nowShowTag between this row and -2 (no row), attaches the drag
	 * listener to this row's handle, redraws the bar and refreshes the list.
	 */
	class ShowChangePriceClick implements View.OnClickListener{
		View view;
		int position;
		ShowChangePriceClick(View view,int position){
			this.view = view;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Button btn = (Button)view.findViewById(R.id.btn_change_price);
			btn.setOnTouchListener(new ChangePriceMoveClick(view));
			if(nowShowTag==position){
				nowShowTag = -2;
			}else{
				nowShowTag = position;
			}
			setGress(position,view);
			sizeAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 拖动的效果事件
	 *
	 */
	class ChangePriceMoveClick implements View.OnTouchListener{
		/**
		 * x of the last ACTION_DOWN; moves measure the drag from here.
		 */
		int dow = 0;
		int multi = 0;
		int up= 0;
		ImageView imgGreen;
		ViewGroup.LayoutParams layoutParams=null;
		EditText editText;
		View view;
		
		ChangePriceMoveClick(View view){
			this.view = view; 
			imgGreen = (ImageView)view.findViewById(R.id.img_progress_green);
			layoutParams = imgGreen.getLayoutParams();
			editText = (EditText)view.findViewById(R.id.edit_good_price);
		}
		/**
		 * Maps the bar width to a price. With min 20, max 120 and progressWidth 900, each pixel is
		 * worth 0.111. A width 450 px past the handle's own width gives 20 + 50 = 70.00. The
		 * result is clamped to the range, cut to two decimals and written into the row's stdStore.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			double min = Double.parseDouble(sizeData.get((Integer)imgGreen.getTag()).get("minprice"));
			double max = Double.parseDouble(sizeData.get((Integer)imgGreen.getTag()).get("maxprice"));
			Double nar = Double.parseDouble(sizeData.get((Integer)imgGreen.getTag()).get("stdStore") );
			ImageView imgBack  = (ImageView)view.findViewById(R.id.img_progress_back);
				double cha = max-min;
				double single = cha/progressWidth;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
	            dow = (int)event.getX();
				imgGreen.setBackground(getResources().getDrawable(R.drawable.runt_corner_greenyellow));
				// Stops the ListView and ScrollView from taking over the drag; ACTION_UP hands
				// touch handling back to them.
				listSize.requestDisallowInterceptTouchEvent(true);//触发父控件onTouch   
				scroll.requestDisallowInterceptTouchEvent(true);
	            break;
			case MotionEvent.ACTION_UP:
				up = (int)event.getX();
				imgGreen.setBackground(getResources().getDrawable(R.drawable.runt_corner_green));
				listSize.requestDisallowInterceptTouchEvent(false);//收到父元素ontouch事件
				scroll.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				// The new width follows the finger from the down point. It is kept between the
				// handle's width and the track width plus the handle's width.
				int width = (int)event.getX()+imgGreen.getWidth()-dow;
				if(width<=v.getWidth()){
					width = v.getWidth();
				}
				if(width>=(imgBack.getWidth()+v.getWidth())){
					width = imgBack.getWidth()+v.getWidth();
				}
				layoutParams.width = width;
				double chao = (width - v.getWidth())*single;
				double price = min+chao;
				if(price>max){price = max;}
				if(price<min){price = min;}
				String str = BigDecimal.valueOf(price).setScale(2, RoundingMode.DOWN).toPlainString();
				editText.setText(str);
				sizeData.get((Integer)imgGreen.getTag()).put("stdStore", str);
				imgGreen.setLayoutParams(layoutParams);
				break;
			case MotionEvent.ACTION_CANCEL:
				int moveVal = (int)event.getX();
				multi = (int)event.getX()/dow*2;
				dow = moveVal;
				up = moveVal;
				break;
			}
			// Returning false lets the Button's own onTouchEvent run. Because a Button is
			// clickable it claims the gesture, so this listener still gets the MOVE and UP events.
			return false;
		}
		
	}
	/**
	 * 产生区间范围
	 * @return
	 */
	private int getRondom(){
		 // sum is 0 or 1, and 0 becomes 1, so the loop always runs once and multi is 10. The
		 // result is a random digit times 10: one of 0, 10, …, 90.
		 int sum = (int)(Math.random()*10)%2;
		 if (sum==0)
		 {
			 sum=1;
		 }
		 int multi = 1;
		 for (int i = 0; i < sum; i++) {
			multi*=10;
		}
		 return (int)(Math.random()*10)*multi;
	}
	/**
	 * Track width in pixels for the price slider; it is computed on first use and updated once the
	 * view has been measured.
	 */
	private int progressWidth=0;
	private int progressBtnWidth=0;
	/**
	 * Row whose price slider is toggled; -2 means none.
	 */
	private int nowShowTag=-2;
	
	
	/**
	 * Sets the green bar width in proportion to the row's price within [minprice, maxprice]. With
	 * min 20, max 120, price 70 and progressWidth 900, px = 50 / (100/900) = 450. The bar is never
	 * narrower than the handle, and it is 0 with the handle hidden when min equals max.
	 */
	private void setGress(int position,View view){
		if(view.findViewById(R.id.rel_change_price).getVisibility()!=View.GONE){
			double min = Double.parseDouble(sizeData.get(position).get("minprice"));
			double max = Double.parseDouble(sizeData.get(position).get("maxprice"));
			double nar = Double.parseDouble(sizeData.get(position).get("stdStore"));
			ImageView imgGreen  = (ImageView)view.findViewById(R.id.img_progress_green);
			ImageView imgBack  = (ImageView)view.findViewById(R.id.img_progress_back);
			TextView txtMin = (TextView)view.findViewById(R.id.txt_min_price);
			TextView txtMax = (TextView)view.findViewById(R.id.txt_max_price);
			txtMin.setText(min+"");
			txtMax.setText(max+"");
			// Before layout the track has no width, so 91% of the real screen width is used; 1080
			// px gives 982.
			if(progressWidth==0&&imgBack.getWidth()==0){
				Point point = new Point();
				getWindowManager().getDefaultDisplay().getSize(point);
				// getRealSize overwrites the result of getSize with the full display size,
				// including system bars.
				getWindowManager().getDefaultDisplay().getRealSize(point);
				progressWidth = (int)(point.x-(point.x*0.09));
			}else if(progressWidth!=imgBack.getWidth()&&imgBack.getWidth()!=0){
				progressWidth = imgBack.getWidth();
			}
			double cha = max-min;
			double chao = nar-min;
			double single = cha/progressWidth;
			double px = chao/single;
			ViewGroup.LayoutParams layoutParams = imgGreen.getLayoutParams();
			Button btn = (Button)view.findViewById(R.id.btn_change_price);
			if(progressBtnWidth==0){
				progressBtnWidth = btn.getWidth();
			}
			if(progressBtnWidth==0&&btn.getWidth()==0){
				Point point = new Point();
				getWindowManager().getDefaultDisplay().getSize(point);
				getWindowManager().getDefaultDisplay().getRealSize(point);
				// Fallback handle width before layout: 9% of the screen divided by 3, so 1080 px
				// gives (int)97.2 / 3 = 32.
				progressBtnWidth = (int)(point.x*0.09)/3;
			}else if(progressBtnWidth!=btn.getWidth()&&btn.getWidth()!=0){
				progressBtnWidth = btn.getWidth();
			}
			if(px<progressBtnWidth){
				px = progressBtnWidth;
			}
			if(min==max){
				px = 0;
				btn.setVisibility(View.GONE);
			}
			layoutParams.width = (int)px;
		}
	}
	
	/**
	 * 删除规格
	 *
	 */
	class DeleteSizeDialogClick extends RuntDialogTipOnclickListener{
		/**
		 * Index of the sizeData row to delete, sent back to mHandler as arg1.
		 */
		private int position;
		public DeleteSizeDialogClick(Dialog dialog,int position) {
			super(dialog);
			this.position = position;
		}
		
		@Override
		public void okClick() {
			// Uses the row map itself as request params, so token, itemId and itemStdId are
			// written into that row before the call. Without a network nothing happens.
			if (NetWorkUtils.isNetWork(mContext)){
				new Thread(){
					public void run(){
						Map<String,String> param = sizeData.get(position);
						param.put("token", token);
						param.put("itemId", itemId);
						param.put("itemStdId", param.get("id"));
						Map<String,Object> result = RuntHTTPApi.toReApi("g=AppInterface&m=item&a=deleteItemStd", param);
						if(result!=null){
							if(result.get("result").toString().equals("1")){
								Message mes = new Message();
								mes.what = SIZE_DATA_CHAGED;
								mes.arg1 = position;
								mes.obj = getResources().getString(R.string.delete_success);
								mHandler.sendMessage(mes);
							}else{
								Message mes =new Message();
								mes.what = HIDE_PROGRESS;
								mes.obj = result.get("msg").toString();
								mBaseHandler.sendMessage(mes);
							}
						}else{
							Message mes =new Message();
							mes.what = HIDE_PROGRESS;
							mes.obj = getResources().getString(R.string.network_error);
							mBaseHandler.sendMessage(mes);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Sets the grid heights in pixels from image counts. Covers get 700 at 4 or more, otherwise
	 * 350. Detail images get 350 below 4, 700 in the middle band and 1000 above it. The server
	 * count 8 gives 700 here, while 8 local paths give 1000.
	 */
	public void setHeight()
	{
		if (isEdit)
		{
			if (isFirst)
			{
				// gridNum1 and gridNum2 are set on the detail thread before FILL_DATA_TO_VIEW is
				// posted, the only call made while isFirst is true in edit mode.
				if (Integer.parseInt(gridNum1) >= 4) {
					params2 = coverPicGrid.getLayoutParams();
					params2.height = 700;
					coverPicGrid.setLayoutParams(params2);
				}else {
					params2 = coverPicGrid.getLayoutParams();
					params2.height = 350;
					coverPicGrid.setLayoutParams(params2);
				}

				if (Integer.parseInt(gridNum2) >= 4 && Integer.parseInt(gridNum2) <= 8){
					params1 = picGrid.getLayoutParams();
					params1.height = 700;
					picGrid.setLayoutParams(params1);
				}else if (Integer.parseInt(gridNum2) > 8)
				{
					params1 = picGrid.getLayoutParams();
					params1.height = 1000;
					picGrid.setLayoutParams(params1);
				}else {
					params1 = picGrid.getLayoutParams();
					params1.height = 350;
					picGrid.setLayoutParams(params1);
				}
			}else {
				// After the first fill, heights follow the local path lists, which include images
				// picked since.
				if (RuntBimp.drrCover.size() >= 4) {
					params2 = coverPicGrid.getLayoutParams();
					params2.height = 700;
					coverPicGrid.setLayoutParams(params2);
				}else {
					params2 = coverPicGrid.getLayoutParams();
					params2.height = 350;
					coverPicGrid.setLayoutParams(params2);
				}

				if (RuntBimp.drr.size() >= 4 && RuntBimp.drr.size() < 8){
					params1 = picGrid.getLayoutParams();
					params1.height = 700;
					picGrid.setLayoutParams(params1);
				}else if (RuntBimp.drr.size() >= 8)
				{
					params1 = picGrid.getLayoutParams();
					params1.height = 1000;
					picGrid.setLayoutParams(params1);
				}else {
					params1 = picGrid.getLayoutParams();
					params1.height = 350;
					picGrid.setLayoutParams(params1);
				}
			}
		}else {
			if (RuntBimp.drrCover.size() >= 4) {
				params2 = coverPicGrid.getLayoutParams();
				params2.height = 700;
				coverPicGrid.setLayoutParams(params2);
			}else {
				params2 = coverPicGrid.getLayoutParams();
				params2.height = 350;
				coverPicGrid.setLayoutParams(params2);
			}

			if (RuntBimp.drr.size() >= 4 && RuntBimp.drr.size() < 8){
				params1 = picGrid.getLayoutParams();
				params1.height = 700;
				picGrid.setLayoutParams(params1);
			}else if (RuntBimp.drr.size() >= 8)
			{
				params1 = picGrid.getLayoutParams();
				params1.height = 1000;
				picGrid.setLayoutParams(params1);
			}else {
				params1 = picGrid.getLayoutParams();
				params1.height = 350;
				picGrid.setLayoutParams(params1);
			}
		}
	}


	/**
	 * Copies edited text into sizeData under editType, for the row given by the bound EditText's
	 * tag.
	 */
	class MyTextWatcher implements TextWatcher{
		private EditText editText;
		private String editType;
		public MyTextWatcher(EditText et,String editType){
			this.editText = et;
			this.editType = editType;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is ignored, so clearing a box keeps the last value in the row.
			if(s!=null&&!"".equals(s.toString())){
				int position = (Integer)editText.getTag();
				sizeData.get(position).put(editType, s.toString());
			}
		}

	}

	/**
	 * Cached price and stock from SPUtil, when present, replace the fields and lock them. Without
	 * a cache, edit mode keeps the current text while a new item clears it. The grid heights, the
	 * catalog name and the permission check are refreshed on each resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isEdit){
				String doMinSubmitPrice = SPUtil.readCacheDate("doMinSubmitPrice", mContext);
				String doAllSubmitStore = SPUtil.readCacheDate("doAllSubmitStore", mContext);
				if (!TextUtils.isEmpty(doMinSubmitPrice)){
					price.setText(doMinSubmitPrice);
					price.setFocusable(false);
					price.setEnabled(false);
				}else {
					price.setFocusable(true);
					price.setEnabled(true);
				}
				if (!TextUtils.isEmpty(doAllSubmitStore)){
					store.setText(doAllSubmitStore);
					store.setFocusable(false);
					store.setEnabled(false);
				}else {
					store.setFocusable(true);
					store.setEnabled(true);
				}
				// In edit mode the grids are resized only after the first fill, since
				// gridNum1/gridNum2 are not parsed before that.
				if (!isFirst){
					setHeight();
				}
		}else {
				String doMinSubmitPrice = SPUtil.readCacheDate("doMinSubmitPrice", mContext);
				String doAllSubmitStore = SPUtil.readCacheDate("doAllSubmitStore", mContext);
				if (!TextUtils.isEmpty(doMinSubmitPrice)){
					price.setText(doMinSubmitPrice);
					price.setFocusable(false);
					price.setEnabled(false);
				}else {
					price.setText("");
					price.setFocusable(true);
					price.setEnabled(true);
				}
				if (!TextUtils.isEmpty(doAllSubmitStore)){
					store.setText(doAllSubmitStore);
					store.setFocusable(false);
					store.setEnabled(false);
				}else {
					store.setText("");
					store.setFocusable(true);
					store.setEnabled(true);
				}
				setHeight();
		}
		/**
		 * 分类
		 */
		pType = SPUtil.readTypeName(getApplicationContext());
		pTypeId = SPUtil.readTypeIdMe(getApplicationContext());
		// Overwrites txtType on every resume with the name stored in SPUtil, which onCreate
		// cleared; checkValue refuses to submit while this text is empty.
		txtType.setText(pType);
		/**
		 * 给予6.0以上动态权限分配
		 */
		try {
			// Asks for storage and camera together with request code 16; a SecurityException or
			// any other exception from the check only shows a toast.
			if (!storagePermissionAsked && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

				storagePermissionAsked = true;
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA} ,16);
        	}

        }catch (Exception e){
        	ToastUtils.show(mContext,"请打开存储权限");

        }

	}



	/**
	 * 选择图片来源
	 */
	private void chooseCamera() {
		// The alert's item index goes to impOnAlertStore, where 0 means album and 1 means camera.
		RuntMMAlert.showAlert(this, "", mContext.getResources().getStringArray(R.array.camer_item) , null, new impOnAlertStore());
	}

	//相册
	private void getPicFromPhoto()
	{
		Intent intent = new Intent(Intent.ACTION_PICK,null);
	}

	//呼出相机
	private void getPicFromCamera()
	{
		//判断安卓版本
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
		{
			// From Android 6.0 this only asks for the permissions with request code 1; below that
			// the camera starts directly.
			ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}else {
			startCamera();
		}

	}

	private void startCamera()
	{
		// Starts the camera with no output file; the result under CAMERA_REQUEST is ignored.
		Intent intentStartCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intentStartCamera,CAMERA_REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 16 && grantResults.length > 0)
		{
			int grantResult = grantResults[0];
		}
	}

	/**
	 * Maps the choice alert's button index to album (0) or camera (1); other indexes do nothing.
	 */
	class impOnAlertStore implements RuntMMAlert.OnAlertSelectId {
		@Override
		public void onClick(int whichButton) {
			switch (whichButton) {
				case 0:
					getPicFromPhoto();
					break;
				case 1:
					getPicFromCamera();
					break;
			}

		}

	}

	//-------------分类
	RuntGoodTypeDialog dialog;
	/**
	 * Catalog tree levels built by getGoodType; SHOW_TYPE_DIALOG replaces listType with the
	 * fetched list.
	 */
	private List<ProductType> listType;
	private List<ProductType> listType2;
	private List<ProductType> listType3;

	private String typeStr;

	/**
	 * Catalog id kept from the item detail; checkValue uses it when SPUtil holds no id.
	 */
	private String itemCatalog_id ;
	
	/**
	 * The same strings the code writes literally as sizeData keys: stdName holds the name,
	 * stdPrice is shown in the count box and stdStore in the price box.
	 */
	private final String DATA_KEY_SIZE = "stdName";
	private final String DATA_KEY_COUNT = "stdPrice";
	private final String DATA_KEY_PRICE = "stdStore";

	//----------提交商品
	private final String KEY_NAME = "itemName";//商品名称
	private final String KEY_DESC = "itemDesc";//商品描述
	private final String KEY_TYPE_NAME = "itemCatalog";//分类
	private final String KEY_TYPE_ID = "itemCatalog_id";//分类ID
	private final String KEY_ON_SALE = "isOnSale";//是否上架
	private final String KEY_COUNT = "itemStore";//库存
	private final String KEY_PRICE = "itemPrice";//价格
	private final String KEY_WORD = "itemKeyword";//关键字
	private final String KEY_EXPRE = "itemDeliverTemp";//费用模板
	private final String KEY_TOP = "isTop";//置顶
	private final String KEY_RECOMMEND = "isRecommend";//推荐
	private final String KEY_SIZE = "itemStd";//规格
	private final String KEY_SIZE_ID = "itemStdId";//规格ID
	private final String KEY_HEAD_IMG = "itemPortrait[]";//封面
	private final String KEY_IMGS = "itemImage[]";
	private final String KEY_PRODUCT_ID = "itemId";
	private final String KEY_KEY_TYPE_LIST = "itemCatalogList";
	private final String KEY_MIN_PRICE = "minprice";
	private final String KEY_MAX_PRICE = "maxprice";
	//---------修改和获取商品
	private final String RESULT_KEY_ID = "id";
	private final String RESULT_KEY_NAME = "itemName";
	private final String RESULT_KEY_IMG_LIST = "imageList";
	private final String RESULT_KEY_HEAD_LIST = "itemPortrait";
	private final String RESULT_KEY_TYPE = "itemCatalog";
	private final String RESULT_KEY_COUNT = "itemStore";
	private final String RESULT_KEY_ISTOP = "isTop";
	private final String RESULT_KEY_DETAIL = "itemDetail";
	private final String RESULT_KEY_PRICE = "itemPrice";
	private final String RESULT_KEY_RECOMMEND = "isRecommend";
	private final String RESULT_KEY_EXPRE = "carriage";//费用
	private final String RESULT_KEY_SIZE_LIST = "standardList";
	private final String RESULT_KEY_INFO = "itemInfo";
	private final String RESULT_SIZE_KEY_id = "id";
	private final String RESULT_SIZE_KEY_PRICE = "stdPrice";
	private final String RESULT_SIZE_KEY_COUNT = "stdStore";
	private final String RESULT_SIZE_KEY_NAME = "stdName";
	
	private final String KEY_TYPE = "term_id";
	
	boolean isClick = false;
	
	//adapter -gridView
	@SuppressLint("HandlerLeak")
    class GridAdapter extends BaseAdapter {
        /**
         * Backs the detail grid with the static RuntBimp.bmp list; the extra add cell is hidden
         * once 9 images exist or for distributed items.
         */
        private int selectedPosition = -1;//选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            // One cell per decoded bitmap plus the add cell.
            return (RuntBimp.bmp.size()+1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
                holder = (ViewHolder) convertView.getTag();
            }
			// The add cell sits at index bmp.size(). At 9 images it would be position 9, and it is
			// hidden, which caps the grid at 9.
			if (position ==RuntBimp. bmp.size()) {
				//圆角修改
				holder.image.setBackground(getResources().getDrawable(R.drawable.runt_img_add));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
				if (isDis)
				{
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// 圆角修改时候使用
			Bitmap bitmap = RuntBimp.bmp.get(position);
			// 中心正方形裁剪实现居中
            bitmap = RuntToolBitmap.centerSquareScaleBitmap(bitmap, 100);
			// 圆角
			bitmap = RuntToolBitmap.toRoundCorner(bitmap);
			// 转化成Drawable类型张贴
			Drawable drawable = new BitmapDrawable(bitmap);
			holder.image.setBackground(drawable);

			}
		return convertView;
        }

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						picAdapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

        public class ViewHolder {
			public ImageView image;
		}
		/**
		 * Decodes picked paths one at a time on a worker thread, from index RuntBimp.max to the
		 * end of drr. For each it saves a file, posts the bitmap and file to the main thread and
		 * sends a refresh. With 3 paths and max at 1, it decodes indexes 1 and 2 and sends three
		 * refreshes.
		 */
		public void loading() {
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
								final File file = FileUtils.saveImage2Native(mContext, bm);
								// the grid reads these lists, so they change on the main thread
								CommonUtil.runOnUIThread(new Runnable() {
									public void run() {
										RuntBimp.bmp.add(bm);
										RuntBimp.filsImgs.add(file);
									}
								});
								// max counts processed paths. It rises here, before the main
								// thread has added the bitmap, so bmp may briefly lag behind.
								RuntBimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								// A path that fails to decode is removed at the same index, so the
								// next loop tries the following path without advancing max.
								RuntBimp.drr.remove(RuntBimp.max);
							}
						}
					}
				}
			}).start();
		}
    }

	/**
	 * 封面图
	 */
	@SuppressLint("HandlerLeak")
	class CoverGridAdapter extends BaseAdapter {
		/**
		 * Same design as GridAdapter, but for covers: RuntBimp.bmpCover, drrCover, filsCover and
		 * maxCover, with the add cell hidden at 5 covers.
		 */
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private LayoutInflater inflater;

		public CoverGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			return (RuntBimp.bmpCover.size()+1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position ==RuntBimp. bmpCover.size()) {
				//圆角修改
				holder.image.setBackground(getResources().getDrawable(R.drawable.runt_img_add));
				// The add cell is at index bmpCover.size(), so it disappears once 5 covers exist.
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
				if (isDis)
				{
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// 圆角修改时候使用
				Bitmap bitmap = RuntBimp.bmpCover.get(position);
				// 中心正方形裁剪实现居中
				bitmap = RuntToolBitmap.centerSquareScaleBitmap(bitmap, 100);
				// 圆角
				bitmap = RuntToolBitmap.toRoundCorner(bitmap);
				// 转化成Drawable类型张贴
				Drawable drawable = new BitmapDrawable(bitmap);
				holder.image.setBackground(drawable);
			}
			return convertView;
		}

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						coverAdapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Same loop as the detail loader, driven by maxCover and drrCover.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (RuntBimp.maxCover == RuntBimp.drrCover.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = RuntBimp.drrCover.get(RuntBimp.maxCover);
								System.out.println(path);
								final Bitmap bm = RuntBimp.revitionImageSize(path);
								final File file = FileUtils.saveImage2Native(mContext, bm);
								// the grid reads these lists, so they change on the main thread
								CommonUtil.runOnUIThread(new Runnable() {
									public void run() {
										RuntBimp.bmpCover.add(bm);
										RuntBimp.filsCover.add(file);
									}
								});
								RuntBimp.maxCover += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								// A failing cover path is dropped at maxCover, and the loop
								// retries at the same index.
								RuntBimp.drrCover.remove(RuntBimp.maxCover);
							}
						}
					}
				}
			}).start();
		}
	}
}
