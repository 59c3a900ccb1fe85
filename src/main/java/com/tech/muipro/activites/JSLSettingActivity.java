/*
 * Settings screen that routes taps on its rows to other screens. After the views are injected,
 * initData reads the stored token, registers this activity as the click listener on each row and
 * on the logout button, and shows the current cache size. onClick picks an action by view id. Most
 * rows open a native screen with a title extra, and address management opens a web page activity
 * with a url extra. The cache row clears caches in place, and the logout button shows an exit
 * confirmation dialog.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLGzwExitDialog;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.widget.JSLDataCleanManager;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLSettingActivity extends JSLBaseActivity {

    @ViewInject(R.id.ll_myself_data)
    private RelativeLayout llMyselfData;

    @ViewInject(R.id.ll_address_change)
    private RelativeLayout llAddressChange;

    @ViewInject(R.id.ll_real_name_identification)
    private RelativeLayout llRealNameIdentification;

    @ViewInject(R.id.ll_safe_setting)
    private RelativeLayout llSafeSetting;

    @ViewInject(R.id.ll_share_code)
    private RelativeLayout llShareCode;

    @ViewInject(R.id.ll_clear_cache)
    private RelativeLayout llClearCache;

    @ViewInject(R.id.ll_user_help)
    private RelativeLayout llUserHelp;

    @ViewInject(R.id.ll_version_illustration)
    private RelativeLayout llVersionIllustration;

    @ViewInject(R.id.ll_about_myself)
    private RelativeLayout llAboutMyself;

    @ViewInject(R.id.btn_drop_out_login)
    private Button dropOutLogin;

    @ViewInject(R.id.tv_clear_cache)
    private TextView clearCache;

    /**
     * Filled from preferences in initData.
     */
    private String token;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容布局
        setContentView(R.layout.a_activity_setting);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        //注入view
        x.view().inject(this);
        //执行业务逻辑
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row shares this handler because initData registers the activity itself on it;
            // left_btn is not registered in initData.
            case R.id.ll_myself_data:
                //个人资料
                Intent myselfDataIntent = new Intent();
                myselfDataIntent.setClass(mContext, JSLMyselfDataActivity.class);
                myselfDataIntent.putExtra("title", "个人资料");
                startActivity(myselfDataIntent);
                break;
            case R.id.ll_address_change:
                //地址管理
                Intent mIntent = new Intent(mContext, JSLHomeHtmlActivity.class);
                // The title extra is a single space, not a label; the page to load is passed as
                // the url extra.
                mIntent.putExtra("title", " ");
                mIntent.putExtra("url", "http://shop.example/weshop/index.php?s=/bxy/Address/index");
                startActivity(mIntent);
                break;
            case R.id.ll_real_name_identification:
                //实名认证
                Intent realNameIdentificationIntent = new Intent();
                realNameIdentificationIntent.setClass(mContext, JSLRealNameIdentificationActivity.class);
                realNameIdentificationIntent.putExtra("title", "实名认证");
                startActivity(realNameIdentificationIntent);
                break;
            case R.id.ll_safe_setting:
                //安全设置
                Intent safeSettingIntent = new Intent();
                safeSettingIntent.setClass(mContext, JSLSafeSettingActivity.class);
                safeSettingIntent.putExtra("title", "安全设置");
                startActivity(safeSettingIntent);
                break;
            case R.id.ll_share_code:
                //分享二维码
                Intent shareCodeIntent = new Intent();
                shareCodeIntent.setClass(mContext, JSLShareCodeUserActivity.class);
                shareCodeIntent.putExtra("title", "分享二维码");
                startActivity(shareCodeIntent);
                break;
            case R.id.ll_clear_cache:
                //清除缓存
                JSLDataCleanManager.clearAllCache(mContext);
                clearCache.setText("0K");
                JSLToastUtils.showToast(mContext, "清理完成!");
                break;
            case R.id.ll_user_help:
                //用户帮助
                Intent userHelpIntent = new Intent();
                userHelpIntent.setClass(mContext, JSLUserHelpActivity.class);
                userHelpIntent.putExtra("title", "用户帮助");
                startActivity(userHelpIntent);
                break;
            case R.id.ll_version_illustration:
                //版本说明
                Intent versionIllustrationIntent = new Intent();
                versionIllustrationIntent.setClass(mContext, JSLVersionIllustrationActivity.class);
                versionIllustrationIntent.putExtra("title", "版本说明");
                startActivity(versionIllustrationIntent);
                break;
            case R.id.ll_about_myself:
                //关于我们
                Intent aboutMyselfIntent = new Intent();
                aboutMyselfIntent.setClass(mContext, JSLAboutMyselfActivity.class);
                aboutMyselfIntent.putExtra("title", "关于我们");
                startActivity(aboutMyselfIntent);
                break;
            case R.id.btn_drop_out_login:
                //退出登录
                dropOutLogin();
                break;
            case R.id.left_btn:
                //返回
                this.finish();
                break;

        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //设置标题栏
        setTitleBar(TITLE_NORMAL);
        // Read once at setup; a later login or logout elsewhere does not refresh this value while
        // the screen is open.
        token = JSLPrefUtils.readToken(mContext);

        //退出登录
        dropOutLogin.setOnClickListener(this);
        //个人资料
        llMyselfData.setOnClickListener(this);
        //地址管理
        llAddressChange.setOnClickListener(this);
        //实名认证
        llRealNameIdentification.setOnClickListener(this);
        //安全设置
        llSafeSetting.setOnClickListener(this);
        //分享二维码
        llShareCode.setOnClickListener(this);
        //清除缓存
        llClearCache.setOnClickListener(this);
        //用户帮助
        llUserHelp.setOnClickListener(this);
        //版本说明
        llVersionIllustration.setOnClickListener(this);
        //关于我们
        llAboutMyself.setOnClickListener(this);


        //显示缓存大小
        try {
            // Any exception from measuring the cache is printed, and the label then keeps the text
            // from the layout.
            String totalCacheSize = JSLDataCleanManager.getTotalCacheSize(mContext);
            clearCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出登录
     */
    private void dropOutLogin() {
        try {
            // The dialog gets this activity as its context and as its third argument; an exception
            // while creating or showing it is caught silently, so in that case nothing appears.
            JSLGzwExitDialog dialog = new JSLGzwExitDialog(JSLSettingActivity.this, R.style.gzwDialogTheme, this);
            dialog.show();
        } catch (Exception e) {
        }
    }
}
