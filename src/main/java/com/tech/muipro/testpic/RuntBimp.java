/*
 * Holds shared static state for picked images plus a size-bounded loader. Two sets of parallel
 * lists exist, detail images and cover images, and the activities in this package read and change
 * them directly, appending picked paths and removing entries at the same index on delete.
 * revitionImageSize loads one file at a power-of-two reduced size.
 */
package com.tech.muipro.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片（发布商品、售后等页面共用）。
 * drr/bmp/filsImgs 是详情图，drrCover/bmpCover/filsCover 是封面图：
 * drr 为选中图片的路径，bmp 为已载入的缩小图，filsImgs 为待上传的文件；
 * max / maxCover 表示 drr / drrCover 中已经载入到 bmp / bmpCover 的张数。
 */
public class RuntBimp {

    private static final String TAG = "RuntBimp";

    /** 载入后图片的宽高都不超过这个值（px） */
    private static final int MAX_SIDE = 1000;

    /**
     * Static, so the picks persist across activities for the life of the process until something
     * clears them.
     */
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();
    public static List<File> filsImgs = new ArrayList<File>();

    public static int maxCover = 0;
    public static List<Bitmap> bmpCover = new ArrayList<Bitmap>();
    public static List<String> drrCover = new ArrayList<String>();
    public static List<File> filsCover = new ArrayList<File>();

    /**
     * 按路径载入图片，按 2 的倍数缩小到宽高都不超过 1000px。
     * 文件不存在或不是图片时返回 null（不抛出，调用方在 IOException 时会重试同一路径）。
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            Log.e(TAG, "no such image " + path);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels; an undecodable file
        // leaves width or height at zero or below.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.e(TAG, "not an image " + path);
            return null;
        }
        int i = 0;
        // Finds the smallest power-of-two shift that fits both sides: 4000 x 3000 needs i = 2
        // (1000 and 750), so inSampleSize is 4.
        while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
            i += 1;
        }
        options.inSampleSize = 1 << i;
        // Bounds mode is turned off so the second decode returns pixels; it can still return null
        // if decoding fails.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
