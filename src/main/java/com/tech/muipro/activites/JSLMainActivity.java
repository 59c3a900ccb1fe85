/*
 * Hosts the five tab pages (home, nearby, payment, cart, mine) in a JSLNoScrollViewPager driven by
 * a RadioGroup. It also repeats the login request in the background to refresh the stored token.
 * mPagerList is the shared state: the adapter serves each pager's mRootView, while the radio
 * listener and onNewIntent select pages by index. onPageSelected reloads pages 2 to 4 on demand.
 * onCreate registers two receivers, one for connectivity changes and one that finishes the
 * activity on a closeMainActivity broadcast, and onDestroy releases them.
 */
package com.tech.muipro.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.paper.JSLHomePager;
import com.tech.muipro.paper.JSLMinePager;
import com.tech.muipro.paper.JSLMinePagerNew;
import com.tech.muipro.paper.JSLNearbayPager;
import com.tech.muipro.paper.JSLPaymentPager;
import com.tech.muipro.paper.JSLShoppingPager;
import com.tech.muipro.utils.JSLCommonUtil;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.widget.JSLNoScrollViewPager;
import com.tech.muipro.widget.JSLSthController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLMainActivity extends JSLBaseActivity {
    private static final String TAG = "JSLMainActivity";
    @ViewInject(R.id.vp_content_pager)
    private JSLNoScrollViewPager mViewPager;
    @ViewInject(R.id.rg_content_group)
    private RadioGroup mRadioGroup;
    private ArrayList<JSLBasePager> mPagerList;
    private long timeMillis;
    private IntentFilter intentFilter;
    private JSLMyReceiver myReceiver;
    private BroadcastReceiver broadcastReceiver;
    @ViewInject(R.id.iv_return_hongbao)
    private ImageView iv_return_hongbao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_main);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection must come before initData, which uses mRadioGroup and mViewPager.
        x.view().inject(this);
        initData();
        // checkNetState looks at the network only once at startup; later changes reach
        // JSLMyReceiver through the connectivity filter registered next.
        checkNetState();
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new JSLMyReceiver();
        //注册广播
        registerReceiver(myReceiver, intentFilter);
        // Tapping iv_return_hongbao simply finishes this activity.
        iv_return_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The close receiver unregisters itself and nulls the field before finishing. onDestroy
        // then sees null and does not unregister it a second time, which would throw
        // IllegalArgumentException.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //销毁当前BroadcastReceiver实例
                context.unregisterReceiver(this);
                broadcastReceiver = null;
                //关闭当前界面（context 不一定是本界面）
                JSLMainActivity.this.finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeMainActivity");
        registerReceiver(broadcastReceiver, filter);

        // The phone comes from the extra named extra when present, otherwise from preferences, and
        // is written back so later reads see the same value. The password is always read from
        // preferences.
        String username = getIntent().getStringExtra("extra");
        if (TextUtils.isEmpty(username)) {
            username = JSLPrefUtils.readPhone(mContext);
        }
        JSLPrefUtils.writePhone(username, mContext);
        RequestParams params = new RequestParams("https://mall.example/app/user/login");
        params.addQueryStringParameter("phone",username);
        params.addBodyParameter("pwd", JSLPrefUtils.readPassword(mContext));
        // Same endpoint and parameters as JSLLoginActivity, plus source=hb.
        params.addQueryStringParameter("source","hb");
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(this);
        dialog.setMessage("正在加载数据···");
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG,"login_result"+result);
                JSONObject object= null;
                try {
                    object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    // Success only refreshes the stored token when it is non-empty, with no
                    // navigation. A failure code or malformed JSON shows nothing to the user.
                    if (resultcode == 1) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        String token = jsonObject.optString("token");
                        JSLLogUtilsxp.e2(TAG,"token2:"+(TextUtils.isEmpty(token) ? "empty" : "received"));
                        if (!TextUtils.isEmpty(token)) {
                            JSLPrefUtils.writeToken(token, mContext);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 给ViewPager进行数据初始化
     */
    public void initData() {
        // Checking rb_home before the listener is attached fires no onCheckedChanged; the pager
        // starts on item 0 anyway.
        mRadioGroup.check(R.id.rb_home);
        // List order defines tab indices 0 to 4, which the radio switch, onPageSelected and
        // onNewIntent all hard-code.
        mPagerList = new ArrayList<JSLBasePager>();
        mPagerList.add(new JSLHomePager(this));//首页
        mPagerList.add(new JSLNearbayPager(this));//周边
        mPagerList.add(new JSLPaymentPager(this));//支付
        mPagerList.add(new JSLShoppingPager(this));//购物车
        mPagerList.add(new JSLMinePager(this));//我的
        mViewPager.setAdapter(new ContentAdapter());
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home://首页
                        // Passing false switches pages without the scroll animation.
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_nearbay://周边
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_payment://支付
                        mViewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_good_car://购物车
                        mViewPager.setCurrentItem(3, false);
                        break;
                    case R.id.rb_mine://我的
                        mViewPager.setCurrentItem(4, false);
                        break;
                    default:
                        break;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 were loaded once at the end of initData, so selecting them only
                // resets the status bar color. Pages 2, 3 and 4 rerun initData on every selection;
                // for example, each return to the cart at index 3 reloads it.
                if (position == 0) {
                    JSLStatusBarUtil.setStatusBar(JSLMainActivity.this, R.color.theme_colort);
                } else if (position == 1) {
                    JSLStatusBarUtil.setStatusBar(JSLMainActivity.this, R.color.theme_colort);
                } else {
                    mPagerList.get(position).initData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //初始化前两个页面
        mPagerList.get(0).initData();
        // Page 1 is loaded eagerly like page 0 above; pages 2 to 4 wait for onPageSelected or
        // onNewIntent.
        mPagerList.get(1).initData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        // The page extra maps to tab indices that differ from its value. 3 opens mine (index 4)
        // and 2 opens the cart (index 3). 1 opens nearby (index 1) and calls updateFragment
        // instead of initData. Any other value, or no extra, leaves the current tab.
        String page = intent.getStringExtra("page");
        if (!TextUtils.isEmpty(page)) {
            if (page.equals("3")) {
                // check also fires the radio listener, which selects the same page, so the
                // setCurrentItem that follows repeats that selection.
                mRadioGroup.check(R.id.rb_mine);
                mViewPager.setCurrentItem(4, false);
                mPagerList.get(4).initData();
            } else if (page.equals("2")) {
                mRadioGroup.check(R.id.rb_good_car);
                mViewPager.setCurrentItem(3, false);
                mPagerList.get(3).initData();
            } else if (page.equals("1")) {
                mRadioGroup.check(R.id.rb_nearbay);
                mViewPager.setCurrentItem(1, false);
                updateFragment();

            }
        }
    }

    private void checkNetState() {
        // When JSLCommonUtil reports no network, a dialog offers to open system settings; its
        // cancel button only closes the dialog.
        boolean netWorkState = JSLCommonUtil.isNetWork(this);
        // 判断当前网络状态是否可用
        if (!netWorkState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(JSLMainActivity.this);
            builder.setTitle("网络状态提醒");
            builder.setMessage("当前网络不可用，是否打开网络设置???");
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Above GINGERBREAD_MR1 the general settings screen opens; on older versions
                    // the wireless settings screen opens.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    } else {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myReceiver is registered unconditionally in onCreate, so it is always released here; the
        // close receiver only when it has not already unregistered itself.
        unregisterReceiver(myReceiver);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * The adapter never builds views: each page is its pager's prebuilt mRootView, added on
     * instantiate and removed on destroy. The returned view doubles as the page key, hence the
     * identity check in isViewFromObject.
     */
    class ContentAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JSLBasePager pager = mPagerList.get(position);
            View view = pager.mRootView;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rather than reloading a pager directly, asks the JSLSthController singleton to notify its
     * listeners.
     */
    public void updateFragment() {
        //广播数据
        JSLSthController.getInstance().notifyListeners();

    }
}
