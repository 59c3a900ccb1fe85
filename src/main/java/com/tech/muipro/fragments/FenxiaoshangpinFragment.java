/*
 * Shows the seller's distribution goods as a paged, searchable list loaded from the retail supply
 * endpoint, and lets each row be released, repriced, withdrawn or opened in a detail page. All
 * loading goes through two request methods that differ only in what they do to the shared pList
 * when the reply arrives: setDisPort appends the new page, while setOnrefreshDisPort clears the
 * list first. Both pass the raw bytes to paseDate, which turns each item into a
 * ProductManagerDisbut, appends it to pList and then notifies the adapter. BossAdapter holds the
 * same list instance, so it sees every change once notified. getSuccessView must run before
 * requestData or any refresh, because those read the search box and their callbacks use the
 * dialog, progress bar and adapter it creates.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.ReleaseGoodsDistributorFXSActivity;
import com.tech.muipro.activites.ReleaseGoodsDistributorStandardFXSActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Group;
import com.tech.muipro.entity.GroupStandard;
import com.tech.muipro.entity.MapProductDisbut;
import com.tech.muipro.entity.ProductManagerDisbut;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销商品列表页面
 */

public class FenxiaoshangpinFragment extends BaseFragment {
    /**
     * Sent to the server as "num"; pull-to-refresh, search and the resume reload set it back to 1,
     * and load-more raises it by one before appending that page.
     */
    private int pageNum = 1;//刷新时的pagenum
    /**
     * Copied into BossAdapter once, at construction, so a later change here does not reach the
     * adapter; with the value 0 the adapter hides neither released nor unreleased rows.
     */
    private int isReleased = 0;//当未发布状态为1，已发布为2
    private BossAdapter bossAdapter;
    private String group_id;
    /**
     * The same instance is handed to BossAdapter, so it must only be mutated in place (add or
     * clear), never reassigned.
     */
    private List<ProductManagerDisbut> pList = new ArrayList<>();
    /**
     * Used only to post the load-more work as a separate queued task.
     */
    private Handler handler;
    private RefreshListView refreshListView;
    private RelativeLayout relativeLayout;
    private ProgressBar pb;
    private MySearchView search_commodity_layout1;
    /**
     * Shown before load-more and before the resume reload, and dismissed in both response
     * callbacks.
     */
    private RuntCustomProgressDialog dialog;//刷新加载框
    //从发布页返回时是否需要刷新列表
    private boolean refreshOnResume = false;

    @Override
    protected View getSuccessView() {
        // One inflated layout holds the progress bar, the refreshable list and the search box; the
        // views below are looked up inside it.
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_goods_refer_listview, null);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        refreshListView = (RefreshListView) relativeLayout.findViewById(R.id.list_pwx);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout1);
        handler = new Handler();
        // The adapter is built while pList is still empty and isReleased is still 0.
        bossAdapter = new BossAdapter(baseContext, pList, isReleased);
        refreshListView.setAdapter(bossAdapter);
        dialog = new RuntCustomProgressDialog(getActivity());
        dialog.setMessage("正在刷新数据...");
        refreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Going back to page 1 together with the clearing request makes the reply replace
                // the list instead of adding to it.
                pageNum = 1;
                setOnrefreshDisPort(pageNum, search_commodity_layout1.etInput.getText().toString());
                // The refresh header is closed right away, while the request is still running; the
                // list changes later, when the reply is parsed.
                refreshListView.onRefreshComplete(true);
            }
            @Override
            public void onLoadMore() {//上拉加载更多
                // A zero delay still queues the runnable, so it runs after this listener call
                // returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                        // The page number is raised before the request, so a list showing page 1
                        // asks for page 2 and appends its items after the existing ones.
                        pageNum++;
                        //联网请求数据
                        setDisPort(pageNum, search_commodity_layout1.etInput.getText().toString());
                        // The load-more state is closed as soon as the request starts, not when
                        // its reply arrives.
                        loadComplete();
                    }
                }, 0);
            }
        });
        //商品查询
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(MyApplication.context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    // The keyboard is hidden through the field's window token so the results are
                    // not covered.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // A search starts again at page 1 and uses the clearing request, so the
                    // results replace the old list.
                    pageNum = 1;
                    setOnrefreshDisPort(pageNum, search_commodity_layout1.etInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        return relativeLayout;
    }

    /**
     * Closes the list's load-more state; it is called right after a load-more request starts.
     */
    private void loadComplete() {
        refreshListView.onRefreshComplete(false);
    }

    @Override
    protected List<ProductManagerDisbut> requestData() {
        // The request is asynchronous, so the returned list is the same instance that paseDate
        // fills later, not a list that already holds the reply.
        setDisPort(pageNum, search_commodity_layout1.etInput.getText().toString());
        return pList;
    }

    //加载分销商品列表
    public void setDisPort(final int num, String itemName) {
        // The token identifies the user, num is the page number and item_name is the current
        // search text, which is an empty string when the box is empty.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(baseContext));
        params.put("num", "" + num);
        params.put("item_name", itemName);
        AUtils.post("https://api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailSupplyItems", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // The progress dialog and the first-load progress bar are both cleared before
                // parsing, so they go away even if parsing fails.
                dialog.dismiss();
                pb.setVisibility(View.INVISIBLE);
                // No clear here, so earlier pages stay and the new items are appended after them.
                paseDate(bytes);
            }

            @Override
            public boolean isCanncel(String url) {
                // Returning false means the reply is never dropped as cancelled.
                return false;
            }
        });
    }

    /**
     * Sends the same request as setDisPort but replaces the list instead of appending, and it
     * leaves the progress bar untouched.
     */
    public void setOnrefreshDisPort(final int num, String itemName) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(baseContext));
        params.put("num", "" + num);
        params.put("item_name", itemName);
        AUtils.post("https://api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailSupplyItems", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                dialog.dismiss();
                // The clear happens only when the reply arrives, so the old rows stay visible
                // while the request is running.
                pList.clear();
                paseDate(bytes);
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    //商品的解析数据
    private void paseDate(byte[] bytes) {
        // Any exception stops the parse at that point: items already added stay in pList, and the
        // adapter is still notified below.
        try {
            String json = new String(bytes, "utf-8");
            JSONObject obj = new JSONObject(json);
            int result = obj.optInt("result");
            String msg = obj.optString("msg");
            // The server reports "no data" with result 1 and this message, so the toast tells the
            // user that paging has reached the end.
            if (result == 1 && msg.equals("暂无数据")) {
                ToastUtils.showToast(baseContext, "已经是最后一页了");
            }
            if (result == 1) {
                // If "data" is missing, optJSONArray returns null and the length call throws,
                // which the catch below handles.
                JSONArray array = obj.optJSONArray("data");
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        List<ProductManagerDisbut.SupplyBean> listSupplyBean = new ArrayList<>();
                        ProductManagerDisbut product = new ProductManagerDisbut();
                        String itemType = array.optJSONObject(i).optString("itemType");
                        if (itemType.equals("2")) {
                            String purchasePrice = array.optJSONObject(i).optString("purchasePrice");
                            product.setPurchasePrice(purchasePrice);
                        }
                        // Apart from itemType and purchasePrice, every product field comes from
                        // the nested simpleItemInfo object.
                        JSONObject simpleItemInfo = array.optJSONObject(i).optJSONObject("simpleItemInfo");

                        product.setItemType(itemType);
                        // optInt yields 0 when the key is absent; the adapter treats every value
                        // other than 1 as unreleased.
                        product.setIs_release(simpleItemInfo.optInt("is_release"));
                        product.setGoods_id(simpleItemInfo.optString("id"));
                        product.setItemName(simpleItemInfo.optString("itemName"));
                        product.setItemPortrait(simpleItemInfo.optString("itemPortrait"));
                        product.setItemPrice(simpleItemInfo.optString("itemPrice"));
                        product.setItemStore(simpleItemInfo.optString("itemStore"));
                        product.setItemUrl(simpleItemInfo.optString("itemUrl"));
                        product.setItemType1(simpleItemInfo.optString("itemType1"));
                        product.setItem_supply(simpleItemInfo.optString("item_supply"));
                        product.setPurchasePrice(simpleItemInfo.optString("purchasePrice"));
                        product.setSuggestPrice(simpleItemInfo.optString("suggestPrice"));
                        product.setSale_price_min(simpleItemInfo.optString("sale_price_min"));
                        product.setSale_price_max(simpleItemInfo.optString("sale_price_max"));

                        // Both branches below set a supply list, so a parsed product always has a
                        // non-null list, which is empty when the array has no entries.
                        JSONArray supplyArray = simpleItemInfo.optJSONArray("supply");
                        if (supplyArray.length() != 0) {
                            for (int z = 0; z < supplyArray.length(); z++) {
                                ProductManagerDisbut.SupplyBean supplyBean = new ProductManagerDisbut.SupplyBean();
                                supplyBean.setGroup2(supplyArray.optJSONObject(z).optString("group2"));
                                supplyBean.setGroup_id(supplyArray.optJSONObject(z).optString("group_id"));
                                supplyBean.setId(supplyArray.optJSONObject(z).optString("id"));
                                supplyBean.setIs_cancel(supplyArray.optJSONObject(z).optString("is_cancel"));
                                supplyBean.setItem_id(supplyArray.optJSONObject(z).optString("item_id"));
                                supplyBean.setStatus(supplyArray.optJSONObject(z).optString("status"));
                                supplyBean.setStd_id(supplyArray.optJSONObject(z).optString("std_id"));
                                supplyBean.setSystem(supplyArray.optJSONObject(z).optString("system"));
                                supplyBean.setUpdate_time(supplyArray.optJSONObject(z).optString("update_time"));

                                String purchase_price = supplyArray.optJSONObject(z).optString("purchase_price");
                                String sale_price_max = supplyArray.optJSONObject(z).optString("sale_price_max");
                                String sale_price_min = supplyArray.optJSONObject(z).optString("sale_price_min");
                                String suggest_price = supplyArray.optJSONObject(z).optString("suggest_price");

                                // Each of the four prices is stored as a non-null string, and an
                                // absent key becomes an empty string.
                                if (!TextUtils.isEmpty(purchase_price)) {
                                    supplyBean.setPurchase_price(purchase_price);
                                } else {
                                    supplyBean.setPurchase_price("");
                                }
                                if (!TextUtils.isEmpty(sale_price_max)) {
                                    supplyBean.setSale_price_max(sale_price_max);
                                } else {
                                    supplyBean.setSale_price_max("");
                                }
                                if (!TextUtils.isEmpty(sale_price_min)) {
                                    supplyBean.setSale_price_min(sale_price_min);
                                } else {
                                    supplyBean.setSale_price_min("");
                                }
                                if (!TextUtils.isEmpty(suggest_price)) {
                                    supplyBean.setSuggest_price(suggest_price);
                                } else {
                                    supplyBean.setSuggest_price("");
                                }
                                listSupplyBean.add(supplyBean);
                            }
                            product.setSupply(listSupplyBean);
                        } else {
                            product.setSupply(listSupplyBean);
                        }
                        // The group field comes in two shapes. An array of arrays is a multi-spec
                        // item and goes to groupList, while an array of objects is a single-spec
                        // item and goes to group. The release button later picks its screen from
                        // whichever of the two is non-empty.
                        List<List<GroupStandard>> listGroup = new ArrayList<>();
                        List<Group> groups = new ArrayList<>();
                        JSONArray arr = simpleItemInfo.optJSONArray("group");
                        if (arr != null) {
                            String groupEntity = arr.toString();
                            // For example [[{...},{...}],[{...}]] gives two GroupStandard lists,
                            // while [{"id":"3",...}] gives one Group; an empty [] takes the else
                            // branch and sets an empty group list.
                            if (groupEntity.startsWith("[[")) {
                                for (int z = 0; z < arr.length(); z++) {
                                    // Each inner array is turned back into JSON text and converted
                                    // with Gson's TypeToken, so the list keeps its GroupStandard
                                    // element type.
                                    String groupEtityDeal = arr.optJSONArray(z).toString();
                                    List<GroupStandard> listGroupDeal = JsonUtil.parseJsonToList(groupEtityDeal,
                                            new TypeToken<List<GroupStandard>>() {
                                            }.getType());
                                    listGroup.add(listGroupDeal);
                                }
                                //多规格添加
                                product.setGroupList(listGroup);
                            } else {
                                for (int j = 0; j < arr.length(); j++) {
                                    Group group = new Group();
                                    group.setId(arr.optJSONObject(j).optString("id"));
                                    group.setName(arr.optJSONObject(j).optString("name"));
                                    group.setShop_id(arr.optJSONObject(j).optString("shop_id"));
                                    group.setListorder(arr.optJSONObject(j).optString("listorder"));
                                    group.setCreate_time(arr.optJSONObject(j).optString("create_time"));
                                    group.setCid(arr.optJSONObject(j).optString("cid"));
                                    String sale_price_max = arr.optJSONObject(j).optString("sale_price_max");
                                    String purchase_price = arr.optJSONObject(j).optString("purchase_price");
                                    String sale_price_min = arr.optJSONObject(j).optString("sale_price_min");
                                    String suggest_price = arr.optJSONObject(j).optString("suggest_price");
                                    //可能null不存在添加数据
                                    if (TextUtils.isEmpty(sale_price_max)) {
                                        group.setSale_price_max("");
                                    } else {
                                        group.setSale_price_max(sale_price_max);
                                    }
                                    if (TextUtils.isEmpty(purchase_price)) {
                                        group.setPurchase_price("");
                                    } else {
                                        group.setPurchase_price(purchase_price);
                                    }
                                    if (TextUtils.isEmpty(sale_price_min)) {
                                        group.setSale_price_min("");
                                    } else {
                                        group.setSale_price_min(sale_price_min);
                                    }
                                    if (TextUtils.isEmpty(suggest_price)) {
                                        group.setSuggest_price("");
                                    } else {
                                        group.setSuggest_price(suggest_price);
                                    }
                                    groups.add(group);
                                }
                                product.setGroup(groups);
                            }
                        }
                        // The product is added only after all of its nested arrays have been
                        // parsed, so a failure partway through an item leaves that item out.
                        pList.add(product);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success and after failure alike, so the list view always matches the
        // current pList.
        bossAdapter.notifyDataSetChanged();
    }

    //从发布页返回后刷新列表
    @Override
    public void onResume() {
        // The flag is set only by the release or edit button, so ordinary resumes do not reload.
        super.onResume();
        if (refreshOnResume) {
            dialog.show();
            pageNum = 1;
            setOnrefreshDisPort(pageNum, search_commodity_layout1.etInput.getText().toString());
            // Clearing the flag makes the reload happen once for each trip to the release screen.
            refreshOnResume = false;
        }
    }

    //Adapter的显示
    class BossAdapter extends BaseAdapter {
        private Context context;
        private String url; //商品图片地址
        /**
         * The same list object the fragment fills, so notifyDataSetChanged is enough to show new
         * items.
         */
        private List<ProductManagerDisbut> pList;
        private BitmapUtils bitmapUtils;
        private int item_release;//1表示已发布
        private int isReleased;//已发布和 未发布的商品状态
        /**
         * Together with url and item_release, this is scratch state overwritten on every getView
         * call; the click listeners read the row index from view tags instead.
         */
        private ProductManagerDisbut productManagerDisbut;
        private String itemUrl;//跳转商品详情H5
        /**
         * The release filter is fixed here, so the adapter's filtering depends on the value the
         * fragment had at construction.
         */
        BossAdapter(Context context, List<ProductManagerDisbut> pList, int isReleased) {
            this.context = context;
            this.pList = pList;
            this.isReleased = isReleased;
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return pList.size();
        }

        @Override
        public Object getItem(int position) {
            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a holder is built and injected by ViewUtils only for a new view,
            // and reused from the view's tag after that.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gzw_goods_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            productManagerDisbut = pList.get(position);
            url = productManagerDisbut.getItemPortrait();
            // The image view is tagged with its URL and looked up again by that tag, so the bitmap
            // goes to the view that currently shows this URL.
            holder.goods_img.setTag(url);
            ImageView goods_img = (ImageView) convertView.findViewWithTag(url);
            bitmapUtils.display(goods_img, url);
            holder.goods_name.setText(productManagerDisbut.getItemName());//商品标题
            holder.goods_tv1.setText("￥" + productManagerDisbut.getItemPrice());//商品价格
            holder.goods_tv3.setText("" + productManagerDisbut.getItemStore());//商品的库存
            productManagerDisbut.getItemType();
            item_release = productManagerDisbut.getIs_release();
            // With the filter at 1 only unreleased rows show and with 2 only released rows show. A
            // released row gets the withdraw button and a repricing label, while an unreleased row
            // hides withdraw and shows the release label.
            if (item_release == 1){//表示已发布
                if (isReleased == 1) {
                    holder.goods_item.setVisibility(View.GONE);
                } else {
                    holder.goods_item.setVisibility(View.VISIBLE);
                    holder.goods_cancel.setVisibility(View.VISIBLE);//表示已发布
                    holder.goods_tv4.setText("已发布");
                    holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
                    holder.goods_release.setText("修改价格");
                    holder.goods_release.setTextColor(Color.WHITE);
                }
            }else{//表示未发布
                if (isReleased == 2) {
                    holder.goods_item.setVisibility(View.GONE);
                } else {
                    holder.goods_item.setVisibility(View.VISIBLE);
                    holder.goods_cancel.setVisibility(View.GONE);//未发布时隐藏取消按钮
                    holder.goods_tv4.setText("未发布");
                    holder.goods_release.setText("发布");
                    holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
                }
            }
            // The position is stored in each clickable view's tag because recycled views are
            // rebound to new rows; listeners read the tag at click time.
            holder.goods_item.setTag(position);
            holder.goods_cancel.setTag(position);
            holder.goods_release.setTag(position);
            // The button's current text, not the model, decides below whether this opens a first
            // release or an edit.
            final TextView releaseView = holder.goods_release;
            holder.goods_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment reloads page 1 when this screen comes back into view.
                    refreshOnResume = true;
                    int position = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Guards against a click on an empty list, since get(position) would throw
                    // there.
                    if (pList.size() > 0) {
                        //判断多规格还是单规格
                        List<Group> group = pList.get(position).getGroup();
                        List<List<GroupStandard>> groupList = pList.get(position).getGroupList();
                        // A single-spec item opens one release screen and a multi-spec item opens
                        // the other; if both lists are non-empty, the second setClass wins.
                        if (group != null && group.size() > 0) {
                            intent.setClass(context, ReleaseGoodsDistributorFXSActivity.class);
                        }
                        if (groupList != null && groupList.size() > 0) {
                            intent.setClass(context, ReleaseGoodsDistributorStandardFXSActivity.class);
                        }
                        intent.putExtra("position", position);
                        // The whole list is wrapped under the key "mList" and sent with the
                        // position, so the target screen can find this product in it.
                        MapProductDisbut mapProduct = new MapProductDisbut();
                        Map<String, List<ProductManagerDisbut>> map = new HashMap<>();
                        map.put("mList", pList);
                        mapProduct.setMap(map);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", mapProduct);
                        intent.putExtras(bundle);

                        // A row showing the release label sends type "0"; any other label, such as
                        // the repricing one on released rows, sends type "1" with the edit title.
                        if (releaseView.getText().equals("发布")) {
                            intent.putExtra("type", "0");
                            intent.putExtra("title", "发布");
                        } else {
                            intent.putExtra("type", "1");
                            intent.putExtra("title", "修改分销");
                        }
                        baseContext.startActivity(intent);

                    }
                }
            });

            holder.goods_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index from the tag selects the product whose goods id is sent as
                    // itemId.
                    final int index = Integer.parseInt(v.getTag().toString());
                    String id = pList.get(index).getGoods_id();
                    Map<String, String> cancelParams = new HashMap<>();
                    cancelParams.put("token", GzwUtils.getToken(context));
                    cancelParams.put("itemId", id);
                    AUtils.post("https://api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailCancelItem", cancelParams, new AUtils.Callback() {
                        @Override
                        public void response(String url, byte[] bytes) {
                            String json;
                            try {
                                json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                String msg = obj.getString("msg");
                                // result is compared as a string; if "msg" or "result" is missing,
                                // getString throws a JSONException, which is caught and printed.
                                if (obj.getString("result").equals("1")) {
                                    holder.goods_cancel.setVisibility(View.GONE);
                                    holder.goods_tv4.setText("未发布");
                                    holder.goods_release.setText("发布");
                                    // Setting is_release to 2 makes later rebinds show the row as
                                    // unreleased, because only 1 counts as released.
                                    pList.get(index).setIs_release(2);//按钮变成发布
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean isCanncel(String url) {
                            // The cancel reply is never dropped as cancelled.
                            return false;
                        }
                    });
                }
            });

            holder.goods_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String goods_url = pList.get(position).getItemUrl();
                    if (goods_url != null && !goods_url.equals("")) {
                        if (goods_url.startsWith("http")) {
                            itemUrl = goods_url;
                        } else {
                            itemUrl = "http://" + goods_url;
                        }
                    } else {
                        // With no URL the user gets a toast, and the detail page still opens on a
                        // fixed fallback page.
                        itemUrl = "http://www.qq.com/";
                        ToastUtils.show(context, "获取不到链接");
                    }
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("url", itemUrl);
                    intent.putExtra("title", "商品详情");
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.goods_item)
            RelativeLayout goods_item;
            @ViewInject(R.id.goods_img)
            ImageView goods_img;
            @ViewInject(R.id.goods_name)
            TextView goods_name;
            @ViewInject(R.id.goods_tv1)
            TextView goods_tv1;

            @ViewInject(R.id.goods_tv3)
            TextView goods_tv3;
            @ViewInject(R.id.goods_cancel)
            Button goods_cancel;
            @ViewInject(R.id.goods_tv4)
            TextView goods_tv4;
            @ViewInject(R.id.goods_release)
            TextView goods_release;
            @ViewInject(R.id.fen)
            ImageView fen;
        }
    }
}
