/*
 * Measures and deletes the app's cache: the internal cache directory always, and the external one
 * only while external storage reports it is mounted. Both operations walk directory trees
 * recursively, and the total byte count is turned into a short size string with a unit.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清理：内部缓存目录 getCacheDir() 和 SD 卡上的缓存目录 getExternalCacheDir()。
 */
public class JSLDataCleanManager {

    /**
     * 缓存总大小，格式化成 "0K"、"12.5K"、"3.21M" 这样的文字
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null; getFolderSize counts null as zero bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除全部缓存（只删目录里的内容，缓存目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when a directory cannot be read, so that subtree is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents go first because File.delete fails on a directory that is not empty.
                deleteDirContent(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file adds its length; a directory adds the sum of its children.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转成 K/M/G/T，保留两位小数，去掉多余的 0；不足 1K 显示 "0K"
     */
    private static String getFormatSize(double size) {
        // Each step divides by 1024; e.g. 1536 bytes gives "1.5K", 500 bytes is under 1K and gives
        // "0K", and 5,242,880 bytes gives "5M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "G";
        }
        return format(teraBytes) + "T";
    }

    private static String format(double value) {
        // Going through Double.toString keeps the short decimal form rather than the double's
        // exact binary value. Rounding half up to two places and stripping zeros turns 1.50 into
        // "1.5", and toPlainString turns the stripped 10.00 into "10" rather than "1E+1".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
