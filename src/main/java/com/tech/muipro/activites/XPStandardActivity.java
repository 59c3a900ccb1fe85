/*
 * Edits a product's specifications in two tiers and returns them to the calling screen as JSON. A
 * dialog turns a spec name and comma-separated values into first-level rows in TopOneLevelParams.
 * A second dialog takes comma-separated sub-values per row; each becomes an ItemStd2Bean stored
 * both in that row's itemStd2 and, in the same order, in the flat listItemStd2Bean.
 * MyStandardAdapter shows first-level rows, then second-level rows, in one ListView, and its text
 * watchers write typed prices and stock straight into those beans. The completion handler
 * validates them, copies them into SubmitStandardParams, caches the JSON and summary values
 * through SPUtil, sets the activity result and finishes.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.GuiGe;
import com.tech.muipro.entity.GuiGeValue;
import com.tech.muipro.entity.StandardParams;
import com.tech.muipro.entity.SubmitStandardParams;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All list state lives in fields shared by the click listeners and both inner adapters; the
 * adapters are inner classes so their buttons can reopen the dialog methods of this activity.
 */
public class XPStandardActivity extends BaseActivity {


    @ViewInject(R.id.btn_keep_on_add_layout)
    private Button btn_keep_on_add_layout;
    @ViewInject(R.id.btn_edit_layout)
    private Button btn_edit_layout;
    @ViewInject(R.id.btn_delete_layout)
    private Button btn_delete_layout;
    /**
     * Completion button; it is shown only while at least one first-level row exists, and its
     * handler builds and returns the result.
     */
    @ViewInject(R.id.txt_complant)
    private TextView txt_complant;
    /**
     * Header showing the first-level spec as name and raw input joined by a colon, refreshed on
     * each confirmed first-level dialog.
     */
    @ViewInject(R.id.one_level_standard_text_title)
    private TextView one_level_standard_text_title;
    /**
     * Label set to the spec name whenever the first-level dialog is confirmed.
     */
    @ViewInject(R.id.one_level_standard_name)
    private TextView one_level_standard_name;
    @ViewInject(R.id.ll_standard_title)
    LinearLayout ll_standard_title;
    /**
     * Container shown and hidden together with the completion button and the title row.
     */
    @ViewInject(R.id.one_level_standard_edit)
    private LinearLayout one_level_standard_edit;

    /**
     * Maps a dialog row position to the second-level text typed for it; recreated empty each time
     * a MyKeepOnAddAdapter is constructed.
     */
    private Map<Integer,String> keepDialogMap;
    private Map<String, String> map;
    private Button addLayout;
    private RelativeLayout editLayout;
    private ListView listStandard;
    private List<String> listTwo;
    private List<String> listThree;
    /**
     * Name and raw value string from the last first-level confirm, kept so the edit button can
     * reopen the dialog pre-filled.
     */
    private String guigeName_1 = "";
    private String guigeValue_1 = "";
    private Typeface iconface;
    private GuiGe gg;
    private List<GuiGeValue> gvList;
    /**
     * Pieces of the first-level value string after splitting; each piece becomes one
     * StandardParams row.
     */
    private String[] arrayOne;
    /**
     * Pieces of one row's second-level text after splitting; reused for each row in turn.
     */
    private String[] keepAddArray;
    private RelativeLayout store_layout;
    // 存放一级规格的参数
    private List<StandardParams> TopOneLevelParams;
    /**
     * Flat list of every second-level bean, grouped in first-level row order; the main adapter
     * shows it after the first-level rows and the completion handler walks it with cursors.
     */
    private List<StandardParams.ItemStd2Bean> listItemStd2Bean;
    /**
     * Single adapter of the main list; the row buttons and dialogs call notifyDataSetChanged on it
     * after changing the shared lists.
     */
    private MyStandardAdapter adapter;
    private MyKeepOnAddAdapter myKeepOnAddAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard);
        ViewUtils.inject(this);
        setTitleBar(TITLE_NORMAL);
        // init() must run before the adapter below is built, because the adapter stores references
        // to the two lists it creates.
        init();

        // This add button is hidden once at least one first-level row exists and shown again when
        // the rows are emptied.
        addLayout = (Button) findViewById(R.id.add_layout);//添加规格的按钮

        listStandard = (ListView) findViewById(R.id.list_standard);
        // The adapter holds the same list objects as the activity, so later clear() and add()
        // calls followed by notifyDataSetChanged refresh the screen; assigning a new list to
        // either field would leave the adapter showing the old one.
        adapter = new MyStandardAdapter(this, TopOneLevelParams, listItemStd2Bean);
        listStandard.setAdapter(adapter);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the first-level dialog in add mode with empty fields.
                addLayoutSetOnClickListener("", "", 0, 0);
            }
        });

        btn_keep_on_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加二级规格
                if (listItemStd2Bean.size() > 0) {
                    // A non-empty flat list means a second tier already exists; only one is
                    // supported, and it is changed through the edit button on the second-level
                    // rows.
                    ToastUtils.showToast(XPStandardActivity.this, "最多只能添加二级规格");
                } else {
                    // Add mode appends to listItemStd2Bean without clearing it, which is why this
                    // path runs only while that list is empty.
                    btnKeepOnAddLayoutSetOnClickListener("", "", 0, 0);

                }
            }
        });

        // Reopens the first-level dialog in edit mode, pre-filled with the last confirmed name and
        // values; confirming there rebuilds every row and drops typed prices, stock and
        // second-level entries.
        btn_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改规格
                addLayoutSetOnClickListener(guigeName_1, guigeValue_1, 1, 0);
            }
        });


        btn_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除规格
                TopOneLevelParams.clear();
                listItemStd2Bean.clear();
                // Both lists are cleared in place rather than replaced, so the adapter keeps valid
                // references and this notify empties the ListView.
                adapter.notifyDataSetChanged();
                // The screen returns to its empty state, the same one the first-level dialog
                // produces when it ends with no rows.
                txt_complant.setVisibility(View.GONE);
                one_level_standard_edit.setVisibility(View.GONE);
                ll_standard_title.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            }
        });
        //完成，给传回去的值设定
        txt_complant.setOnClickListener(new View.OnClickListener() {
                                            // Cursors into listItemStd2Bean for stock, title and
                                            // name; they advance together, so they always hold the
                                            // same index, and because that list was built row by
                                            // row in each row's child order, index k pairs with
                                            // child j of row i.
                                            private int k1;
                                            private int k2;
                                            private int k3;
                                            // Running total of first-level stock, reset at the
                                            // start of each click.
                                            private int doStore = 0;
                                            private double doSubmitPrice;
                                            // Lowest first-level price, seeded from row 0; it is
                                            // not reset at the start of a click, so with no rows
                                            // it keeps the value of an earlier click (0.0 on the
                                            // first).
                                            private double doMinSubmitPrice;

                                            @Override
                                            public void onClick(View v) {
                                                // The listener object, and so these fields, outlive
                                                // each click, including clicks that returned early
                                                // on a validation error, so they are reset here.
                                                k1 = 0;
                                                k2 = 0;
                                                k3 = 0;
                                                doStore = 0;
                                                // 保存规格的参数集
                                                final int size = TopOneLevelParams.size();
                                                // 定义一个list集合存入submitParamses
                                                List<SubmitStandardParams> submitParamses = new ArrayList<SubmitStandardParams>();
                                                // First pass builds one SubmitStandardParams per
                                                // row, each holding twoLevelLength empty child
                                                // beans, so the second pass can fill them by index
                                                // through getItemStd2().get(j).
                                                for (int i = 0; i < size; i++) {
                                                    int twoLevelLength = TopOneLevelParams.get(i).getTwoLevelLength();
                                                    SubmitStandardParams submitStandardParams = new SubmitStandardParams();
                                                    // 存入到新的实体类中
                                                    submitParamses.add(submitStandardParams);
                                                    List<SubmitStandardParams.ItemStd2Bean> beanlist = new ArrayList<SubmitStandardParams.ItemStd2Bean>();
                                                    for (int j = 0; j < twoLevelLength; j++) {
                                                        SubmitStandardParams.ItemStd2Bean bean = new SubmitStandardParams.ItemStd2Bean();
                                                        beanlist.add(bean);
                                                    }
                                                    submitParamses.get(i).setItemStd2(beanlist);
                                                }

                                                // 循环一级集合
                                                if (size > 0) {
                                                    // Row 0's price is checked here on its own so
                                                    // parseDouble, which throws on an empty string,
                                                    // never sees one while seeding the minimum.
                                                    String minSubmitPrice = TopOneLevelParams.get(0).getPrice();
                                                    if (TextUtils.isEmpty(minSubmitPrice)) {
                                                        ToastUtils.showToast(XPStandardActivity.this, "商品价格不能为空");
                                                        return;
                                                    }
                                                    // Example: prices 12.5, 9 and 10 seed the minimum at
                                                    // 12.5, which the loop lowers to 9.
                                                    doMinSubmitPrice = Double.parseDouble(minSubmitPrice);
                                                }
                                                // Second pass validates and copies row by row; any
                                                // empty stock or price shows a toast and returns,
                                                // leaving the activity open with nothing written to
                                                // SPUtil and no result set.
                                                for (int i = 0; i < size; i++) {
                                                    // 拿到一级 的库存
                                                    String submitStore = TopOneLevelParams.get(i).getStore();
                                                    if (TextUtils.isEmpty(submitStore)) {
                                                        ToastUtils.showToast(XPStandardActivity.this, "商品库存不能为空");
                                                        return;
                                                    } else {
                                                        // 存入到新的实体类中
                                                        submitParamses.get(i).setStore(submitStore);
                                                        // Stock is summed as an int; rows with stock 3 and 5
                                                        // leave doStore at 8.
                                                        doStore += Integer.parseInt(submitStore);
                                                        // 拿到一级 的价格
                                                        String submitPrice = TopOneLevelParams.get(i).getPrice();
                                                        if (TextUtils.isEmpty(submitPrice)) {
                                                            ToastUtils.showToast(XPStandardActivity.this, "商品价格不能为空");
                                                            return;
                                                        } else {
                                                            // Every row, row 0 included, is compared against the
                                                            // running minimum; row 0 simply compares equal to
                                                            // its own seed.
                                                            doSubmitPrice = Double.parseDouble(submitPrice);
                                                            if (doSubmitPrice < doMinSubmitPrice) {
                                                                doMinSubmitPrice = doSubmitPrice;
                                                            }
                                                            submitParamses.get(i).setPrice(submitPrice);
                                                            // The row's own value, one piece of the first-level
                                                            // list, becomes the submitted name; the spec name
                                                            // shared by the rows is sent separately as the
                                                            // itemStdType extra.
                                                            String value = TopOneLevelParams.get(i).getValue();
                                                            submitParamses.get(i).setName(value);
                                                            // 循环二级规格集合
                                                            // 第一层循环拿到TopOneLevelParams中的twoLevelLength
                                                            int twoLevelLength = TopOneLevelParams.get(i).getTwoLevelLength();
                                                            // 当前一级规格下的二级规格
                                                            for (int j = 0; j < twoLevelLength; j++) {
                                                                // 总arrayList第二层规格的集合
                                                                // 先判断是否有二级规格
                                                                if (listItemStd2Bean.size() > 0) {
                                                                    // 二级规格的 库存
                                                                    String store = listItemStd2Bean.get(k1++).getStore();
                                                                    // Example: rows Red with 'S,M' and Blue with 'L'
                                                                    // give a flat list of Red-S, Red-M, Blue-L; row 0
                                                                    // reads indexes 0 and 1, row 1 reads index 2.
                                                                    if (TextUtils.isEmpty(store)) {
                                                                        ToastUtils.showToast(XPStandardActivity.this, "商品库存不能为空");
                                                                        return;
                                                                    } else {
                                                                        // The second-level dialog adds each bean instance to
                                                                        // both the flat list and the row's itemStd2, so this
                                                                        // stock also lands in the row's own child.
                                                                        TopOneLevelParams.get(i).getItemStd2().get(j).setStore(store);
                                                                        submitParamses.get(i).getItemStd2().get(j).setStore(store);
                                                                    }
                                                                    // 二级规格的 标题
                                                                    String itemStdType2 = listItemStd2Bean.get(k2++).getItemStdType2();
                                                                    submitParamses.get(i).getItemStd2().get(j).setItemStdType2(itemStdType2);
                                                                    // 二级规格的 值
                                                                    String name = listItemStd2Bean.get(k3++).getName();
                                                                    submitParamses.get(i).getItemStd2().get(j).setName(name);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // IDENTITY naming makes the JSON keys exactly the
                                                // Java field names of SubmitStandardParams and its
                                                // ItemStd2Bean.
                                                Gson gson2 = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
                                                String standardListJson = gson2.toJson(submitParamses);
                                                // The same JSON string is cached through SPUtil and
                                                // returned in the result intent under
                                                // standardParama.
                                                SPUtil.writeGuiGeValue(standardListJson, XPStandardActivity.this.getApplicationContext());
                                                Intent intent = new Intent();
                                                intent.putExtra("standardParama", standardListJson);
                                                //发送规格标题过去
                                                if (TopOneLevelParams.size() > 0) {
                                                    // Row 0's name, the spec name typed in the
                                                    // first-level dialog, is sent as the spec title.
                                                    intent.putExtra("itemStdType", TopOneLevelParams.get(0).getName());
                                                }
                                                // Row 0's first child value is sent as name, e.g.
                                                // 'S' when row 0 is Red with 'S,M'; no name extra is
                                                // added when there are no rows or row 0 has no
                                                // children.
                                                List<StandardParams.ItemStd2Bean> itemStd2 = TopOneLevelParams.size() > 0 ? TopOneLevelParams.get(0).getItemStd2() : null;
                                                if (itemStd2 != null && TopOneLevelParams.get(0).getItemStd2().size() > 0) {
                                                    String name = TopOneLevelParams.get(0).getItemStd2().get(0).getName();
                                                    intent.putExtra("name", name);
                                                }
                                                // The result is set before finish() so the caller
                                                // receives it.
                                                setResult(RESULT_OK, intent);
                                                //保存最低单价和总库存
                                                SPUtil.writeCacheDate("doMinSubmitPrice", doMinSubmitPrice + "", BaseActivity.mContext);
                                                SPUtil.writeCacheDate("doAllSubmitStore", doStore + "", BaseActivity.mContext);
                                                finish();
                                            }
                                        }
        );
    }


    /**
     * 初始化数据
     */
    private void init() {
        listTwo = new ArrayList<String>();
        listThree = new ArrayList<String>();
        map = new HashMap<String, String>();
        gvList = new ArrayList<GuiGeValue>();
        // TopOneLevelParams and listItemStd2Bean are created once here and only mutated
        // afterwards, which keeps MyStandardAdapter's references to them current.
        TopOneLevelParams = new ArrayList<StandardParams>();
        gvList = new ArrayList<GuiGeValue>();
        //二级列表
        listItemStd2Bean = new ArrayList<StandardParams.ItemStd2Bean>();
    }


    /**
     * 添加二级规格的方法
     */
    private void btnKeepOnAddLayoutSetOnClickListener(String name, String value, final int type, int position) {
        // Type 1 is edit mode: the title is pre-filled and confirm clears and rebuilds every
        // second-level entry; type 0 appends new entries to listItemStd2Bean.
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.keep_on_add_standard_dialog, null);
        // Each call creates a fresh dialog and a fresh row adapter; nothing is reused between
        // openings.
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        final EditText guige_name = (EditText) v.findViewById(R.id.guige_name);
        /**二级规格的部分*/
        ListView keepOnAddListView = (ListView) v.findViewById(R.id.keep_on_add_lv);
        gvList.clear();
        // The dialog adapter works on the live TopOneLevelParams, so each row shows one
        // first-level value with the second-level text last typed for it, and typing writes back
        // into that row at once, even if the dialog is later cancelled.
        myKeepOnAddAdapter = new MyKeepOnAddAdapter(TopOneLevelParams);
        keepOnAddListView.setAdapter(myKeepOnAddAdapter);
        // In edit mode the title field starts with the current second-level title.
        if (type == 1) {
            guige_name.setText(name);
        }
        //确定按钮
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规格的名称不能为空
                if (TextUtils.isEmpty(guige_name.getText().toString())) {
                    // Confirm is refused with a toast while the title is empty; the dialog stays
                    // open.
                    ToastUtils.show(XPStandardActivity.this, "请输入规格名称");
                } else {
                    if (type == 1) {
                        // Edit mode starts from an empty flat list so the rebuild does not
                        // duplicate entries; each row's children are reset in the loop as well.
                        listItemStd2Bean.clear();
                        for (int i = 0; i < TopOneLevelParams.size(); i++) {
                            String twoLevelValue = TopOneLevelParams.get(i).getTwoLevelValue();
                            // A row whose second-level text is empty gets no children.
                            TopOneLevelParams.get(i).setTwoLevelLength(0);
                            TopOneLevelParams.get(i).setItemStd2(new ArrayList<StandardParams.ItemStd2Bean>());
                            if (!TextUtils.isEmpty(twoLevelValue)) {
                                // The regex splits on either an ASCII comma or a full-width comma;
                                // String.split drops trailing empty pieces, so 'S，M,' gives S and
                                // M.
                                String reg = ",|，";
                                keepAddArray = twoLevelValue.split(reg);
                                List<StandardParams.ItemStd2Bean> itemStd2 = new ArrayList<StandardParams.ItemStd2Bean>();
                                for (int j = 0; j < keepAddArray.length; j++) {
                                    StandardParams.ItemStd2Bean itemStd2Bean = new StandardParams.ItemStd2Bean();
                                    itemStd2Bean.setItemStdType2(guige_name.getText().toString());
                                    // The display value joins parent and child, e.g. 'Red-S', and
                                    // is what the second-level list row shows.
                                    itemStd2Bean.setTwoStandardListValue(TopOneLevelParams.get(i).getValue() + "-" + keepAddArray[j]);
                                    itemStd2Bean.setName(keepAddArray[j]);
                                    //给新的 listView赋值
                                    listItemStd2Bean.add(itemStd2Bean);
                                    //给一级存入一个值
                                    itemStd2.add(itemStd2Bean);
                                }
                                // twoLevelLength must equal the child count; the completion
                                // handler uses it both to size each submit entry and to advance
                                // through the flat list.
                                TopOneLevelParams.get(i).setTwoLevelLength(keepAddArray.length);
                                TopOneLevelParams.get(i).setItemStd2(itemStd2);
                            }
                        }
                    } else {
                        // Add mode appends without clearing; a row whose second-level text is
                        // empty keeps the children and length it already had.
                        for (int i = 0; i < TopOneLevelParams.size(); i++) {
                            String twoLevelValue = TopOneLevelParams.get(i).getTwoLevelValue();
                            if (!TextUtils.isEmpty(twoLevelValue)) {
                                String reg = ",|，";
                                keepAddArray = twoLevelValue.split(reg);
                                List<StandardParams.ItemStd2Bean> itemStd2 = new ArrayList<StandardParams.ItemStd2Bean>();
                                for (int j = 0; j < keepAddArray.length; j++) {
                                    StandardParams.ItemStd2Bean itemStd2Bean = new StandardParams.ItemStd2Bean();
                                    itemStd2Bean.setItemStdType2(guige_name.getText().toString());
                                    itemStd2Bean.setTwoStandardListValue(TopOneLevelParams.get(i).getValue() + "-" + keepAddArray[j]);
                                    itemStd2Bean.setName(keepAddArray[j]);
                                    //给新的 listView赋值
                                    listItemStd2Bean.add(itemStd2Bean);
                                    //给一级存入一个值
                                    itemStd2.add(itemStd2Bean);
                                }
                                TopOneLevelParams.get(i).setTwoLevelLength(keepAddArray.length);
                                TopOneLevelParams.get(i).setItemStd2(itemStd2);
                            }
                        }
                    }
                    // The main list grows by the new entries, which appear after all first-level
                    // rows.
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        // 取消
        qx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; text already typed into the rows stays in
                // TopOneLevelParams through the row adapter's watchers.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //二级选单的适配器
    public class MyKeepOnAddAdapter extends BaseAdapter {

        /**
         * Same list object as the activity's field, so edits land in the real rows.
         */
        private List<StandardParams> TopOneLevelParams = null;

        public MyKeepOnAddAdapter(List<StandardParams> TopOneLevelParams) {
            this.TopOneLevelParams = TopOneLevelParams;
            // Building a new dialog adapter resets the shared position-to-text map.
            keepDialogMap = new HashMap<Integer, String>();
        }

        @Override
        public int getCount() {
            // One dialog row per first-level row.
            return TopOneLevelParams.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: a recycled view brings its holder back through the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(XPStandardActivity.this).inflate(R.layout.keep_on_add_dialog_list_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is set before the text below because setText and clear() fire the watchers
            // already attached to a recycled field; with the new position in place they write this
            // row's own text back to this row rather than overwriting the row the view showed
            // before.
            holder.keep_on_add_two_level_valve.setTag(position);
            holder.keep_on_add_one_level_valve.setText(TopOneLevelParams.get(position).getValue());
            //布局复用的情况将文本框中的获取焦点事件清除一下
            holder.keep_on_add_two_level_valve.clearFocus();
            String twoLevelValue = TopOneLevelParams.get(position).getTwoLevelValue();
            if (!TextUtils.isEmpty(twoLevelValue)) {
                holder.keep_on_add_two_level_valve.setText(twoLevelValue);
            } else {
                // The recycled field is emptied with clear(); its watchers then write an empty
                // string to this row, which had no text anyway.
                holder.keep_on_add_two_level_valve.getEditableText().clear();
            }
            final EditText tempEditText = holder.keep_on_add_two_level_valve;
            // A watcher is added on every bind, so a recycled field collects several; each reads
            // the position from the view's tag when it runs, so all of them update the row
            // currently shown.
            holder.keep_on_add_two_level_valve.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: the view bound to position 2 stores 'S,M' as row 2's twoLevelValue,
                    // which the confirm button later splits.
                    int tag = (int) tempEditText.getTag();
                    keepDialogMap.put(tag, s.toString());
                    TopOneLevelParams.get(tag).setTwoLevelValue(s.toString());
                }
            });
            return convertView;
        }

        class ViewHolder {
            /**
             * 一级规格的值
             */
            @ViewInject(R.id.keep_on_add_one_level_valve)
            private TextView keep_on_add_one_level_valve;
            /**
             * 二级规格的值
             */
            @ViewInject(R.id.keep_on_add_two_level_valve)
            private EditText keep_on_add_two_level_valve;
        }

    }

    /**
     * 规格列表界面的适配器
     */
    public class MyStandardAdapter extends BaseAdapter {

        private Context context;
        //一级列表的参数
        private List<StandardParams> TopOneLevelParams = null;
        //二级列表
        private List<StandardParams.ItemStd2Bean> listItemStd2Bean = null;


        /**
         * The adapter stores references to the activity's lists, so their contents change under it
         * and notifyDataSetChanged is enough to redraw.
         */
        public MyStandardAdapter(Context context, List<StandardParams> TopOneLevelParams, List<StandardParams.ItemStd2Bean> listItemStd2Bean) {
            this.TopOneLevelParams = TopOneLevelParams;
            this.context = context;
            this.listItemStd2Bean = listItemStd2Bean;
        }

        @Override
        public int getCount() {
            // Positions 0 to n-1 are first-level rows and n to n+m-1 are second-level entries;
            // e.g. 2 rows with 4 children give 6 items. A null list counts as empty.
            int count = 0;
            if (TopOneLevelParams != null && listItemStd2Bean != null) {
                count = TopOneLevelParams.size() + listItemStd2Bean.size();
            }
            if ((TopOneLevelParams != null) && (listItemStd2Bean == null)) {
                count = TopOneLevelParams.size();
            }
            if ((listItemStd2Bean != null) && (TopOneLevelParams == null)) {
                count = listItemStd2Bean.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object o = null;
            // Example with 2 first-level rows: position 1 returns row 1 and position 3 returns
            // listItemStd2Bean index 1.
            if (position >= 0 && position < TopOneLevelParams.size()) {
                o = TopOneLevelParams.get(position);
            } else if (position >= TopOneLevelParams.size()) {
                o = listItemStd2Bean.get(position - TopOneLevelParams.size());
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts are used, so ListView keeps a recycle pool per type and never hands a
            // first-level view to a second-level position.
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on the position relative to the first-level count, matching
            // the split used by getView and getItem.
            return position < TopOneLevelParams.size() ? TOP_ITEM : BOTTOM_ITEM;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Each type inflates its own layout; holder fields from the other layout are not
                // touched for that type.
                if (getItemViewType(position) == TOP_ITEM) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_standard_list_item, null);
                    ViewUtils.inject(holder, convertView);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_standard_list_item_two_level, null);
                    ViewUtils.inject(holder, convertView);
                    // This tag is overwritten below with the index into listItemStd2Bean.
                    holder.two_level_standard_store.setTag(position);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //一级列表
            if (position < TopOneLevelParams.size()) {
                // Tags are set before setText or clear for the same reason as in the dialog
                // adapter: watchers left on a recycled field must write to the row now bound.
                holder.one_level_standard_price.setTag(position);
                holder.one_level_standard_name.setText(TopOneLevelParams.get(position).getName());
                holder.one_level_standard_value.setText(TopOneLevelParams.get(position).getValue());
                //布局复用的情况将文本框中的获取焦点事件清除一下
                holder.one_level_standard_price.clearFocus();
                String price = TopOneLevelParams.get(position).getPrice();
                if (!TextUtils.isEmpty(price)) {
                    holder.one_level_standard_price.setText(price);
                } else {
                    holder.one_level_standard_price.getEditableText().clear();
                }
                final EditText tempprice1 = holder.one_level_standard_price;
                // Price is stored as the raw typed text; it is parsed only when the completion
                // button is pressed.
                holder.one_level_standard_price.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The row comes from the tag at call time rather than from the bind-time
                        // position, because this field may be rebound to another row later.
                        int tagPrice1 = (int) tempprice1.getTag();
                        TopOneLevelParams.get(tagPrice1).setPrice(s.toString());
                    }
                });
                holder.one_level_standard_store.setTag(position);
                //布局复用的情况将文本框中的获取焦点事件清除一下
                holder.one_level_standard_store.clearFocus();
                String store = TopOneLevelParams.get(position).getStore();
                if (!TextUtils.isEmpty(store)) {
                    holder.one_level_standard_store.setText(store);
                } else {
                    holder.one_level_standard_store.getEditableText().clear();
                }
                final EditText tempStroe1 = holder.one_level_standard_store;
                holder.one_level_standard_store.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int tagStroe1 = (int) tempStroe1.getTag();
                        // Stock is likewise kept as text and summed as an int only at completion.
                        TopOneLevelParams.get(tagStroe1).setStore(s.toString());
                    }
                });
            }
            //二级列表
            else {

                // Subtracting the first-level count turns the list position into an index into
                // listItemStd2Bean.
                final String twoStandardListValue = listItemStd2Bean.get(position - TopOneLevelParams.size()).getTwoStandardListValue();
                final String itemStdType2 = listItemStd2Bean.get(position - TopOneLevelParams.size()).getItemStdType2();
                //二级的修改点
                holder.btn_two_level_edit_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit reopens the second-level dialog in edit mode with this entry's
                        // title; the dialog rows show each row's saved second-level text.
                        btnKeepOnAddLayoutSetOnClickListener(itemStdType2, "", 1, 0);
                    }
                });
                holder.btn_two_level_delete_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //二级的删除点
                        listItemStd2Bean.clear();
                        // Clearing the flat list together with every row's children keeps each
                        // twoLevelLength consistent with the flat list, which the completion
                        // handler relies on.
                        final int size = TopOneLevelParams.size();
                        for (int i = 0; i < size; i++) {
                            TopOneLevelParams.get(i).setTwoLevelLength(0);
                            TopOneLevelParams.get(i).setItemStd2(new ArrayList<StandardParams.ItemStd2Bean>());
                        }
                        // The activity's adapter field is this same adapter, so the list shrinks
                        // back to the first-level rows.
                        adapter.notifyDataSetChanged();
                    }
                });
                // Name and section title both show the second-level title; the value column shows
                // the joined parent-child text.
                holder.two_level_standard_name.setText(itemStdType2);
                holder.two_level_standard_value.setText(twoStandardListValue);
                holder.two_level_standard_text_title.setText(itemStdType2);
                // Only the first second-level entry shows the section title, edit and delete
                // controls and divider lines, so they appear once above the whole second tier.
                if (position == TopOneLevelParams.size()) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.ll_standard_title2.setVisibility(View.VISIBLE);
                    holder.two_level_standard_edit.setVisibility(View.VISIBLE);
                    holder.topLine2.setVisibility(View.VISIBLE);
                } else {
                    holder.topLine.setVisibility(View.GONE);
                    holder.ll_standard_title2.setVisibility(View.GONE);
                    holder.two_level_standard_edit.setVisibility(View.GONE);
                    holder.topLine2.setVisibility(View.GONE);
                }
                // Example: with 2 first-level rows, position 3 tags the stock field with 1.
                holder.two_level_standard_store.setTag(position - TopOneLevelParams.size());
                //布局复用的情况将文本框中的获取焦点事件清除一下
                holder.two_level_standard_store.clearFocus();
                // A blank stock shows as an empty field and stays blank in the bean until typed,
                // so completion rejects it.
                String twoLevelStore = listItemStd2Bean.get(position - TopOneLevelParams.size()).getStore();
                if (!TextUtils.isEmpty(twoLevelStore)) {
                    holder.two_level_standard_store.setText(twoLevelStore);
                } else {
                    holder.two_level_standard_store.getEditableText().clear();
                }
                final EditText tempStroe2 = holder.two_level_standard_store;
                holder.two_level_standard_store.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int tagIndex = (int) tempStroe2.getTag();
                        // Stock typed here lands in the flat-list bean, where the completion
                        // handler reads it by cursor.
                        listItemStd2Bean.get(tagIndex).setStore(s.toString());
                    }
                });
            }
            return convertView;
        }


        /**
         * One holder class serves both layouts; for each view type only the fields present in its
         * inflated layout are used.
         */
        class ViewHolder {
            /**
             * 一级规格
             */
            @ViewInject(R.id.one_level_standard_name)
            private TextView one_level_standard_name;
            @ViewInject(R.id.one_level_standard_value)
            private TextView one_level_standard_value;
            @ViewInject(R.id.one_level_standard_price)
            private EditText one_level_standard_price;
            @ViewInject(R.id.one_level_standard_store)
            private EditText one_level_standard_store;


            /**
             * 二级规格
             */
            @ViewInject(R.id.two_level_standard_name)
            private TextView two_level_standard_name;
            @ViewInject(R.id.two_level_standard_value)
            private TextView two_level_standard_value;
            @ViewInject(R.id.ll_standard_title)
            LinearLayout ll_standard_title;
            @ViewInject(R.id.two_level_standard_edit)
            private LinearLayout two_level_standard_edit;
            @ViewInject(R.id.btn_two_level_edit_layout)
            private Button btn_two_level_edit_layout;
            @ViewInject(R.id.btn_two_level_delete_layout)
            private Button btn_two_level_delete_layout;
            @ViewInject(R.id.two_level_standard_text_title)
            private TextView two_level_standard_text_title;
            @ViewInject(R.id.ll_standard_title2)
            private LinearLayout ll_standard_title2;
            @ViewInject(R.id.topLine2)
            private View topLine2;
            @ViewInject(R.id.two_level_standard_store)
            private EditText two_level_standard_store;
            //分割线
            @ViewInject(R.id.topLine)
            private View topLine;

        }

    }


    /**
     * 点击 添加 按钮弹出框
     */
    private void addLayoutSetOnClickListener(String name, String value, final int type, int position) {
        // Type 1 edits: the fields are pre-filled and confirm replaces all rows; type 0 adds:
        // confirm appends rows to TopOneLevelParams.
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.add_standard_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        final EditText guige_name = (EditText) v.findViewById(R.id.guige_name);
        final EditText guige_value = (EditText) v.findViewById(R.id.guige_value);
        if (type == 1) {
            guige_name.setText(name);
            guige_value.setText(value);
        }
        // 确定
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规格的名称不能为空
                if (TextUtils.isEmpty(guige_name.getText().toString())) {
                    // Name and value are both required; a toast keeps the dialog open.
                    ToastUtils.show(XPStandardActivity.this, "请输入规格名称");
                } else if (TextUtils.isEmpty(guige_value.getText().toString())) {
                    ToastUtils.show(XPStandardActivity.this, "请输入规格列表值");
                } else {
                    if (type == 1) {
                        // These fields and the name label are updated before the pieces are
                        // checked, so they change even when the input is then rejected.
                        guigeValue_1 = guige_value.getText().toString();
                        guigeName_1 = guige_name.getText().toString();
                        //设置一级初的标题
                        one_level_standard_name.setText(guigeName_1);
                        String reg = ",|，";
                        // 'Red,Blue，Green' gives three rows; the full-width comma is accepted as a
                        // separator too.
                        arrayOne = guige_value.getText().toString().split(reg);
                        for (int i = 0; i < arrayOne.length; i++) {
                            // An empty piece, as in 'Red,,Blue' or ',Red', rejects the whole input
                            // and keeps the dialog open; a trailing comma is dropped by split
                            // instead, and a value of only commas splits into no pieces at all.
                            if (TextUtils.isEmpty(arrayOne[i])) {
                                ToastUtils.showToast(XPStandardActivity.this, "规格列表值输入不符合规范");
                                return;
                            }
                        }
                        // Edit mode discards every row and second-level entry, including typed
                        // prices and stock, before rebuilding from the new values.
                        TopOneLevelParams.clear();
                        listItemStd2Bean.clear();
                        //修改一级的标题
                        one_level_standard_text_title.setText(guigeName_1 + ":" + guigeValue_1);
                        for (int i = 0; i < arrayOne.length; i++) {
                            StandardParams standardParams = new StandardParams();
                            standardParams.setName(guige_name.getText().toString());
                            standardParams.setValue(arrayOne[i]);
                            TopOneLevelParams.add(standardParams);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Add mode appends new rows after any that already exist, without
                        // clearing.
                        guigeValue_1 = guige_value.getText().toString();
                        guigeName_1 = guige_name.getText().toString();
                        //设置一级初的标题
                        one_level_standard_name.setText(guigeName_1);
                        String reg = ",|，";
                        arrayOne = guige_value.getText().toString().split(reg);
                        for (int i = 0; i < arrayOne.length; i++) {
                            if (TextUtils.isEmpty(arrayOne[i])) {
                                ToastUtils.showToast(XPStandardActivity.this, "规格列表值输入不符合规范");
                                return;
                            }
                        }
                        //修改一级的标题
                        one_level_standard_text_title.setText(guigeName_1 + ":" + guigeValue_1);
                        for (int i = 0; i < arrayOne.length; i++) {
                            StandardParams standardParams = new StandardParams();
                            standardParams.setName(guige_name.getText().toString());
                            standardParams.setValue(arrayOne[i]);
                            TopOneLevelParams.add(standardParams);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // If no pieces were produced, e.g. a value of ',' in edit mode, the list ends
                    // empty and the screen returns to its empty state with the add button shown.
                    if (TopOneLevelParams.size() > 0) {
                        txt_complant.setVisibility(View.VISIBLE);
                        one_level_standard_edit.setVisibility(View.VISIBLE);
                        ll_standard_title.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.GONE);
                    } else {
                        txt_complant.setVisibility(View.GONE);
                        one_level_standard_edit.setVisibility(View.GONE);
                        ll_standard_title.setVisibility(View.GONE);
                        addLayout.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes only after a valid confirm.
                    dialog.dismiss();
                }
            }
        });
        // 取消
        qx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * View type ids for MyStandardAdapter; BaseAdapter requires each id to lie between 0 and
     * TYPE_COUNT - 1.
     */
    private final int TOP_ITEM = 0;
    private final int BOTTOM_ITEM = 1;
    private final int TYPE_COUNT = 2;


}
