/*
 * Error-level logging gated by isDebug. e2 splits long text into pieces of at most SEGMENT
 * characters so that each logcat entry stays short enough.
 */
package com.tech.muipro.utils;

import android.util.Log;

/**
 * 日志工具
 * e: 普通的错误级别日志
 * e2: 长文本（例如整段的接口应答）按段输出，避免 logcat 截断
 */
public class LogUtilsxp {

    private static final boolean isDebug = true;

    /** logcat 单条日志的安全长度 */
    private static final int SEGMENT = 3000;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e2(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        if (text.length() <= SEGMENT) {
            Log.e(tag, text);
            return;
        }
        // Example: a 7000-character text is logged as pieces 0–3000, 3000–6000 and 6000–7000; end
        // is clamped to the length for the last piece.
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(start + SEGMENT, text.length());
            Log.e(tag, text.substring(start, end));
            start = end;
        }
    }
}
