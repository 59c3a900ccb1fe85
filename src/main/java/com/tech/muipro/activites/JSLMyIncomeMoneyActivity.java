/*
 * Shows a list of point-change records fetched once from the server with type "till". Each row
 * shows a signed change, the new balance and a note, and tapping a row opens a detail screen.
 * onCreate inflates the layout, injects the annotated views and attaches MyAdapter over an empty
 * list before applyDataFromServer runs. The request callback parses the reply into
 * JSLPointDetailBean objects, appends them to the list shared with the adapter and refreshes it. A
 * -9 result clears credentials and redirects to login, and a parse failure is reported by toast.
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

public class JSLMyIncomeMoneyActivity extends JSLBaseActivity {

    private static final String TAG = "JSLWaitPointsActivity";
    /**
     * The anonymous callback and the inner adapter both use this as their Context.
     */
    private Context mContext = this;

    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;
    /**
     * The same instance MyAdapter reads from, so every change made here becomes visible only after
     * notifyDataSetChanged.
     */
    private List<JSLPointDetailBean> mDataList;
    private MyAdapter mAdapter;

    /**
     * Empty-state view: shown when "data" is missing and hidden once records arrive. In this
     * activity it is not touched on a parse error.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_my_income_money);
        JSLStatusBarUtil.setStatusBar(this,R.color.theme_colort);// 沉浸式状态栏
        // Runs after setContentView so the annotated fields resolve against this layout;
        // setAdapter below depends on mListView being set.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);

        applyDataFromServer();

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is acted on, closing the screen.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * Posts the stored token with the query type "till" and shows a progress dialog until a
     * callback fires. Each of onSuccess, onError and onCancelled dismisses it.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
        params.addBodyParameter("token", token);
        params.addQueryStringParameter("type", "till");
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
                    // A missing "result" reads as 0 and a missing "msg" as "", so an unexpected
                    // reply ends in a toast with an empty message.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // A null array means "data" was absent or not an array. An array of length
                        // 0 changes nothing: no rows are added and the placeholder keeps its
                        // state.
                        if (jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        }else {
                            if (jsonArray.length() > 0) {
                                rlPointNoData.setVisibility(View.GONE);
                                // Beans are gathered here and appended in one addAll, followed by
                                // a single notify.
                                List<JSLPointDetailBean> listDetailBean = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                    // optString turns a missing key into "", which getView treats
                                    // as empty.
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
                        // The toast shows the server's msg, then the login screen opens with a
                        // "title" extra. finish() closes this screen so it is not returned to.
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        // 清除密码与token，重新登录
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the placeholder-only handling on failure elsewhere, a JSON parse
                    // error here toasts the exception message and leaves the list as it was.
                    JSLToastUtils.showToast(mContext, e.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure of the request itself: the error message is toasted and the dialog
                // closed.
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

    private class MyAdapter extends BaseAdapter {
        /**
         * Refers to the activity's list rather than a copy, so rows follow changes to it.
         */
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

            // The "+" or "-" is chosen by comparing newval with oldval. For example, oldval "20",
            // newval "12" and chgval "8" show "-8", while equal balances show "+". chgval is shown
            // as the server sent it, and the text is cleared if any of the three is empty.
            if (!TextUtils.isEmpty(chgval) && !TextUtils.isEmpty(newval) && !TextUtils.isEmpty(oldval)) {
                double newvaldou = Double.parseDouble(newval);
                double oldvaldou = Double.parseDouble(oldval);
                if (newvaldou >= oldvaldou) {
                    holder.tvWaitPoint.setText("+" + chgval);
                } else {
                    holder.tvWaitPoint.setText("-" + chgval);
                }
            } else {
                // Every branch sets the text, so a recycled row never keeps the previous record's
                // values.
                holder.tvWaitPoint.setText("");
            }

            if (!TextUtils.isEmpty(newval)) {
                holder.tvBalance.setText(newval);
            } else {
                holder.tvBalance.setText("");
            }
            // tvTime shows the note; addtime only travels to the detail screen.
            if (!(TextUtils.isEmpty(note))) {
                holder.tvTime.setText(note);
            } else {
                holder.tvTime.setText("");
            }
            // The listener is replaced on each bind so that taps on a recycled row match its
            // current record.
            holder.llRootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets a fixed title and only the non-empty fields; the
                    // note's key is "noteNote".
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
            LinearLayout llRootItem;//整个Item
        }

    }

}
