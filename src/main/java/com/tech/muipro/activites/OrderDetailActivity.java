package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

/**
 * 网页详情（商品详情、订单详情、物流跟踪等）：在 WebView 中打开 "url" 参数的页面，标题为 "title" 参数。
 * 页面内的链接在本界面打开，返回键先返回上一页。
 */
public class OrderDetailActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Lint is suppressed because JavaScript is enabled just below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitleBar(TITLE_NORMAL);
        // 网页内有上一页时，标题栏的返回键先返回上一页
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb_order_detail);
        webView = (WebView) findViewById(R.id.wv_order_detail);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded in this same view; returning false for any
                // other scheme leaves it to the WebView's own handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the bar so a failed load does not leave it showing next to the toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "加载失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is done and the bar is hidden; below that the bar is shown and
                // tracks the percentage.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        String url = getIntent().getStringExtra("url");
        // The literal text "null" is treated as empty too; in that case nothing is loaded and only
        // a toast is shown.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            Toast.makeText(this, "页面地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    /**
     * Used by the title-bar back button: it steps back in the web history when possible, otherwise
     * it closes the screen. webView is null after onDestroy, so the null check also covers late
     * clicks.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while there is page history; otherwise the default handling
        // runs and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and both clients are cleared before destroy, so their callbacks are
        // detached from the progress bar and toasts. The field is then nulled so goBack and
        // onKeyDown skip it.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
