/*
 * Shows two paged, server-backed lists of supply goods and supply shops, with one visible at a
 * time depending on a cached choice. Filter state is kept in fields: category and area from menu
 * dialogs, sales and price sort from dropdown popups, and keyword and price range from the
 * shared-preference cache. getHttpApp and getHttpShop turn this state into query parameters on
 * every request. A request of type 1 clears the backing list when its response arrives; type 0
 * appends, and a failed type 0 request steps the page counter back. Each adapter reads the same
 * list instance the callbacks fill, so clearing or appending and then calling notifyDataSetChanged
 * is enough to redraw. Row buttons send per-item or whole-shop distribute and cancel calls and
 * flip the local model when the server answers with result "1".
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
 * Registers itself with SthController while attached. Its onReactListener callback reloads
 * whichever list the cached goods/shop choice selects.
 */
public class Home8Fragment extends BaseFragment implements OnReactListener {
    private static final String TAG ="Home8Fragment" ;
    private RefreshListView mRefreshListView;
    private List<PartnerRecomBean> listRecom;
    private MyPartnerLineAdapter adapter;
    private List<PartnerGetAppBean> listGetApp;
    private BitmapUtils bitmapUtils;
    /**
     * Page numbers for the goods list and the shop list, both starting at 1. num is sent as
     * "start" and numShop as "num"; refresh, filter changes and onReactListener reset them to 1.
     */
    private int num = 1, numShop = 1;
    private Gson gson;
    private RuntCustomProgressDialog runtDialog;
    private RelativeLayout relativeLayout, rl_order_no_data, rl_order_no_data_shop, rl_goods_layout, rl_shop_layout;
    private RefreshListView mShopRefreshListView;
    private MyStoreAdapter myStoreAdapter;
    private MyStorePartner myStorePartner;
    private List<MyStorePartner> shopData;
    private LinearLayout ll_me_is_ll;
    private TextView classify, area, heat, price;
    /**
     * Label of the chosen sales sort. getHttpApp compares it with the exact strings in list2, so
     * any other text adds no "sale" parameter.
     */
    private String txt;
    /**
     * Label of the chosen price sort, matched in the same way against list1 to decide the "price"
     * parameter.
     */
    private String txtPrice;
    /**
     * Category and area ids from the menu dialogs. An empty value means the request leaves out
     * "catory" or "area".
     */
    private String classifyId = "";
    private String areaId = "";
    private View contentView1;
    private ArrayAdapter adapter2;
    private ArrayAdapter adapter1;
    private PopupWindow popupWindow1 = null;
    private PopupWindow popupWindow2 = null;
    private View contentView2;
    /**
     * Price range and search keyword read from the cache. getHttpApp adds each one to the request
     * only when it is non-empty.
     */
    private String minPriceShow = "";
    private String maxPriceShow = "";
    private String searchKeyword = "";
    private View line_line;
    /**
     * Cached choice between shops and goods. onReactListener shows the shop list when it equals
     * "店铺" and the goods list otherwise.
     */
    private String llAddGoodsAddShop;


    /**
     * Inflates the layout and looks up both lists, the empty-state views and the four filter
     * labels. It then binds the adapters to their lists and wires the refresh, load-more and
     * filter click listeners before returning the root view.
     */
    @Override
    protected View getSuccessView() {
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_is_partner_fragment_home, null);
        mRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_partner_RefreshListView);
        mShopRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_shop_RefreshListView);
        rl_order_no_data = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data1);//没有商品或店铺的显示
        rl_order_no_data_shop = (RelativeLayout) relativeLayout.findViewById(R.id.rl_order_no_data_shop);//没有商品或店铺的显示
        rl_goods_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_goods_layout);//商品界面布局
        rl_shop_layout = (RelativeLayout) relativeLayout.findViewById(R.id.rl_shop_layout);//店铺界面布局
        ll_me_is_ll = (LinearLayout) relativeLayout.findViewById(R.id.ll_me_is_ll);//排序框框
        classify = (TextView) relativeLayout.findViewById(R.id.tv_classify_tv);
        line_line = relativeLayout.findViewById(R.id.line_line);
        area = (TextView) relativeLayout.findViewById(R.id.tv_area);
        heat = (TextView) relativeLayout.findViewById(R.id.tv_heat);
        price = (TextView) relativeLayout.findViewById(R.id.tv_price);

        // The lists are created before the adapters because each adapter keeps a reference to the
        // same instance. The clear and addAll calls in the response callbacks are therefore
        // exactly what the rows show.
        shopData = new ArrayList<>();
        bitmapUtils = new BitmapUtils(BaseActivity.mContext);
        runtDialog = new RuntCustomProgressDialog(getActivity());
        runtDialog.setMessage("正在加载中···");
        gson = new Gson();
        listRecom = new ArrayList<>();
        // Only the goods list gets a whole-row item listener. Shop rows handle their own taps
        // inside MyStoreAdapter.
        adapter = new MyPartnerLineAdapter(listRecom);
        myStoreAdapter = new MyStoreAdapter(shopData);
        mRefreshListView.setAdapter(adapter);
        mRefreshListView.setOnItemClickListener(new ListItemCLickListener());
        mShopRefreshListView.setAdapter(myStoreAdapter);

        // These labels are the exact strings getHttpApp tests when it chooses the "sale" and
        // "price" values. Editing one side without the other silently drops that sort parameter.
        final String[] list2 = {"从小到大", "从大到小"};
        final String[] list1 = {"从低到高", "从高到低"};
        adapter2 = new ArrayAdapter<String>(BaseActivity.mContext, R.layout.item_textview, list2);
        adapter1 = new ArrayAdapter<String>(BaseActivity.mContext, R.layout.item_textview, list1);


        //下拉刷新
        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Rereads the cached keyword so a search entered since the last load is applied.
                // It then asks for page 1 with type 1, which clears the list once the response
                // arrives.
                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                num = 1;
                getHttpApp(num, 1);
                // Ends the pull-to-refresh state at once rather than waiting for the asynchronous
                // response.
                mRefreshListView.onRefreshComplete(true);

            }

            @Override
            public void onLoadMore() {
                // The page counter is advanced before the request. A failed load-more steps num
                // back in onError.
                runtDialog.show();
                //加载更多
                num++;
                getHttpApp(num, 0);
                finishLoadMore();
            }
        });
        // Mirrors the goods listener for the shop list, using numShop and getHttpShop. The keyword
        // is read from the same cache key.
        mShopRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
                numShop = 1;
                getHttpShop(numShop, 1);
                mShopRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                runtDialog.show();
                numShop++;
                getHttpShop(numShop, 0);
                // Like finishLoadMore for the goods list, this closes the load-more state right
                // after the request is sent.
                mShopRefreshListView.onRefreshComplete(false);
            }
        });
        // Each filter label is throttled through ClickUtils.isFastPartnerClick. A tap that comes
        // too soon only shows a toast and opens nothing.
        classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastPartnerClick()) {
                    classifyMethod(view);
                } else {
                    ToastUtils.showToast(BaseActivity.mContext, "请不要频繁点击");
                }

            }
        });
        //地区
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
        //热度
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
        //价格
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

    //分类
    private void classifyMethod(View view) {
        // The menu dialog is anchored to the tapped label. On a pick, the label text and
        // classifyId are updated, and page 1 is reloaded with clearing only when the id is
        // non-empty.
        ThreeMenuDialog dialog = new ThreeMenuDialog(getActivity(), view);
        dialog.setonItemClickListener(new ThreeMenuDialog.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuData.DataBean menuData) {
                classify.setText(menuData.getName());
                classifyId = menuData.getId();
                //刷新数据
                if (!TextUtils.isEmpty(classifyId)) {
                    runtDialog.show();
                    num = 1;
                    getHttpApp(num, 1);
                }
            }
        });
        dialog.show();
    }

    //地区
    private void areaMethod() {
        // Works like the category menu without an anchor view. The chosen region id becomes the
        // "area" parameter of every later goods request.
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
                                      }
        );
        dialog.show();

    }

    //热度
    private void heatMethod() {
        // Builds a fresh list view for the sales-sort dropdown on every tap and shows it as a
        // full-screen-width popup.
        contentView2 = create2Classificationview();
        int width = BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels;
        // The height is one 45dp row per entry plus a 1dp gap between rows. For the two entries
        // this is dip2px(45)*2 + dip2px(1), which comes to 91dp in pixels.
        int height = (CommonUtil.dip2px(BaseActivity.mContext, 45)) * adapter2.getCount() + CommonUtil.dip2px(BaseActivity.mContext, (adapter2.getCount()-1));
        boolean focusable = true; // lets taps outside the popup also dismiss it
        //创建一个popuwindow对象.宽度、高度一定要写, 否则窗口就不出来了。
        popupWindow2 = new PopupWindow(contentView2, width, height, focusable);
        // An empty ColorDrawable gives the popup a transparent background.
        popupWindow2.setBackgroundDrawable(new ColorDrawable());
        // Drops the popup just below the line_line divider with no offset.
        popupWindow2.showAsDropDown(line_line, 0, 0);
    }

    //热度下拉菜单列表
    private View create2Classificationview() {
        //创建listview
        ListView listView = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //各个item点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击的条目中的文字
                txt = (String) parent.getItemAtPosition(position);
                heat.setText(txt);
                //关闭窗口
                popupWindow2.dismiss();
                //刷新数据
                if (!TextUtils.isEmpty(txt)) {
                    // Restarts at page 1 with type 1, so the sorted results replace the current
                    // rows instead of being appended.
                    num = 1;
                    getHttpApp(num, 1);
                    LogUtilsxp.e2(TAG, "排序执行了");
                }
            }
        });
        return listView;
    }

    //价格
    private void priceMethod() {
        // Same construction as heatMethod, using adapter1 and popupWindow1 for the price sort.
        contentView1 = create1Classificationview();
        int width = BaseActivity.mContext.getResources().getDisplayMetrics().widthPixels;
        int height = (CommonUtil.dip2px(BaseActivity.mContext, 45)) * adapter1.getCount() + CommonUtil.dip2px(BaseActivity.mContext, (adapter1.getCount()-1));
        boolean focusable = true; // lets taps outside the popup also dismiss it
        //创建一个popuwindow对象.宽度、高度一定要写, 否则窗口就不出来了。
        popupWindow1 = new PopupWindow(contentView1, width, height, focusable);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.showAsDropDown(line_line, 0, 0);
    }

    //创建价格下拉菜单列表
    private View create1Classificationview() {
        //创建listview
        ListView listView = (ListView) View.inflate(BaseActivity.mContext, R.layout.listview, null);
        listView.setAdapter(adapter1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //各个item点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击的条目中的文字
                txtPrice = (String) parent.getItemAtPosition(position);
                // The price sort stays in txtPrice and is applied together with any sales sort and
                // other filters already set.
                price.setText(txtPrice);
                //关闭窗口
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

    /**
     * Ends the load-more indicator of the goods list right after the request is sent.
     */
    private void finishLoadMore() {
        mRefreshListView.onRefreshComplete(false);
    }

    /**
     * Starts the asynchronous load of page 1 with type 0 and returns listRecom at once. The
     * returned list may still be empty; items arrive later through the adapter.
     */
    @Override
    protected List requestData() {
        num = 1;
        getHttpApp(num, 0);
        return listRecom;
    }

    /**
     * Builds the goods query from every filter field and appends or replaces listRecom according
     * to type. The parameter num shadows the field, so the callbacks use Home8Fragment.this.num to
     * reach the page counter.
     */
    private void getHttpApp(int num, final int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("app", "12");
        // Each optional filter is added only when non-empty, so an unset filter is left out of the
        // query rather than sent blank.
        if (!TextUtils.isEmpty(classifyId)) {
            params.put("catory", "" + classifyId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.put("area", "" + areaId);
        }
        // Maps the sales label to "0" for small-to-large and "1" for large-to-small. Any other
        // text sends no "sale" value.
        if (!TextUtils.isEmpty(txt)) {
            if (txt.equals("从小到大")) {
                params.put("sale", "0");
            } else if (txt.equals("从大到小")) {
                params.put("sale", "1");
            }
        }
        // Maps the price label in the same way: "0" for low-to-high and "1" for high-to-low.
        if (!TextUtils.isEmpty(txtPrice)) {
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
        // Sends the page number passed in, not the field. For example, the third load-more after a
        // refresh sends start=3.
        params.put("start", "" + num);

        OkHttpUtils
                .get()
                .params(params)
                .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/supplyItems")
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                runtDialog.dismiss();
                                // Rolls back only a failed load-more. At page 3 a failure returns
                                // the counter to 2, so the next load-more asks for page 3 again. A
                                // failed refresh leaves the counter at 1.
                                if (type == 0 && Home8Fragment.this.num > 1) {
                                    Home8Fragment.this.num--;
                                }
                                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                                LogUtils.loge("合伙人", e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Clearing happens before parsing. A type 1 response that is not
                                // result "1", or that fails to parse, therefore leaves the list
                                // empty and shows the no-data view.
                                if (type == 1) {
                                    listRecom.clear();
                                }
                                LogUtilsxp.e(TAG, "getApp=>" + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // getString throws JSONException when "msg" is absent, which
                                    // sends control to the catch block. Otherwise "暂无数据" only
                                    // raises a toast and parsing continues.
                                    if (obj.getString("msg").equals("暂无数据")) {
                                        ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                                    }
                                    // On result "1", the "data" array is converted with Gson
                                    // through a TypeToken into PartnerRecomBean objects and
                                    // appended after any rows kept by a type 0 load.
                                    if ("1".equals(obj.getString("result"))) {
                                        runtDialog.dismiss();
                                        JSONArray arr = obj.getJSONArray("data");
                                        List<PartnerRecomBean> listRecom1 = gson.fromJson(
                                                arr.toString(),
                                                new TypeToken<List<PartnerRecomBean>>() {
                                                }.getType());
                                        listRecom.addAll(listRecom1);
                                        adapter.notifyDataSetChanged();
                                        // The empty-state view reflects the merged list, so a
                                        // load-more that adds nothing keeps the existing rows
                                        // visible.
                                        if (listRecom.size() == 0) {
                                            rl_order_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_order_no_data.setVisibility(View.GONE);
                                        }
                                    } else {
                                        runtDialog.dismiss();
                                        adapter.notifyDataSetChanged();
                                        if (listRecom.size() == 0) {
                                            rl_order_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_order_no_data.setVisibility(View.GONE);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // Reached when the body is not JSON or lacks "msg", "result"
                                    // or "data". The adapter is still notified, so a list cleared
                                    // by a type 1 request redraws empty.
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
     * Shop counterpart of getHttpApp. It uses different parameter names ("system", "num",
     * "keyword") and applies only the search keyword as a filter.
     */
    private void getHttpShop(int num, final int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("system", "12");
        params.put("num", "" + num);
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
        }
        OkHttpUtils
                .get()
                .params(params)
                .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/supplyShops")
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                runtDialog.dismiss();
                                // numShop is not shadowed by the parameter, so it can be
                                // decremented directly. As with goods, only a failed load-more
                                // past page 1 is rolled back.
                                if (type == 0 && numShop > 1) {
                                    numShop--;
                                }
                                ToastUtils.show(BaseActivity.mContext, "数据请求失败");
                                LogUtils.loge("合伙人", e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The progress dialog is dismissed as soon as any response
                                // arrives, whatever its content.
                                runtDialog.dismiss();
                                if (type == 1) {
                                    shopData.clear();
                                }
                                LogUtilsxp.e(TAG, "ge-----tAp-----p=>" + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("msg").equals("暂无数据")) {
                                        ToastUtils.showToast(BaseActivity.mContext, "数据加载完了...");
                                    }

                                    if ("1".equals(obj.getString("result"))) {
                                        runtDialog.dismiss();
                                        JSONArray arr = obj.getJSONArray("data");
                                        // Each page is parsed into MyStorePartner objects and
                                        // appended to shopData, which is the list MyStoreAdapter
                                        // reads.
                                        List<MyStorePartner> shopPage = gson.fromJson(
                                                arr.toString(),
                                                new TypeToken<List<MyStorePartner>>() {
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

    /**
     * Registration here is paired with unregistration in onDetach, so the fragment is listed with
     * the controller only between attach and detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SthController.getInstance().register(this);
    }

    /**
     * Rereads the price range, keyword and goods/shop choice from the cache. It then shows one
     * layout and reloads page 1 of that list with clearing.
     */
    @Override
    public void onReactListener() {
        minPriceShow = SPUtil.readCacheDate("minPriceShow", BaseActivity.mContext);
        maxPriceShow = SPUtil.readCacheDate("maxPriceShow", BaseActivity.mContext);
        searchKeyword = SPUtil.readCacheDate("myXPSearchView", BaseActivity.mContext);
        llAddGoodsAddShop = SPUtil.readCacheDate("llAddGoodsAddShop", BaseActivity.mContext);
        LogUtilsxp.e2(TAG, "minPriceShow:" + minPriceShow + "maxPriceShow" + maxPriceShow +
                "myXPSearchView" + searchKeyword);
        //店铺还是商品,默认为商品
        if (llAddGoodsAddShop.equals("店铺")) {
            rl_goods_layout.setVisibility(View.GONE);
            rl_shop_layout.setVisibility(View.VISIBLE);
            numShop = 1;
            // Resets numShop before the request so later load-more calls continue from page 2.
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

    @Override
    public void onDetach() {
        super.onDetach();
        SthController.getInstance().unregister(this);
    }

    //各个item点击事件
    private class ListItemCLickListener implements AdapterView.OnItemClickListener {

        //各个item点击事件
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the tapped position directly as the index into listRecom.
            String url = listRecom.get(position).getLink();
            LogUtilsxp.e("xp", String.valueOf(url));
            Intent browserIntent = new Intent();
            // With no link, the row opens RuntBuildingActivity. Otherwise it opens
            // OrderDetailActivity with the link.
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
     * Reads the fragment's listRecom instance, so the fragment's clear and addAll calls followed
     * by notifyDataSetChanged are what change its rows.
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.layout_recom_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Stores the position in each clickable view's tag. The listeners parse the tag when
            // tapped, so they act on the row the view currently shows.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);

            String thumb = listRecom.get(position).getThumb();
            ImageLoader.getInstance().displayImage(thumb, holder.headPic, ImageLoaderOptions.round_options);
            holder.goodsName.setText(listRecom.get(position).getItem_name());
            holder.shopName.setText(listRecom.get(position).getShop_nickname());
            Object purchase_price = listRecom.get(position).getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();
            Object item_price = listRecom.get(position).getItem_price();
            Object ret = listRecom.get(position).getRet();
            // A null price, profit, margin, suggested price or heat value is displayed as 0
            // instead of "null".
            holder.purchasePrice.setText("采购价\n￥" + (purchase_price == null ? 0 : purchase_price));
            holder.goodsLirun.setText("利润\n￥" + (lirun == null ? 0 : lirun));
            holder.goodsLirunlv.setText("利润率\n" + (lirunlv == null ? 0 : lirunlv) + "%");
            holder.suggestPrice.setText("建议售价\n￥" + (suggest_price == null ? 0 : suggest_price));
            holder.price.setText("价格：￥" + (item_price == null ? 0 : item_price));
            holder.heat.setText("热度：" + (ret == null ? 0 : ret));

            // supply == 1 shows only the cancel button, and any other value shows only the release
            // button. The release and cancel callbacks set supply to 1 and 0, which toggles the
            // pair after a redraw.
            if (listRecom.get(position).getSupply() == 1) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }

            // Tapping the row body opens OrderDetailActivity with the raw link. It does not do the
            // empty check or add the scheme the way ListItemCLickListener does.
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
            // Opens the seller's shop screen with the shop id of this row's item.
            holder.enterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String shop_id = listRecom.get(position).getShop_id();
                    Intent intent = new Intent(BaseActivity.mContext, EnterShopActivity.class);
                    intent.putExtra("shopId", shop_id);
                    startActivity(intent);
                }
            });

            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String id = listRecom.get(position).getId();
                    // The bean is captured here so the callback updates that item even if the row
                    // view is rebound to another position before the reply comes.
                    final PartnerRecomBean item = listRecom.get(position);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    params.put("id", id);
                    OkHttpUtils
                            .get()
                            .params(params)
                            .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem")
                            .build()
                            .execute(
                                    new StringCallback() {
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
                                                // The server's msg is shown in both branches. Only
                                                // result "1" flips supply and redraws.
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
                    // Cancelling also sends the item's shop id as supplyId, which the release
                    // request does not include.
                    params.put("supplyId", shop_id);
                    OkHttpUtils
                            .get()
                            .params(params)
                            .url("https://shop.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem")
                            .build()
                            .execute(
                                    new StringCallback() {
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

        /**
         * Bound to the ids in layout_recom_item. Both buttons stay in the tree and are switched
         * with visibility, not added or removed.
         */
        class ViewHolder {

            @ViewInject(R.id.ll_root)
            LinearLayout llRoot;
            @ViewInject(R.id.iv_parenter_head)
            ImageView headPic;
            @ViewInject(R.id.tv_parenter_goods_name)
            TextView goodsName;
            @ViewInject(R.id.tv_parenter_shop_name)
            TextView shopName;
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
            @ViewInject(R.id.tv_parenter_shop)
            TextView enterShop;
            @ViewInject(R.id.tv_parenter_goods_release)
            Button release;
            @ViewInject(R.id.tv_parenter_goods_cancel)
            Button cancel;

        }

    }


    /**
     * Draws the rows of shopData and handles the whole-shop distribute and cancel actions. The
     * button label is derived from the total and haved counts.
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
        public Object getItem(int i) {
            return myList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.myshop_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.line_top.setTag(position);
            // Fills the row from the current MyStorePartner; the "" + prefix turns null fields
            // into the text "null" instead of throwing.
            MyStorePartner myStore = myList.get(position);
            ImageLoader.getInstance().displayImage(myStore.getImg(), holder.img, ImageLoaderOptions.round_options);
            holder.name.setText("" + myStore.getShop_nickname());
            holder.phone.setText("" + myStore.getShop_phone());
            // Status "2" shows "合作中", and any other status shows nothing.
            if (myStore.getStatus().equals("2")) {
                holder.status.setText("合作中");
            } else {
                holder.status.setText("");
            }
            holder.total.setText("" + myStore.getTotal());
            holder.sale.setText("" + myStore.getHaved());
            // Remaining = total − haved. For example, total "10" and haved "4" give 6, so the
            // button is the yellow, enabled "整店分销". With haved "10" it becomes the gray "整店取消",
            // and a total of "0" gives the disabled "暂无商品".
            holder.leftSale.setText("" + (Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved())));
            int leftcount = Integer.parseInt(myStore.getTotal()) - Integer.parseInt(myStore.getHaved());
            int total = Integer.parseInt(myStore.getTotal());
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

            // The click handler decides the action from the button's current text. The labels set
            // above and the string tested here must match exactly.
            final Button bb = holder.btn;
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = Integer.parseInt(v.getTag().toString());
                    // A repeat tap within ClickUtils.isFastDoubleClick's window is ignored without
                    // any message.
                    if (!ClickUtils.isFastDoubleClick()) {
                        if (bb.getText().toString().equals("整店分销")) {
                            try {
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", BaseActivity.token);
                                // supplyId is read from shopData, which is the same list as
                                // myList, so it is the id of the tapped shop.
                                params.put("supplyId", shopData.get(position).getId());
                                AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Partner/retailAllItem", params, new AUtils.Callback() {
                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }

                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        try {
                                            // The reply bytes are decoded as UTF-8. optString
                                            // returns "" when "result" is missing, which leads to
                                            // the failure toast.
                                            String s = new String(bytes, "utf-8");
                                            JSONObject obj = new JSONObject(s);
                                            String result = obj.optString("result");
                                            if (result.equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店分销成功!");
                                                // Setting haved equal to total makes the redraw
                                                // compute 0 left and show the gray "整店取消" button.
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
                                });
                            } catch (IndexOutOfBoundsException e) {
                                ToastUtils.showToast(BaseActivity.mContext, "您的操作过于频繁，请稍候再试~");
                            }

                        } else {
                            // Any label other than "整店分销" (in practice "整店取消") posts the
                            // whole-shop cancel request instead.
                            try {
                                final MyStorePartner store = myList.get(position);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", BaseActivity.token);
                                params.put("supplyId", shopData.get(position).getId());
                                AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Partner/moveToStore", params, new AUtils.Callback() {
                                    @Override
                                    public boolean isCanncel(String url) {
                                        return false;
                                    }

                                    @Override
                                    public void response(String url, byte[] bytes) {
                                        try {
                                            String s = new String(bytes, "utf-8");
                                            JSONObject obj = new JSONObject(s);
                                            String result = obj.optString("result");
                                            if (result.equals("1")) {
                                                ToastUtils.showToast(BaseActivity.mContext, "整店取消分销成功!");
                                                // Resetting haved to "0" makes the redraw
                                                // compute the full total as remaining and show the
                                                // yellow "整店分销" button again.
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
                                });
                            } catch (IndexOutOfBoundsException e) {
                                ToastUtils.showToast(BaseActivity.mContext, "您的操作过于频繁，请稍候再试~");
                            }

                        }

                    }

                }
            });
            // The tags are set after the listeners are attached, but the listeners read them only
            // when tapped, so each click sees this bind's position.
            holder.line_top.setTag(position);
            holder.lin_right.setTag(position);
            holder.btn.setTag(position);
            return convertView;
        }

        /**
         * Bound to the ids in myshop_item. The total, sold and remaining counts go into the all,
         * have and no views.
         */
        class ViewHolder {

            @ViewInject(R.id.line_top)
            RelativeLayout line_top;
            @ViewInject(R.id.imgLayout)
            LinearLayout imgLayout;
            @ViewInject(R.id.img_goods)
            ImageView img;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.status)
            TextView status;
            @ViewInject(R.id.phone)
            TextView phone;
            @ViewInject(R.id.lin_right)
            RelativeLayout lin_right;
            @ViewInject(R.id.all)
            TextView total;
            @ViewInject(R.id.have)
            TextView sale;
            @ViewInject(R.id.no)
            TextView leftSale;
            @ViewInject(R.id.btn)
            Button btn;

        }

    }

}
