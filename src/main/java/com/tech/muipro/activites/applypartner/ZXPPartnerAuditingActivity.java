/*
 * Polls the partner status while the screen is open. A Timer fires one second after creation and
 * then every 15 seconds, posting a message to the handler, which starts a request. The shared
 * finished flag stops new checks, feeds the request's cancel check and drops late replies once the
 * screen is closing or has moved on. Result 1 opens the audited screen, -4 returns to the
 * introduction with a rejection toast, and any other result keeps waiting.
 */
package com.tech.muipro.activites.applypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tech.muipro.R;
import com.tech.muipro.activites.ParenterIntroductionActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合伙人申请提交后的审核中界面：每 15 秒查一次合伙人状态（supply/isPartner1）。
 * 结果 1 表示已是合伙人，进入审核完成界面；-4 表示申请被拒绝，回到合伙人简介重新申请；
 * 其余（-3 正在申请中等）继续等待。
 */
public class ZXPPartnerAuditingActivity extends BaseActivity {
    private static final String TAG = "ZXPPartnerAuditingActivity";
    private static final String URL_IS_PARTNER = "https://api.example/weshop/index.php?g=AppInterface&m=supply&a=isPartner1";
    private static final int MSG_CHECK = 1;

    private Timer timer;
    /** 界面已离开时不再处理查询结果 */
    private boolean finished = false;

    /**
     * The Timer runs on its own thread, so each check is handed to this handler, which was created
     * with the activity and runs checks on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK && !finished) {
                checkIsPartner();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxppartner_auditing);
        setTitleBar(TITLE_NORMAL);

        findViewById(R.id.btn_partner_auditing_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 一秒后第一次查询，之后每 15 秒一次，直到界面关闭
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_CHECK);
            }
        }, 1000, 15 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting finished makes any reply still in flight return early. Cancelling the timer and
        // removing messages drop a check already queued.
        finished = true;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(MSG_CHECK);
    }

    private void checkIsPartner() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        AUtils.post(URL_IS_PARTNER, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // A null body is ignored, and the next tick tries again.
                if (finished || bytes == null) {
                    return;
                }
                try {
                    String json = new String(bytes, "utf-8");
                    LogUtilsxp.e2(TAG, json);
                    // result is read as a string, so a JSON number 1 and the text "1" both match.
                    String result = new JSONObject(json).optString("result");
                    if ("1".equals(result)) {
                        // finished is set before navigating, so queued ticks and any other reply
                        // do nothing while this screen closes.
                        finished = true;
                        Intent intent = new Intent(mContext, ZXPPartnerAuditedActivity.class);
                        intent.putExtra("title", "审核完成");
                        startActivity(intent);
                        finish();
                    } else if ("-4".equals(result)) {
                        finished = true;
                        ToastUtils.showToast(mContext, "合伙人申请被拒绝,请重新申请！");
                        Intent intent = new Intent(mContext, ParenterIntroductionActivity.class);
                        intent.putExtra("title", "合伙人简介");
                        intent.putExtra("pay_failed", "2");
                        startActivity(intent);
                        finish();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return finished;
            }
        });
    }
}
