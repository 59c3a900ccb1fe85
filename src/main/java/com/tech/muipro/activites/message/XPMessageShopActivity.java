/*
 * Shows a paged list of messages fetched with Type "2" from the message index endpoint. Tapping a
 * message opens it in MessageDetailActivity, and a long press deletes it after a confirm dialog.
 * onCreate builds the views and sends the request for the first page. After that, the
 * RefreshListView listener drives getMessageList, which either replaces the list (pull to refresh)
 * or appends to it (load more). listMessage is the one list shared by the activity and
 * Messagedapter, so each change to it is followed by notifyDataSetChanged. The long press opens
 * showDelDialogMessage, whose delete button calls delMessage, and a successful delete reloads page
 * 1 in place of the list.
 */
package com.tech.muipro.activites.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.MessageDetailActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.MyMessage;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XPMessageShopActivity extends BaseActivity {
    private static final String TAG = "XPMessageSystemActivity";


    @ViewInject(R.id.list_message)
    private RefreshListView listviewMessage;
    @ViewInject(R.id.rl_not_product_mess)
    private RelativeLayout rlPointNoData;
    private Messagedapter mAdapter;
    private List<MyMessage> listMessage;

    /**
     * Page of the last request. Load more raises it before asking, and onError lowers it again
     * when that load more fails.
     */
    private int num = 1; // 页数
    private int total = 0; // 总数

    /**
     * One progress dialog for the whole screen. It is shown at start and before each load more,
     * and dismissed in both callbacks of getMessageList. A pull to refresh does not show it, but
     * its callbacks still dismiss it.
     */
    private RuntCustomProgressDialog runtDialog;
    private Handler mHandler;
    private LinearLayout left_btn;

    private Typeface iconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xpmessage_shop);

        setTitleBar(TITLE_NORMAL);
        // Fills the @ViewInject fields from the layout just set, so it must come after
        // setContentView and before listviewMessage is used below.
        ViewUtils.inject(this);

        runtDialog = new RuntCustomProgressDialog(mContext);
        runtDialog.setMessage("正在加载中···");
        runtDialog.show();

        left_btn = (LinearLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listMessage = new ArrayList<>();
        // Loaded once here and set on every row's cicle view in getView.
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        mHandler = new Handler();
        // 先走一次接口获取数据
        getMessageList(1, 0);

        // Pull to refresh restarts at page 1 and replaces the list (type 1); load more asks for
        // the next page and appends (type 0). In both, onRefreshComplete is called as soon as the
        // request is sent, not when the reply arrives.
        listviewMessage.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // 执行获取数据方法
                num = 1;
                getMessageList(num, 1);
                listviewMessage.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                runtDialog.show();
                // 执行获取数据方法
                num = num + 1;
                getMessageList(num, 0);
                listviewMessage.onRefreshComplete(false);
            }
        });
        // The adapter is built after the first request is sent, and onResponse calls mAdapter, so
        // it has to be set before that reply is handled. It holds the listMessage reference
        // itself, so any change to listMessage shows on the next notifyDataSetChanged.
        mAdapter = new Messagedapter(listMessage);
        listviewMessage.setAdapter(mAdapter);
    }

    /**
     * Requests page num and merges the reply into listMessage. Type 1 clears the list first
     * (refresh); any other value appends (first load and load more). Both params are final because
     * the callbacks read them, and num here shadows the page field.
     */
    public void getMessageList(final int num, final int type) {
        // 初始化OKhttpUtils
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("Num", num + "");
        params.put("Type", "2");
        OkHttpUtils.get().params(params).url("https://api.shop.example/weshop/index.php?s=/AppInterface/Message/index1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runtDialog.dismiss();
                // Rolls back the page that load more raised. For example, a failed request for
                // page 3 sets the field back to 2, so the next load more asks for 3 again. Page 1
                // is never rolled back.
                if (type == 0 && num > 1) {
                    XPMessageShopActivity.this.num = num - 1;
                }
                ToastUtils.show(mContext, "数据请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                runtDialog.dismiss();
                LogUtilsxp.e2("TAG", response);
                // The clear happens before the body is parsed, so a refresh whose reply fails to
                // parse or has a result other than 1 leaves the list empty.
                if (type == 1) {
                    listMessage.clear();
                    mAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 when result is missing or not numeric, so only an explicit 1
                    // counts as success.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<MyMessage> listDetailBean = new ArrayList<>();
                            // Each element must be a JSON object. Every field is copied as a
                            // string, and missing keys read as empty strings, which getView skips
                            // via TextUtils.isEmpty.
                            for (int z = 0; z < jsonArray.length(); z++) {
                                MyMessage detailBean = new MyMessage();
                                detailBean.setId(jsonArray.optJSONObject(z).optString("id"));
                                detailBean.setStatus(jsonArray.optJSONObject(z).optString("status"));
                                detailBean.setShopid(jsonArray.optJSONObject(z).optString("shopid"));
                                detailBean.setTitle(jsonArray.optJSONObject(z).optString("title"));
                                detailBean.setContent(jsonArray.optJSONObject(z).optString("content"));
                                detailBean.setCreatetime(jsonArray.optJSONObject(z).optString("createtime"));
                                detailBean.setReason(jsonArray.optJSONObject(z).optString("reason"));
                                detailBean.setLevel(jsonArray.optJSONObject(z).optString("level"));
                                detailBean.setSystem(jsonArray.optJSONObject(z).optString("system"));
                                detailBean.setTotal(jsonArray.optJSONObject(z).optString("total"));
                                listDetailBean.add(detailBean);
                            }
                            // New items go to the end, so pages stay in request order. A reply
                            // with no data leaves the list as it was.
                            listMessage.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "数据请求失败");
                }
            }
        });
    }

    /**
     * Binds listMessage rows to message_item views, reusing each row's holder through the view
     * tag.
     */
    class Messagedapter extends BaseAdapter {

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
            // Ids are list positions, so they change whenever a refresh or delete reloads the
            // list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;
            // A new row view gets a fresh holder, injected from the view and stored as its tag; a
            // recycled view hands back that holder.
            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = LayoutInflater.from(XPMessageShopActivity.this).inflate(R.layout.message_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            String status = list.get(position).getStatus();
            String title = list.get(position).getTitle();
            String createtime = list.get(position).getCreatetime();

            // Status "1" hides the cicle view and any other non-empty status shows it. An empty
            // status leaves whatever visibility the recycled view had.
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("1")) {
                    holder.cicle.setVisibility(View.GONE);
                } else {
                    holder.cicle.setVisibility(View.VISIBLE);
                }
            }
            holder.cicle.setTypeface(iconfont);
            // An empty title or time skips setText, so a recycled row keeps the text of the item
            // it showed before.
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title);
            }
            if (!TextUtils.isEmpty(createtime)) {
                // createtime must be a whole number. It is parsed to a long for
                // DateUtils.formatDate, and a non-numeric value throws NumberFormatException here.
                String data = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(createtime));
                holder.msgDate.setText(data);
            }
            // Listeners are set again on each bind so they capture the current position. A click
            // marks the item status "1" and hides the cicle view at once, so the row stays hidden
            // on rebind. It then opens MessageDetailActivity with the content, id and a fixed
            // title.
            holder.rlMessageRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = listMessage.get(position).getContent(); // 内容
                    Intent intent = new Intent();
                    list.get(position).setStatus("1");
                    holder.cicle.setVisibility(View.GONE);
                    intent.setClass(mContext, MessageDetailActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("id", listMessage.get(position).getId());
                    intent.putExtra("title", "消息");
                    startActivity(intent);
                }
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            // The item id goes to the confirm dialog.
            holder.rlMessageRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDelDialogMessage(listMessage.get(position).getId());
                    return true;
                }
            });

            return convertView;
        }

        class MessageViewHolder {
            @ViewInject(R.id.rl_message_root)
            RelativeLayout rlMessageRoot;
            @ViewInject(R.id.title)
            TextView title;
            @ViewInject(R.id.cicle)
            TextView cicle;
            @ViewInject(R.id.tv_msg_date)
            TextView msgDate;
        }
    }

    /**
     * Asks before deleting a message.
     *
     * @param messageId id of the message to delete, passed to delMessage
     */
    public void showDelDialogMessage(final String messageId) {
        View view = getLayoutInflater().inflate(R.layout.del_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // getWindow may return null, hence the check before centering.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        RelativeLayout del = (RelativeLayout) view.findViewById(R.id.del_layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The delete request starts and the dialog closes right away. The list is reloaded only
        // later, when delMessage gets a success reply.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delMessage(messageId);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the id with the token to the delete endpoint through AUtils. The reply bytes are read
     * as UTF-8 JSON. A result of "1" (compared as a string) reloads page 1 in place of the list
     * and shows a success toast; anything else shows a failure toast. Decoding and parse errors
     * are only printed, with no toast.
     */
    public void delMessage(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("id", id);
        AUtils.post("https://api.shop.example/weshop/index.php?s=/AppInterface/Message/delete", params, new AUtils.Callback() {
            @Override
            public void response(final String url, final byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject object = new JSONObject(json);
                    String result = object.optString("result");
                    if (result.equals("1")) {
                        // Resets the page so a later load more continues from page 2.
                        num = 1;
                        getMessageList(num, 1);
                        ToastUtils.show(mContext, "删除成功！");
                    } else {
                        ToastUtils.show(mContext, "删除失败！");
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
}
