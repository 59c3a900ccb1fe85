/*
 * Shows one supplier's shop: a header with the shop's picture, name, certification type and retail
 * count, and below it a paged product list that supports pull-to-refresh, load-more, keyword
 * search and three dropdown filters (category, heat, price). The filter choices live in the fields
 * txtClassify, txt and txtPrice, and getBottomDate reads them on every request, so each later
 * fetch keeps the current filters. The header response fills list3, which backs the category
 * dropdown. It also wires the shop-wide list/delist buttons, which set the supply flag on every
 * loaded item. The inner adapter draws each product from the same listEnterBottom list and sends
 * per-item list/delist requests. Because the category dropdown is fed only by the header response,
 * it stays empty until getEnterShopTop has succeeded.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.EnterShopTopEntity;
import com.tech.muipro.entity.PartnerRecomBean;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, used throughout for inflation, dialogs, toasts and requests, is not declared here and
 * comes from BaseActivity.
 */
public class EnterShopActivity extends BaseActivity {
    private static final String TAG = "EnterShopActivity";

    @ViewInject(R.id.headPic)
    private ImageView headPic;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_zi_zhi)
    private TextView tv_zi_zhi;
    @ViewInject(R.id.tv_dis_num)
    private TextView tv_dis_num;

    @ViewInject(R.id.tv_classify_tv1)
    private TextView classify;
    @ViewInject(R.id.iv_enter_shop_top_pic)
    private ImageView ivEnterShopTopPic;
    @ViewInject(R.id.partner_enter_shop_refreshListView)
    private RefreshListView mRefreshListView;
    @ViewInject(R.id.search_commodity_layout_enter_shop)
    private MySearchView searchView;
    @ViewInject(R.id.tv_parenter_goods_release)
    Button shopRelease;
    @ViewInject(R.id.tv_parenter_goods_cancel)
    Button shopCancel;

    /**
     * Each of these is replaced by a freshly built ListView whenever its dropdown is opened.
     */
    private View contentView1;//下拉栏View
    private View contentView2;//下拉栏View
    private View contentView3;//下拉栏View
    /**
     * A new PopupWindow is created on every tap, and the item listeners dismiss whichever instance
     * these fields hold at that moment.
     */
    private PopupWindow popupWindow1 = null;
    private PopupWindow popupWindow2 = null;
    private PopupWindow popupWindow3 = null;
    @ViewInject(R.id.rl_bg_layout)
    private RelativeLayout rl_bg_layout;
    /**
     * The adapter is constructed over this same list object, so clearing or appending here shows
     * in the ListView after notifyDataSetChanged.
     */
    private List<PartnerRecomBean> listEnterBottom;
    private MyPartnerEnterBottomAdapter adapter;
    private RuntCustomProgressDialog runtDialog;
    private Gson gson;
    /**
     * Page counter sent as the "start" parameter. It resets to 1 on refresh, search and filter
     * picks, and grows by one on each load-more.
     */
    private int num = 1;

    @ViewInject(R.id.rl_order_no_data2)
    private RelativeLayout rl_order_no_data2;

    /**
     * Set from the header response and not read again outside that callback.
     */
    private EnterShopTopEntity.DataBean data;
    private String shopId;

    /**
     * Category beans from the header response, whose names are copied into list3.
     */
    private List<EnterShopTopEntity.DataBean.CatorysBean> catorys;

    /**
     * adapter1 holds the price labels, adapter2 the heat labels, and adapter3 wraps list3, which
     * starts empty.
     */
    private ArrayAdapter adapter2;
    private ArrayAdapter adapter1;
    private ArrayAdapter adapter3;
    @ViewInject(R.id.tv_heat1)
    private TextView heat;
    @ViewInject(R.id.tv_price1)
    private TextView price;
    /**
     * Last chosen heat label. It stays null until picked and is never cleared, so the choice
     * sticks for all later requests.
     */
    private String txt;
    /**
     * Last chosen price label, with the same lifetime as txt.
     */
    private String txtPrice;
    /**
     * Last chosen category name, sent as "catory" once set.
     */
    private String txtClassify;
    private List<String> list3;
    @ViewInject(R.id.left_btn)
    private LinearLayout left_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter__shop_);
        // Fills the @ViewInject fields from the inflated layout, so it must follow setContentView
        // and come before any view is used.
        ViewUtils.inject(this);
        listEnterBottom = new ArrayList<>();
        gson = new Gson();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");

        adapter = new MyPartnerEnterBottomAdapter(listEnterBottom);
        runtDialog = new RuntCustomProgressDialog(mContext);
        runtDialog.setMessage("正在加载中···");
        // The progress dialog covers both startup requests but is dismissed only by
        // getBottomDate's callbacks.
        runtDialog.show();

        // This request is asynchronous, so list3 and the release/cancel click handlers are not
        // ready until its response arrives.
        getEnterShopTop();//获取上部分数据

        mRefreshListView.setAdapter(adapter);
        // These exact strings are compared in getBottomDate to choose the "red" and "price"
        // values, so renaming a label silently drops that sort parameter.
        String[] list2 = {"从小到大", "从大到小"};
        String[] list1 = {"从低到高", "从高到低"};
        /**
         * 排序
         */
        list3 = new ArrayList<>();
        adapter2 = new ArrayAdapter<String>(mContext, R.layout.item_textview, list2);
        adapter1 = new ArrayAdapter<String>(mContext, R.layout.item_textview, list1);
        adapter3 = new ArrayAdapter<String>(mContext, R.layout.item_textview, list3);

        // Type 1 makes the response replace the list. The keyword is whatever is in the search
        // box, which may be empty.
        getBottomDate(num, 1, searchView.etInput.getText().toString());// 获取底部数据
        //刷新
        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                //数据加载
                num = 1;
                getBottomDate(num, 1, searchView.etInput.getText().toString());
                // Called right after the asynchronous request starts, so the refresh indicator
                // ends before the data arrives.
                mRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                runtDialog.show();
                // For example, after the first page (num 1) a load-more sends start=2, and type 0
                // makes the response append to the existing rows.
                num = num + 1;
                getBottomDate(num, 0, searchView.etInput.getText().toString());
                mRefreshListView.onRefreshComplete(false);
            }
        });
        //点击搜索按钮事件
        searchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE); //收起键盘
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    // The keyboard is closed before the new search is sent.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    num = 1;
                    // Only this path trims the keyword; refresh, load-more and filter picks send
                    // the raw box text.
                    getBottomDate(num, 1, searchView.etInput.getText().toString().trim());
                    // This runs before the response arrives, so the visible update comes from the
                    // callback in getBottomDate.
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        /**
         * 分类搜索
         */
        classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyMethod();
            }
        });
        heat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heatMethod();
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceMethod();
            }
        });
        //返回
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //店铺资质
        tv_zi_zhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                Intent intent1 = new Intent(mContext, ZiZhiActivity.class);
                intent1.putExtra("title", "店铺资质");
                intent1.putExtra("shopId", shopId);
                startActivity(intent1);
            }
        });
    }

    /*
* 分类
* */
    private void classifyMethod() {
        // Each tap inflates a new list view and popup over the shared adapter3, so newly loaded
        // categories appear without rebuilding the adapter.
        contentView3 = create3Classificationview();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is the row count times 45dp plus (count minus 1) dp, both converted to pixels.
        // For example, two rows give 90dp + 1dp = 91dp.
        int height = (adapter3.getCount() * CommonUtil.dip2px(mContext, 45)
                + CommonUtil.dip2px(mContext, adapter3.getCount() - 1));
        // focusable=true combined with the background drawable set below lets a tap outside the
        // popup or a back press close it.
        popupWindow3 = new PopupWindow(contentView3, width, height, true);
        popupWindow3.setBackgroundDrawable(new ColorDrawable());
        // The popup drops down below rl_bg_layout at full screen width with no offset.
        popupWindow3.showAsDropDown(rl_bg_layout, 0, 0);
    }

//创建分类
    private View create3Classificationview() {

        ListView listView = (ListView) View.inflate(mContext,
                R.layout.listview, null);
        listView.setAdapter(adapter3);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The chosen name is kept in txtClassify and shown on the tab, so it is included
                // as "catory" in every later request.
                txtClassify = (String) parent.getItemAtPosition(position);
                classify.setText(txtClassify);
                popupWindow3.dismiss();
                //获取点击值，刷新数据
                if (!TextUtils.isEmpty(txtClassify)) {
                    num = 1;
                    getBottomDate(num, 1, searchView.etInput.getText().toString());
                    LogUtilsxp.e2("EnterShopActivity", "排序执行了");
                }
            }
        });

        return listView;

    }

    //热度
    private void heatMethod() {
        // Same construction as the category popup, using the two heat labels.
        contentView2 = create2Classificationview();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = (adapter2.getCount() * CommonUtil.dip2px(mContext, 45)
                + CommonUtil.dip2px(mContext, adapter2.getCount() - 1));
        popupWindow2 = new PopupWindow(contentView2, width, height, true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable());
        popupWindow2.showAsDropDown(rl_bg_layout, 0, 0);

    }
//创建热度
    private View create2Classificationview() {

        ListView listView = (ListView) View.inflate(mContext,
                R.layout.listview, null);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The stored label decides the "red" parameter: "从小到大" sends 0 and "从大到小" sends 1.
                txt = (String) parent.getItemAtPosition(position);
                heat.setText(txt);
                popupWindow2.dismiss();
                //获取点击值，刷新数据
                if (!TextUtils.isEmpty(txt)) {
                    // Resets paging so that the sorted results start again from the first page.
                    num = 1;
                    getBottomDate(num, 1, searchView.etInput.getText().toString());
                    LogUtilsxp.e2("EnterShopActivity", "排序执行了");
                }
            }
        });

        return listView;

    }

 //价格
    private void priceMethod() {
        // Same construction as the other popups, using the two price labels.
        contentView1 = create1Classificationview();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = (adapter1.getCount() * CommonUtil.dip2px(mContext, 45)
                + CommonUtil.dip2px(mContext, adapter1.getCount() - 1));
        popupWindow1 = new PopupWindow(contentView1, width, height, true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.showAsDropDown(rl_bg_layout, 0, 0);
    }

    //创建价格
    private View create1Classificationview() {

        ListView listView = (ListView) View.inflate(mContext,
                R.layout.listview, null);
        listView.setAdapter(adapter1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The stored label decides the "price" parameter: "从低到高" sends 0 and "从高到低" sends
                // 1.
                txtPrice = (String) parent.getItemAtPosition(position);
                price.setText(txtPrice);
                popupWindow1.dismiss();
                //获取点击值，刷新数据
                if (!TextUtils.isEmpty(txtPrice)) {
                    // As with the other filters, this starts over at page 1 and replaces the list.
                    num = 1;
                    getBottomDate(num, 1, searchView.etInput.getText().toString());
                    LogUtilsxp.e2("EnterShopActivity", "价格排序执行了");

                }
            }
        });

        return listView;

    }

    /*
      获取上部分数据
       */
    private void getEnterShopTop() {
        // Header request: it sends only the user token and the shop id.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("supplyId", shopId);
        OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/getSupply").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(mContext, "数据请求失败");
                LogUtils.loge("合伙人", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtilsxp.e(TAG, "EnterShopTop_________________" + response);
                // An empty body is ignored, which leaves the header, list3 and the buttons
                // untouched.
                if (!TextUtils.isEmpty(response)) {
                    EnterShopTopEntity entity = JsonUtil.parseJsonToBean(response, EnterShopTopEntity.class);
                    int result = entity.getResult();
                    data = entity.getData();
                    // The header is filled only when result is 1.
                    if (result == 1 && !"".equals(data)) {
                        ImageLoader.getInstance().displayImage(entity.getData().getBg_img(), ivEnterShopTopPic, ImageLoaderOptions.round_options);
                        ImageLoader.getInstance().displayImage(entity.getData().getPortrait_img(), headPic, ImageLoaderOptions.round_options);
                        String supply_type = data.getSupply_type();
                        String shop_nickanme = data.getShop_nickanme();
                        int alreadRetail = data.getAlreadRetail();
                        // Any supply_type other than "0" is shown as an enterprise shop.
                        if (supply_type.equals("0")) {
                            tv_zi_zhi.setText("个人店铺:已认证");
                        } else {
                            tv_zi_zhi.setText("企业店铺:已认证");
                        }
                        tv_shop_name.setText(shop_nickanme);

                        catorys = data.getCatorys();
                        tv_dis_num.setText(alreadRetail+"");
                        //全部上架或取消上架
                        shopRelease.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("token", GzwUtils.getToken(mContext));
                                params.put("supplyId", shopId);
                                // Shop-wide request that lists all of this shop's items.
                                OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/retailAllItem").build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.show(mContext, "数据请求失败");
                                        LogUtils.loge("合伙人", e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String msg = obj.getString("msg");
                                            String result = obj.getString("result");
                                            // On success the button pair swaps, and every already
                                            // loaded item gets supply 1 so each row redraws with
                                            // its cancel button. Items loaded later take their
                                            // flag from the server.
                                            if (result.equals("1")) {
                                                shopCancel.setVisibility(View.VISIBLE);
                                                shopRelease.setVisibility(View.GONE);
                                                ToastUtils.showToast(mContext, msg);
                                                for (int i = 0; i < listEnterBottom.size(); i++) {
                                                    listEnterBottom.get(i).setSupply(1);
                                                }
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(mContext, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.show(mContext, "数据请求失败");
                                        }

                                    }

                                });

                            }
                        });
                        shopCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("token", GzwUtils.getToken(mContext));
                                params.put("supplyId", shopId);
                                // Shop-wide request that reverses the above, sending the same
                                // token and shop id.
                                OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/moveToStore").build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.show(mContext, "数据请求失败");
                                        LogUtils.loge("合伙人", e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String msg = obj.getString("msg");
                                            String result = obj.getString("result");
                                            // On success the buttons swap back and every loaded
                                            // item is reset to supply 0.
                                            if (result.equals("1")) {
                                                shopCancel.setVisibility(View.GONE);
                                                shopRelease.setVisibility(View.VISIBLE);
                                                ToastUtils.showToast(mContext, msg);
                                                for (int i = 0; i < listEnterBottom.size(); i++) {
                                                    listEnterBottom.get(i).setSupply(0);
                                                }
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.showToast(mContext, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.show(mContext, "数据请求失败");
                                        }

                                    }

                                });

                            }
                        });
                        // Category names are appended in server order, so the category dropdown
                        // lists them in that order.
                        int size = catorys.size();
                        for (int i = 0; i < size; i++) {
                            String name = catorys.get(i).getName();
                            list3.add(name);
                        }
                        //加载分类数据
                        adapter3.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /***
     * 获取底部数据
     */
    private void getBottomDate(int num, final int type, String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        // The keyword is sent even when empty.
        params.put("item_name", keyWord);
        params.put("start", num + "");
        params.put("supplyId", shopId);

        // Category filtering applies only after a category has been picked.
        if (!TextUtils.isEmpty(txtClassify)) {
            params.put("catory", "" + txtClassify);
        }
        if (!TextUtils.isEmpty(txt)) {

            // A heat label that matches neither string adds no "red" parameter.
            if (txt.equals("从小到大")) {//热度排序
                params.put("red", "0");
            } else if (txt.equals("从大到小")) {
                params.put("red", "1");
            }
        }
        if (!TextUtils.isEmpty(txtPrice)) {

            // Likewise, an unmatched price label adds no "price" parameter.
            if (txtPrice.equals("从低到高")) {//价格排序
                params.put("price", "0");
            } else if (txtPrice.equals("从高到低")) {
                params.put("price", "1");
            }
        }
        OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/supplyShopItems").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the current rows are kept unchanged, and num keeps the value
                // this call was made with.
                runtDialog.dismiss();
                ToastUtils.show(mContext, "数据请求失败");
                LogUtils.loge("合伙人", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Clearing happens only when the response arrives, so the old rows stay visible
                // while the request is in flight.
                if (type == 1) {
                    listEnterBottom.clear();
                }
                // 销毁对话框
                runtDialog.dismiss();
                LogUtilsxp.e(TAG, "EnterShopBottom_________________" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("msg");
                    // This message only triggers the end-of-data toast; processing continues with
                    // the result check below.
                    if (msg.equals("暂无数据")) {
                        ToastUtils.showToast(mContext, "数据加载完了...");
                    }
                    String result = obj.getString("result");
                    // When result is "1", the "data" array is converted by Gson into
                    // PartnerRecomBean objects and appended after any clearing above.
                    if ("1".equals(result)) {
                        JSONArray arr = obj.getJSONArray("data");
                        List<PartnerRecomBean> listRecom1 = gson.fromJson(arr.toString(), new TypeToken<List<PartnerRecomBean>>() {
                        }.getType());
                        listEnterBottom.addAll(listRecom1);
                        adapter.notifyDataSetChanged();
                        // The empty-state view tracks the merged list. With type 1 and no items it
                        // shows, and after an append it stays hidden while earlier rows remain.
                        if (listEnterBottom.size() == 0) {
                            rl_order_no_data2.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data2.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        if (listEnterBottom.size() == 0) {
                            rl_order_no_data2.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_no_data2.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.getMessage();
                    ToastUtils.show(mContext, "数据请求失败");
                    adapter.notifyDataSetChanged();
                    if (listEnterBottom.size() == 0) {
                        rl_order_no_data2.setVisibility(View.VISIBLE);
                    } else {
                        rl_order_no_data2.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Adapter for the product rows. It reads the list it was given by reference, which in this
     * screen is listEnterBottom.
     */
    public class MyPartnerEnterBottomAdapter extends BaseAdapter {
        private List<PartnerRecomBean> listRecom;

        public MyPartnerEnterBottomAdapter(List<PartnerRecomBean> listRecom) {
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
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new row is inflated and its holder injected only when there is no recycled view.
            // Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recom_item_enter_shop, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The current position is stored in tags because a recycled row is rebound to other
            // positions. Click handlers read the tag at click time instead of relying on when the
            // listener was created.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);

            String thumb = listRecom.get(position).getThumb();
            ImageLoader.getInstance().displayImage(thumb, holder.headPic, ImageLoaderOptions.round_options);
            holder.goodsName.setText(listRecom.get(position).getItem_name());
            holder.shopName.setText(listRecom.get(position).getShop_nickname());
            // These values are untyped Objects, and each one that is null is shown as 0.
            Object purchase_price = listRecom.get(position).getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();

            Object item_price = listRecom.get(position).getItem_price();
            Object ret = listRecom.get(position).getRet();

            holder.purchasePrice.setText("采购价\n￥" + (purchase_price == null ? 0 : purchase_price));
            holder.goodsLirun.setText("利润\n￥" + (lirun == null ? 0 : lirun));
            // For example, a lirunlv of 12.5 is shown as "利润率", a line break, then "12.5%".
            holder.goodsLirunlv.setText("利润率\n" + (lirunlv == null ? 0 : lirunlv) + "%");
            holder.suggestPrice.setText("建议售价\n￥" + (suggest_price == null ? 0 : suggest_price));
            holder.price.setText("价格：￥" + (item_price == null ? 0 : item_price));
            holder.heat.setText("热度：" + (ret == null ? 0 : ret));

            // supply状态
            if (listRecom.get(position).getSupply() == 1) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }

            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position back from the tag. A null link becomes the text "null"
                    // through the + "" concatenation.
                    int position = Integer.parseInt(v.getTag().toString());
                    String url = listRecom.get(position).getLink();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(mContext, OrderDetailActivity.class);
                    browserIntent.putExtra("url", url + "");
                    browserIntent.putExtra("title", listRecom.get(position).getName());
                    startActivity(browserIntent);
                }
            });


            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // The item id is the only item-specific parameter; unlike cancel, no supplyId
                    // is sent.
                    String id = listRecom.get(position).getId();

                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("id", id);
                    OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(mContext, "数据请求失败");
                            LogUtils.loge("合伙人", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    // While the request was pending, this holder may have been
                                    // recycled for another row. The buttons are swapped only if
                                    // the holder's tag still equals the clicked position.
                                    if (Integer.valueOf(position).equals(holder.release.getTag())) {
                                        holder.cancel.setVisibility(View.VISIBLE);
                                        holder.release.setVisibility(View.GONE);
                                    }
                                    ToastUtils.showToast(mContext, msg);
                                    // The model flag is updated even when the view has moved on,
                                    // so the next getView draws the correct buttons for this item.
                                    listRecom.get(position).setSupply(1);

                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
                    // The item's own shop_id, not this screen's shopId, is sent as supplyId.
                    String shop_id = listRecom.get(position).getShop_id();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("id", id);
                    params.put("supplyId", shop_id);
                    OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(mContext, "数据请求失败");
                            LogUtils.loge("合伙人", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    // Same recycled-row guard as for release, this time checked
                                    // against the cancel button's tag.
                                    if (Integer.valueOf(position).equals(holder.cancel.getTag())) {
                                        holder.cancel.setVisibility(View.GONE);
                                        holder.release.setVisibility(View.VISIBLE);
                                    }
                                    ToastUtils.showToast(mContext, msg);
                                    // Resets the model flag so that rebinding shows the release
                                    // button again.
                                    listRecom.get(position).setSupply(0);

                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });

                }
            });
            return convertView;
        }


        /**
         * Fields are bound by ViewUtils.inject(holder, convertView) when a row is first inflated.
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

}
