/*
 * Fetches one list of point records for the logged-in user from the server and shows them as rows,
 * each of which opens a detail screen when tapped. onCreate binds the views and creates an empty
 * list plus an adapter that holds that same list object, then starts the request. The network
 * callback appends parsed rows to the shared list and notifies the adapter, so both must keep
 * pointing at one list. A progress dialog covers the request and is dismissed on success, error or
 * cancel. Result code -9 blanks the stored token and password and switches to the login screen.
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

/*
* 待归集积分--分享者消费
* */
public class JSLshareConsumeWaitPointsActivity extends JSLBaseActivity {

    private static final String TAG = "JSLshareConsumeWaitPointsActivity";

    /**
     * Null until x.view().inject(this) runs in onCreate.
     */
    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;

    /**
     * Made visible only when the response has no usable "data" array; an empty array leaves its
     * visibility as the layout set it.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    private Context mContext;
    /**
     * Same object the adapter reads; reassigning it would detach the adapter from later appends.
     */
    private List<JSLPointDetailBean> mDataList;
    private JSLshareConsumeWaitPointsActivity.MyAdapter mAdapter;

    /**
     * Only the reference is stored here; it is first used as a Context after onCreate starts.
     */
    public JSLshareConsumeWaitPointsActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before injection, since the annotated ids are looked up in
        // it.
        setContentView(R.layout.a_activity_share_consume_wait_points);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        // The list and adapter are in place before the request starts, so the callback can append
        // and notify without finding them null.
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        // Only left_btn closes the screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Posts the saved token as a body field and the record kind as a query parameter; the "type"
     * value decides which point records come back.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
        params.addBodyParameter("token",token);
        params.addQueryStringParameter("type","points_share_person_unavail");
        // Final so the anonymous callbacks can dismiss it.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                // Dismissed before parsing so the dialog closes even if parsing throws.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 for a missing or non-numeric field, which falls to the last
                    // branch and toasts msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if(jsonArray == null) {
                            rlPointNoData.setVisibility(View.VISIBLE);
                        } else if(jsonArray.length() > 0) {
                            rlPointNoData.setVisibility(View.GONE);
                            // Rows are built in a temporary list and appended with one addAll, so
                            // the adapter is notified once per response.
                            List<JSLPointDetailBean> listDetailBean = new ArrayList<JSLPointDetailBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                detailBean.setChgval(jsonArray.optJSONObject(i).optString("chgval"));
                                detailBean.setNewval(jsonArray.optJSONObject(i).optString("newval"));
                                detailBean.setAddtime(jsonArray.optJSONObject(i).optString("addtime"));
                                detailBean.setOldval(jsonArray.optJSONObject(i).optString("oldval"));
                                detailBean.setNote(jsonArray.optJSONObject(i).optString("note"));
                                detailBean.setType(jsonArray.optJSONObject(i).optString("type"));
                                detailBean.setPhone(jsonArray.optJSONObject(i).optString("phone"));
                                listDetailBean.add(detailBean);
                            }
                            // Appends rather than replaces, so a second call on the same instance
                            // adds the rows again after the old ones.
                            mDataList.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (resultcode == -9) {
                        // token expired: clear credentials and go to login
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        // Both stored credentials are blanked before login starts, so no saved
                        // token remains for later requests.
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
                        mContext.startActivity(mIntent);
                        // Closing this screen keeps Back on the login screen from returning to a
                        // list fetched with the old token.
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; no toast is shown here, unlike the other
                    // failure paths.
                    e.printStackTrace();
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

            // Each outcome callback above dismisses the dialog itself, so nothing is left to do
            // here.
            @Override
            public void onFinished() {}
        });
    }

    /**
     * Holds the activity's list by reference, so getCount and getView follow rows appended by the
     * callback once notifyDataSetChanged runs.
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
            // The position doubles as the id, so ids are not stable when rows are added.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the view's tag, then rebinds every
         * field so no text from an earlier row remains.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row root's layout params from XML are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder,convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Captured as final locals so the click listener created below sends this row's
            // values, not those of a later row bound to the same view.
            final String chgval = mDataList.get(position).getChgval();
            final String newval = mDataList.get(position).getNewval();
            final String addtime = mDataList.get(position).getAddtime();
            final String oldval = mDataList.get(position).getOldval();
            final String noteNote = mDataList.get(position).getNote();
            final String type = mDataList.get(position).getType();
            final String phone = mDataList.get(position).getPhone();

            // The sign comes from the balance change, not from chgval. For example, oldval 100,
            // newval 80 and chgval 20 show -20, and equal balances show +. The text is cleared
            // unless all three values are non-empty.
            if(!TextUtils.isEmpty(chgval) && !TextUtils.isEmpty(newval) && !TextUtils.isEmpty(oldval)) {
                // Both balances must be numeric text; parseDouble throws NumberFormatException
                // otherwise, and nothing here catches it.
                double   newvaldou = Double.parseDouble(newval);
                double oldvaldou = Double.parseDouble(oldval);
                if(newvaldou >= oldvaldou) {
                    holder.tvWaitPoint.setText("+" + chgval);
                } else {
                    holder.tvWaitPoint.setText("-" + chgval);
                }
            } else {
                holder.tvWaitPoint.setText("");
            }
            // The balance column shows newval, the balance after the change.
            if (!TextUtils.isEmpty(newval)) { holder.tvBalance.setText(newval); } else { holder.tvBalance.setText(""); }
            // The time column shows the note text; addtime is not displayed in the row, only
            // passed to the detail screen.
            if (!TextUtils.isEmpty(noteNote)) { holder.tvTime.setText(noteNote); } else { holder.tvTime.setText(""); }

            // A fresh listener is set on every bind so a recycled row opens the detail for its
            // current position.
            holder.llRootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,JSLClickItemToActivity.class);
                    intent.putExtra("title","积分详情");
                    // Extras are added only for non-empty values, so the detail screen receives no
                    // key at all for a blank field; the note travels under "noteNote".
                    if(!TextUtils.isEmpty(chgval))      intent.putExtra("chgval",chgval);
                    if(!TextUtils.isEmpty(newval))      intent.putExtra("newval",newval);
                    if(!TextUtils.isEmpty(addtime))     intent.putExtra("addtime",addtime);
                    if(!TextUtils.isEmpty(oldval))      intent.putExtra("oldval",oldval);
                    if(!TextUtils.isEmpty(noteNote))    intent.putExtra("noteNote",noteNote);
                    if(!TextUtils.isEmpty(type))        intent.putExtra("type",type);
                    if(!TextUtils.isEmpty(phone))       intent.putExtra("phone",phone);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Filled by x.view().inject(holder, convertView) from the row layout; llRootItem is the
         * tap target.
         */
        class ViewHolder {
            @ViewInject(R.id.ll_root_item)
            LinearLayout llRootItem;

            @ViewInject(R.id.tv_wait_point)
            TextView tvWaitPoint;

            @ViewInject(R.id.tv_balance)
            TextView tvBalance;

            @ViewInject(R.id.tv_time)
            TextView tvTime;

        }
    }
}
