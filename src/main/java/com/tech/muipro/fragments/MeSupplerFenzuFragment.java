/*
 * Shows the supplier's retailer groups in an expandable list: each group is a parent row, and the
 * retailers in it are child rows with a name, phone and avatar. Rows come from the retailGroup
 * endpoint, filtered by the search box keyword, and are appended to `list`, which backs the
 * adapter. The add button opens a dialog that posts addGroup and then reloads. The edit button
 * opens FXSGroupActivity with the last unfiltered groups and sets a flag, so onResume reloads when
 * the user returns. Replies arrive through AUtils callbacks, which update the shared lists and
 * then notify the adapter.
 */
package com.tech.muipro.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.FXSGroupActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.FXS_Group;
import com.tech.muipro.entity.Map_XS_Group;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.widget.MySearchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商我的分组
 */
public class MeSupplerFenzuFragment extends BaseFragment {


    private RelativeLayout relativeLayout;
    private RelativeLayout addLayout;

    private ExpandableListView mainlistview = null;
    /**
     * This is the adapter's data. It is changed in place with clear/addAll so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<FXS_Group> list = new ArrayList<FXS_Group>();
    private MyAdapter woshiGHSadapter;
    private Handler woshiGHSmHandler;
    /**
     * Holds the last group list fetched with an empty keyword; it is what the edit screen
     * receives.
     */
    private List<FXS_Group> woshiGHSlist = new ArrayList<FXS_Group>();
    private BitmapUtils bitmapUtils;
    private RelativeLayout editLayout;
    private static final String TAG = "MeSupplerFenzuFragment";
    private MySearchView search_commodity_layout1;
    /**
     * Set just before the edit screen is launched, so onResume knows to reload on return.
     */
    private Boolean layoutIsClicked = false;
    private ProgressBar pb;

    @Override
    protected View getSuccessView() {
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_suppler_fenzu_refer_expendablelistview, null);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout2);
        bitmapUtils = new BitmapUtils(BaseActivity.mContext);
        woshiGHSmHandler = new Handler();

        mainlistview = (ExpandableListView) relativeLayout.findViewById(R.id.main_expandablelistview);
        // The group view draws its own triangle icon, so the default indicator is removed.
        mainlistview.setGroupIndicator(null);
        // The adapter keeps a reference to this same `list` instance rather than a copy.
        woshiGHSadapter = new MyAdapter(list);
        mainlistview.setAdapter(woshiGHSadapter);
        addLayout = (RelativeLayout) relativeLayout.findViewById(R.id.add_layout);
        editLayout = (RelativeLayout) relativeLayout.findViewById(R.id.editLayout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayoutSetOnClickListener();
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the activity starts, because onResume runs when the
                // user comes back.
                layoutIsClicked =true;
                editLayoutSetOnClickListener();
            }
        });

        //搜索
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query; other editor actions go to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //隐藏软键盘
                    InputMethodManager systemService = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is shown and then hidden against the same window token, so it
                    // ends up closed.
                    systemService.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    systemService.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Type 1 clears the current rows when the reply arrives, so the search result
                    // replaces them.
                    meRequestData(1);
                    return true;
                }
                return false;
            }
        });
        return relativeLayout;
    }


    private void addLayoutSetOnClickListener() {
        //监听添加按钮的点击
        showFxsAddDialog();
    }

    private void editLayoutSetOnClickListener() {
        //监听编辑按钮的点击
        Intent intent = new Intent();
        // The groups are wrapped as map key "list" inside a Map_XS_Group, which is put in the
        // bundle as a Serializable under "bundle".
        Map_XS_Group m = new Map_XS_Group();
        Map<String, List<FXS_Group>> map = new HashMap<>();
        map.put("list", woshiGHSlist);
        m.setList(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", m);
        intent.putExtras(bundle);
        intent.putExtra("title","分组管理");
        intent.setClass(BaseActivity.mContext, FXSGroupActivity.class);
        startActivity(intent);
    }

    @Override
    protected List requestData() {
        // Type 0 appends without clearing. The returned list is still empty at this point and
        // fills in when the reply arrives.
        meRequestData(0);
        return list;
    }
    private void meRequestData(final int type) {
        String url = "https://api.example/weshop/index.php?g=AppInterface&m=Supply&a=retailGroup";

        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        // The keyword is captured when the request is made. It is final so the callback can test
        // it later.
        final String keyword = search_commodity_layout1.etInput.getText().toString();
        params.put("keyword", keyword);
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // Clearing happens when the reply arrives, not when the request is sent, so the
                // old rows stay visible until then. It also happens before the result is checked,
                // so a failed reload leaves the list empty.
                if(1==type){
                    list.clear();
                    woshiGHSadapter.notifyDataSetChanged();
                }

                // The progress bar is hidden for every reply, whether it succeeds or fails.
                pb.setVisibility(View.INVISIBLE);
                String json = null;
                try {
                    json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    LogUtilsxp.e(TAG, "我的分组" + json);
                    // optString returns "" for a missing key, so a reply without "result" is
                    // treated as a failure instead of throwing.
                    if (obj.optString("result").equals("1")) {
                        Gson gson = new Gson();
                        JSONArray arr = obj.getJSONArray("data");
                        List<FXS_Group> groups = gson.fromJson(arr.toString(), new TypeToken<List<FXS_Group>>() {
                        }.getType());
                        // The groups are copied into the adapter's list; `groups` itself may also
                        // become woshiGHSlist below.
                        list.addAll(groups);
                        // Filtered results are never stored here, so the edit screen always gets
                        // the full group set from the last unfiltered load.
                        if (keyword.isEmpty()) {
                            woshiGHSlist = groups;
                        }
                        woshiGHSadapter.notifyDataSetChanged();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BaseActivity.mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    /**
     * The dialog needs a name field plus confirm and cancel layouts, all found by id in
     * fxs_add_dialog.
     */
    public void showFxsAddDialog() {
        LayoutInflater inflater = (LayoutInflater) BaseActivity.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fxs_add_dialog, null);
        //创建对话框
        final Dialog dialog = new Dialog(BaseActivity.mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final EditText name = (EditText) v.findViewById(R.id.name);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is sent exactly as typed, including an empty string.
                addGroup(name.getText().toString());
                // The dialog closes right away, before the server replies; the outcome is reported
                // later by a toast.
                dialog.dismiss();
            }
        });

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /*****
     * 添加分组
     */
    public void addGroup(String name) {
        // With no network, nothing is sent and no message is shown.
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
            String url = "https://api.example/weshop/index.php?g=AppInterface&m=Supply&a=addGroup";
            Map<String, String> params = new HashMap<>();
            params.put("token", BaseActivity.token);
            params.put("name", name);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public void response(String url, byte[] bytes) {
                    try {
                        String json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        if (obj.optString("result").equals("1")) {
                            Toast.makeText(BaseActivity.mContext, "添加成功!", Toast.LENGTH_SHORT).show();
                            // After a successful add, the list is reloaded with type 1, so the new
                            // group appears in place of the old rows.
                            meRequestData(1);
                        } else {
                            Toast.makeText(BaseActivity.mContext, "添加失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean isCanncel(String url) {
                    return false;
                }
            });
        }

    }


    /*****
     * 获取分销商分组和所属分销商
     */
    private void getGroups() {
        // Unlike meRequestData, this sends no keyword. It replaces both woshiGHSlist and the
        // adapter instead of updating `list`.
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
            String url = "https://api.example/weshop/index.php?g=AppInterface&m=Supply&a=retailGroup";
            Map<String, String> params = new HashMap<>();
            params.put("token", BaseActivity.token);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public void response(String url, byte[] bytes) {
                    String json = null;
                    try {
                        json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        // The list is reset to empty before the result is checked, so a non-"1"
                        // reply leaves woshiGHSlist empty while the adapter stays unchanged.
                        woshiGHSlist = new ArrayList<FXS_Group>();
                        if (obj.optString("result").equals("1")) {
                            Gson gson = new Gson();
                            JSONArray arr = obj.getJSONArray("data");
                            woshiGHSlist = gson.fromJson(arr.toString(), new TypeToken<List<FXS_Group>>() {
                            }.getType());
                            // The new adapter is bound to woshiGHSlist, so later changes to `list`
                            // are no longer shown.
                            woshiGHSadapter = new MyAdapter(woshiGHSlist);
                            mainlistview.setAdapter(woshiGHSadapter);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean isCanncel(String url) {
                    return false;
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The reload happens only after a return from the edit screen, and the flag is cleared so
        // the next resume does not reload again.
        if (layoutIsClicked) {
            meRequestData(1);
            layoutIsClicked = false;
        }
    }
    /**
     * Serves groups as parent rows and each group's getRetail() entries as child rows. It reads
     * directly from the list it was given.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        private List<FXS_Group> list;
        private String ChildrenUrl;

        MyAdapter(List<FXS_Group> list) {
            this.list = list;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's getRetail() must be non-null; the count comes straight from its size.
            return list.get(groupPosition).getRetail().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getRetail().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row carries its holder as its tag, so each row is inflated only once.
            ParentViewHolder pholder1 = null;
            if (convertView == null) {
                pholder1 = new ParentViewHolder();

                convertView = ((LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_parent, null);
                pholder1.ivTriangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
                pholder1.tvName = (TextView) convertView.findViewById(R.id.parent_textview);
                pholder1.tvNubmer = (TextView) convertView.findViewById(R.id.parent_textview_nubmer);
                convertView.setTag(pholder1);
            } else {
                pholder1 = (ParentViewHolder) convertView.getTag();
            }

            // The arrow points down for an expanded group and right for a collapsed one. It is set
            // on every bind, because recycled rows may hold either state.
            if (isExpanded) {//ture is Expanded or false is not isExpanded
                pholder1.ivTriangle.setImageResource(R.drawable.triangle_down);
            } else {
                pholder1.ivTriangle.setImageResource(R.drawable.triangle_right);
            }


            pholder1.tvName.setText(list.get(groupPosition).getName());
            // The number beside the group name is its retailer count.
            pholder1.tvNubmer.setText(String.valueOf(getChildrenCount(groupPosition)));

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildrenViewHolder childrenViewHolder = null;
            list.get(groupPosition).getRetail().get(childPosition);


            if (convertView == null) {
                childrenViewHolder = new ChildrenViewHolder();

                // Child rows inflate from the activity context held in BaseActivity.mContext.
                convertView = ((LayoutInflater) BaseActivity.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_children_fabushangpin, null);
                childrenViewHolder.rlChildren = (RelativeLayout) convertView.findViewById(R.id.rl_children);
                childrenViewHolder.iv = (ImageView) convertView.findViewById(R.id.me_img);
                childrenViewHolder.tv = (TextView) convertView.findViewById(R.id.me_name);
                childrenViewHolder.phone = (TextView) convertView.findViewById(R.id.me_phone);
                convertView.setTag(childrenViewHolder);
            } else {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }

            childrenViewHolder.tv.setText(list.get(groupPosition).getRetail().get(childPosition).getShop_nickname());
            childrenViewHolder.phone.setText(list.get(groupPosition).getRetail().get(childPosition).getShop_phone());

            String filename = list.get(groupPosition).getRetail().get(childPosition).getFilename();
            String ext = list.get(groupPosition).getRetail().get(childPosition).getExt();
            String url = list.get(groupPosition).getRetail().get(childPosition).getUrl();
            String Url = list.get(groupPosition).getURL();
            ChildrenUrl = "http://" + Url + "/weshop" + url + filename + ext;
            // ImageLoader loads the image into the row's view using the rounded display options.
            ImageLoader.getInstance().displayImage(ChildrenUrl,childrenViewHolder.iv,ImageLoaderOptions.round_options);
            // The child container is tagged with its group position, so code reading the tag can
            // find the owning group.
            childrenViewHolder.rlChildren.setTag(groupPosition);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows report themselves as selectable, so the list can deliver child clicks.
            return true;
        }

        class ParentViewHolder {
            ImageView ivTriangle;
            TextView tvName;
            TextView tvNubmer;

        }

        class ChildrenViewHolder {
            RelativeLayout rlChildren;
            ImageView iv;
            TextView tv;
            TextView phone;

        }
    }
}
