/*
 * Shows income records as an expandable list with one group per month, loading each month's
 * entries only when it is first opened. onCreate injects the views, binds DataAdapter to the
 * shared mList, and requests the monthly summaries with an OkHttp GET. The parsed months reach
 * mHandler as message 35, which appends them and refreshes the list. Clicking a group that has not
 * been loaded yet builds year and month parameters from the group's time and calls dataRecord.
 * dataRecord POSTs on a worker thread and sends message 36 with the group index, which attaches
 * the entries as that group's children. Tapping a child opens one of two detail screens, chosen by
 * its spread value.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.IncomeBean;
import com.tech.muipro.entity.IncomeDetailsBean;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GzwIncomeRecordActivity extends BaseActivity {
    @ViewInject(R.id.elv_tixianing)
    private ExpandableListView exList;
    /**
     * Tag used when logging request errors.
     */
    private String FILENAME = "IncomeTiXianingActivity";
    private Gson gson;
    private RuntCustomProgressDialog dialog;
    private DataAdapter dataAdapter;
    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged is how
     * new groups appear.
     */
    List<IncomeBean.IncomeData> mList = new ArrayList<>();
    private static final String TAG = "GzwIncomeRecordActivity";
    /**
     * Created on the main thread, so handleMessage runs there. Code 35 appends month groups from
     * msg.obj; code 36 sets the detail list from msg.obj as the children of the group at msg.arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 35:
                    List<IncomeBean.IncomeData> list = (List<IncomeBean.IncomeData>) msg.obj;
                    mList.addAll(list);
                    dataAdapter.notifyDataSetChanged();
                    break;
                case 36:
                    List<IncomeDetailsBean.IncomeDetailsData> detailsList = (List<IncomeDetailsBean.IncomeDetailsData>) msg.obj;
                    mList.get(msg.arg1).setChild(detailsList);
                    dataAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Index of the group clicked last; it stays -1 until the first click and is read by the
     * dataRecord worker thread.
     */
    private int selectPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_no_ti_xian);
        setTitleBar(TITLE_SEARCH);
        // Assigns the @ViewInject fields, so exList is usable only after this call.
        ViewUtils.inject(this);
        gson = new Gson();
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        // The adapter wraps mList itself, not a copy, so updates made through mHandler show in the
        // list.
        dataAdapter = new DataAdapter(mList, GzwIncomeRecordActivity.this);
        exList.setAdapter(dataAdapter);
        dataStatistics();
        setListeners(mList);
    }

    private void dataStatistics() {
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("type", "1");
        OkHttpUtils
                .get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/getMonthBank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.show(mContext, "获取数据失败!");
                        LogUtils.loge(FILENAME, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            // The month list is read from the "data" array; a JSONException is
                            // caught and leaves the list unchanged, and the progress dialog is
                            // already dismissed by then.
                            JSONArray arr = mJSONObject.getJSONArray("data");
                            List<IncomeBean.IncomeData> list = gson.fromJson(arr.toString(), new TypeToken<List<IncomeBean.IncomeData>>() {
                            }.getType());
                            LogUtils.loge(list.toString());
                            Message msg = Message.obtain();
                            msg.obj = list;
                            msg.what = 35;
                            // The parsed months are handed to mHandler, which adds them to mList.
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }
                });

    }
    private void setListeners(final List<IncomeBean.IncomeData> l) {
        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // The flag marks months whose details were already requested; it is set right
                // after the request starts, so each month triggers at most one request.
                boolean flag = l.get(groupPosition).isFlag();
                selectPosition = groupPosition;
                if (!flag) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("type", "1");
                    String time = l.get(groupPosition).getTime();
                    // The group time is split on "-" into a year part at index 0 and a month part
                    // at index 1, and these are sent as the year and month parameters.
                    String[] yearMonth = time.split("-");
                    params.put("year", yearMonth[0]);
                    params.put("month", yearMonth[1]);
                    dataRecord(params);
                    l.get(groupPosition).setFlag(true);
                }
                // Returning false lets ExpandableListView perform its normal expand or collapse on
                // the click.
                return false;
            }
        });
    }

    public void dataRecord(final Map<String, String> params){
        dialog.show();
        new Thread(){
            @Override
            public void run() {
                //利用http的post方法提交数据到服务器
                String recordData= GzwHttpUtils.submitPostData("https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/bankInoutList_page", params, "utf-8");
                LogUtilsxp.e(TAG,"recordData"+recordData);
                Looper.prepare();
                if(recordData.startsWith("{")){
                    dialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(recordData);
                        // The "data" field is read as a string and mapped by Gson onto
                        // IncomeDetailsBean, whose getBankInOutDetailList gives the month's
                        // entries.
                        String data= obj.getString("data");
                        IncomeDetailsBean incomeDetailsBean = gson.fromJson(data,IncomeDetailsBean.class);
                        List <IncomeDetailsBean.IncomeDetailsData> detailsList = incomeDetailsBean.getBankInOutDetailList();
                        mList.get(selectPosition).setChild(detailsList);
                        Message msg = Message.obtain();
                        msg.obj = detailsList;
                        msg.what = 36;
                        // arg1 carries the group index, so the handler attaches the entries to the
                        // group that was clicked.
                        msg.arg1 = selectPosition;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }else {
                    dialog.dismiss();
                }
            }
        }.start();
    }


    private class DataAdapter extends BaseExpandableListAdapter {
        private List<IncomeBean.IncomeData> incomeList;
        private Context context;

        DataAdapter(List<IncomeBean.IncomeData> incomeList, Context context) {
            this.incomeList = incomeList;
            this.context = context;
        }


        @Override
        public boolean hasStableIds() {
            // Group and child ids are their positions, as returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Looks up the child in the detail list that message 36 attached to the group.
            return incomeList.get(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildrenViewHolder childrenViewHolder = null;
            if (convertView == null) {
                childrenViewHolder = new ChildrenViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_no_income_child, null);
                childrenViewHolder.incomeChild = (LinearLayout) convertView.findViewById(R.id.ll_no_income_child);
                childrenViewHolder.tvChildWeek = (TextView) convertView.findViewById(R.id.tv_no_income_child_week);
                childrenViewHolder.tvChildDate = (TextView) convertView.findViewById(R.id.tv_no_income_child_date);
                childrenViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_no_income_child_name);
                childrenViewHolder.tvChildPaice = (TextView) convertView.findViewById(R.id.tv_no_income_child_paice);
                childrenViewHolder.tvChildType = (TextView) convertView.findViewById(R.id.tv_no_income_child_type);
                convertView.setTag(childrenViewHolder);
            } else {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }
            // When the group's detail list is empty, only the placeholder name text is set.
            final List<IncomeDetailsBean.IncomeDetailsData> childList = incomeList.get(groupPosition).getChild();
            LogUtilsxp.e(TAG,childList.toString());
            if(!childList.isEmpty()){
                String createTime = childList.get(childPosition).getCreateTime();
                // createTime is parsed as a long and formatted twice: "E" gives the weekday and
                // "MM-dd" gives the month and day.
                String string4Week = DateUtils.formatDate("E", Long.parseLong(createTime));
                String string4Date = DateUtils.formatDate("MM-dd", Long.parseLong(createTime));
                childrenViewHolder.tvChildName.setText(childList.get(childPosition).getItemName());
                // Type "0" shows the amount with a "+" sign; any other type shows it with "-". For
                // example, money "5.00" with type "1" is shown as "-5.00".
                if(childList.get(childPosition).getType().equals("0")){
                    childrenViewHolder.tvChildPaice.setText("+"+childList.get(childPosition).getMoney());
                }else {
                    childrenViewHolder.tvChildPaice.setText("-"+childList.get(childPosition).getMoney());
                }
                childrenViewHolder.tvChildType.setText(childList.get(childPosition).getStatus());
                childrenViewHolder.tvChildWeek.setText(string4Week);
                childrenViewHolder.tvChildDate.setText(string4Date);
            }else {
                childrenViewHolder.tvChildName.setText("暂无数据");
            }
            // When spread is 1, the entry's order id goes to IncomeZhanzhuanDetailsActivity.
            // Otherwise the entry's id goes to IncomeRecordDetailsActivity. Both are sent under
            // the same "bankAccountId" extra.
            childrenViewHolder.incomeChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(childList.get(childPosition).getSpread()==1){
                        String orderId = childList.get(childPosition).getOrderId();
                        Intent intent = new Intent(context, IncomeZhanzhuanDetailsActivity.class);
                        intent.putExtra("bankAccountId",orderId);
                        intent.putExtra("title", "收入详情");
                        context.startActivity(intent);
                    }else {
                            Intent intent = new Intent(GzwIncomeRecordActivity.this,IncomeRecordDetailsActivity.class);
                            intent.putExtra("bankAccountId",incomeList.get(groupPosition).getChild().get(childPosition).getId());
                            intent.putExtra("title", "详情");
                            startActivity(intent);
                    }
                }
            });
            childrenViewHolder.incomeChild.setTag(groupPosition);
            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // A month whose details are not loaded has a null child list, so it reports zero
            // children until message 36 arrives.
            List<IncomeDetailsBean.IncomeDetailsData> data = incomeList.get(groupPosition).getChild();
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return incomeList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return incomeList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder = null;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_income_parent, null);
                parentViewHolder.ivParent = (ImageView) convertView.findViewById(R.id.iv_income_parent);
                parentViewHolder.tvParent = (TextView) convertView.findViewById(R.id.tv_income_parent);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (GzwIncomeRecordActivity.DataAdapter.ParentViewHolder) convertView.getTag();
            }
            String num = incomeList.get(groupPosition).getNum();
            // The arrow icon points up for an expanded group and down for a collapsed one.
            if (isExpanded)//根据组是否展开判断
            {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_upward);
            } else {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_down);
            }
            // An empty num is shown as 0.00. For example, time T with num "12.50" displays as "T(
            // +12.50)", and with num "" it displays as "T( +0.00)".
            if ("".equals(num)) {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( " + "+" + "0.00" + ")");
            } else {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( " + "+" + num + ")");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ParentViewHolder {
            ImageView ivParent;
            TextView tvParent;
        }

        class ChildrenViewHolder {
            LinearLayout incomeChild;
            TextView tvChildWeek;
            TextView tvChildDate;
            TextView tvChildName;
            TextView tvChildPaice;
            TextView tvChildType;
        }
    }

}
