/*
 * Shows month groups fetched from a server in an expandable list, and loads each month's detail
 * records only the first time its group is tapped. onCreate builds the adapter over the shared
 * mList and starts the month request, whose callback hands the parsed list to mHandler with code
 * 35 to append and refresh. A group click marks the month as loaded, splits its time into year and
 * month, and dataRecord fetches that month's details on a new thread. It then posts code 36 with
 * the group index so the handler attaches the records as that group's children. Tapping a child
 * row opens IncomeAlreadyRecordActivity with the record's id.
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

public class IncomeTiXianAlreadyActivity extends BaseActivity {

    private static final String TAG = "IncomeTiXianAlreadyActivity";
    /**
     * ViewUtils.inject in onCreate fills this field, so it stays null until that call runs.
     */
    @ViewInject(R.id.elv_tixianing)
    private ExpandableListView exList;
    private DataAdapter dataAdapter;
    private Gson gson;
    private RuntCustomProgressDialog dialog;
    /**
     * The adapter, the click listener and both loaders share this list instance, so changes made
     * here show in the list once notifyDataSetChanged is called.
     */
    List<IncomeBean.IncomeData> mList = new ArrayList<>();
    /**
     * Created without a Looper argument, this handler binds to the thread that constructs the
     * activity. Code 35 appends a page of months to mList. Code 36 replaces the children of the
     * group at arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
     * Index of the last clicked group, -1 before any click. dataRecord copies it when called, so
     * the index a pending request reports cannot be changed by later clicks.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_tixiandetails);
        setTitleBar(TITLE_SEARCH);
        // Must run before exList is used by setAdapter below, since injection is what assigns it.
        ViewUtils.inject(this);
        gson = new Gson();
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        // The adapter is attached before the request starts, so the handler's notifyDataSetChanged
        // always has an adapter to refresh.
        dataAdapter = new DataAdapter(mList, this);
        exList.setAdapter(dataAdapter);
        dataStatistics();
        setListeners(mList);
    }

    /**
     * 数据统计
     */
    private void dataStatistics() {
        // Both the error and response callbacks dismiss this dialog, so it closes whichever way
        // the request ends.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("type", "5");
        OkHttpUtils.get().params(params).url("https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/getMonthBank").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                ToastUtils.show(mContext, "获取数据失败!");
                LogUtils.loge(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The body must be an object with a "data" array. If it is missing,
                    // getJSONArray throws JSONException, nothing is posted, and the list stays
                    // empty.
                    JSONArray arr = obj.getJSONArray("data");
                    List<IncomeBean.IncomeData> list = gson.fromJson(arr.toString(), new TypeToken<List<IncomeBean.IncomeData>>() {
                    }.getType());
                    LogUtils.loge(list.toString());
                    // The list goes through mHandler instead of being added here, so every append
                    // to mList happens in handleMessage.
                    Message message = Message.obtain();
                    message.obj = list;
                    message.what = 35;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.getMessage();
                }

            }
        });
    }

    /**
     * 事件监听
     *
     * @param list 列表集合
     */
    private void setListeners(final List<IncomeBean.IncomeData> list) {
        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // The flag is set true right after the request starts, so collapsing and
                // re-expanding a group does not fetch again. It is not reset on failure, so a
                // failed month is not retried by clicking.
                boolean isFlag = list.get(groupPosition).isFlag();
                selectPosition = groupPosition;
                if (!isFlag) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("type", "5");
                    // The group time must contain "-": the part before the first dash is sent as
                    // year and the next part as month. A time with no dash makes split[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] split = list.get(groupPosition).getTime().split("-");
                    params.put("year", split[0]);
                    params.put("month", split[1]);
                    dataRecord(params);
                    list.get(groupPosition).setFlag(true);
                }
                // Returning false leaves the click to ExpandableListView, which then expands or
                // collapses the group itself.
                return false;
            }
        });
    }

    /**
     * 提现详情
     */
    public void dataRecord(final Map<String, String> params) {
        dialog.show();
        // Copied into a final local so the worker thread reports the group that was clicked when
        // this call was made.
        final int position = selectPosition;
        new Thread() {
            @Override
            public void run() {
                List list = new ArrayList();
                // A blocking POST, run on this new thread rather than the UI thread. A reply that
                // does not start with "{" is treated as a failure and only dismisses the dialog.
                String recordData_page = GzwHttpUtils.submitPostData("https://api.example/weshop/index.php?s=AppInterface/MyIncomeV2/bankInoutList_page", params, "utf-8");
                Looper.prepare();
                if (recordData_page.startsWith("{")) {
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(recordData_page);
                        // "data" is read as a raw string and parsed by Gson into
                        // IncomeDetailsBean. Its bankInOutDetailList becomes the clicked group's
                        // children.
                        String data = object.getString("data");
                        IncomeDetailsBean incomeDetailsBean = gson.fromJson(data, IncomeDetailsBean.class);

                        LogUtils.loge("incomeDetailsBean33", incomeDetailsBean.toString());
                        List<IncomeDetailsBean.IncomeDetailsData> bankInOutDetailList = incomeDetailsBean.getBankInOutDetailList();
                        LogUtils.loge("333", bankInOutDetailList.toString());
                        mList.get(position).setChild(bankInOutDetailList);
                        Message message = Message.obtain();
                        message.obj = bankInOutDetailList;
                        message.what = 36;
                        // arg1 carries the group index, so the handler attaches the records to the
                        // right month.
                        message.arg1 = position;
                        mHandler.sendMessage(message);

                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }.start();
    }


    /**
     * Reads groups and their child records straight from the activity's mList. Children come from
     * each group's getChild list, which stays null until that month's details arrive.
     */
    private class DataAdapter extends BaseExpandableListAdapter {

        private List<IncomeBean.IncomeData> incomeList;
        private Context context;

        DataAdapter(List<IncomeBean.IncomeData> incomeList, Context context) {
            this.incomeList = incomeList;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Only reached for positions below getChildrenCount, which reports 0 while the group
            // has no child list.
            return incomeList.get(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildrenViewHolder childrenViewHolder;
            if (view == null) {
                childrenViewHolder = new ChildrenViewHolder();
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_yi_incomed_child, null);
                childrenViewHolder.incomeChild = (LinearLayout) view.findViewById(R.id.ll_no_income_child);
                childrenViewHolder.tvChildWeek = (TextView) view.findViewById(R.id.tv_no_income_child_week);
                childrenViewHolder.tvChildDate = (TextView) view.findViewById(R.id.tv_no_income_child_date);
                childrenViewHolder.tvChildName = (TextView) view.findViewById(R.id.tv_no_income_child_name);
                childrenViewHolder.tvChildPaice = (TextView) view.findViewById(R.id.tv_no_income_child_paice);
                childrenViewHolder.tvChildType = (TextView) view.findViewById(R.id.tv_no_income_child_type);
                view.setTag(childrenViewHolder);
            } else {
                childrenViewHolder = (ChildrenViewHolder) view.getTag();
            }
            List<IncomeDetailsBean.IncomeDetailsData> listChildrens = incomeList.get(groupPosition).getChild();
            LogUtilsxp.e(TAG, listChildrens.toString());
            if (!listChildrens.isEmpty()) {
                String createTime = listChildrens.get(childPosition).getCreateTime();
                // createTime must be a numeric string; a non-numeric value throws
                // NumberFormatException. The same value is formatted twice, with pattern "E" for
                // the weekday and "MM-dd" for the date.
                String week = DateUtils.formatDate("E", Long.parseLong(createTime));
                String date = DateUtils.formatDate("MM-dd", Long.parseLong(createTime));
                // The money gets a "+" prefix and the poundage a "-" prefix. For example, money
                // "100" and poundage "2" show "+100" and "-2". The status text is always "成功".
                childrenViewHolder.tvChildName.setText("+"+listChildrens.get(childPosition).getMoney());
                childrenViewHolder.tvChildPaice.setText("-"+listChildrens.get(childPosition).getPoundage());
                childrenViewHolder.tvChildType.setText("成功");
                childrenViewHolder.tvChildWeek.setText(week);
                childrenViewHolder.tvChildDate.setText(date);
            } else {
                childrenViewHolder.tvChildName.setText("暂无数据");
            }
            // The listener is set again on every bind, so a recycled row opens the record now at
            // groupPosition and childPosition, not the one it first showed.
            childrenViewHolder.incomeChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(IncomeTiXianAlreadyActivity.this, IncomeAlreadyRecordActivity.class);
                    intent.putExtra("bankAccountId", incomeList.get(groupPosition).getChild().get(childPosition).getId());
                    intent.putExtra("title", "提现详情");
                    startActivity(intent);
                }
            });
            childrenViewHolder.incomeChild.setTag(groupPosition);
            return view;
        }

        class ChildrenViewHolder {
            LinearLayout incomeChild;
            TextView tvChildWeek;
            TextView tvChildDate;
            TextView tvChildName;
            TextView tvChildPaice;
            TextView tvChildType;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<IncomeDetailsBean.IncomeDetailsData> data = incomeList.get(groupPosition).getChild();
            // A null child list counts as 0, so a group whose details have not loaded expands with
            // no rows.
            return (data == null) ? 0 : data.size();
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
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            ParentViewHolder parentViewHolder;
            if (view == null) {
                parentViewHolder = new ParentViewHolder();
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_income_parent, null);
                parentViewHolder.ivParent = (ImageView) view.findViewById(R.id.iv_income_parent);
                parentViewHolder.tvParent = (TextView) view.findViewById(R.id.tv_income_parent);
                view.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) view.getTag();
            }
            // An empty num is shown as "0.00". A group with time T and num "" reads "T( +0.00)";
            // with num "12.50" it reads "T( +12.50)".
            String money = incomeList.get(groupPosition).getNum();
            // The arrow shows icon_upward when the group is expanded and icon_down when it is
            // collapsed.
            if (isExpanded) {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_upward);
            } else {
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_down);
            }
            if ("".equals(money)) {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( +" + "0.00" + ")");
            } else {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( +" + money + ")");
            }

            return view;
        }

        class ParentViewHolder {
            ImageView ivParent;
            TextView tvParent;
        }

        @Override
        public boolean hasStableIds() {
            // Both group and child ids are just their positions, as returned by getGroupId and
            // getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
