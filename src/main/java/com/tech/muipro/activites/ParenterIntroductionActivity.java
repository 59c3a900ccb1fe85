/*
 * Shows a partner-introduction web page inside a WebView and turns some link taps into native
 * application screens. onCreate inflates the layout, injects the annotated views, finds the title
 * TextView and then calls initData. initData configures the WebView and loads the introduction
 * page only when NetWorkUtils reports a network. Each page title reaches the WebChromeClient and
 * is posted to mHandler as a what=1 message, which writes it into the title bar. Taps on "partner"
 * or "joint" URLs open the personal or enterprise application form and close this screen, and the
 * back key walks the WebView history before finishing.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.applypartner.RequestPartnerActivity;
import com.tech.muipro.activites.applypartner.RequestPartnerSellerActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.NetWorkUtils;

public class ParenterIntroductionActivity extends BaseActivity {

    @ViewInject(R.id.wv_boss_browser)
    private WebView bossBrowser;

    @ViewInject(R.id.btn_parenter_introduction)
    private Button btnParenterIntroduction;
    private String stringExtra;
    private TextView name;
    /**
     * Receives page titles posted from onReceivedTitle. Only what == 1 is handled, with msg.obj
     * holding the title, so name must be assigned in onCreate before any page loads.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    name.setText(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * If the WebView has history, the back key steps back one page and consumes the event.
     * Otherwise the activity finishes and the event is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bossBrowser.canGoBack()) {
                bossBrowser.goBack();// 返回上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenter_introduction);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        stringExtra = getIntent().getStringExtra("pay_failed");


        // The title TextView is looked up inside the parenter_title container, so the layout must
        // nest a view with id title under parenter_title.
        name = (TextView) findViewById(R.id.parenter_title).findViewById(R.id.title);

        initData();

    }

    private void initData() {

        // 设置WebView是否支持 JavaScript
        bossBrowser.getSettings().setJavaScriptEnabled(true);
        // 设置WebView的显示模式
        bossBrowser.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // A wide viewport together with overview mode fits the page to the screen width, and
        // built-in pinch zoom stays available.
        WebSettings webSettings = bossBrowser.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        bossBrowser.setInitialScale(100);
        bossBrowser.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        // 获取网页加载的进度
        bossBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            /*
             * 获取网页的标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Wraps the title as a what=1 message so that the handler updates the title view.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = title;
                mHandler.sendMessage(msg);
            }


        });

        bossBrowser.setWebViewClient(new WebViewClient() {

            // Every branch returns true, so the WebView never navigates to a tapped link by
            // itself; only the final else loads a fixed page through loadUrl. Branch order decides
            // overlaps: a URL containing both "partner" and "joint" opens the personal form.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("baidu.com")) {
                    WebBackForwardList mWebBackForwardList = view
                            .copyBackForwardList();
                    for (int i = mWebBackForwardList.getCurrentIndex(); i > 0
                            && mWebBackForwardList.getItemAtIndex(i) == null; i--) {
                    }
                } else if (url.contains("partner")) {

                    // Opens the personal application form with its title. finish() removes this
                    // screen, so back from the form does not return here.
                    Intent reIntent = new Intent(ParenterIntroductionActivity.this, RequestPartnerActivity.class);
                    reIntent.putExtra("title", "合伙人申请(个人)");
                    startActivity(reIntent);
                    finish();
                } else if (url.contains("joint")) {

                    // Works like the personal branch, but opens the enterprise form.
                    Intent reIntent = new Intent(ParenterIntroductionActivity.this, RequestPartnerSellerActivity.class);
                    reIntent.putExtra("title", "联营商申请(企业)");
                    startActivity(reIntent);
                    finish();

                }else {
                    bossBrowser.loadUrl("http://mall.example/weshop/index.php?s=/Member/Commo/accord");
                }

                return true;
            }

        });

        // Without a network no page is loaded, which leaves the WebView blank and the title
        // unchanged.
        if (NetWorkUtils.isNetWork(mContext)) {
            bossBrowser.loadUrl("http://mall.example/weshop/index.php?s=/Member/Commo/partner");
        }

    }

}
