/*
 * Shows a distributor's supplier stores and distributable goods in two RefreshListViews, with a
 * small dropdown popup choosing which one is visible, next to a RadioGroup that swaps that section
 * for a fragment ViewPager with a sliding tab strip. getMyStoreData and getAllProductData post the
 * token, a page number and the search keyword, then parse the JSON reply into myStoreList or
 * canfxList. Each adapter holds that same list instance, so the callbacks only mutate the list and
 * call notifyDataSetChanged. A type argument of 1 clears the list before appending (refresh or new
 * search), and 0 appends the next page. Row buttons post apply or cancel requests and, on result
 * "1", update the button and the backing entity in place.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.adapter.FXSFabuGoodsPagerAdapter;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Canfx;
import com.tech.muipro.entity.MyStore;
import com.tech.muipro.entity.SimpleItemInfo;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ClickUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;
import com.tech.muipro.widget.PagerSlidingTab;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFenXRActivity extends BaseActivity {

    @ViewInject(R.id.rg_content_group)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.xlist_allproduct)
    private RefreshListView mGoodsList; //我的商品
    @ViewInject(R.id.xlist_mystore)
    private RefreshListView myStoreLv; //我的店铺
    @ViewInject(R.id.me_is_fenxiaoshang)
    private RelativeLayout meIsFenxiaoshang;
    @ViewInject(R.id.me_is_fabushangpin)
    private RelativeLayout meIsFabushangpin;
    @ViewInject(R.id.type1)
    private LinearLayout btnShopAndGoods; //店铺和商品按钮
    @ViewInject(R.id.type)
    private TextView type; //店铺
    /**
     * Temporary batch rebuilt for each goods response and appended to canfxList only after every
     * item has parsed.
     */
    private List<Canfx> canfxList1;
    /**
     * Progress dialog shared by both lists: shown at startup and on each load-more, and dismissed
     * at the start of each list response callback.
     */
    private RuntCustomProgressDialog dialog;
    private static final String TAG = "NewFenXRActivity";
    /**
     * This instance is handed to AllProductAdapter in onCreate, so it must be cleared and appended
     * to, never reassigned, or the adapter would keep drawing the old list.
     */
    private List<Canfx> canfxList; //待分销商品
    /**
     * Shared with MyStoreAdapter the same way canfxList is shared with AllProductAdapter; the
     * store callbacks and the row handlers both read and write it.
     */
    private List<MyStore> myStoreList; //我的店铺
    private AllProductAdapter allProductAdapter;
    private MyStoreAdapter myStoreAdaper;
    /**
     * Backs the dropdown rows; its count also sizes the popup height in initListener.
     */
    private ArrayAdapter adapter2;
    /**
     * Rebuilt on every click of the selector, so each popup gets a fresh list view.
     */
    private View contentView2;
    /**
     * Page index for store requests: 1 after startup, refresh or search, and one higher after each
     * load-more.
     */
    private int num = 1;
    /**
     * Page index for goods requests, kept the same way as num but reset when the goods label is
     * chosen in the dropdown.
     */
    private int goodsNum = 1;
    /**
     * Overwritten with data.count from each successful goods response.
     */
    private int total = 0;
    private MySearchView searchValue; //搜索
    /**
     * Assigned on each selector click; the dropdown item handler dismisses it, which works because
     * its rows can only be tapped while this popup is showing.
     */
    private PopupWindow popupWindow2 = null;
    /**
     * Holds the label last picked in the dropdown; a keyboard search reloads goods only when it
     * equals the goods label and reloads stores otherwise, including before any pick.
     */
    private String txt = ""; //点击的是商店还是商品
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.slidingTab)
    private PagerSlidingTab slidingTab;
    @ViewInject(R.id.typeLayout)
    private RelativeLayout typeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fen_xr);

        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        // The dialog stays up until the first store response arrives and its callback dismisses
        // it.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();
        searchValue = (MySearchView) findViewById(R.id.search_commodity_layout_new_fx);
        canfxList = new ArrayList<>();
        myStoreList = new ArrayList<>();
        // Matches the first request below, which loads stores.
        type.setText("店铺");
        myStoreAdaper = new MyStoreAdapter(myStoreList);
        myStoreLv.setAdapter(myStoreAdaper);
        allProductAdapter = new AllProductAdapter(canfxList);
        mGoodsList.setAdapter(allProductAdapter);
        // Row order in the popup: position 0 is the store label, position 1 the goods label.
        String[] list1 = {"店铺", "商品"};

        adapter2 = new ArrayAdapter<String>(mContext, R.layout.item_textview,
                list1);
        initListener();
        // Pull-to-refresh resets to page 1 with type 1 so the list is replaced; load-more advances
        // the page with type 0 so rows are appended. Both send the current trimmed search text, so
        // paging stays inside the same search.
        mGoodsList.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                goodsNum = 1;
                getAllProductData(searchValue.etInput.getText().toString().trim(), goodsNum, 1);
                // Runs as soon as the request is posted; the rows change later, when the response
                // callback notifies the adapter.
                mGoodsList.onRefreshComplete(true);

            }

            @Override
            public void onLoadMore() {
                dialog.show();
                // From page 1 the first load-more asks for page 2, and its rows are added after
                // page 1's rows.
                goodsNum++;
                getAllProductData(searchValue.etInput.getText().toString().trim(), goodsNum, 0);
                mGoodsList.onRefreshComplete(false);
            }
        });
        // Same refresh and paging scheme as the goods list, using num for the page.
        myStoreLv.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                getMyStoreData(searchValue.etInput.getText().toString().trim(), num, 1);
                myStoreLv.onRefreshComplete(true);

            }

            @Override
            public void onLoadMore() {
                dialog.show();
                num++;
                getMyStoreData(searchValue.etInput.getText().toString().trim(), num, 0);
                myStoreLv.onRefreshComplete(false);
            }
        });

        searchValue.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning true consumes it, and false lets the
                // editor run its default for any other action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) MyApplication.context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        // The keyboard is closed through the field's window token before the
                        // search request starts.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (txt.equals("商品")) {
                            // A new search always restarts at page 1 with type 1, so rows from the
                            // previous keyword are cleared.
                            goodsNum = 1;
                            getAllProductData(searchValue.etInput.getText().toString().trim(), goodsNum, 1);
                        } else {
                            num = 1;
                            getMyStoreData(searchValue.etInput.getText().toString().trim(), num, 1);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The list is still empty here, so appending with type 0 gives the same result as a
        // clearing load.
        getMyStoreData("", num, 0);
        // Checked before the listener is attached, so this initial check does not run the
        // visibility switch below.
        mRadioGroup.check(R.id.rb_home);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_home shows the distributor section and hides the publishing one, rb_news does
                // the reverse, and any other id changes nothing.
                switch (checkedId) {
                    case R.id.rb_home:
                        meIsFenxiaoshang.setVisibility(View.VISIBLE);
                        meIsFabushangpin.setVisibility(View.GONE);
                        break;
                    case R.id.rb_news:
                        meIsFenxiaoshang.setVisibility(View.GONE);
                        meIsFabushangpin.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // The pager gets its adapter first, then the tab strip is bound to that pager.
        FXSFabuGoodsPagerAdapter adapter = new FXSFabuGoodsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        slidingTab.setViewPager(viewPager);
    }

    private void initListener() {
        // Each click builds a new list view and PopupWindow anchored directly below the selector.
        btnShopAndGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentView2 = create2Classificationview();
                int width = CommonUtil.dip2px(mContext, 60);
                // Height is one 45dp row per label plus 1dp for each divider between them: with
                // the two labels this is 2 × dip2px(45) + dip2px(1), the pixel size of about 91dp;
                // width is fixed at 60dp.
                int height = adapter2.getCount()
                        * CommonUtil.dip2px(mContext, 45)
                        + CommonUtil.dip2px(mContext,
                        (adapter2.getCount() - 1));
                // Focusable so the popup takes touches and the back key while it is showing.
                boolean focusable = true;

                popupWindow2 = new PopupWindow (contentView2, width, height,
                        focusable);
                // A background drawable is set so a tap outside the popup or the back key can
                // dismiss it.
                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2
                        .showAsDropDown(btnShopAndGoods, 0, 0);
            }

        });
    }

    private View create2Classificationview() {
        // The list is inflated without a parent because the PopupWindow, not a view group, hosts
        // it.
        ListView listView = (ListView) View.inflate(mContext,
                R.layout.listview, null);

        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored in txt so later keyboard searches know which list to reload.
                txt = (String) parent.getItemAtPosition(position);
                type.setText(txt);
                popupWindow2.dismiss();
                if (!TextUtils.isEmpty(txt)) {
                    // Choosing stores only swaps visibility and keeps whatever store rows are
                    // already loaded; choosing goods also resets goodsNum and reloads page 1 with
                    // type 1, so the goods list is refetched on every such pick.
                    if (txt.equals("店铺")) {
                        mGoodsList.setVisibility(View.GONE);
                        myStoreLv.setVisibility(View.VISIBLE);
                    } else {
                        mGoodsList.setVisibility(View.VISIBLE);
                        myStoreLv.setVisibility(View.GONE);
                        goodsNum = 1;
                        getAllProductData(searchValue.etInput.getText().toString().trim(), goodsNum, 1);
                    }
                }
            }
        });
        return listView;
    }

    public void getMyStoreData(String keyword, int numb, final int type) {
        // Posts token, page and keyword. On result "1" the data.shopList array is mapped to
        // MyStore objects with Gson and appended; every outcome ends with the adapter being
        // notified so the list reflects any clear done at the start.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("num", numb + "");
        params.put("keyword", keyword);
        AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Retail/supply_shops", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // Clearing happens before the reply is parsed, so a refresh that fails or returns
                // a result other than "1" leaves the store list empty.
                if (type == 1) {
                    myStoreList.clear();
                }
                dialog.dismiss();
                try {
                    String json = new String(bytes, "utf-8");
                    final JSONObject jsonObject = new JSONObject(json);
                    // optString yields an empty string when result is absent, so this comparison
                    // cannot hit null.
                    String result = jsonObject.optString("result");
                    if (result.equals("1")) {
                        Gson gson = new Gson();
                        // getJSONObject and getJSONArray throw JSONException when the key is
                        // absent, which lands in the catch below with nothing appended.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray shopList = data.getJSONArray("shopList");
                        List<MyStore> list = gson.fromJson(shopList.toString(), new TypeToken<List<MyStore>>() {
                        }.getType());
                        // A page with no shops, for example a load-more past the last page, shows
                        // the all-loaded toast and appends nothing.
                        if (list.size() == 0) {
                            ToastUtils.showToast(mContext, "数据加载完了...");
                        }
                        myStoreList.addAll(list);
                        myStoreAdaper.notifyDataSetChanged();
                    } else {
                        myStoreAdaper.notifyDataSetChanged();
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Notifies even after a parse failure so a list cleared above is redrawn
                    // empty.
                    myStoreAdaper.notifyDataSetChanged();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    //所有商品
    public void getAllProductData(String keyword, int number, final int type) {
        // Posts token, page and keyword for distributable goods and builds each Canfx and its
        // SimpleItemInfo by hand from the item_list array, rather than with Gson as the store
        // request does.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("num", number + "");
        params.put("keyword", keyword);
        AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Retail/get_retail_item", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // As with stores, a refresh clears before parsing, so a failed reply leaves the
                // goods list empty.
                if (type == 1) {
                    canfxList.clear();
                }
                dialog.dismiss();
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(json);
                    // Collecting into a separate batch means a page that fails midway adds none of
                    // its items.
                    canfxList1 = new ArrayList<>();
                    if (jsonObject.optString("result").equals("1")) {
                        JSONArray item_list = jsonObject.getJSONObject("data").getJSONArray("item_list");
                        // count arrives as a string inside data and is parsed into total.
                        total = Integer.parseInt(jsonObject.getJSONObject("data").getString("count"));
                        // Missing string fields become empty strings through optString, but a
                        // missing simpleItemInfo object throws JSONException and drops the whole
                        // page.
                        for (int i = 0; i < item_list.length(); i++) {
                            JSONObject object = item_list.getJSONObject(i);
                            Canfx canfx = new Canfx();
                            canfx.setPurchasePrice(object.optString("purchasePrice"));
                            canfx.setSuggestPrice(object.optString("suggestPrice"));
                            canfx.setPrice_max(object.optString("price_max"));
                            canfx.setPrice_min(object.optString("price_min"));
                            canfx.setRetailStatus(object.optString("retailStatus"));
                            JSONObject simpleItemInfo = object.getJSONObject("simpleItemInfo");
                            SimpleItemInfo sii = new SimpleItemInfo();
                            sii.setId(simpleItemInfo.optString("id"));
                            sii.setShopId(simpleItemInfo.optString("shopId"));
                            sii.setItemName(simpleItemInfo.optString("itemName"));
                            sii.setItemPortrait(simpleItemInfo.optString("itemPortrait"));
                            sii.setItemPrice(simpleItemInfo.optString("itemPrice"));
                            sii.setItemUrl(simpleItemInfo.optString("itemUrl"));
                            sii.setItemStore(simpleItemInfo.optString("itemStore"));
                            canfx.setSimpleItemInfo(sii);
                            canfxList1.add(canfx);
                        }
                        // Rows are only appended here; with type 0 a page is added after the rows
                        // already shown.
                        canfxList.addAll(canfxList1);
                        allProductAdapter.notifyDataSetChanged();
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
                // Runs for every outcome, so a clearing refresh that fails is still redrawn as an
                // empty list.
                allProductAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    /**
     * Draws canfxList rows and owns the per-row apply/cancel distribution buttons; it holds the
     * activity's list instance, so changes made by getAllProductData show after
     * notifyDataSetChanged.
     */
    private class AllProductAdapter extends BaseAdapter {
        private List<Canfx> canfxList;

        public AllProductAdapter(List<Canfx> canfxList) {
            this.canfxList = canfxList;
        }

        @Override
        public int getCount() {
            return canfxList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return canfxList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Uses the view-holder pattern: a row layout is inflated and injected only when no
         * recycled view is given, and the holder is kept in the view's tag. Listeners are rebound
         * on every call, and both click handlers read the row index from the tags set at the end
         * rather than from the parameter, so a recycled view acts on the row it now shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.myfx_item, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each Canfx built in getAllProductData gets a SimpleItemInfo, so this chain has an
            // object to read.
            viewHolder.name.setText(canfxList.get(position).getSimpleItemInfo().getItemName());
            viewHolder.price.setText("价格: " + canfxList.get(position).getSimpleItemInfo().getItemPrice());
            viewHolder.repertory.setText("库存: " + canfxList.get(position).getSimpleItemInfo().getItemStore());
            String itemPortrait = canfxList.get(position).getSimpleItemInfo().getItemPortrait();
            ImageLoader.getInstance().displayImage(itemPortrait, viewHolder.img_goods, ImageLoaderOptions.round_options);
            viewHolder.caigou.setText(canfxList.get(position).getPurchasePrice() + "");
            viewHolder.suggest.setText(canfxList.get(position).getSuggestPrice() + "");
            // Shows the price range as min~max, for example "10~20" when price_min is "10" and
            // price_max is "20".
            viewHolder.qujian.setText(canfxList.get(position).getPrice_min() + "~" + canfxList.get(position).getPrice_max());

            // retailStatus "1" means already distributed, giving a gray cancel button; any other
            // value, including the empty string from a missing field, gives a yellow apply button.
            // The button's label is what the click handler below checks.
            if (canfxList.get(position).getRetailStatus().equals("1")) {
                viewHolder.btn.setText("取消分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            } else {
                viewHolder.btn.setText("申请分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_yellow);
            }
            viewHolder.ll_root_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index comes from the tag set at the end of getView, so it names the row
                    // this view currently shows.
                    int position = Integer.parseInt(view.getTag().toString());
                    String url = canfxList.get(position).getSimpleItemInfo().getItemUrl();
                    Intent browserIntent = new Intent();
                    if (url == null || url.equals("")) {
                        browserIntent.setClass(mContext, RuntBuildingActivity.class);
                    } else {
                        if (!url.contains("http://") && !url.contains("https://")) {
                            url = "http://" + url;
                        }
                        browserIntent.setClass(mContext, OrderDetailActivity.class);
                    }
                    browserIntent.putExtra("url", url);
                    browserIntent.putExtra("title", getResources().getString(R.string.title_product_detail));
                    startActivity(browserIntent);
                }
            });
            // Captured so the network callbacks below can relabel this exact button.
            final Button btn1 = viewHolder.btn;
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick filters repeated taps before any request is posted.
                    if (!ClickUtils.isFastDoubleClick()) {
                        int position = Integer.parseInt(v.getTag().toString());
                        if (canfxList.size() == 0) {

                        } else {
                            // Item id and shop id are read before the label check; only the cancel
                            // request sends shopId.
                            String id = canfxList.get(position).getSimpleItemInfo().getId();
                            final String shopId = canfxList.get(position).getSimpleItemInfo().getShopId();
                            // The label decides the request: the apply label posts itemId, the
                            // cancel label posts item_id and shop_id, and any other text does
                            // nothing.
                            if (btn1.getText().equals("申请分销")) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", token);
                                params.put("itemId", id);
                                AUtils.post("https://api.shop.example/weshop/index.php?g=AppInterface&m=retail&a=retailItem", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        try {
                                            String json = new String(bytes, "utf-8");
                                            JSONObject jsonObject = new JSONObject(json);
                                            final String msg = jsonObject.optString("msg");
                                            if (jsonObject.optString("result").equals("1")) {
                                                btn1.setText("取消分销");
                                                btn1.setBackgroundResource(R.drawable.btn_shape_gray);
                                                // The entity is updated with the button so a later
                                                // getView rebinding, for example after scrolling,
                                                // shows the same distributed state.
                                                canfxList.get(position).setRetailStatus("1");
                                                ToastUtils.showToast(mContext, msg);
                                            } else {
                                                // The server's msg is only shown on success; a
                                                // failure gets a fixed toast.
                                                ToastUtils.showToast(mContext, "申请失败！");
                                            }
                                        } catch (UnsupportedEncodingException | JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }
                                });
                            } else if (btn1.getText().equals("取消分销")) {
                                // Cancelling sends item_id and shop_id, unlike applying, which
                                // sends only itemId.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", token);
                                params.put("item_id", id);
                                params.put("shop_id", shopId);
                                AUtils.post("https://api.shop.example/weshop/index.php?s=AppInterface/Retail/cancelRetail", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        String json = null;
                                        try {
                                            json = new String(bytes, "utf-8");
                                            JSONObject jsonObject = new JSONObject(json);
                                            final String msg = jsonObject.optString("msg");
                                            if (jsonObject.optString("result").equals("1")) {
                                                btn1.setText("申请分销");
                                                btn1.setBackgroundResource(R.drawable.btn_shape_yellow);
                                                // Setting "0" makes later rebinds take the apply
                                                // branch in getView, matching the relabelled button.
                                                canfxList.get(position).setRetailStatus("0");
                                                ToastUtils.showToast(mContext, msg);
                                            } else {
                                                ToastUtils.showToast(mContext, "取消失败！");
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // Tags are refreshed on every bind, after the listeners, so the handlers always parse
            // the current row index.
            viewHolder.btn.setTag(position);
            viewHolder.ll_root_fx.setTag(position);
            return convertView;
        }

        /**
         * Fields are filled by ViewUtils.inject from the myfx_item row layout using the listed
         * ids.
         */
        class ViewHolder {
            @ViewInject(R.id.img_goods)
            ImageView img_goods;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.repertory)
            TextView repertory;
            @ViewInject(R.id.caigou)
            TextView caigou;
            @ViewInject(R.id.suggest)
            TextView suggest;
            @ViewInject(R.id.qujian)
            TextView qujian;
            @ViewInject(R.id.price)
            TextView price;
            @ViewInject(R.id.btn)
            Button btn;
            @ViewInject(R.id.lin_right)
            RelativeLayout lin_right;
            @ViewInject(R.id.ll_root_fx)
            LinearLayout ll_root_fx;
        }

    }

    /**
     * Draws supplier store rows from the activity's myStoreList and handles the whole-store
     * distribute and cancel requests; counts arrive as strings and are parsed with
     * Integer.parseInt when a row is bound.
     */
    private class MyStoreAdapter extends BaseAdapter {
        private List<MyStore> myList;

        public MyStoreAdapter(List<MyStore> myList) {
            this.myList = myList;
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return myList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.myshop_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The store is read from myList, the same list instance the click handlers reach as
            // myStoreList.
            MyStore myStore = myList.get(position);
            ImageLoader.getInstance().displayImage(myStore.getImg(), holder.img, ImageLoaderOptions.round_options);
            holder.name.setText(myStore.getShop_nickname() + "");
            holder.phone.setText(myStore.getShop_phone() + "");
            // Status "2" shows the cooperating label; any other status shows nothing.
            if (myStore.getStatus().equals("2")) {
                holder.status.setText("合作中");
            } else {
                holder.status.setText("");
            }
            holder.total.setText(myStore.getTotal() + "");
            holder.sale.setText(myStore.getHaved() + "");
            // Remaining count is total minus haved, for example total "10" and haved "4" show 6.
            holder.leftSale.setText((Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved())) + "");
            int leftcount = Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved());
            // Three button states: nothing left with total above zero (10 of 10 distributed) gives
            // the gray whole-store cancel; total above zero with items left (4 of 10) gives the
            // yellow whole-store distribute; total zero gives a disabled no-goods button.
            if (leftcount == 0 && Integer.parseInt(myStore.getTotal()) > 0) {
                holder.btn.setText("整店取消");
                holder.btn.setEnabled(true);
                holder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            } else if (Integer.parseInt(myStore.getTotal()) > 0) {
                holder.btn.setText("整店分销");
                holder.btn.setEnabled(true);
                holder.btn.setBackgroundResource(R.drawable.btn_shape_yellow);
            } else if (Integer.parseInt(myStore.getTotal()) == 0) {
                holder.btn.setText("暂无商品");
                holder.btn.setEnabled(false);
                holder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            }

            holder.line_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the tag, then the store id is passed as supply_id to
                    // ZXPFxProductManagerActivity with a fixed title.
                    int position = Integer.parseInt(v.getTag().toString());

                    String id = myStoreList.get(position).getId();
                    Intent intent = new Intent();
                    intent.setClass(mContext, ZXPFxProductManagerActivity.class);
                    intent.putExtra("title", "分销商品管理");
                    intent.putExtra("supply_id", id);
                    startActivity(intent);
                }
            });
            // 点店铺头像：批量管理这个供货商的可分销商品
            holder.imgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler uses the captured position parameter instead of reading a tag.
                    Intent intent = new Intent(mContext, FxProductManagerActivity.class);
                    intent.putExtra("supply_id", myStoreList.get(position).getId());
                    startActivity(intent);
                }
            });
            // Button and holder are captured so the callbacks can update this row's views
            // directly.
            final Button bb = holder.btn;
            final ViewHolder finalHolder = holder;
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    if (!ClickUtils.isFastDoubleClick()) {
                        if (myStoreList.size() == 0) {
                        } else {
                            // Only the distribute label posts retail_shop; any other label posts
                            // cancel_supply_shops. The no-goods button is disabled, so it never
                            // reaches here.
                            if (bb.getText().toString().equals("整店分销")) {
                                // An IndexOutOfBoundsException from myStoreList.get while the list
                                // is changing is caught and shown as a try-again toast instead.
                                try {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", token);
                                    params.put("supply_id", myStoreList.get(position).getId());
                                    AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Retail/retail_shop", params, new AUtils.Callback() {
                                        @Override
                                        public void response(String url, byte[] bytes) {
                                            try {
                                                String json = new String(bytes, "utf-8");
                                                JSONObject jsonObject = new JSONObject(json);
                                                String result = jsonObject.optString("result");
                                                if (result.equals("1")) {
                                                    ToastUtils.showToast(mContext, "整店分销成功!");
                                                    bb.setText("整店取消");
                                                    bb.setEnabled(true);
                                                    // On success haved is set to total, so with total 10
                                                    // and haved 4 the row shows 10 sold and 0 left, and
                                                    // the following notify rebinds it into the cancel
                                                    // state.
                                                    finalHolder.sale.setText(myList.get(position).getTotal() + "");
                                                    finalHolder.leftSale.setText("0");
                                                    myList.get(position).setHaved(myList.get(position).getTotal());
                                                    bb.setBackgroundResource(R.drawable.btn_shape_gray);
                                                    myStoreAdaper.notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.showToast(mContext, "整店分销失败!");
                                                }
                                            } catch (UnsupportedEncodingException | JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public boolean isCanncel(String url) {
                                            return false;
                                        }
                                    });
                                } catch (IndexOutOfBoundsException e) {
                                    ToastUtils.showToast(mContext, "您的操作过于频繁，请稍候再试~");

                                }
                            } else {
                                try {
                                    // Cancelling the whole store sends only supply_id, the same
                                    // key the distribute request uses.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", token);
                                    params.put("supply_id", myStoreList.get(position).getId());
                                    AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Retail/cancel_supply_shops", params, new AUtils.Callback() {
                                        @Override
                                        public void response(String url, byte[] bytes) {
                                            try {
                                                String json = new String(bytes, "utf-8");
                                                JSONObject jsonObject = new JSONObject(json);
                                                String result = jsonObject.optString("result");
                                                if (result.equals("1")) {
                                                    ToastUtils.showToast(mContext, "整店取消分销成功!");
                                                    bb.setText("整店分销");
                                                    bb.setEnabled(true);
                                                    // On success haved becomes "0", so total 10 shows 0
                                                    // sold and 10 left, and the rebind after notify
                                                    // returns the button to the distribute state.
                                                    finalHolder.sale.setText("0");
                                                    finalHolder.leftSale.setText(myList.get(position).getTotal() + "");
                                                    myList.get(position).setHaved("0");
                                                    bb.setBackgroundResource(R.drawable.btn_shape_yellow);
                                                    myStoreAdaper.notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.showToast(mContext, "整店取消分销失败!");
                                                }
                                            } catch (UnsupportedEncodingException | JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public boolean isCanncel(String url) {
                                            return false;
                                        }
                                    });
                                } catch (IndexOutOfBoundsException e) {
                                    ToastUtils.showToast(mContext, "您的操作过于频繁，请稍候再试~");
                                }

                            }
                        }
                    }
                }
            });

            // All three tags hold the current position so recycled rows resolve to the store they
            // now show.
            holder.line_top.setTag(position);
            holder.lin_right.setTag(position);
            holder.btn.setTag(position);

            return convertView;
        }

        /**
         * Filled by ViewUtils.inject from the myshop_item row layout; total, sale and leftSale
         * show the all, have and no counts.
         */
        class ViewHolder {
            @ViewInject(R.id.img_goods)
            ImageView img;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.phone)
            TextView phone;
            @ViewInject(R.id.status)
            TextView status;
            @ViewInject(R.id.all)
            TextView total;
            @ViewInject(R.id.have)
            TextView sale;
            @ViewInject(R.id.no)
            TextView leftSale;
            @ViewInject(R.id.btn)
            Button btn;
            @ViewInject(R.id.imgLayout)
            LinearLayout imgLayout;
            @ViewInject(R.id.line_top)
            RelativeLayout line_top;
            @ViewInject(R.id.lin_right)
            RelativeLayout lin_right;
        }

    }

}
