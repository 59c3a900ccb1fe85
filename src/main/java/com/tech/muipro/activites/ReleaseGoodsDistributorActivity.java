/*
 * Lets a distributor set prices for each member group of one product and send them to the server.
 * onCreate reads the product list and the selected position from the launching Intent, shows the
 * product header, and seeds mapList with one MyGroup per group from the stored prices. MyAdapter
 * then draws one editable row per group, and each row's text watchers replace that row's mapList
 * entry with the four values currently on screen. submit checks the mapList entries for blanks and
 * price order, and only when all pass does releaseGoods turn them into JSON with Gson and post
 * them, choosing the endpoint from the type extra. The shared pos field picks the product in the
 * adapter, the watchers and the submit path alike.
 */
package com.tech.muipro.activites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.entity.MapProduct;
import com.tech.muipro.entity.MyGroup;
import com.tech.muipro.entity.Product_Manager;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.LogUtilsxp;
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
 * 发布商品(分销商)
 */
public class ReleaseGoodsDistributorActivity extends BaseActivity {
    private static final String TAG = "ReleaseGoodsDistributorActivity";
    @ViewInject(R.id.img)
    private ImageView img; // 商品图片
    @ViewInject(R.id.name)
    private TextView name;//商品名
    @ViewInject(R.id.price)
    private TextView price;//商品价格
    @ViewInject(R.id.qujian)
    private TextView qujian;//商品区间
    @ViewInject(R.id.pur)
    private TextView pur;//最新采购价
    @ViewInject(R.id.store)
    private TextView store;//商品库存
    @ViewInject(R.id.fenxiao)
    private RelativeLayout fenxiao;
    @ViewInject(R.id.lv)
    private ListView lv;
    private BitmapUtils bitmapUtils;
    private MapProduct mp;
    private Bundle bundle;
    /**
     * Product lists carried in the Intent's MapProduct; only the "mList" key is read.
     */
    private Map<String, List<Product_Manager>> map;
    private List<Product_Manager> mList;
    /**
     * Pending prices keyed by row index within the selected product's groups; seeded in onCreate,
     * overwritten by row edits, and the only source of what submit checks and releaseGoods sends.
     */
    private Map<Integer, MyGroup> mapList;
    private MyAdapter adapter;
    /**
     * Index of the selected product in mList, from the "position" extra (default 0); the adapter
     * and watchers read it on every call rather than keeping their own copy.
     */
    private int pos;
    private String supplyId = "";
    private int count = 0;
    private String type = "";//0供应商 其他为零售商
    /**
     * The product's fixed price, used in a row when the stored suggested or maximum price is
     * blank, "0" or "null".
     */
    private String itemPrice;// 固定价格
    private String url = "";

    /**
     * 列表适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * The activity's mList, passed in at construction; rows come from the groups of the entry
         * at pos.
         */
        private List<Product_Manager> mList;

        MyAdapter(List<Product_Manager> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // One row per group of the selected product, so a product with no groups gives an
            // empty list.
            return mList.get(pos).getGroup().size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(pos).getGroup().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(ReleaseGoodsDistributorActivity.this).inflate(R.layout.boss_item, null);
                ViewUtils.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                // Called on recycled rows before the setText calls below, which would otherwise
                // fire the watchers added for the row's previous index and write into that index's
                // mapList entry.
                holder.goods_price.clearTextChangedListeners();
                holder.goods_sug_price.clearTextChangedListeners();
                holder.max_price.clearTextChangedListeners();
                holder.min_price.clearTextChangedListeners();
            }
            String gName = mList.get(pos).getGroup().get(i).getName();
            String gPrice = mList.get(pos).getGroup().get(i).getPurchase_price();
            String gSugPrice = mList.get(pos).getGroup().get(i).getSuggest_price();
            String gMaxPrice = mList.get(pos).getGroup().get(i).getSale_price_max();
            String gMinPrice = mList.get(pos).getGroup().get(i).getSale_price_min();
            // A missing name, or the literal text "null" sent by the server, shows as blank.
            if (gName == null || gName.isEmpty() || gName.equals("") || gName.equals("null")) {
                holder.groupName.setText("");//会员名
            } else {
                holder.groupName.setText(gName);//会员名
            }

            // Purchase and minimum price are only written when they hold a real value; unlike the
            // suggested and maximum price they have no fallback to itemPrice.
            if (!gPrice.isEmpty() && !gPrice.equals("") && !gPrice.equals("0") && !gPrice.equals("null")) {
                holder.goods_price.setText(gPrice);//采购价
            }

            if (!gSugPrice.isEmpty() && !gSugPrice.equals("") && !gSugPrice.equals("0") && !gSugPrice.equals("null")) {
                holder.goods_sug_price.setText(gSugPrice);//建议售价
            } else {
                holder.goods_sug_price.setText(itemPrice);//建议售价
            }

            if (!gMaxPrice.isEmpty() && !gMaxPrice.equals("") && !gMaxPrice.equals("0") && !gMaxPrice.equals("null")) {
                holder.max_price.setText(gMaxPrice);//最高售价
            } else {
                holder.max_price.setText(itemPrice);//最高售价
            }

            if (!gMinPrice.isEmpty() && !gMinPrice.equals("") && !gMinPrice.equals("0") && !gMinPrice.equals("null")) {
                holder.min_price.setText(gMinPrice);//最低售价
            }

            // Each edit field's tag holds the row index so its watcher can find the matching
            // group; watchers are added only after the texts are filled in, so filling a row does
            // not change mapList.
            holder.goods_price.setTag(i);
            holder.goods_sug_price.setTag(i);
            holder.max_price.setTag(i);
            holder.min_price.setTag(i);
            // The watcher type codes are 0 purchase, 1 suggested, 2 maximum and 3 minimum price.
            holder.goods_price.addTextChangedListener(new MyTextWatcher(holder, 0));
            holder.goods_sug_price.addTextChangedListener(new MyTextWatcher(holder, 1));
            holder.max_price.addTextChangedListener(new MyTextWatcher(holder, 2));
            holder.min_price.addTextChangedListener(new MyTextWatcher(holder, 3));
            return view;
        }

        class ViewHolder {
            @ViewInject(R.id.groupName)
            TextView groupName;
            @ViewInject(R.id.goods_price)
            CLEditText goods_price;
            @ViewInject(R.id.goods_sug_price)
            CLEditText goods_sug_price;
            @ViewInject(R.id.max_price)
            CLEditText max_price;
            @ViewInject(R.id.min_price)
            CLEditText min_price;
        }

        /**
         * Turns an edit in one of a row's four fields into a new MyGroup holding all four current
         * values of that row, stored in mapList under the field's tag index.
         */
        class MyTextWatcher implements TextWatcher {
            private ViewHolder holder;
            private int type;
            private int index = 999;
            private MyGroup group;

            MyTextWatcher(ViewHolder holder, int type) {
                this.holder = holder;
                this.type = type;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 12 into the maximum field of row 2 stores a MyGroup with group
                // 2's id, the row's current purchase, suggested and minimum text and maximum "12"
                // at key 2, replacing the entry seeded in onCreate.
                switch (type) {
                    case 0:
                        group = new MyGroup();
                        index = (int) holder.goods_price.getTag();
                        group.setGroupId(mList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(s.toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        // Typing a purchase price also fills min_price (afterTextChanged), so the
                        // minimum starts from the purchase price until the user types one.
                        group.setSalePriceMin(s.toString());
                        mapList.put(index, group);
                        break;
                    case 1:
                        group = new MyGroup();
                        index = (int) holder.goods_sug_price.getTag();
                        group.setGroupId(mList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(s.toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                    case 2:
                        group = new MyGroup();
                        index = (int) holder.max_price.getTag();
                        group.setGroupId(mList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(s.toString());
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                    case 3:
                        group = new MyGroup();
                        index = (int) holder.min_price.getTag();
                        group.setGroupId(mList.get(pos).getGroup().get(index).getId());
                        group.setPurchasePrice(holder.goods_price.getText().toString());
                        group.setSuggestPrice(holder.goods_sug_price.getText().toString());
                        group.setSalePriceMax(holder.max_price.getText().toString());
                        group.setSalePriceMin(holder.min_price.getText().toString());
                        mapList.put(index, group);
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This setText fires the minimum field's own watcher (type 3), so the row's
                // mapList entry is rebuilt a second time from the field texts after each
                // purchase-price change.
                if (type == 0) {
                    holder.min_price.setText(s);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        ViewUtils.inject(this);

        setTitleBar(TITLE_NORMAL);
        // init must run first: it creates bitmapUtils and mapList, which are used below; the other
        // objects it creates are replaced by the Intent's values.
        init();
        // Extras read here: "position" picks the product, "type" picks the endpoint later, and
        // "bundle" carries a MapProduct whose map holds the product list under "mList".
        pos = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        bundle = getIntent().getExtras();
        mp = (MapProduct) bundle.get("bundle");
        map = mp.getMap();
        mList = map.get("mList");
        itemPrice = mList.get(pos).getItemPrice();
        //绑定数据
        name.setText(mList.get(pos).getItemName());
        price.setText(itemPrice);
        store.setText(mList.get(pos).getItemStore());
        bitmapUtils.display(img, mList.get(pos).getItemPortrait());
        fenxiao.setVisibility(View.VISIBLE);
        //按分组初始化价格
        count = mList.get(pos).getGroup().size();
        // Seeding every group means submit checks and sends all groups, including rows the user
        // never touched or never scrolled into view.
        for (int i = 0; i < count; i++) {
            MyGroup g = new MyGroup();
            g.setGroupId(mList.get(pos).getGroup().get(i).getId());
            g.setPurchasePrice(mList.get(pos).getGroup().get(i).getPurchase_price());
            g.setSuggestPrice(mList.get(pos).getGroup().get(i).getSuggest_price());
            g.setSalePriceMin(mList.get(pos).getGroup().get(i).getSale_price_min());
            g.setSalePriceMax(mList.get(pos).getGroup().get(i).getSale_price_max());
            mapList.put(i, g);
        }
        // The adapter is created after pos and mapList are ready, since getCount and getView read
        // pos straight away.
        adapter = new MyAdapter(mList);
        lv.setAdapter(adapter);
    }

    /**
     * 初始化必要参数
     */
    public void init() {
        bitmapUtils = new BitmapUtils(getApplicationContext());
        mp = new MapProduct();
        bundle = new Bundle();
        map = new HashMap<>();
        mList = new ArrayList<>();
        mapList = new HashMap<>();
    }

    /**
     * 提交
     */
    @OnClick(R.id.submit)
    public void submit(View v) {
        // Entries are visited in HashMap key order, and the loop stops at the first failing group,
        // so one tap gives at most one message.
        Set<Integer> keys = mapList.keySet();
        Iterator<Integer> it = keys.iterator();
        String itemId = mList.get(pos).getGoods_id();
        String itemPrice = mList.get(pos).getItemPrice();
        boolean valid = true;
        while (it.hasNext()) {
            MyGroup g = new MyGroup();
            Integer key = it.next();
            g = mapList.get(key);
            String pp = g.getPurchasePrice();
            String sp = g.getSuggestPrice();
            String min = g.getSalePriceMin();
            String max = g.getSalePriceMax();
            // Any empty field, checked before parsing, stops the submit.
            if (pp.isEmpty() || sp.isEmpty() || max.isEmpty() || min.isEmpty()) {
                new PointOutDialog(mContext, "提示", "您可能忘记输入某一项")
                        .settingBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                valid = false;
                break;
            } else {
                double purchase_price = Double.parseDouble(g.getPurchasePrice());
                double sale_price_min = Double.parseDouble(g.getSalePriceMin());
                double sale_price_max = Double.parseDouble(g.getSalePriceMax());
                double suggest_price = Double.parseDouble(g.getSuggestPrice());
                // Rules for each group: purchase price ≤ minimum price, and minimum ≤ suggested ≤
                // maximum. Example: purchase 8, minimum 10, suggested 12, maximum 15 passes;
                // suggested 16 fails the range check with the range message.
                if (purchase_price > sale_price_min) {
                    Toast.makeText(mContext, "采购价必须小于或等于最低售价", Toast.LENGTH_SHORT).show();
                    valid = false;
                    break;
                } else if (suggest_price < sale_price_min || suggest_price > sale_price_max) {
                    Toast.makeText(mContext, "建议售价必须在区间之内", Toast.LENGTH_SHORT).show();
                    valid = false;
                    break;
                } else if (purchase_price > sale_price_min) {
                    Toast.makeText(mContext, "采购价必须小于或等于最低售价", Toast.LENGTH_SHORT).show();
                    valid = false;
                    break;
                }
            }
        }
        // 所有分组校验通过后只提交一次
        if (valid && !mapList.isEmpty()) {
            releaseGoods(itemId);
        }
    }

    /***
     * 提交商品到服务器
     */
    private void releaseGoods(String itemId) {
        // Copies the mapList entries into a list in the map's key iteration order, which becomes
        // the order of the JSON array.
        List<MyGroup> list = new ArrayList<MyGroup>();
        Set<Integer> keys = mapList.keySet();
        Iterator<Integer> it = keys.iterator();
        while (it.hasNext()) {
            MyGroup g = new MyGroup();
            Integer key = it.next();
            g = mapList.get(key);
            list.add(g);
        }
        // UPPER_CAMEL_CASE makes each JSON key the MyGroup field name with its first letter in
        // upper case.
        Gson g = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        String obj = g.toJson(list);

        LogUtilsxp.e2(TAG, "obj" + obj.toString() + "======================" + list);
        // The request sends the shared login token from BaseActivity, the product id, and the
        // whole group array as a single JSON string.
        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        params.put("itemId", itemId);
        params.put("group", obj);
        // A type of "0" marks a supplier and uses the supply endpoint; any other value uses the
        // retail update endpoint.
        if (type.equals("0")) {
            url = "https://api.shop.example/weshop/index.php?g=AppInterface&m=supply&a=test1";
        } else {
            url = "https://api.shop.example/weshop/index.php?g=AppInterface&m=Retail&a=retailUpdateItem";
        }
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] data) {
                try {
                    JSONObject obj = null;
                    String json = new String(data, "utf-8");
                    LogUtilsxp.e2(TAG, "json ===========json" + json);
                    obj = new JSONObject(json);
                    if (obj.getString("result").equals("1")) {
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                // Always reports the request as not cancelled.
                return false;
            }
        });
    }


}
