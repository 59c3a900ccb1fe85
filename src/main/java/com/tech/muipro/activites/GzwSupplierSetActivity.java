/*
 * Reads and changes one server-side switch through a single CheckBox. onCreate disables the box
 * and starts getAutoVerify, which enables it only after a result 1 or NO_SETTING response, so the
 * user cannot toggle before the current value is known. Each user toggle calls submitAutoVerify,
 * which disables the box while the request runs and restores the previous state on any failure.
 * Both the load and the rollback change the box through setChecked, whose settingByCode flag stops
 * the listener from treating those changes as new submissions.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.GzwConstant;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商设置：分销商申请分销时是否自动审核通过。
 * 打开时读取当前设置（Supply/getAutoVerify，data.supplyAuto 为 "1" 表示自动通过），
 * 用户切换开关后提交新的设置（supply/setAutoVerify，参数 supplyAuto 为 "1" 或 "0"），
 * 提交失败时开关恢复原状。
 */
public class GzwSupplierSetActivity extends BaseActivity {

    /**
     * Values sent as the supplyAuto parameter and compared with the loaded setting; a checked box
     * maps to AUTO_ON.
     */
    private static final String AUTO_ON = "1";
    private static final String AUTO_OFF = "0";
    /** GzwParse 在接口没有返回设置（data 为空）时给的 result */
    private static final int NO_SETTING = 10;

    /**
     * Disabled while no server value is known and while a submit is in flight, so the user can
     * start at most one submit at a time.
     */
    private CheckBox cbAutoVerify;
    /** 由程序设置开关状态时不提交 */
    private boolean settingByCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzw_supplier_set);
        setTitleBar(TITLE_NORMAL);

        cbAutoVerify = (CheckBox) findViewById(R.id.cb_auto_verify);
        cbAutoVerify.setEnabled(false);
        cbAutoVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic changes made through setChecked arrive here too; the flag filters
                // them out so that only user taps submit.
                if (!settingByCode) {
                    submitAutoVerify(isChecked);
                }
            }
        });
        getAutoVerify();
    }

    /**
     * CompoundButton.setChecked calls the listener synchronously when the state changes, which is
     * why the flag is raised just before and lowered just after. All callers run on the UI thread,
     * so the flag is never shared with another change.
     */
    private void setChecked(boolean checked) {
        settingByCode = true;
        cbAutoVerify.setChecked(checked);
        settingByCode = false;
    }

    /**
     * 读取当前的审核设置
     */
    private void getAutoVerify() {
        // getAutoVerify runs only from onCreate, so without a network the box stays disabled until
        // the screen is opened again.
        if (!NetWorkUtils.isNetWork(mContext)) {
            Toast.makeText(this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(getString(R.string.loading_data));
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        new Thread() {
            @Override
            public void run() {
                String data = GzwHttpUtils.submitPostData(GzwConstant.GET_EXAMINE, params, "utf-8");
                List<Map<String, Object>> parsed = null;
                try {
                    // A response not starting with '{' is treated like no response and leads to
                    // the network toast below.
                    parsed = data.startsWith("{") ? GzwParse.getExamineParse(data) : null;
                } catch (RuntimeException e) {
                    // result 为 1 却没有 data 时解析会出错，按失败处理
                    e.printStackTrace();
                }
                final List<Map<String, Object>> list = parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // If the activity is already finishing when the response arrives, the
                        // result is dropped instead of updating views.
                        if (isFinishing()) {
                            return;
                        }
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(GzwSupplierSetActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> map = list.get(0);
                        int result = (Integer) map.get("result");
                        if (result == 1) {
                            // A supplyAuto value equal to "1" checks the box; any other value,
                            // including a missing one, leaves it unchecked.
                            setChecked(AUTO_ON.equals(map.get("supplyAuto")));
                            cbAutoVerify.setEnabled(true);
                        } else if (result == NO_SETTING) {
                            // 还没有设置过：默认需要审核
                            setChecked(false);
                            cbAutoVerify.setEnabled(true);
                        } else {
                            // Other result codes leave the box disabled and only show the server's
                            // msg.
                            Toast.makeText(GzwSupplierSetActivity.this, String.valueOf(map.get("msg")), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 提交新的审核设置，失败时恢复开关
     */
    private void submitAutoVerify(final boolean auto) {
        if (!NetWorkUtils.isNetWork(mContext)) {
            Toast.makeText(this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
            // The box has already toggled by the time this runs, so every failure path flips it
            // back to !auto. Example: the user checks it (auto is true) with no network, and it
            // returns to unchecked without submitting.
            setChecked(!auto);
            return;
        }
        // Disabling first stops a second toggle from starting another request before this one
        // answers.
        cbAutoVerify.setEnabled(false);
        showProgressDialog("正在提交中···");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("supplyAuto", auto ? AUTO_ON : AUTO_OFF);
        new Thread() {
            @Override
            public void run() {
                String data = GzwHttpUtils.submitPostData(GzwConstant.DIS_AUDIT, params, "utf-8");
                final List<Map<String, Object>> list = data.startsWith("{") ? GzwParse.parse(data) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        // Re-enabled on every outcome, success or failure, as long as the activity
                        // is not finishing.
                        cbAutoVerify.setEnabled(true);
                        if (list == null || list.isEmpty()) {
                            setChecked(!auto);
                            Toast.makeText(GzwSupplierSetActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int result = (Integer) list.get(0).get("result");
                        if (result == 1) {
                            Toast.makeText(GzwSupplierSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // A server refusal also rolls the box back, so it always shows the
                            // last value the server accepted.
                            setChecked(!auto);
                            Toast.makeText(GzwSupplierSetActivity.this, String.valueOf(list.get(0).get("msg")), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
}
