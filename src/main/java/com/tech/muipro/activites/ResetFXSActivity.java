/*
 * Shows the members of one group taken from the intent extras, lets the user tick several of them,
 * and moves the ticked members to a single target group chosen in a dialog. Tick state lives in
 * the activity maps cmap and changeMap, keyed by row index, and the chosen group lives in idList,
 * keyed by group index. Both adapters read these maps. The flow is: tapping rows in MyAdapter
 * shows the bottom bar, the bar opens showGroupDialog, and confirming calls commitData. When the
 * server reports success, the tick state is reset and getGroup reloads the groups and rebuilds the
 * list.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.FXS_Group;
import com.tech.muipro.entity.Map_XS_Group;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.NetWorkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置会员分组
 */
public class ResetFXSActivity extends BaseActivity {

	private static final String TAG = "ResetFXSActivity";
	private Typeface iconfont;
	private Bundle bundle;
	/**
	 * Index into list of the group whose members are shown, read from the "position" extra.
	 * MyAdapter uses it for every row.
	 */
	private int pos = 0;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.bottom)
	private RelativeLayout bottom;
	/**
	 * Number of members in group pos; it bounds the loops that reset cmap.
	 */
	private int count;
	private List<FXS_Group> list;
	private Map_XS_Group m;
	private Map<String, List<FXS_Group>> map;
	private MyAdapter adapter;
	/**
	 * Row index maps to 1 when ticked and 0 when not. Every row must have an entry, because
	 * getView and the row click compare the unboxed value with 0, and a missing key would throw on
	 * unboxing.
	 */
	private Map<Integer, Integer> cmap = new HashMap<Integer, Integer>();
	/**
	 * Row index maps to the retail id of each ticked member. Entries are added and removed in step
	 * with cmap, and commitData joins the values.
	 */
	private Map<Integer, String> changeMap = new HashMap<Integer, String>();
	private BitmapUtils bitmapUtils;
	/**
	 * Group index maps to that group's id when it is the chosen target, and to "" otherwise. After
	 * a tap in the group dialog, at most one entry is non-empty.
	 */
	private Map<Integer, String> idList = new HashMap<>();
	private List<String> ids = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_fxs);
		ViewUtils.inject(this);
		setTitleBar(TITLE_NORMAL);
		init();

		bundle = getIntent().getExtras();
		pos = getIntent().getIntExtra("position", 0);


		// The extras must hold a Map_XS_Group under "bundle"; only its "list" entry is used.
		m = (Map_XS_Group) bundle.get("bundle");
		map = m.getList();
		list = map.get("list");
		count = list.get(pos).getRetail().size();
		// Seeds every member row as unticked so getView always finds a value.
		for (int i = 0; i < count; i++) {
			cmap.put(i, 0);
		}
		// One empty entry per group lets the dialog rows render unchecked and lets the clear loop
		// in MyGroupAdapter reach every group.
		for (int i = 0; i < list.size(); i++) {
			idList.put(i, "");
		}
		adapter = new MyAdapter(list);
		lv.setAdapter(adapter);
	}

	/**
	 * Runs before the extras are read; onCreate then replaces bundle, m, map and list with values
	 * from the intent.
	 */
	public void init() {
		bundle = new Bundle();
		list = new ArrayList<FXS_Group>();
		m = new Map_XS_Group();
		map = new HashMap<String, List<FXS_Group>>();

		iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont/iconfont.ttf");
		idList.put(0, "");
		bitmapUtils = new BitmapUtils(mContext);
	}

	@OnClick(R.id.bottom)
	public void bottom(View v) {
		showGroupDialog();
	}


	// 分组的dialog
	public void showGroupDialog() {
		// Builds a new dialog over the current list on each call. Confirm commits and closes;
		// cancel only closes, so both the ticks and the chosen group survive a cancel.
		final View v = getLayoutInflater().inflate(R.layout.group, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		LinearLayout qd = (LinearLayout) v.findViewById(R.id.qd);
		LinearLayout qx = (LinearLayout) v.findViewById(R.id.qx);
		ListView lv = (ListView) v.findViewById(R.id.lv);

		MyGroupAdapter adapter = new MyGroupAdapter(list);
		lv.setAdapter(adapter);


		qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData();
				dialog.dismiss();
			}
		});

		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	public void commitData() {
		String id = "";
		// Takes the first non-empty id in map iteration order. If no group is chosen, the loop
		// ends on a "" value, so groupId is sent empty.
		Set<Integer> keys = idList.keySet();
		if (keys != null) {
			for (Integer key : keys) {
				id = idList.get(key);
				if (!id.equals(""))
					break;
			}
		}


		String idStr = "";
		// Joins the ticked ids in map iteration order. For example, {0:"12", 3:"40"} gives
		// "12,40,", which the trim below turns into "12,40".
		Set<Integer> keys2 = changeMap.keySet();
		if (keys2 != null) {
			for (Integer key : keys2) {
				idStr = idStr + changeMap.get(key) + ",";
			}
		}
		// 去掉末尾的逗号
		if (idStr.length() > 0) {
			idStr = idStr.substring(0, idStr.length() - 1);
		}

		Map<String, String> m = new HashMap<String, String>();
		m.put("token", token);
		m.put("groupId", id);
		m.put("idList", idStr);

		// Without a network, nothing is sent and no message is shown.
		if (NetWorkUtils.isNetWork(mContext)) {
			String url = "https://api.example/weshop/index.php?g=AppInterface&m=Retail&a=retialChangeGroup";
			AUtils.post(url, m, new AUtils.Callback() {
				@Override
				public void response(String url, byte[] bytes) {
					try {
						String json = new String(bytes, "utf-8");
						LogUtilsxp.e2(TAG, json);
						// Only a result of "1" counts as success. Any other value, or a body that
						// is not JSON, shows the failure toast.
						if (new JSONObject(json).optString("result").equals("1")) {
							Toast.makeText(mContext, "移动成功!", Toast.LENGTH_LONG).show();
							// Clears all ticks and the target group, then reloads, because the
							// moved members now belong to another group.
							for (int i = 0; i < count; i++) {
								cmap.put(i, 0);
							}
							changeMap.clear();
							for (int i = 0; i < idList.size(); i++) {
								idList.put(i, "");
							}
							adapter.notifyDataSetChanged();
							getGroup();
						} else {
							Toast.makeText(mContext, "移动失败!", Toast.LENGTH_LONG).show();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "移动失败!", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public boolean isCanncel(String url) {
					return false;
				}
			});
		}
	}

	public void getGroup() {
		if (NetWorkUtils.isNetWork(mContext)) {
			String url = "https://api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailGroups";
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			AUtils.post(url, params, new AUtils.Callback() {

				@Override
				public void response(String url, byte[] bytes) {
					try {
						String json = new String(bytes, "utf-8");
						final JSONObject obj = new JSONObject(json);
						if (obj.optString("result").equals("1")) {
							Gson gson = new Gson();
							JSONArray arr = obj.getJSONArray("data");

							// The reply replaces list wholesale. The index pos is then applied to
							// the new list, so the reply must still have a group at that index.
							list = gson.fromJson(arr.toString(), new TypeToken<List<FXS_Group>>() {
							}.getType());
							count = list.get(pos).getRetail().size();
							for (int i = 0; i < count; i++) {
								cmap.put(i, 0);
							}
							for (int i = 0; i < list.size(); i++) {
								idList.put(i, "");
							}
							// Nothing is ticked after a reload, so the move bar is hidden.
							bottom.setVisibility(View.GONE);
							// The new adapter replaces the old field, so later resets in
							// commitData notify the adapter that is on screen.
							adapter = new MyAdapter(list);
							lv.setAdapter(adapter);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "加载失败!", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public boolean isCanncel(String url) {
					return false;
				}
			});
		}

	}

	/**
	 * One row per group; the check mark comes from idList at the same index.
	 */
	class MyGroupAdapter extends BaseAdapter {
		private List<FXS_Group> list;

		public MyGroupAdapter(List<FXS_Group> list) {
			this.list = list;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ResetFXSActivity.this).inflate(R.layout.choose_group_item, null);
				com.lidroid.xutils.ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.choose.setTypeface(iconfont);
			holder.name.setText(list.get(position).getName());
			if (idList.get(position).equals("")) {
				holder.choose.setText(R.string.uncheck);
			} else {
				holder.choose.setText(R.string.check);
			}

			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the row index from the tag set below. It clears every entry and then
					// sets only the tapped group, which makes the choice single-select.
					int index = Integer.parseInt(v.getTag().toString());
					for (int i = 0; i < idList.size(); i++) {
						idList.put(i, "");
					}
					idList.put(index, list.get(index).getId());
					MyGroupAdapter.this.notifyDataSetChanged();
				}
			});
			holder.view.setTag(position);
			holder.choose.setTag(position);
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.choose_layout)
			View view;
			@ViewInject(R.id.choose)
			TextView choose;
			@ViewInject(R.id.name)
			TextView name;
		}
	}

	/**
	 * Rows are the members of group pos. The count and items are reread from list on each call.
	 */
	class MyAdapter extends BaseAdapter {

		private List<FXS_Group> list;

		public MyAdapter(List<FXS_Group> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.get(pos).getRetail().size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(pos).getRetail().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ResetFXSActivity.this).inflate(R.layout.reset_fxs_item, null);
				com.lidroid.xutils.ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.choose.setTypeface(iconfont);
			holder.name.setText(list.get(pos).getRetail().get(position).getShop_nickname());
			holder.phone.setText(list.get(pos).getRetail().get(position).getShop_phone());
			String filename = list.get(pos).getRetail().get(position).getFilename();
			String ext = list.get(pos).getRetail().get(position).getExt();
			String url = list.get(pos).getRetail().get(position).getUrl();
			String Url = list.get(pos).getURL();
			bitmapUtils.display(holder.img, "http://" + Url + "/weshop" + url + filename + ext);

			if (cmap.get(position) == 0) {
				holder.choose.setText(R.string.uncheck);
			} else {
				holder.choose.setText(R.string.check);
			}

			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row between ticked and unticked, keeping cmap and changeMap in
					// step.
					int index = Integer.parseInt(v.getTag().toString());
					if (cmap.get(index) == 0) {
						cmap.put(index, 1);
						changeMap.put(index, list.get(pos).getRetail().get(index).getRetail_id());
					} else {
						cmap.put(index, 0);
						changeMap.remove(index);
					}
					// The move bar stays visible while at least one row is ticked.
					if (cmap.containsValue(1)) {
						bottom.setVisibility(View.VISIBLE);
					} else {
						bottom.setVisibility(View.GONE);
					}
					MyAdapter.this.notifyDataSetChanged();
				}
			});
			// The tag is reset on every bind, so a recycled view reports its current position when
			// tapped.
			holder.view.setTag(position);
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.choose_layout)
			View view;
			@ViewInject(R.id.choose)
			TextView choose;
			@ViewInject(R.id.img)
			ImageView img;
			@ViewInject(R.id.name)
			TextView name;
			@ViewInject(R.id.phone)
			TextView phone;
		}
	}
}
