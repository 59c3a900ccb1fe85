/*
 * Lists the signed-in user's point-change entries, fetched from the point-list endpoint with type
 * fixed to points_share_person_avail. Each row shows the change with a plus sign, the resulting
 * balance and a formatted time. onCreate binds the views and gives one shared list to the adapter
 * before starting the request. The callback fills that list and notifies the adapter. The reply's
 * result code chooses between filling the list, clearing the stored credentials and sending the
 * user to login, or toasting the server message.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLPointDetailBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLDateUtils;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLshareConsumeCanPointsActivity extends JSLBaseActivity {
    private final static String TAG = "JSLshareConsumeCanPointsActivity";
    private Context mContext = this;
    /**
     * Same list object the adapter reads; it is filled only by the request callback, never
     * replaced.
     */
    private List<JSLPointDetailBean> mDataList;
    private MyAdapter mAdapter;
    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;
    /**
     * Empty-state view, shown only when the reply has no data array and hidden once entries are
     * loaded.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_share_consume_can_points);
        //将标题栏颜色改成与当前界面一致
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection needs the layout set first; mListView and rlPointNoData are null until this
        // call.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        applyDataFromServer();
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the token in the body and the list type in the query string, then shows the entries
     * from the reply's data array under a progress dialog.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        String surl = "https://api.example/app/user/get_point_list";
        RequestParams params = new RequestParams(surl);
        params.addBodyParameter("token", token);
        // This fixed type value selects which point records the endpoint returns for this screen.
        params.addQueryStringParameter("type", "points_share_person_avail");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
                mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Dismissed before any parsing, so every success path, the JSON failure case
                // included, closes the dialog.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing result reads as 0 and ends in the final branch, which toasts msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // Here the entries sit directly under data as an array; when it is absent,
                        // the empty-state view is shown.
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        } else {
                            if (jsonArray.length() > 0) {
                                rlPointNoData.setVisibility(View.GONE);
                                List<JSLPointDetailBean> listDetailBean = new ArrayList<JSLPointDetailBean>();
                                // One bean per element, holding chgval, newval and addtime;
                                // optString turns missing keys into empty strings, which getView
                                // skips.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                    detailBean.setChgval(jsonArray.optJSONObject(i).optString("chgval"));
                                    detailBean.setNewval(jsonArray.optJSONObject(i).optString("newval"));
                                    detailBean.setAddtime(jsonArray.optJSONObject(i).optString("addtime"));
                                    listDetailBean.add(detailBean);
                                }
                                // Entries are appended to what the list already holds, and
                                // notifyDataSetChanged makes the ListView re-read it.
                                mDataList.addAll(listDetailBean);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Toasts the error message and closes the dialog without touching the list.
                JSLToastUtils.showToast(mContext, throwable.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Adapter over the shared bean list, using the row position as the item id.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSLPointDetailBean> mDataList;

        MyAdapter(List<JSLPointDetailBean> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated and their views injected into a ViewHolder tag only when nothing
            // is recycled; otherwise the holder comes back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String chgval = mDataList.get(position).getChgval();
            String newval = mDataList.get(position).getNewval();
            String addtime = mDataList.get(position).getAddtime();
            // All three fields are reset first so a recycled row cannot keep a previous entry's
            // values when a field below is empty.
            holder.tvWaitPoint.setText("");
            holder.tvBalance.setText("");
            holder.tvTime.setText("");

            if (!TextUtils.isEmpty(chgval)) {
                // The change value gets a leading plus, so "15" shows as "+15".
                holder.tvWaitPoint.setText("+" + chgval);
            }

            if (!TextUtils.isEmpty(newval)) {
                holder.tvBalance.setText(newval);
            }

            if (!TextUtils.isEmpty(addtime)) {
                // parseLong expects addtime as decimal digits; JSLDateUtils.formatDate renders
                // that long with the given pattern.
                String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(addtime));
                holder.tvTime.setText(time);
            }
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.tv_wait_point)
            TextView tvWaitPoint;
            @ViewInject(R.id.tv_time)
            TextView tvTime;
            @ViewInject(R.id.tv_balance)
            TextView tvBalance;

        }
    }
}
