/*
 * Lists a supplier's products in a pull-to-refresh list and lets the user apply for or cancel
 * distribution, one product at a time or in batches. getAllProductData posts the page number,
 * keyword and supplier id, parses the reply into Canfx items and appends them to canfxList, which
 * the inner adapter renders. Refresh and search restart from page 1, and load-more asks for the
 * next page. Selection lives in two index-keyed maps that the batch buttons turn into a JSON id
 * list. After a batch call succeeds, pages 1 to the current page are requested again.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Canfx;
import com.tech.muipro.entity.SimpleItemInfo;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分销商品
public class FxProductManagerActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Supplier whose products are listed, read from the starting intent; it is sent with every
     * page request, including the reloads after batch calls.
     */
    private String supply_id;
    @ViewInject(R.id.list)
    private XListView listview;
    private RuntCustomProgressDialog dialog;
    @ViewInject(R.id.checkAll_icon)
    private TextView checkAll_icon;//全选图标
    @ViewInject(R.id.fx_icon)
    private TextView fx_icon;
    private AllProductAdapter adapter;
    /**
     * Every product loaded so far across all pages; list positions, cmap keys and changeCmap keys
     * are all indexes into this list.
     */
    private List<Canfx> canfxList;
    /**
     * Products parsed from the latest reply only; the list is rebuilt on each response and then
     * appended to canfxList.
     */
    private List<Canfx> canfxList1;
    /**
     * Page most recently requested, starting at 1; load-more raises it, refresh and search set it
     * back to 1, and batch reloads request every page up to it.
     */
    private int num = 1;
    /**
     * Product count reported by the server; load-more compares it with canfxList.size() to decide
     * whether another page exists.
     */
    private int total = 0;
    private Typeface iconfont;
    @ViewInject(R.id.bottom)
    private LinearLayout bottomLayout;//底部批量操作的布局
    /**
     * True while batch mode is on; the adapter shows each row's check area only in that mode.
     */
    boolean flag = false;
    private static final String TAG = "FxProductManagerActivity";
    private Handler mHandler;
    private int searchBS = 0;//0表示默认搜索，2表示搜商品名
    private BitmapUtils bitmapUtils;
    @ViewInject(R.id.edit_name)
    private EditText searchValue;//搜索的关键字
    /**
     * Holds one key per loaded row, from 0 to size minus 1, so loops over 0..cmap.size()-1 visit
     * every row. It is rebuilt with all zeros whenever a page arrives, so any earlier selection is
     * dropped.
     */
    private Map<Integer, Integer> cmap = new HashMap<Integer, Integer>();//选中状态，0未选中，1选中
    /**
     * Maps a row index to its product for each selected row; the batch buttons read only this map,
     * so it must stay in step with the 1 values in cmap.
     */
    private Map<Integer, Canfx> changeCmap = new HashMap<>();//选中后加入该集合
    /**
     * Product ids gathered for a batch request; it is emptied only after a batch call reports
     * success.
     */
    private List<String> idList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before init(), because init() sets fonts and listeners on the
        // injected views.
        setContentView(R.layout.activity_fx_product_manager);
        ViewUtils.inject(this);
        init();
        supply_id = getIntent().getStringExtra("supply_id");
        // The dialog is created before the first request, because the response callback dismisses
        // it.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();
        // The literal text "null" is treated like a missing extra, so no request is made for it.
        // Type 0 appends to the still-empty list.
        if (supply_id != null && !supply_id.equals("null")) {
            getAllProductData(num + "", "", supply_id, 0);
        }
        // The adapter is attached after the request is sent; it reads canfxList at draw time, so a
        // reply arriving later is still shown after notifyDataSetChanged.
        adapter = new AllProductAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转至商品详情
                Intent intent1 = new Intent();
                // The tapped position is shifted down by one to index canfxList, so a tap reported
                // as position 1 opens the product at index 0.
                String itemUrl = canfxList.get(position - 1).getSimpleItemInfo().getItemUrl();
                if (itemUrl != null && !itemUrl.equals("")) {
                    if (!itemUrl.contains("http://") && !itemUrl.contains("https://")) {
                        itemUrl = "http://" + itemUrl;
                    }
                    intent1.setClass(mContext, OrderDetailActivity.class);
                } else {
                    // A null or empty URL opens a different screen, but it is still passed as the
                    // "url" extra below.
                    intent1.setClass(mContext, RuntBuildingActivity.class);
                }
                intent1.putExtra("url", itemUrl);
                intent1.putExtra("title", getResources().getString(R.string.title_product_detail));
                startActivity(intent1);

            }

        });

    }

    /**
     * 初始化
     */
    public void init() {
        bitmapUtils = new BitmapUtils(mContext);
        // The icon font makes the check and uncheck string resources draw as icons; rows set the
        // same typeface on their own check icon.
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        checkAll_icon.setTypeface(iconfont);
        fx_icon.setTypeface(iconfont);
        canfxList = new ArrayList<>();
        // Registers this activity for the list's pull-down (onRefresh) and pull-up (onLoadMore)
        // callbacks.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        idList = new ArrayList<>();
        // The handler is created on the UI thread, so the runnables posted by refresh and
        // load-more run there too.
        mHandler = new Handler();
    }

    @OnClick(R.id.mut_layout)
    public void mut_layout(View view) {
        // Toggles batch mode and the bottom action bar together; the adapter is then redrawn so
        // every row shows or hides its check area to match.
        if (!flag) {
            flag = true;
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            flag = false;
            bottomLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 搜索按钮处理的逻辑
     */
    @OnClick(R.id.btn_search)
    public void btn_search(View view) {
        // Marking the search mode makes later refreshes and page loads reuse the keyword typed in
        // the box.
        searchBS = 2;
        num = 1;
        dialog.show();
        // Type 1 makes the callback clear the loaded list before adding the results, so the search
        // replaces what was shown.
        getAllProductData(num + "", searchValue.getText().toString().trim(), supply_id, 1);
    }

    /**
     * 全选
     */
    @OnClick(R.id.checkAll_layout)
    public void checkAllLayout(View view) {
        checkAll_icon.setText(R.string.check);
        fx_icon.setText(R.string.uncheck);
        // Marks each loaded row selected and records its product; because cmap has one key per
        // row, this covers the whole list.
        for (int i = 0; i < cmap.size(); i++) {
            cmap.put(i, 1);
            changeCmap.put(i, canfxList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 反选
     */
    @OnClick(R.id.fx_layout)
    public void fxLayout(View view) {
        checkAll_icon.setText(R.string.uncheck);
        fx_icon.setText(R.string.check);
        // Inverts every row: selected rows are removed from changeCmap and unselected ones added.
        // With states 1,0,0 the result is 0,1,1, and the check-all icon stays unchecked.
        for (int i = 0; i < cmap.size(); i++) {
            if (cmap.get(i) == 0) {
                cmap.put(i, 1);//选中
                changeCmap.put(i, canfxList.get(i));
            } else {
                cmap.put(i, 0);//不选中
                changeCmap.remove(i);
            }
        }
        // If the inversion left nothing unselected, for example 0,0,0 turning into 1,1,1, the
        // icons switch to show that everything is selected.
        if (!cmap.containsValue(0)) {
            checkAll_icon.setText(R.string.check);
            fx_icon.setText(R.string.uncheck);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back_layout)
    public void back_layout(View view) {
        finish();
    }

    public void cancel(String id,String shopId)
   {} ;

    public void apply(String id)
    {} ;

    /**
     * 获取全部的商铺商品
     */
    public void getAllProductData(String num, String keyword, String supply_id, final int type) {
        // Page number, keyword and supplier id are sent as strings; an empty keyword is what the
        // default listing sends.
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("num", num);
        param.put("keyword", keyword);
        param.put("supply_id", supply_id);
        AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Retail/get_retail_item", param, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // On a refresh or search (type 1) the old rows and their selection are dropped as
                // soon as any reply arrives, before the result code is checked.
                if (type == 1) {
                    canfxList.clear();
                    cmap.clear();
                }
                // The dialog is dismissed before parsing, so it closes even if the reply cannot be
                // decoded or parsed.
                dialog.dismiss();
                try {
                    String json = new String(bytes, "utf-8");
                    LogUtilsxp.e(TAG, "--------json--------" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    canfxList1 = new ArrayList<>();
                    // Items are read only when result is "1"; any other result adds nothing but
                    // still redraws the list.
                    if (jsonObject.optString("result").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("item_list");
                        // count is the server's total number of matching products, not the size of
                        // this page; it is read with getString and Integer.parseInt.
                        total = Integer.parseInt(jsonObject.getJSONObject("data").getString("count"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Canfx canfx = new Canfx();
                            canfx.setPurchasePrice(jsonObject1.optString("purchasePrice"));
                            canfx.setSuggestPrice(jsonObject1.optString("suggestPrice"));
                            canfx.setPrice_max(jsonObject1.optString("price_max"));
                            canfx.setPrice_min(jsonObject1.optString("price_min"));
                            canfx.setRetailStatus(jsonObject1.optString("retailStatus"));
                            // Item name, image, price, URL and ids come from the nested
                            // simpleItemInfo object; its absence throws JSONException and stops
                            // parsing, so no rows from this page are added.
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("simpleItemInfo");
                            SimpleItemInfo simpleItemInfo = new SimpleItemInfo();
                            simpleItemInfo.setId(jsonObject2.optString("id"));
                            simpleItemInfo.setShopId(jsonObject2.optString("shopId"));
                            simpleItemInfo.setItemName(jsonObject2.optString("itemName"));
                            simpleItemInfo.setItemPortrait(jsonObject2.optString("itemPortrait"));
                            simpleItemInfo.setItemPrice(jsonObject2.optString("itemPrice"));
                            simpleItemInfo.setItemUrl(jsonObject2.optString("itemUrl"));
                            canfx.setSimpleItemInfo(simpleItemInfo);
                            canfxList1.add(canfx);
                        }
                        canfxList.addAll(canfxList1);

                        // Selection is reset for all loaded rows, not just the new page, so each
                        // key in 0..size-1 exists when getView and the click handlers read it.
                        cmap.clear();
                        for (int i = 0; i < canfxList.size(); i++) {
                            cmap.put(i, 0);
                        }
                    }
                    // Redrawn even when nothing was added, so a cleared list after a failed
                    // refresh shows as empty.
                    adapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String s) {
                // Returning false tells AUtils the request is not cancelled.
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Posted with zero delay, so the work runs on a later turn of the UI thread's message loop
        // instead of inside the list's callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                num = 1;
                if (searchBS == 0) {
                    // Page 1 of the default listing, with type 1 so the reply replaces the current
                    // rows.
                    getAllProductData(num + "", "", supply_id, 1);
                } else if (searchBS == 2) {
                    getAllProductData(num + "", searchValue.getText().toString().trim(), supply_id, 1);
                }
                // Stops the refresh indicator right after the request is sent, without waiting for
                // the reply.
                onLoad();
            }
        }, 0);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is requested while the list is empty.
                if (canfxList.size() != 0) {
                    // When every product the server counted is already loaded, only a notice is
                    // shown. With total 25 and 25 rows loaded, no page is requested.
                    if (total == canfxList.size()) {
                        ToastUtils.showToast(mContext, "已经是最后一页了");
                    } else {
                        // The page number rises before the request; type 0 makes the reply append
                        // to the existing rows.
                        num++;
                        if (searchBS == 0) {
                            dialog.show();
                            getAllProductData(num + "", "", supply_id, 0);
                        } else if (searchBS == 2) {
                            dialog.show();
                            getAllProductData(num + "", searchValue.getText().toString().trim(), supply_id, 0);
                        }
                    }
                    onLoad();
                }
            }
        }, 0);

    }

    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // Shows the refresh time that SPUtil stores in app preferences.
        listview.setRefreshTime(SPUtil.readTime(getApplicationContext()));
    }

    private class AllProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return canfxList.size();
        }

        @Override
        public Object getItem(int i) {
            return canfxList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position itself as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row view reuses its holder from the tag; only new rows are inflated and
            // injected.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.myfx_item, null);
                ViewUtils.inject(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.check_icon.setTypeface(iconfont);
            // Every row follows the activity-wide batch mode flag, so toggling it and redrawing
            // shows or hides every check area.
            if (flag) {
                viewHolder.check_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.check_layout.setVisibility(View.GONE);
            }
            // Reads the row's state from cmap; the page callback fills cmap for every loaded
            // index, so each row has an entry here.
            if (cmap.get(i) == 0) {
                viewHolder.check_icon.setText(R.string.uncheck);
            } else {
                viewHolder.check_icon.setText(R.string.check);
            }
            viewHolder.name.setText(canfxList.get(i).getSimpleItemInfo().getItemName());
            viewHolder.price.setText(canfxList.get(i).getSimpleItemInfo().getItemPrice());
            bitmapUtils.display(viewHolder.img_goods, canfxList.get(i).getSimpleItemInfo().getItemPortrait());
            viewHolder.caigou.setText("￥" + canfxList.get(i).getPurchasePrice());
            viewHolder.suggest.setText("￥" + canfxList.get(i).getSuggestPrice());
            viewHolder.qujian.setText("￥" + canfxList.get(i).getPrice_min() + "~" + canfxList.get(i).getPrice_max());
            // The code treats retailStatus "1" as already distributed, so the row offers
            // cancelling; any other value offers applying.
            if (canfxList.get(i).getRetailStatus().equals("1")) {
                viewHolder.btn.setText("取消分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            } else {
                viewHolder.btn.setText("申请分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_yellow);
            }
            final Button btn1 = viewHolder.btn;
            // A new listener is set on every bind, since the view may belong to a recycled row.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set at the end of getView, so a recycled
                    // button acts on the row it currently shows.
                    int pos = Integer.parseInt(view.getTag().toString());
                    String itemId = canfxList.get(pos).getSimpleItemInfo().getId();
                    final String shopId = canfxList.get(pos).getSimpleItemInfo().getShopId();
                    // The button's current label, not the stored status, decides which request is
                    // sent; the label is switched after each successful call.
                    if (btn1.getText().equals("申请分销")) {
                        //申请分销
                        Map<String, String> param = new HashMap<>();
                        param.put("token", token);
                        // The single-item apply request sends only the item id, while the cancel
                        // request also needs the shop id.
                        param.put("itemId", itemId);
                        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=retail&a=retailItem", param, new AUtils.Callback() {
                            @Override
                            public void response(String url, byte[] bytes) {
                                try {
                                    String json = new String(bytes, "utf-8");
                                    JSONObject jsonObject = new JSONObject(json);
                                    String msg = jsonObject.optString("msg");
                                    if (jsonObject.optString("result").equals("1")) {
                                        btn1.setText("取消分销");
                                        btn1.setBackgroundResource(R.drawable.btn_shape_gray);
                                        // The local status is changed too, so the label stays
                                        // right when the row is redrawn without reloading.
                                        canfxList.get(pos).setRetailStatus("1");//本地更新
                                        ToastUtils.showToast(mContext, msg);
                                    } else {
                                        ToastUtils.showToast(mContext, msg);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public boolean isCanncel(String s) {
                                return false;
                            }
                        });
                    } else if (btn1.getText().equals("取消分销")) {
                        //取消分销
                        Map<String, String> param = new HashMap<>();
                        param.put("token", token);
                        // The cancel endpoint takes snake_case keys, unlike the camelCase itemId
                        // used when applying.
                        param.put("item_id", itemId);
                        param.put("shop_id", shopId);
                        AUtils.post("https://shop.example/weshop/index.php?s=AppInterface/Retail/cancelRetail", param, new AUtils.Callback() {
                            @Override
                            public void response(String url, byte[] bytes) {
                                try {
                                    String json = new String(bytes, "utf-8");
                                    JSONObject jsonObject = new JSONObject(json);
                                    String msg = jsonObject.optString("msg");
                                    if (jsonObject.optString("result").equals("1")) {
                                        btn1.setText("申请分销");
                                        btn1.setBackgroundResource(R.drawable.btn_shape_yellow);
                                        // Set to "0" locally so the row offers applying again
                                        // after a redraw.
                                        canfxList.get(pos).setRetailStatus("0");//本地更新
                                        ToastUtils.showToast(mContext, msg);
                                    } else {
                                        ToastUtils.showToast(mContext, msg);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public boolean isCanncel(String s) {
                                return false;
                            }
                        });
                    }
                }
            });
            // Toggles this row's selection and keeps changeCmap in step with cmap, then updates
            // the header icons.
            viewHolder.check_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    if (cmap.get(pos) == 0) {
                        cmap.put(pos, 1);//选中
                        changeCmap.put(pos, canfxList.get(pos));
                    } else {
                        cmap.put(pos, 0);//取消选中
                        changeCmap.remove(pos);
                    }
                    if (cmap.containsValue(0)) {
                        checkAll_icon.setText(R.string.uncheck);
                    }
                    // Scans every row; one unselected row is enough to show check-all as
                    // unchecked.
                    boolean isUnCheckAll = false;
                    for (int k = 0; k < cmap.size(); k++) {
                        if (cmap.get(k) == 0) {
                            isUnCheckAll = true;
                        }
                    }
                    if (isUnCheckAll) {
                        checkAll_icon.setText(R.string.uncheck);
                    } else {
                        // Once every row is selected, check-all is shown as checked and the
                        // inverse icon is cleared.
                        checkAll_icon.setText(R.string.check);
                        fx_icon.setText(R.string.uncheck);
                    }
                    notifyDataSetChanged();
                }
            });
            // The tags are set last, so the click handlers above always read this bind's position.
            viewHolder.btn.setTag(i);
            viewHolder.check_layout.setTag(i);
            viewHolder.check_icon.setTag(i);
            return view;
        }

        /**
         * Holds the injected child views of one row so recycled rows skip the view lookups.
         */
        class ViewHolder {

            @ViewInject(R.id.lin_right)
            RelativeLayout lin_right;
            @ViewInject(R.id.son)
            RelativeLayout rlSon;
            @ViewInject(R.id.check_icon)
            TextView check_icon;//选择图标
            @ViewInject(R.id.check_layout)
            RelativeLayout check_layout;//选择的布局
            @ViewInject(R.id.btn)
            Button btn;//分销按钮
            @ViewInject(R.id.name)
            TextView name;//商品名称
            @ViewInject(R.id.price)
            TextView price;//商品价格
            @ViewInject(R.id.img_goods)
            ImageView img_goods;//图片
            @ViewInject(R.id.suggest)
            TextView suggest;//供应商建议价格
            @ViewInject(R.id.caigou)
            TextView caigou;//采购价格
            @ViewInject(R.id.qujian)
            TextView qujian;//价格区间
            @ViewInject(R.id.ll_prices)
            LinearLayout llPrices;

            ViewHolder() {

            }
        }
    }

    /**
     * 点击申请分销
     */
    @OnClick(R.id.ll_apply)
    public void apply(View view) {
        // Only selected products that are not already distributed (retailStatus other than "1")
        // are collected.
        if (changeCmap.size() != 0) {
            Set<Integer> keys = changeCmap.keySet();
            if (keys != null) {
                for (Integer key : keys) {
                    if (!changeCmap.get(key).getRetailStatus().equals("1")) {
                        idList.add(changeCmap.get(key).getSimpleItemInfo().getId());
                    }
                }
            }
            if (idList.size() != 0) {
                // Gson writes a list of strings as a plain JSON array; the naming policy applies
                // only to object fields, so two ids become ["12","15"].
                Gson gso = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String strJson = gso.toJson(idList);
                mutApply(strJson);
            } else {
                // Every selected product was already distributed, so no request is sent.
                ToastUtils.showToast(mContext, "该商品已经分销过了！");
            }
        } else {
            ToastUtils.showToast(mContext, "至少选择一个商品!");
        }
    }

    /**
     * 点击取消分销
     */
    @OnClick(R.id.ll_cancel)
    public void cancel(View view) {
        if (changeCmap.size() != 0) {
            Set<Integer> keys = changeCmap.keySet();
            if (keys != null) {
                for (Integer key : keys) {
                    // The opposite filter from apply: only selected products with retailStatus "1"
                    // can be cancelled.
                    if (changeCmap.get(key).getRetailStatus().equals("1")) {
                        idList.add(changeCmap.get(key).getSimpleItemInfo().getId());
                    }
                }
            }
            if (idList.size() != 0) {
                Gson gs=new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String strJson=gs.toJson(idList);
                mutCancel(strJson);
            } else {
                // None of the selected products is distributed, so no request is sent.
                ToastUtils.showToast(mContext, "您还未分销，不能取消!");
            }
        } else {
            ToastUtils.showToast(mContext, "至少选择一个商品!");
        }

    }

    /**
     * 批量申请分销的接口
     */
    public void mutApply(String idsJson) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        // The ids go as one form value holding the JSON array text.
        param.put("ids", idsJson);
        AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Retail/batch_supply_items", param, new AUtils.Callback() {
            @Override
            public void response(String s, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optString("result").equals("1")) {
                        ToastUtils.showToast(mContext, "申请分销成功!");
                        // On success the selection and loaded rows are dropped, then pages 1 to
                        // num are requested again with type 0, so each reply appends its page.
                        idList.clear();
                        changeCmap.clear();
                        canfxList.clear();
                        // Reloads use an empty keyword and supplier id whatever search was active.
                        // With num 3, pages "1", "2" and "3" are requested.
                        for (int m = 0; m < num; m++) {
                            getAllProductData((m + 1) + "", "", supply_id, 0);
                            checkAll_icon.setText(R.string.uncheck);
                        }
                    } else {
                        // On failure the selection and idList are left as they are.
                        ToastUtils.showToast(mContext, "申请分销失败!");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String s) {
                return false;
            }
        });
    }

    /**
     * 批量取消分销
     */
    public void mutCancel(String idsJson) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("ids", idsJson);
        AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Retail/cancel_batch_supply_items", param, new AUtils.Callback() {
            @Override
            public void response(String s, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject jsonO = new JSONObject(json);
                    if (jsonO.optString("result").equals("1")) {
                        ToastUtils.showToast(mContext, "取消分销成功!");
                        // The same reset as after a batch apply: selection cleared, rows dropped,
                        // and every page up to num requested again with type 0.
                        checkAll_icon.setText(R.string.uncheck);
                        idList.clear();
                        changeCmap.clear();
                        canfxList.clear();
                        for (int k = 0; k < num; k++) {
                            getAllProductData((k + 1) + "", "", supply_id, 0);
                        }
                    } else {
                        ToastUtils.showToast(mContext, "取消分销失败!");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String s) {
                return false;
            }
        });
    }
}
