/*
 * Shows the logged-in user's distribution members in a list, loaded once when the screen is
 * created. onCreate binds the views, creates an empty list shared with the adapter, and posts the
 * stored token to the server. A result of 1 turns each element of data.seller into a bean holding
 * phone, level and addtime, appends the beans to the shared list and notifies the adapter. A
 * missing seller array shows the no-data view instead. Result -9 clears the stored credentials and
 * opens the login screen. The adapter draws each row with a recycled view holder, formatting the
 * timestamp and mapping level codes to labels.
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
import com.tech.muipro.bean.JSLFollowerBean;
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

/**
 * 分销会员
 */
public class JSLSellerActivity extends JSLBaseActivity {

    private static final String TAG = "JSLSellerActivity";
    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;
    /**
     * The adapter holds this same list object, so rows appear only through changes to this list
     * followed by notifyDataSetChanged. Assigning a new list here would leave the adapter on the
     * old one.
     */
    private List<JSLFollowerBean> mDataList;
    private MyAdapter mAdapter;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_seller);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        // The only fetch this screen makes. There is no refresh or paging.
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        String base_url = "https://api.shop.example/app/user/getsharelist";
        RequestParams params = new RequestParams(base_url);
        params.addBodyParameter("token", token);
        // Dismissed in the success, error and cancel callbacks. onFinished is empty.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONObject data = object.optJSONObject("data");
                        // A missing data object and a missing seller array are handled the same
                        // way: both reach the else branch that shows the no-data view.
                        JSONArray seller = data == null ? null : data.optJSONArray("seller");
                        if (seller != null) {
                            // An empty array changes neither the list nor the no-data view's
                            // visibility.
                            if (seller.length() > 0) {
                                rlPointNoData.setVisibility(View.GONE);
                                // Beans are collected in a temporary list and appended in one
                                // addAll, so the adapter is notified once per response.
                                List<JSLFollowerBean> listDetailBean = new ArrayList<>();
                                for (int i = 0; i < seller.length(); i++) {
                                    JSLFollowerBean detailBean = new JSLFollowerBean();
                                    // optString yields an empty string for an absent key, which
                                    // getView treats as a blank field.
                                    detailBean.setPhone(seller.optJSONObject(i).optString("phone"));
                                    detailBean.setLevel(seller.optJSONObject(i).optString("level"));
                                    detailBean.setAddtime(seller.optJSONObject(i).optString("addtime"));
                                    listDetailBean.add(detailBean);
                                }
                                // Appended rather than replaced. Because the fetch runs once, the
                                // list ends up holding exactly this response's members.
                                mDataList.addAll(listDetailBean);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        }
                    } else if (resultcode == -9) {
                        // Session rejected: the stored password and token are blanked, the login
                        // screen opens, and this screen finishes.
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
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads rows straight from the list passed in, which is the activity's mDataList.
     */
    private class MyAdapter extends BaseAdapter {

        private List<JSLFollowerBean> mDataList;

        MyAdapter(List<JSLFollowerBean> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since beans carry no id of their own.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and injected once, with the holder stored in the view's tag.
            // Recycled rows reuse the tagged holder and skip inflation and injection.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_seller_item_detail, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled convertView still shows the previous item's text, which is why all three
            // views are cleared before filling.
            String phoneNum = mDataList.get(position).getPhone();
            String level = mDataList.get(position).getLevel();
            String  addtime = mDataList.get(position).getAddtime();

            // An empty field leaves that view blank.
            holder.tvPhone.setText("");
            holder.tvTime.setText("");
            holder.tv_level.setText("");
            if (!TextUtils.isEmpty(phoneNum)) {
                holder.tvPhone.setText(phoneNum);
            }
            if (!TextUtils.isEmpty(addtime)) {
                // addtime is a numeric string parsed as a long and formatted with the given
                // pattern.
                String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss",Long.parseLong(addtime));
                holder.tvTime.setText(time);
            }
            if (!TextUtils.isEmpty(level)) {
                // Level codes 0 to 4 map to fixed labels. Any other value leaves the label blank.
                if ("0".equals(level)) {
                    holder.tv_level.setText("普通用户");
                }else if ("1".equals(level)) {
                    holder.tv_level.setText("普通会员");
                }else if ("2".equals(level)) {
                    holder.tv_level.setText("银卡会员");
                }else if ("3".equals(level)) {
                    holder.tv_level.setText("金卡会员");
                }else if ("4".equals(level)) {
                    holder.tv_level.setText("钻卡会员");
                }
            }


            return convertView;
        }

        /**
         * Its fields are filled by x.view().inject(holder, convertView), which matches each one to
         * its id inside the row layout.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_phone)
            TextView tvPhone;
            @ViewInject(R.id.tv_time)
            TextView tvTime;
            @ViewInject(R.id.tv_level)
            TextView tv_level;

        }
    }
}
