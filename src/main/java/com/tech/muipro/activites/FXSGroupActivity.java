/*
 * Shows the user's distributor groups in a list, each with its name and member count. The user can
 * rename a group, delete an empty non-default group, or tap a row to open a screen for moving
 * members. The first list comes as a serialized Map_XS_Group in the launching intent, under the
 * key "list". After that, getGroup fetches the groups from the server and replaces both the list
 * field and the adapter. Rename and delete each post to the server and, when the result is "1",
 * call getGroup so the rows show the change; every request is skipped silently when there is no
 * network.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.FXS_Group;
import com.tech.muipro.entity.Map_XS_Group;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.NetWorkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FXSGroupActivity extends BaseActivity {
    @ViewInject(R.id.lv)
    private ListView lv;
    /**
     * Replaced by getGroup on each successful reload, so other code should not keep its own
     * reference to it.
     */
    private FXSAdapter adapter;
    private Map<String, List<FXS_Group>> map;
    private Map_XS_Group m;
    private Bundle bundle;
    /**
     * Used by the item-click handler and editGroupName, which find groups by list position;
     * getGroup replaces it with the newly parsed list.
     */
    private List<FXS_Group> list;
    /**
     * Holds the last name the user confirmed in the rename dialog.
     */
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxsgroup);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        // init gives the fields empty defaults; the lines below then set bundle, m, map and list
        // from the intent.
        init();
        bundle = getIntent().getExtras();
        // Expects a Serializable Map_XS_Group under the extra key "bundle".
        m = (Map_XS_Group) bundle.get("bundle");
        assert m != null;
        map = m.getList();
        list = map.get("list");
        adapter = new FXSAdapter(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FXSGroupActivity.this, ResetFXSActivity.class);
                // The whole current list, not just the tapped group, is wrapped under "list" in
                // the same form it arrived, and the tapped index is sent as "position".
                Map_XS_Group m = new Map_XS_Group();
                Map<String, List<FXS_Group>> map = new HashMap<String, List<FXS_Group>>();
                map.put("list", list);
                m.setList(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", m);
                intent.putExtra("position", position);
                intent.putExtras(bundle);
                intent.putExtra("title", "移动分销商");
                startActivity(intent);
            }
        });
    }

    public void init() {
        bundle = new Bundle();
        list = new ArrayList<>();
        m = new Map_XS_Group();
        map = new HashMap<>();
    }

    /**
     * The adapter keeps its own list reference, which matches the activity's list because onCreate
     * and getGroup always set the two together.
     */
    private class FXSAdapter extends BaseAdapter {
        private List<FXS_Group> list;

        FXSAdapter(List<FXS_Group> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated and injected only once; a recycled row gets its holder
            // back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FXSGroupActivity.this).inflate(R.layout.bj_group, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(String.valueOf((list.get(position)).getName()));
            // Shows the member count in parentheses; for example, a group with 3 retail entries
            // shows "(3)".
            holder.textview_nubmer.setText("(" + (list.get(position)).getRetail().size() + ")");
            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read from the tag when the click happens, because the tag is
                    // updated below each time a recycled row is bound.
                    int p = Integer.parseInt(view.getTag().toString());
                    showNameDialog(p);
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int p = Integer.parseInt(view.getTag().toString());
                    // A listorder of "0" marks the default group, which the toast says cannot be
                    // deleted. A group that still has members is refused next with its own toast,
                    // so only an empty non-default group reaches the server.
                    if (list.get(p).getListorder().equals("0")) {
                        Toast.makeText(mContext, "默认分组不能删除!", Toast.LENGTH_LONG).show();
                    } else if (list.get(p).getRetail().size() > 0) {
                        Toast.makeText(mContext, "非空分组不能删除!", Toast.LENGTH_LONG).show();
                    } else {
                        delGroup(list.get(p).getId());
                    }
                }
            });
            // Tags are set on every bind so the buttons of a recycled row point to its current
            // position.
            holder.edit.setTag(position);
            holder.del.setTag(position);
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.group_name)
            TextView name;
            @ViewInject(R.id.edit_group)
            TextView edit;
            @ViewInject(R.id.del_group)
            TextView del;
            @ViewInject(R.id.group_textview_nubmer)
            TextView textview_nubmer;
        }
    }

    /**
     * 编辑名字
     */
    public void editGroupName(int position, String name) {
        // position indexes the activity's list to find the group id; the name is sent exactly as
        // typed, even when it is empty.
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://mall.example/weshop/index.php?g=AppInterface&m=Retail&a=retailEditGroup";
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("groupId", list.get(position).getId());
            map.put("name", name);
            AUtils.post(url, map, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String uri) {
                    return false;
                }

                @Override
                public void response(String uri, byte[] datas) {

                    try {
                        String str = new String(datas, "utf-8");
                        JSONObject b = new JSONObject(str);
                        // optString returns an empty string when "result" is missing, which is
                        // treated as a failure.
                        String sign = b.optString("result");
                        if (sign.equals("1")) {
                            Toast.makeText(mContext, "修改成功!", Toast.LENGTH_LONG).show();
                            // After a successful rename the groups are reloaded from the server;
                            // the row is not edited in place.
                            getGroup();
                        } else {
                            Toast.makeText(mContext, "修改失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        // Decode and parse errors are only logged, and the user sees no toast.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 删除分组信息
     *
     * @param groupId 分组ID
     */
    public void delGroup(String groupId) {
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://mall.example/weshop/index.php?g=AppInterface&m=Retail&a=retailDeleteGroup";
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("groupId", groupId);
            AUtils.post(url, map, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String uri) {
                    return false;
                }

                @Override
                public void response(String uri, byte[] datas) {
                    try {
                        String str = new String(datas, "utf-8");
                        JSONObject b = new JSONObject(str);
                        String sign = b.optString("result");
                        if (sign.equals("1")) {
                            Toast.makeText(mContext, "删除成功!", Toast.LENGTH_LONG).show();
                            // The reload removes the deleted row, because the adapter is rebuilt
                            // from the server's list.
                            getGroup();
                        } else {
                            Toast.makeText(mContext, "删除失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Rename dialog for the group at position: the confirm button sends the entered text and
     * closes the dialog, and the cancel button only closes it.
     */
    public void showNameDialog(int position) {
        View v = getLayoutInflater().inflate(R.layout.edit_group_dialog, null);
        final Dialog dialog = new Dialog(
                mContext, R.style.MyDialogStyle);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        final EditText name = (EditText) v.findViewById(R.id.name);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                groupName = name.getText().toString();
                editGroupName(position, groupName);
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Starts a reload first; notifyDataSetChanged then redraws the current adapter with the
        // list it already holds, and the reload puts in a new adapter once its reply is handled.
        getGroup();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    public void getGroup() {
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://mall.example/weshop/index.php?g=AppInterface&m=Retail&a=retailGroups";
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String uri) {
                    return false;
                }

                @Override
                public void response(String uri, byte[] datas) {
                    try {
                        String str = new String(datas, "utf-8");
                        JSONObject b = new JSONObject(str);
                        String sign = b.optString("result");
                        // Only a result of "1" changes the list; any other result leaves the
                        // current rows as they are.
                        if (sign.equals("1")) {
                            Gson gson = new Gson();

                            JSONArray groups = b.getJSONArray("data");
                            // The TypeToken keeps the generic element type, so Gson builds
                            // FXS_Group objects rather than plain maps.
                            list = gson.fromJson(groups.toString(), new TypeToken<List<FXS_Group>>() {
                            }.getType());
                            // A new adapter is built because the old one still holds the previous
                            // list reference.
                            adapter = new FXSAdapter(list);
                            lv.setAdapter(adapter);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        // Android calls onResume after onRestart, so returning from the stopped state runs
        // getGroup here and again in onResume.
        getGroup();
        super.onRestart();
    }
}
