/*
 * Shows a paged, pull-to-refresh list of goods fetched from a partner endpoint, and lets the user
 * open an item's detail page, open its shop, or switch whether the item is retailed. onCreate
 * wires the list to an adapter that shares the activity's listRecom, then getZhanZhuanDate asks
 * for a page number and appends rows from the JSON "data" array, or replaces them on a refresh.
 * The adapter binds each PartnerRecomBean to a recycled row and stores the row position in view
 * tags, so the click handlers can look up the bean when tapped. The release and cancel handlers
 * call separate endpoints; on a result of "1" they flip the bean's supply flag and redraw, which
 * swaps which of the two buttons is visible.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.PartnerRecomBean;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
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
 * Activity hosting the goods list; its fields are filled in onCreate and then read by the network
 * callbacks and by the inner adapter.
 */
public class XPZhanzhuanPartnerActivity extends BaseActivity {
    private static final String TAG = "XPZhanzhuanPartnerActivity";
    @ViewInject(R.id.me_is_partner_zhanzhuan_RefreshListView)
    private RefreshListView mRefreshListView;

    private Gson gson;

    /**
     * Page number sent to the server, starting at 1; refresh resets it to 1 and load-more
     * increments it before requesting.
     */
    private int num = 1;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged is how the list view updates.
     */
    private List<PartnerRecomBean> listRecom;

    /**
     * Shown whenever the list holds no rows after a response has been handled.
     */
    @ViewInject(R.id.rl_order_no_data_zhanzhuan)
    private RelativeLayout no_data;
    /**
     * Shown before the first load and before each load-more; dismissed in onResponse or onError.
     */
    private RuntCustomProgressDialog runtDialog;
    private MyPartnerLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xpzhanzhuan_partner);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        // Opened before the first request so the screen shows progress until the first callback
        // dismisses it.
        runtDialog = new RuntCustomProgressDialog(mContext);
        runtDialog.setMessage("正在加载中···");
        runtDialog.show();

        gson = new Gson();
        listRecom = new ArrayList<>();

        // The adapter keeps a reference to listRecom, so later addAll and clear calls on the
        // activity's list are what the rows show.
        adapter = new MyPartnerLineAdapter(listRecom);
        mRefreshListView.setAdapter(adapter);
        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 and passing type 1 makes the response clear the old rows
                // before adding page 1.
                num = 1;
                getZhanZhuanDate(num, 1);

                // The refresh indicator is closed as soon as the request is issued; the rows
                // themselves change later, when onResponse runs.
                mRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                runtDialog.show();
                // Incremented before the call, so after the first load (num 1) the first load-more
                // requests page 2.
                num++;
                getZhanZhuanDate(num, 0);
                mRefreshListView.onRefreshComplete(false);
            }
        });

        // First load uses type 0, which appends to the still-empty list.
        getZhanZhuanDate(num, 0);

    }

    /**
     * num becomes the "num" query parameter; type is used only in onResponse to decide whether to
     * clear the list, while the "type" query parameter is sent as "0" every time.
     */
    private void getZhanZhuanDate(int num, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("num", num + "");
        params.put("type", "0");
        OkHttpUtils
                .get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/typicalGoods")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                        runtDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // type 1 means a pull-to-refresh, which replaces the list
                        if (type == 1) {
                            // Clearing happens before parsing, so a refresh whose reply has a
                            // result other than "1" or bad JSON leaves the list empty and the
                            // no-data view shown.
                            listRecom.clear();
                        }
                        runtDialog.dismiss();
                        LogUtilsxp.e(TAG, "getApp=>" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String msg = obj.getString("msg");
                            String result = obj.getString("result");
                            // Any result other than the string "1" takes the else branch, which
                            // only redraws; a missing "msg" or "result" key throws JSONException
                            // and lands in the catch.
                            if ("1".equals(result)) {
                                JSONArray arr = obj.getJSONArray("data");
                                List<PartnerRecomBean> listRecom1 = gson.fromJson(
                                        arr.toString(),
                                        new TypeToken<List<PartnerRecomBean>>() {
                                        }.getType());
                                // An empty page shows the end-of-data toast; nothing is added and
                                // the list keeps its rows.
                                if (listRecom1.size() == 0) {
                                    ToastUtils.showToast(mContext, "数据加载完了...");
                                }
                                listRecom.addAll(listRecom1);
                                adapter.notifyDataSetChanged();

                                // Visibility depends on the total list size, not the size of this
                                // page, so an empty later page keeps the existing rows visible.
                                if (listRecom.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                                if (listRecom.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            // A parse failure is treated like a non-"1" result: redraw and check
                            // for an empty list.
                            adapter.notifyDataSetChanged();
                            if (listRecom.size() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                            } else {
                                no_data.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Adapter over the shared bean list; it builds rows from a fixed layout and starts the retail
     * and cancel requests from the row buttons.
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
            // The position is used as the id; no stable ids come from the beans.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated and injected once, then reused through the ViewHolder stored in
            // the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_recom_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set visible on every bind, so recycled rows never keep a hidden state for this
            // block.
            holder.add_zhanzhuan_layout.setVisibility(View.VISIBLE);
            // The position is stored in each clickable view's tag, and the handlers read it back
            // with Integer.parseInt when tapped, to find which bean the row shows at that moment.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);
            String urlpath = listRecom.get(position).getThumb();// 商品路径
            String goods_name = listRecom.get(position).getItem_name();
            String shop_name = listRecom.get(position).getShop_nickname();
            // These values are Objects and are joined into text with string concatenation; null
            // prints as 0, so a null lirunlv shows "0%" and a value of 12.5 shows "12.5%".
            Object purchase_price = listRecom.get(position)
                    .getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();
            Object goods_price = listRecom.get(position).getItem_price();
            Object heat = listRecom.get(position).getRet();

            String zhanzhuan_price = listRecom.get(position).getPoun();
            ImageLoader.getInstance().displayImage(urlpath, holder.headPic,
                    ImageLoaderOptions.round_options);
            holder.goodsName.setText(goods_name);
            holder.shopName.setText(shop_name);
            holder.purchasePrice.setText("采购价\n￥" + (purchase_price == null ? 0

                    : purchase_price));
            holder.goodsLirun.setText("利润\n￥" + (lirun == null ? 0

                    : lirun));
            holder.goodsLirunlv.setText("利润率\n" + (lirunlv == null ? 0

                    : lirunlv) + "%");
            holder.suggestPrice.setText("建议售价\n￥" + (suggest_price == null ? 0

                    : suggest_price));
            holder.price.setText("价格：￥" + (goods_price == null ? 0

                    : goods_price));
            holder.heat.setText("热度：" + (heat == null ? 0

                    : heat));
            // TextUtils.isEmpty treats null and "" alike, so either case blanks the text instead
            // of showing a bare prefix.
            if (!TextUtils.isEmpty(zhanzhuan_price)) {
                holder.add_zhanzhuan_text.setText("展赚: ¥" + zhanzhuan_price);
            } else {
                holder.add_zhanzhuan_text.setText("");
            }
            // Only a supply of exactly 1 counts as retailed: cancel is shown and release hidden;
            // any other value shows release. Exactly one of the two buttons is visible after each
            // bind.
            if (listRecom.get(position).getSupply() == 1) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }

            // Opens OrderDetailActivity with the bean's link and name; "" + url turns a null link
            // into the text "null".
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position1 = Integer.parseInt(v.getTag().toString());
                    String url = listRecom.get(position1).getLink();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(mContext, OrderDetailActivity.class);
                    browserIntent.putExtra("url", "" + url);

                    browserIntent.putExtra("title", listRecom.get(position1).getName());
                    startActivity(browserIntent);
                }
            });
            // Opens EnterShopActivity, passing the bean's shop id under "shopId".
            holder.enterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String enter_shop_id = listRecom.get(position).getShop_id();
                    Intent intent = new Intent(mContext, EnterShopActivity.class);
                    intent.putExtra("shopId", enter_shop_id);
                    startActivity(intent);

                }
            });

            // Sends the token and the item id to the retail endpoint; on success the bean's supply
            // becomes 1 and the redraw swaps release for cancel.
            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String id = listRecom.get(position).getId();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("id", id);
                    OkHttpUtils.get().params(params)
                            .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem").build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.show(mContext, "数据请求失败");
                                    LogUtils.loge("合伙人", e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Any parsing failure is only printed; no toast and no change
                                    // to the row.
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String msg = obj.getString("msg");
                                        String result = obj.getString("result");
                                        if (result.equals("1")) {
                                            ToastUtils.showToast(mContext, msg);
                                            // Uses the position read from the tag at click time,
                                            // so the bean at that index in the list is the one
                                            // updated.
                                            listRecom.get(position).setSupply(1);
                                            notifyDataSetChanged();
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

            // Sends the token, the item id and the shop id as supplyId to the cancel endpoint; on
            // success supply becomes 0 and the redraw shows release again.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String id = listRecom.get(position).getId();
                    String shop_id = listRecom.get(position).getShop_id();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("id", id);
                    params.put("supplyId", shop_id);
                    OkHttpUtils.get().params(params)
                            .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem").build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.show(mContext, "数据请求失败");
                                    LogUtils.loge("合伙人", e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Any parsing failure is only printed; no toast and no change
                                    // to the row.
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String msg = obj.getString("msg");
                                        String result = obj.getString("result");
                                        if (result.equals("1")) {
                                            ToastUtils.showToast(mContext, msg);
                                            listRecom.get(position).setSupply(0);
                                            notifyDataSetChanged();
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
         * Field views are bound by ViewUtils.inject(holder, convertView) against
         * layout_recom_item; release and cancel are Buttons whose visibility follows the bean's
         * supply flag.
         */
        class ViewHolder {
            @ViewInject(R.id.ll_root)
            LinearLayout llRoot;
            @ViewInject(R.id.iv_parenter_head)
            ImageView headPic;
            @ViewInject(R.id.tv_parenter_goods_name)
            TextView goodsName;
            @ViewInject(R.id.tv_parenter_goods_price)
            TextView price;

            @ViewInject(R.id.tv_parenter_goods_purchase_price)
            TextView purchasePrice;
            @ViewInject(R.id.tv_parenter_goods_lirun)
            TextView goodsLirun;
            @ViewInject(R.id.tv_parenter_goods_lirunlv)
            TextView goodsLirunlv;
            @ViewInject(R.id.tv_parenter_goods_suggest_price)
            TextView suggestPrice;
            @ViewInject(R.id.tv_parenter_goods_heat)
            TextView heat;

            @ViewInject(R.id.tv_parenter_shop_name)
            TextView shopName;
            @ViewInject(R.id.tv_parenter_shop)
            TextView enterShop;
            @ViewInject(R.id.add_zhanzhuan_text)
            TextView add_zhanzhuan_text;
            @ViewInject(R.id.add_zhanzhuan_layout)
            LinearLayout add_zhanzhuan_layout;
            @ViewInject(R.id.tv_parenter_goods_release)
            Button release;
            @ViewInject(R.id.tv_parenter_goods_cancel)
            Button cancel;

        }

    }
}
