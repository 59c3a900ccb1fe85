/*
 * Lets the user edit a product's two-level specification: first-level values that each carry a
 * price and stock, and second-level values under each first-level value that carry their own
 * stock. Incoming JSON from the intent is expanded into TopOneLevelParams and a flat
 * listItemStd2Bean that holds every parent's children in parent order. MyStandardAdapter shows
 * both lists in one ListView, first-level rows first. Two dialog methods rebuild the lists from
 * comma-separated text, and row EditTexts write edits straight into the beans. The submit click
 * walks both lists in step, validates, serializes with Gson, caches and returns the result.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.EditStandardParams;
import com.tech.muipro.entity.GuiGe;
import com.tech.muipro.entity.StandardParams;
import com.tech.muipro.entity.StandardParams.ItemStd2Bean;
import com.tech.muipro.entity.SubmitStandardParams;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 规格值可编辑
 * 
 */
public class XPStandardEditActivity extends BaseActivity {
	private GuiGe gg;
	private String guigeStr;
	/**
	 * Name and raw value text last confirmed in the first-level dialog; the edit button reopens
	 * the dialog with them when the spec started empty.
	 */
	private String guigeName_1 = "";
	private String guigeValue_1 = "";
	private ListView listStandard;
	private Button addLayout;// 添加规格model(添加第一级规格)
	private MyStandardAdapter adapter;
	/**
	 * First-level values split from the dialog's value text; one StandardParams is created per
	 * element.
	 */
	private String[] arrayOne;// 默认规格条目数组
	/**
	 * Reused for each parent in the second-level dialog; holds that parent's children split on
	 * ASCII or full-width commas.
	 */
	private String[] keepAddArray;// 继续添加规格条目数组
	private List<String> listTwo;// 默认一级下的二三级规格列表值
	private List<String> listThree;
	private Map<String, String> map;
	@ViewInject(R.id.one_level_standard_text_title)
	private TextView one_level_standard_text_title;
	@ViewInject(R.id.one_level_standard_name)
	private TextView one_level_standard_name;
	@ViewInject(R.id.one_level_standard_edit)
	private LinearLayout one_level_standard_edit;
	@ViewInject(R.id.txt_complant)
	private TextView txt_complant;
	@ViewInject(R.id.ll_standard_title)
	LinearLayout ll_standard_title;
	@ViewInject(R.id.btn_keep_on_add_layout)
	private Button btn_keep_on_add_layout;
	@ViewInject(R.id.btn_edit_layout)
	private Button btn_edit_layout;
	@ViewInject(R.id.btn_delete_layout)
	private Button btn_delete_layout;

	private Typeface iconface;
	private RelativeLayout store_layout;
	private RelativeLayout editLayout;
	/**
	 * Maps a first-level row position to the last text typed into that row's second-level field; a
	 * new map is created each time a MyKeepOnAddAdapter is built.
	 */
	private Map<Integer, String> keepDialogMap;
	private MyKeepOnAddAdapter myKeepOnAddAdapter;

	/**
	 * One entry per first-level value, holding price, stock, the comma text of its children
	 * (twoLevelValue), the child count (twoLevelLength) and a nested child list. Both adapters
	 * receive this same list instance, so it is cleared in place rather than replaced.
	 */
	private List<StandardParams> TopOneLevelParams;// 默认顶级Param这里就是一级Prama扩展model

	/**
	 * Parsed from the incoming JSON and left empty for a new spec. Its size is the minimum number
	 * of first-level values allowed when editing, and its ids are copied by position into the
	 * submitted entries.
	 */
	private List<EditStandardParams> listEditStandardParams;// 编辑规格返回实体model
	/**
	 * Flat list of every child bean, parent 0's children first, then parent 1's, and so on; these
	 * are the same objects as in the parents' nested lists. Submit consumes it with running
	 * cursors, so its order and size must match the sum of all twoLevelLength values.
	 */
	private List<StandardParams.ItemStd2Bean> listItemStd2Bean;// 二级规格扩展实体model
	/**
	 * View types for MyStandardAdapter; TYPE_COUNT must equal the number of distinct values
	 * getItemViewType returns.
	 */
	private final int TOP_ITEM = 0;
	private final int BOTTOM_ITEM = 1;
	private final int TYPE_COUNT = 2;
	/**
	 * Comma-joined first-level names of the loaded spec, for example "S,M"; passed back into the
	 * first-level dialog when editing a loaded spec.
	 */
	private StringBuffer buffer;

	/**
	 * stdType of the last loaded entry; prefilled as the name in the edit dialog for a loaded
	 * spec.
	 */
	private String type3 = "";

	/**
	 * True when no spec JSON arrived; decides which values the edit button prefills and whether
	 * delete is allowed.
	 */
	private boolean standardIsEmpoty = true;// 此商品是默认的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standard);
		ViewUtils.inject(this);
		setTitleBar(TITLE_NORMAL);
		// Must run before the parsing below, because it creates TopOneLevelParams and
		// listItemStd2Bean, which the loops append to.
		init();
		addLayout = (Button) findViewById(R.id.add_layout);
		// JSON array of EditStandardParams; empty or missing means the product has no spec yet.
		guigeStr = getIntent().getStringExtra("guigeStr");
		buffer = new StringBuffer();
		listEditStandardParams = new ArrayList<EditStandardParams>();
		if (!TextUtils.isEmpty(guigeStr)) {
			standardIsEmpoty = false;
			// 此规格不是默认的
			listEditStandardParams = (List<EditStandardParams>) JsonUtil
					.parseJsonToList(guigeStr,
							new TypeToken<List<EditStandardParams>>() {
							}.getType());
			// First pass builds empty shells: one StandardParams per entry and one child bean per
			// item_std2 element, each bean added both to its parent's list and to the flat list so
			// the two share objects.
			int size = listEditStandardParams.size();
			int r = 0;
			for (r = 0; r < size; r++) {
				StandardParams standardParams = new StandardParams();
				TopOneLevelParams.add(standardParams);
				List<ItemStd2Bean> list = new ArrayList<StandardParams.ItemStd2Bean>();
				int item_std22size1 = listEditStandardParams.get(r)
						.getItem_std2().size();
				for (int i = 0; i < item_std22size1; i++) {
					ItemStd2Bean bean = new ItemStd2Bean();
					list.add(bean);
					listItemStd2Bean.add(bean);
				}
				TopOneLevelParams.get(r).setItemStd2(list);
			}

			// The four counters always advance together, so child j of parent i lands at flat
			// index (children of earlier parents) + j; with parents of 2 and 3 children, parent
			// 1's child 0 is flat index 2.
			int Std2Size1 = 0;
			int Std2Size2 = 0;
			int Std2Size3 = 0;
			int Std2Size4 = 0;
			for (int i = 0; i < size; i++) {
				String stdType = listEditStandardParams.get(i).getStdType();
				int id = listEditStandardParams.get(i).getId();
				String stdName = listEditStandardParams.get(i).getStdName();
				String stdPrice = listEditStandardParams.get(i).getStdPrice();
				int stdStore = listEditStandardParams.get(i).getStdStore();
				int size1 = listEditStandardParams.get(i).getItem_std2().size();
				type3 = stdType;
				// The last name gets no trailing comma, so names "S" and "M" give "S,M"; the title
				// is rewritten each pass and ends up showing the full list.
				if (i == size - 1) {
					buffer.append(stdName);
				} else {
					buffer.append(stdName + ",");
				}
				one_level_standard_text_title.setText(stdType + ":"
						+ buffer.toString());

				TopOneLevelParams.get(i).setName(stdType);
				TopOneLevelParams.get(i).setValue(stdName);
				// Numeric id and stock are stored as text because StandardParams holds them as
				// strings.
				TopOneLevelParams.get(i).setStore(stdStore + "");
				TopOneLevelParams.get(i).setId(id + "");
				TopOneLevelParams.get(i).setPrice(stdPrice + "");
				TopOneLevelParams.get(i).setTwoLevelLength(size1);
				StringBuffer buffer1 = new StringBuffer();
				List<com.tech.muipro.entity.EditStandardParams.ItemStd2Bean> item_std2 = listEditStandardParams
						.get(i).getItem_std2();
				int item_std2size = listEditStandardParams.get(i).getItem_std2()
						.size();
				for (int j = 0; j < item_std2size; j++) {
					String itemStdType2 = item_std2.get(j).getItemStdType2();
					String store = item_std2.get(j).getStore();
					String name = item_std2.get(j).getName();
					TopOneLevelParams.get(i).getItemStd2().get(j)
							.setItemStdType2(itemStdType2);
					TopOneLevelParams.get(i).getItemStd2().get(j)
							.setStore(store);
					TopOneLevelParams.get(i).getItemStd2().get(j)
							.setName(name);
					listItemStd2Bean.get(Std2Size1++).setName(name);
					listItemStd2Bean.get(Std2Size2++).setStore(store);
					listItemStd2Bean.get(Std2Size3++).setItemStdType2(
							itemStdType2);
					// Row label for the second-level list, parent value and child name joined by a
					// dash, for example "Red-XL".
					listItemStd2Bean.get(Std2Size4++).setTwoStandardListValue(
							stdName + "-" + name);

					if (j == item_std2size - 1) {
						buffer1.append(name);
					} else {
						buffer1.append(name + ",");
					}
				}
				// Comma text of this parent's children; it prefills the second-level dialog row
				// and is re-split when that dialog is confirmed.
				TopOneLevelParams.get(i).setTwoLevelValue(
						buffer1.toString());
			}
			// With first-level entries present, the summary block and submit text are shown and
			// the add button is hidden; otherwise the reverse.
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
		} else {
			standardIsEmpoty = true;
			// 规格是默认的
		}

		listStandard = (ListView) findViewById(R.id.list_standard);
		// The adapter holds the same list instances, so later clear/add calls in the activity
		// appear after notifyDataSetChanged.
		adapter = new MyStandardAdapter(XPStandardEditActivity.this,
				TopOneLevelParams, listItemStd2Bean);
		listStandard.setAdapter(adapter);
		addLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addLayoutSetOnClickListener("", "", 0, 0);
			}
		});
		btn_keep_on_add_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one round of second-level values may be added: once any child exists a
				// toast blocks this, and changes go through a second-level row's edit button
				// instead.
				if (listItemStd2Bean.size() > 0) {
					ToastUtils
							.showToast(XPStandardEditActivity.this, "最多只能添加二级规格");
				} else {
					btnKeepOnAddLayoutSetOnClickListener("", "", 0, 0);
				}
			}
		});

		btn_edit_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 opens the dialog in edit mode, prefilled from the last dialog input for a
				// new spec or from the loaded type and names otherwise.
				if (standardIsEmpoty) {
					// 此规格是默认的
					addLayoutSetOnClickListener(guigeName_1, guigeValue_1, 1, 0);
				} else {
					// 此规格不是默认的
					addLayoutSetOnClickListener(type3, buffer.toString(), 1, 0);
				}
			}
		});
		btn_delete_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting is allowed only for a spec that started empty; both shared lists are
				// cleared in place and the view returns to the empty state with the add button.
				if (standardIsEmpoty) {
					TopOneLevelParams.clear();
					listItemStd2Bean.clear();
					txt_complant.setVisibility(View.GONE);
					one_level_standard_edit.setVisibility(View.GONE);
					ll_standard_title.setVisibility(View.GONE);
					addLayout.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showToast(XPStandardEditActivity.this, "此规格不能删除");
				}
			}
		});

		txt_complant.setOnClickListener(new OnClickListener() {
			// Fields of the listener: doStore is reset at each click, so the total is this click's.
			private int doStore = 0;
			// Lowest first-level price seen in this click, seeded from entry 0 and lowered while
			// scanning.
			private Double doMinSubmitPrice;

			@Override
			public void onClick(View v) {
				doStore = 0;
				int size = TopOneLevelParams.size();
				// Builds a skeleton first: one SubmitStandardParams per parent with twoLevelLength
				// empty child beans, so the fill loop below can address children by index.
				List<SubmitStandardParams> submitParamses = new ArrayList<SubmitStandardParams>();
				for (int w = 0; w < size; w++) {
					int twoLevelLength = TopOneLevelParams.get(w)
							.getTwoLevelLength();
					SubmitStandardParams submitStandardParams = new SubmitStandardParams();
					submitParamses.add(submitStandardParams);
					List<com.tech.muipro.entity.SubmitStandardParams.ItemStd2Bean> beanlist = new ArrayList<SubmitStandardParams.ItemStd2Bean>();
					for (int y = 0; y < twoLevelLength; y++) {
						SubmitStandardParams.ItemStd2Bean bean = new SubmitStandardParams.ItemStd2Bean();
						beanlist.add(bean);
					}
					submitParamses.get(w).setItemStd2(beanlist);
				}

				int editSize = listEditStandardParams.size();
				// Loaded ids are copied by position onto the first editSize entries, which relies
				// on edit mode keeping at least that many first-level values.
				for (int i = 0; i < editSize; i++) {
					int id = listEditStandardParams.get(i).getId();
					if (!TextUtils.isEmpty(id + ""))
						submitParamses.get(i).setId(id + "");
				}

				int x = 0;
				int xp = 0;
				int xp2 = 0;
				int xp3 = 0;
				// The seed price comes from entry 0; an empty price there stops submission with a
				// toast before anything is written.
				if (size > 0) {
					String minSubmitPrice = TopOneLevelParams.get(x).getPrice();
					if (TextUtils.isEmpty(minSubmitPrice)) {
						ToastUtils.showToast(XPStandardEditActivity.this, "商品价格不能为空");
						return;
					}
					doMinSubmitPrice = Double.parseDouble(minSubmitPrice);
				}
				// Stock is summed and price minimised across parents; prices "12.5" and "9" with
				// stock "3" and "4" give min 9.0 and total 7.
				for (int w = 0; w < size; w++) {
					String submitStore = TopOneLevelParams.get(w).getStore();
					if (TextUtils.isEmpty(submitStore)) {
						ToastUtils.showToast(XPStandardEditActivity.this,
								"商品库存不能为空");
						return;
					}
					submitParamses.get(w).setStore(submitStore);
					doStore += Integer.parseInt(submitStore);
					String submitPrice = TopOneLevelParams.get(w).getPrice();
					if (TextUtils.isEmpty(submitPrice)) {
						ToastUtils.showToast(XPStandardEditActivity.this,
								"商品价格不能为空");
						return;
					}
					double doSubmitPrice = Double.parseDouble(submitPrice);
					if (doSubmitPrice < doMinSubmitPrice) {
						doMinSubmitPrice = doSubmitPrice;
					}
					submitParamses.get(w).setPrice(submitPrice);
					String value = TopOneLevelParams.get(w).getValue();
					submitParamses.get(w).setName(value);
					int twoLevelLength = TopOneLevelParams.get(w)
							.getTwoLevelLength();
					// xp, xp2 and xp3 are not reset per parent, so they walk the whole flat list;
					// with parents of 2 and 3 children, parent 1 reads flat indices 2 to 4. With
					// an empty flat list nothing is read.
					for (int y = 0; y < twoLevelLength; y++) {
						if (listItemStd2Bean.size() > 0) {
							String store = listItemStd2Bean.get(xp++).getStore();
							if (TextUtils.isEmpty(store)) {
								ToastUtils.showToast(
										XPStandardEditActivity.this, "商品库存不能为空");
								return;
							}
							// The child's stock is written back into the nested bean as well as
							// the submit entry.
							TopOneLevelParams.get(w).getItemStd2().get(y)
									.setStore(store);
							submitParamses.get(w).getItemStd2().get(y)
									.setStore(store);
							String itemStdType2 = listItemStd2Bean.get(xp2++)
									.getItemStdType2();
							submitParamses.get(w).getItemStd2().get(y)
									.setItemStdType2(itemStdType2);
							String name = listItemStd2Bean.get(xp3++)
									.getName();
							submitParamses.get(w).getItemStd2().get(y)
									.setName(name);
						}
					}
				}
				// IDENTITY naming keeps the Java field names as JSON keys.
				Gson gson2 = new GsonBuilder().setFieldNamingPolicy(
						FieldNamingPolicy.IDENTITY).create();
				String obj2 = gson2.toJson(submitParamses);
				// The same JSON is cached through SPUtil and returned under "standardParama".
				SPUtil.writeGuiGeValue(obj2, XPStandardEditActivity.this
						.getApplicationContext());
				Intent intent = new Intent();
				intent.putExtra("standardParama", obj2);
				// "itemStdType" carries the first-level type name and "name" the first child name
				// of the first parent.
				if (TopOneLevelParams.size() > 0) {
					intent.putExtra("itemStdType", TopOneLevelParams.get(0)
							.getName());
				}
				if (TopOneLevelParams.get(0).getItemStd2() != null
						&& TopOneLevelParams.get(0).getItemStd2().size() > 0) {
					String name = TopOneLevelParams.get(0).getItemStd2().get(0)
							.getName();
					intent.putExtra("name", name);
				}
				setResult(RESULT_OK, intent);
				// Minimum price and total stock are cached as text, for example "9.0" and "7".
				SPUtil.writeCacheDate("doMinSubmitPrice", doMinSubmitPrice + "",
						mContext);
				SPUtil.writeCacheDate("doAllSubmitStore", doStore + "", mContext);
				finish();
			}
		});

	}

	private void init() {
		// Creates the collections every other method appends to; the loaded-spec parsing in
		// onCreate depends on this running first.
		listTwo = new ArrayList<String>();
		listThree = new ArrayList<String>();
		map = new HashMap<String, String>();
		TopOneLevelParams = new ArrayList<StandardParams>();
		listItemStd2Bean = new ArrayList<StandardParams.ItemStd2Bean>();
	}

	/**
	 * 继续添加规格(初次添加)
	 */
	private void btnKeepOnAddLayoutSetOnClickListener(String name, String value,
			int type, int position) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.keep_on_add_standard_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(Gravity.CENTER);
		RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
		RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
		final EditText guige_name = (EditText) v.findViewById(R.id.guige_name);

		final ListView keepOnAddListView = (ListView) v
				.findViewById(R.id.keep_on_add_lv);

		// One row per first-level entry; typing in a row stores twoLevelValue on that parent
		// immediately, so text stays on the beans even if the dialog is cancelled.
		myKeepOnAddAdapter = new MyKeepOnAddAdapter(TopOneLevelParams);
		keepOnAddListView.setAdapter(myKeepOnAddAdapter);

		// In edit mode the name field is prefilled with the existing second-level type name.
		if (type == 1) {
			guige_name.setText(name);
		}

		qd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(guige_name.getText().toString())) {
					ToastUtils.show(XPStandardEditActivity.this, "请输入规格名称");
					return;
				} else {
					// Type 1 rebuilds the whole flat list from each parent's comma text. Parents
					// whose text is empty get no children.
					if (type == 1) {
						listItemStd2Bean.clear();
						for (int k = 0; k < TopOneLevelParams.size(); k++) {
							String twoLevelValue = TopOneLevelParams.get(k)
									.getTwoLevelValue();
							TopOneLevelParams.get(k).setTwoLevelLength(0);
							TopOneLevelParams.get(k).setItemStd2(new ArrayList<StandardParams.ItemStd2Bean>());
							if (!TextUtils.isEmpty(twoLevelValue)) {
								// Splits on an ASCII or full-width comma, so "S,M，L" gives three
								// children; adjacent commas produce an empty element, which
								// becomes a child with an empty name.
								String regex = ",|，";
								keepAddArray = twoLevelValue.split(regex);
								List<StandardParams.ItemStd2Bean> itemStd2 = new ArrayList<StandardParams.ItemStd2Bean>();
								for (int z = 0; z < keepAddArray.length; z++) {
									ItemStd2Bean itemStd2Bean = new ItemStd2Bean();
									itemStd2Bean.setItemStdType2(guige_name
											.getText().toString());
									itemStd2Bean
											.setTwoStandardListValue(TopOneLevelParams
													.get(k).getValue()
													+ "-"
													+ keepAddArray[z]);
									itemStd2Bean.setName(keepAddArray[z]);
									listItemStd2Bean.add(itemStd2Bean);
									itemStd2.add(itemStd2Bean);
								}
								TopOneLevelParams.get(k).setTwoLevelLength(keepAddArray.length);
								TopOneLevelParams.get(k).setItemStd2(itemStd2);
							}
						}
						
					} else {
						// Appends to the flat list without clearing it; the only type 0 caller
						// runs only when the flat list is empty, so children still end up in
						// parent order.
						for (int k = 0; k < TopOneLevelParams.size(); k++) {
							String twoLevelValue = TopOneLevelParams.get(k)
									.getTwoLevelValue();
							if (!TextUtils.isEmpty(twoLevelValue)) {
								String regex = ",|，";
								keepAddArray = twoLevelValue.split(regex);
								List<StandardParams.ItemStd2Bean> itemStd2 = new ArrayList<StandardParams.ItemStd2Bean>();
								for (int z = 0; z < keepAddArray.length; z++) {
									ItemStd2Bean itemStd2Bean = new ItemStd2Bean();
									itemStd2Bean.setItemStdType2(guige_name
											.getText().toString());
									itemStd2Bean
											.setTwoStandardListValue(TopOneLevelParams
													.get(k).getValue()
													+ "-"
													+ keepAddArray[z]);
									itemStd2Bean.setName(keepAddArray[z]);
									listItemStd2Bean.add(itemStd2Bean);
									itemStd2.add(itemStd2Bean);
								}
								TopOneLevelParams.get(k).setTwoLevelLength(keepAddArray.length);
								TopOneLevelParams.get(k).setItemStd2(itemStd2);
							}
						}
					}
					// Refreshes the main list so the new second-level rows appear under the
					// first-level rows.
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			}
		});
		qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 添加规格prama(编辑填写第一级规格)
	 */
	private void addLayoutSetOnClickListener(String name, String value,
			int type, int position) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.add_standard_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(Gravity.CENTER);
		RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
		RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
		final EditText guige_name = (EditText) v.findViewById(R.id.guige_name);
		final EditText guige_value = (EditText) v
				.findViewById(R.id.guige_value);

		// In edit mode both fields are prefilled with the current type name and the comma-joined
		// values.
		if (type == 1) {
			guige_name.setText(name);
			guige_value.setText(value);
		}

		qd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(guige_name.getText().toString())) {
					ToastUtils.show(XPStandardEditActivity.this, "请输入规格名称");
					return;
				} else if (TextUtils.isEmpty(guige_value.getText().toString())) {
					ToastUtils.show(XPStandardEditActivity.this, "请输入规格列表值");
					return;
				} else {
					// Edit mode rejects values that start or end with a comma before splitting,
					// then replaces all first-level entries.
					if (type == 1) {
						guigeValue_1 = guige_value.getText().toString();
						if (guigeValue_1.startsWith(",") || guigeValue_1.startsWith("，")) {
							ToastUtils.showToast(XPStandardEditActivity.this,
									"规格值填写格式错误");
							return;
						} else if (guigeValue_1.endsWith(",") || guigeValue_1.endsWith("，")) {
							ToastUtils.showToast(XPStandardEditActivity.this,
									"规格值填写格式错误");
							return;
						}
						// Longer alternatives come first, so runs of up to three commas act as one
						// separator: "a,,b" gives ["a","b"].
						String regex = "，，，|,,,|,,|，，|,，|，,|,|，";
						arrayOne = guige_value.getText().toString().split(regex);
						// Edit mode must keep at least as many first-level values as were loaded,
						// because submit copies loaded ids onto the first positions.
						if (arrayOne.length < listEditStandardParams.size()) {
							ToastUtils
									.showToast(
											XPStandardEditActivity.this,
											"编辑此商品时,编辑后的规格值数量必须大于等于原有规格值数量");
							return;
						}
						guigeName_1 = guige_name.getText().toString();
						one_level_standard_name.setText(guigeName_1);
						// Clearing both lists drops existing prices, stock and all second-level
						// values, which must then be entered again.
						TopOneLevelParams.clear();
						listItemStd2Bean.clear();
						one_level_standard_text_title.setText(guigeName_1 + ":"
								+ guigeValue_1);
						for (int i = 0; i < arrayOne.length; i++) {
							StandardParams standardParams = new StandardParams();
							standardParams.setName(guige_name.getText()
									.toString());
							standardParams.setValue(arrayOne[i]);
							TopOneLevelParams.add(standardParams);
						}
						adapter.notifyDataSetChanged();

					} else {
						// Add mode appends the split values to whatever TopOneLevelParams already
						// holds.
						guigeValue_1 = guige_value.getText().toString();
						guigeName_1 = guige_name.getText().toString();
						one_level_standard_name.setText(guigeName_1);
						String regex = "，，，|,,,|,,|，，|,，|，,|,|，";
						arrayOne = guige_value.getText().toString().split(regex);
						one_level_standard_text_title.setText(guigeName_1 + ":"
								+ guigeValue_1);
						for (int i = 0; i < arrayOne.length; i++) {
							StandardParams standardParams = new StandardParams();
							standardParams.setName(guige_name.getText()
									.toString());
							standardParams.setValue(arrayOne[i]);
							TopOneLevelParams.add(standardParams);
						}
						adapter.notifyDataSetChanged();
					}

					// Same visibility switch as in onCreate, applied after the lists change.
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
					dialog.dismiss();
				}
			}
		});
		qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 继续添加规格适配器
	 * 
	 */
	public class MyKeepOnAddAdapter extends BaseAdapter {
		/**
		 * Receives the activity's list through the constructor, so edits here update the
		 * activity's entries.
		 */
		private List<StandardParams> TopOneLevelParams = null;

		/**
		 * 初始化适配器
		 */
		public MyKeepOnAddAdapter(List<StandardParams> alist) {
			TopOneLevelParams = alist;
			keepDialogMap = new HashMap<Integer, String>();
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(XPStandardEditActivity.this)
						.inflate(R.layout.keep_on_add_dialog_list_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag holds the current position, so the watcher looks up the row when text
			// changes rather than the row it was first created for.
			holder.keep_on_add_two_level_valve.setTag(position);

			holder.keep_on_add_one_level_valve.setText(TopOneLevelParams.get(
					position).getValue());

			holder.keep_on_add_two_level_valve.clearFocus();

			String twoLevelValue = TopOneLevelParams.get(position)
					.getTwoLevelValue();

			if (!TextUtils.isEmpty(twoLevelValue)) {
				holder.keep_on_add_two_level_valve.setText(twoLevelValue);
			} else {
				// Cleared instead of left alone so a recycled row does not show another parent's
				// text.
				holder.keep_on_add_two_level_valve.getEditableText().clear();
			}
			final EditText tempEditText = holder.keep_on_add_two_level_valve;
			holder.keep_on_add_two_level_valve
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Reads the tag at change time, then records the text both in
							// keepDialogMap and on the parent bean.
							int tag = (Integer) tempEditText.getTag();
							keepDialogMap.put(tag, s.toString());
							TopOneLevelParams.get(tag).setTwoLevelValue(
									s.toString());
						}
					});
			return convertView;
		}

		class ViewHolder {

			@ViewInject(R.id.keep_on_add_one_level_valve)
			TextView keep_on_add_one_level_valve;

			@ViewInject(R.id.keep_on_add_two_level_valve)
			EditText keep_on_add_two_level_valve;

		}
	}

	/**
	 * 规格配置适配器(主要)
	 * 
	 */
	public class MyStandardAdapter extends BaseAdapter {
		private Context context;
		private List<StandardParams> TopOneLevelParams = null;
		private List<StandardParams.ItemStd2Bean> listItemStd2Bean;

		public MyStandardAdapter(Context c,
				List<StandardParams> TopOneLevelParams,
				List<StandardParams.ItemStd2Bean> listItemStd2Bean) {
			this.TopOneLevelParams = TopOneLevelParams;
			this.context = c;
			this.listItemStd2Bean = listItemStd2Bean;
		}

		@Override
		public int getCount() {
			// First-level rows followed by second-level rows; 2 parents and 5 children give 7
			// rows.
			int count = 0;
			if (TopOneLevelParams != null && listItemStd2Bean != null) {
				count = TopOneLevelParams.size() + listItemStd2Bean.size();
			}

			if (TopOneLevelParams != null && listItemStd2Bean == null) {
				count = TopOneLevelParams.size();
			}

			if (listItemStd2Bean != null && TopOneLevelParams == null) {
				count = listItemStd2Bean.size();
			}
			return count;
		}

		@Override
		public Object getItem(int i) {
			Object obj = null;
			// Positions past the first-level rows map into the flat list; with 2 parents, position
			// 3 returns flat index 1.
			if (i >= 0 && i < TopOneLevelParams.size()) {
				obj = TopOneLevelParams.get(i);
			} else if (i >= TopOneLevelParams.size()) {
				obj = listItemStd2Bean.get(i - TopOneLevelParams.size());
			}
			return obj;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// Recycling is keyed on this type, so a reused view always carries the layout matching
			// its row kind.
			if (position < TopOneLevelParams.size()) {
				return TOP_ITEM;
			} else {
				return BOTTOM_ITEM;
			}
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {

			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();

				if (getItemViewType(i) == TOP_ITEM) {
					view = LayoutInflater.from(context).inflate(
							R.layout.my_standard_list_item, null);
					ViewUtils.inject(holder, view);
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.my_standard_list_item_two_level, null);
					ViewUtils.inject(holder, view);
					holder.two_level_standard_store.setTag(i);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (i < TopOneLevelParams.size()) {
				// The tag holds this row's position so the price watcher writes to the right
				// parent when the view is reused.
				holder.one_level_standard_price.setTag(i);

				holder.one_level_standard_name.setText(TopOneLevelParams.get(i)
						.getName());
				holder.one_level_standard_value.setText(TopOneLevelParams.get(i)
						.getValue());

				holder.one_level_standard_price.clearFocus();

				String price = TopOneLevelParams.get(i).getPrice();

				if (!TextUtils.isEmpty(price)) {
					holder.one_level_standard_price.setText(price);
				} else {
					holder.one_level_standard_price.getEditableText().clear();
				}

				// Captured final so the watcher can read the field's current tag on each change.
				final EditText tempprice1 = holder.one_level_standard_price;

				holder.one_level_standard_price
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								int tagPrice1 = (Integer) tempprice1.getTag();
								TopOneLevelParams.get(tagPrice1).setPrice(
										s.toString());
							}
						});

				// Same tag-based scheme as price, so typed stock lands on the parent currently
				// bound to this row.
				holder.one_level_standard_store.setTag(i);

				holder.one_level_standard_store.clearFocus();

				String store = TopOneLevelParams.get(i).getStore();

				if (!TextUtils.isEmpty(store)) {
					holder.one_level_standard_store.setText(store);
				} else {
					holder.one_level_standard_store.getEditableText().clear();
				}

				final EditText tempStroe1 = holder.one_level_standard_store;

				holder.one_level_standard_store
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								int tagStroe1 = (Integer) tempStroe1.getTag();
								TopOneLevelParams.get(tagStroe1).setStore(
										s.toString());

							}
						});

			} else {

				// Offset of this second-level row within the flat list.
				final int index = i - TopOneLevelParams.size();

				String twoStandardListValue = listItemStd2Bean.get(index)
						.getTwoStandardListValue();

				final String itemStdType2 = listItemStd2Bean.get(index)
						.getItemStdType2();

				// Reopens the second-level dialog in edit mode, prefilled with this row's type
				// name.
				holder.btn_two_level_edit_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								btnKeepOnAddLayoutSetOnClickListener(
										itemStdType2, "", 1, 0);
							}
						});

				holder.btn_two_level_delete_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The flat list is cleared in place because the activity shares
								// it. Setting every twoLevelLength to 0 makes submit build no
								// child entries, and each parent's nested list is emptied too.
								listItemStd2Bean.clear();
								int size = TopOneLevelParams.size();
								for (int i = 0; i < size; i++) {
									TopOneLevelParams.get(i).setTwoLevelLength(0);
									TopOneLevelParams.get(i).setItemStd2(new ArrayList<StandardParams.ItemStd2Bean>());
								}
								adapter.notifyDataSetChanged();
							}
						});
				holder.two_level_standard_name.setText(itemStdType2);

				holder.two_level_standard_value
						.setText(twoStandardListValue);

				holder.two_level_standard_text_title.setText(itemStdType2);

				// Only the first second-level row shows the section title, divider lines and edit
				// controls; the rest hide them to read as one group.
				if (i == TopOneLevelParams.size()) {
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

				// Overwrites the tag with the flat index, which is what the stock watcher uses to
				// find its child bean.
				holder.two_level_standard_store.setTag(index);

				holder.two_level_standard_store.clearFocus();

				String twoLevelStore = listItemStd2Bean.get(index).getStore();

				if (!TextUtils.isEmpty(twoLevelStore)) {
					holder.two_level_standard_store.setText(twoLevelStore);
				} else {
					holder.two_level_standard_store.getEditableText().clear();
				}

				final EditText tempStroe2 = holder.two_level_standard_store;
				holder.two_level_standard_store
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// Stock typed here updates the flat bean, which submit reads
								// through its cursors.
								int tagIndex = (Integer) tempStroe2.getTag();
								listItemStd2Bean.get(tagIndex).setStore(
										s.toString());
							}
						});

			}

			return view;
		}

		class ViewHolder {

			@ViewInject(R.id.one_level_standard_name)
			TextView one_level_standard_name;

			@ViewInject(R.id.one_level_standard_value)
			TextView one_level_standard_value;

			@ViewInject(R.id.one_level_standard_price)
			EditText one_level_standard_price;

			@ViewInject(R.id.one_level_standard_store)
			EditText one_level_standard_store;

			@ViewInject(R.id.two_level_standard_name)
			TextView two_level_standard_name;

			@ViewInject(R.id.two_level_standard_value)
			TextView two_level_standard_value;

			@ViewInject(R.id.two_level_standard_text_title)
			TextView two_level_standard_text_title;

			@ViewInject(R.id.two_level_standard_store)
			EditText two_level_standard_store;

			@ViewInject(R.id.btn_two_level_edit_layout)
			Button btn_two_level_edit_layout;

			@ViewInject(R.id.btn_two_level_delete_layout)
			Button btn_two_level_delete_layout;

			@ViewInject(R.id.topLine)
			View topLine;

			@ViewInject(R.id.topLine2)
			View topLine2;
			
			@ViewInject(R.id.two_level_standard_edit)
			LinearLayout two_level_standard_edit;

			@ViewInject(R.id.ll_standard_title)
			LinearLayout ll_standard_title;
			
			@ViewInject(R.id.ll_standard_title2)
			LinearLayout ll_standard_title2;

		}

	}

}
