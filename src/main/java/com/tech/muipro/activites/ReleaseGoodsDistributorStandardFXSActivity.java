/*
 * Shows one product picked from a list passed in the intent extras, lets the user set purchase,
 * suggested, minimum and maximum sale prices for each standard group in editable list rows, checks
 * them, and posts them to the server. onCreate flattens the product's nested group lists into
 * listGroupStandard (the editable rows), a parallel submitList of empty submission objects and
 * listPurchase_price holding each row's starting purchase price, so all three share indices. The
 * adapter's text watchers write edits straight back into listGroupStandard, and submit reads that
 * list, checks every row, fills submitList and hands it to releaseGoods. init must run before the
 * intent data is read because it creates the collections and the image loader that onCreate then
 * fills and uses.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.tech.muipro.entity.GroupStandard;
import com.tech.muipro.entity.MapProductDisbut;
import com.tech.muipro.entity.MyGroup;
import com.tech.muipro.entity.ProductManagerDisbut;
import com.tech.muipro.entity.Product_Manager;
import com.tech.muipro.entity.SupplerSubmitStandardGroup;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.CLEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseGoodsDistributorStandardFXSActivity extends BaseActivity {

    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.store)
    private TextView store;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.pur)
    private TextView pur;
    @ViewInject(R.id.qujian)
    private TextView qujian;
    @ViewInject(R.id.fenxiao)
    private RelativeLayout fenxiao;
    @ViewInject(R.id.lv)
    private ListView lv;
    private Bundle bundle;
    private MapProductDisbut mp;
    /**
     * Only the "mList" entry of this map is ever read.
     */
    private Map<String, List<ProductManagerDisbut>> map;
    private MyAdapter adapter;
    /**
     * Products taken from the extras; pos picks the one shown and released.
     */
    private List<ProductManagerDisbut> mList;
    private Map<Integer, MyGroup> mapList;
    /**
     * One entry per standard across all groups, flattened in group order; the adapter and submit
     * work on this same list object.
     */
    private List<GroupStandard> listGroupStandard;
    /**
     * Same length and order as listGroupStandard; its entries stay empty until submit fills them
     * row by row.
     */
    private List<SupplerSubmitStandardGroup> submitList;
    private BitmapUtils bitmapUtils;
    /**
     * Index into mList from the "position" extra, 0 when the extra is absent.
     */
    private int pos;
    /**
     * "0" selects the add-goods endpoint in releaseGoods; any other value selects the update
     * endpoint.
     */
    private String type = "";
    private String itemPrice;
    private static final String TAG = "ReleaseGoodsDistributorStandardFXSActivity";
    private String supplyId = "";
    /**
     * Number of groups in the shown product, not the number of rows.
     */
    private int count = 0;
    private String url = "";

    //采购价的集合
    private List<Double> listPurchase_price = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);

        // init creates listGroupStandard and submitList, which the loop below adds to; the mp,
        // bundle, map and mList it creates are replaced a few lines later by the values from the
        // intent.
        init();

        pos = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");

        bundle = getIntent().getExtras();
        // The "bundle" extra must hold a MapProductDisbut whose map has an "mList" entry with at
        // least pos + 1 products.
        mp = (MapProductDisbut) bundle.get("bundle");

        map = mp.getMap();
        mList = map.get("mList");

        itemPrice = mList.get(pos).getItemPrice();//当前售价
        name.setText(mList.get(pos).getItemName());
        price.setText(itemPrice);
        store.setText(mList.get(pos).getItemStore());
        bitmapUtils.display(img, mList.get(pos).getItemPortrait());

        fenxiao.setVisibility(View.VISIBLE);

        // Only the first supply entry is shown; with none, pur and qujian keep whatever text the
        // layout gives them.
        int sizeSupply = mList.get(pos).getSupply().size();
        if (sizeSupply != 0) {
            //采购价
            pur.setText(mList.get(pos).getSupply().get(0).getPurchase_price());
            //售价区间
            qujian.setText(mList.get(pos).getSupply().get(0).getSale_price_min() + " ~ " + mList.get(pos).getSupply().get(0).getSale_price_max());
        }

        //赋值给各种list
        count = mList.get(pos).getGroupList().size();
        // Flattens the groups in order; for example groups [[a, b], [c]] become rows a, b, c at
        // indices 0, 1, 2, with three blank submit objects and three baseline purchase prices at
        // the same indices.
        for (int i = 0; i < count; i++) {
            List<List<GroupStandard>> listList = mList.get(pos).getGroupList();
            List<GroupStandard> list = listList.get(i);
            int size = list.size();
            for (int j = 0; j < size; j++) {
                // Rows are new GroupStandard objects filled through setters, so price edits go to
                // these copies, while item_std is the same object the product holds.
                GroupStandard groupStandard = new GroupStandard();
                SupplerSubmitStandardGroup supplerSubmitStandardGroup = new SupplerSubmitStandardGroup();
                String id = list.get(j).getId();
                double purchase_price = list.get(j).getPurchase_price();
                // Baseline that submit compares against, so a row's purchase price can be raised
                // but not set below this starting value.
                listPurchase_price.add(purchase_price+0.00);
                double suggest = list.get(j).getSuggest_price();
                double sale_price_min = list.get(j).getSale_price_min();
                double max = list.get(j).getSale_price_max();
                String name = list.get(j).getName();
                GroupStandard.ItemStdBean item_std = list.get(j).getItem_std();
                groupStandard.setId(id);
                groupStandard.setPurchase_price(purchase_price);
                groupStandard.setSuggest_price(suggest);
                groupStandard.setSale_price_min(sale_price_min);
                groupStandard.setSale_price_max(max);
                groupStandard.setName(name);
                groupStandard.setItem_std(item_std);
                listGroupStandard.add(groupStandard);

                submitList.add(supplerSubmitStandardGroup);
            }
        }


        //先赋值,再判断
        int size = listGroupStandard.size();
        // Fills in unset prices from the standard's own price: if either the suggested price or
        // the range maximum is 0, both become std_price, for example std_price "88" with suggest 0
        // and max 120 gives suggest 88 and max 88. A std_price that isn't a number makes
        // parseDouble throw.
        for (int i = 0; i < size; i++) {
            String std_price = listGroupStandard.get(i).getItem_std().getStd_price();//当前售价

            double suggest_price = listGroupStandard.get(i).getSuggest_price();//建议售价
            double sale_price_max = listGroupStandard.get(i).getSale_price_max();//价格区间上限

            if (suggest_price == 0 || sale_price_max == 0) {//未赋值
                if (!TextUtils.isEmpty(std_price)) {
                    listGroupStandard.get(i).setSuggest_price(Double.parseDouble(std_price));
                    listGroupStandard.get(i).setSale_price_max(Double.parseDouble(std_price));
                }
            }

        }

        // The adapter gets the same list reference, so what its watchers write is what submit
        // later reads.
        adapter = new MyAdapter(listGroupStandard);
        lv.setAdapter(adapter);

    }

    /**
     * Creates the image loader and the collections that onCreate fills; must run before the
     * flattening loop adds to listGroupStandard.
     */
    public void init() {
        bitmapUtils = new BitmapUtils(getApplicationContext());
        mp = new MapProductDisbut();
        bundle = new Bundle();
        map = new HashMap<>();
        mList = new ArrayList<>();
        mapList = new HashMap<>();
        listGroupStandard = new ArrayList<>();
        submitList = new ArrayList<>();
    }

    /**
     * Checks rows in order and stops at the first failing one with a toast, sending nothing; rows
     * before it may already have their submitList entry filled, and those values are overwritten
     * on the next attempt.
     */
    @OnClick(R.id.submit)
    public void submit(View view) {

        // Checks per row, in this order: none zero, none negative, purchase at most the minimum,
        // minimum at most the maximum, suggested inside the range, maximum at most the standard's
        // price, purchase at least its starting value. For example purchase 10, min 12, suggest
        // 15, max 20, std price 25 and start 9 passes, while max 30 fails the std price check.
        int size = listGroupStandard.size();
        for (int i = 0; i < size; i++) {
            String groupId = listGroupStandard.get(i).getId();
            String stdId = listGroupStandard.get(i).getItem_std().getId();
            String one_price = listGroupStandard.get(i).getItem_std().getStd_price();//当前售价

            double distributor_price = listGroupStandard.get(i).getPurchase_price();//采购价
            double suggest = listGroupStandard.get(i).getSuggest_price();//建议售价
            double fxs_price_min = listGroupStandard.get(i).getSale_price_min();//价格区间下限
            double fxs_price_max = listGroupStandard.get(i).getSale_price_max();//价格区间上限

            //非空判断
            if (distributor_price == 0 || suggest == 0 || fxs_price_min == 0 || fxs_price_max == 0) {
                ToastUtils.showToast(mContext, "请设定价格");
                return;
            }

            //不能为负数
            if (distributor_price < 0||suggest<0||fxs_price_min<0||fxs_price_max<0) {
                ToastUtils.showToast(mContext, "设定价格不能位负数");
                return;
            }

            //大小判断
            if (distributor_price > fxs_price_min) {
                ToastUtils.showToast(mContext, "采购价必须小于或等于最低售价");
                return;
            }
            if (fxs_price_min > fxs_price_max) {
                ToastUtils.showToast(mContext, "最小售价不能高于最大售价");
                return;
            }

            //建议售价大小范围
            if (suggest < fxs_price_min || suggest > fxs_price_max) {
                ToastUtils.showToast(mContext, "建议售价必须在区间之内");
                return;
            }

            // one_price must parse as a number; a null or empty std_price throws here instead of
            // showing a toast.
            if (fxs_price_max > Double.parseDouble(one_price)) {
                ToastUtils.showToast(mContext, "价格区间上限不能大于商品当前售价");
                return;
            }

            // Index i lines up with the row because listPurchase_price was filled in the same
            // flattening order as listGroupStandard.
            if (distributor_price<listPurchase_price.get(i)) {
                ToastUtils.showToast(mContext, "采购价不能小于原供价");
                return;
            }


            // Prices are turned into text by string concatenation, so 12.0 is sent as "12.0".
            submitList.get(i).setGroupId(groupId);
            submitList.get(i).setStdId(stdId);
            submitList.get(i).setPurchasePrice(distributor_price + "");
            submitList.get(i).setSuggestPrice(suggest + "");
            submitList.get(i).setSalePriceMin(fxs_price_min + "");
            submitList.get(i).setSalePriceMax(fxs_price_max + "");

        }
        // Runs only after every row has passed, so every submitList entry is filled by now.
        String itemId = mList.get(pos).getGoods_id();
        releaseGoods(itemId, submitList);

    }

    /**
     * Sends the whole submit list as one JSON array string under "group", together with the token
     * and the product id, to the add or the update endpoint chosen by type.
     */
    private void releaseGoods(String itemId, List<SupplerSubmitStandardGroup> listSubmit) {

        // UPPER_CAMEL_CASE upper-cases the first letter of each field name, so the JSON keys start
        // with a capital letter.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        String json = gson.toJson(listSubmit);

        Map<String, String> params = new HashMap<>();
        // Token comes from the static field shared through BaseActivity.
        params.put("token", BaseActivity.token);
        params.put("itemId", itemId);
        params.put("group", json);

        if (type.equals("0")) {
            //新增商品
            url = "https://api.example/weshop/index.php?g=AppInterface&m=supply&a=test1";

        } else {
            //编辑商品
            url = "https://api.example/weshop/index.php?g=AppInterface&m=supply&a=update_retail_item";
        }

        // A "result" of "1" closes the screen; the server's "msg" is toasted either way, while
        // encoding or JSON errors are only printed and the user sees nothing.
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("result").equals("1")) {
                        finish();
                    }
                    // Runs after finish() as well, so the message still shows as the screen
                    // closes.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * One row per entry of listGroupStandard; each row's four price fields read from and write to
     * the entry at their tagged position.
     */
    private class MyAdapter extends BaseAdapter {

        private List<Product_Manager> mList;

        /**
         * The activity's own list, not a copy, so edits made here reach submit.
         */
        private List<GroupStandard> listGroupStandard;

        MyAdapter(List<GroupStandard> list) {
            super();
            this.listGroupStandard = list;
        }

        @Override
        public int getCount() {
            return listGroupStandard.size();
        }

        @Override
        public Object getItem(int position) {
            return listGroupStandard.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and keep their injected views in a ViewHolder stored as
            // the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ReleaseGoodsDistributorStandardFXSActivity.this).inflate(R.layout.boss_item_standard, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A reused row still has the watchers added for its previous position; they are
                // removed so the ones added below don't stack on top of them.
                holder.goods_price.clearTextChangedListeners();
                holder.goods_sug_price.clearTextChangedListeners();
                holder.max_price.clearTextChangedListeners();
                holder.min_price.clearTextChangedListeners();
            }

            // Label is "group name-standard type(standard name)".
            final String name_group = listGroupStandard.get(position).getName();
            final String type_group = listGroupStandard.get(position).getItem_std().getStd_type();
            final String name_std = listGroupStandard.get(position).getItem_std().getStd_name();

            double distributor_price = listGroupStandard.get(position).getPurchase_price();//采购价

            holder.groupName.setText(name_group + "-" + type_group + "(" + name_std + ")");

            // The watcher reads the row index from this tag when it fires, so a reused view writes
            // to its current row.
            holder.goods_price.setTag(position);
            holder.goods_price.clearFocus();
            // Whole values show without decimals and others as is, for example 15.0 shows "15" and
            // 15.5 shows "15.5"; 0 shows an empty field, which submit treats as unset.
            if (distributor_price > 0) {
                int d = (int) distributor_price;
                if (distributor_price == d){
                    holder.goods_price.setText(d+"");
                }else {
                    holder.goods_price.setText(distributor_price + "");
                }
            } else if (distributor_price == 0) {
                holder.goods_price.setText("");
            } else {
                holder.goods_price.getEditableText().clear();
            }

            // Kept as final locals so the anonymous watchers can reach the fields and their tags
            // when the text changes.
            final EditText tempEditText = holder.goods_price;
            final EditText tempEditTextMin = holder.min_price;
            // Added after the text is set, so filling the field during binding doesn't fire this
            // watcher.
            holder.goods_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String toString = s.toString();
                    if (!TextUtils.isEmpty(toString)) {
                        // Each non-empty change to the purchase price copies it into the minimum
                        // field, whose own watcher then stores it as the minimum sale price;
                        // typing "12" sets the minimum to "1" then "12", and clearing the purchase
                        // field leaves the minimum unchanged.
                        tempEditTextMin.setText(s);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Uses the tag instead of the bound position so that the row the view
                    // currently shows is updated.
                    int position1 = (Integer) tempEditText.getTag();
                    String distributor_price1 = s.toString();
                    if (!TextUtils.isEmpty(distributor_price1)) {
                        listGroupStandard.get(position1).setPurchase_price(Double.parseDouble(distributor_price1));
                    } else {
                        // An emptied field stores 0, which submit rejects with its set-a-price
                        // toast.
                        listGroupStandard.get(position1).setPurchase_price(0d);
                    }
                }
            });

            holder.goods_sug_price.setTag(position);
            holder.goods_sug_price.clearFocus();
            //平台建议售价
            double suggest_price1 = listGroupStandard.get(position).getSuggest_price();
            if (suggest_price1 > 0) {
                int a = (int) suggest_price1;
                if (suggest_price1 == a) {
                    holder.goods_sug_price.setText(a + "");
                } else {
                    holder.goods_sug_price.setText(suggest_price1 + "");
                }
            } else if (suggest_price1 == 0) {
                holder.goods_sug_price.setText("");
            } else {
                holder.goods_sug_price.getEditableText().clear();
            }

            final EditText tempEditTextSug = holder.goods_sug_price;
            holder.goods_sug_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Writes the typed suggested price back to the row, 0 when emptied.
                    int position1 = (Integer) tempEditTextSug.getTag();
                    String sugPriceEdit = s.toString();
                    if (!TextUtils.isEmpty(sugPriceEdit)) {
                        listGroupStandard.get(position1).setSuggest_price(Double.parseDouble(sugPriceEdit));
                    } else {
                        listGroupStandard.get(position1).setSuggest_price(0d);
                    }
                }
            });

            //最小售价
            holder.min_price.setTag(position);
            holder.min_price.clearFocus();
            // Same display rule as the other fields: whole numbers without decimals, 0 as empty.
            final double price_min = listGroupStandard.get(position).getSale_price_min();
            if (price_min > 0) {

                holder.min_price.setText(price_min + "");

                int i = (int) price_min;
                if (price_min == i){
                    holder.min_price.setText(i+"");
                }else {
                    holder.min_price.setText(price_min + "");
                }
            } else if (price_min == 0) {
                holder.min_price.setText("");
            } else {
                holder.min_price.getEditableText().clear();
            }
            // Also fires when the purchase watcher copies its text into this field, so the minimum
            // follows the purchase price until edited directly.
            holder.min_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {

                    // tempEditTextMin is this holder's min_price field, captured before the
                    // purchase watcher was added.
                    int position1 = (Integer) tempEditTextMin.getTag();
                    String minPriceEdit = s.toString();
                    if (!TextUtils.isEmpty(minPriceEdit)) {
                        listGroupStandard.get(position1).setSale_price_min(Double.parseDouble(minPriceEdit));
                    } else {
                        listGroupStandard.get(position1).setSale_price_min(0d);
                    }
                }
            });


            //最大售价
            holder.max_price.setTag(position);
            holder.max_price.clearFocus();
            // Same display rule as the other fields: whole numbers without decimals, 0 as empty.
            final double price_max = listGroupStandard.get(position).getSale_price_max();
            if (price_max > 0) {
                int i = (int) price_max;
                if (price_max == i){
                    holder.max_price.setText(i+"");
                }else {
                    holder.max_price.setText(price_max + "");
                }
            } else if (price_max == 0) {
                holder.max_price.setText("");
            } else {
                holder.max_price.getEditableText().clear();
            }

            final EditText tempEditTextMax = holder.max_price;
            holder.max_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Writes the typed maximum back to the row, 0 when emptied.
                    int position1 = (Integer) tempEditTextMax.getTag();
                    String maxPriceEdit = s.toString();
                    if (!TextUtils.isEmpty(maxPriceEdit)) {
                        listGroupStandard.get(position1).setSale_price_max(Double.parseDouble(maxPriceEdit));
                    } else {
                        listGroupStandard.get(position1).setSale_price_max(0d);
                    }
                }
            });


            return convertView;
        }

        /**
         * Fields are bound by id from boss_item_standard when ViewUtils.inject(holder,
         * convertView) runs on inflation.
         */
        class ViewHolder {
            @ViewInject(R.id.groupName)
            TextView groupName;
            @ViewInject(R.id.goods_price)
            CLEditText goods_price;
            @ViewInject(R.id.goods_sug_price)
            CLEditText goods_sug_price;
            @ViewInject(R.id.min_price)
            CLEditText min_price;
            @ViewInject(R.id.max_price)
            CLEditText max_price;
        }
    }
}
