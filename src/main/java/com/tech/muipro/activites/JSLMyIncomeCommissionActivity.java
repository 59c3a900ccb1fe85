/*
 * Shows a list of point-change records fetched once from the server with type "lucre". Each row
 * shows a signed change, the new balance and a note, and tapping a row opens a detail screen.
 * onCreate binds the layout, injects the annotated views, attaches MyAdapter over an empty list
 * and then starts the request. applyDataFromServer posts the stored token behind a progress
 * dialog, turns each array element into a JSLPointDetailBean, appends them to the list the adapter
 * shares and notifies the adapter. A result code of -9 clears the stored credentials and sends the
 * user to the login screen instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLPointDetailBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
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

public class JSLMyIncomeCommissionActivity extends JSLBaseActivity {

    private static final String TAG = "JSLWaitPointsActivity";
    /**
     * Kept as a field so the anonymous callback and the inner adapter can use the activity as a
     * Context for toasts, the dialog, inflation and intents.
     */
    private Context mContext = this;

    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;
    /**
     * The same list instance is handed to MyAdapter, so appending here and calling
     * notifyDataSetChanged is how new rows reach the ListView.
     */
    private List<JSLPointDetailBean> mDataList;
    private MyAdapter mAdapter;

    /**
     * Placeholder shown when the reply has no data array or cannot be parsed, and hidden once at
     * least one record arrives.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_my_income_commission);
        JSLStatusBarUtil.setStatusBar(this,R.color.theme_colort);// 沉浸式状态栏
        // Must run after setContentView so the @ViewInject fields find their views in the inflated
        // layout; mListView is used just below.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        mDataList = new ArrayList<>();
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
        }
    }

    /**
     * Sends the token as a body parameter and the record type as a query parameter. The progress
     * dialog is dismissed in onSuccess, onError and onCancelled, so each outcome closes it.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
        params.addBodyParameter("token", token);
        params.addQueryStringParameter("type", "lucre");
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
                    // optInt gives 0 when "result" is absent, which lands in the final else branch
                    // and toasts msg; msg is "" when "msg" is missing.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // A missing or non-array "data" gives null here and shows the placeholder.
                        // An empty array skips both branches, so the placeholder's visibility and
                        // the list stay as they were.
                        if (jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        }else {
                            if (jsonArray.length() > 0) {
                                rlPointNoData.setVisibility(View.GONE);
                                // Records are collected first and added in one addAll, so the
                                // adapter is notified once for the whole batch.
                                List<JSLPointDetailBean> listDetailBean = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                    // Each field is read with optString, so a key missing from an
                                    // element becomes "" and counts as empty in getView.
                                    detailBean.setChgval(jsonArray.optJSONObject(i).optString("chgval"));
                                    detailBean.setNewval(jsonArray.optJSONObject(i).optString("newval"));
                                    detailBean.setAddtime(jsonArray.optJSONObject(i).optString("addtime"));
                                    detailBean.setOldval(jsonArray.optJSONObject(i).optString("oldval"));
                                    detailBean.setNote(jsonArray.optJSONObject(i).optString("note"));
                                    detailBean.setType(jsonArray.optJSONObject(i).optString("type"));
                                    detailBean.setPhone(jsonArray.optJSONObject(i).optString("phone"));
                                    listDetailBean.add(detailBean);
                                }
                                mDataList.addAll(listDetailBean);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if (resultcode == -9) {
                        // token超时：登录失效，请重新登录
                        JSLToastUtils.showToast(mContext, msg);
                        // Code -9 means the token is no longer accepted. The stored password and
                        // token are overwritten with empty strings, the login screen opens with
                        // its title extra, and finish() takes this screen off the back stack.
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
                    // Malformed JSON shows the placeholder rather than a toast.
                    rlPointNoData.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or server failure the exception message is shown and the list stays
                // empty.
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
     * Reads the activity's list directly, so changes to that list show after notifyDataSetChanged;
     * item ids are simply positions.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String chgval = mDataList.get(position).getChgval();
            final String newval = mDataList.get(position).getNewval();
            final String addtime = mDataList.get(position).getAddtime();
            final String oldval = mDataList.get(position).getOldval();
            final String note = mDataList.get(position).getNote();
            final String type = mDataList.get(position).getType();
            final String phone = mDataList.get(position).getPhone();

            // The sign comes from comparing the balances, not from chgval. For example, oldval
            // "10", newval "15" and chgval "5" show "+5", while oldval "15" and newval "10" show
            // "-5". Equal balances show "+", and if any of the three is empty the text is cleared.
            if (!TextUtils.isEmpty(chgval) && !TextUtils.isEmpty(newval) && !TextUtils.isEmpty(oldval)) {
                double newvaldou = Double.parseDouble(newval);
                double oldvaldou = Double.parseDouble(oldval);
                if (newvaldou >= oldvaldou) {
                    holder.tvWaitPoint.setText("+" + chgval);
                } else {
                    holder.tvWaitPoint.setText("-" + chgval);
                }
            } else {
                holder.tvWaitPoint.setText("");
            }

            if (!TextUtils.isEmpty(newval)) {
                holder.tvBalance.setText(newval);
            } else {
                holder.tvBalance.setText("");
            }
            if (!(TextUtils.isEmpty(note))) {
                // The note goes into the view named tvTime; addtime is not shown in the row and is
                // only passed to the detail screen.
                holder.tvTime.setText(note);
            } else {
                holder.tvTime.setText("");
            }
            // A new listener is set on every bind, so a recycled row opens the record now at this
            // position.
            holder.llRootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-empty fields become extras, so the detail screen sees a missing
                    // extra rather than "". The note travels under the key "noteNote".
                    Intent intent = new Intent(mContext,JSLClickItemToActivity.class);
                    intent.putExtra("title","积分详情");
                    if(!TextUtils.isEmpty(chgval)) {
                        intent.putExtra("chgval", chgval);
                    }
                    if (!TextUtils.isEmpty(newval)) {
                        intent.putExtra("newval",newval);
                    }
                    if (!TextUtils.isEmpty(addtime)) {
                        intent.putExtra("addtime",addtime);
                    }
                    if (!TextUtils.isEmpty(oldval)) {
                        intent.putExtra("oldval",oldval);
                    }
                    if (!TextUtils.isEmpty(note)) {
                        intent.putExtra("noteNote",note);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        intent.putExtra("type",type);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        intent.putExtra("phone",phone);
                    }
                    startActivity(intent);
                }
            });


            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.tv_wait_point)
            TextView tvWaitPoint;//积分变化值
            @ViewInject(R.id.tv_balance)
            TextView tvBalance;//余额
            @ViewInject(R.id.tv_time)
            TextView tvTime;//备注
            @ViewInject(R.id.ll_root_item)
            LinearLayout llRootItem;//整个item
        }

    }

}
