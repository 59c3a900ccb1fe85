/*
 * Reports the screen size in pixels from the activity's default display. Each call fills a fresh
 * DisplayMetrics object.
 */
package com.tech.muipro.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DeviceUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs a live activity window manager, so activity must not be null.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
