/*
 * Loads and shows two paged server lists: goods offered to partners and supplier shops. Only one
 * list is visible at a time, chosen by a cached flag read in onReactListener, which runs while the
 * fragment is registered with SthController between onAttach and onDetach. The category, area,
 * heat and price controls each reset the goods page to 1 and reload with the list cleared. The
 * heat and price choices are kept as their display strings and turned into 0/1 request parameters
 * when the query is built. Row adapters share the fragment's lists, change items in place after
 * release, cancel or whole-shop calls, and then redraw.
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
 * 合伙人界面
 */
public class Home7Fragment extends BaseFragment implements OnReactListener {
    private static final String TAG = "Home7Fragment";
    private RefreshListView mRefreshListView;
    /**
     * Goods page counter sent as "start". It starts at 1, is reset to 1 by every refresh or filter
     * change, is raised by load-more, and is stepped back by getHttpApp's error handler when a
     * load-more page fails.
     */
    private int num = 1;
    /**
     * Backing list for the goods rows, the same instance the adapter and ListItemCLickListener
     * index into. Type 1 loads clear it when their response arrives; type 0 loads append to it.
     */
    private List<PartnerRecomBean> listRecom;
    private BitmapUtils bitmapUtils;
    //Json解析
    private Gson gson;

    private MyPartnerLineAdapter adapter;

    //分类，地区，热度，价格
    private TextView classify, area, heat, price;
    private View line_line;
    /**
     * Category and area filters. While empty, the matching query parameter is left out of the
     * request.
     */
    private String classifyId = "";
    private String areaId = "";
    /**
     * popupWindow1 belongs to the price picker and popupWindow2 to the heat picker. Each is
     * rebuilt on every open, and the item listener dismisses whatever the field holds at click
     * time.
     */
    private PopupWindow popupWindow1 = null;
    private PopupWindow popupWindow2 = null;
    private View contentView1, contentView2;
    /**
     * Selected heat and price texts. getHttpApp compares them with the literal option strings, so
     * they only affect the query when they equal one of those strings exactly.
     */
    private String txt, txtPrice;
    //PopupWindow的适配器
    private ArrayAdapter adapter1, adapter2;
    /**
     * Price range and keyword, filled from the cache in onReactListener (the keyword also on
     * pull-to-refresh). Empty values are not sent.
     */
    private String minPriceShow = "";
    private String maxPriceShow = "";
    private String searchKeyword = "";
    private RelativeLayout relativeLayout;
    private LinearLayout ll_me_is_ll;
    private List<PartnerGetAppBean> listGetApp;
    /**
     * Empty-state overlays for the goods list and the shop list. They are shown whenever the
     * matching list is empty after a response.
     */
    private RelativeLayout rl_order_no_data, rl_order_no_data_shop;
    /**
     * One progress dialog shared by both loaders. It is shown for filter changes and load-more,
     * and dismissed in every response and error path.
     */
    private RuntCustomProgressDialog runtDialog;


    /**
     * Backing list for the shop rows. myStoreAdapter holds this same instance, so pages appended
     * here appear after notifyDataSetChanged.
     */
    private List<MyStorePartner> shopData;
    private MyStorePartner myStorePartner;

    private RefreshListView mShopRefreshListView;
    /**
     * Shop page counter sent as "num". It follows the same reset, raise and step-back rules as
     * num.
     */
    private int numShop = 1;

    private RelativeLayout rl_goods_layout, rl_shop_layout;
    private MyStoreAdapter myStoreAdapter;
    /**
     * Cached flag that picks the visible list. The text "店铺" selects the shop list; any other
     * value selects goods.
     */
    private String llAddGoodsAddShop;

    @Override
    protected View getSuccessView() {
        // Builds the whole view tree and every helper object used later: the lists, adapters,
        // dialog, Gson and popup option adapters. The request methods dereference these, so they
        // must exist before any load.
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_is_partner_fragment_home, null);
        //此处是添加正确界面
        //初始化视图
        mRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_partner_RefreshListView);
        mShopRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_shop_RefreshListView);

        rl_order_no_data = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data1);
        rl_order_no_data_shop = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data_shop);

        rl_goods_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_goods_layout);
        rl_shop_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_shop_layout);

        ll_me_is_ll = (LinearLayout) relativeLayout.findViewById(R.id.ll_me_is_ll);
        //分类，地区，热度，价格
        classify = (TextView) relativeLayout.findViewById(R.id.tv_classify_tv);
        line_line = relativeLayout.findViewById(R.id.line_line);
        area = (TextView) relativeLayout.findViewById(R.id.tv_area);
        heat = (TextView) relativeLayout.findViewById(R.id.tv_heat);
        price = (TextView) relativeLayout.findViewById(R.id.tv_price);

        shopData = new ArrayList<>();

        bitmapUtils = new BitmapUtils(BaseActivity.mContext);


        //创建进度条加载对象
        runtDialog = new RuntCustomProgressDialog(getActivity());
        // The dialog is only created and labelled here. Callers show it, and the response handlers
        // dismiss it.
        runtDialog.setMessage("正在加载中···");
        //创建Json解析对象
        gson = new Gson();
        //创建一个商品所有的引用类的对象
        listRecom = new ArrayList<>();
        //创建Adapter适配器
        adapter = new MyPartnerLineAdapter(listRecom);

        // Built over shopData itself rather than a copy, which is what lets getHttpShop and the
        // whole-shop callbacks update rows by editing that list.
        myStoreAdapter = new MyStoreAdapter(shopData);

        //设置Adapter
        mRefreshListView.setAdapter(adapter);
        mRefreshListView.setOnItemClickListener(new ListItemCLickListener());
        mShopRefreshListView.setAdapter(myStoreAdapter);


        // Option texts for heat (list2) and price (list1). getHttpApp maps the first entry of each
        // to "0" and the second to "1", so renaming an entry here without changing that mapping
        // drops the sort parameter.
        String[] list2 = {"从小到大", "从大到小"};
        String[] list1 = {"从低到高", "从高到低"};
        adapter2 = new ArrayAdapter<>(BaseActivity.mContext, R.layout.item_textview, list2);
        adapter1 = new ArrayAdapter<>(BaseActivity.mContext, R.layout.item_textview, list1);


        //下拉刷新listview的实例化
        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                num = 1;
                getHttpApp(num, 1);
                // Ends the header straight away; the request is still running, and its response
                // replaces the list later.
                mRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                //每次点加载更多，num递增加1
                runtDialog.show();
                num++;
                getHttpApp(num, 0);
                // Closes the footer as soon as the request is sent, not when the page arrives.
                finishLoadMore();
            }
        });


        mShopRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                // Shop refresh sends only the token, system, page and keyword, so goods filters do
                // not apply here.
                numShop = 1;
                getHttpShop(numShop, 1);
                mShopRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多;
                //每次点加载更多，numShop递增加1
                runtDialog.show();
                numShop++;
                getHttpShop(numShop, 0);
                // Same early footer close as the goods list, done inline.
                mShopRefreshListView.onRefreshComplete(false);
            }
        });


        classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four filter controls share one fast-click guard. A click inside its window
                // only shows a toast and opens nothing.
                if (!ClickUtils.isFastPartnerClick()) {
                    classifyMethod(view);
                } else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }
            }
        });

        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastPartnerClick()) {
                    areaMethod();
                } else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }
            }
        });

        heat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastPartnerClick()) {
                    heatMethod();
                } else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }

            }
        });

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastPartnerClick()) {
                    priceMethod();
                } else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }
            }
        });


        return relativeLayout;
    }

    /**
     * Opens the category dialog anchored to the tapped view. The label is updated with any picked
     * entry, but the list reloads from page 1 only when that entry carries a non-empty id.
     */
    private void classifyMethod(View view) {
        ThreeMenuDialog dialog = new ThreeMenuDialog(getActivity(), view);
        dialog.setonItemClickListener(new ThreeMenuDialog.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuData.DataBean menuData) {
                classify.setText(menuData.getName());
                classifyId = menuData.getId();
                // A pick with an empty id still stores the empty id, which removes the category
                // filter from the next request.
                if (!TextUtils.isEmpty(classifyId)) {
                    runtDialog.show();
                    num = 1;
                    getHttpApp(num, 1);
                }
            }
        });
        dialog.show();
    }



    /**
     * Same flow as classifyMethod for a county-level region. The dialog takes no anchor view.
     */
    private void areaMethod() {
        ThreeMenuDialogArea dialog = new ThreeMenuDialogArea(getActivity());
        dialog.setonItemClickListener(new ThreeMenuDialogArea.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(LocationEntity.DataBean.CityBean.CountryBean menuData) {
                area.setText(menuData.getRegion_name());
                areaId = menuData.getRegion_id();
                if (!TextUtils.isEmpty(areaId)) {
                    runtDialog.show();
                    num = 1;
                    getHttpApp(num, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 热度
     */
    private void heatMethod() {
        contentView2 = create2Classificationview();
        int width = BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels;
        // Height fits the options exactly: 45dp per row plus 1dp per gap. With the two heat
        // options this gives 2×45dp + 1dp = 91dp, converted to pixels.
        int height = adapter2.getCount() * CommonUtil.dip2px(BaseActivity.mContext, 45) +
                CommonUtil.dip2px(BaseActivity.mContext, (adapter2.getCount() - 1));
        // Width is the full screen width, and the window is focusable. A background drawable is
        // set so a touch outside dismisses it.
        popupWindow2 = new PopupWindow(contentView2, width, height, true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable());
        // Drops down below the divider under the filter bar, not below the tapped label.
        popupWindow2.showAsDropDown(line_line, 0, 0);
    }

    private View create2Classificationview() {
        ListView listView = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        listView.setAdapter(adapter2);
        //为ListView的条目设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //将热度的旁边的默认汉字修改为被点击的条目的内容;
                txt = (String) adapterView.getItemAtPosition(i);
                heat.setText(txt);
                //点击条目后，让显示条目的容器隐藏起来;
                popupWindow2.dismiss();
                // Reloads from page 1 with a clear. The other filters stay in force, and no
                // progress dialog is shown for this path.
                if (!TextUtils.isEmpty(txt)) {
                    num = 1;
                    getHttpApp(num, 1);
                    LogUtilsxp.e2(TAG, "排序执行了");
                }

            }
        });
        return listView;
    }

    private void priceMethod() {
        contentView1 = create1Classificationview();
        int width = BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels;
        // Same sizing as heatMethod, using the price adapter's two rows.
        int height = adapter1.getCount() * CommonUtil.dip2px(BaseActivity.mContext, 45) +
                CommonUtil.dip2px(BaseActivity.mContext, (adapter1.getCount() - 1));
        popupWindow1 = new PopupWindow(contentView1, width, height, true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.showAsDropDown(line_line, 0, 0);
    }

    private View create1Classificationview() {
        ListView listView = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        listView.setAdapter(adapter1);
        //为ListView的条目设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //将价格的旁边的默认汉字修改为被点击的条目的内容;
                txtPrice = (String) adapterView.getItemAtPosition(i);
                price.setText(txtPrice);
                //点击条目后，让显示条目的容器隐藏起来;
                popupWindow1.dismiss();
                if (!TextUtils.isEmpty(txtPrice)) {
                    num = 1;
                    getHttpApp(num, 1);
                    LogUtilsxp.e2(TAG, "价格排序执行了");
                }
            }
        });
        return listView;
    }

    private void finishLoadMore() {
        //结束加载更多
        mRefreshListView.onRefreshComplete(false);
    }


    @Override
    protected List requestData() {
        // Initial load: page 1 with type 0, so nothing is cleared. The list returned is the shared
        // one; the asynchronous response fills it later.
        num = 1;
        getHttpApp(num, 0);
        return listRecom;//listRecom集合中(重新请求的数据+之前多次添加的数据)
    }


    /**
     * Builds the goods query from the current filters and requests one page. For example, with no
     * category, txt "从大到小" and txtPrice "从低到高", it sends token, app=11, sale=1, price=0 and
     * start=page. type 1 replaces the list and type 0 appends to it. The parameter num shadows the
     * field, so the callbacks use Home7Fragment.this.num for the counter.
     */
    private void getHttpApp(int num, int type) {

        // Final copy so the anonymous callback can read the load type.
        final int etype = type;
        Map<String, String> params = new HashMap<>();
        //token
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        //系统
        params.put("app", "11");
        //商品分类
        if (!TextUtils.isEmpty(classifyId)) {
            params.put("catory", "" + classifyId);
        }
        //地区
        if (!TextUtils.isEmpty(areaId)) {
            params.put("area", "" + areaId);
        }
        //排序
        if (!TextUtils.isEmpty(txt)) {
            if (txt.equals("从小到大")) {
                params.put("sale", "0");
            } else if (txt.equals("从大到小")) {
                params.put("sale", "1");
            }
        }
        //价格排序
        if (!TextUtils.isEmpty(txtPrice)) {
            if (txtPrice.equals("从低到高")) {
                params.put("price", "0");
            } else if (txtPrice.equals("从高到低")) {
                params.put("price", "1");
            }
        }
        //搜索
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("item_name", searchKeyword);
        }
        //最低价
        if (!TextUtils.isEmpty(minPriceShow)) {
            params.put("price_min", minPriceShow);
        }
        //最高价
        if (!TextUtils.isEmpty(maxPriceShow)) {
            params.put("price_max", maxPriceShow);
        }
        //页数
        params.put("start", "" + num);


        OkHttpUtils.get()//
                .params(params)
                .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/supplyItems")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runtDialog.dismiss();
                        // Only a failed load-more steps the counter back, and never below 1.
                        // Refreshes and filter loads already sent page 1.
                        if (etype == 0 && Home7Fragment.this.num > 1) {
                            Home7Fragment.this.num--;
                        }
                        ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                        // e.getMessage() is passed straight to the log call.
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The clear happens when the reply arrives, so the old rows stay visible
                        // while waiting. Because it happens before parsing, a type 1 reply that
                        // fails to parse leaves the list empty.
                        if (etype == 1) {
                            listRecom.clear();
                        }

                        LogUtilsxp.e("Home7Fragment", "getApp=>" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws if "msg" is absent, which sends control to the
                            // JSONException branch below.
                            if (obj.getString("msg").equals("暂无数据")) {
                                ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                            }
                            // Only result "1" appends data. The "data" array is mapped to beans
                            // through Gson with a TypeToken for the generic list type.
                            if ("1".equals(obj.getString("result"))) {
                                runtDialog.dismiss();
                                JSONArray arr = obj.getJSONArray("data");
                                //Gson解析list集合(单组数据)
                                List<PartnerRecomBean> listRecom1 = gson.fromJson(arr.toString(), new TypeToken<List<PartnerRecomBean>>() {
                                }.getType());
                                //将数据添加到集合中,增加到listRecom
                                listRecom.addAll(listRecom1);
                                //刷新Adapter
                                adapter.notifyDataSetChanged();
                                // The overlay depends on the whole list, not the new page. An
                                // empty last page during load-more therefore keeps earlier rows
                                // visible.
                                if (listRecom.size() == 0) {
                                    rl_order_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    rl_order_no_data.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-"1" result adds nothing. After a type 1 clear the list is
                                // empty, so the overlay appears.
                                runtDialog.dismiss();
                                adapter.notifyDataSetChanged();
                                if (listRecom.size() == 0) {
                                    rl_order_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    rl_order_no_data.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or missing keys land here and get the same failure
                            // toast as a network error.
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
     * Shop counterpart of getHttpApp. It uses different parameter names (system, num, keyword) and
     * ignores the category, area, sort and price filters.
     */
    private void getHttpShop(int num, int type) {

        final int etype = type;
        Map<String, String> params = new HashMap<>();
        //token
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        //系统
        params.put("system", "11");

        //页数
        params.put("num", "" + num);

        //搜索
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
        }
        OkHttpUtils.get()//
                .params(params)
                .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/supplyShops")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runtDialog.dismiss();
                        // Same load-more step-back as the goods loader, applied to numShop.
                        if (etype == 0 && numShop > 1) {
                            numShop--;
                        }
                        ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Dismissed before parsing; the later dismiss calls in the branches are
                        // repeats.
                        runtDialog.dismiss();
                        if (etype == 1) {
                            shopData.clear();
                        }

                        LogUtilsxp.e("Home7Fragment", "ge-----tAp-----p=>" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Missing "msg" throws and is handled by the catch below.
                            if (obj.getString("msg").equals("暂无数据")) {
                                ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                            }
                            if ("1".equals(obj.getString("result"))) {
                                runtDialog.dismiss();
                                JSONArray arr = obj.getJSONArray("data");
                                //Gson解析list集合(单组数据)
                                List<MyStorePartner> shopPage = gson.fromJson(arr.toString(), new TypeToken<List<MyStorePartner>>() {
                                }.getType());
                                //将数据添加到集合中,增加到shopData
                                shopData.addAll(shopPage);
                                //刷新Adapter
                                myStoreAdapter.notifyDataSetChanged();

                                // Empty-state check over the whole shop list after the update.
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

    //启动注册
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //注册监听
        SthController.getInstance().register(this);
    }

    //监听回调方法
    @Override
    public void onReactListener() {
        // Takes the latest price range, keyword and list choice from the cache. Every call reloads
        // page 1 of the chosen list and clears it first.
        minPriceShow = SPUtil.readCacheDate("minPriceShow", BaseActivity.mContext);
        maxPriceShow = SPUtil.readCacheDate("maxPriceShow", BaseActivity.mContext);
        searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
        llAddGoodsAddShop = SPUtil.readCacheDate("llAddGoodsAddShop", BaseActivity.mContext);

        LogUtilsxp.e2(TAG, "minPriceShow:" + minPriceShow + "maxPriceShow" + maxPriceShow + "myXPSearchView" + searchKeyword);

        // "店铺" switches to the shop panel. Any other cached value shows the goods panel.
        if (llAddGoodsAddShop.equals("店铺")) {
            rl_goods_layout.setVisibility(View.GONE);
            rl_shop_layout.setVisibility(View.VISIBLE);

            numShop = 1;
            // A literal 1 is passed, which equals numShop after the reset.
            getHttpShop(1, 1);
            LogUtilsxp.e2(TAG, "店铺执行:" + llAddGoodsAddShop);

        } else {
            rl_goods_layout.setVisibility(View.VISIBLE);
            rl_shop_layout.setVisibility(View.GONE);

            num = 1;
            getHttpApp(num, 1);
            LogUtilsxp.e2(TAG, "商品执行:" + llAddGoodsAddShop);
        }
    }

    //销毁注册
    @Override
    public void onDetach() {
        super.onDetach();
        //注销监听
        SthController.getInstance().unregister(this);

    }


    //设置条目的回调方法对象
    private class ListItemCLickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String url = listRecom.get(position).getLink();
            LogUtilsxp.e("xp", "" + url);

            Intent browserIntent = new Intent();

            // An empty or null link opens the placeholder activity instead of the detail page.
            if (url == null || url.equals("")) {
                browserIntent.setClass(BaseActivity.mContext, RuntBuildingActivity.class);
            } else {
                if (!url.toString().contains("http://") && !url.toString().contains("https://")) {
                    url = "http://" + url.toString();
                    LogUtilsxp.e("xnnnp", url.toString());
                }
                browserIntent.setClass(BaseActivity.mContext, OrderDetailActivity.class);

            }
            // The "" + url concatenation turns a null link into the text "null" in the extra.
            browserIntent.putExtra("url", "" + url);
            browserIntent.putExtra("title", listRecom.get(position).getName());
            startActivity(browserIntent);
        }
    }

    /**
     * Draws goods rows over the fragment's own list instance. Release and cancel edit items in
     * that list and redraw.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            //复用convertView
            ViewHolder holder;
            // Reuses recycled rows. ViewUtils.inject fills the holder's @ViewInject fields from
            // the inflated layout.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.layout_recom_item, null);
                ViewUtils.inject(holder, convertView);
                //设置标签
                convertView.setTag(holder);
            } else {
                //重新获取viewHolder对象
                holder = (ViewHolder) convertView.getTag();
            }
            // Each clickable view carries its current position, because listeners read the tag at
            // click time and rows are reused for other positions.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);


            String thumb = listRecom.get(position).getThumb();

            ImageLoader.getInstance().displayImage(thumb, holder.headPic, ImageLoaderOptions.round_options);


            holder.goodsName.setText(listRecom.get(position).getItem_name());
            holder.shopName.setText(listRecom.get(position).getShop_nickname());

            // Price fields are plain Objects. A null shows as 0, so a null profit rate renders as
            // "利润率\n0%".
            Object purchase_price = listRecom.get(position).getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();
            Object item_price = listRecom.get(position).getItem_price();
            Object ret = listRecom.get(position).getRet();

            holder.purchasePrice.setText("采购价" + "\n￥" + (purchase_price == null ? 0 : purchase_price));
            holder.goodsLirun.setText("利润" + "\n￥" + (lirun == null ? 0 : lirun));
            holder.goodsLirunlv.setText("利润率" + "\n" + (lirunlv == null ? 0 : lirunlv) + "%");
            holder.suggestPrice.setText("建议售价" + "\n￥" + (suggest_price == null ? 0 : suggest_price));
            holder.price.setText("价格：￥" + (item_price == null ? 0 : item_price));
            holder.heat.setText("热度：" + (ret == null ? 0 : ret));

            // supply 1 means the item is already distributed: only cancel is shown. Any other
            // value shows only release.
            if (listRecom.get(position).getSupply() == 1) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }

            // Opens the detail page with whatever link is stored. Unlike ListItemCLickListener, it
            // adds no scheme and does not check for an empty link.
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    String url = listRecom.get(position).getLink();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(BaseActivity.mContext, OrderDetailActivity.class);

                    browserIntent.putExtra("url", "" + url);
                    browserIntent.putExtra("title", listRecom.get(position).getName());
                    startActivity(browserIntent);
                }
            });

            // Opens the shop page using the item's shop_id.
            holder.enterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = Integer.parseInt(v.getTag().toString());

                    String shop_id = listRecom.get(position).getShop_id();

                    Intent intent = new Intent(BaseActivity.mContext, EnterShopActivity.class);
                    intent.putExtra("shopId", shop_id);
                    startActivity(intent);

                }
            });

            // Sends the release request for this item. The bean is captured before the call, so a
            // successful reply flips that same object to supply 1 even if the list was reloaded
            // meanwhile.
            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    String id = listRecom.get(position).getId();
                    final PartnerRecomBean item = listRecom.get(position);

                    Map<String, String> params = new HashMap<>();
                    //token
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    //商品id
                    params.put("id", id);


                    OkHttpUtils.get()//
                            .params(params)
                            .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem")
                            .build()//
                            .execute(new StringCallback() {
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

                                        // The server's "msg" is toasted in both outcomes. Only
                                        // result "1" changes local state and swaps the buttons.
                                        if (obj.getString("result").equals("1")) {
                                            ToastUtils.showToast(BaseActivity.mContext, msg);

                                            item.setSupply(1);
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

            // Cancel sends the item id and its shop id as supplyId. On success it sets supply to
            // 0, which brings back the release button.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    String id = listRecom.get(position).getId();
                    String shop_id = listRecom.get(position).getShop_id();
                    final PartnerRecomBean item = listRecom.get(position);

                    Map<String, String> params = new HashMap<>();
                    //token
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    //商品id
                    params.put("id", id);
                    //店铺id
                    params.put("supplyId", shop_id);


                    OkHttpUtils.get()//
                            .params(params)
                            .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem")
                            .build()//
                            .execute(new StringCallback() {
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
                                        if (obj.getString("result").equals("1")) {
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

        //优化相当于是一个模板
        class ViewHolder {

            @ViewInject(R.id.iv_parenter_head)
            private ImageView headPic;
            @ViewInject(R.id.tv_parenter_goods_name)
            private TextView goodsName;
            @ViewInject(R.id.tv_parenter_shop_name)
            private TextView shopName;
            @ViewInject(R.id.tv_parenter_goods_purchase_price)
            private TextView purchasePrice;
            @ViewInject(R.id.tv_parenter_goods_lirun)
            private TextView goodsLirun;
            @ViewInject(R.id.tv_parenter_goods_lirunlv)
            private TextView goodsLirunlv;
            @ViewInject(R.id.tv_parenter_goods_suggest_price)
            private TextView suggestPrice;
            @ViewInject(R.id.tv_parenter_goods_price)
            private TextView price;
            @ViewInject(R.id.tv_parenter_goods_heat)
            private TextView heat;
            @ViewInject(R.id.ll_root)
            private LinearLayout llRoot;
            @ViewInject(R.id.tv_parenter_shop)
            private TextView enterShop;
            @ViewInject(R.id.tv_parenter_goods_release)
            private Button release;
            @ViewInject(R.id.tv_parenter_goods_cancel)
            private Button cancel;

        }
    }


    /**
     * Draws supplier shops over shopData. The whole-shop buttons rewrite each store's "haved"
     * count locally after a successful call.
     */
    private class MyStoreAdapter extends BaseAdapter {

        private List<MyStorePartner> myList;

        public MyStoreAdapter(List<MyStorePartner> myList) {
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.myshop_item, null);
                ViewUtils.inject(holder, convertView);
                //设置标签
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is set again at the end of getView along with the other tags.
            holder.line_top.setTag(position);

            final MyStorePartner myStore = this.myList.get(position);

            ImageLoader.getInstance().displayImage(myStore.getImg(), holder.img, ImageLoaderOptions.round_options);
            holder.name.setText(myStore.getShop_nickname() + "");
            holder.phone.setText(myStore.getShop_phone() + "");
            // Only status "2" shows the cooperating label; every other status leaves it blank.
            if (myStore.getStatus().equals("2")) {
                holder.status.setText("合作中");
            } else {
                holder.status.setText("");
            }

            holder.total.setText(myStore.getTotal() + "");
            holder.sale.setText(myStore.getHaved() + "");
            // Remaining = total − haved, parsed from strings, so both must be numeric or parseInt
            // throws. For example, total "10" and haved "4" show 6.
            holder.leftSale.setText((Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved())) + "");
            int leftcount = Integer.parseInt(myStore.getTotal())
                    - Integer.parseInt(myStore.getHaved());
            int total = Integer.parseInt(myStore.getTotal());
            // Button state: total 0 disables "暂无商品". Remaining greater than 0 offers whole-shop
            // distribution (yellow). Remaining 0, such as 10 − 10, offers whole-shop cancel
            // (gray).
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
            // Opens the shop page with the store's own id, unlike the goods rows, which use
            // shop_id.
            holder.line_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String shop_id = myList.get(position).getId();
                    Intent intent = new Intent(BaseActivity.mContext, EnterShopActivity.class);
                    intent.putExtra("shopId", shop_id);
                    startActivity(intent);
                }
            });
            // The button's current label, set above from the counts, decides which request the
            // click sends.
            final Button bb = holder.btn;
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = Integer.parseInt(v.getTag().toString());

                    // Clicks inside the double-click window are dropped without any message.
                    if (!ClickUtils.isFastDoubleClick()) {
                        if (bb.getText().toString().equals("整店分销")) {
                            try {
                                // The store is fetched by the tagged position. If a type 1 reload
                                // has shrunk the list since the row was drawn, this throws the
                                // IndexOutOfBoundsException caught below.
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<>();
                                params.put("token", BaseActivity.token);
                                // shopData is the same instance as myList, so this reads the same
                                // store.
                                params.put("supplyId", shopData.get(position).getId());

                                AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Partner/retailAllItem", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        try {
                                            String json = new String(bytes, "utf-8");
                                            JSONObject jo = new JSONObject(json);
                                            if (jo.optString("result").equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店分销成功!");
                                                // Setting haved to total makes remaining 0, so the
                                                // next draw shows the cancel label.
                                                store.setHaved(store.getTotal());
                                                MyStoreAdapter.this.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店分销失败!");
                                            }
                                        } catch (UnsupportedEncodingException | JSONException e1) {
                                            e1.printStackTrace();
                                            ToastUtils.showToast(BaseActivity.mContext, "整店分销失败!");
                                        }
                                    }

                                    @Override
                                    public boolean isCanncel(String url) {
                                        // Returning false lets the response always be delivered.
                                        return false;
                                    }
                                });
                            } catch (IndexOutOfBoundsException e1) {
                                ToastUtils.showToast(BaseActivity.mContext, "您的操作过于频繁，请稍候再试~");
                            }
                        } else {
                            try {
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<>();
                                params.put("token", BaseActivity.token);
                                params.put("supplyId", shopData.get(position).getId());

                                AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Partner/moveToStore", params, new AUtils.Callback() {
                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        try {
                                            String json = new String(bytes, "utf-8");
                                            JSONObject jo = new JSONObject(json);
                                            if (jo.optString("result").equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店取消分销成功!");
                                                // Resetting haved to "0" makes remaining equal
                                                // total, so the row goes back to offering
                                                // distribution.
                                                store.setHaved("0");
                                                MyStoreAdapter.this.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店取消分销失败!");
                                            }
                                        } catch (UnsupportedEncodingException | JSONException e2) {
                                            e2.printStackTrace();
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
            // Tags are written after the listeners. The listeners read them only at click time, so
            // they see these positions.
            holder.line_top.setTag(position);
            holder.lin_right.setTag(position);
            holder.btn.setTag(position);
            return convertView;
        }

        class ViewHolder {

            @ViewInject(R.id.name)
            private TextView name;

            @ViewInject(R.id.status)
            private TextView status;

            @ViewInject(R.id.phone)
            private TextView phone;

            @ViewInject(R.id.all)
            private TextView total;

            @ViewInject(R.id.have)
            private TextView sale;

            @ViewInject(R.id.no)
            private TextView leftSale;

            @ViewInject(R.id.btn)
            private Button btn;

            @ViewInject(R.id.img_goods)
            private ImageView img;
            @ViewInject(R.id.lin_right)
            private RelativeLayout lin_right;
            @ViewInject(R.id.imgLayout)
            private LinearLayout imgLayout;
            @ViewInject(R.id.line_top)
            private RelativeLayout line_top;
        }
    }

}
