package com.tech.muipro.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** 同一毫秒内连续保存时用来区分文件名 */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * 把图片以 JPEG 保存到应用的缓存目录（优先外部缓存目录）下的 upload_images 文件夹，
     * 用于之后上传。bitmap 为空或保存失败时返回 null。
     */
    public static File saveImage2Native(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, "upload_images");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + SEQ.incrementAndGet() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "save failed " + e);
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
