/*
 * Loads a list of monthly records and shows each month as a group of an expandable list, with its
 * detail entries loaded only when that group is first clicked. The month list comes from an OkHttp
 * GET, and the detail entries come from a blocking POST on a new thread. Both results go to
 * mHandler, which changes mList and refreshes the adapter. mList is one list shared by the
 * handler, the adapter and the group-click listener, so all three see the same rows.
 * selectPosition links a group click to the detail request it starts. Tapping a detail row opens
 * IncomeAlreadyRecordActivity with that entry's id.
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

public class IncomeTiXianingActivity extends BaseActivity
{
    /**
     * Used as the log tag when the month request fails.
     */
    private String FILENAME = "IncomeTiXianingActivity";

    /**
     * Null until ViewUtils.inject runs in onCreate, so it must not be touched before that call.
     */
    @ViewInject(R.id.elv_tixianing)
    private ExpandableListView exList;
    private Gson gson;
    private RuntCustomProgressDialog dialog;

    /**
     * The same instance is handed to the adapter and to setListeners, so it must only be changed
     * in place and never reassigned, or the list view would stop seeing new rows.
     */
    List<IncomeBean.IncomeData> mList = new ArrayList<>();
    private DataAdapter dataAdapter;
    /**
     * Created as a field of the activity, so it is bound to the main thread's Looper. Code 35
     * carries the month list, and code 36 carries one group's detail list with the group index in
     * arg1.
     */
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 35:     //基本信息
                    List<IncomeBean.IncomeData> list = (List<IncomeBean.IncomeData>) msg.obj;
                    // Rows are appended, not replaced, so loading the months a second time would
                    // show each month twice.
                    mList.addAll(list);
                    dataAdapter.notifyDataSetChanged();
                    break;
                case 36:  //记录右部分展开
                    List<IncomeDetailsBean.IncomeDetailsData> detailsList = (List<IncomeDetailsBean.IncomeDetailsData>) msg.obj;
                    // This is the index captured when the request started, so a later click on
                    // another group cannot send these children to the wrong row.
                    int num = msg.arg1;
                    mList.get(num).setChild(detailsList);
                    dataAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * -1 until a group is clicked. Each group click overwrites it, and dataRecord copies it when
     * it starts.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_tixiandetails);
        setTitleBar(TITLE_SEARCH);
        ViewUtils.inject(this);
        gson = new Gson();
        // One dialog is shared by both requests. Each request shows it on start and dismisses it
        // on every exit path shown.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        // The adapter must exist before dataStatistics runs, because the handler calls
        // dataAdapter.notifyDataSetChanged when the data arrives.
        dataAdapter = new DataAdapter(mList, this);
        exList.setAdapter(dataAdapter);
        dataStatistics();  //基本头数据
        setListeners(mList);
    }

    /**
     * 统计数据
     */
    private void dataStatistics()
    {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        // Both requests send type "4" along with the token.
        params.put("type", "4");
        OkHttpUtils
                .get()
                .params(params)
                .url("https://shop.example/weshop/index.php?s=AppInterface/MyIncomeV2/getMonthBank")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        dialog.dismiss();
                        // On failure the list stays empty and only a toast and a log entry are
                        // produced.
                        ToastUtils.show(mContext, "获取数据失败!");
                        LogUtils.loge(FILENAME, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i)
                    {
                        dialog.dismiss();
                        try
                        {
                            JSONObject object = new JSONObject(s);
                            // Throws JSONException if "data" is missing or is not an array. The
                            // catch below drops the error, so the list simply stays empty.
                            JSONArray arr = object.getJSONArray("data");  //有data
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds IncomeData objects rather than plain maps.
                            List<IncomeBean.IncomeData> list = gson.fromJson(arr.toString(), new TypeToken<List<IncomeBean.IncomeData>>()
                            {
                            }.getType());
                            LogUtils.loge(list.toString());
                            Message msg = Message.obtain();
                            msg.obj = list;
                            msg.what = 35;
                            // The list is not touched here. The change to mList is left to
                            // handleMessage.
                            mHandler.sendMessage(msg);
                        } catch (JSONException e)
                        {
                            e.getMessage();
                        }

                    }
                });
    }

    private void setListeners(final List<IncomeBean.IncomeData> incomeList)
    {
        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l)
            {
                // The flag marks a group whose details have already been requested.
                boolean flag = incomeList.get(groupPosition).isFlag();
                selectPosition = groupPosition;

                // Only the first click on a group sends a request. The flag is set as soon as the
                // request starts, so later clicks only toggle expansion, whatever the outcome of
                // that first request.
                if (!flag) // 判断展开不展开
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("type", "4");
                    // Expects a time in "year-month" form. For "yyyy-MM", time[0] is the year and
                    // time[1] is the month. A value with no '-' throws
                    // ArrayIndexOutOfBoundsException at time[1].
                    String[] time = incomeList.get(groupPosition).getTime().split("-");
                    params.put("year", time[0]);
                    params.put("month", time[1]);
                    dataRecord(params); //记录里面数据
                    incomeList.get(groupPosition).setFlag(true);
                }
                // Returning false keeps the default expand and collapse. A group opens at once
                // with zero children and fills in when the 36 message arrives.
                return false;
            }
        });
    }

    /**
     * 记录里面数据
     */
    public void dataRecord(final Map<String, String> params)
    {
        dialog.show();
        // Copied into a final local so that the thread and its message use the group that was
        // clicked, even if selectPosition changes meanwhile.
        final int position = selectPosition;
        new Thread()
        {
            @Override
            public void run()
            {
                List<Map<String, Object>> parentList = new ArrayList<>();
                // A blocking call, which is why it runs off the main thread. Each call gets its
                // own new thread, so Looper.prepare runs once per thread.
                String recordData = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?s=AppInterface/MyIncomeV2/bankInoutList_page", params, "utf-8");
                Looper.prepare();
                // Any reply that does not start with '{' counts as failure. The dialog is
                // dismissed and the group is left without children.
                if (recordData.startsWith("{"))
                {
                    dialog.dismiss();
                    try
                    {
                        JSONObject object = new JSONObject(recordData);
                        String data = object.getString("data");
                        // The "data" value is read as a string and parsed by Gson. Its bank in/out
                        // list becomes this group's children.
                        IncomeDetailsBean incomeDetailsBean  = gson.fromJson(data,IncomeDetailsBean.class);
                        LogUtils.loge("incomeDetailsBean33",incomeDetailsBean.toString());
                        List<IncomeDetailsBean.IncomeDetailsData> detailsList = incomeDetailsBean.getBankInOutDetailList();
                        LogUtils.loge("333",detailsList.toString());
                        // The children are set here and set again with the same list in the
                        // handler's case 36, which is also where the adapter is refreshed.
                        mList.get(position).setChild(detailsList);
                        Message msg = Message.obtain();
                        msg.obj = detailsList;
                        msg.what = 36;
                        msg.arg1 = position;
                        mHandler.sendMessage(msg);
                    } catch (Exception e)
                    {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                } else
                {
                    dialog.dismiss();
                }
            }
        }.start();
    }


    /**
     * Reads the shared month list. Each group's children come from getChild, which stays null
     * until that group's details have loaded.
     */
    private class DataAdapter extends BaseExpandableListAdapter
    {
        private List<IncomeBean.IncomeData> incomeList;
        private Context context;

        DataAdapter(List<IncomeBean.IncomeData> incomeList, Context context)
        {
            this.incomeList = incomeList;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Only valid after the group's children are loaded. getChildrenCount returns 0 before
            // that, so the list view does not ask for a child too early.
            return incomeList.get(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are just positions. hasStableIds returning true relies on rows not being
            // reordered.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ChildrenViewHolder childrenViewHolder;
            // View-holder reuse: the layout is inflated and its views are looked up once, and
            // recycled rows get the cached holder from the tag.
            if (convertView == null)
            {
                childrenViewHolder = new ChildrenViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_income_child, null);
                childrenViewHolder.incomeChild = (LinearLayout) convertView.findViewById(R.id.ll_income_child);
                childrenViewHolder.tvChildWeek = (TextView) convertView.findViewById(R.id.tv_income_child_week);
                childrenViewHolder.tvChildDate = (TextView) convertView.findViewById(R.id.tv_income_child_date);
                childrenViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_income_child_name);
                childrenViewHolder.tvChildPaice = (TextView) convertView.findViewById(R.id.tv_income_child_paice);
                childrenViewHolder.tvChildType = (TextView) convertView.findViewById(R.id.tv_income_child_type);
                convertView.setTag(childrenViewHolder);
            } else
            {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }

            List<IncomeDetailsBean.IncomeDetailsData> childList = incomeList.get(groupPosition).getChild();
            if (!(childList.isEmpty())) {
                //情况2，有值可取，给子布局赋值
                String createTime = childList.get(childPosition).getCreateTime();
                // createTime must be a numeric timestamp string, or Long.parseLong throws
                // NumberFormatException. The same value is formatted twice, once with pattern "E"
                // for the week field and once with "MM-dd" for the date.
                String string4Week = DateUtils.formatDate("E", Long.parseLong(createTime));
                String string4Date = DateUtils.formatDate("MM-dd", Long.parseLong(createTime));
                // Amount and fee are shown with a leading minus, for example money "100.00" and
                // poundage "2.00" give "-100.00" and "-2.00". The status text is always the fixed
                // pending label.
                childrenViewHolder.tvChildName.setText("-" + childList.get(childPosition).getMoney());
                childrenViewHolder.tvChildPaice.setText("-" + childList.get(childPosition).getPoundage());
                childrenViewHolder.tvChildType.setText("申请中");
                childrenViewHolder.tvChildWeek.setText(string4Week);
                childrenViewHolder.tvChildDate.setText(string4Date);
            } else {
                //情况1，子布局无值可取，显示“暂无数据”
                childrenViewHolder.tvChildName.setText("暂无数据");
            }

            // A fresh listener is set on every bind so that a recycled row opens the record for
            // the positions it currently shows.
            childrenViewHolder.incomeChild.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(IncomeTiXianingActivity.this, IncomeAlreadyRecordActivity.class);
                    // The child's id is passed under the key "bankAccountId".
                    intent.putExtra("bankAccountId", incomeList.get(groupPosition).getChild().get(childPosition).getId());
                    intent.putExtra("title", "提现详情");
                    startActivity(intent);
                }
            });

            childrenViewHolder.incomeChild.setTag(groupPosition);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            List<IncomeDetailsBean.IncomeDetailsData> data = incomeList.get(groupPosition).getChild();
            // Returns 0 for a group whose children are still null, so an expanded group that is
            // not yet loaded shows no rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return incomeList.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return incomeList.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            ParentViewHolder parentViewHolder;
            if (convertView == null)
            {
                parentViewHolder = new ParentViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_income_parent, null);
                parentViewHolder.ivParent = (ImageView) convertView.findViewById(R.id.iv_income_parent);
                parentViewHolder.tvParent = (TextView) convertView.findViewById(R.id.tv_income_parent);
                convertView.setTag(parentViewHolder);
            } else
            {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }

            // num is the group's total, shown after the month.
            String num = incomeList.get(groupPosition).getNum();
            //情况1，左部图标展开和收起
            if (isExpanded)
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_upward);
            else
                parentViewHolder.ivParent.setImageResource(R.drawable.icon_down);
            //情况2，右部数据显示
            if ("".equals(num))  //右部数字无数据显示
            {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( +0.00)");
            } else  //右部数字有数据显示
            {
                parentViewHolder.tvParent.setText(incomeList.get(groupPosition).getTime() + "( +" + num + ")");
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            // True, while the ids are positions from getGroupId and getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children are selectable, but the tap is handled by the row's own click listener set
            // in getChildView.
            return true;
        }


        class ParentViewHolder
        {
            ImageView ivParent;
            TextView tvParent;
        }

        class ChildrenViewHolder
        {
            LinearLayout incomeChild;
            TextView tvChildWeek;
            TextView tvChildDate;
            TextView tvChildName;
            TextView tvChildPaice;
            TextView tvChildType;
        }
    }

}
