/*
 * Thin wrappers over android.util.Log that print only while isDebug is true; the one-argument
 * forms log under the shared "muipro" tag.
 */
package com.tech.muipro.utils;

import android.util.Log;

/**
 * 日志工具，发布时把 isDebug 置为 false 即可关闭输出
 */
public class LogUtils {

    private static final boolean isDebug = true;

    private static final String TAG = "muipro";

    public static void loge(String tag, String msg) {
        if (isDebug) {
            // String.valueOf logs a null message as the text "null" rather than passing null to
            // Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void loge(String msg) {
        loge(TAG, msg);
    }

    public static void logi(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logd(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
