/*
 * Shows the user's groups of retailers in an expandable list, where each group row shows a name
 * and member count and each child row shows a member's nickname, phone and avatar. The groups are
 * loaded by POSTing the token and the search-box text to the groups endpoint, and the response's
 * "data" array is parsed with Gson into FXS_Group objects. Those objects are appended to
 * list_meFenzux, which the adapter holds by reference, so notifyDataSetChanged redraws the rows.
 * The add button opens a dialog that posts a new group name and then reloads. The edit button
 * sends the last parsed list to FXSGroupActivity and sets a flag so that onResume reloads once on
 * return.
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
import android.view.Window;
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
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodefenzuFragment extends BaseFragment {
    private static final String TAG = "WodefenzuFragment";
    /**
     * Backing list of the adapter created in getSuccessView. It is cleared and refilled in place,
     * never reassigned, so that adapter keeps seeing its contents.
     */
    private List<FXS_Group> list_meFenzux = new ArrayList<>();
    /**
     * Latest parsed server response, replaced on every successful load. It is the list handed to
     * the edit screen, and stays the initial empty list until a response arrives.
     */
    private List<FXS_Group> woshiGHSlist = new ArrayList<>();
    private MyAdapter woshiGHSadapter;
    private MySearchView search_commodity_layout1;
    private Handler woshiGHSmHandler;
    private ExpandableListView shangpinmainlistview = null;
    private BitmapUtils bitmapUtils;
    private RelativeLayout addLayout;
    private RelativeLayout editLayout;
    private RelativeLayout relativeLayout;
    private ProgressBar pb;
    private RefreshListView refreshListView;
    /**
     * Set when the edit screen is opened; onResume reads it to reload once and then clears it.
     */
    private Boolean layoutIsClicked = false;

    @Override
    protected View getSuccessView() {
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_fenzu_refer_expendablelistview, null);

        refreshListView = (RefreshListView) relativeLayout.findViewById(R.id.list_pwx);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout1);

        bitmapUtils = new BitmapUtils(BaseActivity.mContext);
        woshiGHSmHandler = new Handler();
        shangpinmainlistview = (ExpandableListView) relativeLayout.findViewById(R.id.main_expandablelistview);
        // Removes the built-in expand indicator, because getGroupView draws its own triangle
        // image.
        shangpinmainlistview.setGroupIndicator(null);
        // The adapter wraps list_meFenzux itself, so later in-place changes to that list show up
        // after notifyDataSetChanged.
        woshiGHSadapter = new MyAdapter(list_meFenzux);
        shangpinmainlistview.setAdapter(woshiGHSadapter);
        addLayout = (RelativeLayout) relativeLayout.findViewById(R.id.add_layout);
        editLayout = (RelativeLayout) relativeLayout.findViewById(R.id.editLayout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addLayoutSetOnClickListener();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before leaving, so that coming back to this fragment triggers a fresh load
                // in onResume.
                layoutIsClicked = true;
                editLayoutSetOnClickListener();
            }
        });
        // search on the keyboard's search action
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    // Type 1 empties the list before the response fills it, so search results
                    // replace the current rows instead of being added below them.
                    meRequestData(1);
                    // set handled flag to true
                    handled = true;
                }
                return handled;
            }
        });
        return relativeLayout;
    }

    private void addLayoutSetOnClickListener() {
        showFxsAddDialog();
    }

    private void editLayoutSetOnClickListener() {
        // The list has to travel as one Serializable extra, so woshiGHSlist goes into a map under
        // the key "list", wrapped in Map_XS_Group. The receiving screen then reads it from the
        // "bundle" extra.
        Intent intent = new Intent();
        Map_XS_Group m = new Map_XS_Group();
        Map<String, List<FXS_Group>> map = new HashMap<>();
        map.put("list", woshiGHSlist);
        m.setList(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", m);
        intent.putExtras(bundle);
        intent.putExtra("title", "分组管理");
        intent.setClass(BaseActivity.mContext, FXSGroupActivity.class);
        startActivity(intent);
    }

    @Override
    protected List requestData() {
        // Type 0 appends without clearing first. The returned reference is the same list the
        // response callback later fills.
        meRequestData(0);
        return list_meFenzux;
    }

    /**
     * Shared loader for groups. The type decides whether the current rows are dropped first. For
     * example, if 3 groups are shown and a search returns 1, type 1 leaves 1 row while type 0
     * would leave 4.
     */
    private void meRequestData(final int type) {
        String url = "https://shop-api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailGroups";
        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        // The current search-box text is sent as the filter, so the initial load, searches and
        // post-add reloads all honour whatever is typed there.
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public boolean isCanncel(String url) {
                return false;
            }

            @Override
            public void response(String url, byte[] bytes) {
                // Clearing happens as soon as any response arrives, before parsing. A type 1
                // reload whose response fails or is rejected therefore leaves the list empty.
                if (1 == type) {
                    list_meFenzux.clear();
                    woshiGHSadapter.notifyDataSetChanged();
                }
                // The progress bar is hidden for every response, whether or not it parses.
                pb.setVisibility(View.INVISIBLE);
                String json;
                try {
                    json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    LogUtilsxp.e(TAG, "我的分组" + json);
                    // optString gives an empty string when "result" is missing, so such a response
                    // changes nothing beyond the clearing above.
                    if (obj.optString("result").equals("1")) {
                        JSONArray arr;
                        Gson gson = new Gson();
                        // getJSONArray throws JSONException when "data" is absent or not an array,
                        // which lands in the catch below and shows the failure toast.
                        arr = obj.getJSONArray("data");
                        // woshiGHSlist is replaced by a fresh Gson-built list and then copied into
                        // list_meFenzux, so the two lists are separate objects holding the same
                        // groups.
                        woshiGHSlist = gson.fromJson(arr.toString(), new TypeToken<List<FXS_Group>>() {
                        }.getType());
                        list_meFenzux.addAll(woshiGHSlist);
                        woshiGHSadapter.notifyDataSetChanged();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSON errors show a message to the user; an encoding error is just
                    // printed.
                    Toast.makeText(BaseActivity.mContext, "加载失败!", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Builds a centred dialog with a name field. Confirm posts the name and closes the dialog at
     * once, without waiting for the server; cancel only closes it.
     */
    public void showFxsAddDialog() {
        LayoutInflater mInflater = (LayoutInflater) BaseActivity.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.fxs_add_dialog, null);
        final Dialog dialog = new Dialog(BaseActivity.mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        final EditText name = (EditText) v.findViewById(R.id.name);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, including an empty name; this code does no
                // validation.
                addGroup(name.getText().toString());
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

    public void addGroup(String name) {
        // With no network the call does nothing at all: no request and no message.
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
            String url = "https://shop-api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailAddGroup";
            Map<String, String> params = new HashMap<>();
            params.put("token", BaseActivity.token);
            params.put("name", name);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String url) {
                    return false;
                }

                @Override
                public void response(String url, byte[] bytes) {
                    String json;
                    try {
                        json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        if (obj.optString("result").equals("1")) {
                            Toast.makeText(BaseActivity.mContext, "添加成功!", Toast.LENGTH_SHORT).show();
                            // Reloads with type 1, so the list is rebuilt from the server and the
                            // new group appears, still filtered by the current search text.
                            meRequestData(1);
                        } else {
                            Toast.makeText(BaseActivity.mContext, "添加失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the same request as meRequestData, but instead of filling list_meFenzux it installs a
     * new adapter bound to woshiGHSlist. After it runs, the list view shows that list rather than
     * list_meFenzux.
     */
    private void getGroups() {
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
            String url = "https://shop-api.example/weshop/index.php?g=AppInterface&m=Retail&a=retailGroups";
            Map<String, String> params = new HashMap<>();
            params.put("token", BaseActivity.token);
            params.put("keyword", search_commodity_layout1.etInput.getText().toString());
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String url) {
                    return false;
                }

                @Override
                public void response(String url, byte[] bytes) {
                    String json;
                    try {
                        json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        // Reset before the result check. A response whose result is not "1"
                        // empties woshiGHSlist but leaves the displayed adapter untouched.
                        woshiGHSlist = new ArrayList<>();
                        if (obj.optString("result").equals("1")) {
                            JSONArray arr;
                            Gson gson = new Gson();
                            arr = obj.getJSONArray("data");
                            woshiGHSlist = gson.fromJson(arr.toString(), new TypeToken<List<FXS_Group>>() {
                            }.getType());

                            woshiGHSadapter = new MyAdapter(woshiGHSlist);
                            shangpinmainlistview.setAdapter(woshiGHSadapter);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens here only on the first resume after the edit screen was opened, not on
        // every resume.
        if (layoutIsClicked) {
            meRequestData(1);
            layoutIsClicked = false;
        }
    }

    /**
     * Maps each FXS_Group to a group row and each entry of that group's getRetail() list to a
     * child row. IDs are plain positions.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        private List<FXS_Group> list;
        private String ChildrenUrl;

        MyAdapter(List<FXS_Group> list) {
            this.list = list;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are looked up by group and child position in the same order
            // getChildrenCount reports them.
            return list.get(groupPosition).getRetail().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            list.get(groupPosition).getRetail().get(childPosition);
            ChildrenViewHolder childrenViewHolder;
            // View-holder reuse: the child views are looked up once when a row is inflated and
            // kept in the tag for recycled rows.
            if (convertView == null) {
                childrenViewHolder = new ChildrenViewHolder();
                LayoutInflater mInflater = (LayoutInflater) BaseActivity.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.layout_children_fabushangpin, null);
                childrenViewHolder.rlChildren = (RelativeLayout) convertView.findViewById(R.id.rl_children);
                childrenViewHolder.iv = (ImageView) convertView.findViewById(R.id.me_img);
                childrenViewHolder.tv = (TextView) convertView.findViewById(R.id.me_name);
                childrenViewHolder.phone = (TextView) convertView.findViewById(R.id.me_phone);
                convertView.setTag(childrenViewHolder);
            } else {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }
            LogUtilsxp.e2(TAG, "=====nick=====" + list.get(groupPosition).getRetail().get(childPosition).getShop_nickname());
            childrenViewHolder.tv.setText(list.get(groupPosition).getRetail().get(childPosition).getShop_nickname());
            childrenViewHolder.phone.setText(list.get(groupPosition).getRetail().get(childPosition).getShop_phone());
            String filename = list.get(groupPosition).getRetail().get(childPosition).getFilename();
            String ext = list.get(groupPosition).getRetail().get(childPosition).getExt();
            String url = list.get(groupPosition).getRetail().get(childPosition).getUrl();
            String Url = list.get(groupPosition).getURL();
            ImageLoader.getInstance().displayImage("http://" + Url + "/weshop" + url + filename + ext, childrenViewHolder.iv, ImageLoaderOptions.round_options);
            childrenViewHolder.rlChildren.setTag(groupPosition);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The member count comes straight from the size of the group's getRetail() list.
            return list.get(groupPosition).getRetail().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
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
                LayoutInflater mInflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.layout_parent, null);
                parentViewHolder.ivTriangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
                parentViewHolder.tvName = (TextView) convertView.findViewById(R.id.parent_textview);
                parentViewHolder.tvNubmer = (TextView) convertView.findViewById(R.id.parent_textview_nubmer);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }
            // The triangle points down for an expanded group and right for a collapsed one; the
            // image is set on every bind because rows are recycled.
            if (isExpanded) {
                parentViewHolder.ivTriangle.setImageResource(R.drawable.triangle_down);
            } else {
                parentViewHolder.ivTriangle.setImageResource(R.drawable.triangle_right);
            }
            parentViewHolder.tvName.setText(list.get(groupPosition).getName());
            // The count is the group's number of child rows, taken through getChildrenCount so it
            // always matches the children shown.
            parentViewHolder.tvNubmer.setText(String.valueOf(getChildrenCount(groupPosition)));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // IDs are positions, which shift whenever the list is cleared and reloaded, so they
            // are not reported as stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row reports itself as selectable.
            return true;
        }

        class ParentViewHolder {
            TextView tvName;
            TextView tvNubmer;
            ImageView ivTriangle;
        }

        class ChildrenViewHolder {
            RelativeLayout rlChildren;
            ImageView iv;
            TextView tv;
            TextView phone;

        }
    }
}
