/*
 * Shares up to nine local images plus text to one fixed screen of another app. Each path is
 * registered with MediaStore to get a content URI, the text is copied to the clipboard, and one
 * ACTION_SEND_MULTIPLE intent is aimed at WEIXIN_TIMELINE_UI. A missing package, no usable image
 * or a failed launch ends with a toast and no share.
 */
package com.tech.muipro.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用微信分享
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /** 微信的包名 */
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /** 微信“分享到朋友圈”界面 */
    public static final String WEIXIN_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /** 微信朋友圈一次最多九张图 */
    public static final int MAX_PICS = 9;

    /**
     * 多图（最多九张）加文字分享到微信朋友圈。
     * 文字同时复制到剪贴板（新版微信不带入文字时可直接粘贴）。没有安装微信时给出提示。
     *
     * @param context 当前界面
     * @param text    分享的文字（如 商品名 + 链接）
     * @param paths   本地图片路径
     */
    public static void share9PicsToWXCircle(Context context, String text, List<String> paths) {
        if (context == null) {
            return;
        }
        if (!isInstalled(context, WEIXIN_PACKAGE)) {
            ToastUtils.showToast(context, "请先安装微信");
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (paths != null) {
            for (String path : paths) {
                // The cap counts only converted images, so skipped paths use no slot. For example,
                // with 12 paths where 2 files are missing, the first 9 usable images are sent.
                if (uris.size() >= MAX_PICS) {
                    break;
                }
                Uri uri = toShareUri(context, path);
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty()) {
            ToastUtils.showToast(context, "分享失败!");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Copied before launching, so the text is on the clipboard even if the target screen
            // ignores the description extra.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The explicit component means no chooser is shown; if that screen is absent,
        // startActivity throws ActivityNotFoundException, which is caught below.
        intent.setComponent(new ComponentName(WEIXIN_PACKAGE, WEIXIN_TIMELINE_UI));
        intent.setType("image/*");
        intent.putExtra("Kdescription", text == null ? "" : text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            // Starting an Activity from a non-Activity context, such as the application context,
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showToast(context, "文字已复制，可直接粘贴");
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "share to timeline failed: " + e);
            ToastUtils.showToast(context, "分享失败!");
        }
    }

    /**
     * 微信等外部应用能读的图片地址：先登记到系统相册得到 content:// 地址
     */
    private static Uri toShareUri(Context context, String path) {
        // An empty path, a missing file or a directory gives null, so the caller skips it.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            // insertImage copies the file into the system gallery and returns its content URI
            // string, or null on failure. Each call adds a new gallery entry.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path,
                    new File(path).getName(), null);
            if (uri != null) {
                return Uri.parse(uri);
            }
        } catch (Exception e) {
            Log.e(TAG, "insert image " + path + " failed: " + e);
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
