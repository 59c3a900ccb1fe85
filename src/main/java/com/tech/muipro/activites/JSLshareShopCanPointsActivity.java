/*
 * Loads the user's available share-shopping point records and lists them read-only. As on the
 * wait-points screen, onCreate creates an empty list shared with the adapter and starts one
 * request; the callback parses each record into a bean and appends it. Only chgval, newval and
 * addtime are read from each record. Each row shows chgval with a plus sign, the new balance and
 * addtime formatted as a date. Result code -9 blanks the saved credentials and switches to login.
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

/*
* 可用积分--分享者购物
* */
public class JSLshareShopCanPointsActivity extends JSLBaseActivity {

    private static final String TAG = "JSLshareShopCanPointsActivity";

    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;

    /**
     * Shown only when the response lacks a "data" array; an empty array leaves it as the layout
     * set it.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    private Context mContext;
    /**
     * Shared by reference with mAdapter; the callback appends to it.
     */
    private List<JSLPointDetailBean> mDataList;
    private JSLshareShopCanPointsActivity.MyAdapter mAdapter;

    /**
     * The reference is stored here and first used as a Context after onCreate starts.
     */
    public JSLshareShopCanPointsActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before injection so the annotated ids can be found.
        setContentView(R.layout.a_activity_share_shop_can_points);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        // Only left_btn closes the screen.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Same endpoint and token handling as the wait-points screen; only the "type" query value
     * differs.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
        params.addBodyParameter("token",token);
        params.addQueryStringParameter("type","points_share_seller_avail");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                // Dismissed before parsing so a parse error cannot leave it open.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing or non-numeric result reads as 0 and ends in the final branch,
                    // which toasts msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if(jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        } else if(jsonArray.length() > 0) {
                            rlPointNoData.setVisibility(View.GONE);
                            List<JSLPointDetailBean> listDetailBean = new ArrayList<JSLPointDetailBean>();
                            // Only three setters are called; the bean's other fields are left
                            // unset.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                detailBean.setChgval(jsonArray.optJSONObject(i).optString("chgval"));
                                detailBean.setNewval(jsonArray.optJSONObject(i).optString("newval"));
                                detailBean.setAddtime(jsonArray.optJSONObject(i).optString("addtime"));
                                listDetailBean.add(detailBean);
                            }
                            // Appends, so repeated loads on one instance accumulate rows.
                            mDataList.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (resultcode == -9) {
                        // token expired: clear credentials and go to login
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        // Credentials are blanked before login opens so the expired token is not
                        // reused.
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
                        mContext.startActivity(mIntent);
                        // Finishing keeps Back on the login screen from returning here.
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the wait-points screen, a parse failure also toasts the exception
                    // message.
                    JSLToastUtils.showToast(mContext,e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext,"cancelled");
                dialog.dismiss();
            }

            // Dialog dismissal is handled in each outcome callback above.
            @Override
            public void onFinished() {}
        });
    }

    /**
     * Reads the activity's list by reference; rows appear only after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private List<JSLPointDetailBean> mDataList;

        MyAdapter(List<JSLPointDetailBean> dataList) {
            mDataList = dataList;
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
            // Position is used as the id, so ids shift as rows are added.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Null parent means the XML layout params of the row root are ignored.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder,convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String chgval = mDataList.get(position).getChgval();
            String newval = mDataList.get(position).getNewval();
            String addtime = mDataList.get(position).getAddtime();

            // The sign is always "+": chgval 20 shows "+20", whatever the balances; an empty
            // chgval clears the text so recycled rows do not keep old values.
            if (!TextUtils.isEmpty(chgval)){ holder.tvWaitPoint.setText("+"+chgval); } else { holder.tvWaitPoint.setText(""); }
            if (!TextUtils.isEmpty(newval)) { holder.tvBalance.setText(newval); } else { holder.tvBalance.setText(""); }
            if (!TextUtils.isEmpty(addtime)) {
                // addtime must be numeric text for Long.parseLong, which throws
                // NumberFormatException otherwise; the number goes to JSLDateUtils.formatDate with
                // the given pattern.
                String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss",Long.parseLong(addtime));
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("");
            }
            return convertView;
        }

        /**
         * Binds only the three text views, since rows on this screen set no click handler.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_wait_point)
            TextView tvWaitPoint;

            @ViewInject(R.id.tv_balance)
            TextView tvBalance;

            @ViewInject(R.id.tv_time)
            TextView tvTime;

        }
    }
}
