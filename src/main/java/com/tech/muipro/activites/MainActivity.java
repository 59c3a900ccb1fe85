package com.tech.muipro.activites;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.GzwExitDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import net.Constants;

/**
 * 店铺端首页：店铺信息和各功能入口
 */
public class MainActivity extends BaseActivity {

    /** 首页是否在前台（推送消息用） */
    public static boolean isForeground = false;
    /** QQ 分享 */
    public static Tencent mQQ;
    /** 微信分享 */
    public static IWXAPI mWeichat;

    private LinearLayout llEntries;

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitleBar(100);
        findViewById(R.id.left_btn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_main_shop_name)).setText(
                getSharedPreferences("shared", MODE_PRIVATE).getString("shop_name", ""));

        mWeichat = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        mWeichat.registerApp(Constants.APP_ID);
        mQQ = Tencent.createInstance(Constants.APP_ID, getApplicationContext());
        registerReceiver(closeReceiver, new IntentFilter("closeMainActivity"));

        llEntries = (LinearLayout) findViewById(R.id.ll_main_entries);
        addOrderTabs();
        addGoodsEntries();
        addIncomeEntries();
        addShopDataEntries();
        addSupplierEntries();
        addPartnerEntries();
        addPromotionEntries();
        addAccountEntries();
        addEntry("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GzwExitDialog(MainActivity.this, R.style.MyDialogStyle).show();
            }
        });
    }

    private void addOrderTabs() {
    }

    private void addGoodsEntries() {
    }

    private void addIncomeEntries() {
    }

    private void addShopDataEntries() {
    }

    private void addSupplierEntries() {
    }

    private void addPartnerEntries() {
    }

    private void addPromotionEntries() {
    }

    private void addAccountEntries() {
    }

    /** 一个打开界面的入口，界面标题由 "title" 传入 */
    private void addEntry(final String title, final Class<? extends Activity> screen) {
        addEntry(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, screen);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    private void addEntry(String title, View.OnClickListener listener) {
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, llEntries, false);
        entry.setText(title);
        entry.setOnClickListener(listener);
        llEntries.addView(entry);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
