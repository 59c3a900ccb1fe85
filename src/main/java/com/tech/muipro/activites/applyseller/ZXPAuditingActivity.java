/*
 * Waits on a pending supplier audit by polling the server. A Timer fires every 15 seconds, its
 * task posts message 1 to a main-thread Handler, and the handler calls checkAuditStatus, which
 * sends the request. When a response reports status 2 or 5, the activity opens ZXPAuditedActivity
 * and finishes. onDestroy then cancels the Timer, so polling stops once the screen is gone.
 */
package com.tech.muipro.activites.applyseller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class ZXPAuditingActivity extends BaseActivity {

    private Timer timer;
    private int count = 1;
    /**
     * The Handler is created as a field on the main thread, so handleMessage runs there; messages
     * other than 1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkAuditStatus();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpauditing);
        setTitleBar(TITLE_NORMAL);

        // Poll the audit status every 15 seconds
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it posts a message instead of making
        // the call itself; the first poll comes after 1 second, then one every 15 seconds.
        timer.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() {
                Message message=new Message();
                message.what=1;
                handler.sendMessage(message);
            }
        },1000, 15*1000);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    private void checkAuditStatus() {
       requestAuditStatus();

        count++;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without cancel, the Timer thread would keep posting messages and requests would continue
        // after the activity is gone.
        if(timer!=null){
            timer.cancel();
        }
    }

    private void requestAuditStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put( "token", GzwUtils.getToken( this ) );
        OkHttpUtils.get()
                .params( params )
                .url( "https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=checkSupply1" )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show( mContext, "数据请求失败" );
                    }



                    @Override
                    public void onResponse(String response, int id) {
                        LogUtilsxp.e2( "tag", "ZXPAuditingActivity"+response );
                        try {
                            // An empty body is ignored, and the next poll tries again.
                            if (response.length() > 0) {
                                JSONObject jsonObject = new JSONObject( response );
                                String msg = jsonObject.getString( "msg" );
                                int result = jsonObject.getInt( "result" );
                                if (result == 1) {
                                    JSONObject object = jsonObject.getJSONObject( "data" );
                                    int status = object.getInt( "status" );
                                    // These values are not kept, but getString throws when "type"
                                    // or "url" is missing, so such a response ends in the catch
                                    // block and does not navigate.
                                    object.getString( "type" );

                                    object.getString( "url" );
                                    // Any other status leaves this screen open, and the Timer
                                    // keeps polling.
                                    if(2 == status || 5 == status){
                                        Intent intent = new Intent(mContext, ZXPAuditedActivity.class);
                                        intent.putExtra("title","审核完成");
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // A result other than 1 shows the server's msg as a toast, and
                                    // polling goes on.
                                    ToastUtils.showToast( mContext, msg );
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } );

    }
}
