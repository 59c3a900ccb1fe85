/*
 * Base for the app's screens, holding login and current-screen state in static fields shared by
 * every screen. onCreate and onResume both reset mContext to this screen and reload token, uid and
 * shop_url from the "shared" preferences, so the values follow the screen in front. A subclass
 * calls setContentView, then setTitleBar, then its own setup. Background work reports through
 * handleResult, which posts success to the subclass's handler and failure to mBaseHandler;
 * mBaseHandler runs on the main looper and drives the shared progress dialog. onDestroy closes
 * both dialogs and drops pending base messages.
 */
package com.tech.muipro.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.dialog.RuntViewTipDialog;
import com.tech.muipro.interfacese.RuntDialogTipOnclickListener;
import com.tech.muipro.tool.RuntImageLoader;

import java.util.Map;

/**
 * 商城各界面的基类。
 * <p>
 * 保存当前界面和登录信息（token、uid，登录时写在 SharedPreferences "shared" 中），
 * 设置标题栏（布局顶部 include 的 title_bar），提供加载进度框、提示框和接口结果的处理。
 * <p>
 * 标题栏 setTitleBar(code)：都会显示返回键（left_btn，点击关闭界面）和标题（"title" 参数），另外
 * <ul>
 * <li>100 只有返回键和标题</li>
 * <li>102 右侧显示筛选按钮 two_btn 和设置按钮 right_set（供货商界面）</li>
 * <li>103 右侧显示问号说明按钮 iv_title_question_mark（提现界面）</li>
 * <li>106 右侧有查询按钮 searchBtn，默认隐藏，由界面自己显示并设置点击（收入记录界面）</li>
 * <li>109 右侧显示“一键上下架”按钮 up_down_all_btn（商品管理界面）</li>
 * </ul>
 * 右侧显示的按钮点击时交给界面的 onClick(View) 处理。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 只有返回键和标题 */
    public static final int TITLE_NORMAL = 100;
    /** 右侧有筛选、设置按钮 */
    public static final int TITLE_SUPPLY = 102;
    /** 右侧有问号说明按钮 */
    public static final int TITLE_QUESTION = 103;
    /** 右侧有查询按钮（默认隐藏） */
    public static final int TITLE_SEARCH = 106;
    /** 右侧有一键上下架按钮 */
    public static final int TITLE_GOODS = 109;

    /** mBaseHandler：显示加载框，obj 为提示文字 */
    public static final int SHOW_PROGRESS = 69906;
    /** mBaseHandler：关闭加载框，obj 为文字时再提示出来 */
    public static final int HIDE_PROGRESS = 69907;

    /** 注册时提交的店铺来源标识（shop_mark） */
    public static final String SHOPMARK = "android";
    /** 支付时提交的客户端类型（appType） */
    public static final String APPTYPE = "android";
    /** 填写账户资料界面的标题 */
    public static final String FILL_INFORMATION = "填写资料";

    /** 登录信息所在的 SharedPreferences 文件（见 GzwUtils.setLogin） */
    private static final String LOGIN_PREFS = "shared";

    /** 当前界面（最近创建或回到前台的界面） */
    public static Context mContext;
    /** 登录令牌 */
    public static String token = "";
    /** 当前店铺（用户）id */
    public static String uid = "";
    /** 我的店铺地址 */
    public static String shop_url = "";

    /** 标题栏右侧的筛选按钮（102） */
    protected ImageView two_btn;
    /** 标题栏右侧的设置按钮（102） */
    protected ImageView right_set;
    /** 标题栏右侧的查询按钮（106） */
    protected ImageView searchBtn;

    /** showTipDialog 用的提示框，创建界面时建好，传给 RuntDialogTipOnclickListener */
    protected Dialog tipDialog;

    /**
     * Created lazily by showProgressDialog on the main thread and reused for every later call.
     */
    private RuntCustomProgressDialog progressDialog;

    /** 网络图片加载 */
    protected RuntImageLoader mImageLoader = new RuntImageLoader();

    /**
     * 基类的消息处理：SHOW_PROGRESS 显示加载框；HIDE_PROGRESS 关闭加载框，obj 是文字时提示出来
     */
    public Handler mBaseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Uses the loading_data text when obj is not a String.
                    showProgressDialog(msg.obj instanceof String ? (String) msg.obj
                            : getString(R.string.loading_data));
                    break;
                case HIDE_PROGRESS:
                    hideProgressDialog();
                    // Empty text shows nothing, and a screen that is closing gets no toast.
                    if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)
                            && !isFinishing()) {
                        Toast.makeText(BaseActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used by the title bar back button; it has the same effect as onClick for left_btn.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so once this screen is in the background, the next screen's onCreate or onResume
        // replaces it.
        mContext = this;
        loadLoginInfo();
        initTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
        // Reloaded on every resume, so a login or logout done on another screen is seen here.
        loadLoginInfo();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Removes queued SHOW/HIDE messages, so none reach a destroyed screen.
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 读取登录时保存的 token、id 和店铺地址
     */
    private void loadLoginInfo() {
        SharedPreferences preferences = getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE);
        // Each value is an empty string when nothing is saved, for example before login.
        token = preferences.getString("token", "");
        uid = preferences.getString("id", "");
        shop_url = preferences.getString("shop_url", "");
    }

    /**
     * 设置标题栏，见类说明中的各个 code。须在 setContentView 之后调用。
     */
    protected void setTitleBar(int showRight) {
        // Every view is looked up by id and null-checked, so layouts without a given button still
        // work. searchBtn, two_btn and right_set are filled for every code, not only their own.
        View leftBtn = findViewById(R.id.left_btn);
        if (leftBtn != null) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(backListener);
        }
        View title = findViewById(R.id.title);
        String titleStr = getIntent().getStringExtra("title");
        // The layout's own title text stays when no "title" extra is given.
        if (title instanceof TextView && titleStr != null) {
            ((TextView) title).setText(titleStr);
        }
        View search = findViewById(R.id.iv_title_search);
        searchBtn = search instanceof ImageView ? (ImageView) search : null;
        View shaixuan = findViewById(R.id.more_shaixuan_btn);
        two_btn = shaixuan instanceof ImageView ? (ImageView) shaixuan : null;
        View set = findViewById(R.id.more_set_btn);
        right_set = set instanceof ImageView ? (ImageView) set : null;

        switch (showRight) {
            case TITLE_SUPPLY:
                showRightView(two_btn);
                showRightView(right_set);
                break;
            case TITLE_QUESTION:
                showRightView(findViewById(R.id.iv_title_question_mark));
                break;
            case TITLE_SEARCH:
                // 查询按钮由界面按需显示
                if (searchBtn != null) {
                    // For 106 the button starts hidden; the screen shows it and attaches its own
                    // click listener.
                    searchBtn.setVisibility(View.GONE);
                }
                break;
            case TITLE_GOODS:
                showRightView(findViewById(R.id.up_down_all_btn));
                break;
            default:
                break;
        }
    }

    private void showRightView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Right-side buttons call this.onClick, which subclasses override to handle them.
            view.setOnClickListener(this);
        }
    }

    /**
     * 子类的点击处理先调 super.onClick(v)：标题栏返回键关闭界面
     */
    @Override
    public void onClick(View v) {
        // Subclasses that handle their own ids still need super.onClick(v) for this branch to run.
        if (v != null && v.getId() == R.id.left_btn) {
            finish();
        }
    }

    /**
     * 初始化界面数据，由子类实现并自行调用
     */
    protected void initComponent() {
    }

    /**
     * 显示加载框（任意线程可调用）
     */
    public void showProgressDialog(String message) {
        // No dialog is shown for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        // From a worker thread, the request is posted to mBaseHandler, which calls this method
        // again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = Message.obtain(mBaseHandler, SHOW_PROGRESS, message);
            mBaseHandler.sendMessage(msg);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new RuntCustomProgressDialog(this);
        }
        // A null message falls back to the loading_data text.
        progressDialog.setMessage(message == null ? getString(R.string.loading_data) : message);
        progressDialog.show();
    }

    /**
     * 关闭加载框（任意线程可调用）
     */
    public void hideProgressDialog() {
        // Does nothing until the first dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理接口返回（RuntHTTPApi 的结果，可在子线程调用）：
     * result 为 1 时把 data（dataKey 不为空时取 data 中的 dataKey）作为 obj，以 what 发给 handler；
     * 否则关闭加载框并提示返回的 msg，没有返回时提示网络异常。
     */
    protected void handleResult(Map<String, Object> result, int what, String dataKey, Handler handler) {
        // The code is compared as text, so both Integer 1 and String "1" count as success. For
        // example, {result:1, data:{list:[...]}} with dataKey "list" sends the list as obj.
        Object code = result == null ? null : result.get("result");
        if (code != null && "1".equals(code.toString())) {
            Object data = result.get("data");
            // When data is not a Map, dataKey is ignored and the whole data value is sent.
            if (dataKey != null && data instanceof Map) {
                data = ((Map<?, ?>) data).get(dataKey);
            }
            // A null handler sends to mBaseHandler, whose switch only acts on SHOW_PROGRESS and
            // HIDE_PROGRESS.
            Handler target = handler == null ? mBaseHandler : handler;
            // The progress dialog stays open on success; the receiving handler hides it, as
            // RuntInputExpreActivity's does.
            target.sendMessage(Message.obtain(target, what, data));
        } else {
            Object msg = result == null ? null : result.get("msg");
            String text = msg == null || TextUtils.isEmpty(msg.toString())
                    ? getString(R.string.network_error) : msg.toString();
            // Failure always goes to mBaseHandler, whatever handler was passed, which hides the
            // dialog and shows the text.
            mBaseHandler.sendMessage(Message.obtain(mBaseHandler, HIDE_PROGRESS, text));
        }
    }

    private void initTipDialog() {
        // Built once per screen in onCreate and reused by every showTipDialog call.
        tipDialog = new RuntViewTipDialog(this, R.style.MyDialogStyle);
    }

    /**
     * 显示提示框：取消关闭提示框，确定执行 listener.okClick()
     */
    public void showTipDialog(String title, String msg, RuntDialogTipOnclickListener listener) {
        // Nothing is shown for a closing screen; an empty title falls back to the dialog_text1
        // string.
        if (isFinishing() || tipDialog == null) {
            return;
        }
        ((RuntViewTipDialog) tipDialog).setMessage(
                TextUtils.isEmpty(title) ? getString(R.string.dialog_text1) : title, msg);
        ((RuntViewTipDialog) tipDialog).setOnclickListener(listener);
        // When the dialog is already showing, only its text and listener change.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }
}
