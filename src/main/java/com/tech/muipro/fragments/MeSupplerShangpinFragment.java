/*
 * Shows the supplier's products in a pull-to-refresh list with a keyword search box, loaded page
 * by page from a remote endpoint. getSuccessView builds the views, binds the adapter to the shared
 * pList and fetches a group id in the background. requestData and load-more append pages through
 * setDisPort, while pull-to-refresh, search and onResume restart at page 1 through
 * setOnrefreshDisPort, which clears pList first. Both paths parse through paseDate, and the inner
 * adapter draws each row's release state and starts the release, cancel and detail actions.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.ReleaseGoodsActivity;
import com.tech.muipro.activites.ReleaseGoodsStandardActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Group;
import com.tech.muipro.entity.GroupStandard;
import com.tech.muipro.entity.MapProduct;
import com.tech.muipro.entity.Product_Manager;
import com.tech.muipro.entity.Supply;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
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

public class MeSupplerShangpinFragment extends BaseFragment {

    private RefreshListView refreshListView;
    /**
     * Backing list shared by reference with BossAdapter; every fetch changes it in place, so the
     * adapter only needs notifyDataSetChanged and never a new list.
     */
    private List<Product_Manager> pList = new ArrayList<>();
    private Handler woshiGHSmHandler;
    private BossAdapter bossAdapter;
    private RelativeLayout relativeLayout;
    private MySearchView search_commodity_layout1;
    private ProgressBar pb;
    /**
     * Item total reported by the server in the last parsed page; load-more stops asking for pages
     * once pList holds this many items.
     */
    private int total1 = 0;
    /**
     * One-based page number sent as "num"; reset to 1 by refresh, search and resume, and
     * incremented before each load-more request.
     */
    private int woshiGHSnum = 1;
    private RuntCustomProgressDialog dialog;
    /**
     * Passed to the adapter, where 1 hides released rows and 2 hides unreleased rows; it stays 0
     * in this class, so every row is shown.
     */
    private int isReleased = 0;
    /**
     * Filled asynchronously by setGroupPort when the group list call succeeds.
     */
    private String group_id;
    /**
     * Set when a row's release button opens another screen, so that onResume reloads page 1 once
     * on return.
     */
    private boolean refreshOnResume = false;

    @Override
    protected View getSuccessView() {
        // The dialog is created first because the load-more handler and onResume call show on it.
        dialog = new RuntCustomProgressDialog(getActivity());
        dialog.setMessage("正在刷新数据...");
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_goods_refer_listview, null);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        refreshListView = (RefreshListView) relativeLayout.findViewById(R.id.list_pwx);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout1);

        woshiGHSmHandler = new Handler();

        // The adapter receives the same pList instance; group_id is still null at this point and
        // setGroupPort later writes the fetched id straight into bossAdapter.group_id.
        bossAdapter = new BossAdapter(baseContext, pList, isReleased, group_id);
        refreshListView.setAdapter(bossAdapter);
        setGroupPort();

        refreshListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and the response handler clears pList
                // before appending, so pages loaded earlier are dropped.
                woshiGHSnum = 1;
                setOnrefreshDisPort(woshiGHSnum, "0");
                // The refresh header closes right away; the request completes later in its
                // callback.
                refreshListView.onRefreshComplete(true);

            }

            @Override
            public void onLoadMore() {

                // Load-more does nothing on an empty list. If pList already holds as many items as
                // the last total, a last-page toast shows instead of a request: with total 25, 25
                // loaded stops, while 20 loaded fetches the next page.
                if (pList.size() != 0) {
                    if (total1 == pList.size()) {
                        ToastUtils.showToast(baseContext, "已经是最后一页了");
                    } else {
                        woshiGHSnum++;
                        dialog.show();
                        setDisPort(woshiGHSnum, "0");
                    }
                    // The footer is closed in both branches, whether or not a page was requested.
                    woshiGHSonLoad();
                }


            }
        });
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query: the keyboard is hidden and page
                // 1 is reloaded with the current keyword. Returning true consumes the action, and
                // any other action passes through.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    woshiGHSnum = 1;
                    setOnrefreshDisPort(woshiGHSnum, "0");

                    return true;
                }
                return false;
            }
        });
        return relativeLayout;

    }

    //加载更多
    private void woshiGHSonLoad() {
        refreshListView.onRefreshComplete(false);
    }

    /**
     * Fires the first-page request and returns pList at once; the list stays empty until paseDate
     * fills it in the callback.
     */
    @Override
    protected List<Product_Manager> requestData() {
        setDisPort(woshiGHSnum, "0");
        return pList;
    }

    /**
     * Posts for page num of items of the given type, filtered by the search box text, and appends
     * the parsed items to pList. The callback hides the dialog and the progress bar before
     * parsing.
     */
    public void setDisPort(int num, String item_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(baseContext));
        params.put("num", num + "");
        params.put("item_type", item_type);
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());

        AUtils.post("https://api.shop.example/weshop/index.php?g=AppInterface&m=supply&a=test_page", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                dialog.dismiss();
                pb.setVisibility(View.INVISIBLE);
                paseDate(bytes);
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }


    /**
     * Same request as setDisPort, but the callback clears pList before parsing, so the list is
     * replaced by the requested page. It does not touch the progress bar.
     */
    public void setOnrefreshDisPort(int num, String item_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(baseContext));
        params.put("num", num + "");
        params.put("item_type", item_type);
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        AUtils.post("https://api.shop.example/weshop/index.php?g=AppInterface&m=supply&a=test_page", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                dialog.dismiss();
                // Clearing inside the response, not before the post, keeps the old rows on screen
                // until new data arrives.
                pList.clear();
                paseDate(bytes);

            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }


    //解析数据
    private void paseDate(byte[] bytes) {

        // Parses data.itemList only when result is "1", adding one Product_Manager per entry; any
        // other result leaves pList untouched. On an encoding or JSON error the stack trace is
        // printed, and items parsed before the error stay in pList. The adapter is notified in
        // every case.
        try {
            String json = new String(bytes, "utf-8");
            JSONObject obj = new JSONObject(json);
            if (obj.optString("result").equals("1")) {
                JSONObject object1 = obj.optJSONObject("data");
                JSONArray array = object1.optJSONArray("itemList");
                // total must be a numeric string, since Integer.parseInt throws
                // NumberFormatException and the catch blocks here handle only encoding and JSON
                // errors.
                total1 = Integer.parseInt(object1.optString("total"));
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Product_Manager product = new Product_Manager();
                        String itemType = array.optJSONObject(i).optString("itemType");
                        if (itemType.equals("2")) {
                            String purchasePrice = array.optJSONObject(i).optString("purchasePrice");
                            product.setPurchasePrice(purchasePrice);
                        }
                        JSONObject object2 = array.optJSONObject(i).optJSONObject("simpleItemInfo");
                        product.setItemType(itemType);
                        product.setGoods_id(object2.optString("id"));
                        product.setItemName(object2.optString("itemName"));
                        product.setItemPortrait(object2.optString("itemPortrait"));
                        product.setItemPrice(object2.optString("itemPrice"));
                        product.setItemStore(object2.optString("itemStore"));
                        product.setItemUrl(object2.optString("itemUrl"));
                        product.setItemType1(object2.optString("itemType1"));
                        product.setItem_supply(object2.optString("item_supply"));
                        product.setPurchasePrice(object2.optString("purchasePrice"));
                        product.setSuggestPrice(object2.optString("suggestPrice"));
                        product.setSale_price_min(object2.optString("sale_price_min"));
                        product.setSale_price_max(object2.optString("sale_price_max"));
                        // Supply prices are read only when item_supply is "1". If the supply
                        // object is absent, all four prices default to "0", so such a product
                        // always carries a Supply.
                        if (object2.optString("item_supply").equals("1")) {
                            Supply s = new Supply();
                            JSONObject obj3 = object2.optJSONObject("supply");
                            if (obj3 != null && !obj3.equals("null")) {
                                s.setPurchase_price(obj3.optString("purchase_price"));
                                s.setSale_price_min(obj3.optString("sale_price_min"));
                                s.setSale_price_max(obj3.optString("sale_price_max"));
                                s.setSuggest_price(obj3.optString("suggest_price"));
                                product.setSupply(s);
                            } else {
                                s.setPurchase_price("0");
                                s.setSale_price_min("0");
                                s.setSale_price_max("0");
                                s.setSuggest_price("0");
                                product.setSupply(s);
                            }

                        }

                        List<List<GroupStandard>> listGroup = new ArrayList<>();
                        List<Group> l = new ArrayList<>();
                        // "group" comes in two shapes. If its JSON text starts with "[[", each
                        // inner array is parsed with Gson into a GroupStandard list and stored as
                        // groupList. Otherwise each element is an object copied field by field
                        // into a Group. Which of the two is filled later decides which release
                        // screen opens.
                        JSONArray arr = object2.optJSONArray("group");
                        // Items with no group array get neither list, so both stay unset on the
                        // product.
                        if (arr != null) {
                            String groupEntity = arr.toString();
                            if (groupEntity.startsWith("[[")) {
                                List<GroupStandard> listGroupDeal;
                                String groupEtityDeal;
                                for (int z = 0; z < arr.length(); z++) {
                                    groupEtityDeal = arr.optJSONArray(z).toString();
                                    listGroupDeal = (List<GroupStandard>) JsonUtil.parseJsonToList(groupEtityDeal, new TypeToken<List<GroupStandard>>() {
                                    }.getType());
                                    listGroup.add(listGroupDeal);
                                }
                                product.setGroupList(listGroup);
                            } else {
                                for (int j = 0; j < arr.length(); j++) {

                                    Group g = new Group();
                                    g.setId(arr.optJSONObject(j).optString("id"));
                                    g.setName(arr.optJSONObject(j).optString("name"));
                                    g.setShop_id(arr.optJSONObject(j).optString("shop_id"));
                                    g.setListorder(arr.optJSONObject(j).optString("listorder"));
                                    g.setCreate_time(arr.optJSONObject(j).optString("create_time"));
                                    g.setCid(arr.optJSONObject(j).optString("cid"));
                                    g.setSale_price_max(arr.optJSONObject(j).optString("sale_price_max"));
                                    g.setPurchase_price(arr.optJSONObject(j).optString("purchase_price"));
                                    g.setSale_price_min(arr.optJSONObject(j).optString("sale_price_min"));
                                    g.setSuggest_price(arr.optJSONObject(j).optString("suggest_price"));

                                    l.add(g);
                                }
                                product.setGroup(l);

                            }
                        }
                        pList.add(product);
                    }
                }

            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bossAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the group list with a blocking post on a new thread, then reads the response on the
     * UI thread. On result 1 it stores group_id in both the fragment and the adapter; otherwise it
     * toasts the server message. The returned value is whatever group_id held when the thread
     * started, not the fetched id.
     */
    private String setGroupPort() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(baseContext));
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        new Thread() {
            public void run() {
                final String group_data = GzwHttpUtils.submitPostData("https://api.shop.example/weshop/index.php?g=AppInterface&m=group&a=getGroupList", params, "utf-8");
                CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                // Any response not starting with "{" is treated as a connection failure and gets
                // the network toast.
                if (group_data.startsWith("{")) {
                    List<Map<String, Object>> data = GzwParse.groupParse(group_data);
                    int result = (int) data.get(0).get("result");
                    final String msg = (String) data.get(0).get("msg");
                    if (result == 1) {
                        group_id = bossAdapter.group_id = data.get(0).get("group_id").toString();
                    } else {
                        Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(baseContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
                }
                });
            }
        }.start();


        return group_id;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a row's release button opened another screen. The flag is cleared so
        // that later resumes do not reload again.
        if (refreshOnResume) {

            dialog.show();
            woshiGHSnum = 1;
            setOnrefreshDisPort(woshiGHSnum, "0");
            refreshOnResume = false;
        }

    }

    /**
     * Draws pList rows, holding the list by reference so fragment updates appear after
     * notifyDataSetChanged. Rows are recycled through ViewHolder tags, and each clickable view's
     * tag carries the row position, so click handlers look up the current item. The fields pm, url
     * and item_supply are overwritten on every getView call and keep only the last row bound.
     */
    class BossAdapter extends BaseAdapter {
        private Context context;
        private List<Product_Manager> list;
        private Handler handler = new Handler();
        private String group_id;
        private BitmapUtils bitmapUtils;
        private Typeface iconfont;
        private int isReleased;
        private Product_Manager pm;
        private String url;
        private String item_supply;
        private String itemUrl;

        BossAdapter(Context context, List<Product_Manager> list, int isReleased, String group_id) {
            this.context = context;
            this.list = list;
            this.isReleased = isReleased;
            this.group_id = group_id;
            iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A holder is inflated and injected only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gzw_goods_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            pm = list.get(position);
            url = pm.getItemPortrait();
            // The image view is tagged with the URL and found again by that tag, so the image
            // loads into the view that currently shows this URL.
            holder.goods_img.setTag(url);
            final ImageView goods_img = (ImageView) convertView.findViewWithTag(url);
            ImageLoader.getInstance().displayImage(url,goods_img, ImageLoaderOptions.round_options);

            holder.goods_name.setText(pm.getItemName());
            holder.goods_tv1.setText("￥" + pm.getItemPrice());
            holder.goods_tv3.setText(pm.getItemStore());

            final String type = pm.getItemType1();
            item_supply = pm.getItem_supply();
            // The "fen" marker is shown for every item_supply value other than "0".
            if (item_supply.equals("0")) {
                holder.fen.setVisibility(View.GONE);
            } else {
                holder.fen.setVisibility(View.VISIBLE);
            }
            // "1" means the item is already released
            if (type.equals("1")) {
                // For released items, isReleased 1 hides the row; otherwise the row shows its
                // cancel button and a "modify price" (修改价格) action.
                if (isReleased == 1) {
                    holder.goods_item.setVisibility(View.GONE);
                } else {
                    holder.goods_item.setVisibility(View.VISIBLE);
                    holder.goods_cancel.setVisibility(View.VISIBLE);
                    String sharePrice = pm.getPurchasePrice();
                    holder.goods_tv4.setText("已发布");
                    holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
                    holder.goods_release.setText("修改价格");
                    holder.goods_release.setTextColor(Color.WHITE);
                }
            } else if (isReleased == 2) {
                holder.goods_item.setVisibility(View.GONE);
            } else {
                holder.goods_item.setVisibility(View.VISIBLE);
                holder.goods_cancel.setVisibility(View.GONE);
                holder.goods_tv4.setText("未发布");
                holder.goods_release.setText("发布");
                holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
            }

            // Tags are reset on every bind, so a recycled row's listeners read the position it
            // shows now.
            holder.goods_item.setTag(position);
            holder.goods_cancel.setTag(position);
            holder.goods_release.setTag(position);

            final TextView fb = holder.goods_release;

            holder.goods_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes onResume reload page 1 when the user comes back from the release
                    // screen.
                    refreshOnResume = true;
                    int position = Integer.parseInt(v.getTag().toString());

                    Intent intent = new Intent();
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);

                    List<Group> group = list.get(position).getGroup();
                    List<List<GroupStandard>> groupList = list.get(position).getGroupList();


                    // The target screen follows the group shape: a flat Group list opens
                    // ReleaseGoodsActivity and nested GroupStandard lists open
                    // ReleaseGoodsStandardActivity. If both are present, the standard screen wins
                    // because it is set last.
                    if (group != null && group.size() > 0) {
                        intent.setClass(context, ReleaseGoodsActivity.class);
                    }
                    if (groupList != null && groupList.size() > 0) {
                        intent.setClass(context, ReleaseGoodsStandardActivity.class);
                    }
                    intent.putExtra("position", position);
                    // The whole list goes in a serializable MapProduct together with the position,
                    // so the next screen picks the item by index.
                    MapProduct mp = new MapProduct();
                    Map<String, List<Product_Manager>> mList = new HashMap<String, List<Product_Manager>>();
                    mList.put("mList", list);
                    mp.setMap(mList);

                    Bundle b = new Bundle();
                    b.putSerializable("bundle", mp);
                    intent.putExtras(b);


                    // The button's current text sets the mode: "发布" (release) sends type "0" and
                    // any other text sends type "1".
                    if (fb.getText().equals("发布")) {
                        intent.putExtra("type", "0");
                        intent.putExtra("title", "发布");
                    } else {
                        intent.putExtra("type", "1");
                        intent.putExtra("title", "修改分销");
                    }
                    startActivity(intent);
                }
            });
            // Cancel posts the item id. On result "1" it resets this row's views to unreleased and
            // sets itemType1 to "2", so later binds also show the item as unreleased. The server
            // message is toasted either way.
            holder.goods_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = Integer.parseInt(v.getTag().toString());
                    String goods_id = list.get(index).getGoods_id();
                    Map<String, String> params222 = new HashMap<String, String>();
                    params222.put("token", GzwUtils.getToken(context));
                    params222.put("itemId", goods_id);

                    AUtils.post("https://api.shop.example/weshop/index.php?g=AppInterface&m=supply&a=cancelReleaseItem", params222, new AUtils.Callback() {
                        @Override
                        public void response(String url, byte[] bytes) {

                            try {
                                String json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                String msg = obj.getString("msg");
                                if (obj.getString("result").equals("1")) {
                                    holder.goods_cancel.setVisibility(View.GONE);
                                    holder.goods_tv4.setText("未发布");
                                    holder.goods_release.setText("发布");
                                    list.get(index).setItemType1("2");
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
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
            });

            holder.goods_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String goods_url = list.get(position).getItemUrl();
                    if (goods_url == null || goods_url.equals("")) {
                        itemUrl = "http://www.qq.com/";
                        ToastUtils.showToast(context, "获取不到链接");
                    } else {
                        if (goods_url.startsWith("http")) {
                            itemUrl = goods_url;
                        } else {
                            itemUrl = "http://" + goods_url;
                        }
                    }
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", itemUrl);
                    intent.putExtra("title", "商品详情");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.fen)
            ImageView fen;
            @ViewInject(R.id.goods_img)
            ImageView goods_img;
            @ViewInject(R.id.goods_name)
            TextView goods_name;
            @ViewInject(R.id.goods_tv4)
            TextView goods_tv4;
            @ViewInject(R.id.goods_tv1)
            TextView goods_tv1;
            @ViewInject(R.id.goods_tv3)
            TextView goods_tv3;
            @ViewInject(R.id.goods_release)
            TextView goods_release;
            @ViewInject(R.id.goods_cancel)
            Button goods_cancel;
            @ViewInject(R.id.goods_item)
            RelativeLayout goods_item;

        }
    }

}
