/*
 * Shows the customer-service message page inside a WebView. The address comes from the
 * "CustomerUrl" extra with the session token appended, and the literal value "isEmpty" shows an
 * error layout instead. When a page loads, the WebView is set up for zoom, JavaScript and DOM
 * storage, and followed links stay inside it. The chrome client drives the progress bar and sends
 * page titles through mHandler to the title text. The back button steps back through web history
 * before closing, while the close button closes at once.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.LogUtilsxp;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 客服消息 界面
 */
public class CustomerNewsActivity extends BaseActivity {
    private static final String TAG = "CustomerNewsActivity";
    @ViewInject(R.id.wv_customer_news)
    private WebView wvCustomerNews;
    @ViewInject(R.id.pb_customer)
    private ProgressBar pbCustomer;
    @ViewInject(R.id.title)
    private TextView titleName;
    @ViewInject(R.id.txt_close)
    private TextView txtClose;
    @ViewInject(R.id.rl_customer_news_error)
    private RelativeLayout customerError;

    private String uri;

    /**
     * Gets the first address when loading starts.
     */
    private List<String> urlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_news);
        ViewUtils.inject(CustomerNewsActivity.this);
        initData();
    }

    private void initData() {
        String customerUrl = getIntent().getStringExtra("CustomerUrl");
        LogUtilsxp.e(TAG,customerUrl);
        // With "isEmpty" only the error layout and a fixed title are shown. initView is skipped,
        // so the close button and the WebView stay unconfigured.
        if ("isEmpty".equals(customerUrl)){
            customerError.setVisibility(View.VISIBLE);
            wvCustomerNews.setVisibility(View.GONE);
            titleName.setText("客服消息");
        }else{
            uri = customerUrl + "/token/" + token;
            if (!uri.contains("http://") && !uri.contains("https://")) {
                uri = "https://" + uri;
            }
            initView();
        }

    }

    /**
     * ViewUtils injects this field like the others, even though it is declared after the methods
     * that run first.
     */
    @ViewInject(R.id.right_layout)
    private LinearLayout llClose;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        txtClose.setVisibility(View.VISIBLE);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A wide viewport with overview mode fits the page to the screen width, and built-in zoom
        // controls let the user zoom in from there.
        WebSettings mWebSettings = wvCustomerNews.getSettings();
        /** 设置支持缩放 */
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // An initial scale of 100 shows the page at 100 percent before any fitting.
        wvCustomerNews.setInitialScale(100);

        urlList.add(uri);
        Message msg = new Message();
        msg.what = SHOW_PROGRESS;
        msg.obj = mContext.getResources().getString(R.string.loading_data);
        wvCustomerNews.loadUrl(uri);
        wvCustomerNews.setWebViewClient(new MyWebViewClient());
        // Progress and titles arrive through the chrome client, while navigation and errors go
        // through MyWebViewClient.
        wvCustomerNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if needed and updates
                // its level, so a new page load brings the bar back.
                if (newProgress == 100) {
                    pbCustomer.setVisibility(View.GONE);
                } else {
                    if (View.GONE == pbCustomer.getVisibility()) {
                        pbCustomer.setVisibility(View.VISIBLE);
                    }
                    pbCustomer.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes through mHandler with what set to 1, which is the only code that
                // handler acts on.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = title;
                mHandler.sendMessage(msg);
            }
        });
        // Stops the WebView from offering to store passwords typed into the page.
        wvCustomerNews.getSettings().setSavePassword(false);
    }


    @OnClick(R.id.back_layout)
    public void back_layout(View v) {
        lastUrl();
    }

    /**
     * Steps back one page while the WebView has history, and closes the screen once there is none.
     */
    private void lastUrl() {
        if (wvCustomerNews.canGoBack()) {
            wvCustomerNews.goBack();
        } else {
            finish();
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the address in the same view keeps every followed link
            // inside this screen instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses any page whose certificate check fails, so that page is not
            // shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Asks the base handler to hide its progress indicator, then shows a load-failure
            // toast.
            mBaseHandler.sendEmptyMessage(HIDE_PROGRESS);
            Toast.makeText(mContext, "加载失败，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Messages with codes other than 1 are ignored.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    titleName.setText(msg.obj.toString());
                    break;
            }
        }
    };
}
