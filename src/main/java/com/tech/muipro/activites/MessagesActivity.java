/*
 * Shows a paged list of messages of the type given by the launching intent's "level" extra, with
 * pull-to-refresh and load-more through XListView. onCreate reads the extras, injects the views
 * and calls loadMseeages, which creates the list, starts the first page request, and wires the
 * item listeners and the adapter. getMessageList appends each page returned by the server to
 * listMessage, the same list the adapter holds, and then notifies the adapter. Refresh, restart
 * and a successful delete all reset num to 1 and clear the list before requesting again. Tapping
 * an item opens its detail; a long press asks to delete it.
 */
package com.tech.muipro.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.MyMessage;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.XListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 消息中心
public class MessagesActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private LinearLayout left_btn;
	private TextView title_text;
	private Handler mHandler;
	/**
	 * Page number sent as "Num". It starts at 1, is raised only by onLoadMore, and goes back to 1
	 * whenever the list is rebuilt.
	 */
	private int num = 1;
	/**
	 * Read from the first loaded item in onLoadMore to decide whether another page is left.
	 */
	private int total = 0; // 总数量
	private String title;
	// 消息中心类型
	private String level;
	/**
	 * Created in initMessage and handed to Messagedapter, so adding to or clearing this list
	 * changes what the rows show once notifyDataSetChanged runs.
	 */
	private List<MyMessage> listMessage; // 数据容器

	@ViewInject(R.id.list_message)
	private XListView listviewMessage;
	@ViewInject(R.id.rl_not_product_mess)
	private RelativeLayout not_product_mess;

	private Messagedapter messagedapter;
	private Typeface iconfont;

	private static final String TAG = "MessagesActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);

		Intent intent = getIntent();
		level = intent.getStringExtra("level");
		title = intent.getStringExtra("title");
		// Injection must run before loadMseeages, because initMessage and the listeners use
		// listviewMessage and not_product_mess, which are filled through @ViewInject.
		ViewUtils.inject(this);

		left_btn = (LinearLayout) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_text = (TextView) findViewById(R.id.title);
		// A null or empty "title" extra falls back to the default heading.
		if (!"".equals(title) && title != null) {
			title_text.setText(title);
		} else {
			title_text.setText("消息");
		}

		loadMseeages();// 加载消息

	}

	/**
	 * 加载消息
	 */
	private void loadMseeages() {

		// initMessage must run first, since it creates listMessage. getMessageList only sends the
		// request; rows and the empty view are updated later in its callback.
		initMessage(); // 初始化Message
		getMessageList(); // 获取最新消息

		if (listMessage.isEmpty()) { // 如果集合为空
			not_product_mess.setVisibility(View.VISIBLE);
		} else {
			not_product_mess.setVisibility(View.GONE);
		}

		// 为消息项设置点击事件
		listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到消息详情（列表带头部视图，位置需减一）
				not_product_mess.setVisibility(View.GONE);
				String content = listMessage.get(position - 1).getContent();
				Intent intent = new Intent();
				intent.setClass(mContext, MessageDetailActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("id", listMessage.get(position - 1).getId());
				intent.putExtra("title", "消息");
				startActivity(intent);
			}
		});

		listviewMessage
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						not_product_mess.setVisibility(View.GONE);
						// The same header offset as the click handler applies here. Returning true
						// consumes the long press, so the item click does not also fire.
						showDelDialogMessage(listMessage.get(position - 1)
								.getId());// 删除一条消息
						return true;
					}
				});

		// The adapter wraps the listMessage instance created in initMessage; assigning a new list
		// to listMessage later would leave the adapter showing the old one.
		messagedapter = new Messagedapter(listMessage);
		listviewMessage.setAdapter(messagedapter);
		not_product_mess.setVisibility(View.GONE);
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen reloads from page 1 and also clears the shared
		// RuntBimp.bmpCover collection. Any exception in these steps is only logged, and
		// super.onRestart still runs.
		try {
			num = 1;
			listMessage.clear();
			messagedapter.notifyDataSetChanged();
			RuntBimp.bmpCover.clear();
			getMessageList();
		} catch (Exception e) {
			LogUtils.logd("未做处理  ---------- MainActivity");
		}
		super.onRestart();
	}

	/**
	 * 初始化消息
	 */
	public void initMessage() {
		// Each call creates a new list, so calling it again after loadMseeages has built the
		// adapter would separate the two.
		listMessage = new ArrayList<MyMessage>();
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

		// 设置上拉下拉属性
		listviewMessage.setPullLoadEnable(true);
		listviewMessage.setXListViewListener(this);
		mHandler = new Handler();

	}

	/**
	 * 网络请求最新消息
	 */
	public void getMessageList() {

		// The query carries the inherited token, the current page as a string and the message type
		// taken from the "level" extra.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("Num", "" + num);
		params.put("Type", level);
		OkHttpUtils.get()
				.params(params)
				.url("https://api.shop.example/weshop/index.php?s=/AppInterface/Message/index1")
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure nothing is added, so the list keeps whatever it already held.
						ToastUtils.show(mContext, "数据请求失败");

					}

					@Override
					public void onResponse(String response, int id) {
						LogUtilsxp.e2("TAG", response);
						try {
							JSONObject object = new JSONObject(response);
							// A page is appended after earlier pages only when result is 1 and
							// data is an array. Gson turns that array into MyMessage[], which is
							// wrapped as a list for addAll.
							if (object.optInt("result") == 1 && object.optJSONArray("data") != null) {
								listMessage.addAll(Arrays.asList(new Gson().fromJson(
										object.optJSONArray("data").toString(), MyMessage[].class)));
							}
							// The notify and the empty-view update run for every parsed reply,
							// including one with result other than 1. For example, after a reset
							// that reply leaves the list empty, so the empty view is shown.
							messagedapter.notifyDataSetChanged();
							not_product_mess.setVisibility(listMessage.isEmpty() ? View.VISIBLE : View.GONE);

						} catch (JSONException e) {
							// A reply that is not valid JSON is only printed, and the list and
							// empty view stay as they were.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 消息删除提示信息
	 * 
	 * @param messageId 要删除的消息 id
	 */
	public void showDelDialogMessage(final String messageId) {
		// Builds a centred custom dialog from del_dialog, full width and as tall as its content.
		View view = getLayoutInflater().inflate(R.layout.del_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (window != null) // 此处可以设置dialog显示的位置
			window.setGravity(Gravity.CENTER);

		RelativeLayout cancel = (RelativeLayout) view
				.findViewById(R.id.cancel_layout);
		RelativeLayout del = (RelativeLayout) view.findViewById(R.id.del_layout);
		// 取消操作
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 确定删除操作
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// delMessage only sends the request, so the dialog closes without waiting for the
				// reply.
				delMessage(messageId);// 删除消息
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();// 显示对话框
	}

	/**
	 * 网络请求 删除一条消息
	 * 
	 * @param id
	 */
	public void delMessage(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("id", id);
		// optString turns a numeric result into text, so a result of 1 matches whether the server
		// sends it as a number or as a string.
		AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Message/delete",
				params, new AUtils.Callback() {

					@Override
					public void response(String url, byte[] data) {
						try {
							String json = new String(data, "utf-8");
							JSONObject object = new JSONObject(json);
							String result = object.optString("result");

							if (result.equals("1")) {
								// On success the whole list is reloaded from page 1 instead of
								// removing the one item locally, so num and the loaded rows start
								// again from the server's current data.
								num = 1; // 删除成功后

								listMessage.clear();// 删除成功后，重新加载
								messagedapter.notifyDataSetChanged();
								getMessageList(); // 获取最新消息

								ToastUtils.show(mContext, "删除成功！");

							} else {
								ToastUtils.show(mContext, "删除失败！");
							}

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
	 * 适配器
	 * 
	 */
	class Messagedapter extends BaseAdapter {
		/**
		 * The same instance as listMessage; the adapter reads it directly and keeps no copy.
		 */
		private List<MyMessage> list;

		Messagedapter(List<MyMessage> list) {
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
			// The row position serves as the id; the click handlers take the message id from
			// MyMessage instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageViewHolder holder = null;
			// A row is inflated and injected only when no recycled view is offered; a recycled row
			// gets its holder back from the view tag.
			if (convertView == null) {
				holder = new MessageViewHolder();
				convertView = LayoutInflater.from(MessagesActivity.this)
						.inflate(R.layout.message_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}
			// 隐藏未读点
			if (list.get(position).getStatus().equals("1")) {
				// Status "1" hides the unread marker; any other status shows it.
				holder.cicle.setVisibility(View.GONE);
			} else {
				holder.cicle.setVisibility(View.VISIBLE);
			}
			LogUtils.loge("MainMessages", list.get(position).getLevel());
			// The marker glyph depends on the icon font loaded in initMessage.
			holder.cicle.setTypeface(iconfont);

			holder.title.setText(list.get(position).getTitle());
			// createtime must be a numeric string, because it is parsed as a long before
			// formatting, and Long.parseLong throws on anything else.
			holder.msgDate.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",
					Long.parseLong(list.get(position).getCreatetime())));

			return convertView;
		}

		class MessageViewHolder {
			@ViewInject(R.id.cicle)
			TextView cicle;
			@ViewInject(R.id.title)
			TextView title;
			@ViewInject(R.id.tv_msg_date)
			TextView msgDate;
		}
	}

	/********************************************** xlistview加载更多 *************************************************************************/
	/**
	 * 刷新加载任务
	 */
	@Override
	public void onRefresh() {
		// A delay of 0 runs the reset on the next pass of the main looper. onLoadMessage then
		// stops the header right after the request is sent, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				num = 1;
				listMessage.clear();
				messagedapter.notifyDataSetChanged();
				getMessageList();
				onLoadMessage();
			}
		}, 0);
	}

	/**
	 * 加载更多更多任务
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// The total carried on the first item is compared with the number of rows loaded.
				// For example, a total of 25 with 20 rows loaded raises num to 2 and requests
				// more, while 25 of 25 only shows the toast. An empty list requests nothing.
				if (listMessage.size() != 0) {

					total = Integer.parseInt(listMessage.get(0).getTotal());
					if (total == listMessage.size()) { // 全部加载完毕
						ToastUtils.show(getApplicationContext(), "已经是最后一页了");
					} else {

						num = num + 1;
						getMessageList();
					}

				}
				// Stops both the refresh and load-more animations, whether or not a page was
				// requested.
				onLoadMessage();

			}

		}, 0);

	}

	/**
	 * 加载停止
	 */
	private void onLoadMessage() {

		listviewMessage.stopRefresh();
		listviewMessage.stopLoadMore();
		listviewMessage.setRefreshTime(SPUtil.readTime(getApplicationContext()));
	}

	// 收益查询出现问题提示框
	private void showHintAlert(String title, String mainInfo) {
		// The dialog is shown only when the activity is not finishing. Its window content is then
		// replaced with dialog_income_hint, whose button closes the dialog and opens LoginActivity
		// with back_no set to "0".
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		if (!isFinishing())
			dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,dialog_income_hint.xml文件中定义view内容

		if (window != null) {
			window.setContentView(R.layout.dialog_income_hint);
			TextView titleBar = (TextView) window.findViewById(R.id.dialog_title);
			TextView dialogMian = (TextView) window.findViewById(R.id.dialog_mian);
			titleBar.setText(title);
			dialogMian.setText(mainInfo);

			final View layoutDialogBt = window
					.findViewById(R.id.btn_income_hint);
			// 为跳转按钮添加点击事件
			layoutDialogBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
					Intent intent = new Intent();
					intent.putExtra("back_no", "0");
					intent.setClass(MessagesActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		}
	}
}
