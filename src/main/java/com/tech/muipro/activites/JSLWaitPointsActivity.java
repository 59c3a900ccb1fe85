/*
 * Shows the signed-in user's list of point changes, fetched from the server with type
 * "points_unavail". onCreate binds the injected views, sets an adapter over mDataList and sends
 * one POST. The response callback parses the "data" array into JSLPointDetailBean objects, appends
 * them to that same list and notifies the adapter. The adapter renders each row and, on tap, opens
 * JSLClickItemToActivity with that row's fields. The activity and adapter share one list instance,
 * so it must be changed in place rather than replaced, and a result code of -9 wipes the stored
 * credentials and sends the user to the login screen.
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

public class JSLWaitPointsActivity extends JSLBaseActivity{

    private static final String TAG="JSLWaitPointsActivity";

    /**
     * The field initializer runs during construction, so mContext is the activity itself; it is
     * used both for toasts and to start other activities.
     */
    private Context mContext = this;

    @ViewInject(R.id.lv_list_point_detail)
    private ListView mListView;

    /**
     * Created once in onCreate and handed to MyAdapter, which keeps the same reference, so new
     * rows appear only when items are added to this list and notifyDataSetChanged is called.
     */
    private List<JSLPointDetailBean> mDataList;


    private MyAdapter mAdapter;

    /**
     * Empty-state layout, made visible only when the reply has no "data" array and hidden when the
     * array has one or more entries.
     */
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout rlPointNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_wait_points);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection fills the @ViewInject fields, so it has to run before mListView is used below
        // and before the request callback touches rlPointNoData.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        // Called once per creation; because results are appended rather than replacing the list, a
        // second call would duplicate every row.
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the saved token and sends it in the body, with the list type as a query parameter,
     * keeping a progress dialog up until a callback closes it. The reply's "result" picks one of
     * three paths: 1 fills the list, -9 forces a fresh login, and anything else shows the server's
     * msg.
     */
    private void applyDataFromServer() {


        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
        params.addBodyParameter("token", token);
        params.addQueryStringParameter("type", "points_unavail");

        //显示进度条
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing so the dialog closes even when the JSON below fails to
                // parse.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "result" is missing or not numeric, so such a reply
                    // falls to the last else and toasts msg, which optString makes an empty string
                    // if absent.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode==1){
                        JSONArray jsonArray=object.optJSONArray("data");
                        // A missing or non-array "data" gives null and shows the empty state; an
                        // empty array matches neither branch, so the view and the list stay as
                        // they were.
                        if(jsonArray==null){
                            rlPointNoData.setVisibility(View.VISIBLE);
                        }else if (jsonArray.length()>0) {
                            rlPointNoData.setVisibility(View.GONE);
                            List<JSLPointDetailBean> listDetailBean = new ArrayList<>();
                            // Each element is read field by field with optString, so a missing key
                            // becomes an empty string, which the adapter treats as absent.
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSLPointDetailBean detailBean = new JSLPointDetailBean();
                                detailBean.setChgval(jsonArray.optJSONObject(z).optString("chgval"));
                                detailBean.setNewval(jsonArray.optJSONObject(z).optString("newval"));
                                detailBean.setAddtime(jsonArray.optJSONObject(z).optString("addtime"));
                                detailBean.setOldval(jsonArray.optJSONObject(z).optString("oldval"));
                                detailBean.setNote(jsonArray.optJSONObject(z).optString("note"));
                                detailBean.setType(jsonArray.optJSONObject(z).optString("type"));
                                detailBean.setPhone(jsonArray.optJSONObject(z).optString("phone"));
                                listDetailBean.add(detailBean);
                            }
                            // Appending into the shared list and then notifying is what makes the
                            // ListView redraw; assigning a new list to mDataList would not reach
                            // the adapter.
                            mDataList.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else if (resultcode==-9){
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent=new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        // Credentials are cleared before login is launched so the next screen
                        // starts without them, and finish() takes this screen off the back stack.
                        JSLPrefUtils.writePassword("",mContext);
                        JSLPrefUtils.writeToken("",mContext);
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
                // Network or server errors show the exception message and close the dialog; the
                // list keeps whatever it already held.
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
     * Thin BaseAdapter over the list it receives: positions double as item ids, and rows are
     * recycled through a ViewHolder kept in each view's tag.
     */
    private class MyAdapter extends BaseAdapter{

        private List<JSLPointDetailBean> mDataList;

        MyAdapter(List<JSLPointDetailBean> list){
            this.mDataList=list;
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
            View view;
            ViewHolder holder;
            // A row is inflated and its holder injected only when the ListView has no view to
            // recycle; a recycled view reuses the holder in its tag, so every text view below is
            // set on each call to overwrite the previous row's values.
            if (convertView == null) {
                holder=new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
                x.view().inject(holder,view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder=(ViewHolder)view.getTag();
            }
            final String chgval =mDataList.get(position).getChgval();
            final String newval=mDataList.get(position).getNewval();
            final String addtime=mDataList.get(position).getAddtime();
            final String oldval=mDataList.get(position).getOldval();
            final String noteNote=mDataList.get(position).getNote();
            final String type=mDataList.get(position).getType();
            final String phone=mDataList.get(position).getPhone();
            // 余额增加显示 "+"，减少显示 "-"
            if (!TextUtils.isEmpty(chgval)&&!TextUtils.isEmpty(newval)&&!TextUtils.isEmpty(oldval)){
                double newvaldou =Double.parseDouble(newval);
                double oldvaldou=Double.parseDouble(oldval);
                if (newvaldou>=oldvaldou){
                    holder.tvWaitPoint.setText("+"+chgval);
                }else {
                    holder.tvWaitPoint.setText("-"+chgval);
                }
            } else {
                holder.tvWaitPoint.setText("");
            }
            if (!TextUtils.isEmpty(newval)){
                holder.tvBalance.setText(newval);
            } else {
                holder.tvBalance.setText("");
            }
            // The third text view shows the note, not addtime; addtime only travels in the click
            // intent.
            if (!TextUtils.isEmpty(noteNote)){
                holder.tvTime.setText(noteNote);
            } else {
                holder.tvTime.setText("");
            }
            // The listener is replaced on every bind, so a recycled row opens the details of its
            // current position, captured through the final locals above.
            holder.llRootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, JSLClickItemToActivity.class);
                    intent.putExtra("title","积分详情");
                    // Only non-empty fields become extras, so the detail screen sees each key as
                    // possibly absent; the note is sent under the key "noteNote".
                    if (!TextUtils.isEmpty(chgval)) {
                        intent.putExtra("chgval", chgval);
                    }
                    if ( !TextUtils.isEmpty(newval) ){
                        intent.putExtra("newval", newval);
                    }
                    if ( !TextUtils.isEmpty(addtime) ){
                        intent.putExtra("addtime", addtime);
                    }
                    if (!TextUtils.isEmpty(oldval)) {
                        intent.putExtra("oldval", oldval);
                    }
                    if ( !TextUtils.isEmpty(noteNote)){
                        intent.putExtra("noteNote", noteNote);
                    }
                    if ( !TextUtils.isEmpty(type)){
                        intent.putExtra("type", type);
                    }
                    if ( !TextUtils.isEmpty(phone)){
                        intent.putExtra("phone", phone);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Its fields are filled by x.view().inject(holder, view) from the ids in the row layout.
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
