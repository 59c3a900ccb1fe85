/*
 * Launch screen that refreshes the login token in the background and then picks the first real
 * screen. onCreate shows any "extra" string from the launching intent as a toast and calls
 * initViews. When a phone and password are stored, initViews posts a login and on result 1 saves
 * the returned token; errors, cancellation and other codes are ignored. Independently, a 100 ms
 * fade-in runs on the root layout, and its end handler reads preferences to open the guide, the
 * login screen or the main screen. The login request and the animation are not ordered, so the
 * next screen may open before the new token is saved.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JSLSplashActivity extends AppCompatActivity {

    protected static final String TAG = JSLSplashActivity.class.getSimpleName();
    /**
     * 是否进入过引导页面
     */
    public static final String PREF_IS_USER_GUIDE_SHOWED = "is_user_guide_showed";
    /**
     * Preference key whose value, read with default true below, sends the user to the login screen
     * instead of trying the main screen.
     */
    public static final String PREF_IS_ENTER_LOG_OR_MAIN = "is_enter_login_or_main";
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_splash);
        // 设置主题色
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        String extra = getIntent().getStringExtra("extra");
        ToastUtils.showToast(this,extra);
        initViews();
    }

    private void initViews() {
        String userName = JSLPrefUtils.readPhone(this);
        String password = JSLPrefUtils.readPassword(this);
        // The background login is sent only when both the phone and the password are stored;
        // otherwise no request is made.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            RequestParams entity = new RequestParams("https://api.example/app/user/login");
            entity.addQueryStringParameter("phone", userName);
            entity.addBodyParameter("pwd", password);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        int resultCode = object.optInt("result");
                        if (resultCode == 1) {
                            String token = object.optJSONObject("data").optString("token");
                            JSLLogUtilsxp.e2(TAG, "token1 received");
                            // A token is written only when non-empty, so a response without one
                            // keeps the token saved earlier.
                            if (!TextUtils.isEmpty(token))
                                JSLPrefUtils.writeToken(token, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures are silent; navigation is driven only by the animation below and never
                // waits for this request.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        // 渐变展示根布局
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1);
        alpha.setDuration(100);// 设置动画持世界
        alpha.setFillAfter(true);// 保持动画状态为动画执行后状态
        // The listener sits on the set, so the routing in onAnimationEnd runs once the single fade
        // inside it completes.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.setAnimationListener(new Animation.AnimationListener() {

            //动画启动时调用
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //动画重复时调用
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            //当动画执行结束的时候调用
            @Override
            public void onAnimationEnd(Animation animation) {
                // Defaults to false, so when the guide flag has never been stored the guide screen
                // opens.
                boolean isShowed = JSLPrefUtils.getBoolean(JSLSplashActivity.this, PREF_IS_USER_GUIDE_SHOWED, false);
                if (isShowed) {
                    // 2.判断是否要进入主页面
                    Log.d(TAG, "进入主页面");
                    // With the flag absent the default true applies, so the user goes to the login
                    // screen.
                    boolean isEnterLoginOrMain = JSLPrefUtils.getBoolean(JSLSplashActivity.this, PREF_IS_ENTER_LOG_OR_MAIN, true);
                    if (isEnterLoginOrMain) {
                        // 跳进登录页面
                        startActivity(new Intent(JSLSplashActivity.this, JSLLoginActivity.class));
                        finish();
                    } else {
                        //自动登陆
                        String user_name = JSLPrefUtils.readPhone(JSLSplashActivity.this);
                        String password = JSLPrefUtils.readPassword(JSLSplashActivity.this);
                        if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(password)) {
                            Intent mIntent = new Intent(JSLSplashActivity.this, JSLMainActivity.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            startActivity(new Intent(JSLSplashActivity.this, JSLLoginActivity.class));
                            finish();
                        }
                    }
                } else {
                    // 1.判断是否要进入新手引导页面
                    Log.d(TAG, "进入新手引导页面");
                    // 跳进新手引导
                    startActivity(new Intent(JSLSplashActivity.this, JSLGuideActivity.class));
                }
                // pop activity
                finish();
            }
        });
        // Starting the animation is what eventually triggers navigation, because all routing lives
        // in the end callback.
        rlRoot.startAnimation(set);
    }
}
