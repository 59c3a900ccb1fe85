/*
 * Shows a store's QR code image, loaded from a URL in the launching intent, and offers a bottom
 * sheet for sharing it. onCreate injects the views, runs init to read and normalize the intent
 * extras, hands the URL to BitmapUtils for display, and wires the share button to showShare.
 * showShare builds the sheet. shareOnClick routes each entry to one of five actions: WeChat (an
 * SDK request with a generated QR thumbnail), QQ or Qzone (posted to the main handler through
 * MainActivity.mQQ), the clipboard, or an Umeng ShareAction. fxImgUrl, storeName, dialog and image
 * are shared fields, so init must run before display, and showShare before any sheet click.
 */
package com.tech.muipro.activites.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.BitmapHelper;
import com.tech.muipro.tool.RuntToolBitmap;
import com.tech.muipro.utils.ToastUtils;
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

import java.util.ArrayList;

public class StoreFXCodeActivity extends BaseActivity {

    private static final String TAG = "StoreFXCodeActivity";

    /**
     * Filled by ViewUtils.inject in onCreate. It stays null until that call.
     */
    @ViewInject(R.id.iv_store_QR_code)
    private ImageView iv_store_QR_code;
    /**
     * Looked up by hand through the title_qr_layout container rather than injected, because
     * left_btn sits inside that nested layout.
     */
    private LinearLayout title_qr_back;
    @ViewInject(R.id.btn_share)
    private Button btnShare;
    /**
     * Set up in onCreate with ARGB_4444, which uses two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    private BitmapUtils utils;
    private String fxImgUrl;
    private String storeName;
    /**
     * Replaced by each showShare call. The click handler dismisses this reference, which is the
     * sheet that was last shown.
     */
    private Dialog dialog;
    /**
     * Built in showShare from fxImgUrl. Only the ll_store_share_code case reads it.
     */
    private UMImage image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_fxcode);
        setTitleBar(TITLE_NORMAL);
        // Must come before btnShare and iv_store_QR_code are used, since both are null until
        // injected.
        ViewUtils.inject(this);
        utils = BitmapHelper.getBitmapUtils(mContext);
        utils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

        title_qr_back = (LinearLayout) findViewById(R.id.title_qr_layout).findViewById(R.id.left_btn);
        title_qr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fills fxImgUrl before the display call and the share handlers read it.
        init();
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        utils.display(iv_store_QR_code, fxImgUrl);
    }

    public void showShare() {
        // Each call creates a new Dialog and UMImage, so opening the sheet again does not reuse
        // the old one.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        image = new UMImage(mContext, fxImgUrl);
        View inflate = LayoutInflater.from(this).inflate(R.layout.menu_share_with_code, null);
        LinearLayout storeShareWechat = (LinearLayout) inflate.findViewById(R.id.ll_store_share_wechat);
        LinearLayout storeShareWechatLoop = (LinearLayout) inflate.findViewById(R.id.ll_store_share_wechat_loop);
        LinearLayout storeShareQQLoop = (LinearLayout) inflate.findViewById(R.id.ll_store_share_qq_loop);
        LinearLayout storeShareQQ = (LinearLayout) inflate.findViewById(R.id.ll_store_share_qq);
        LinearLayout storeShareCopyLink = (LinearLayout) inflate.findViewById(R.id.ll_store_share_copy_link);
        LinearLayout storeShareCode = (LinearLayout) inflate.findViewById(R.id.ll_store_share_code);
        Button store_pic_from_cancel = (Button) inflate.findViewById(R.id.store_pic_from_cancel);
        // Each entry gets its own handler instance. They hold no state and branch only on the
        // clicked view's id.
        storeShareWechat.setOnClickListener(new shareOnClick());
        storeShareWechatLoop.setOnClickListener(new shareOnClick());
        storeShareQQLoop.setOnClickListener(new shareOnClick());
        storeShareQQ.setOnClickListener(new shareOnClick());
        storeShareCode.setOnClickListener(new shareOnClick());
        storeShareCopyLink.setOnClickListener(new shareOnClick());
        store_pic_from_cancel.setOnClickListener(new shareOnClick());
        dialog.setContentView(inflate);

        // Bottom gravity plus a y offset of 0 keeps the sheet flush with the bottom edge. Both
        // steps check for null because getWindow may return null.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0;// 设置Dialog距离底部的距离
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }

    private void init() {
        Intent intentData = getIntent();
        // The Qrcode_url extra must be present, since contains is called on it right away.
        fxImgUrl = intentData.getStringExtra("Qrcode_url");
        storeName = intentData.getStringExtra("storeName");
        if (!fxImgUrl.contains("http://") && !fxImgUrl.contains("https://")) {
            fxImgUrl = "http://" + fxImgUrl;
        }
    }

    /**
     * 分享QQ
     *
     * @param title  标题
     * @param url    跳转链接
     * @param text   内容
     * @param imgUrl 图片
     */
    public void putParams2ShareQQ(String title, String url, String text, String imgUrl) {

        // Called from a worker thread in shareOnClick, so this only builds the bundle and leaves
        // the SDK call to shareQQ1 on the main thread.
        final Bundle params = new Bundle();
        params.putString("title", title);
        if (url == null || url.equals("")) {
            url = "http://www.qq.com";
        } else if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        params.putString("targetUrl", url);
        params.putString("summary", text);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0x00);
        shareQQ1(params, mContext);
    }

    /**
     * QQ分享
     */
    private void shareQQ1(final Bundle params, final Context activity) {
        //开始执行分享
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When the static MainActivity.mQQ is null, the posted task does nothing and no
                // listener callback fires.
                if (MainActivity.mQQ != null) {
                    // The cast requires the context passed in to be an Activity instance.
                    MainActivity.mQQ.shareToQQ((Activity) activity, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Shared by the QQ friend and Qzone paths. Each outcome is shown as a toast through
     * ToastUtils.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.i("qqShareListener", "onCancel");
            ToastUtils.show(mContext, "取消分享");
        }

        @Override
        public void onComplete(Object response) {
            Log.i("qqShareListener", "onComplete" + response.toString());
            ToastUtils.show(mContext, "qq分享成功");
        }

        @Override
        public void onError(UiError e) {
            Log.i("qqShareListener", "onError" + e.errorMessage);
            ToastUtils.show(mContext, "qq分享失败，" + e.errorMessage);
        }
    };

    /**
     * Routes sheet clicks by view id. The two WeChat cases start a new thread so
     * RuntToolBitmap.createQR builds the thumbnail off the UI thread. The QQ friend case also runs
     * on a thread, while Qzone runs directly because shareQQLoop posts to the main handler anyway.
     */
    class shareOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_store_share_wechat: // 微信好友
                    new Thread() {
                        @Override
                        public void run() {
                            // toWhat 0 selects the chat session scene. The timeline case below
                            // passes 2.
                            putParams2shareWechat(0, storeName, fxImgUrl, "扫描二维码,建立分销关系", RuntToolBitmap.createQR(fxImgUrl));
                        }
                    }.start();
                    break;
                case R.id.ll_store_share_wechat_loop: // 微信朋友圈
                    new Thread() {
                        @Override
                        public void run() {
                            putParams2shareWechat(2, storeName, fxImgUrl, "扫描二维码,建立分销关系", RuntToolBitmap.createQR(fxImgUrl));
                        }
                    }.start();
                    break;
                case R.id.ll_store_share_qq: //QQ好友
                    new Thread() {
                        @Override
                        public void run() {
                            putParams2ShareQQ(storeName, fxImgUrl, "扫描二维码,建立分销关系", fxImgUrl);
                        }
                    }.start();
                    break;
                case R.id.ll_store_share_qq_loop:
                    putParams2ShareQQZone(storeName, fxImgUrl, "扫描二维码,建立分销关系", fxImgUrl);
                    break;
                case R.id.ll_store_share_copy_link: // 复制链接
                    // The copied text is the normalized fxImgUrl, stored as a plain-text clip
                    // labelled "text".
                    String url = fxImgUrl;
                    ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", url);
                    mClipboardManager.setPrimaryClip(myClip);
                    ToastUtils.show(mContext, "复制链接成功");
                    dialog.dismiss();
                    break;
                case R.id.store_pic_from_cancel: // 取消
                    dialog.dismiss();
                    break;
                case R.id.ll_store_share_code:
                    // Shares the UMImage built in showShare to the WEIXIN platform. Results arrive
                    // in umShareListener.
                    new ShareAction(StoreFXCodeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .share();
                    break;
            }
            // Runs for every id, including cases that already dismissed. A second dismiss on an
            // already dismissed dialog has no effect.
            dialog.dismiss();
        }
    }

    /**
     * 分享到微信
     *
     * @param toWhat conts //0好友 2朋友圈
     */
    public void putParams2shareWechat(int toWhat, String title, String url, String text, Bitmap thumb) {
        // Logs the raw inputs before the URL, title and text are normalized.
        Log.i("RuntShare", String.format("title:%s,targetUrl:%s, content:%s, Bitmap:%s size:%s, toWhat:%s",
                title, url, text, thumb, RuntToolBitmap.getBitmapsize(thumb), toWhat));
        WXWebpageObject webpage = new WXWebpageObject();
        if (url == null || url.equals("")) {
            url = "http://www.qq.com";
        } else if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // A null or empty title and a null or empty text both get the same placeholder string.
        if (title == null || title.equals("")) {
            title = "没写标题";
        }
        msg.title = title;
        if (text == null || text.equals("")) {
            text = "没写标题";
        }
        msg.description = text;
        // 缩略图过大时按比例缩放到宽300
        if (RuntToolBitmap.getBitmapsize(thumb) > 500000L) {
            double ratio = ((double) thumb.getHeight()) / ((double) thumb.getWidth());
            thumb = RuntToolBitmap.zoomImage(thumb, 300, 300 * ratio);
        }
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any toWhat other than 0 goes to the timeline, so 2 and every other value behave the
        // same.
        req.scene = toWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Sends through the static MainActivity.mWeichat API instance.
        MainActivity.mWeichat.sendReq(req);
        Log.i("RuntShare", String.format("shareWeichat title:%s,targetUrl:%s, content:%s, Bitmap:%s, toWhat:%s",
                title, url, text, thumb, toWhat));
    }

    public void putParams2ShareQQZone(String title, String url, String text, String imgUrls) {
        Log.i("RuntShare", String.format(" title:%s,targetUrl:%s, content:%s, imgUrl:%s",
                title, url, text, imgUrls));
        if (url == null || url.equals("")) {
            url = "http://www.qq.com";
        } else if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }

        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", text);
        // Qzone takes a list of image URLs, so a comma-separated string is split. For example,
        // "a,b" becomes [a, b], and a value with no comma gives a one-element list. imgUrls must
        // not be null.
        String[] urls = imgUrls.split(",");
        ArrayList<String> list = new ArrayList<String>();
        for (String e : urls)
            list.add(e);
        params.putStringArrayList("imageUrl", list);
        params.putInt("req_type", 1);
        shareQQLoop(params, mContext);
    }

    /**
     * qq空间分享
     */
    private void shareQQLoop(final Bundle params, final Context activity) {
        //开始执行分享
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.mQQ != null) {
                    MainActivity.mQQ.shareToQzone((Activity) activity, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Umeng callbacks for the ll_store_share_code share. onResult checks the enum name
     * WEIXIN_FAVORITE to tell a favorite apart from a share; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(StoreFXCodeActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StoreFXCodeActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(StoreFXCodeActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StoreFXCodeActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
