/*
 * Shows an expandable list in which each group is one month of income and its children are that
 * month's records, both loaded from the server. onCreate binds the adapter to mList and starts a
 * GET for the months. The parsed months reach mHandler as message 35, which appends them on the
 * main thread. Clicking a group that has not been fetched yet sends its year and month through
 * dataRecord on a worker thread. Its records come back as message 36, with the group index in
 * arg1. mList is the one list shared by the adapter, the click listener, the handler and
 * dataRecord, so a change to it reaches the screen once notifyDataSetChanged is called.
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

public class IncomeNoTiXianActivity extends BaseActivity {
    /**
     * Used as the log tag when the month request fails.
     */
    private String FILENAME = "IncomeTiXianingActivity";
    @ViewInject(R.id.elv_tixianing)
    private ExpandableListView exList;
    private DataAdapter dataAdapter;
    private Gson gson;
    private RuntCustomProgressDialog dialog;

    /**
     * Groups shown by the list. The adapter keeps this same reference, so items the handler adds
     * here appear after notifyDataSetChanged without the adapter being rebuilt.
     */
    List<IncomeBean.IncomeData> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_no_ti_xian);

        setTitleBar(TITLE_SEARCH);
        // Fills the @ViewInject fields, exList among them, so it must run before exList is used
        // below.
        ViewUtils.inject(this);

        gson = new Gson();
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dataAdapter = new DataAdapter(mList, this);
        exList.setAdapter(dataAdapter);

        // Started only after the adapter is attached, so the handler's notifyDataSetChanged has a
        // list to refresh.
        dataStatistics();

        setListeners(mList);

    }

    /**
     * 统计数据
     */
    private void dataStatistics() {
        dialog.show();
        String url = "https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/getMonthBank";
        Map<String, String> params = new HashMap<>();
        // The stored token identifies the user. The same token and type are sent again with each
        // month's record request.
        params.put("token", GzwUtils.getToken(mContext));
        params.put("type", "3");
        OkHttpUtils
                .get()
                .params(params)
                .url(url)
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
                            JSONObject jsonObject = new JSONObject(response);
                            // If the body has no "data" array, getJSONArray throws JSONException,
                            // which is caught below. No message is then sent and the list stays
                            // empty.
                            JSONArray arr = jsonObject.getJSONArray("data");

                            List<IncomeBean.IncomeData> list = gson.fromJson(arr.toString(), new TypeToken<List<IncomeBean.IncomeData>>() {}.getType());
                            LogUtils.loge(list.toString());

                            // Hands the months to mHandler as message 35 instead of touching mList
                            // here.
                            Message msg = Message.obtain();
                            msg.obj = list;
                            msg.what = 35;
                            mHandler.sendMessage(msg);

                        } catch (JSONException e) {
                            // The exception is swallowed: no toast is shown and the dialog is
                            // already closed.
                            e.getMessage();
                        }

                    }
                });

    }


    /**
     * @param incomeList 绑定事件
     */
    private void setListeners(final List<IncomeBean.IncomeData> incomeList) {
        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                // flag marks a group whose records were already requested, so each expansion does
                // not trigger a new request.
                boolean flag = incomeList.get(groupPosition).isFlag();
                // dataRecord takes this when its request starts, as the group that receives the
                // records.
                selectPosition = groupPosition;
                if (!flag) {

                    Map<String, String> params = new HashMap<>();

                    params.put("token",GzwUtils.getToken(mContext));
                    params.put("type","3");

                    // time is split on "-", with the year at index 0 and the month at index 1. A
                    // time with no "-" makes time[1] throw ArrayIndexOutOfBoundsException.
                    String[] time = incomeList.get(groupPosition).getTime().split("-");
                    params.put("year",time[0]);
                    params.put("month",time[1]);
                    dataRecord(params);

                    // Set as soon as the request is sent, not when it succeeds, so a group whose
                    // request failed is not fetched again by clicking it.
                    incomeList.get(groupPosition).setFlag(true);
                }
                // Returning false lets ExpandableListView expand or collapse as usual. The group
                // opens at once and its rows appear when message 36 arrives.
                return false;
            }
        });
    }

    /**
     * Stays -1 until the first group click, which sets it just before dataRecord reads it.
     */
    private int selectPosition = -1;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper. This is where both network paths deliver their results.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 36:
                    List<IncomeDetailsBean.IncomeDetailsData> detailsList = (List<IncomeDetailsBean.IncomeDetailsData>) msg.obj;
                    // arg1 is the group index dataRecord captured when its request started, not
                    // the current selectPosition.
                    mList.get(msg.arg1).setChild(detailsList);
                    dataAdapter.notifyDataSetChanged();
                    break;
                case 35:
                    List<IncomeBean.IncomeData> list = (List<IncomeBean.IncomeData>) msg.obj;

                    // Appends rather than replaces, so a second month load would add the months
                    // again after the existing ones.
                    mList.addAll(list);
                    dataAdapter.notifyDataSetChanged();
                 break;
            }
        }
    };

    /**
     * Groups are the incomeList entries, and each group's children are that entry's getChild list.
     */
    private class DataAdapter extends BaseExpandableListAdapter {

        private List<IncomeBean.IncomeData> incomeList;
        private Context context;
        DataAdapter(List<IncomeBean.IncomeData> incomeList,Context context) {
            this.incomeList = incomeList;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return incomeList.get(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, and getGroupId below uses the same scheme.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildrenViewHolder childrenViewHolder;
            // A new row is inflated only when there is no recycled view. Its views are kept in a
            // holder on the tag so later binds skip findViewById.
            if (convertView == null) {
                childrenViewHolder = new ChildrenViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.layout_no_income_child, null);
                childrenViewHolder.incomeChild = (LinearLayout) convertView.findViewById(R.id.ll_no_income_child);
                childrenViewHolder.tvChildWeek = (TextView) convertView.findViewById(R.id.tv_no_income_child_week);
                childrenViewHolder.tvChildDate = (TextView) convertView.findViewById(R.id.tv_no_income_child_date);
                childrenViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_no_income_child_name);
                childrenViewHolder.tvChildPaice = (TextView) convertView.findViewById(R.id.tv_no_income_child_paice);
                childrenViewHolder.tvChildType = (TextView) convertView.findViewById(R.id.tv_no_income_child_type);

                convertView.setTag(childrenViewHolder);

            }else {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }

            final List<IncomeDetailsBean.IncomeDetailsData> childList = incomeList.get(groupPosition).getChild();
            // getChildrenCount reports the list size, so rows are only requested for indices
            // inside it. In the empty case only the name field is written.
            if (!childList.isEmpty()) {
                String createTime = childList.get(childPosition).getCreateTime();
                // createTime is parsed as a long before formatting, so a non-numeric value throws
                // NumberFormatException.
                String string4Week = DateUtils.formatDate("E", Long.parseLong(createTime));
                String string4Date = DateUtils.formatDate("MM-dd", Long.parseLong(createTime));
                childrenViewHolder.tvChildName.setText(childList.get(childPosition).getItemName());
                // Type "0" gets a "+" and every other type a "-". For example, money "8.00" with
                // type "1" is shown as "-8.00".
                if (childList.get(childPosition).getType().equals("0")) {
                    childrenViewHolder.tvChildPaice.setText("+"+childList.get(childPosition).getMoney());
                }else {
                    childrenViewHolder.tvChildPaice.setText("-"+childList.get(childPosition).getMoney());
                }
                childrenViewHolder.tvChildType.setText(childList.get(childPosition).getStatus());
                childrenViewHolder.tvChildWeek.setText(string4Week);
                childrenViewHolder.tvChildDate.setText(string4Date);
            } else {
                childrenViewHolder.tvChildName.setText("暂无数据");
            }

            // The listener is replaced on every bind, so a recycled row always opens the record it
            // currently shows.
            childrenViewHolder.incomeChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Spread records open with their orderId and the others with their id. Both
                    // are passed under the "bankAccountId" key, with different titles.
                    if (childList.get(childPosition).getSpread() == 1) {
                        String orderId = childList.get(childPosition).getOrderId();
                        Intent intent = new Intent(context, IncomeZhanzhuanDetailsActivity.class);
                        intent.putExtra("bankAccountId",orderId);
                        intent.putExtra("title","收入详情");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(IncomeNoTiXianActivity.this,IncomeRecordDetailsActivity.class);
                        intent.putExtra("bankAccountId",incomeList.get(groupPosition).getChild().get(childPosition).getId());
                        intent.putExtra("title","详情");
                        startActivity(intent);
                    }
                }
            });
            childrenViewHolder.incomeChild.setTag(groupPosition);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A group whose records were never set has a null child list and reports 0 rows, so it
            // expands empty until message 36 fills it.
            List<IncomeDetailsBean.IncomeDetailsData> data = incomeList.get(groupPosition).getChild();
            return data == null ? 0 :data.size();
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ParentViewHolder parentViewHolder;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.layout_income_parent,null);
                parentViewHolder.ivParent = (ImageView) convertView.findViewById(R.id.iv_income_parent);
                parentViewHolder.tvParent = (TextView) convertView.findViewById(R.id.tv_income_parent);
                convertView.setTag(parentViewHolder);
            }else {

                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }

            String num = incomeList.get(groupPosition).getNum();
            // The arrow points up while the group is expanded and down while it is collapsed.
            if (isExpanded) {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_upward);
            }else {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_down);
            }

            // An empty num is shown as 0.00, so the label reads time followed by "( +0.00)".
            // Otherwise num is inserted as given, for example "( +12.50)".
            if ("".equals(num)) {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime()+"( +"+"0.00"+")");
            }else {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime()+"( +"+incomeList.get(groupPosition).getNum()+")");

            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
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

    /**
     * Posts the month's params on a new worker thread. The records parsed from "data" are attached
     * to the group that selectPosition named when the request started, and then announced with
     * message 36.
     */
    public void dataRecord(final Map<String, String> params) {

        // Each of the three exits below closes this dialog: success, a non-JSON reply, or an
        // exception.
        dialog.show();
        // Copied before the thread starts, so a later click that changes selectPosition cannot
        // redirect these records to another group.
        final int position = selectPosition;
     new Thread(){
       @Override
       public void run() {

          String url = "https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/bankInoutList_page";
           List<Map.Entry<String, String>> data = new ArrayList<Map.Entry<String, String>>();
           // A blocking POST, which is why this runs on its own thread instead of the main one.
           String recordData = GzwHttpUtils.submitPostData(url, params, "utf-8");
           Looper.prepare();
           // A reply that does not begin with "{" counts as a failure. The dialog closes and the
           // group keeps no children, while its flag stays set.
           if (recordData.startsWith("{")) {
               dialog.dismiss();
               try {
                   JSONObject jsonObject = new JSONObject(recordData);
                   // "data" is read as a string and parsed as one IncomeDetailsBean. The records
                   // are its getBankInOutDetailList.
                   String data1 = jsonObject.getString("data");
                   IncomeDetailsBean incomeDetailsBean = gson.fromJson(data1, IncomeDetailsBean.class);
                   LogUtils.loge("incomeDetailsBean33",incomeDetailsBean.toString());
                   List<IncomeDetailsBean.IncomeDetailsData> detailsList = incomeDetailsBean.getBankInOutDetailList();
                   LogUtils.loge("333",detailsList.toString());
                   mList.get(position).setChild(detailsList);
                   Message msg = Message.obtain();
                   msg.obj = detailsList;
                   msg.what = 36;
                   // arg1 tells the handler which group receives detailsList.
                   msg.arg1 = position;
                   mHandler.sendMessage(msg);

               } catch (Exception e) {
                   // Any exception from parsing, such as a missing "data" key, ends here. No
                   // message is sent and the group shows no rows.
                   dialog.dismiss();
                   e.printStackTrace();
               }
           } else {
               dialog.dismiss();
           }
       }
   }.start();
    }
}
