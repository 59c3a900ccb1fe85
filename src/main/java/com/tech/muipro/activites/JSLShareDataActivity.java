/*
 * Lists the users this account has referred, fetched once from the server when the screen opens.
 * applyDataFromServer posts the stored token. On a result of 1 it turns each element of data.all
 * into a JSLShareDataBean, appends it to mDataList, which is the list the adapter was built with,
 * and then notifies the adapter. The adapter shows the phone, a member level name mapped from
 * codes "0" to "4", and the add time formatted as a date. A -9 result clears the saved credentials
 * and opens login; any other result shows msg.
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
import com.tech.muipro.bean.JSLShareDataBean;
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

public class JSLShareDataActivity extends JSLBaseActivity {
    private static final String TAG = "JSLCanPointsActivity";
    private Context mContext = this;
    private MyAdapter mAdapter;
    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;
    /**
     * MyAdapter holds this same list by reference, and it is only appended to, so new rows appear
     * after notifyDataSetChanged.
     */
    private List<JSLShareDataBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_share_data);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // The adapter is attached before the request starts, because the callback appends into
        // this list and notifies the adapter.
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
        }
    }

    /**
     * Desc 从服务器拿到我的推荐数据
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/getsharelist");
        params.addBodyParameter("token", token);
        // The dialog is closed in onSuccess, onError and onCancelled; onFinished is left empty.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据\u00b7\u00b7\u00b7");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_GETSHARELIST_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // A missing "all" array shows the no-data layout; a non-empty array hides
                        // it and fills the list.
                        JSONArray jsonArray = object.optJSONObject("data").optJSONArray("all");
                        if (jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        } else if (jsonArray.length() > 0) {
                            rlPointNoData.setVisibility(View.GONE);
                            List<JSLShareDataBean> listDetailBean = new ArrayList<>();
                            // Each field is read with optString, so a missing key gives "" and the
                            // adapter then leaves that column blank.
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSLShareDataBean detailBean = new JSLShareDataBean();
                                detailBean.setPhone(jsonArray.optJSONObject(z).optString("phone"));//手机号
                                detailBean.setLevel(jsonArray.optJSONObject(z).optString("level"));//等级：0普通用户	1普通会员	2银卡会员	3金卡会员	4钻卡会员
                                detailBean.setAddtime(jsonArray.optJSONObject(z).optString("addtime"));//推荐时间
                                listDetailBean.add(detailBean);
                            }
                            // Rows are built in a local list first and appended in one step, so
                            // the adapter is notified once per response.
                            mDataList.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (resultcode == -9) {
                        // Same handling as the other screens: toast, blank the stored password and
                        // token, open login and close this screen.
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
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adapter over the activity's list, using the row position as the item id.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSLShareDataBean> mDataList;

        MyAdapter(List<JSLShareDataBean> mDataList) {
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
            // A row view is inflated only when none is recycled. The holder's @ViewInject fields
            // are filled from that view and cached in its tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String phone = mDataList.get(position).getPhone();
            String level = mDataList.get(position).getLevel();
            String addtime = mDataList.get(position).getAddtime();
            // Clearing all three texts first matters because rows are recycled; without it, a row
            // with an empty field would keep the text of an earlier row.
            holder.tvPhone.setText("");
            holder.tvLevel.setText("");
            holder.tvTime.setText("");
            if (!TextUtils.isEmpty(phone)) {
                holder.tvPhone.setText(phone);
            }
            if (!TextUtils.isEmpty(level)) {
                // Level codes "0" to "4" map to fixed names; any other non-empty value leaves the
                // level blank.
                if ("0".equals(level)) {
                    holder.tvLevel.setText("普通用户");
                } else if ("1".equals(level)) {
                    holder.tvLevel.setText("普通会员");
                } else if ("2".equals(level)) {
                    holder.tvLevel.setText("银卡会员");
                } else if ("3".equals(level)) {
                    holder.tvLevel.setText("金卡会员");
                } else if ("4".equals(level)) {
                    holder.tvLevel.setText("钻卡会员");
                }
            }

            if (!TextUtils.isEmpty(addtime)) {
                // addtime is parsed as a long and formatted with the pattern yyyy-MM-dd HH:mm:ss
                // by JSLDateUtils.
                String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(addtime));
                holder.tvTime.setText(time);
            }
            return convertView;
        }

        /**
         * Field names differ from the ids they bind: the phone goes into tv_balance and the level
         * into tv_wait_point of the item layout.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_balance)
            TextView tvPhone;
            @ViewInject(R.id.tv_wait_point)
            TextView tvLevel;
            @ViewInject(R.id.tv_time)
            TextView tvTime;
        }

    }
}
