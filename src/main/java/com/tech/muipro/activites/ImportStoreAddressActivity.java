/*
 * Collects a store address, checks it against the host expected for the chosen store type, and
 * posts token, url and type to GzwConstant.AKEY2IMPORT from a worker thread. The type is fixed in
 * onCreate from the "title" extra. The worker reports back only through mHandler. A result of 1
 * sends IMPORT_OK with the server msg, which the handler shows before finishing; any other outcome
 * goes to the base class handleResult.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.RuntFeatureFunction;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.GzwConstant;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键导入商品（由 AKey2ImportActivity 打开，标题 "淘宝导入" 或 "天猫导入"）：
 * 填写淘宝或天猫店铺的地址，提交到 ShopCollect/collectGoods（GzwConstant.AKEY2IMPORT），
 * 由服务器把该店铺的商品采集到自己的店铺中。成功后提示服务器返回的信息并关闭。
 * 提交的参数：token、url（店铺地址）、type（1 淘宝，2 天猫）。
 */
public class ImportStoreAddressActivity extends BaseActivity {

    /**
     * Message code for the success message, and also the code passed to handleResult on failure.
     */
    private static final int IMPORT_OK = 1;

    /** 淘宝 */
    public static final String TYPE_TAOBAO = "1";
    /** 天猫 */
    public static final String TYPE_TMALL = "2";

    private EditText etAddress;
    private Button btnImport;
    private String type;

    /**
     * Created during activity construction on the UI thread, so handleMessage runs there even
     * though messages are sent from the worker. It always hides the progress dialog first, and
     * only IMPORT_OK closes the screen.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            if (msg.what == IMPORT_OK) {
                // A non-String or empty obj falls back to the fixed success text.
                ToastUtils.showToast(ImportStoreAddressActivity.this,
                        msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)
                                ? (String) msg.obj : "导入成功，商品稍后出现在商品管理中");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_store_address);
        setTitleBar(TITLE_NORMAL);

        String title = getIntent().getStringExtra("title");
        // Only a title containing the literal checked here selects TYPE_TMALL; a missing title or
        // any other text gives TYPE_TAOBAO.
        boolean tmall = title != null && title.contains("天猫");
        type = tmall ? TYPE_TMALL : TYPE_TAOBAO;

        TextView tip = (TextView) findViewById(R.id.tv_import_tip);
        etAddress = (EditText) findViewById(R.id.et_store_address);
        btnImport = (Button) findViewById(R.id.btn_import);
        tip.setText(tmall ? "请输入天猫店铺地址，如 https://xxx.tmall.com"
                : "请输入淘宝店铺地址，如 https://shopxxx.taobao.com");
        etAddress.setHint(tmall ? "天猫店铺地址" : "淘宝店铺地址");
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        RuntFeatureFunction.hideSoftInput(this);
        final String url = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "请输入店铺地址");
            return;
        }
        String host = TYPE_TMALL.equals(type) ? "tmall.com" : "taobao.com";
        // The check is a case-insensitive substring test, so any address containing the host text
        // anywhere, in any case, passes.
        if (!url.toLowerCase().contains(host)) {
            ToastUtils.showToast(this, "请输入正确的" + (TYPE_TMALL.equals(type) ? "天猫" : "淘宝") + "店铺地址");
            return;
        }
        if (!NetWorkUtils.isNetWork(this)) {
            ToastUtils.showToast(this, getString(R.string.network_error));
            return;
        }
        showProgressDialog("正在导入…");
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("url", url);
                params.put("type", type);
                Map<String, Object> reMap = RuntHTTPApi.toReApi(GzwConstant.AKEY2IMPORT, params);
                RuntHTTPApi.printMap(reMap, "");
                // result is compared through toString, so a numeric 1 and the string "1" both
                // count. A null map or a missing result counts as failure.
                Object code = reMap == null ? null : reMap.get("result");
                if (code != null && "1".equals(code.toString())) {
                    Object msg = reMap.get("msg");
                    // Message.obtain with the handler as target carries msg in obj; a missing msg
                    // becomes null, which the handler replaces with its default text.
                    mHandler.sendMessage(Message.obtain(mHandler, IMPORT_OK, msg == null ? null : msg.toString()));
                } else {
                    // 失败时由基类关闭加载框并提示 msg（没有返回时提示网络异常）
                    handleResult(reMap, IMPORT_OK, null, mHandler);
                }
            }
        }.start();
    }
}
