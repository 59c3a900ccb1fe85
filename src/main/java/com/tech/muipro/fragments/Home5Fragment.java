/*
 * Shows a partner's supply data in one of two modes: a goods list loaded page by page with
 * category, region, sales-order, price-order, keyword and price-range filters, and a shop list
 * loaded page by page with a keyword. getSuccessView builds the views, adapters and listeners,
 * requestData queues the first goods page, and onReactListener rereads cached search settings and
 * reloads whichever mode the cached mode label selects. Both loaders follow one pattern: type 1
 * clears the backing list before adding the new page, type 0 appends it, and a failed append rolls
 * the page counter back. Row buttons in each adapter send one action to the server and, on
 * success, change that row's bean locally and redraw, so no reload is needed. The fragment
 * registers itself with SthController in onAttach and unregisters in onDetach.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.EnterShopActivity;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.RuntBuildingActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.LocationEntity;
import com.tech.muipro.entity.MyStorePartner;
import com.tech.muipro.entity.PartnerGetAppBean;
import com.tech.muipro.entity.PartnerRecomBean;
import com.tech.muipro.threelinkage.MenuData;
import com.tech.muipro.threelinkage.ThreeMenuDialog;
import com.tech.muipro.threelinkage.ThreeMenuDialogArea;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ClickUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的合伙人
 *
 */
public class Home5Fragment extends BaseFragment implements OnReactListener {

    private static final String TAG = "Home5Fragment";
    /****我的合伙人******/
    private View contentView1;
    private View contentView2;
    private MyPartnerLineAdapter adapter;
    private RefreshListView mRefreshListView;
    private RefreshListView mShopRefreshListView;
    private BitmapUtils bitmapUtils;
    private RuntCustomProgressDialog runtDialog;
    private Gson gson;
    /**
     * Backing list for the goods ListView. This same instance is handed to MyPartnerLineAdapter,
     * so clearing or adding here is what the adapter shows after notifyDataSetChanged; it must be
     * mutated in place, never reassigned.
     */
    private List<PartnerRecomBean> listRecom;
    private List<PartnerGetAppBean> listGetApp;
    /**
     * One-based goods page number, sent as "start". It is reset to 1 before every replacing load
     * and increased before each load-more.
     */
    private int num = 1;
    /**
     * One-based shop page number, sent as "num". It is kept apart from num so paging one list
     * never moves the other.
     */
    private int numShop = 1;

    private TextView classify;
    private View line_line;
    private TextView area;
    private TextView heat;
    private TextView price;
    /**
     * Selected category and region ids. While either is empty, getHttpApp leaves its parameter
     * out, so that filter is open.
     */
    private String classifyId = "";
    private String areaId = "";
    /**
     * adapter1 holds the two price-order labels (list1) for priceMethod; adapter2 holds the two
     * sales-order labels (list2) for heatMethod.
     */
    private ArrayAdapter adapter1;
    private ArrayAdapter adapter2;
    /**
     * Each popup is recreated on every opening. It is kept in a field so the item listener, built
     * before the window exists, dismisses whichever window is current at tap time.
     */
    private PopupWindow popupWindow1 = null;
    private PopupWindow popupWindow2 = null;
    /**
     * Label last chosen in the sales-order popup. getHttpApp compares it with the two list2 labels
     * to send "sale" 0 or 1, and sends nothing while it is null or empty.
     */
    private String txt;
    /**
     * Label last chosen in the price-order popup, mapped by getHttpApp to "price" 0 or 1 against
     * the list1 labels.
     */
    private String txtPrice;
    private RelativeLayout relativeLayout;
    private LinearLayout ll_me_is_ll;
    /**
     * Price bounds read from the cache in onReactListener. Each is sent only when non-empty, so
     * either end of the range can stay open.
     */
    private String minPriceShow = "";
    private String maxPriceShow = "";
    /**
     * Search keyword, reread from the cache on every pull-down and in onReactListener. It is sent
     * as "item_name" for goods and "keyword" for shops.
     */
    private String searchKeyword = "";
    private RelativeLayout rl_order_no_data;
    private RelativeLayout rl_order_no_data_shop;
    private RelativeLayout rl_goods_layout;
    private RelativeLayout rl_shop_layout;
    private MyStorePartner myStorePartner;
    private List<MyStorePartner> shopData;
    private MyStoreAdapter myStoreAdapter;
    /**
     * Mode label from the cache. onReactListener shows the shop layout when it equals the shop
     * label and the goods layout otherwise.
     */
    private String llAddGoodsAddShop;






    /**
     * Inflates the layout, finds both list views and the four filter tabs, and wires adapters and
     * listeners. It sends no request; the first goods page comes from requestData.
     */
    @Override
    protected View getSuccessView() {
        relativeLayout = (RelativeLayout) View.inflate(getActivity(),
                R.layout.me_is_partner_fragment_home, null);
        mRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_partner_RefreshListView);
        mShopRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_shop_RefreshListView);
        rl_order_no_data = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data1);
        rl_order_no_data_shop = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data_shop);
        rl_goods_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_goods_layout);
        rl_shop_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_shop_layout);
        ll_me_is_ll = (LinearLayout) relativeLayout.findViewById(R.id.ll_me_is_ll);
        classify = (TextView) relativeLayout.findViewById(R.id.tv_classify_tv);
        line_line = relativeLayout.findViewById(R.id.line_line);
        area = (TextView) relativeLayout.findViewById(R.id.tv_area);
        heat = (TextView) relativeLayout.findViewById(R.id.tv_heat);
        price = (TextView) relativeLayout.findViewById(R.id.tv_price);
        // shopData is created before MyStoreAdapter so the adapter keeps this very instance.
        // getHttpShop later clears and refills it rather than replacing it.
        shopData = new ArrayList<MyStorePartner>();


        bitmapUtils = new BitmapUtils(BaseActivity.mContext);
        runtDialog = new RuntCustomProgressDialog(getActivity());
        runtDialog.setMessage("正在加载中···");
        gson = new Gson();
        listRecom = new ArrayList<>();
        //设置适配器
        adapter = new MyPartnerLineAdapter(listRecom);
        myStoreAdapter = new MyStoreAdapter(shopData);
        mRefreshListView.setAdapter(adapter);
        mRefreshListView.setOnItemClickListener(new ListItemCLickListener());
        mShopRefreshListView.setAdapter(myStoreAdapter);

        // The order of labels matters. getHttpApp maps the first list2 label to sale=0 and the
        // second to sale=1, and the first list1 label to price=0 and the second to price=1, by
        // comparing text. Changing a label here without changing getHttpApp silently drops that
        // order parameter.
        final String[] list2 = new String[]{"从小到大", "从大到小"};
        final String[] list1 = new String[]{"从低到高", "从高到低"};

        adapter2 = new ArrayAdapter<>(BaseActivity.mContext, R.layout.item_textview, list2);


        adapter1 = new ArrayAdapter<>(BaseActivity.mContext, R.layout.item_textview, list1);


        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Rereads the cached keyword so a pull-down picks up a search typed elsewhere,
                // then reloads page 1 with type 1 so the result replaces the list.
                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                num = 1;
                getHttpApp(num, 1);
                // Ends the pull state at once. The request is asynchronous, so the rows change
                // later in onResponse.
                mRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {//加载更多
                // The dialog shown here is dismissed by onResponse or onError. The counter moves
                // first so the request asks for the next page; if that append fails, onError moves
                // it back, for example 2 to 3 and back to 2.
                runtDialog.show();
                num++;
                getHttpApp(num, 0);
                finishLoadMore();
            }
        });
        // Same refresh and load-more flow as the goods list, but it drives numShop and
        // getHttpShop.
        mShopRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {//下拉刷新

                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                numShop = 1;
                getHttpShop(numShop, 1);
                mShopRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {//加载更多
                runtDialog.show();
                numShop++;
                getHttpShop(numShop, 0);
                mShopRefreshListView.onRefreshComplete(false);
            }
        });
        classify.setOnClickListener(new View.OnClickListener() {//选择分类
            @Override
            public void onClick(View view) {
                // Every filter tab goes through the same ClickUtils fast-click guard. A blocked
                // click only shows a toast and opens nothing.
                if(!ClickUtils.isFastPartnerClick()){
                    classifyMethod(view);
                }else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }

            }


        });


        area.setOnClickListener(new View.OnClickListener() {//选择地区
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isFastPartnerClick()){
                    areaMethod();
                }else{
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }

            }
        });

        heat.setOnClickListener(new View.OnClickListener() {//选择热度
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isFastPartnerClick()){
                    heatMethod();
                }else{
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }


            }


        });


        price.setOnClickListener(new View.OnClickListener() {//选择价格
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isFastPartnerClick()){
                    priceMethod();
                }else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }


            }
        });


        return relativeLayout;
    }


    //选择分类
    private void classifyMethod(View view) {
        // The category dialog is built anew on each tap and anchored on the tapped tab view.
        ThreeMenuDialog mMenuDialogPartner = new ThreeMenuDialog(getActivity(), view);
        mMenuDialogPartner.setonItemClickListener(new ThreeMenuDialog.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuData.DataBean menuData) {
                // The tab shows the chosen name. A non-empty id restarts paging at 1 and replaces
                // the list. An empty id still updates the tab text and overwrites classifyId, so
                // no request is sent now and the next request omits the category.
                classify.setText(menuData.getName());
                classifyId = menuData.getId();
                if (!TextUtils.isEmpty(classifyId)) {
                    runtDialog.show();
                    num = 1;
                    getHttpApp(num, 1);
                }
            }
        });
        mMenuDialogPartner.show();
    }

    //选择地区
    private void areaMethod() {
        // Same pattern for region: the tapped county-level bean's id becomes areaId, and only a
        // non-empty id reloads page 1.
        ThreeMenuDialogArea mMenuDialogArea = new ThreeMenuDialogArea(getActivity());
        mMenuDialogArea.setonItemClickListener(new ThreeMenuDialogArea.MenuItemClickListener() {

            @Override
            public void onMenuItemClick(LocationEntity.DataBean.CityBean.CountryBean cityBean) {
                area.setText(cityBean.getRegion_name());
                areaId = cityBean.getRegion_id();
                if (!TextUtils.isEmpty(areaId)) {
                    runtDialog.show();
                    num = 1;
                    getHttpApp(num, 1);
                }
            }
        });
        mMenuDialogArea.show();
    }

    /**
     * 热度排序
     */
    private void heatMethod() {
        // Builds the sort list and a focusable popup as wide as the screen, dropped under
        // line_line. Its height is count rows of 45 dp plus dip2px(count − 1); with two labels
        // that is 2 × dip2px(45) + dip2px(1).
        contentView2 = create2Classificationview();
        popupWindow2 = new PopupWindow(contentView2, BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels, adapter2.getCount() * CommonUtil.dip2px(BaseActivity.mContext, 45.0F) + CommonUtil.dip2px(BaseActivity.mContext, adapter2.getCount() - 1), true);
        // On older Android versions a PopupWindow closes on an outside tap only when it has a
        // background, so an empty ColorDrawable is set.
        popupWindow2.setBackgroundDrawable(new ColorDrawable());
        popupWindow2.showAsDropDown(line_line, 0, 0);
    }

    private View create2Classificationview() {
        ListView view = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        view.setAdapter(adapter2);
        view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped label itself is stored and shown on the tab. The popup is dismissed
                // before page 1 is reloaded, and getHttpApp turns the label into the numeric
                // "sale" value.
                txt = (String) adapterView.getItemAtPosition(i);
                heat.setText(txt);
                popupWindow2.dismiss();
                if (!TextUtils.isEmpty(txt)) {
                    num = 1;
                    getHttpApp(num, 1);
                    LogUtilsxp.e2(TAG, "排序执行了");
                }
            }
        });
        return view;
    }

    /**
     * Same construction as heatMethod, but with adapter1's price labels and popupWindow1.
     */
    private void priceMethod() {
        contentView1 = create1Classificationview();
        popupWindow1 = new PopupWindow(contentView1, BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels, adapter1.getCount() * CommonUtil.dip2px(BaseActivity.mContext, 45.0F) + CommonUtil.dip2px(BaseActivity.mContext, adapter1.getCount() - 1), true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.showAsDropDown(line_line, 0, 0);
    }

    /**
     * 价格排序
     */
    private View create1Classificationview() {
        ListView view = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        view.setAdapter(adapter1);
        view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label for getHttpApp's "price" parameter. The sales order in txt
                // stays set, so both orders can be sent together.
                txtPrice = (String) adapterView.getItemAtPosition(i);
                price.setText(txtPrice);
                popupWindow1.dismiss();
                if (!TextUtils.isEmpty(txtPrice)) {
                    num = 1;
                    getHttpApp(num, 1);
                    LogUtilsxp.e2(TAG, "价格排序执行了");
                }

            }
        });
        return view;
    }

    /**
     * Ends the load-more state as soon as the request is queued; the page arrives later.
     */
    private void finishLoadMore() {
        mRefreshListView.onRefreshComplete(false);
    }


    /**
     * Override of BaseFragment's data hook. It resets the page and queues the first goods request
     * as an append (type 0), then returns the shared list, which the callback fills later.
     */
    @Override
    protected List requestData() {
        num = 1;//这里初始化num值
        getHttpApp(num, 0);
        return listRecom;
    }

    /**
     * 合伙人的商品
     */
    private void getHttpApp(int num, final int type) {
        // The num parameter shadows the field and is sent as "start". Type 1 replaces the list on
        // success and type 0 appends. Only non-empty filters are added, so an empty category,
        // area, keyword or price bound widens the search.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("app", "9");
        if (!TextUtils.isEmpty(classifyId)) {
            params.put("catory", "" + classifyId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.put("area", "" + areaId);
        }
        // Label-to-code mapping: the first list2 label gives sale=0 and the second gives sale=1.
        // Any other non-empty text sends no "sale".
        if (!TextUtils.isEmpty(txt)) {//排序
            if (txt.equals("从小到大")) {
                params.put("sale", "0");
            } else if (txt.equals("从大到小")) {
                params.put("sale", "1");
            }
        }
        if (!TextUtils.isEmpty(txtPrice)) {//排序
            if (txtPrice.equals("从低到高")) {
                params.put("price", "0");
            } else if (txtPrice.equals("从高到低")) {
                params.put("price", "1");
            }
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("item_name", searchKeyword);
        }
        if (!TextUtils.isEmpty(minPriceShow)) {
            params.put("price_min", minPriceShow);
        }

        if (!TextUtils.isEmpty(maxPriceShow)) {
            params.put("price_max", maxPriceShow);
        }
        params.put("start", "" + num);

        // The callbacks run after the request finishes, so every field read below, including num,
        // reflects state at that later moment.
        OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/supplyItems").build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                runtDialog.dismiss();
                // Only a failed append rolls the shared counter back, and never below 1. A failed
                // replace leaves num at 1 and keeps the old rows.
                if (type == 0 && Home5Fragment.this.num > 1) {
                    Home5Fragment.this.num--;
                }
                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                LogUtils.loge("合伙人", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The list is cleared only once a response arrives, so while a replacing load is
                // in flight the old rows stay on screen.
                if (type == 1) {
                    listRecom.clear();
                }
                LogUtilsxp.e("Home5Fragment", "getApp=>" + response);

                try {
                    JSONObject obj = new JSONObject(response);

                    // The no-data message is checked before result, so its toast can appear with
                    // either branch. getString throws JSONException when "msg" or "result" is
                    // absent, which sends control to the catch.
                    if (obj.getString("msg").equals("暂无数据")) {
                        ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                    }
                    // On result "1" the data array is parsed with Gson and appended. The empty
                    // view shows only when the whole list is empty: a page 3 that returns [] after
                    // 20 loaded rows keeps the list visible.
                    if ("1".equals(obj.getString("result"))) {
                        runtDialog.dismiss();
                        JSONArray arr = obj.getJSONArray("data");
                        List<PartnerRecomBean> listRecom1 = gson.fromJson(arr.toString(), new TypeToken<List<PartnerRecomBean>>() {
                        }.getType());
                        listRecom.addAll(listRecom1);
                        adapter.notifyDataSetChanged();
                        if (listRecom.size() == 0) {
                            rl_order_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data.setVisibility(View.GONE);
                        }

                    } else {
                        // Any other result adds nothing but still redraws, so a type 1 call that
                        // cleared the list now shows the empty view.
                        runtDialog.dismiss();
                        adapter.notifyDataSetChanged();
                        if (listRecom.size() == 0) {
                            rl_order_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data.setVisibility(View.GONE);
                        }

                    }

                } catch (JSONException e) {
                    // A parse failure is handled like the non-success branch, after a failure
                    // toast.
                    ToastUtils.show(BaseActivity.mContext, "数据请求失败");

                    runtDialog.dismiss();
                    adapter.notifyDataSetChanged();
                    if (listRecom.size() == 0) {
                        rl_order_no_data.setVisibility(View.VISIBLE);
                    } else {
                        rl_order_no_data.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 我的合伙店铺
     */
    private void getHttpShop(int num, final int type) {
        // Mirrors getHttpApp for shops. The page goes as "num", the keyword is the only filter,
        // and type picks replace or append.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("system", "9");
        params.put("num", "" + num);
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
        }

        OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/supplyShops").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                runtDialog.dismiss();
                // Same rollback rule as the goods loader, applied to numShop.
                if (type == 0 && numShop > 1) {
                    numShop--;
                }
                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                LogUtils.loge("合伙人", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                runtDialog.dismiss();
                if (type == 1) {
                    shopData.clear();
                }
                LogUtilsxp.e("Home5Fragment", "ge-----tAp-----p=>" + response);

                try {
                    JSONObject obj = new JSONObject(response);

                    if (obj.getString("msg").equals("暂无数据")) {
                        ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                    }
                    // Same parsing and empty-view rule as getHttpApp, applied to shopData and the
                    // shop empty view.
                    if ("1".equals(obj.getString("result"))) {
                        runtDialog.dismiss();
                        JSONArray arr = obj.getJSONArray("data");
                        List<MyStorePartner> shopPage = gson.fromJson(arr.toString(), new TypeToken<List<MyStorePartner>>() {
                        }.getType());
                        shopData.addAll(shopPage);
                        myStoreAdapter.notifyDataSetChanged();
                        if (shopData.size() == 0) {
                            rl_order_no_data_shop.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data_shop.setVisibility(View.GONE);
                        }

                    } else {
                        runtDialog.dismiss();
                        myStoreAdapter.notifyDataSetChanged();
                        if (shopData.size() == 0) {
                            rl_order_no_data_shop.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data_shop.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    ToastUtils.show(BaseActivity.mContext, "数据请求失败");

                    runtDialog.dismiss();
                    myStoreAdapter.notifyDataSetChanged();
                    if (shopData.size() == 0) {
                        rl_order_no_data_shop.setVisibility(View.VISIBLE);
                    } else {
                        rl_order_no_data_shop.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    private class ListItemCLickListener implements AdapterView.OnItemClickListener {
			/*ListView的点击事件监听器*/

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String url = listRecom.get(position).getLink();
            LogUtilsxp.e("xp", "" + url);
            Intent browserIntent = new Intent();
            if (url == null || url.equals("")) {
                browserIntent.setClass(BaseActivity.mContext, RuntBuildingActivity.class);
            } else {
                if (!url.toString().contains("http://") && !url.toString().contains("https://")) {
                    url = "http://" + url.toString();
                    LogUtilsxp.e("xnnnp", url.toString());
                }
                browserIntent.setClass(BaseActivity.mContext, OrderDetailActivity.class);
            }
            browserIntent.putExtra("url", "" + url);
            browserIntent.putExtra("title", listRecom.get(position).getName());
            startActivity(browserIntent);
        }


    }

    /**
     * Adapter over the list it receives, which is the fragment's listRecom. Each row shows one
     * bean's prices and either a release or a cancel button, chosen by its supply flag.
     */
    public class MyPartnerLineAdapter extends BaseAdapter {
        private List<PartnerRecomBean> listRecom;

        public MyPartnerLineAdapter(List<PartnerRecomBean> listRecom) {
            this.listRecom = listRecom;
        }

        @Override
        public int getCount() {
            return listRecom.size();
        }

        @Override
        public Object getItem(int position) {

            return listRecom.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Holder reuse: a new row binds its views with ViewUtils.inject from the @ViewInject
            // ids, and a recycled row takes its holder back from the tag.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.layout_recom_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each click handler reads the position back from the clicked view's tag, so it acts
            // on the row the view shows now, not on the one it was first made for.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);

            final String thumb = listRecom.get(position).getThumb();
            ImageLoader.getInstance().displayImage(thumb,holder.headPic, ImageLoaderOptions.round_options);
            holder.goodsName.setText(listRecom.get(position).getItem_name());
            holder.shopName.setText(listRecom.get(position).getShop_nickname());
            Object purchase_price = listRecom.get(position).getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();
            Object item_price = listRecom.get(position).getItem_price();
            Object ret = listRecom.get(position).getRet();
            // A missing value prints as 0, so a null purchase price shows a price of ￥0. The
            // profit-rate value gets a trailing percent sign.
            holder.purchasePrice.setText("采购价\n￥" + (purchase_price == null ? 0 : purchase_price));
            holder.goodsLirun.setText("利润\n￥" + (lirun == null ? 0 : lirun));
            holder.goodsLirunlv.setText("利润率\n" + (lirunlv == null ? 0 : lirunlv) + "%");
            holder.suggestPrice.setText("建议售价\n￥" + (suggest_price == null ? 0 : suggest_price));
            holder.price.setText("价格：￥" + (item_price == null ? 0 : item_price));
            holder.heat.setText("热度：" + (ret == null ? 0 : ret));


            // Supply 1 shows cancel and hides release; any other value shows release and hides
            // cancel.
            if (listRecom.get(position).getSupply() == 1) {

                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }

            // Tapping the row body always opens OrderDetailActivity with the raw link. It skips
            // the empty-link and scheme handling done in ListItemCLickListener.
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String url = listRecom.get(position).getLink();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(BaseActivity.mContext, OrderDetailActivity.class);
                    browserIntent.putExtra("url", "" + url);
                    browserIntent.putExtra("title", listRecom.get(position).getName());
                    startActivity(browserIntent);
                }
            });

            // Opens EnterShopActivity for the item's shop, passing shop_id as "shopId".
            holder.enterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String  shop_id = listRecom.get(position).getShop_id();
                    Intent intent = new Intent(BaseActivity.mContext,EnterShopActivity.class);
                    intent.putExtra("shopId",shop_id);
                    startActivity(intent);
                }
            });

            // Release sends the item id. On result "1" the bean's supply becomes 1, and the redraw
            // swaps the button to cancel. The bean is captured before the request, so the change
            // lands on that item even if the list moved meanwhile.
            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String id = listRecom.get(position).getId();
                    final PartnerRecomBean item = listRecom.get(position);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    params.put("id", id);

                    OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem").build().execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                            LogUtils.loge("合伙人", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                    item.setSupply(1);
                                    MyPartnerLineAdapter.this.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                }
                            } catch (Exception e) {
                                // Any failure here, including a missing "msg" or "result", shows a
                                // toast and leaves the row unchanged.
                                e.printStackTrace();
                                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                            }
                        }
                    });
                }
            });

            // Cancel mirrors release but also sends the item's shop id as "supplyId". Success sets
            // supply back to 0, which brings the release button back.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String id = listRecom.get(position).getId();
                    String shop_id = listRecom.get(position).getShop_id();
                    final PartnerRecomBean item = listRecom.get(position);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    params.put("id", id);
                    params.put("supplyId", shop_id);

                    OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem").build().execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                            LogUtils.loge("合伙人", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                    item.setSupply(0);
                                    MyPartnerLineAdapter.this.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                            }
                        }
                    });
                }
            });

            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.ll_root)
            LinearLayout llRoot;
            @ViewInject(R.id.iv_parenter_head)
            ImageView headPic;
            @ViewInject(R.id.tv_parenter_goods_name)
            TextView goodsName;
            @ViewInject(R.id.tv_parenter_shop_name)
            TextView shopName;
            @ViewInject(R.id.tv_parenter_shop)
            TextView enterShop;
            @ViewInject(R.id.tv_parenter_goods_purchase_price)
            TextView purchasePrice;
            @ViewInject(R.id.tv_parenter_goods_lirun)
            TextView goodsLirun;
            @ViewInject(R.id.tv_parenter_goods_lirunlv)
            TextView goodsLirunlv;
            @ViewInject(R.id.tv_parenter_goods_suggest_price)
            TextView suggestPrice;
            @ViewInject(R.id.tv_parenter_goods_price)
            TextView price;
            @ViewInject(R.id.tv_parenter_goods_heat)
            TextView heat;
            @ViewInject(R.id.tv_parenter_goods_release)
            Button release;
            @ViewInject(R.id.tv_parenter_goods_cancel)
            Button cancel;
        }

    }


    /**
     * Adapter over shopData. Each row shows ordered, distributed and remaining counts, plus one
     * button whose label decides which whole-shop action it sends.
     */
    private class MyStoreAdapter extends BaseAdapter {
        private List<MyStorePartner> myList;

        public MyStoreAdapter(List<MyStorePartner> data) {
            this.myList = data;
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int i) {
            return myList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final MyStoreAdapter.ViewHolder holder;
            if (view == null) {
                holder = new MyStoreAdapter.ViewHolder();
                view = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.myshop_item, null);
                ViewUtils.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (MyStoreAdapter.ViewHolder) view.getTag();
            }

            holder.line_top.setTag(i);
            MyStorePartner myStore = myList.get(i);
            ImageLoader.getInstance().displayImage(myStore.getImg(),holder.img,ImageLoaderOptions.round_options);
            holder.name.setText("" + myStore.getShop_nickname());
            holder.phone.setText("" + myStore.getShop_phone());
            // Only status "2" gets a label. Any other status clears the text, so a recycled row
            // does not keep an old label.
            if (myStore.getStatus().equals("2")) {
                holder.status.setText("合作中");
            } else {
                holder.status.setText("");
            }
            holder.total.setText("" + myStore.getTotal());
            holder.sale.setText("" + myStore.getHaved());
            // Remaining is total − haved, parsed from the bean's strings. For example, total "10"
            // and haved "4" shows 6.
            holder.leftSale.setText("" + (Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved())));
            int leftcount = Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved());
            int total = Integer.parseInt(myStore.getTotal());

            // Three states: total 0 disables the button; some left (10 − 4 = 6) offers whole-shop
            // distribution in yellow; none left (10 − 10 = 0) offers whole-shop cancel in gray.
            if (total > 0) {
                if (leftcount > 0) {
                    holder.btn.setText("整店分销");
                    holder.btn.setEnabled(true);
                    holder.btn.setBackgroundResource(R.drawable.btn_shape_yellow);
                } else {
                    holder.btn.setText("整店取消");
                    holder.btn.setEnabled(true);
                    holder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
                }
            } else {
                holder.btn.setText("暂无商品");
                holder.btn.setEnabled(false);
                holder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            }
            // The handler reads this row's button label at tap time, so the label set above is
            // what picks the endpoint.
            final Button button = holder.btn;
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = Integer.parseInt(v.getTag().toString());
                    // A fast repeated tap is ignored with no feedback.
                    if (!ClickUtils.isFastDoubleClick()) {
                        if (button.getText().toString().equals("整店分销")) {
                            try {
                                // myList and shopData are the same list here. When the position is
                                // no longer in it, for example after a refresh cleared it, the
                                // IndexOutOfBoundsException becomes a "too frequent" toast.
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", BaseActivity.token);
                                params.put("supplyId", shopData.get(position).getId());

                                AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/retailAllItem", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] data) {
                                        try {
                                            String json = new String(data, "utf-8");
                                            JSONObject obj = new JSONObject(json);
                                            String re = obj.optString("result");
                                            if (re.equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店分销成功!");
                                                // Setting haved to total makes remaining 0, so the
                                                // redraw flips this row's button to cancel mode.
                                                store.setHaved(store.getTotal());
                                                MyStoreAdapter.this.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店分销失败!");
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtils.showToast(BaseActivity.mContext, "整店分销失败!");
                                        }
                                    }

                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }
                                });
                            } catch (IndexOutOfBoundsException e1) {
                                ToastUtils.showToast(BaseActivity.mContext, "您的操作过于频繁，请稍候再试~");
                            }

                        } else {
                            // Any label other than the distribute label reaches this branch. A
                            // disabled button receives no clicks, so in practice this is the
                            // cancel label, which posts the cancel request.
                            try {
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", BaseActivity.token);
                                params.put("supplyId", shopData.get(position).getId());

                                AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/moveToStore", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] data) {
                                        try {
                                            String json = new String(data, "utf-8");
                                            JSONObject obj = new JSONObject(json);
                                            String re = obj.optString("result");
                                            if (re.equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店取消分销成功!");
                                                // Setting haved to "0" makes remaining equal total,
                                                // so the button flips back to distribute.
                                                store.setHaved("0");
                                                MyStoreAdapter.this.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店取消分销失败!");
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtils.showToast(BaseActivity.mContext, "整店取消分销失败!");
                                        }
                                    }

                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }
                                });
                            } catch (IndexOutOfBoundsException e1) {
                                ToastUtils.showToast(BaseActivity.mContext, "您的操作过于频繁，请稍候再试~");
                            }

                        }
                    }
                }
            });

            // The tags are set after the listeners are attached but before any tap can happen, so
            // handlers read this row's position.
            holder.line_top.setTag(i);
            holder.lin_right.setTag(i);
            holder.btn.setTag(i);

            // Tapping the row header opens EnterShopActivity with the store's id as "shopId".
            holder.line_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String shop_id = myList.get(position).getId();
                    Intent intent = new Intent(BaseActivity.mContext, EnterShopActivity.class);
                    intent.putExtra("shopId", shop_id);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Fields are filled by ViewUtils.inject from the ids in myshop_item.
         */
        class ViewHolder {
            @ViewInject(R.id.line_top)
            RelativeLayout line_top;
            @ViewInject(R.id.lin_right)
            RelativeLayout lin_right;
            @ViewInject(R.id.imgLayout)
            LinearLayout imgLayout;
            @ViewInject(R.id.img_goods)
            ImageView img;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.phone)
            TextView phone;
            @ViewInject(R.id.status)
            TextView status;
            //订货总数
            @ViewInject(R.id.all)
            TextView total;
            //分销数
            @ViewInject(R.id.have)
            TextView sale;
            //未分销数
            @ViewInject(R.id.no)
            TextView leftSale;
            @ViewInject(R.id.btn)
            Button btn;

        }
    }


    /**
     * Registers with SthController once attached; the unregister in onDetach pairs with this call.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SthController.getInstance().register(this);
    }

    /**
     * Rereads the cached price bounds, keyword and mode label, then shows one layout and reloads
     * its first page with type 1. The values read here stay in fields and apply to every later
     * request, including load-more.
     */
    @Override
    public void onReactListener() {
        minPriceShow = SPUtil.readCacheDate("minPriceShow", BaseActivity.mContext);
        maxPriceShow = SPUtil.readCacheDate("maxPriceShow", BaseActivity.mContext);
        searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
        llAddGoodsAddShop = SPUtil.readCacheDate("llAddGoodsAddShop", BaseActivity.mContext);

        LogUtilsxp.e2(TAG, "minPriceShow:" + minPriceShow + "maxPriceShow" + maxPriceShow + "myXPSearchView" + searchKeyword);
        // Only the exact shop label switches to the shop list; any other text, including empty,
        // shows goods. Each branch resets its own page counter to 1 before loading.
        if (llAddGoodsAddShop.equals("店铺")) {
            rl_goods_layout.setVisibility(View.GONE);
            rl_shop_layout.setVisibility(View.VISIBLE);
            numShop = 1;
            getHttpShop(1, 1);
            LogUtilsxp.e2(TAG, "店铺执行:" + llAddGoodsAddShop);
        } else {
            rl_goods_layout.setVisibility(View.VISIBLE);
            rl_shop_layout.setVisibility(View.GONE);
            num = 1;//这里初始化num值
            getHttpApp(num, 1);
            LogUtilsxp.e2(TAG, "商品执行:" + llAddGoodsAddShop);
        }

    }

    /**
     * Undoes the registration made in onAttach before the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        SthController.getInstance().unregister(this);
    }
}
