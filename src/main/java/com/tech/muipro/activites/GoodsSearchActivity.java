/*
 * Lets a user search the shop's items by name, page through the results over HTTP, and act on each
 * result row: share it, copy its link or name, open its detail page, edit it, switch it on or off
 * sale, or delete it. The keyboard's search key starts RefreshSearchUI, which waits about a second
 * and then calls searchValue for page 1; pull-down refresh and pull-up load on the XListView call
 * searchValue with a reset or raised page counter. searchValue turns each item into a string-keyed
 * map appended to mData1 and a list of standards appended to mStandardList, so index i in both
 * lists describes the same product and adapter positions index straight into them. Row buttons
 * store their action and position in temap and open a confirm dialog whose dialogClick.okClick
 * reads temap back; status changes and deletions go through updateProduct on a background thread,
 * and its success message on mHandler reloads page 1.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.AXPMapShare;
import com.tech.muipro.entity.AXPShareStandard;
import com.tech.muipro.interfacese.RuntDialogTipOnclickListener;
import com.tech.muipro.tool.ImageUtils;
import com.tech.muipro.tool.RuntFeatureFunction;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ShareUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.XListView;
import com.tech.muipro.widget.MySearchView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:   商品查询
 */
public class GoodsSearchActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Rows shown by the adapter, one map per product in server order. It is cleared only when a
     * page-1 reply arrives and is extended by each later page, so adapter positions and the tags
     * set on row buttons are indexes into this list.
     */
    private List<Map<String, Object>> mData1 = new ArrayList<>();

    @ViewInject(R.id.list_goods_search)
    private XListView listViewGoods;
    private MyAdapter mAdapter;
    private Handler handler;

    /**
     * Holds the image fetched last by the share download thread; it is overwritten for each
     * picture before that picture is saved.
     */
    private Bitmap bitmap;
    private BitmapUtils bitmapUtils;
    /**
     * Page number sent as num. Each fresh search or refresh resets it to 1 and onLoadMore raises
     * it. When a load-more request fails, searchValue's error callback lowers it again, so the
     * same page is asked for on the next pull.
     */
    private int count = 1;
    /**
     * Total number of matches taken from the reply's data.total. onLoadMore compares it with
     * mData1.size() to decide whether another page exists. Because both start at 0, a pull-up
     * before any search reports the last page.
     */
    private int totalCount = 0;
    private List<Map<String, Object>> mData;
    /**
     * Position of the row button clicked last; a second click on the same position sets it back to
     * -1.
     */
    private int nowShowTag = -1;
    private int moreSelect;
    /**
     * Photo URLs parsed from the product's itemPhoto text for the multi-image share. imgs, paths
     * and fileList are all cleared when that share starts.
     */
    private List<String> imgs = new ArrayList<String>();
    private List<String> paths = new ArrayList<String>();
    private List<String> fileList = new ArrayList<String>();

    /**
     * Carries the pending confirm action from ItemClickListener to dialogClick.okClick: key
     * VIEW_ID maps to the clicked button's view id and key VIEW_TAG to the row position. okClick
     * unboxes both, so a button click must have filled them first.
     */
    private Map<Integer, Integer> temap = new HashMap<Integer, Integer>();
    /**
     * VIEW_ID and VIEW_TAG serve only as keys into temap, not as view ids; VIEW_GOOD is an action
     * value that okClick checks for.
     */
    public final static int VIEW_ID = 303;
    public static final int VIEW_TAG = 304;
    public static final int VIEW_GOOD = 338;
    private String shopId;
    /**
     * Message code that updateProduct posts to mHandler after a successful status change or
     * deletion.
     */
    public static final int GET_DATA_LIST = 310;
    /**
     * Message code that searchValue posts to mHandler after a reply with result 1.
     */
    public static final int DATA_CHANGED = 333;

    /**
     * Sent as the status query parameter. The shown code never changes it, so every search asks
     * for the list that GET_SELLING labels as on sale.
     */
    private int saleStatus = GET_SELLING;
    /**
     * Sent as the sort query parameter; 0 is the same value as SORT_SOLD.
     */
    private int sort = 0;

    public static final int GET_ALL = 0;//获取所有商品列表
    public static final int GET_SELLING = 1;//获取出售中商品列表
    public static final int GET_STORE = 2;//获取仓库中商品列表

    public static final int SORT_SOLD = 0;
    public static final int SORT_STORE = 1;
    public static final int SORT_TIME = 2;

    /**
     * Parameter names used when updateProduct is called from okClick.
     */
    private final String KEY_STATUS = "status";
    private final String KEY_SORT = "sort";
    private final String KEY_MSG = "msg";
    private final String KEY_ITEM_ID = "itemId";

    /**
     * Status values sent by okClick: VALUE_ONSALE to put an item on sale, VALUE_OFFSALE to take it
     * off.
     */
    private final String VALUE_ONSALE = "1";
    private final String VALUE_OFFSALE = "2";
    private final String VALUE_DISED= "3";

    /**
     * Keys of the per-product maps in mData1. Each key is the same as the JSON field it is copied
     * from, so a row map mirrors the server item.
     */
    private final String RESULT_ITEM_ID = "id";
    private final String RESULT_ITEM_NAME = "itemName";
    private final String RESULT_ITEM_HEAD = "itemPortrait";
    private final String RESULT_ITEM_SOLD_COUNT = "itemSaleNum";
    private final String RESULT_ITEM_PRICE = "itemPrice";
    private final String RESULT_ITEM_ONSALE = "isOnSale";
    private final String RESULT_ITEM_TYPE = "itemType";
    private final String RESULT_ITEM_STORE_COUNT = "itemStore";
    private final String RESULT_ITEM_LIST = "itemList";
    private final String RESULT_ITEM_URL = "itemUrl";

    private ClipboardManager mClipboardManager;
    private ClipData myClip;
    /**
     * URL of the image being downloaded, written by the share thread for each picture in turn.
     */
    private String url;

    /**
     * Its etInput supplies the keyword for every search, read when the request is built.
     */
    @ViewInject(R.id.search_view)
    private MySearchView search_product_layout;
    /**
     * Flag read by upDataView to decide between expanding and collapsing a row's extra action bar.
     * It is set just before each upDataView call, so it only carries the choice for that one call.
     */
    private boolean ISVISIABLE = false;
    /**
     * File name for the next saved share image, set from the running counter num.
     */
    private String filename = "";
    /**
     * Text sent with the multi-image share: the item name, a space, then the item URL.
     */
    private String UrlName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        setTitleBar(TITLE_GOODS);
        // Must run before init, because init uses the @ViewInject fields listViewGoods and
        // search_product_layout, and injection is what fills them.
        ViewUtils.inject(this);
        // Hides the bulk on/off-sale button that the shared layout contains.
        findViewById(R.id.up_down_all_btn).setVisibility(View.GONE);
        init();
    }

    /**
     * Wires the list: pull-up loading turned on, this activity as refresh and load listener, row
     * clicks going to ListItemCLickListener, and an adapter over mData1. The list starts hidden
     * and becomes visible once a search is submitted.
     */
    private void init() {

        // 下拉刷新
        listViewGoods.setPullLoadEnable(true);
        listViewGoods.setXListViewListener(this);
        handler = new Handler();
        listViewGoods.setVisibility(View.GONE);
        bitmapUtils = new BitmapUtils(mContext);
        listViewGoods.setOnItemClickListener(new ListItemCLickListener());


        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        WindowManager wm = getWindowManager();

        wm.getDefaultDisplay().getWidth();

        // The adapter reads mData1 directly, so every change to mData1 has to be followed by
        // notifyDataSetChanged for the rows to match.
        mAdapter = new MyAdapter(mContext);
        listViewGoods.setAdapter(mAdapter);

        listViewGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With normal transcript mode, the list scrolls to newly added rows only when its last row
        // is already on screen.
        listViewGoods.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search listener is attached in onResume, so it is set again each time the screen
        // comes back to the foreground.
        search_product_layout.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning true consumes it;
                // any other action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // showSoftInput is followed at once by hideSoftInputFromWindow, so the
                    // keyboard ends up closed before the search runs.
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    listViewGoods.setVisibility(View.VISIBLE);
                    // The request goes out after RefreshSearchUI's one-second pause and reads the
                    // text box at that later moment.
                    new RefreshSearchUI().execute();
                    return true;
                }
                return false;
            }
        });
        // Coming back to the screen with an empty box hides any earlier results.
        if (search_product_layout.etInput.getText().length() == 0) {
            listViewGoods.setVisibility(View.GONE);
        }

    }


    /**
     * Sleeps about one second on a worker thread and then, in onPostExecute, starts a page-1
     * search with the current text. The null result carries nothing.
     */
    class RefreshSearchUI extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Resetting count to 1 and passing type 1 make searchValue replace the list instead of
            // appending to it.
            count = 1;
            listViewGoods.setVisibility(View.VISIBLE);
            // An empty box still sends a request with an empty item_name; the list just stays
            // hidden.
            if (search_product_layout.etInput.getText().length() == 0) {
                listViewGoods.setVisibility(View.GONE);
            }
            searchValue(search_product_layout.etInput.getText().toString(), count, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reloads page 1 with the current text. onLoad runs straight away, so
        // the header stops spinning before the reply arrives, and the progress dialog from
        // searchValue covers the wait.
        count = 1;
        searchValue(search_product_layout.etInput.getText().toString(), count, 1);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Example: with a total of 25 and 25 rows loaded, only the last-page toast appears. With
        // 20 rows loaded, count goes from 2 to 3 and page 3 is requested with type 0, so its rows
        // are appended.
        if (totalCount == mData1.size()) {
            Toast.makeText(getApplicationContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            onLoad();
        } else {
            count = count + 1;
            searchValue(search_product_layout.etInput.getText().toString(), count, 0);
            onLoad();
        }
    }

    /**
     * Requests one page of matching items and merges it into mData1. count is the page number sent
     * as num. type 1 marks a fresh search whose reply replaces the list, and type 0 marks a
     * load-more page that is appended. The count parameter hides the field of the same name, which
     * is why onError has to reach the field through GoodsSearchActivity.this.
     */
    private void searchValue(String keyword, final int count, final int type) {

        Map<String, String> params = new HashMap<String, String>();
        // This progress dialog is closed by mHandler when it handles DATA_CHANGED, or directly in
        // the error and JSON-failure branches. The remaining branches pass a HIDE_PROGRESS message
        // to mBaseHandler.
        showProgressDialog(getResources().getString(R.string.loading_data));
        params.put("token", token);
        params.put("num", "" + count);  //用于分页使用
        params.put("status", "" + saleStatus);
        params.put("sort", "" + sort);
        // The keyword goes out as item_name; an empty box is sent as an empty value.
        params.put("item_name", "" + keyword);

        OkHttpUtils
                .get()
                .params(params)
                .url("https://shop.example/weshop/index.php?g=AppInterface&m=item&a=itemList_page")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int re) {
                        hideProgressDialog();
                        // Only a failed load-more steps the page counter back. A failed fresh
                        // search leaves count at 1 and keeps the old rows on screen.
                        if (type == 0) {
                            GoodsSearchActivity.this.count--;
                        }
                        ToastUtils.show(mContext, "数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int re) {
                        // A fresh search clears the lists only once its reply arrives, so the old
                        // rows stay visible until then. mData1 and mStandardList are cleared
                        // together to keep their indexes aligned.
                        if (type == 1) {
                            mData1.clear();
                            mStandardList.clear();
                        }
                        // Parsed rows collect in this local list and are added to mData1 after
                        // parsing ends, even when parsing stops part way through.
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        try {
                            JSONObject object = new JSONObject(response);
                            int result = object.optInt("result");
                            String msg = object.optString("msg");
                            // result 1 means success. Otherwise the server's msg is shown if it is
                            // non-empty, and the generic network-error text is shown if it is not.
                            if (result == 1) {
                                JSONObject jsonObject = object.optJSONObject("data");
                                // total feeds totalCount for onLoadMore's last-page test.
                                // getJSONArray throws JSONException when itemList is missing,
                                // which sends control to the catch below.
                                totalCount = jsonObject.optInt("total");
                                JSONArray itemList = jsonObject.getJSONArray("itemList");

                                if (itemList.length() != 0) {
                                    for (int i = 0; i < itemList.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // Holds the standards of this one product. It is added to
                                        // mStandardList right after the row map is added to list,
                                        // so both lists grow in step; an item without item_std
                                        // gets an empty list.
                                        List<AXPShareStandard> mStandList = new ArrayList<AXPShareStandard>();
                                        try {
                                            // optString returns an empty string for a missing
                                            // field, and a JSON null comes back as the text null,
                                            // the case that getView's image check also filters
                                            // out.
                                            JSONObject item = itemList.getJSONObject(i);
                                            String id = item.optString("id");
                                            String itemName = item.optString("itemName");
                                            String itemPortrait = item.optString("itemPortrait");
                                            String itemPrice = item.optString("itemPrice");
                                            String itemStore = item.optString("itemStore");
                                            String itemSaleNum = item.optString("itemSaleNum");
                                            String isOnSale = item.optString("isOnSale");
                                            String itemType = item.optString("itemType");
                                            String createTime = item.optString("createTime");
                                            String shopName = item.optString("shopName");
                                            String itemPhoto = item.optString("itemPhoto");
                                            String shopId = item.optString("shopId");
                                            String retailing = item.optString("retailing");
                                            String item_desc = item.optString("item_desc");
                                            String itemUrl = item.optString("itemUrl");
                                            String item_cartory = item.optString("item_cartory");
                                            String item_catory_name = item.optString("item_catory_name");
                                            String itemType1 = item.optString("itemType1");
                                            String item_supply = item.optString("item_supply");
                                            String purchasePrice = item.optString("purchasePrice");         //采购价格
                                            String suggestPrice = item.optString("suggestPrice");           //建议价格
                                            String sale_price_min = item.optString("sale_price_min");       //最低售价
                                            String sale_price_max = item.optString("sale_price_max");       //最高售价

                                            JSONArray item_std = item.optJSONArray("item_std");

                                            // Only items whose item_std array is present and
                                            // non-empty get standards. Each entry becomes one
                                            // AXPShareStandard with its id, name, price and its
                                            // own minimum and maximum sale price.
                                            if (item_std != null && item_std.length() != 0) {

                                                for (int j = 0; j < item_std.length(); j++) {       //商品自带规格
                                                    AXPShareStandard axpShareStandard = new AXPShareStandard();
                                                    JSONObject stdObject = item_std.getJSONObject(j);
                                                    String std_id = stdObject.optString("std_id");
                                                    String std_name = stdObject.optString("std_name");
                                                    String std_price = stdObject.optString("std_price");
                                                    String std_sale_price_min = stdObject.optString("sale_price_min");
                                                    String std_sale_price_max = stdObject.optString("sale_price_max");

                                                    axpShareStandard.setStd_id(std_id);
                                                    axpShareStandard.setStd_name(std_name);
                                                    axpShareStandard.setStd_price(std_price);
                                                    axpShareStandard.setSale_price_min(std_sale_price_min);
                                                    axpShareStandard.setSale_price_max(std_sale_price_max);
                                                    mStandList.add(axpShareStandard);
                                                }
                                            }


                                            map.put(RESULT_ITEM_ID, id);
                                            map.put(RESULT_ITEM_NAME, itemName);
                                            map.put(RESULT_ITEM_HEAD, itemPortrait);
                                            map.put("shop_name", R.id.shop_name);
                                            map.put(RESULT_ITEM_PRICE, itemPrice);
                                            map.put(RESULT_ITEM_STORE_COUNT, itemStore);
                                            map.put(RESULT_ITEM_SOLD_COUNT, itemSaleNum);
                                            map.put(RESULT_ITEM_ONSALE, isOnSale);
                                            map.put("createTime", createTime);
                                            map.put("itemPhoto", itemPhoto);
                                            map.put(RESULT_ITEM_TYPE, itemType);
                                            map.put("shopName", shopName);
                                            map.put("shopId", shopId);
                                            map.put("retailing", retailing);
                                            map.put("item_desc", item_desc);
                                            map.put(RESULT_ITEM_URL, itemUrl);
                                            map.put("item_cartory", item_cartory);
                                            map.put("item_catory_name", item_catory_name);
                                            map.put("itemType1", itemType1);
                                            map.put("item_supply", item_supply);
                                            map.put("purchasePrice", purchasePrice);
                                            map.put("suggestPrice", suggestPrice);
                                            map.put("sale_price_min", sale_price_min);
                                            map.put("sale_price_max", sale_price_max);

                                        } catch (NullPointerException ex) {
                                            ex.getMessage();
                                        }
                                        // The result and msg of the reply envelope are copied into
                                        // every row map.
                                        map.put("result", result);
                                        map.put("msg", msg);
                                        list.add(map);
                                        mStandardList.add(mStandList);
                                    }
                                }
                                // DATA_CHANGED is posted for every reply with result 1, including
                                // an empty page, so mHandler closes the progress dialog on each
                                // successful path.
                                Message mes = new Message();
                                mes.what = DATA_CHANGED;
                                mHandler.sendMessage(mes);
                            } else if (!msg.isEmpty()) {
                                Message mes = new Message();
                                mes.what = HIDE_PROGRESS;
                                mes.obj = msg;
                                mBaseHandler.sendMessage(mes);
                            } else {
                                Message mes = new Message();
                                mes.what = HIDE_PROGRESS;
                                mes.obj = getResources().getString(R.string.network_error);
                                mBaseHandler.sendMessage(mes);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                            ToastUtils.show(mContext, "数据请求失败");
                        }
                        // The append runs after every branch: a server failure adds nothing, and a
                        // JSON error adds the rows parsed before the error.
                        mData1.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Standards of each product, kept parallel to mData1: entry i holds the standards of row i.
     * The share button uses the size of that entry to choose between the standards share screen
     * and the plain one.
     */
    private List<List<AXPShareStandard>> mStandardList = new ArrayList<>();

    /**
     * Bound to the looper of the thread that builds the activity. It closes the progress dialog
     * for every message before dispatching on the message code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            switch (msg.what) {
                // Posted by updateProduct after a status change or deletion succeeds. It shows the
                // server's msg and reloads page 1 with the current keyword, so the list shows the
                // new state. Any exception in this block, including a cast failure on an
                // unexpected obj, is caught and ignored.
                case GET_DATA_LIST:
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, String> params = (Map<String, String>) msg.obj;

                        if (params.get("msg") != null) {
                            Toast.makeText(mContext, params.get("msg").toString(), Toast.LENGTH_SHORT).show();
                        }
                        count = 1;
                        searchValue(search_product_layout.etInput.getText().toString(), count, 1);
                        listViewGoods.requestLayout();
                    } catch (Exception e) {
                    }
                    break;

                // searchValue posts this code without an obj, so in that case neither branch below
                // does anything. A Map obj would be unpacked by changeToList, and any other
                // non-null obj is shown as a toast.
                case DATA_CHANGED:
                    if (msg.obj instanceof Map) {
                        changeToList((Map<String, Object>) msg.obj);
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Redraws only when rows exist; an empty result is redrawn by the
                    // notifyDataSetChanged call at the end of searchValue's callback.
                    if (mData1.size() > 0) {
                        listViewGoods.requestLayout();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Posted by the download thread once every image has been saved. It gathers the
                // saved files' paths and shares them together with UrlName, or shows a failure
                // toast when no file is found.
                case DOWNLOAD_OK:
                    // fileList is replaced by the image paths ImageUtils finds on storage, and
                    // those entries are added to paths, which was cleared when the share started.
                    fileList = ImageUtils.getImagePathFromSD();
                    for (String file : fileList) {
                        paths.add(file);
                    }
                    hideProgressDialog();
                    if (paths == null || paths.size() == 0) {
                        Toast.makeText(mContext, "分享失败!" , Toast.LENGTH_SHORT).show();
                    } else {
                        ShareUtils.share9PicsToWXCircle(mContext, UrlName, paths);
                    }
                    break;
            }
        }
    };

    /**
     * 描述: 将数据转换为列表
     */
    private void changeToList(Map<String, Object> datas) {
        // Each value of datas is cast to a product map. A value that is not a Map throws before it
        // is added. A map without shopId is added first, and then the failure is logged. The inner
        // loop walks every map collected so far, so shopId ends up taken from the last value in
        // the HashMap's iteration order.
        mData = null;
        mData = new ArrayList<Map<String, Object>>();
        for (String key : datas.keySet()) {
            try {
                mData.add((Map<String, Object>) datas.get(key));
                Iterator<Map<String, Object>> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> next = iterator.next();
                    shopId = next.get("shopId").toString();
                }
            } catch (Exception e) {
                LogUtils.logd("获取商品列表发生错误");
            }
        }
    }


    /**
     * Stops both the pull-down and the pull-up animation and stamps the header with the time
     * SPUtil reads back. It is called for every refresh or load, whether or not a request went
     * out.
     */
    private void onLoad() {
        listViewGoods.stopRefresh();
        listViewGoods.stopLoadMore();
        listViewGoods.setRefreshTime(SPUtil.readTime(getApplicationContext()));
    }

    /**
     * Shows a centred dialog with three share routes for row tag, which indexes both mData1 and
     * mStandardList: download and share all the product's photos, open the poster screen, or open
     * a share screen chosen by whether the product has standards. Each listener reads the row only
     * when clicked, so tag must still be a valid index at that moment.
     */
    public void showShareDialog(final int tag) {
        View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        RelativeLayout large_layout = (RelativeLayout) view.findViewById(R.id.large_layout);
        RelativeLayout share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);
        RelativeLayout poster_share_layout = (RelativeLayout) view.findViewById(R.id.poster_share_layout);
        RelativeLayout cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);

        cancel_layout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        large_layout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clears the previous share's local images, lists and counters before
                        // downloading, so num starts again and files are named 1, 2, 3 in photo
                        // order.
                        ImageUtils.del();
                        fileList.clear();
                        paths.clear();
                        imgs.clear();
                        filename = "";
                        num = 0;
                        dialog.dismiss();
                        showProgressDialog(getResources().getString(R.string.loading_data));
                        // itemPhoto holds the raw JSON text of the photo array, and string edits
                        // flatten it. Example: ["a.jpg","b.jpg"] loses everything up to the
                        // bracket, then the ] and the quotes, giving a.jpg,b.jpg, which splits
                        // into two URLs. Text with no [ is kept whole, because indexOf gives -1
                        // and the substring starts at 0.
                        String photos = mData1.get(tag).get("itemPhoto").toString();
                        UrlName = mData1.get(tag).get(RESULT_ITEM_NAME).toString() + " " + mData1.get(tag).get(RESULT_ITEM_URL).toString();
                        if (photos != null) {
                            String strtemp = photos.replace("\\", "");
                            // The cut position comes from the unedited photos text, which matches
                            // strtemp as long as no backslash comes before the bracket.
                            strtemp = strtemp.substring(photos.indexOf("[") + 1);
                            strtemp = strtemp.replaceAll("]", "").replaceAll("\"", "");
                            for (String imgUrl : strtemp.split(",")) {
                                if (!imgUrl.equals("")) {
                                    imgs.add(imgUrl);
                                }
                            }
                        }
                        // Downloads and saves the images one after another off the main thread,
                        // then posts DOWNLOAD_OK so that mHandler shares them on its own thread.
                        // The thread writes num, filename, url and bitmap, which the click handler
                        // reset just before starting it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                for (int i = 0; i < imgs.size(); i++) {
                                    num++;
                                    filename = "" + num;
                                    url = imgs.get(i);
                                    bitmap = ImageUtils.returnBitmap(url);
                                    // Each image is saved in the aShareImgs folder on external
                                    // storage, named by its running number.
                                    ImageUtils
                                            .SavaImage(
                                                    bitmap,
                                                    Environment
                                                            .getExternalStorageDirectory()
                                                            .getPath()
                                                            + "/aShareImgs",
                                                    filename);
                                }
                                Message mes = new Message();
                                mes.what = DOWNLOAD_OK;
                                mHandler.sendMessage(mes);
                            }
                        }).start();
                    }
                });

        poster_share_layout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // PosterShareActivity receives the row's price and item id.
                        String price = mData1.get(tag).get(RESULT_ITEM_PRICE).toString();
                        mData1.get(tag).get(RESULT_ITEM_HEAD).toString();
                        mData1.get(tag).get(RESULT_ITEM_NAME).toString();

                        Intent intent = new Intent();
                        intent.setClass(GoodsSearchActivity.this,
                                PosterShareActivity.class);
                        intent.putExtra("price", price);

                        intent.putExtra("itemId", mData1.get(tag).get(RESULT_ITEM_ID).toString());     //商品的id
                        startActivity(intent);

                    }
                });

        share_layout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        String price = mData1.get(tag).get(RESULT_ITEM_PRICE).toString();
                        String img = mData1.get(tag).get(RESULT_ITEM_HEAD).toString();
                        String productName = mData1.get(tag).get(RESULT_ITEM_NAME).toString();
                        // A cast instead of toString; this works because searchValue stores shopId
                        // as the String that optString returns.
                        String shopIdFx = (String) mData1.get(tag).get("shopId");
                        int size = mStandardList.get(tag).size();

                        List<AXPShareStandard> mapsList = mStandardList.get(tag);

                        Intent intent = new Intent();
                        // A product with at least one standard goes to ShareWithStandardActivity
                        // along with its standards list; a product without standards goes to
                        // ShareActivity with its price.
                        if (size > 0) {
                            intent.setClass(GoodsSearchActivity.this,
                                    ShareWithStandardActivity.class);
                            intent.putExtra("title", "自由分享");
                            intent.putExtra("productName", productName);
                            intent.putExtra("img", img);
                            intent.putExtra("shopId", shopIdFx);
                            intent.putExtra("itemType", mData1.get(tag).get(RESULT_ITEM_TYPE).toString());  //传输商品类型
                            intent.putExtra("id", mData1.get(tag).get(RESULT_ITEM_ID).toString());     //商品的id
                            intent.putExtra("itemUrl", mData1.get(tag).get(RESULT_ITEM_URL).toString());     //商品的链接

                            // AXPMapShare wraps the standards list under the key mList so it can
                            // travel as one Serializable bundle extra named mapsList.
                            AXPMapShare mp = new AXPMapShare();
                            Map<String, List<AXPShareStandard>> mList = new HashMap<>();
                            mList.put("mList", mapsList);
                            mp.setMap(mList);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mapsList", mp);
                            intent.putExtras(bundle);
                        } else {
                            intent.setClass(GoodsSearchActivity.this,
                                    ShareActivity.class);
                            intent.putExtra("title", "自由分享");
                            intent.putExtra("productName", productName);
                            intent.putExtra("img", img);
                            intent.putExtra("shopId", shopIdFx);
                            intent.putExtra("itemType", mData1.get(tag).get(RESULT_ITEM_TYPE).toString());  //传输商品类型
                            intent.putExtra("id", mData1.get(tag).get(RESULT_ITEM_ID).toString());     //商品的id
                            intent.putExtra("itemUrl", mData1.get(tag).get(RESULT_ITEM_URL).toString());     //商品的链接
                            intent.putExtra("price", price);

                            String itemType = mData1.get(tag).get(RESULT_ITEM_TYPE).toString();
                            // Item type 1 adds nothing more. Types 2, 3 and 5 also pass the
                            // product's minimum and maximum sale price, and any other type passes
                            // neither.
                            if (itemType.equals("1")) {

                            } else if (itemType.equals("2") || itemType.equals("3") || itemType.equals("5")) {
                                String min = mData1.get(tag).get("sale_price_min").toString();
                                String max = mData1.get(tag).get("sale_price_max").toString();
                                intent.putExtra("sale_price_min", min);
                                intent.putExtra("sale_price_max", max);
                            }
                        }
                        startActivity(intent);
                    }
                });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Bottom-anchored dialog that copies, as plain text, either the name and URL, only the URL, or
     * only the name of row tag to the clipboard. Each choice shows a toast and closes the dialog.
     */
    public void showCopyDialog(final int tag) {
        View view = getLayoutInflater().inflate(R.layout.copy_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
        RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
        RelativeLayout cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);

        cancel_layout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        layout1.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String url = mData1.get(tag).get(RESULT_ITEM_URL).toString();
                        String desc = mData1.get(tag).get(RESULT_ITEM_NAME).toString();
                        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The name comes first, then a newline, then the URL, so a product named
                        // Tea with URL u is copied as two lines, Tea and u.
                        myClip = ClipData.newPlainText("text", desc + "\n" + url);
                        mClipboardManager.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "商品链接+名称已复制", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

        layout2.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String url = mData1.get(tag).get(RESULT_ITEM_URL).toString();
                        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        myClip = ClipData.newPlainText("text", url);
                        mClipboardManager.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "商品链接已复制", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

        layout3.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String desc = mData1.get(tag).get(RESULT_ITEM_NAME).toString();
                        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        myClip = ClipData.newPlainText("text", desc);
                        mClipboardManager.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "商品名称已复制", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

        WindowManager.LayoutParams wl = null;
        // y is set to the display height so the window is pushed as low as it can go. With full
        // width and wrapped height, it sits along the bottom edge as a sheet.
        if (window != null) {
            wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置显示位置
        }

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns false as soon as any loaded row has isOnSale equal to the text false, and true
     * otherwise, including for an empty list. okClick uses it to send off-sale when every row is
     * on sale and on-sale otherwise.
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
     * 描述: 商品下架、上架、删除  通过itemId进行标识
     */
    private void updateProduct(final String url, final Map<String, String> params) {
        // url holds only the query part that names the action, and RuntHTTPApi.toReApi receives it
        // together with params. The token is added to the caller's own map.
        params.put("token", token);
        showProgressDialog(getResources().getString(R.string.loading_data));
        // The request runs synchronously inside a plain thread, and its results return through
        // messages: GET_DATA_LIST to mHandler when result is 1, or HIDE_PROGRESS with the server
        // msg or a network-error text to mBaseHandler otherwise.
        new Thread() {
            @Override
            public void run() {

                params.put("token", token);
                Map<String, Object> reMap = RuntHTTPApi
                        .toReApi(url, params);
                RuntHTTPApi.printMap(reMap, "");
                System.out.println(reMap.toString());
                // result is compared as text, so any value whose string form is 1 counts as
                // success. A missing result falls through to the network-error branch.
                if (reMap.get("result") != null && reMap.get("result").toString().equals("1")) {
                    Message mes = new Message();
                    mes.what = GET_DATA_LIST;
                    Map<String, String> temp = new HashMap<String, String>();
                    // This branch and the next both call toString on msg, so the reply is expected
                    // to carry msg whenever result is present.
                    temp.put("msg", reMap.get("msg").toString());
                    mes.obj = temp;
                    mHandler.sendMessage(mes);
                } else if (reMap.get("result") != null) {
                    Message mes = new Message();
                    mes.what = HIDE_PROGRESS;
                    mes.obj = reMap.get("msg").toString();
                    mBaseHandler.sendMessage(mes);
                } else {
                    Message mes = new Message();
                    mes.what = HIDE_PROGRESS;
                    mes.obj = getResources().getString(R.string.network_error);
                    mBaseHandler.sendMessage(mes);
                }
            }
        }.start();
    }


    /**
     * Message code posted by the share download thread once all images are saved.
     */
    public final static int DOWNLOAD_OK = 888;
    /**
     * Running counter that names the saved share images; reset to 0 before each download.
     */
    private int num = 0;

    /**
     * Shared handler for a row's buttons, each tagged with its row position in getView. Edit,
     * status switch and delete only store the action and position in temap and open a confirm
     * dialog; copy and share open their dialogs directly.
     */
    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RuntFeatureFunction.hideSoftInput(GoodsSearchActivity.this);
            // The tag must be an Integer, because the cast unboxes it.
            int tag = (int) v.getTag();
            if (nowShowTag == (int) v.getTag()) {
                nowShowTag = -1;
            } else {
                nowShowTag = (int) v.getTag();
            }

            // imgGoods also uses this listener, but its id matches no case, so clicking the image
            // only hides the keyboard and updates nowShowTag.
            switch (v.getId()) {
                case R.id.btn_edit:
                    temap.put(VIEW_ID, R.id.btn_edit);
                    temap.put(VIEW_TAG, tag);
                    showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.edit_product), new dialogClick(
                            tipDialog));
                    break;
                case R.id.btn_up_or_down_goods:
                    temap.put(VIEW_ID, R.id.btn_up_or_down_goods);
                    temap.put(VIEW_TAG, tag);
                    // The prompt depends on the current state: onsale_product for rows whose
                    // isOnSale is false, offsale_product for the rest.
                    if (mData1.get(tag).get(RESULT_ITEM_ONSALE).toString()
                            .equals("false")) {
                        showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.onsale_product), new dialogClick(
                                tipDialog));
                    } else {
                        showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.offsale_product), new dialogClick(
                                tipDialog));
                    }
                    break;
                case R.id.btn_copy:
                    showCopyDialog(tag);
                    break;
                case R.id.btn_delete:
                    temap.put(VIEW_ID, R.id.btn_delete);
                    temap.put(VIEW_TAG, tag);
                    showTipDialog(getResources().getString(R.string.dialog_text1), getResources().getString(R.string.delete_product),
                            new dialogClick(tipDialog));
                    break;
                case R.id.btn_share:
                    showShareDialog(tag);
                    break;
            }
        }
    }

    /**
     * Opens the detail page of the clicked row. The offset of one assumes a single header row
     * before the data rows, so position 1 maps to mData1 index 0.
     */
    class ListItemCLickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Object url = mData1.get(position - 1).get(RESULT_ITEM_URL);

            Intent browserIntent = new Intent();
            if (url == null || url.equals("")) {
                browserIntent
                        .setClass(mContext, RuntBuildingActivity.class);
            } else {
                if (!url.toString().contains("http://") && !url.toString().contains("https://")) {
                    url = "http://" + url.toString();
                }
                browserIntent
                        .setClass(mContext, OrderDetailActivity.class);
            }
            browserIntent.putExtra("url", "" + url);
            browserIntent.putExtra("title",
                    getResources().getString(R.string.title_product_detail));
            startActivity(browserIntent);
        }
    }

    /**
     * Adapter over mData1 that recycles rows through ViewHolder. It keeps no data of its own, so
     * getCount follows mData1 as soon as the list changes.
     */
    class MyAdapter extends BaseAdapter {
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

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // viewHolder is a field shared by getView and upDataView, so it points at the holder
            // of whichever row was handled last.
            viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.runt_goods_view_layout, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Typeface
                    .createFromAsset(
                            mContext.getResources().getAssets(),
                            "iconfont/iconfont.ttf");

            // Each bound row starts collapsed, with the extra action bar and its divider hidden,
            // so a row recycled while expanded appears closed again.
            viewHolder.sonView.setVisibility(View.VISIBLE);
            viewHolder.layout_more_select.setVisibility(View.GONE);
            viewHolder.viewLine.setVisibility(View.GONE);

            // Values are read with toString, so every row map must carry name, price, stock, sold
            // count, type, isOnSale and head image keys.
            viewHolder.txtTitle.setText(mData1.get(position).get(RESULT_ITEM_NAME)
                    .toString());
            viewHolder.txtPrice.setText("价格：¥"
                    + mData1.get(position)
                    .get(RESULT_ITEM_PRICE).toString());
            viewHolder.txtRepertory.setText("库存："
                    + mData1.get(position).get(RESULT_ITEM_STORE_COUNT)
                    .toString());
            viewHolder.txtSoldCount.setText("销售："
                    + mData1.get(position)
                    .get(RESULT_ITEM_SOLD_COUNT).toString());


            // New listeners are created on every bind; each one learns its row from the tags set
            // at the end of this method.
            viewHolder.btnShare.setOnClickListener(new ItemClickListener());
            viewHolder.btnCopy.setOnClickListener(new ItemClickListener());
            viewHolder.btnEdit.setOnClickListener(new ItemClickListener());
            viewHolder.btnUpDown.setOnClickListener(new ItemClickListener());
            viewHolder.btnDelete.setOnClickListener(new ItemClickListener());
            viewHolder.imgGoods.setOnClickListener(new ItemClickListener());

            // 展开/收起更多操作
            moreSelect = 1;
            // A layout_more click toggles its own row's extra action bar: it reads that row's
            // current visibility, sets ISVISIABLE to the opposite, and lets upDataView apply it.
            final View finalConvertView = convertView;
            viewHolder.layout_more
                    .setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (((ViewHolder) finalConvertView.getTag()).layout_more_select.getVisibility() != View.VISIBLE) {
                                        ISVISIABLE = true;
                                        upDataView(finalConvertView);
                                    } else {
                                        ISVISIABLE = false;
                                        upDataView(finalConvertView);
                                    }

                                }
                            });

            // Item types 3 and 5 show the imgDis marker. Every other type hides it, which also
            // clears the marker on a recycled row that showed it before.
            if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("3")) {
                viewHolder.imgDis.setVisibility(View.VISIBLE);
            } else if (mData1.get(position).get(RESULT_ITEM_TYPE).toString().equals("5")) {
                viewHolder.imgDis.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgDis.setVisibility(View.GONE);
            }

            // isOnSale is compared as the text false. The state label follows it, and the button
            // caption names the opposite state, which is the action the button will perform.
            if (mData1.get(position).get(RESULT_ITEM_ONSALE).toString()
                    .equals("false")) {
                viewHolder.txtState
                        .setText(getResources().getString(R.string.un_onsale));
                viewHolder.tv_state.setText("上架");
            } else {
                viewHolder.txtState
                        .setText(getResources().getString(R.string.onsale));
                viewHolder.tv_state.setText("下架");
            }


            String imgurl = mData1.get(position).get(RESULT_ITEM_HEAD)
                    .toString();

            // Empty text and the text null both clear the image instead of loading one, so a
            // recycled row does not keep another product's picture.
            if (imgurl != null && !imgurl.equals("") && !imgurl.equals("null")) {
                bitmapUtils.display(viewHolder.imgGoods, imgurl);
            } else {
                viewHolder.imgGoods.setImageDrawable(null);
            }

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tag", position);
            param.put("img", imgurl);
            // Every clickable child is tagged with the row position, which ItemClickListener reads
            // back as an index into mData1.
            viewHolder.imgGoods.setTag(position);
            viewHolder.btnEdit.setTag(position);
            viewHolder.btnShare.setTag(position);

            viewHolder.btnUpDown.setTag(position);
            viewHolder.btnDelete.setTag(position);
            viewHolder.btnCopy.setTag(position);
            return convertView;
        }

        /**
         * Sets ISVISIABLE and redraws every row. getView does not read the flag, so it only
         * matters for a later upDataView call.
         */
        public void show() {
            ISVISIABLE = true;
            notifyDataSetChanged();
        }

        /**
         * Shows or hides the extra action bar and divider of the given row view according to
         * ISVISIABLE, and records the choice in moreSelect as 0 for shown or 1 for hidden.
         */
        void upDataView(View view) {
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

        /**
         * Caches a row's child views so recycled rows skip findViewById. One holder is made per
         * inflated row and stored as that row's tag.
         */
        class ViewHolder {
            View sonView;
            TextView txtTitle;              //商品标题
            TextView tv_state;
            TextView txtPrice;              //商品价格
            TextView txtSoldCount;          //商品销售量
            TextView txtRepertory;
            TextView txtState;              //商品状态
            ImageView imgGoods;             //商品头像
            ImageView imgDis;               //商品分销类型区分
            LinearLayout btnEdit;
            LinearLayout btnUpDown;
            LinearLayout btnDelete;
            LinearLayout btnShare;
            LinearLayout btnCopy;
            RelativeLayout linTop;
            LinearLayout linBetween;
            LinearLayout layout_more;               //展开更多操作的按钮
            LinearLayout layout_more_select;
            RelativeLayout shape;
            View viewLine;

            public ViewHolder(View view) {
                sonView = view.findViewById(R.id.son);
                shape = (RelativeLayout) view.findViewById(R.id.shape);
                viewLine = view.findViewById(R.id.view_more_line);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                txtTitle = (TextView) view
                        .findViewById(R.id.txt_goods_title);
                txtPrice = (TextView) view
                        .findViewById(R.id.txt_goods_price);
                txtSoldCount = (TextView) view
                        .findViewById(R.id.txt_sold);
                txtRepertory = (TextView) view
                        .findViewById(R.id.txt_repertory);
                txtRepertory = (TextView) view
                        .findViewById(R.id.txt_repertory);
                txtState = (TextView) view
                        .findViewById(R.id.txt_state);
                imgGoods = (ImageView) view.findViewById(R.id.img_goods);
                imgDis = (ImageView) view.findViewById(R.id.img_dis);
                btnEdit = (LinearLayout) view
                        .findViewById(R.id.btn_edit);
                btnUpDown = (LinearLayout) view
                        .findViewById(R.id.btn_up_or_down_goods);
                btnDelete = (LinearLayout) view
                        .findViewById(R.id.btn_delete);
                btnShare = (LinearLayout) view.findViewById(R.id.btn_share);
                btnCopy = (LinearLayout) view.findViewById(R.id.btn_copy);
                linTop = (RelativeLayout) view.findViewById(R.id.line_top);
                linBetween = (LinearLayout) view
                        .findViewById(R.id.lin_between);
                layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
                layout_more_select = (LinearLayout) view.findViewById(R.id.layout_more_select);
            }
        }

        private final LayoutInflater mInflater;
        private ViewHolder viewHolder;
    }

    /**
     * Confirm action for the tip dialog. It runs when OK is pressed, closes the dialog, and then
     * acts on the row and action that ItemClickListener saved in temap.
     */
    class dialogClick extends RuntDialogTipOnclickListener {
        dialogClick(Dialog dialog) {
            super(dialog);
        }

        @Override
        public void okClick() {
            dialog.dismiss();
            // Both temap values are unboxed into ints, so the matching button click must have
            // stored them before this runs.
            int tag = temap.get(VIEW_TAG);
            Map<String, String> params = new HashMap<>();
            switch (temap.get(VIEW_ID)) {
                // VIEW_GOOD is not a view id; this case opens the same detail page that a row
                // click opens, using the same URL rules.
                case VIEW_GOOD: // 查看商品
                    Object url = mData1.get(tag).get(RESULT_ITEM_URL);
                    Intent browserIntent = new Intent();
                    if (url == null || url.equals("")) {
                        browserIntent
                                .setClass(mContext, RuntBuildingActivity.class);
                    } else {
                        if (!url.toString().contains("http://") && !url.toString().contains("https://")) {
                            url = "http://" + url.toString();
                        }
                        browserIntent
                                .setClass(mContext, OrderDetailActivity.class);
                    }
                    browserIntent.putExtra("url", "" + url);
                    browserIntent.putExtra("title",
                            getResources().getString(R.string.title_product_detail));
                    startActivity(browserIntent);
                    break;
                // Edit passes the product id and type to RuntAddGoodActivity in edit mode. isdis
                // is true only for item type 3, while getView marks both types 3 and 5.
                case R.id.btn_edit:
                    Intent intent = new Intent();
                    intent.setClass(mContext, RuntAddGoodActivity.class);
                    intent.putExtra("itemType", mData1.get(tag).get(RESULT_ITEM_TYPE).toString());
                    intent.putExtra("index", 1);
                    intent.putExtra("title",
                            getResources().getString(R.string.title_edit_product));
                    intent.putExtra("isedit", true);

                    if (mData1.get(tag).get(RESULT_ITEM_TYPE).toString().equals("3")) {
                        intent.putExtra("isdis", true);
                    } else {
                        intent.putExtra("isdis", false);
                    }
                    intent.putExtra("product", mData1.get(tag).get("id").toString());
                    startActivity(intent);
                    break;
                case R.id.btn_up_or_down_goods:
                    // The new status is the opposite of the row's isOnSale: true sends
                    // VALUE_OFFSALE (2), and anything else sends VALUE_ONSALE (1).
                    if (mData1.get(tag).get(RESULT_ITEM_ONSALE).toString()
                            .equals("true")) {
                        params.put(KEY_STATUS, VALUE_OFFSALE);
                    } else {
                        params.put(KEY_STATUS, VALUE_ONSALE);
                    }
                    params.put(KEY_ITEM_ID, mData1.get(tag).get(RESULT_ITEM_ID).toString());
                    updateProduct("g=AppInterface&m=item&a=setOnSale", params);
                    break;
                case R.id.btn_delete:
                    params.put(KEY_ITEM_ID,
                            mData1.get(tag).get(RESULT_ITEM_ID).toString());
                    // The delete request goes out only when NetWorkUtils reports a connection;
                    // otherwise the confirm does nothing further.
                    if (NetWorkUtils.isNetWork(mContext))
                        updateProduct("g=AppInterface&m=item&a=deleteItem", params);
                    break;
                // Bulk switch: checkOnsale over all loaded rows picks the direction, so three rows
                // that are all on sale send status 2. The request still carries the itemId of row
                // tag.
                case R.id.up_down_all_btn:
                    if (mData1.size() == 0) {
                        Toast.makeText(mContext, "您还没有发布商品!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (checkOnsale()) {
                            params.put(KEY_STATUS, VALUE_OFFSALE);
                        } else {
                            params.put(KEY_STATUS, VALUE_ONSALE);
                        }
                        params.put(KEY_ITEM_ID, mData1.get(tag).get(RESULT_ITEM_ID).toString());
                        if (NetWorkUtils.isNetWork(mContext))
                            updateProduct("g=AppInterface&m=item&a=AllSetOnSale", params);
                    }
                    break;
            }
        }
    }
}
