/*
 * Shows one product chosen from a list passed in the launching intent, lays out each of its price
 * groups as an editable row, checks the four prices of every row on submit and posts them as JSON
 * to a server. onCreate reads the MapProduct extra, flattens the product's nested group lists into
 * listGroupStandard and builds a same-length, index-aligned submitList of empty submission
 * objects. The adapter shares listGroupStandard, and its text watchers write each edit straight
 * back into it, so submit sees what is on screen. submit validates those values, copies them into
 * submitList by index, and releaseGoods serializes that list and posts it.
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
import com.tech.muipro.entity.MapProduct;
import com.tech.muipro.entity.MyGroup;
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

public class ReleaseGoodsStandardActivity extends BaseActivity {

    private final static String TAG = "ReleaseGoodsStandardActivity";
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.store)
    private TextView store;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.fenxiao)
    private RelativeLayout fenxiao;
    @ViewInject(R.id.pur)
    private TextView pur;
    @ViewInject(R.id.qujian)
    private TextView qujian;
    /**
     * Price text of the selected product, shown unchanged in the price view.
     */
    private String itemPrice;
    /**
     * Taken from the MapProduct extra; only its "mList" entry is read.
     */
    private Map<String, List<Product_Manager>> map;
    private Map<Integer, MyGroup> mapList;
    private BitmapUtils bitmapUtils;
    /**
     * Product list from the intent; only the entry at pos is used anywhere in this activity.
     */
    private List<Product_Manager> mList;
    private MapProduct mp;
    private Bundle bundle;
    /**
     * Index into mList from the "position" extra, defaulting to 0 when absent.
     */
    private int pos;
    private MyAdapter adapter;
    /**
     * Flattened rows, one per GroupStandard across all groups; the adapter holds this same list
     * object, so watcher edits and submit checks act on the same data.
     */
    private List<GroupStandard> listGroupStandard;
    /**
     * One submission object per row, kept at the same index as listGroupStandard; its fields are
     * filled only in submit.
     */
    private List<SupplerSubmitStandardGroup> submitList;
    /**
     * The value "1" shows the supply panel in onCreate; anything else hides it.
     */
    private String itemSupply = "";
    private int count = 0;
    /**
     * "0" selects the first post address in releaseGoods; any other value selects the second.
     */
    private String type = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        // Must run before the loops below, which append to the lists it creates; the mp, bundle,
        // map and mList objects it makes are replaced by the intent's values right after.
        init();
        pos = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        bundle = getIntent().getExtras();
        // The "bundle" extra is cast to MapProduct, whose map carries the product list under the
        // key "mList".
        mp = (MapProduct) bundle.get("bundle");
        map = mp.getMap();
        mList = map.get("mList");
        itemPrice = mList.get(pos).getItemPrice();
        name.setText(mList.get(pos).getItemName());
        price.setText(itemPrice);
        store.setText(mList.get(pos).getItemStore());
        bitmapUtils.display(img, mList.get(pos).getItemPortrait());
        itemSupply = mList.get(pos).getItem_supply();


        // A supply item shows its purchase price and its sale range as "min ~ max", so min 10 and
        // max 20 display "10 ~ 20".
        if(itemSupply.equals("1")){
            fenxiao.setVisibility(View.VISIBLE);
            pur.setText(mList.get(pos).getSupply().getPurchase_price());
            qujian.setText(mList.get(pos).getSupply().getSale_price_min() + " ~ " +
                    mList.get(pos).getSupply().getSale_price_max());
        } else{
            fenxiao.setVisibility(View.GONE);
        }

        // getGroupList is a list of lists; every entry of every inner list becomes one row.
        count = mList.get(pos).getGroupList().size();
        for (int i = 0; i < count; i++) {
            List<List<GroupStandard>> groupList = mList.get(pos).getGroupList();
            List<GroupStandard> list = groupList.get(i);
            int size = list.size();

            for (int j = 0; j < size; j++) {
                // Fields are copied into a new GroupStandard so price edits land on the copy
                // rather than the product's own objects; the item_std object is the same
                // reference, not a copy.
                GroupStandard groupStandard = new GroupStandard();
                SupplerSubmitStandardGroup supplerSubmitStandardGroup = new SupplerSubmitStandardGroup();
                String groupId = list.get(j).getId();
                double purchase_price = list.get(j).getPurchase_price();
                double suggest_price = list.get(j).getSuggest_price();
                double sale_price_min = list.get(j).getSale_price_min();
                double sale_price_max = list.get(j).getSale_price_max();
                String name = list.get(j).getName();
                GroupStandard.ItemStdBean item_std = list.get(j).getItem_std();

                groupStandard.setId(groupId);
                groupStandard.setPurchase_price(purchase_price);
                groupStandard.setSuggest_price(suggest_price);
                groupStandard.setSale_price_min(sale_price_min);
                groupStandard.setSale_price_max(sale_price_max);
                groupStandard.setName(name);
                groupStandard.setItem_std(item_std);
                listGroupStandard.add(groupStandard);
                // A blank entry is added at the same index so submitList stays aligned with
                // listGroupStandard.
                submitList.add(supplerSubmitStandardGroup);
            }
        }

        int size = listGroupStandard.size();

        // Rows whose suggested or max price is zero and whose item_std has a non-empty std_price
        // get both set to std_price; with suggest 0, max 0 and std_price "99.5", both become 99.5,
        // while purchase and min stay as they were.
        for (int i = 0; i < size; i++) {
            String std_price = listGroupStandard.get(i).getItem_std().getStd_price();
            double suggest_price = listGroupStandard.get(i).getSuggest_price();
            double sale_price_max = listGroupStandard.get(i).getSale_price_max();
            if ((suggest_price == 0 || sale_price_max == 0) && !TextUtils.isEmpty(std_price)) {
                listGroupStandard.get(i).setSuggest_price(Double.parseDouble(std_price));
                listGroupStandard.get(i).setSale_price_max(Double.parseDouble(std_price));
            }
        }


        // The adapter gets the same list reference, not a copy.
        adapter = new MyAdapter(listGroupStandard);
        lv.setAdapter(adapter);
    }

    /**
     * Creates the image loader and empty collections; onCreate calls it before reading the extras.
     */
    public void init() {
        bitmapUtils = new BitmapUtils(getApplicationContext());
        mp = new MapProduct();
        bundle = new Bundle();
        map = new HashMap<>();
        mList = new ArrayList<>();
        mapList = new HashMap<>();
        listGroupStandard = new ArrayList<>();
        submitList = new ArrayList<>();
    }


    /**
     * Checks rows in order and stops at the first failing row with a toast, posting nothing. With
     * purchase 8, min 10, suggest 12, max 15 and std_price 20 a row passes; raising max to 25
     * fails only the last check. Only when every row passes is releaseGoods called.
     */
    @OnClick(R.id.submit)
    public void submit(View v) {
        int size = listGroupStandard.size();

        for (int i = 0; i < size; i++) {
            String groupId = listGroupStandard.get(i).getId();
            String standardId = listGroupStandard.get(i).getItem_std().getId();
            String std_price = listGroupStandard.get(i).getItem_std().getStd_price();
            double purchase_price = listGroupStandard.get(i).getPurchase_price();
            double suggest_price = listGroupStandard.get(i).getSuggest_price();
            double sale_price_min = listGroupStandard.get(i).getSale_price_min();
            double sale_price_max = listGroupStandard.get(i).getSale_price_max();
            // Zero is tested first, so a row with one zero and one negative price gets the zero
            // message.
            if (purchase_price == 0 || suggest_price == 0 || sale_price_min == 0 || sale_price_max == 0) {
                ToastUtils.showToast(this, "请设定价格");
                return;
            }
            if (purchase_price < 0 || suggest_price < 0 || sale_price_min < 0 || sale_price_max < 0) {
                ToastUtils.showToast(this, "设定价格不能位负数");
                return;
            }
            // Each row must satisfy purchase <= min <= suggest <= max; these three checks enforce
            // that chain.
            if (purchase_price > sale_price_min) {
                ToastUtils.showToast(this, "采购价必须小于或等于最低售价");
                return;
            }
            if (sale_price_min > sale_price_max) {
                ToastUtils.showToast(this, "最小售价不能高于最大售价");
                return;
            }
            if (suggest_price < sale_price_min || suggest_price > sale_price_max) {
                ToastUtils.showToast(this, "建议售价必须在区间之内");
                return;
            }
            // The upper bound is the row's std_price, parsed from text on each submit.
            if (sale_price_max > Double.parseDouble(std_price)) {
                ToastUtils.showToast(this, "价格区间上限不能大于商品当前售价");
                return;
            }

            // Values are stored as strings by concatenating a double, so 12 becomes "12.0" and
            // 12.5 stays "12.5".
            submitList.get(i).setGroupId(groupId);
            submitList.get(i).setStdId(standardId);
            submitList.get(i).setPurchasePrice(purchase_price + "");
            submitList.get(i).setSuggestPrice(suggest_price + "");
            submitList.get(i).setSalePriceMin(sale_price_min + "");
            submitList.get(i).setSalePriceMax(sale_price_max + "");
        }

        // The goods id of the same selected product identifies what is being posted.
        String itemId = mList.get(pos).getGoods_id();
        releaseGoods(itemId,submitList);
    }

    /**
     * Builds the form from the static token, the item id and the group list as a JSON array
     * string, then posts it to the address chosen by type. The UPPER_CAMEL_CASE policy capitalizes
     * the first letter of each Java field name, so a field named groupId is written under the key
     * "GroupId".
     */
    private void releaseGoods(String itemId, List<SupplerSubmitStandardGroup> submitList) {

        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String obj = gson.toJson(submitList);

        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        params.put("itemId", itemId);
        params.put("group", obj);
        if(type.equals("0")){
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=test1";
        }else{
            url = "https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=update_retail_item";
        }
        // isCanncel always returns false for this request.
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public boolean isCanncel(String url) {
                return false;
            }

            @Override
            public void response(String url, byte[] body) {
                // The body is decoded as UTF-8 and parsed; a "result" of "1" finishes the
                // activity, and the server's "msg" is toasted either way. A missing key or bad
                // JSON is only printed, with no toast shown.
                try {
                    String json = new String(body, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    String result = obj.getString("result");
                    if (result.equals("1")) {
                        finish();
                    }
                    ToastUtils.showToast(mContext, obj.getString("msg"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One row per GroupStandard, backed by the same list as the activity, with four price fields
     * that write back into it.
     */
    private class MyAdapter extends BaseAdapter {
        private List<GroupStandard> listGroupStandard;
        private List<Product_Manager> mList;

        MyAdapter(List<GroupStandard> listGroupStandard) {
            this.listGroupStandard = listGroupStandard;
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ReleaseGoodsStandardActivity.this).inflate(R.layout.boss_item_standard, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.goods_price.clearTextChangedListeners();
                holder.goods_sug_price.clearTextChangedListeners();
                holder.max_price.clearTextChangedListeners();
                holder.min_price.clearTextChangedListeners();

            }

            String groupName1 = listGroupStandard.get(position).getName();
            String std_type1 = listGroupStandard.get(position).getItem_std().getStd_type();
            String std_name1 = listGroupStandard.get(position).getItem_std().getStd_name();
            double purchase_price = listGroupStandard.get(position).getPurchase_price();

            // Row label has the form group name, "-", std type, then the std name in parentheses.
            holder.groupName.setText(groupName1 + "-" + std_type1 + "(" + std_name1 + ")");

            // Set before setText so any watcher fired by the new text resolves to this row.
            holder.goods_price.setTag(position);

            holder.goods_price.clearFocus();
            // Display rule shared by all four fields: a positive whole value drops the decimal
            // (12.0 shows "12"), a fractional one shows as is (12.5 shows "12.5"), and zero or a
            // negative value leaves the field empty.
            if (purchase_price > 0) {
                int wholeValue = (int) purchase_price;
                if (purchase_price == wholeValue) {
                    holder.goods_price.setText(wholeValue + "");
                } else {
                    holder.goods_price.setText(purchase_price + "");
                }
            } else if (purchase_price == 0) {
                holder.goods_price.setText("");
            } else {
                holder.goods_price.getEditableText().clear();
            }
            // Final copies let the anonymous watchers reach these fields; the min field is needed
            // here because purchase text is mirrored into it.
            final EditText tempEditText = holder.goods_price;
            final EditText tempEditTextMin = holder.min_price;
            holder.goods_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-empty purchase text is copied into the min field, whose own watcher then
                    // stores it as sale_price_min; typing 8 as purchase sets min to 8 as well.
                    // Clearing purchase leaves min unchanged.
                    String s1 = s.toString();
                    if (!TextUtils.isEmpty(s1)) {
                        tempEditTextMin.setText(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the field's current tag, not the captured position, to pick the row.
                    // Empty text stores 0, which submit rejects as an unset price.
                    int tag = (int) tempEditText.getTag();
                    String editable = s.toString();
                    if (!TextUtils.isEmpty(editable)) {
                        listGroupStandard.get(tag).setPurchase_price(Double.parseDouble(editable));
                    } else {
                        listGroupStandard.get(tag).setPurchase_price(0f);
                    }
                }
            });

            // Same tag, display and write-back pattern as the purchase field, for the suggested
            // price.
            holder.goods_sug_price.setTag(position);
            holder.goods_sug_price.clearFocus();
            double suggest_price = listGroupStandard.get(position).getSuggest_price();
            if (suggest_price > 0) {
                int wholeValue = (int) suggest_price;
                if (suggest_price == wholeValue) {
                    holder.goods_sug_price.setText(wholeValue + "");
                } else {
                    holder.goods_sug_price.setText(suggest_price + "");
                }
            } else if (suggest_price == 0) {
                holder.goods_sug_price.setText("");
            } else {
                holder.goods_sug_price.getEditableText().clear();
            }
            final EditText tempEditTextSug = holder.goods_sug_price;

            holder.goods_sug_price.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text stores 0, so submit asks for a price again.
                    int tag = (int) tempEditTextSug.getTag();
                    String editable = s.toString();
                    if (!TextUtils.isEmpty(editable)) {
                        listGroupStandard.get(tag).setSuggest_price(Double.parseDouble(editable));
                    } else {
                        listGroupStandard.get(tag).setSuggest_price(0f);
                    }
                }
            });

            // Same pattern for the minimum sale price; this field also receives text mirrored from
            // the purchase field.
            holder.min_price.setTag(position);
            holder.min_price.clearFocus();
            double sale_price_min = listGroupStandard.get(position).getSale_price_min();
            if (sale_price_min > 0) {
                // This raw text is immediately replaced by the formatted value below.
                holder.min_price.setText(sale_price_min + "");
                int wholeValue = (int) sale_price_min;
                if (sale_price_min == wholeValue) {
                    holder.min_price.setText(wholeValue + "");
                } else {
                    holder.min_price.setText(sale_price_min + "");
                }

            } else if (sale_price_min == 0) {
                holder.min_price.setText("");
            } else {
                holder.min_price.getEditableText().clear();
            }
            holder.min_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // tempEditTextMin is the same min field captured above, so its tag gives this
                    // row.
                    int tag = (int) tempEditTextMin.getTag();
                    String editable = s.toString();
                    if (!TextUtils.isEmpty(editable)) {
                        listGroupStandard.get(tag).setSale_price_min(Double.parseDouble(editable));
                    } else {
                        listGroupStandard.get(tag).setSale_price_min(0f);
                    }
                }
            });

            // Same pattern for the maximum sale price, which submit caps at the row's std_price.
            holder.max_price.setTag(position);
            holder.max_price.clearFocus();
            double sale_price_max = listGroupStandard.get(position).getSale_price_max();
            if (sale_price_max > 0) {
                int wholeValue = (int) sale_price_max;
                if (sale_price_max == wholeValue) {
                    holder.max_price.setText(wholeValue + "");
                } else {
                    holder.max_price.setText(sale_price_max + "");
                }
            } else if (sale_price_max == 0) {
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
                    // Empty text stores 0; non-empty text is parsed as a double into
                    // sale_price_max.
                    int tag = (int) tempEditTextMax.getTag();
                    String editable = s.toString();
                    if (!TextUtils.isEmpty(editable)) {
                        listGroupStandard.get(tag).setSale_price_max(Double.parseDouble(editable));
                    } else {
                        listGroupStandard.get(tag).setSale_price_max(0f);
                    }
                }
            });

            return convertView;
        }

        /**
         * Views found by xUtils injection from the row layout inflated in getView.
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
