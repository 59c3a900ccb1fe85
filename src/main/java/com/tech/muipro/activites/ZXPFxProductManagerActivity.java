/*
 * Shows a supplier's products (the supplier comes from the "supply_id" intent extra) as a paged,
 * searchable list, and lets the user apply for or cancel distribution one item at a time or in
 * batches. getAllProductData fetches one page and parses it into Canfx objects in canfxList. The
 * adapter holds that same list, so list changes show after notifyDataSetChanged. The page counter
 * num is shared by refresh, load-more, search, the batch callbacks and the error rollback. Batch
 * mode (adapter.flage) shows checkboxes and the bottom bar, and select-all, invert, apply and
 * cancel all work on the check flags in canfxList.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Canfx;
import com.tech.muipro.entity.SimpleItemInfo;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;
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

public class ZXPFxProductManagerActivity extends BaseActivity {

    private Typeface iconfont;
    /**
     * Page sent to the server. Load-more raises it, a failed append lowers it again, and refresh,
     * search or a successful batch call reset it to 1.
     */
    private int num = 1;//第几页
    /**
     * Backing list for the adapter. The same reference is handed to AllProductAdapter, so it must
     * be mutated in place and never reassigned.
     */
    private List<Canfx> canfxList;
    /**
     * Scratch list rebuilt for each successful response and copied into canfxList only after every
     * item has parsed.
     */
    private List<Canfx> canfxList1;
    /**
     * Item count reported by the server ("count"). Load-more compares it with canfxList.size() to
     * decide whether another page exists.
     */
    private int total = 0; //总数
    private RuntCustomProgressDialog dialog;
    private AllProductAdapter adapter;
    private static final String TAG = "ZXPFxProductManagerActivity";
    private String supply_id;

    @ViewInject(R.id.rv_refreshListView)
    private RefreshListView mRefreshListView;
    @ViewInject(R.id.bottom)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.search_good_manager_layout)
    private MySearchView mySearchView;

    @ViewInject(R.id.txt_batch_management)
    private TextView mBatchManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpfx_product_manager);
        setTitleBar(TITLE_NORMAL);
        // Injection must follow setContentView so the @ViewInject fields resolve, and it must come
        // before any of those fields are used below.
        ViewUtils.inject(ZXPFxProductManagerActivity.this);
        canfxList = new ArrayList<Canfx>();
        supply_id = getIntent().getStringExtra("supply_id");

        // The dialog is shown before the first load and dismissed in both onError and onResponse.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();

        mBatchManagement.setVisibility(View.VISIBLE);
        // First load uses type 0, so it appends to the still-empty list. The response handler
        // calls adapter.notifyDataSetChanged, which relies on the adapter being assigned just
        // below.
        getAllProductData(num + "", mySearchView.etInput.getText().toString(), supply_id, 0);
        adapter = new AllProductAdapter(canfxList);
        mRefreshListView.setAdapter(adapter);

        mRefreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with type 1, so the response replaces the list
                // instead of adding to it. The header is closed right away, without waiting for
                // the response.
                num = 1;
                getAllProductData(num + "", mySearchView.etInput.getText().toString(), supply_id, 1);
                mRefreshListView.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                // Stops paging once everything the server counted is loaded. For example, with
                // total 25 and 25 items loaded it only shows a toast. With 20 loaded, num moves
                // from 2 to 3 and page 3 is requested.
                if (total == canfxList.size()) {
                    ToastUtils.showToast(mContext, "已经是最后一页了");
                } else {
                    // num is raised before the request. onError lowers it again if this page
                    // fails, so the next load-more retries the same page.
                    num++;
                    dialog.show();
                    getAllProductData(num + "", mySearchView.etInput.getText().toString(), supply_id, 0);
                }
                mRefreshListView.onRefreshComplete(false);
            }
        });


        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    // The keyboard is shown and then hidden straight away, which leaves it hidden
                    // after a search.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    // A new search starts at page 1 and replaces the list, so results for an old
                    // keyword do not mix with the new ones.
                    num = 1;
                    getAllProductData(num + "", mySearchView.etInput.getText().toString(), supply_id, 1);
                    return true;
                }
                return false;
            }
        });


        mBatchManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles batch mode. The label and bottom bar follow the new state, and
                // notifyDataSetChanged makes every row re-render its checkbox visibility.
                adapter.flage = !adapter.flage;//取反
                if (adapter.flage) {
                    mBatchManagement.setText("取消管理");
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mBatchManagement.setText("批量管理");
                    bottomLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Select-all only acts in batch mode. It checks every item loaded so far, not items on pages
     * not yet fetched.
     */
    @OnClick(R.id.select_all_layout)
    public void checkAllLayout(View view) {//全选

        if (adapter.flage) {
            for (int i = 0; i < canfxList.size(); i++) {
                canfxList.get(i).setCheck(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inverts the check flag of each loaded item, and only in batch mode.
     */
    @OnClick(R.id.fx_layout)
    public void fxLayout(View view) {//反选
        if (adapter.flage) {
            for (int i = 0; i < canfxList.size(); i++) {
                if (canfxList.get(i).isCheck()) {
                    canfxList.get(i).setCheck(false);
                } else {
                    canfxList.get(i).setCheck(true);
                }

            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Batch apply collects only items that are checked and whose retailStatus is not "1". Checked
     * items already distributing are skipped. For example, checked items with statuses "1", "0"
     * and "" give the ids of the last two.
     */
    @OnClick(R.id.apply)
    public void apply(View view) {//批量申请分销
        List<String> ids = new ArrayList<String>();
        if (adapter.flage) {
            for (int i = 0; i < canfxList.size(); i++) {
                if (canfxList.get(i).isCheck() && !canfxList.get(i).getRetailStatus().equals("1")) {
                    ids.add(canfxList.get(i).getSimpleItemInfo().getId());
                }
            }
        }
        // If nothing qualifies (or batch mode is off), only a toast is shown and no request is
        // sent.
        if (ids.size() != 0) {
            // The ids are serialized as a JSON array of strings, such as ["12","34"]. The field
            // naming policy only renames object fields, so it does not change plain strings.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            String idsJson = gson.toJson(ids);
            LogUtilsxp.e2(TAG, "idsJson申请:" + idsJson);
            mutApply(idsJson);
        } else {
            ToastUtils.showToast(mContext, "请选择申请分销的商品！");
        }
    }

    /**
     * Batch cancel is the mirror of apply. It takes only checked items whose retailStatus is
     * exactly "1".
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {//批量取消分销
        List<String> ids = new ArrayList<String>();
        if (adapter.flage) {
            for (int i = 0; i < canfxList.size(); i++) {
                if (canfxList.get(i).isCheck() && canfxList.get(i).getRetailStatus().equals("1")) {
                    ids.add(canfxList.get(i).getSimpleItemInfo().getId());
                }
            }
        }
        if (ids.size() != 0) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            String idsJson = gson.toJson(ids);
            LogUtilsxp.e2(TAG, "idsJson取消:" + idsJson);
            mutCancel(idsJson);
        } else {
            ToastUtils.showToast(mContext, "请选择取消分销的商品！");
        }
    }


    /**
     * Posts the token and the JSON id array. On result "1" it reloads page 1, replacing the list,
     * so statuses reflect the server. The rebuilt Canfx objects are unchecked again. Either way
     * the server's msg is toasted. Decoding or JSON errors are only printed.
     */
    public void mutApply(String ids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ids", ids);
        AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Retail/batch_supply_items", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] data) {
                String json = null;
                try {
                    json = new String(data, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("result").equals("1")) {
                        ToastUtils.showToast(mContext, obj.optString("msg"));
                        // Resetting num keeps later load-more calls in step with the freshly
                        // loaded first page.
                        num = 1;
                        getAllProductData("1", mySearchView.etInput.getText().toString(), supply_id, 1);
                    } else {
                        ToastUtils.showToast(mContext, obj.optString("msg"));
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


    /**
     * Same flow as mutApply, but posted to the cancel endpoint. A successful result reloads page 1
     * the same way.
     */
    public void mutCancel(String ids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ids", ids);
        AUtils.post("https://shop.example/weshop/index.php?s=/AppInterface/Retail/cancel_batch_supply_items", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] data) {
                String json = null;
                try {
                    json = new String(data, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("result").equals("1")) {
                        ToastUtils.showToast(mContext, obj.optString("msg"));
                        num = 1;
                        getAllProductData("1", mySearchView.etInput.getText().toString(), supply_id, 1);
                    } else {
                        ToastUtils.showToast(mContext, obj.optString("msg"));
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


    /**
     * Fetches one page for keyword and supply_id. type 1 clears the list before adding the page
     * (refresh, search, after batch calls), and type 0 appends it (first load, load-more). page is
     * a string so it can be compared with num in onError.
     */
    public void getAllProductData(String page, String keyword, String supply_id, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("num", page);
        params.put("keyword", keyword);
        params.put("supply_id", supply_id);
        OkHttpUtils.get()
                .params(params)
                .url("https://shop.example/weshop/index.php?s=/AppInterface/Retail/get_retail_item")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Rolls back only an append whose page still equals num. For example,
                        // load-more moved num from 2 to 3 and page "3" failed, so num returns to
                        // 2. If a refresh reset num to 1 meanwhile, "3" no longer matches and num
                        // is left alone.
                        if (type == 0 && num > 1 && page.equals(num + "")) {
                            num--;
                        }
                        dialog.dismiss();
                        ToastUtils.show(mContext, "数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        // The clear happens before the result is checked. A refresh whose result
                        // is not "1", or that fails to parse, leaves the list empty.
                        if (type == 1) {
                            canfxList.clear();
                        }
                        dialog.dismiss();
                        try {
                            LogUtilsxp.e(TAG, "--------response--------" + response);
                            JSONObject obj = new JSONObject(response);
                            // Because items are copied only after the loop, a JSON error partway
                            // through adds nothing from this page.
                            canfxList1 = new ArrayList<Canfx>();
                            if (obj.optString("result").equals("1")) {

                                JSONArray arr = obj.getJSONObject("data").getJSONArray("item_list");
                                // count arrives as a string. A non-numeric value throws, the
                                // generic catch below handles it, and that skips this page.
                                total = Integer.parseInt(obj.getJSONObject("data").getString("count"));
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject obj1 = arr.getJSONObject(j);
                                    Canfx canfx = new Canfx();
                                    canfx.setPurchasePrice(obj1.optString("purchasePrice"));//采购价
                                    canfx.setSuggestPrice(obj1.optString("suggestPrice"));//建议零售价
                                    canfx.setPrice_max(obj1.optString("price_max"));//价格区间
                                    canfx.setPrice_min(obj1.optString("price_min"));
                                    canfx.setRetailStatus(obj1.optString("retailStatus"));
                                    // simpleItemInfo is required, because getJSONObject throws
                                    // when it is absent. Missing price or status fields instead
                                    // become "" through optString.
                                    JSONObject obj2 = obj1.getJSONObject("simpleItemInfo");
                                    SimpleItemInfo sii = new SimpleItemInfo();
                                    sii.setId(obj2.optString("id"));
                                    sii.setShopId(obj2.optString("shopId"));
                                    sii.setItemName(obj2.optString("itemName"));
                                    sii.setItemPortrait(obj2.optString("itemPortrait"));
                                    sii.setItemPrice(obj2.optString("itemPrice"));
                                    sii.setItemUrl(obj2.optString("itemUrl"));
                                    sii.setItemStore(obj2.optString("itemStore"));
                                    canfx.setSimpleItemInfo(sii);
                                    canfxList1.add(canfx);
                                }
                                canfxList.addAll(canfxList1);
                                LogUtilsxp.e2(TAG, "canfxList.toString()--------:" + canfxList.toString());
                            }
                            // Notified whatever the result, so a cleared list is redrawn even when
                            // no items came back.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Adapter over the activity's own canfxList reference. Its flage field is read and toggled
     * directly by the activity.
     */
    private class AllProductAdapter extends BaseAdapter {
        private List<Canfx> canfxList;

        public AllProductAdapter(List<Canfx> canfxList) {
            this.canfxList = canfxList;
        }

        /**
         * True while batch management is on. It controls checkbox visibility and whether the bulk
         * actions do anything.
         */
        private boolean flage = false;//是否批量管理

        @Override
        public int getCount() {
            return canfxList.size();
        }

        @Override
        public Object getItem(int position) {
            return canfxList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since items carry no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            // Standard view recycling: a holder is injected once per inflated row and stored in
            // the view tag, so reused rows skip inflation and lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.xp_myfx_item, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            final Canfx canfx = canfxList.get(position);
            if (canfx != null) {
                viewHolder.name.setText(canfx.getSimpleItemInfo().getItemName());
                viewHolder.price.setText("价格: " + canfx.getSimpleItemInfo().getItemPrice());
                viewHolder.caigou.setText("￥" + canfx.getPurchasePrice());
                viewHolder.suggest.setText("￥" + canfx.getSuggestPrice());
                viewHolder.qujian.setText("￥" + canfx.getPrice_min() + "~" + canfx.getPrice_max());
                viewHolder.repertory.setText("库存: " + canfx.getSimpleItemInfo().getItemStore());
                ImageLoader.getInstance().displayImage(canfx.getSimpleItemInfo().getItemPortrait(), viewHolder.img_goods, ImageLoaderOptions.round_options);
            }


            // Checkbox visibility follows batch mode on every bind, because a recycled row may
            // come from the other mode.
            if (flage) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }


            // The check state is always restored from the model, because a recycled checkbox still
            // shows the previous row's state.
            viewHolder.checkBox.setChecked(canfx.isCheck());


            // Status "1" means the item is already distributed, so the button offers cancel. Any
            // other value, including "", offers apply.
            if (canfx.getRetailStatus().equals("1")) {
                viewHolder.btn.setText("取消分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_gray);
            } else {
                viewHolder.btn.setText("申请分销");
                viewHolder.btn.setBackgroundResource(R.drawable.btn_shape_yellow);
            }
            final Button btn1 = viewHolder.btn;


            // A new listener is set on every bind. It reads the position from the view tag at
            // click time, and the action it takes depends on the button's current label.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at click time and reused in the async callback to update
                    // that item's model.
                    final int position = Integer.parseInt(v.getTag().toString());
                    String id = canfxList.get(position).getSimpleItemInfo().getId();
                    String shopId = canfxList.get(position).getSimpleItemInfo().getShopId();

                    //申请分销
                    if (btn1.getText().equals("申请分销")) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", token);
                        params.put("itemId", id);
                        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=retail&a=retailItem", params, new AUtils.Callback() {
                            @Override
                            public void response(String url, byte[] data) {
                                String json = null;
                                try {
                                    json = new String(data, "utf-8");
                                    JSONObject obj = new JSONObject(json);
                                    String msg = obj.optString("msg");
                                    if (obj.optString("result").equals("1")) {
                                        // On success both the button and the model are updated, so
                                        // a later rebind of this row shows the same state.
                                        btn1.setText("取消分销");
                                        btn1.setBackgroundResource(R.drawable.btn_shape_gray);
                                        canfxList.get(position).setRetailStatus("1");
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
                            public boolean isCanncel(String url) {
                                return false;
                            }
                        });
                    } else if (btn1.getText().equals("取消分销")) {//取消分销
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", token);
                        // The cancel call sends item_id and shop_id, while apply sends itemId
                        // only.
                        params.put("item_id", id);
                        params.put("shop_id", shopId);
                        AUtils.post("https://shop.example/weshop/index.php?s=AppInterface/Retail/cancelRetail", params, new AUtils.Callback() {
                            @Override
                            public void response(String url, byte[] data) {
                                String json = null;
                                try {
                                    json = new String(data, "utf-8");
                                    JSONObject obj = new JSONObject(json);
                                    String msg = obj.optString("msg");
                                    if (obj.optString("result").equals("1")) {
                                        // Reverts the button to apply and sets the status to "0",
                                        // which the bind logic treats as not distributed.
                                        btn1.setText("申请分销");
                                        btn1.setBackgroundResource(R.drawable.btn_shape_yellow);
                                        canfxList.get(position).setRetailStatus("0");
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
                            public boolean isCanncel(String url) {
                                return false;
                            }
                        });
                    }
                }
            });

            // 监听checkBox并根据原来的状态来设置新的状态
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the model flag is toggled. The CheckBox flips its own visual state on
                    // click, so no notify is needed.
                    if (canfx.isCheck()) {
                        canfx.setCheck(false);
                    } else {
                        canfx.setCheck(true);
                    }
                }
            });


            // Opening a row starts OrderDetailActivity with the item's page url and the
            // product-detail title.
            viewHolder.ll_root_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String url = canfxList.get(position).getSimpleItemInfo().getItemUrl();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(mContext, OrderDetailActivity.class);
                    browserIntent.putExtra("url", url);
                    browserIntent.putExtra("title", getResources().getString(R.string.title_product_detail));
                    startActivity(browserIntent);
                }
            });
            // Tags are set after the listeners are attached. The listeners read them only when
            // clicked, so they always see this bind's position.
            viewHolder.btn.setTag(position);
            viewHolder.checkBox.setTag(position);
            viewHolder.ll_root_fx.setTag(position);
            return convertView;
        }

        /**
         * Fields are filled by ViewUtils.inject(viewHolder, convertView) from the ids in
         * R.layout.xp_myfx_item.
         */
        class ViewHolder {
            @ViewInject(R.id.img_goods)
            ImageView img_goods;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.price)
            TextView price;
            @ViewInject(R.id.caigou)
            TextView caigou;
            @ViewInject(R.id.qujian)
            TextView qujian;
            @ViewInject(R.id.btn)
            Button btn;
            @ViewInject(R.id.repertory)
            TextView repertory;
            @ViewInject(R.id.checkbox_operate_data)
            CheckBox checkBox;
            @ViewInject(R.id.ll_root_fx)
            LinearLayout ll_root_fx;
            @ViewInject(R.id.suggest)
            TextView suggest;

        }
    }
}
