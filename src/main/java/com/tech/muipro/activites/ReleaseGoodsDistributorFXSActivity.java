/*
 * Shows one product picked from a list passed in by intent and lets the user edit the purchase,
 * suggested, minimum and maximum sale price of each of its groups, then checks the entries and
 * posts them as JSON. onCreate reads the product at the given position, fills the header views,
 * and seeds mapList with one MyGroup per group, filling blank suggested and maximum prices with
 * the item price. The list adapter binds one row per group. Its text watchers rebuild that row's
 * MyGroup in mapList on every change. Tapping the submit view checks every mapList entry and
 * compares it with the original purchase prices kept in listPurchase_price. Only when every entry
 * passes are they sent, to one of two endpoints chosen by the type extra.
 */
package com.tech.muipro.activites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.entity.Group;
import com.tech.muipro.entity.MapProductDisbut;
import com.tech.muipro.entity.MyGroup;
import com.tech.muipro.entity.ProductManagerDisbut;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.CLEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发布商品/修改发布信息 (传入的是MapProductDisbut)
 */
public class ReleaseGoodsDistributorFXSActivity extends BaseActivity {
    private static final String TAG = "ReleaseGoodsDistributorFXSActivity";
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.store)
    private TextView store;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.fenxiao)
    private RelativeLayout fenxiao;
    @ViewInject(R.id.pur)
    private TextView pur;
    @ViewInject(R.id.qujian)
    private TextView qujian;

    /**
     * Created in init and used to load the product image into img.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Product list taken from the intent's MapProductDisbut under the key mList; only the entry at
     * pos is shown and edited, here and in the adapter.
     */
    private List<ProductManagerDisbut> dataList;

    private MyAdapter adapter;
    //从上个页面传过来的位置信息
    private int pos;
    // 要传递到服务器的JSON
    private Map<Integer, MyGroup> mapList;
    /**
     * mp, bundle and map get placeholders in init, which onCreate then replaces with the objects
     * read from the intent.
     */
    private MapProductDisbut mp;
    private Bundle bundle;
    private Map<String, List<ProductManagerDisbut>> map;
    private String supplyId = "";
    /**
     * Number of groups of the selected product, set in onCreate and used to bound the loop that
     * seeds mapList.
     */
    private int count = 0;
    /**
     * Item price of the selected product, used as the default suggested and maximum price both in
     * mapList and in the row views.
     */
    private String itemPrice;
    /**
     * Intent extra; "0" selects the supply endpoint in releaseGoods and any other value selects
     * the update endpoint.
     */
    private String type = "";
    private String url = "";
    /**
     * Original purchase price of each group, in group order, with "0.0" for blanks; submit uses it
     * as the floor that a new purchase price may not go below.
     */
    private List<String> listPurchase_price = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods_distributor_fxs);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        // init must run before the seeding loop below puts into mapList, otherwise that map would
        // still be null.
        init();
        pos = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");

        bundle = getIntent().getExtras();
        // The extras must carry a MapProductDisbut under the key bundle; its map supplies the
        // product list.
        mp = (MapProductDisbut) bundle.get("bundle");

        map = mp.getMap();
        dataList = map.get("mList");
        itemPrice = dataList.get(pos).getItemPrice();
        name.setText(dataList.get(pos).getItemName());
        price.setText(itemPrice);
        store.setText(dataList.get(pos).getItemStore() + "");
        bitmapUtils.display(img, dataList.get(pos).getItemPortrait());
        fenxiao.setVisibility(View.VISIBLE);
        int size = dataList.get(pos).getSupply().size();
        // The header purchase price and sale range come only from the first supply entry; with no
        // supply entries those two views keep whatever text the layout gives them.
        if (size != 0) {
            String purchase_price = dataList.get(pos).getSupply().get(0).getPurchase_price();

            // A trailing .00 is dropped for display by cutting at the first dot: "12.00" becomes
            // "12", while "12.50" is shown unchanged.
            if (purchase_price.endsWith(".00")) {
                String jieguo = purchase_price.substring(0, purchase_price.indexOf("."));
                pur.setText(jieguo);
            } else {
                pur.setText(purchase_price);
            }

            String sale_price_min = dataList.get(pos).getSupply().get(0).getSale_price_min();
            String sale_price_max = dataList.get(pos).getSupply().get(0).getSale_price_max();

            // The range is shortened only when both ends end in .00, so 10.00 and 20.00 show as
            // "10 ~ 20", but 10.00 and 20.50 stay as written.
            if (sale_price_min.endsWith(".00") && sale_price_max.endsWith(".00")) {
                String min = sale_price_min.substring(0, sale_price_min.indexOf("."));
                String max = sale_price_max.substring(0, sale_price_max.indexOf("."));
                qujian.setText(min + " ~ " + max);
            } else {
                qujian.setText(sale_price_min + " ~ " + sale_price_max);
            }
        }

        count = dataList.get(pos).getGroup().size();

        // Seeds mapList so that rows the user never touches still have an entry at submit; the
        // keys are group indexes 0 to count-1, the same numbers the adapter stores as tags on each
        // row's fields.
        for (int i = 0; i < count; i++) {
            MyGroup g = new MyGroup();
            String id = dataList.get(pos).getGroup().get(i).getId();
            String purchase_price = dataList.get(pos).getGroup().get(i).getPurchase_price();
            // An empty original purchase price is stored as "0.0", so for that group the floor
            // check in submit accepts any purchase price of zero or more.
            if (TextUtils.isEmpty(purchase_price)) {
                listPurchase_price.add("0.0");
            } else {
                listPurchase_price.add(purchase_price);
            }
            String suggest_price = dataList.get(pos).getGroup().get(i).getSuggest_price();
            String sale_price_min = dataList.get(pos).getGroup().get(i).getSale_price_min();
            String sale_price_max = dataList.get(pos).getGroup().get(i).getSale_price_max();
            if (!TextUtils.isEmpty(id)) {
                g.setGroupId(id);
            }
            if (!TextUtils.isEmpty(purchase_price)) {
                g.setPurchasePrice(purchase_price);
            }
            // Blank suggested and maximum prices default to the item price, as getView shows them;
            // blank purchase and minimum prices stay unset, so submit stops on them until the user
            // types a value.
            if (!TextUtils.isEmpty(suggest_price)) {
                g.setSuggestPrice(suggest_price);
            } else {
                g.setSuggestPrice(itemPrice + "");
            }
            if (!TextUtils.isEmpty(sale_price_min)) {
                g.setSalePriceMin(sale_price_min);
            }
            if (!TextUtils.isEmpty(sale_price_max)) {
                g.setSalePriceMax(sale_price_max);
            } else {
                g.setSalePriceMax(itemPrice + "");
            }

            mapList.put(i, g);
        }

        adapter = new MyAdapter(dataList);
        lv.setAdapter(adapter);
    }

    /**
     * Creates the image loader and the empty containers that onCreate fills; mapList in particular
     * has to exist before the seeding loop runs.
     */
    public void init() {
        bitmapUtils = new BitmapUtils(this.getApplicationContext());
        mp = new MapProductDisbut();
        bundle = new Bundle();
        map = new HashMap<>();
        mapList = new HashMap<>();
    }

    /**
     * Bound to the view with id canncel. Walks mapList once and checks each group in turn; a group
     * with any empty field ends the method right there, after building a prompt dialog, and
     * nothing is sent.
     */
    @OnClick(R.id.canncel)
    public void submit(View v) {

        int nextNum = -1;
        String listFlge = "";
        Set<Integer> s = mapList.keySet();
        Iterator<Integer> it = s.iterator();
        String itemId = dataList.get(pos).getGoods_id();
        String itemPrice = dataList.get(pos).getItemPrice();
        while (it.hasNext()) {
            nextNum++;
            MyGroup group1 = new MyGroup();
            Integer key = it.next();
            MyGroup group = mapList.get(key);
            String purchasePrice1 = group.getPurchasePrice();
            String suggestPrice = group.getSuggestPrice();
            String salePriceMin = group.getSalePriceMin();
            String salePriceMax = group.getSalePriceMax();
            // All four prices must be non-empty before any parsing, because the checks below
            // compare them as numbers.
            if (TextUtils.isEmpty(purchasePrice1) || TextUtils.isEmpty(suggestPrice) || TextUtils.isEmpty(salePriceMax) || TextUtils.isEmpty(salePriceMin)) {
                PointOutDialog pod = new PointOutDialog(mContext, "提示", "您可能忘记输入某一项");
                pod.settingBtn(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                return;
            }

            // Prices are parsed as doubles; text that is not a number makes Double.parseDouble
            // throw NumberFormatException.
            double pur = Double.parseDouble(group.getPurchasePrice());
            double minp = Double.parseDouble(group.getSalePriceMin());
            double maxp = Double.parseDouble(group.getSalePriceMax());
            double sugp = Double.parseDouble(group.getSuggestPrice());
            // nextNum counts the groups visited, so the n-th group checked is compared with the
            // n-th entry of listPurchase_price.
            double mDoPurchase_price = Double.parseDouble(listPurchase_price.get(nextNum));
            boolean flag = false;
            // The rules are tested in this order, and only the first broken one is toasted for
            // each group. Example: purchase 10, min 12, max 20, suggested 15 and original 8 pass
            // every branch; purchase 13 with min 12 fails the first, and suggested 25 fails the
            // second.
            if (pur > minp) {
                //必须小于或者等于
                ToastUtils.showToast(mContext, "采购价必须小于或等于最低售价");
                flag = false;
            } else if (sugp < minp || sugp > maxp) {
                flag = false;
                ToastUtils.showToast(mContext, "建议售价必须在区间之内");
            } else if (pur > maxp) {
                flag = false;
                ToastUtils.showToast(mContext, "采购价不能大于最大售价");
            } else if (minp > maxp) {
                flag = false;
                ToastUtils.showToast(mContext, "最小售价不能大于最大售价");
            } else if (pur < mDoPurchase_price) {
                flag = false;
                ToastUtils.showToast(mContext, "采购价不能小于原供价");
            } else {
                flag = true;
            }
            // The results of all groups are joined into one string such as "truefalsetrue", so a
            // single failing group is enough to block the release below.
            listFlge += flag + "";
        }


        if (listFlge.contains("false")) {
            return;
        }
        releaseGoods(itemId + "");

    }

    /**
     * Copies every MyGroup in mapList into a list, serialises it with Gson into the group
     * parameter, and posts it together with the session token and the item id.
     */
    private void releaseGoods(String itemId) {
        List<MyGroup> list = new ArrayList<>();
        Set<Integer> keys = mapList.keySet();
        for (Integer key : keys) {
            MyGroup o = mapList.get(key);
            list.add(o);
        }
        Gson gson = new Gson();
        String obj = gson.toJson(list);
        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        params.put("itemId", itemId);
        params.put("group", obj);
        // type "0" posts to the supply endpoint; every other value posts to the update endpoint.
        if (type.equals("0")) {
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=Retail&a=retailSupplyItem";
        } else {
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=Retail&a=retailUpdateItem";
        }
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    // The reply bytes are decoded as UTF-8 and parsed as a JSON object carrying
                    // result and msg.
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    // Only a result of "1" closes the screen; the server's msg is toasted in both
                    // cases, and a reply that is not valid JSON or lacks these keys is only
                    // printed.
                    if (obj.getString("result").equals("1")) {
                        finish();
                    }
                    ToastUtils.showToast(mContext, obj.getString("msg"));
                } catch (UnsupportedEncodingException | JSONException e) {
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
     * 内部类
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Rows are the groups of the product at the outer pos; getCount, getItem and getView all
         * read through pos, so the list must hold that index.
         */
        private List<ProductManagerDisbut> dataList;

        MyAdapter(List<ProductManagerDisbut> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.get(pos).getGroup().size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(pos).getGroup().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and injected once, and its holder is kept as the tag so that
            // reused rows skip the inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ReleaseGoodsDistributorFXSActivity.this).inflate(R.layout.boss_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Watchers of a reused row are removed before its fields are refilled, so the
                // setText calls below do not fire old watchers that would write this row's values
                // under the previous row's index.
                holder.goods_price.clearTextChangedListeners();
                holder.goods_sug_price.clearTextChangedListeners();
                holder.max_price.clearTextChangedListeners();
                holder.min_price.clearTextChangedListeners();
            }

            ProductManagerDisbut productManagerDisbut = dataList.get(pos);
            String name = productManagerDisbut.getGroup().get(position).getName();
            String price = productManagerDisbut.getGroup().get(position).getPurchase_price();
            String sug = productManagerDisbut.getGroup().get(position).getSuggest_price();
            String max = productManagerDisbut.getGroup().get(position).getSale_price_max();
            String min = productManagerDisbut.getGroup().get(position).getSale_price_min();

            // Values that are empty, "0" or the text "null" count as missing; the name falls back
            // to an empty label.
            if (!TextUtils.isEmpty(name) && !name.equals("") && name != null && !name.equals("null")) {
                holder.groupName.setText(name);
            } else {
                holder.groupName.setText("");
            }
            // Purchase prices get the same .00 trimming as the header, so "8.00" shows as "8".
            if (!TextUtils.isEmpty(price) && !price.equals("") && !price.equals("0") && !price.equals("null")) {
                if (price.endsWith(".00")) {
                    String jieguo = price.substring(0, price.indexOf("."));
                    holder.goods_price.setText(jieguo);
                } else {
                    holder.goods_price.setText(price);
                }
            } else {
                holder.goods_price.setText("");
            }
            if (!TextUtils.isEmpty(sug) && !sug.equals("") && !sug.equals("0") && !sug.equals("null")) {
                if (sug.endsWith(".00")) {
                    String jieguo = sug.substring(0, sug.indexOf("."));
                    holder.goods_sug_price.setText(jieguo);
                } else {
                    holder.goods_sug_price.setText(sug);
                }
            } else {
                // A missing suggested price shows the item price, matching the default seeded in
                // onCreate; missing purchase and minimum prices show blank.
                holder.goods_sug_price.setText(itemPrice + "");
            }

            if (!TextUtils.isEmpty(max) && !max.equals("") && !max.equals("0") && !max.equals("null")) {
                if (max.endsWith(".00")) {
                    String jieguo = max.substring(0, max.indexOf("."));
                    holder.max_price.setText(jieguo);
                } else {
                    holder.max_price.setText(max);
                }
            } else {
                // A missing maximum price also falls back to the item price, again as onCreate
                // seeds it.
                holder.max_price.setText(itemPrice + "");
            }
            if (!TextUtils.isEmpty(min) && !min.equals("") && !min.equals("0") && !min.equals("null")) {
                if (min.endsWith(".00")) {
                    String jieguo = min.substring(0, min.indexOf("."));
                    holder.min_price.setText(jieguo);
                } else {
                    holder.min_price.setText(min);
                }
            } else {
                holder.min_price.setText("");
            }

            // Each field's tag holds the row position, which the watchers read to know which
            // mapList entry to replace.
            holder.goods_price.setTag(position);
            holder.goods_sug_price.setTag(position);
            holder.max_price.setTag(position);
            holder.min_price.setTag(position);

            // Watchers are added only after all the setText calls, so binding a row does not
            // itself change mapList; the second argument tells each watcher which of the four
            // fields it serves.
            holder.goods_price.addTextChangedListener(new MyTextWatcher(holder, 0));
            holder.goods_sug_price.addTextChangedListener(new MyTextWatcher(holder, 1));
            holder.max_price.addTextChangedListener(new MyTextWatcher(holder, 2));
            holder.min_price.addTextChangedListener(new MyTextWatcher(holder, 3));
            return convertView;
        }

        /**
         * Turns each edit of one price field into a fresh MyGroup built from the group id and all
         * four fields of the same row, and stores it in mapList under the row index, replacing the
         * earlier entry.
         */
        class MyTextWatcher implements TextWatcher {
            private ViewHolder holder;
            private int type;
            private MyGroup group;
            // 默认值
            private int index = 999;

            MyTextWatcher(ViewHolder holder, int type) {
                this.holder = holder;
                this.type = type;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each case reads the edited field from s and the other three from the holder's
                // current text; 0 is purchase, 1 suggested, 2 maximum and 3 minimum.
                switch (type) {
                    case 0:
                        // 采购价
                        group = new MyGroup();
                        index = (int) holder.goods_price.getTag();
                        group.setGroupId(dataList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(s.toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        // For an edit of the purchase price, the minimum is also taken from the
                        // new text rather than from min_price.
                        group.setSalePriceMin(s.toString());
                        mapList.put(index, group);
                        break;
                    case 1:
                        // 建议售价
                        group = new MyGroup();
                        index = (int) holder.goods_sug_price.getTag();
                        group.setGroupId(dataList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(s.toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                    case 2:
                        // 最高售价
                        group = new MyGroup();
                        index = (int) holder.max_price.getTag();
                        group.setGroupId(dataList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(s.toString());
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                    case 3:
                        // 最低售价
                        group = new MyGroup();
                        index = (int) holder.min_price.getTag();
                        group.setGroupId(dataList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        // For an edit of the minimum, it is read back from min_price, which at
                        // this point already holds the new text.
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a purchase price edit, the same text is written into min_price, which
                // fires that field's type 3 watcher and rebuilds the entry again from all four
                // fields.
                if (type == 0) {
                    holder.min_price.setText(s);
                }
            }
        }


        /**
         * Filled by ViewUtils.inject from the boss_item layout and stored as the row's tag so a
         * reused row finds its four fields without another lookup.
         */
        class ViewHolder {
            @ViewInject(R.id.groupName)
            TextView groupName;
            //采购价 goods_price
            @ViewInject(R.id.goods_price)
            CLEditText goods_price;
            //建议售价 基准值为itemPrice
            @ViewInject(R.id.goods_sug_price)
            CLEditText goods_sug_price;
            //最高售价
            @ViewInject(R.id.max_price)
            CLEditText max_price;
            //最低售价
            @ViewInject(R.id.min_price)
            CLEditText min_price;
        }
    }
}
