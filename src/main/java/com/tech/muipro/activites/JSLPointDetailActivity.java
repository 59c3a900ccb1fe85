/*
 * Shows a breakdown of the user's points. Five category totals and a remaining balance arrive as
 * string extras and are written to labels, five share values feed a ring chart, and a list of
 * point changes is fetched from the server and shown as a time line. onCreate must inject the
 * views before any label is set, and it must create the list and adapter before the request
 * starts, because the request callback appends into that same list. Each row shows a signed
 * change, a formatted time and a note, and tapping a row opens a detail screen with the row's raw
 * fields.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.tech.muipro.widget.JSLListView4ScrollView;
import com.tech.muipro.widget.JSLMyChatView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLPointDetailActivity extends JSLBaseActivity {

    private static final String TAG = "JSLPointDetailActivity";
    @ViewInject(R.id.mc_my_chat_iew)
    private JSLMyChatView myChatView;
    /**
     * Raw category totals as passed by the caller; JSLPointsActivity builds them from floats, so
     * values look like "12.5" or "0.0".
     */
    private String xiaofeigouwu;
    private String huiyuanfenhong;
    private String chongzhi;
    private String tixian;
    private String qita;
    private String points;
    /**
     * Chart share strings read from the extras "data1" to "data5"; each one is parsed with
     * Float.parseFloat in onCreate.
     */
    private String ring1;
    private String ring2;
    private String ring3;
    private String ring4;
    private String ring5;
    /**
     * Holds "101" when the caller found all five shares to be zero, and "0" otherwise.
     */
    private String allData;

    @ViewInject(R.id.lv_time_line)
    private JSLListView4ScrollView mListView;
    @ViewInject(R.id.tv_xiao_gou_wu)
    private TextView mgouWu;
    @ViewInject(R.id.tv_hui_yuan_fen_hong)
    private TextView mfenHong;
    @ViewInject(R.id.tv_chong_zhi)
    private TextView mchongZhi;
    @ViewInject(R.id.tv_tixian)
    private TextView mtiXian;
    @ViewInject(R.id.tv_qita)
    private TextView mqiTa;
    @ViewInject(R.id.tv_shengyu)
    private TextView mshengyu;
    /**
     * The same list object is handed to mAdapter, so rows appended here by the request callback
     * appear after notifyDataSetChanged.
     */
    private List<JSLPointDetailBean> mDataList;
    private MyAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_point_detail);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // xUtils fills the @ViewInject fields here, and the setText calls below depend on it.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent mIntent = getIntent();
        xiaofeigouwu = mIntent.getStringExtra("xiaofeigouwu");
        huiyuanfenhong = mIntent.getStringExtra("huiyuanfenhong");
        chongzhi = mIntent.getStringExtra("chongzhi");
        tixian = mIntent.getStringExtra("tixian");
        qita = mIntent.getStringExtra("qita");


        // Gains get a "+" prefix and withdrawals a "-"; the value itself is shown as passed, so a
        // tixian of "3.0" shows as "-3.0". The qita total gets no sign.
        mgouWu.setText("+" + xiaofeigouwu);
        mfenHong.setText("+" + huiyuanfenhong);
        mchongZhi.setText("+" + chongzhi);
        mtiXian.setText("-" + tixian);
        mqiTa.setText(qita);
        //各个项的数值



        points = mIntent.getStringExtra("points");
        // When the extra is missing or empty, the balance label keeps its layout text.
        if (!TextUtils.isEmpty(points)) {
            mshengyu.setText("+" + points);
        }

        ring1 = mIntent.getStringExtra("data1");
        ring2 = mIntent.getStringExtra("data2");
        ring3 = mIntent.getStringExtra("data3");
        ring4 = mIntent.getStringExtra("data4");
        ring5 = mIntent.getStringExtra("data5");
        allData = mIntent.getStringExtra("allData");

        float data1 = Float.parseFloat(ring1);
        float data2 = Float.parseFloat(ring2);
        float data3 = Float.parseFloat(ring3);
        float data4 = Float.parseFloat(ring4);
        float data5 = Float.parseFloat(ring5);
        //设置各个颜色
        if (allData.equals("101")) {
            Float[] strPercent = {101f, 0f, 0f, 0f, 0f};
            myChatView.setStrPercent(strPercent, new int[]{-8611370, -131072, -7679466, -12555301, -5284189});
        } else {
            Float[] strPercent = {data1, data2, data3, data4, data5};
            myChatView.setStrPercent(strPercent, new int[]{-16126, -131072, -7679466, -12555301, -5284189});
        }

        // Created before applyDataFromServer so that the callback has a list to fill.
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        applyDataFromServer();
    }
    /**
     * Posts the stored token with type=points and shows a progress dialog until a callback
     * arrives. It reads the JSON "result" code: 1 appends the "data" entries to the list, -9
     * clears the stored password and token and sends the user to login, and any other code shows
     * "msg" as a toast.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://api.mall.example/app/user/get_point_list");
        params.addBodyParameter("token", token);
        params.addQueryStringParameter("type", "points");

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
                        JSONArray jsonArray = object.optJSONArray("data");
                        // An empty or missing "data" array leaves the list unchanged and shows no
                        // message.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<JSLPointDetailBean> listDetailBean = new ArrayList<>();
                            // Each field is read with optString, so a missing field becomes an
                            // empty string rather than an error, and the row code treats empty
                            // fields as absent.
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
                            // Rows are appended to the list the adapter already holds; earlier
                            // rows are not replaced.
                            mDataList.addAll(listDetailBean);
                            mAdapter.notifyDataSetChanged();

                        }// end if
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        // Both stored credentials are blanked before the login screen opens, and
                        // this screen finishes so that Back does not return to it.
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    }else{
                        JSLToastUtils.showToast(mContext, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, e.getMessage());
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
     * Renders mDataList with the row layout and reuses inflated rows through the ViewHolder kept
     * in each row's tag.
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
            // A new row is inflated and its views are injected only once; recycled rows take the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail_yi_gou, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String chgval = mDataList.get(position).getChgval();
            final String newval = mDataList.get(position).getNewval();
            final String addtime = mDataList.get(position).getAddtime();
            final String oldval = mDataList.get(position).getOldval();
            final String noteNote = mDataList.get(position).getNote();
            final String type = mDataList.get(position).getType();
            final String phone = mDataList.get(position).getPhone();

            // The sign comes from comparing newval with oldval, not from chgval. For example, old
            // 100, new 80 and change 20 show "-20". Equal values count as a gain and show "+". If
            // any of the three is empty, the text is cleared.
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
            if (!TextUtils.isEmpty(addtime)) {
                // addtime is parsed as a long and formatted as yyyy-MM-dd HH:mm:ss by
                // JSLDateUtils.formatDate.
                String time = JSLDateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(addtime));
                holder.tvBalance.setText(time);
            } else {
                holder.tvBalance.setText("");
            }
            if (!TextUtils.isEmpty(noteNote)) {
                holder.tvTime.setText(noteNote);
            } else {
                holder.tvTime.setText("");
            }

            // The listener is set again on every bind, so a recycled row always opens with the
            // values captured for its current position.
            holder.llRootItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, JSLClickItemToActivity.class);
                    intent.putExtra("title", "积分详情");
                    // Only non-empty fields are put as extras, so the detail screen has to cope
                    // with absent keys.
                    if (!TextUtils.isEmpty(chgval)) {
                        intent.putExtra("chgval", chgval);
                    }
                    if (!TextUtils.isEmpty(newval)) {
                        intent.putExtra("newval", newval);
                    }
                    if (!TextUtils.isEmpty(addtime)) {
                        intent.putExtra("addtime", addtime);
                    }
                    if (!TextUtils.isEmpty(oldval)) {
                        intent.putExtra("oldval", oldval);
                    }
                    if (!TextUtils.isEmpty(noteNote)) {
                        intent.putExtra("noteNote", noteNote);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        intent.putExtra("type", type);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        intent.putExtra("phone", phone);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * The field names do not match what the rows show: getView writes the time into tvBalance
         * and the note into tvTime.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_time)
            TextView tvTime;
            @ViewInject(R.id.tv_balance)
            TextView tvBalance;
            @ViewInject(R.id.tv_wait_point)
            TextView tvWaitPoint;
            @ViewInject(R.id.ll_root_item)
            RelativeLayout llRootItem;

        }
    }
}
