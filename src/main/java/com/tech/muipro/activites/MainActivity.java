/*
 * Builds the store-side home screen. It reads the shop name from the "shared" preferences, creates
 * the WeChat and QQ share objects into public static fields, and registers two receivers: one
 * closes this screen and one toasts pushed messages. The menu is not in the layout; each
 * add…Entries method inflates one text row per entry into a single container, in a fixed order. A
 * row either opens a screen with its text as the "title" extra or runs its own listener. Both
 * receivers are unregistered in onDestroy.
 */
package com.tech.muipro.activites;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.datacount.NewBusinessAnalyseActivity;
import com.tech.muipro.activites.datacount.NewCallerRecordActivity;
import com.tech.muipro.activites.datacount.NewDataCountActivity;
import com.tech.muipro.activites.datacount.NewFlowPandectActivity;
import com.tech.muipro.activites.datacount.NewOrderFormCountActivity;
import com.tech.muipro.activites.message.StoreFXCodeActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.GzwExitDialog;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.fragments.MyFragmentPagerAdapter;
import com.tech.muipro.widget.PagerSlidingTab;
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

    /**
     * Container that every menu row is appended to; it must be looked up before the first addEntry
     * call, or addEntry fails.
     */
    private LinearLayout llEntries;

    /**
     * Any broadcast with action closeMainActivity finishes this screen, so a sender elsewhere can
     * close the home page.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** 推送消息（MyReceiver 在首页前台时转来） */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.show(MainActivity.this, intent.getStringExtra("message"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitleBar(TITLE_NORMAL);
        // INVISIBLE rather than GONE hides the back button while keeping the title bar's layout
        // unchanged.
        findViewById(R.id.left_btn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_main_shop_name)).setText(
                getSharedPreferences("shared", MODE_PRIVATE).getString("shop_name", ""));

        // These objects are created on every onCreate and stored statically, so the latest
        // instance replaces any earlier one.
        mWeichat = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        mWeichat.registerApp(Constants.APP_ID);
        mQQ = Tencent.createInstance(Constants.APP_ID, getApplicationContext());
        // Each receiver registered here is unregistered in onDestroy; the two must stay paired,
        // since unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(closeReceiver, new IntentFilter("closeMainActivity"));
        registerReceiver(messageReceiver, new IntentFilter("com.example.store.jpushdemo.MESSAGE_RECEIVED_ACTION"));

        // The order of the calls below is the order of the rows on screen, with logout added last.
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

    /** 订单管理：点开后在上方显示六个订单页签（全部、待付款、待发货、已发货、已完成、退货退款），再点收起 */
    private void addOrderTabs() {
        final View orders = findViewById(R.id.ll_main_orders);
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_main_orders);
        addEntry("订单管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter and tab strip are set only on the first tap, so the order fragments
                // are not built until the section is opened and are not rebuilt on later taps.
                if (pager.getAdapter() == null) {
                    pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                    ((PagerSlidingTab) findViewById(R.id.tabs_main_orders)).setViewPager(pager);
                }
                // Toggles the section: VISIBLE becomes GONE, and GONE or INVISIBLE becomes
                // VISIBLE.
                orders.setVisibility(orders.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void addGoodsEntries() {
        addEntry("商品管理", GoodsMangerActivity.class);
        // This row also passes an item_type extra of "1" alongside the title, which the class-only
        // overload cannot do.
        addEntry("自营商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AutotrophyGoodsMangerActivity.class)
                        .putExtra("title", "自营商品").putExtra("item_type", "1"));
            }
        });
        addEntry("一键导入", AKey2ImportActivity.class);
    }

    private void addIncomeEntries() {
        addEntry("我的收入", IncomeDetailsActivity.class);
        addEntry("收入提现", MyIncomeActivity.class);
        addEntry("设置收款账户", IncomeActivity.class);
    }

    private void addShopDataEntries() {
        addEntry("数据概况", NewDataCountActivity.class);
        addEntry("订单统计", NewOrderFormCountActivity.class);
        addEntry("流量总览", NewFlowPandectActivity.class);
        addEntry("经营分析", NewBusinessAnalyseActivity.class);
        addEntry("访客记录", NewCallerRecordActivity.class);
        addEntry("店铺流量统计", MyDataActivity.class);
        // One listener serves both QR rows and picks the target from the tapped row's own text:
        // "店铺二维码" opens StoreQRActivity, and any other text opens StoreFXCodeActivity. Both
        // screens get the same shop extras, each an empty string when not saved.
        View.OnClickListener qrCode = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码取登录时保存的店铺资料：店铺二维码图片 shop_qrcode_url，分销码 qrcode_url
                android.content.SharedPreferences shop = getSharedPreferences("shared", MODE_PRIVATE);
                // The cast holds because every row inflated by addEntry is a TextView.
                String title = ((TextView) v).getText().toString();
                Intent intent = new Intent(MainActivity.this,
                        "店铺二维码".equals(title) ? StoreQRActivity.class : StoreFXCodeActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("storeName", shop.getString("shop_name", ""));
                intent.putExtra("Shop_url", shop.getString("shop_url", ""));
                intent.putExtra("shop_qrcode_url", shop.getString("shop_qrcode_url", ""));
                intent.putExtra("Qrcode_url", shop.getString("qrcode_url", ""));
                startActivity(intent);
            }
        };
        addEntry("店铺二维码", qrCode);
        addEntry("分销二维码", qrCode);
        addEntry("全部店铺", RuntHisStoreActivity.class);
    }

    private void addSupplierEntries() {
        addEntry("推广中心", GzwExtensionActivity.class);
        addEntry("申请成为供货商", DistributionActivity.class);
        addEntry("供货商管理", WoshibossActivity.class);
    }

    private void addPartnerEntries() {
        addEntry("合伙人应用", PartnerDetailsActivity.class);
    }

    private void addPromotionEntries() {
        addEntry("商品推广", ZXPStandardRechargeActivity.class);
    }

    private void addAccountEntries() {
        addEntry("我的店铺", ShopH5Activity.class);
        // Three rows share StoreInputActivity. Only the "title" extra tells it which field to
        // edit, and all three current values are passed each time; request code 1 is matched in
        // onActivityResult.
        for (final String field : new String[]{"商店名称", "商店公告", "联系方式"}) {
            addEntry(field, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.SharedPreferences sp = getSharedPreferences("shared", MODE_PRIVATE);
                    Intent intent = new Intent(MainActivity.this, StoreInputActivity.class);
                    intent.putExtra("title", field);
                    intent.putExtra("storeName", sp.getString("shop_name", ""));
                    intent.putExtra("storeNotice", sp.getString("inform", ""));
                    intent.putExtra("storePhone", sp.getString("shop_service_phone", ""));
                    startActivityForResult(intent, 1);
                }
            });
        }
        addEntry("查看客服电话和QQ", GzwShowDetailsActivity.class);
        addEntry("设置客服电话和QQ", GzwSetDetailsActivity.class);
        addEntry("消息中心", MessagesActivity.class);
        addEntry("店铺消息", com.tech.muipro.activites.message.XPMessageShopActivity.class);
        addEntry("系统消息", com.tech.muipro.activites.message.XPMessageSystemActivity.class);
        addEntry("我的消息", RuntMyNoticeActivity.class);
        addEntry("客服消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getSharedPreferences("shared", MODE_PRIVATE).getString("kefu_url", "");
                Intent intent = new Intent(MainActivity.this, CustomerNewsActivity.class);
                // An unset kefu_url is sent as the literal "isEmpty" rather than an empty string,
                // so the receiving screen gets that marker.
                intent.putExtra("CustomerUrl", url.isEmpty() ? "isEmpty" : url);
                startActivity(intent);
            }
        });
        addEntry("意见反馈", GzwFeedbackActivity.class);
        addEntry("用户协议", GzwAgreementActivity.class);
        addEntry("关于我们", AboutUsActivity.class);
    }

    /** 一个打开界面的入口，界面标题由 "title" 传入 */
    private void addEntry(final String title, final Class<? extends Activity> screen) {
        // Wraps the class in a listener that builds a fresh intent on every tap and passes the row
        // text as the "title" extra.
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
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params; the row is then added explicitly.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, llEntries, false);
        entry.setText(title);
        entry.setOnClickListener(listener);
        llEntries.addView(entry);
    }

    /** StoreInputActivity 改好的店铺名称、公告或联系方式 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request-code-1 result with RESULT_OK and data updates the preferences. All three
        // keys are rewritten from the returned extras, so the result has to carry all three, and
        // the header shop name is refreshed to match.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            getSharedPreferences("shared", MODE_PRIVATE).edit()
                    .putString("shop_name", data.getStringExtra("storeName"))
                    .putString("inform", data.getStringExtra("storeNotice"))
                    .putString("shop_service_phone", data.getStringExtra("storePhone")).commit();
            ((TextView) findViewById(R.id.tv_main_shop_name)).setText(data.getStringExtra("storeName"));
        }
    }

    @Override
    protected void onResume() {
        // Set before super and cleared in onPause, so it is true only while this screen is
        // resumed; because the field is static, it reflects the most recent instance.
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
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}
