/*
 * Provides main-thread execution through one shared main-looper Handler, plus dp-to-pixel
 * conversion.
 */
package com.tech.muipro.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 常用工具
 */
public class CommonUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：当前就是主线程时直接执行，否则投递到主线程
     */
    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously before this returns. From any other
        // thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 1 dp at density 2.75 gives 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
