/*
 * Routes the app at start-up after a 100 ms delay, based on the "shared" preferences file. A first
 * launch clears the isFirstIn flag and opens FirstStartActivity. A saved login with non-empty
 * username and password is replayed against the login endpoint on a timer thread and handed to
 * GzwUtils.setLogin. Anything else opens LoginActivity, and onPause finishes this activity so it
 * does not stay in the back stack.
 */
package com.tech.muipro.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.ViewUtils;
import com.tech.muipro.R;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    public SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    boolean isFirstIn = false;
    public String id;
    public String token;
    private String login_data;
    private String password;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        ViewUtils.inject(this);
        // 得到SharedPreferences对象
        preferences = getSharedPreferences("shared", MODE_PRIVATE);
        editor=preferences.edit();
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // accessMain runs 100 ms later on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accessMain();
            }
        }, 100L);
    }

    private void accessMain(){
        // Stores "0" as the update-check state on every launch.
        SPUtil.writeCheckUpdateState("0",this.getApplicationContext());
        String username = preferences.getString("username","");
        password = preferences.getString("password","");
        boolean isLogin = preferences.getBoolean("isLogin",false);

        final Map<String,String> params= new HashMap<>();
        params.put("data[shop_phone]",username);
        params.put("data[shop_pass]",password);
        params.put("submit","1");

        final Timer timer = new Timer();
        // The first-launch branch wins even when credentials are saved; the flag is committed
        // before leaving, so the next launch skips this branch.
        if (isFirstIn) {
            timer.cancel();
            editor.putBoolean("isFirstIn", false).commit();
            startActivity(new Intent(this, FirstStartActivity.class));
            finish();
        } else if(isLogin&&password!=null&&!username.equals("")&&!password.equals("")) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // The POST runs on the Timer's background thread, not the UI thread.
                    login_data = GzwHttpUtils.submitPostData("https://www.shop.example/weshop/index.php?s=AppInterface/Shop/login", params, "utf-8");
                    // prepare and loop give this timer thread a message queue, so Handlers or
                    // toasts created inside setLogin can work here; loop blocks until that looper
                    // quits.
                    Looper.prepare();//在显示前必须运行
                    GzwUtils.setLogin(SplashActivity.this,login_data,password,0);
                    Looper.loop();
                }
            };
            timer.schedule(task, 200);//0.2秒后启动任务
        }else{
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    mIntent.putExtra("title","登录");
                    startActivity(mIntent);
                    finish();
                }
            };
            timer.schedule(task, 200);//0.2秒后启动任务
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Finishing on pause means any departure from the splash, including starting the next
        // screen, removes it from the back stack.
        super.onPause();
        finish();
    }
}
