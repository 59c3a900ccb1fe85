/*
 * Shows two QR-code images in a swipeable pager and lets the user share or copy the one on screen.
 * onCreate calls init to read and normalize URLs from the launching intent, then builds a two-page
 * adapter: page 0 is imgUrl and page 1 is fxImgUrl. The current pager position drives the
 * captions, the arrow buttons, the UMImage held in image and the URL each share path sends. The
 * share sheet is a bottom Dialog whose rows all use shareOnClick, which goes to the WeChat, QQ,
 * Qzone, Umeng or clipboard path and then dismisses the dialog.
 */
package com.tech.muipro.activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.BitmapHelper;
import com.tech.muipro.tool.RuntToolBitmap;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.HorizontalScrollViewPager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreQRActivity extends BaseActivity {
    private static final String TAG = "StoreQRActivity";
    @ViewInject(R.id.iv_store_QR_code)
    private HorizontalScrollViewPager mViewPager;
    @ViewInject(R.id.btn_share)
    private Button btnShare;
    @ViewInject(R.id.tv_shop_fx)
    private TextView tvShopFx;
    @ViewInject(R.id.textView7)
    private TextView textView7;
    @ViewInject(R.id.textView8)
    private TextView textView8;
    @ViewInject(R.id.iv_store_QR_wechat)
    private ImageView ivStoreQR_wechat;
    @ViewInject(R.id.iv_store_QR_wechat_loop)
    private ImageView ivStoreQR_wechat_loop;
    @ViewInject(R.id.iv_store_QR_qq)
    private ImageView ivStoreQR_qq;
    @ViewInject(R.id.iv_store_QR_qq_loop)
    private ImageView ivStoreQR_qq_loop;
    @ViewInject(R.id.iv_store_QR_downloads)
    private ImageView ivStoreQR_downloads;
    @ViewInject(R.id.pre_pager)
    private LinearLayout prePager;
    @ViewInject(R.id.last_pager)
    private LinearLayout lastPager;

    private LinearLayout title_qr_back;
    private Handler mHandler;
    private static final int TOP_NEWS_CHANGE_TIME = 4000;
    /**
     * Index-aligned with the pager pages (0 is imgUrl, 1 is fxImgUrl); the adapter keeps this same
     * list reference, so its order decides which image each page shows.
     */
    private List<String> mTopNews;
    private TopNewsAdapter mTopNewsAdapter;
    private String storeUrl;
    private String imgUrl;
    private String fxImgUrl;
    private String storeName;
    /**
     * Set from imgUrl and fxImgUrl on the worker thread started by init; each stays null if its
     * download or decode fails.
     */
    private Bitmap bitmap;
    private Bitmap bitmap2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_store_qr_code);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        // The back button is looked up inside the title_qr_layout container, so this left_btn
        // resolves within that view rather than anywhere else in the layout.
        title_qr_back = (LinearLayout) findViewById(R.id.title_qr_layout).findViewById(R.id.left_btn);
        title_qr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the list below is built, because init is what assigns imgUrl and
        // fxImgUrl.
        init();
        mTopNews = new ArrayList<>();
        // Adds exactly two entries, imgUrl then fxImgUrl, fixing the page order every position
        // check in this class relies on.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mTopNews.add(imgUrl);
            } else if (i == 1) {
                mTopNews.add(fxImgUrl);
            }
        }
        LogUtilsxp.e2(TAG, mTopNews.toString());
        mTopNewsAdapter = new TopNewsAdapter(mTopNews);
        mViewPager.setAdapter(mTopNewsAdapter);
        // The two arrow buttons jump to page 0 or page 1 and swap which arrow is visible, so only
        // the arrow leading to the other page is shown.
        prePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prePager.setVisibility(View.INVISIBLE);
                lastPager.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
            }
        });
        lastPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prePager.setVisibility(View.VISIBLE);
                lastPager.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(1);
            }
        });
        // onPageSelected repeats the arrow swap and also sets the header and captions, so swipes
        // and arrow taps end in the same state; for example, reaching position 1 shows the
        // distribution caption, shows prePager and hides lastPager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected------>" + position);
                if (position == 0) {
                    tvShopFx.setText("店铺二维码");
                    prePager.setVisibility(View.INVISIBLE);
                    lastPager.setVisibility(View.VISIBLE);
                    textView7.setText("扫一扫上面的二维码,商城购买商品");
                    textView8.setText("建立分销关系请往下一页");
                } else {
                    tvShopFx.setText("分销二维码");
                    prePager.setVisibility(View.VISIBLE);
                    lastPager.setVisibility(View.INVISIBLE);
                    textView7.setText("扫一扫上面的二维码,建立分销关系");
                    textView8.setText("商城购买商品请往上一页");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
    }

    private Dialog dialog;

    /**
     * Builds a fresh bottom-sheet Dialog on every tap and stores it in dialog, which shareOnClick
     * dismisses; all seven rows share the same handler class and are told apart by view id.
     */
    public void showShare() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // The Umeng image is fixed here from the page showing when the sheet opens; the Umeng row
        // in shareOnClick sends this stored value.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == 0) {
            image = new UMImage(mContext, imgUrl);
        } else {
            image = new UMImage(mContext, fxImgUrl);

        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.menu_share_with_code, null);
        LinearLayout storeShareWechat = (LinearLayout) inflate.findViewById(R.id.ll_store_share_wechat);
        LinearLayout storeShareWechatLoop = (LinearLayout) inflate.findViewById(R.id.ll_store_share_wechat_loop);
        LinearLayout storeShareQQLoop = (LinearLayout) inflate.findViewById(R.id.ll_store_share_qq_loop);
        LinearLayout storeShareQQ = (LinearLayout) inflate.findViewById(R.id.ll_store_share_qq);
        LinearLayout storeShareCopyLink = (LinearLayout) inflate.findViewById(R.id.ll_store_share_copy_link);
        LinearLayout storeShareCode = (LinearLayout) inflate.findViewById(R.id.ll_store_share_code);
        Button store_pic_from_cancel = (Button) inflate.findViewById(R.id.store_pic_from_cancel);
        storeShareWechat.setOnClickListener(new shareOnClick());
        storeShareWechatLoop.setOnClickListener(new shareOnClick());
        storeShareQQLoop.setOnClickListener(new shareOnClick());
        storeShareQQ.setOnClickListener(new shareOnClick());
        storeShareCode.setOnClickListener(new shareOnClick());
        storeShareCopyLink.setOnClickListener(new shareOnClick());
        store_pic_from_cancel.setOnClickListener(new shareOnClick());
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {//设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        // With gravity set to bottom, a y offset of 0 places the sheet flush against the bottom
        // edge of the window.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0;//设置Dialog距离底部的距离
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }


    /**
     * Dispatches on the clicked row id; every path reads mViewPager.getCurrentItem() to choose
     * between the store URL (page 0) and the distribution URL (page 1), and the line after the
     * switch dismisses the dialog whichever row was tapped.
     */
    class shareOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                //微信分享
                case R.id.ll_store_share_wechat:
                    // Runs on a new thread because RuntToolBitmap.createQR builds the thumbnail
                    // bitmap from the chosen URL before putParams2shareWechat sends the request.
                    new Thread() {
                        @Override
                        public void run() {
                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 0) {
                                putParams2shareWechat(0, storeName, imgUrl, "扫描二维码,进商场购买商品", RuntToolBitmap.createQR(imgUrl));
                            } else {
                                putParams2shareWechat(0, storeName, fxImgUrl, "扫描二维码,建立分销关系", RuntToolBitmap.createQR(fxImgUrl));
                            }
                        }
                    }.start();

                    break;
                //朋友圈分享
                case R.id.ll_store_share_wechat_loop:
                    // toWhat is 2 here; putParams2shareWechat treats any value other than 0 as the
                    // timeline scene, so this posts to Moments instead of a chat.
                    new Thread() {
                        @Override
                        public void run() {
                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 0) {
                                putParams2shareWechat(2, storeName, imgUrl, "扫描二维码,进商场购买商品", RuntToolBitmap.createQR(imgUrl));
                            } else {
                                putParams2shareWechat(2, storeName, fxImgUrl, "扫描二维码,建立分销关系", RuntToolBitmap.createQR(fxImgUrl));
                            }
                        }
                    }.start();

                    break;
                //QQ分享
                case R.id.ll_store_share_qq:
                    // Starts on a worker thread, but shareQQ1 posts the actual QQ call back onto
                    // the main handler.
                    new Thread() {
                        @Override
                        public void run() {
                            int currentItem = mViewPager.getCurrentItem();
                            if (currentItem == 0) {
                                putParams2ShareQQ(storeName, imgUrl, "扫描二维码,进商场购买商品", imgUrl);
                            } else {
                                putParams2ShareQQ(storeName, fxImgUrl, "扫描二维码,建立分销关系", fxImgUrl);
                            }
                        }
                    }.start();
                    break;
                // Runs on the UI thread directly, with no QR bitmap to build; shareQQLoop still
                // posts the Qzone call through the main handler.
                case R.id.ll_store_share_qq_loop:
                    //QQ空间分享
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem == 0) {
                        putParams2ShareQQZone(storeName, imgUrl, "扫描二维码,进商场购买商品", imgUrl);
                    } else {
                        putParams2ShareQQZone(storeName, fxImgUrl, "扫描二维码,建立分销关系", fxImgUrl);
                    }
                    break;
                // Copies the QR image URL of the current page, not storeUrl, and shows a success
                // toast after setting the clipboard.
                case R.id.ll_store_share_copy_link:
                    //复制链接
                    int currentPager = mViewPager.getCurrentItem();
                    if (currentPager == 0) {
                        String copyUrl = imgUrl;
                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", copyUrl);
                        mClipboardManager.setPrimaryClip(myClip);
                        ToastUtils.show(BaseActivity.mContext, "复制链接成功");
                    } else {
                        String copyUrl = fxImgUrl;
                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", copyUrl);
                        mClipboardManager.setPrimaryClip(myClip);
                        ToastUtils.show(BaseActivity.mContext, "复制链接成功");
                    }
                    dialog.dismiss();
                    break;

                case R.id.store_pic_from_cancel:
                    dialog.dismiss();
                    break;
                // Shares the UMImage picked in showShare to WeChat through Umeng; results come
                // back through umShareListener.
                case R.id.ll_store_share_code:
                    mViewPager.getCurrentItem();
                    new ShareAction(StoreQRActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).share();

                    break;
            }
            dialog.dismiss();
        }
    }


    /**
     * Assigned only in showShare and read only by the Umeng share row.
     */
    private UMImage image;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares by enum constant name, so only WEIXIN_FAVORITE gets the "favorited" toast
            // and every other platform gets the "shared" toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(StoreQRActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StoreQRActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(StoreQRActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StoreQRActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void init() {
        Intent intentData = getIntent();
        fxImgUrl = intentData.getStringExtra("Qrcode_url");
        LogUtilsxp.e2(TAG, "imgUrl" + imgUrl);
        storeUrl = intentData.getStringExtra("Shop_url");
        storeName = intentData.getStringExtra("storeName");
        imgUrl = intentData.getStringExtra("shop_qrcode_url");
        if (!imgUrl.contains("http://") && !imgUrl.contains("https://")) {
            imgUrl = "http://" + imgUrl;
        }
        imgUrl += "/";
        if (!fxImgUrl.contains("http://") && !fxImgUrl.contains("https://")) {
            fxImgUrl = "http://" + fxImgUrl;
        }
        // This only looks for "http", so an "https" address passes through unchanged, as with the
        // two image URLs.
        if (!storeUrl.contains("http")) {
            storeUrl = "http://" + storeUrl;
        }

        // Downloads both images off the UI thread, since returnBitmap does blocking network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = returnBitmap(imgUrl);
                bitmap2 = returnBitmap(fxImgUrl);
            }
        }).start();
    }


    /**
     * Pager adapter that makes one ImageView per URL and loads it through the xUtils BitmapUtils
     * obtained from BitmapHelper.
     */
    class TopNewsAdapter extends PagerAdapter {

        private BitmapUtils utils = BitmapHelper.getBitmapUtils(mContext);
        private List<String> mTopNews;

        public TopNewsAdapter(List<String> mTopNews) {
            // ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
            // memory of each decoded QR image.
            utils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            this.mTopNews = mTopNews;
        }

        @Override
        public int getCount() {
            LogUtilsxp.e2(TAG, "" + mTopNews.size());
            return mTopNews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is its own page key, so isViewFromObject compares identity and destroyItem
            // removes that same object. The 15dp padding is converted to pixels through
            // CommonUtil.dip2px before use.
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            int i = CommonUtil.dip2px(mContext, 15);
            image.setPadding(i, i, i, i);
            image.setImageResource(R.drawable.ic_default);
            container.addView(image);
            // The ic_default placeholder set above stays visible until BitmapUtils finishes
            // loading this position's URL into the view.
            utils.display(image, mTopNews.get(position));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Returns null, not an exception, when the URL is malformed (fileUrl stays null), when
     * connecting or reading throws IOException, or when BitmapFactory cannot decode the stream. It
     * blocks, so it must be called off the main thread.
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            if (fileUrl != null) {
                conn = (HttpURLConnection) fileUrl.openConnection();
            }
            if (conn != null) {
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to a file named from the current time in milliseconds under path,
     * for example path/1700000000000.png; any exception is printed and swallowed.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent of path must already
            // exist for the write to succeed.
            file.mkdir();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path
                    + "/" + System.currentTimeMillis() + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the QQ and Qzone share paths, so both report through the same toasts. onComplete
     * calls toString on the response, so it assumes a non-null response.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.i("qqShareListener", "onCancel");
            ToastUtils.show(BaseActivity.mContext, "取消分享");

        }

        @Override
        public void onComplete(Object response) {
            Log.i("qqShareListener", "onComplete" + response.toString());
            ToastUtils.show(BaseActivity.mContext, "qq分享成功");
        }

        @Override
        public void onError(UiError e) {
            Log.i("qqShareListener", "onError" + e.errorMessage);
            ToastUtils.show(BaseActivity.mContext, "qq分享失败，" + e.errorMessage);
        }
    };

    /**
     * 这个方法传递的图片是个网络图片
     */
    public void putParams2ShareQQ(String title, String targetUrl, String content, String imgUrl) {
        // Packs the QQ share fields into a Bundle under the keys shareToQQ reads; req_type and
        // cflag are passed through unchanged.
        final Bundle params = new Bundle();
        params.putString("title", title);//消息标题 必填
        if (targetUrl == null || targetUrl.equals("")) {
            targetUrl = "http://www.qq.com";
        } else {
            if (!targetUrl.contains("http://") && !targetUrl.contains("https://")) {
                targetUrl = "http://" + targetUrl;
            }
        }
        params.putString("targetUrl", targetUrl);//图文连接
        params.putString("summary", content);//消息描述 可选
        params.putString("imageUrl", imgUrl);//消息图片
        params.putString("appName", mContext.getResources().getString(R.string.app_name));//应用名称
        params.putInt("req_type", 1);//分享类型 选填 默认是图文类型
        params.putInt("cflag", 0);
        shareQQ1(params, mContext);
    }

    /**
     * Posts onto the main handler so the share can start from a worker thread. The Context is cast
     * to Activity, so callers must pass an Activity.
     */
    private void shareQQ1(final Bundle params, final Context activity) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When MainActivity.mQQ is null nothing is sent and no listener callback fires;
                // only the log line below runs.
                if (MainActivity.mQQ != null) {

                    MainActivity.mQQ.shareToQQ((Activity) activity, params, qqShareListener);
                    Log.i("RuntShare", "shareQQ mTencent" + MainActivity.mQQ);

                }
                Log.i("RuntShare", "shareQQ mTencent" + MainActivity.mQQ);
            }
        });
    }

    /**
     * 用于朋友圈或者朋友分享图片
     *
     * @param toWhat    0:朋友, 其他:朋友圈
     */
    public void putParams2shareWechat(int toWhat, String title, String targetUrl, String content, Bitmap thumb) {

        // Logs the inputs together with the size RuntToolBitmap reports for the thumbnail before
        // any scaling.
        Log.i("RuntShare", String.format("title:%s,targetUrl:%s, content:%s, " +
                        "Bitmap:%s size:%s, toWhat:%s",
                title, targetUrl,
                content, thumb,
                RuntToolBitmap.getBitmapsize(thumb), toWhat));

        WXWebpageObject webpage = new WXWebpageObject();
        if (targetUrl == null || targetUrl.equals("")) {
            targetUrl = "http://www.qq.com";

        } else {
            if (!targetUrl.contains("http://") && !targetUrl.contains("https://")) {
                targetUrl = "http://" + targetUrl;
            }
        }
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // An empty or null title or description is replaced with the same fixed placeholder text.
        if (title == null || title.equals("")) {
            title = "没写标题";
        }
        msg.title = title;

        if (content == null || content.equals("")) {
            content = "没写标题";
        }
        msg.description = content;

        // Scales a thumbnail above 500000 (as measured by RuntToolBitmap.getBitmapsize) to width
        // 300 while keeping its aspect ratio. Example: an image 1000 wide and 800 tall gives v =
        // 0.8, so zoomImage gets 300 and 240.0.
        if (RuntToolBitmap.getBitmapsize(thumb) > 500000) {
            double v = (double) (thumb.getHeight()) / (thumb.getWidth());
            thumb = RuntToolBitmap.zoomImage(thumb, 300, 300 * v);
        }
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // 0 selects a chat session; every other value, including the 2 from the Moments row,
        // selects the timeline.
        req.scene = toWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Sends through MainActivity.mWeichat directly, with no null check here, unlike the QQ
        // paths.
        MainActivity.mWeichat.sendReq(req);
        Log.i("RuntShare", String.format("shareWeichat title:%s,targetUrl:%s, content:%s, " +
                        "Bitmap:%s, toWhat:%s",
                title, targetUrl,
                content, thumb, toWhat));
    }

    /**
     * 分享到QQ空间
     */
    public void putParams2ShareQQZone(String title, String targetUrl, String content, String imgUrls) {

        Log.i("RuntShare", String.format(" title:%s,targetUrl:%s, content:%s, " +
                        "imgUrl:%s",
                title, targetUrl,
                content,
                imgUrls));
        // Same URL fallback and scheme prefixing as the other two share methods.
        if (targetUrl == null || targetUrl.equals("")) {
            targetUrl = "http://www.qq.com";
        } else {
            if (!targetUrl.contains("http://") && !targetUrl.contains("https://")) {
                targetUrl = "http://" + targetUrl;
            }

        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", content);

        // The image argument is split on commas into the list Qzone expects; a single URL, as
        // passed by shareOnClick, gives a one-element list.
        String[] urls = imgUrls.split(",");
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, urls);
        params.putStringArrayList("imageUrl", list);
        params.putInt("req_type", 1);//分享类型 选填
        shareQQLoop(params, mContext);
    }

    /**
     * Posts the Qzone call to the main handler and skips it when MainActivity.mQQ is null; the
     * Context is cast to Activity.
     */
    private void shareQQLoop(final Bundle params, final Context activity) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.mQQ != null) {
                    MainActivity.mQQ.shareToQzone((Activity) activity, params, qqShareListener);
                }
            }
        });
    }
}
