/*
 * Shows a shop web page in a WebView and lets the user move through it, pay from it and share it.
 * onCreate normalises the start URL and calls initCompent, which configures and loads the WebView.
 * MyWebViewClient then takes over each link load: it updates thisUrl and urlList and routes URLs
 * starting with "alipay" into the Alipay SDK. The page title reaches CHROME_TITLE through
 * mHandler, and together with thisUrl it becomes the link that onClick shares from the dialog
 * opened by shareUri. The on-screen and hardware back paths both go through lastUrl, which steps
 * back through WebView history before closing.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.NetWorkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopH5Activity extends BaseActivity {

    private WebView browser;
    private ProgressBar progressbar;
    @ViewInject(R.id.title_name)
    private TextView name;
    /**
     * Start address after scheme normalisation in onCreate; it is also the first entry of urlList.
     */
    private String mUrl;
    /**
     * Latest title from the WebChromeClient, set only through mHandler; it is the share title, is
     * checked in lastUrl, and stays null until a title arrives.
     */
    private String CHROME_TITLE;
    private Typeface iconfont;
    /**
     * Visited URLs in navigation order, seeded with mUrl and then trimmed or extended by
     * shouldOverrideUrlLoading.
     */
    private List<String> urlList = new ArrayList<>();
    @ViewInject(R.id.tv_share_uri)
    private TextView tv_share_uri;
    /**
     * Address of the most recent intercepted navigation (mUrl before any), used as the link in
     * every share.
     */
    public String thisUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_h5);
        ViewUtils.inject(this);
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        progressbar = (ProgressBar) findViewById(R.id.myProgressBar);
        progressbar.setVisibility(View.GONE);
        getIntent();
        // shop_url is not declared in this class, so it comes from BaseActivity or one of its
        // ancestors.
        mUrl = shop_url;
        if (!(mUrl.contains("http://") || mUrl.contains("https://"))) {
            mUrl = "http://" + mUrl;
        }
        thisUrl = mUrl;
        // Must follow the assignment above, because initCompent adds mUrl to urlList and loads it.
        initCompent();
        // The share button is visible from the first page on; shouldOverrideUrlLoading only ever
        // sets it visible again.
        tv_share_uri.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initCompent() {
        browser = (WebView) findViewById(R.id.browser);
        // 支持内容重新布局
        browser.getSettings().setJavaScriptEnabled(true);
        // SINGLE_COLUMN asks the WebView to reflow content into one column at the screen width.
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置缩放
        WebSettings webSettings = browser.getSettings();
        // A wide viewport plus overview mode lets pages use their declared viewport and zooms
        // other pages out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // Starts at 100 percent scale instead of leaving the initial scale to the WebView.
        browser.setInitialScale(100);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // DOM storage lets pages keep state in localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        // Seeds the navigation list, so a later intercepted link back to the start page truncates
        // the list to this entry.
        urlList.add(mUrl);
        Message mMessage = new Message();
        mMessage.what = SHOW_PROGRESS;
        mMessage.obj = mContext.getResources().getString(R.string.loading_data);
        browser.loadUrl(mUrl);
        browser.setWebViewClient(new MyWebViewClient());

        //获取页面title
        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, say 40, reveals the bar if it is
                // hidden and sets it to 40.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes through mHandler with what 1, so the label and CHROME_TITLE are
                // both updated on the handler's thread.
                Message m = new Message();
                m.what = 1;
                m.obj = title; //获取title值
                mHandler.sendMessage(m);
            }
        });

        // Stops the WebView from offering to store form passwords.
        browser.getSettings().setSavePassword(false);


    }

    /**
     * Created without a Looper, so it binds to the thread that builds the activity; only what 1 is
     * handled, and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    name.setText(msg.obj.toString());
                    CHROME_TITLE = msg.obj.toString();
                    break;
                }

            }
        }
    };

    /**
     * The on-screen back control behaves like the hardware back key.
     */
    @OnClick(R.id.back_layout)
    public void back_layout(View v) {
        lastUrl();
    }

    /**
     * Closes the page at once, ignoring WebView history.
     */
    @OnClick(R.id.tv_drop_out)
    public void tv_drop_out(View v) {
        finish();
    }

    /**
     * Builds the bottom sheet of share targets each time it is called; the four target rows report
     * to this activity's onClick, and only the close row dismisses the dialog.
     */
    private void showShareDialog() {
        View v = getLayoutInflater().inflate(R.layout.share_dialog_um, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }

        final TextView qq = (TextView) v.findViewById(R.id.qq_icon);
        RelativeLayout qqlayout = (RelativeLayout) v.findViewById(R.id.qqLayout);
        RelativeLayout qqSpacelayout = (RelativeLayout) v.findViewById(R.id.qqSpaceLayout);
        RelativeLayout weixinLayout = (RelativeLayout) v.findViewById(R.id.weixinLayout);
        RelativeLayout circleLayout = (RelativeLayout) v.findViewById(R.id.circleLayout);
        RelativeLayout close = (RelativeLayout) v.findViewById(R.id.bottom);
        final TextView qq_space_icon = (TextView) v.findViewById(R.id.qq_space_icon);
        final TextView weixin_icon = (TextView) v.findViewById(R.id.weixin_icon);
        final TextView weixin_circle_icon = (TextView) v.findViewById(R.id.weixin_circle_icon);

        // These TextViews hold icon-font glyphs, so they need the iconfont typeface loaded in
        // onCreate.
        qq.setTypeface(iconfont);
        qq_space_icon.setTypeface(iconfont);
        weixin_icon.setTypeface(iconfont);
        weixin_circle_icon.setTypeface(iconfont);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Passing this compiles because the activity is a View.OnClickListener; onClick does the
        // per-target handling.
        qqlayout.setOnClickListener(this);
        qqSpacelayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);

        // Asks for a full-width, content-height window at x 0 and y equal to the display height.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A tap outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Steps back one WebView history entry, or closes the activity when there is no earlier entry.
     */
    private void lastUrl() {

        // On the page titled "QQ登录" the activity is finished, but finish does not return from this
        // method, so the history check below still runs.
        if ("QQ登录".equals(CHROME_TITLE)) {
            finish();
        }
        if (browser.canGoBack()) { //返回上一页面
            browser.goBack();
        } else {
            finish();
        }
    }

    /**
     * Back is acted on only at key release; returning true for the UP event keeps the default back
     * handling from also running, while the DOWN event and every other key pass to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            lastUrl();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Intercepts navigation and load events for the browser WebView, reading and writing the
     * activity's urlList, thisUrl and share button.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            view.loadUrl("");//加载空白页
            return true;//拦截键事件
        }

        /**
         * Each sub-resource load sends HIDE_PROGRESS to the inherited mBaseHandler.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            mBaseHandler.sendEmptyMessage(HIDE_PROGRESS);
        }

        /**
         * Uses the WebView's title for the activity and the label but leaves CHROME_TITLE
         * untouched, so the share title still comes from onReceivedTitle.
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            String title = view.getTitle();
            System.out.println("=================title=======" + title);
            ShopH5Activity.this.setTitle(title);
            name.setText(title);
            super.onPageFinished(view, url);
            mBaseHandler.sendEmptyMessage(HIDE_PROGRESS);
        }

        /**
         * Returns false only for a null URL, leaving it to the WebView; every other URL returns
         * true and is loaded or handed on here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url == null) {
                return false;
            } else {
                //判断是否是百度链接
                if (url.contains("baidu.com")) {
                    WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
                    for (int i = mWebBackForwardList.getCurrentIndex(); i > 0 && mWebBackForwardList.getItemAtIndex(i) == null; i--) {
                    }
                } else {
                    // If url is already listed, every entry after its first match is dropped;
                    // otherwise url is appended. With [A, B, C], B matches at index 1 and C is
                    // removed, giving [A, B]; D instead gives [A, B, C, D].
                    boolean isExist = false;
                    for (int i = 0; i < urlList.size(); i++) {
                        if (urlList.get(i).equals(url)) {
                            isExist = true;
                        } else {
                            if (isExist) {
                                urlList.remove(i);
                                // Steps back so the element that slid into slot i is checked next.
                                i--;
                            }
                        }
                    }
                    if (!isExist) {
                        urlList.add(url);
                    }

                    // URLs containing "shopDetail" set the share button visible.
                    if(url.contains("shopDetail")){
                        tv_share_uri.setVisibility(View.VISIBLE);
                    }
                }
                // Set for every non-null URL, including those containing "baidu.com" and payment
                // URLs.
                thisUrl=url;
                try {
                    // Any URL starting with "alipay" (which covers "alipays:") goes to the Alipay
                    // PayTask, which extracts order info from it.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        final PayTask task = new PayTask(ShopH5Activity.this);
                        final String ex = task.fetchOrderInfoFromH5PayUrl(url);
                        if (!TextUtils.isEmpty(ex)) {
                            // h5Pay runs on a new thread and returns a result model; a non-empty
                            // return URL is loaded back into the WebView through runOnUiThread,
                            // since WebView calls belong on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final H5PayResultModel result = task.h5Pay(ex, true);
                                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(result.getReturnUrl());
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else {
                            // With no order info the URL goes to the system as ACTION_VIEW for
                            // another app to open, and the WebView moves to a fixed order page; if
                            // no app can handle it, startActivity throws and the catch below runs.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            ShopH5Activity.this.startActivity(intent);
                            view.loadUrl("http://www.shop.example/weshop/index.php?s=Order/index/shopId/");
                        }
                    } else {
                        // All other URLs load in this same WebView.
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    // An exception from the payment or intent steps builds a PointOutDialog with a
                    // dismissing button, and the URL still counts as handled.
                    new PointOutDialog(mContext, "提示", "出现点问题，请重试！")
                            .settingBtn(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return true;
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // On a load error the progress indicator is hidden and a short toast is shown.
            super.onReceivedError(view, errorCode, description, failingUrl);
            mBaseHandler.sendEmptyMessage(HIDE_PROGRESS);
            Toast.makeText(mContext, "加载失败，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享
     */
    @OnClick(R.id.tv_share_uri)
    public void shareUri(View v) {
        Map<String, String> params = new HashMap<>();
        // With no network nothing happens; otherwise a background thread posts the inherited token
        // to the fenXiang endpoint and prints the response, while the share dialog opens at once
        // without waiting for it.
        if (NetWorkUtils.isNetWork(mContext)) {
            new Thread() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    RuntHTTPApi.printMap(RuntHTTPApi.toReApi("g=appInterface&m=Item&a=fenXiang", params), "");
                }
            }.start();
            this.showShareDialog();
        }
    }

    /**
     * One result callback for all four share targets; onStart does nothing, and each outcome shows
     * a toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // WEIXIN_FAVORITE is reported as a saved item rather than a share.
            if (platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(BaseActivity.mContext,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(BaseActivity.mContext,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.mContext,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseActivity.mContext,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Each target row builds the same UMWeb from thisUrl, CHROME_TITLE, a fixed description and
     * the logo thumbnail; the cases differ only in the SHARE_MEDIA platform, and other view ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qqSpaceLayout: {
                UMImage thumb =  new UMImage(this, R.drawable.logo);
                UMWeb web = new UMWeb(thisUrl);
                web.setTitle(CHROME_TITLE);
                web.setDescription("点击查看更多");
                web.setThumb(thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
                break;
            }
            case R.id.circleLayout: {
                UMImage thumb =  new UMImage(this, R.drawable.logo);
                UMWeb web = new UMWeb(thisUrl);
                web.setTitle(CHROME_TITLE);
                web.setDescription("点击查看更多");
                web.setThumb(thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                break;
            }
            case R.id.weixinLayout: {
                UMImage thumb =  new UMImage(this, R.drawable.logo);
                UMWeb web = new UMWeb(thisUrl);
                web.setTitle(CHROME_TITLE);
                web.setDescription("点击查看更多");
                web.setThumb(thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                break;
            }
            case R.id.qqLayout: {
                UMImage thumb =  new UMImage(this, R.drawable.logo);
                UMWeb web = new UMWeb(thisUrl);
                web.setTitle(CHROME_TITLE);
                web.setDescription("点击查看更多");
                web.setThumb(thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                break;
            }
            default:
                break;
        }
    }
}
