package com.tech.muipro.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tech.muipro.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 分享用的图片：下载网络图片、保存到存储卡，以及“九图分享到朋友圈”用的临时文件夹 aShareImgs
 * （商品管理界面先 del() 清空，再把商品图依次 SavaImage 为 1、2、3…，最后 getImagePathFromSD() 取出分享）。
 * 下载方法会阻塞，须在子线程调用。
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /** 九图分享的临时文件夹名（在存储卡根目录下） */
    public static final String SHARE_DIR_NAME = "aShareImgs";

    /** 保存图片的扩展名 */
    private static final String EXT = ".jpg";

    /**
     * 九图分享的临时文件夹
     */
    public static File getShareDir() {
        return new File(Environment.getExternalStorageDirectory(), SHARE_DIR_NAME);
    }

    /**
     * 取网络图片（商品图等，走图片缓存），取不到时返回 null
     */
    public static Bitmap returnBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return GlideUtils.getBitmap4Uri(MyApplication.context, url.trim());
    }

    /**
     * 直接从网络下载原图（推广海报等，含二维码，不压缩、不用缓存），取不到时返回 null
     */
    public static Bitmap returnBitmapPoster(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " http " + conn.getResponseCode());
                return null;
            }
            InputStream is = conn.getInputStream();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "download " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把图片以 JPEG 保存为 path/filename.jpg（文件夹不存在时创建，同名文件覆盖），
     * 并通知媒体库，使其出现在相册中。bitmap 为空时不保存。
     *
     * @return 保存的文件，失败时为 null
     */
    public static File SavaImage(Bitmap bitmap, String path, String filename) {
        if (bitmap == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(filename)) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        File file = new File(dir, filename + EXT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "save " + file + " failed: " + e);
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
        if (MyApplication.context != null) {
            MediaScannerConnection.scanFile(MyApplication.context,
                    new String[]{file.getAbsolutePath()}, null, null);
        }
        return file;
    }

    /**
     * 九图分享文件夹中的图片路径，按保存时的序号（1、2、3…）排列
     */
    public static List<String> getImagePathFromSD() {
        List<String> paths = new ArrayList<String>();
        File[] files = getShareDir().listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long na = number(a.getName());
                long nb = number(b.getName());
                if (na != nb) {
                    return na < nb ? -1 : 1;
                }
                return a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            if (file.isFile() && isImage(file.getName())) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * 清空九图分享文件夹
     */
    public static void del() {
        File[] files = getShareDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                Log.e(TAG, "cannot delete " + file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    /** 文件名（去掉扩展名）为数字时按数字排序，其余排在后面 */
    private static long number(String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        try {
            return Long.parseLong(base);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
