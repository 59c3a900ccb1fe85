/*
 * Fills the shopping cart tab: initData inflates a layout holding a WebView, sets the status bar
 * colour and the shared title bar (title text, left area and scan area hidden), loads the cart URL
 * with JavaScript enabled, and puts the view into the base pager's content frame.
 */
package com.tech.muipro.paper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.utils.JSLRuntHTTPApi;
import com.tech.muipro.utils.JSLStatusBarUtil;

/**
 * 购物车：商城的购物车网页
 */
public class JSLShoppingPager extends JSLBasePager {

    public JSLShoppingPager(Activity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        View view = View.inflate(mActivity, R.layout.a_shopping_pager_layout, null);
        JSLStatusBarUtil.setStatusBar(mActivity, R.color.theme_colort);
        tvTitle.setText("购物车");
        leftLayout.setVisibility(View.INVISIBLE);
        llScanCodeLayout.setVisibility(View.GONE);
        WebView webView = (WebView) view.findViewById(R.id.wv_shopping);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(JSLRuntHTTPApi.SHOPPINGCART);
        // Clearing first means a repeated initData call replaces the page rather than stacking a
        // second one.
        flContent.removeAllViews();
        flContent.addView(view);
    }
}
