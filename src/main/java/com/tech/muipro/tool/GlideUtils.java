package com.tech.muipro.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步取图（须在子线程调用）
 */
public class GlideUtils {

    private static final String TAG = "GlideUtils";

    /**
     * 按地址取得图片：网络地址（http/https）、content://、file:// 或本地路径都可以。
     * 图片加载器（Universal Image Loader）已初始化时走它的缓存，否则直接读取。
     * 取不到时返回 null。
     */
    public static Bitmap getBitmap4Uri(Context context, String url) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        url = url.trim();
        try {
            ImageLoader loader = ImageLoader.getInstance();
            if (loader.isInited()) {
                String uri = url.startsWith("/") ? "file://" + url : url;
                Bitmap bitmap = loader.loadImageSync(uri);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return download(url);
            }
            if (url.startsWith(ContentResolver.SCHEME_CONTENT + ":")
                    || url.startsWith(ContentResolver.SCHEME_FILE + ":")
                    || url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + ":")) {
                if (context == null) {
                    return null;
                }
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
                if (in == null) {
                    return null;
                }
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(url);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "load " + url + " failed: " + e);
            return null;
        }
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " http " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
