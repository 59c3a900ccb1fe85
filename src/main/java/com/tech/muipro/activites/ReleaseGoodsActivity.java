/*
 * Lets the user set per-spec prices for one product and upload them. onCreate takes the product
 * list and the chosen index from the launching intent, shows the product header and, for supplier
 * items, the supplier's purchase price and range. It also copies each spec's prices into mapList,
 * keyed by row index. The list rows edit those prices, and their text watchers replace the mapList
 * entry on every keystroke. submit validates every entry in mapList and, only if all pass,
 * releaseGoods posts them as JSON to an endpoint chosen by the intent's type.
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
 * 发布商品页面：供应商 / 微店
 */
public class ReleaseGoodsActivity extends BaseActivity
{
	private static final String TAG = "ReleaseGoodsActivity";
	/**
	 * Replaced in onCreate by the "mList" entry of the intent's MapProduct; every product lookup
	 * goes through mList.get(pos).
	 */
	private List<Product_Manager> mList;
	@ViewInject(R.id.fenxiao)
	private RelativeLayout fenxiao;
	/**
	 * Index of the product being released within mList, defaulting to 0 when the intent carries no
	 * "position" extra.
	 */
	private int pos;
	private MapProduct mp;
	private Bundle bundle;
	private Map<String, List<Product_Manager>> map;
	/**
	 * Edited prices per spec, keyed by the spec's row index in the product's group list; submit
	 * and releaseGoods read only this map.
	 */
	private Map<Integer, MyGroup> mapList;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.store)
	private TextView store;
	@ViewInject(R.id.img)
	private ImageView img;
	@ViewInject(R.id.lv)
	private ListView lv;
	private BitmapUtils bitmapUtils;
	private MyAdapter adapter;
	private String itemSupply = ""; //是否为供应商  0普通商品，1供应商
	@ViewInject(R.id.pur)
	private TextView pur; // 供应商独有，采购价
	@ViewInject(R.id.qujian)
	private TextView qujian; //供应商独有，价格区间
	private int count = 0;
	private String type = ""; //0  供应商/1  微店
	private String itemPrice; //原售价
	/**
	 * purpp and maxpp are fields, so a spec whose supplier value is empty or "null" keeps the
	 * value parsed for an earlier spec or an earlier submit.
	 */
	private double purpp; //采购价最小值
	private double maxpp; // 供货商区间最大值
	private String url= "";

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_goods);
		ViewUtils.inject(this);
		setTitleBar(TITLE_NORMAL);
		// Must run before the intent is read: bitmapUtils is used for the product image and
		// mapList is filled a few lines below.
		init();

		/**
		 * 获取一些零碎的数据
		 */
		pos = getIntent().getIntExtra("position", 0); //商品
		type = getIntent().getStringExtra("type"); // 0 1

		/**
		 * 获取bundle
		 */
		bundle = getIntent().getExtras();
		// The extras key "bundle" holds a MapProduct; its map's "mList" entry is the product list
		// that pos indexes.
		mp = (MapProduct) bundle.get("bundle");

		map = mp.getMap();

		mList = map.get("mList");
		itemPrice = mList.get(pos).getItemPrice(); //原价
		name.setText(mList.get(pos).getItemName());
		price.setText(itemPrice);
		store.setText(mList.get(pos).getItemStore());
		bitmapUtils.display(img, mList.get(pos).getItemPortrait());

		itemSupply = mList.get(pos).getItem_supply();
		// item_supply "1" marks a supplier item, which shows the supplier block with its purchase
		// price and the "min ~ max" range.
		if (itemSupply.equals("1"))
		{
			fenxiao.setVisibility(View.VISIBLE);
			pur.setText(mList.get(pos).getSupply().getPurchase_price());
			qujian.setText(mList.get(pos).getSupply().getSale_price_min() + " ~ " + mList.get(pos).getSupply().getSale_price_max());
		} else
		{
			fenxiao.setVisibility(View.GONE);
		}

		/**
		 * 开始解析二级组别的数据，复制到MyGroup对象中，再put到Map<Integer, MyGroup>中
		 */
		count = mList.get(pos).getGroup().size();
		// Seeds one MyGroup per spec so that submit sees the server's prices even for rows the
		// user never edits; empty values are left unset.
		for (int i = 0; i < count; i++)
		{
			MyGroup g = new MyGroup();
			String id = mList.get(pos).getGroup().get(i).getId();
			String purchase_price = mList.get(pos).getGroup().get(i).getPurchase_price();
			String suggest_price = mList.get(pos).getGroup().get(i).getSuggest_price();
			String sale_price_min = mList.get(pos).getGroup().get(i).getSale_price_min();
			String sale_price_max = mList.get(pos).getGroup().get(i).getSale_price_max();
			if (!TextUtils.isEmpty(id)) //规格id
				g.setGroupId(id);
			if (!TextUtils.isEmpty(purchase_price)) //进货价
				g.setPurchasePrice(purchase_price);
			if (!TextUtils.isEmpty(suggest_price)) //建议价
				g.setSuggestPrice(suggest_price);
			if (!TextUtils.isEmpty(sale_price_min)) //最低价
				g.setSalePriceMin(sale_price_min);
			if (!TextUtils.isEmpty(sale_price_max)) //最高价
				g.setSalePriceMax(sale_price_max);
			mapList.put(i, g);
		}
		// The adapter shares the same list object, so its rows and mapList use the same indices.
		adapter = new MyAdapter(mList);
		lv.setAdapter(adapter);
	}

	public void init()
	{
		bitmapUtils = new BitmapUtils(getApplicationContext());
		mp = new MapProduct();
		bundle = new Bundle();
		map = new HashMap<String, List<Product_Manager>>();
		mList = new ArrayList<Product_Manager>();
		mapList = new HashMap<Integer, MyGroup>();
	}

	/**
	 * Runs one validation chain per mapList entry. A passing entry sets flag and continues; any
	 * failure reaches the break with flag false, so an upload happens only when every entry
	 * passes. An empty mapList also leaves flag false and uploads nothing.
	 */
	@OnClick(R.id.submit) public void submit(View v)
	{
		boolean flag = false; //能否上传给后台的标志
		Set<Integer> s = mapList.keySet(); //遍历
		Iterator<Integer> it = s.iterator();
		String item_supply2 = mList.get(pos).getItem_supply(); //是否为供应商
		String itemId = mList.get(pos).getGoods_id();
		String item_price = mList.get(pos).getItemPrice(); //原价
		while (it.hasNext())
		{
			MyGroup group = new MyGroup();
			Integer key = it.next();
			group = mapList.get(key);
			String purchasePrice1 = group.getPurchasePrice();
			String suggestPrice = group.getSuggestPrice();
			String salePriceMin = group.getSalePriceMin();
			String salePriceMax = group.getSalePriceMax();
			// All four prices must be non-empty before any of them is parsed; a blank field ends
			// submit at once.
			if (TextUtils.isEmpty(purchasePrice1) || TextUtils.isEmpty(suggestPrice) || TextUtils.isEmpty(salePriceMax) || TextUtils.isEmpty(salePriceMin)) //判断空值，某一项漏写
			{
				PointOutDialog pd = new PointOutDialog(mContext, "提示", "您可能忘记输入某一项");
				pd.settingBtn(new DialogInterface.OnClickListener()
				{
					@Override public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				return;
			}
			// Normal item, for example original price 100, purchase 30, min 40, suggested 60, max
			// 90: 30 lies in (0, 40], 30 ≤ 100, 60 lies in [40, 90] and 90 ≤ 100, so the spec
			// passes.
			if (item_supply2.equals("0")) //普通商家上传条件
			{
				double purchasePrice = Double.parseDouble(group.getPurchasePrice()); //采购价
				if (purchasePrice > Double.parseDouble(group.getSalePriceMin()) || Double.parseDouble(group.getPurchasePrice()) == 0)
				{
					flag = false;
					PointOutDialog pd = new PointOutDialog(mContext, "提示", "采购价必须小于或等于最低售价,且大于0");
					pd.settingBtn(new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
				} else
				{
					if (purchasePrice > Double.parseDouble(item_price))
					{
						flag = false;
						ToastUtils.showToast(mContext, "采购价必须小于或等于售价");
					} else
					{
						if (Double.parseDouble(group.getSuggestPrice()) > Double.parseDouble(group.getSalePriceMax()) || Double.parseDouble(group.getSuggestPrice())
								< Double.parseDouble(group.getSalePriceMin()))
						{
							flag = false;
							ToastUtils.showToast(mContext, "建议售价必须在区间之内");
						} else
						{
							if (Double.parseDouble(itemPrice) < Double.parseDouble(group.getSalePriceMax()))
							{
								flag = false;
								PointOutDialog pd = new PointOutDialog(mContext, "提示", "分销商最大售价不得大于商品原售价");
								pd.settingBtn(new DialogInterface.OnClickListener()
								{
									@Override public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
							} else
							{
								//本组通过，继续校验下一组
								flag = true;
								// Skips the break below so the next entry is checked with flag
								// still true.
								continue;
							}
						}
					}
				}
			} else //供应商上传商品
			{
				// key is also the spec's index in the product's group list, so this reads the
				// supplier's own price for the same spec.
				String purchase_price = mList.get(pos).getGroup().get(key).getPurchase_price();
				if (!TextUtils.isEmpty(purchase_price) && !purchase_price.equals("null"))
				{
					purpp = Double.parseDouble(purchase_price);
				}
				String sale_price_max = mList.get(pos).getGroup().get(key).getSale_price_max();
				if (!TextUtils.isEmpty(sale_price_max) && !sale_price_max.equals("null"))
				{
					maxpp = Double.parseDouble(sale_price_max);
				}

				// Supplier item, for example supplier purchase 10 and supplier max 50: entered
				// purchase 12, min 15, suggested 20 and max 40 pass, because 12 ≥ 10, 12 ≤ 15, 20
				// lies in [15, 40] and 40 ≤ 50.
				double pur = Double.parseDouble(group.getPurchasePrice());
				double minp = Double.parseDouble(group.getSalePriceMin());
				double maxp = Double.parseDouble(group.getSalePriceMax());
				double sugp = Double.parseDouble(group.getSuggestPrice());

				if (TextUtils.isEmpty(purpp + "") || TextUtils.isEmpty(maxpp + ""))
				{

					ToastUtils.showToast(mContext,"此商品发布时出错");
					continue;
				}

				if (pur < purpp)
				{
					flag = false;
					ToastUtils.showToast(mContext,"采购价要大于或等于供货商采购价");
				}else if (pur > minp)
				{
					flag = false;
					ToastUtils.showToast(mContext, "采购价必须小于或等于最低售价");
				} else if (sugp < minp || sugp > maxp)
				{
					flag = false;
					ToastUtils.showToast(mContext, "建议售价必须在区间之内");
				} else if (maxp > maxpp)
				{
					flag = false;
					ToastUtils.showToast(mContext, "最大值要小于或等于供货商区间最大值");
				} else if (pur > minp)
				{
					flag = false;
					ToastUtils.showToast(mContext, "采购价必须小于或等于最低售价");
				}else
				{
					//本组通过，继续校验下一组
					flag = true;
					continue;
				}
			}
			// Reached only after a failed check, which stops the loop with flag false.
			break;
		}

		/**
		 * 上传给服务器
		 */
		if (flag == true)
		{
			// itemId is the product's goods_id, not a spec id.
			releaseGoods(itemId);
		}
	}

	/**
	 * 发布
	 *  @param itemId
	 */
	private void releaseGoods(String itemId)
	{
		// Sends every entry in mapList, including rows never edited, in the map's key iteration
		// order.
		List<MyGroup> list = new ArrayList<MyGroup>();
		Set<Integer> s2 = mapList.keySet(); //遍历
		for (Integer key2 : s2)
		{
			MyGroup o = mapList.get(key2);
			list.add(o);

		}
		//将list对象转换成json对象
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
				.create();
		// With UPPER_CAMEL_CASE, Gson capitalises the first letter of each MyGroup field name in
		// the JSON keys.
		String obj = gson.toJson(list);

		Map<String, String> params = new HashMap<String, String>();
		// token is not declared in this class; it comes from BaseActivity.
		params.put("token", token);
		params.put("itemId", itemId);
		params.put("group", obj);

		// type "0" picks the first endpoint; any other value picks the update_retail_item
		// endpoint.
		if(type.equals("0"))
		{
			url= "https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=test1";
		}else
		{
			url= "https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=update_retail_item";
		}

		AUtils.post(url, params, new AUtils.Callback()
		{
			@Override public boolean isCanncel(String url)
			{
				return false;
			}

			@Override public void response(String url, byte[] bytes)
			{
				try
				{
					String json = new String(bytes, "utf-8");
					JSONObject obj2 = new JSONObject(json);
					// A result of "1" closes the page; the server's msg is toasted on success and
					// on failure alike.
					if (obj2.getString("result").equals("1"))
					{
						finish();
					}
					ToastUtils.showToast(mContext, obj2.getString("msg"));

				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Rows are the specs of the product at the outer pos, so the row count follows that product's
	 * group list.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private List<Product_Manager> mList;

		MyAdapter(List<Product_Manager> mList)
		{
			this.mList = mList;
		}

		@Override public int getCount()
		{
			return mList.get(pos).getGroup().size();
		}

		@Override public Object getItem(int position)
		{
			return mList.get(pos).getGroup().get(position);
		}

		@Override public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Fills one row from the server's spec prices and binds four watchers that write that
		 * row's entry in mapList.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ReleaseGoodsActivity.this).inflate(R.layout.boss_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
				// A recycled row still carries watchers for its old position; removing them first
				// keeps the setText calls below from overwriting another row's entry.
				holder.goods_price.clearTextChangedListeners();
				holder.goods_sug_price.clearTextChangedListeners();
				holder.max_price.clearTextChangedListeners();
				holder.min_price.clearTextChangedListeners();
			}
			String name = mList.get(pos).getGroup().get(position).getName();
			String price = mList.get(pos).getGroup().get(position).getPurchase_price();
			String sug = mList.get(pos).getGroup().get(position).getSuggest_price();
			String max = mList.get(pos).getGroup().get(position).getSale_price_max();
			String min = mList.get(pos).getGroup().get(position).getSale_price_min();

			// A spec name that is empty or the text "null" is shown as blank.
			if (!TextUtils.isEmpty(name) && !name.equals("") && name != null && !name.equals("null"))
			{
				holder.groupName.setText(name);
			} else
			{
				holder.groupName.setText("");
			}

			if (TextUtils.isEmpty(price) || price.equals("") || price.equals("0") || price.equals("null"))
			{

			} else
			{
				// Trailing ".00" is cut at the first dot, so "25.00" shows as "25"; other values,
				// such as "25.50", are shown as given.
				if (price.endsWith(".00"))
				{
					String jieguo = price.substring(0, price.indexOf("."));
					holder.goods_price.setText(jieguo);
				} else
				{
					holder.goods_price.setText(price);
				}
			}

			// A missing or zero suggested price or maximum defaults to the product's original
			// price; a missing purchase price or minimum leaves the field's current text.
			if (TextUtils.isEmpty(sug) || sug.equals("") || sug.equals("0") || sug.equals("null"))
			{
				holder.goods_sug_price.setText(itemPrice);
			} else
			{
				if (sug.endsWith(".00"))
				{
					String jieguo = sug.substring(0, sug.indexOf("."));
					holder.goods_sug_price.setText(jieguo);
				}else  holder.goods_sug_price.setText(sug);
			}

			if (TextUtils.isEmpty(max) || max.equals("") || max.equals("0") || max.equals("null"))
			{
				holder.max_price.setText(itemPrice);
			} else
			{
				if (max.endsWith(".00"))
				{
					String jieguo = max.substring(0, max.indexOf("."));
					holder.max_price.setText(jieguo);
				} else
				{
					holder.max_price.setText(max);
				}
			}

			if (TextUtils.isEmpty(min) || min.equals("") || min.equals("0") || min.equals("null"))
			{

			} else
			{
				if (min.endsWith(".00"))
				{
					String jieguo = min.substring(0, min.indexOf("."));
					holder.min_price.setText(jieguo);
				}else
				{
					holder.min_price.setText(min);
				}
			}

			// The tag gives each watcher the row's current position when it fires.
			holder.goods_price.setTag(position);
			holder.goods_sug_price.setTag(position);
			holder.max_price.setTag(position);
			holder.min_price.setTag(position);
			// Watchers are added after the texts are set, so prefilling a row does not write into
			// mapList. Codes 0 to 3 mean purchase, suggested, max and min.
			holder.goods_price.addTextChangedListener(new MyTextWatcher(holder, 0));
			holder.goods_sug_price.addTextChangedListener(new MyTextWatcher(holder, 1));
			holder.max_price.addTextChangedListener(new MyTextWatcher(holder, 2));
			holder.min_price.addTextChangedListener(new MyTextWatcher(holder, 3));

			return convertView;
		}

		/**
		 * Its type field hides the activity's type; here it only tells which of the four fields
		 * the watcher observes.
		 */
		class MyTextWatcher implements TextWatcher
		{

			private ViewHolder holder;
			private int type;
			private MyGroup group;

			MyTextWatcher(ViewHolder holder, int type)
			{
				this.holder = holder;
				this.type = type;
			}

			private int index = 999;

			/**
			 * A change to the purchase price is copied into the minimum field, which fires the min
			 * watcher and rebuilds the entry again.
			 */
			@Override public void afterTextChanged(Editable s)
			{
				if (type == 0)
				{
					holder.min_price.setText(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			/**
			 * Each change builds a new MyGroup from the current texts of all four fields plus the
			 * spec id at the tagged index. It then replaces that row's mapList entry, so a field
			 * left blank is stored as an empty string.
			 */
			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				switch (type)
				{
				case 0:
					group = new MyGroup();
					index = (Integer) holder.goods_price.getTag();
					group.setGroupId(mList.get(pos).getGroup().get(index).getId());
					group.setPurchasePrice(s.toString());
					group.setSuggestPrice(holder.goods_sug_price.getText().toString());
					group.setSalePriceMax(holder.max_price.getText().toString());
					group.setSalePriceMin(s.toString());
					// The purchase watcher sets min equal to the typed purchase price, matching
					// the copy made in afterTextChanged.
					mapList.put(index, group);
					break;
				case 1:
					group = new MyGroup();
					index = (Integer) holder.goods_sug_price.getTag();
					group.setGroupId(mList.get(pos).getGroup().get(index).getId());
					group.setPurchasePrice(holder.goods_price.getText().toString());
					group.setSuggestPrice(s.toString());
					group.setSalePriceMax(holder.max_price.getText().toString());
					group.setSalePriceMin(holder.min_price.getText().toString());
					mapList.put(index, group);
					break;
				case 2:
					group = new MyGroup();
					index = (Integer) holder.max_price.getTag();
					group.setGroupId(mList.get(pos).getGroup().get(index).getId());
					group.setPurchasePrice(holder.goods_price.getText().toString());
					group.setSuggestPrice(holder.goods_sug_price.getText().toString());
					group.setSalePriceMax(s.toString());
					group.setSalePriceMin(holder.min_price.getText().toString());
					mapList.put(index, group);
					break;
				case 3:

					group = new MyGroup();
					index = (Integer) holder.min_price.getTag();
					group.setGroupId(mList.get(pos).getGroup().get(index).getId());
					group.setPurchasePrice(holder.goods_price.getText().toString());
					group.setSuggestPrice(holder.goods_sug_price.getText().toString());
					group.setSalePriceMax(holder.max_price.getText().toString());
					group.setSalePriceMin(holder.min_price.getText().toString());
					mapList.put(index, group);
					break;

				default:
					break;
				}
			}

		}

		/**
		 * Its fields are filled by ViewUtils.inject from a boss_item view when the row is first
		 * inflated.
		 */
		class ViewHolder
		{
			@ViewInject(R.id.groupName) TextView groupName;
			@ViewInject(R.id.goods_price) CLEditText goods_price;
			@ViewInject(R.id.goods_sug_price) CLEditText goods_sug_price;
			@ViewInject(R.id.max_price) CLEditText max_price;
			@ViewInject(R.id.min_price) CLEditText min_price;
		}
	}
}
