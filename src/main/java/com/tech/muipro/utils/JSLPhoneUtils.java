/*
 * Reads the app's version name and screen width from the application context obtained through
 * x.app(). The two public methods share appContext. Each falls back to an empty string or to 0
 * when no context or version is available, so neither throws.
 */
package com.tech.muipro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.xutils.x;

/**
 * 会员端的手机工具：相机权限沿用 PhoneUtils，另外提供版本号和屏幕宽度。
 * 无参方法使用 xUtils 初始化时登记的 Application（x.app()）。
 */
public class JSLPhoneUtils extends PhoneUtils {

    /**
     * 当前应用的版本名，例如 "1.0"；取不到时返回空串
     */
    public static String getVersion() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null in the package info, so it is turned into an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowWidth() {
        Context context = appContext();
        if (context == null) {
            return 0;
        }
        // Uses the application resources' display metrics rather than any window's metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * xUtils 登记的 Application；xUtils 尚未初始化时返回 null
     */
    private static Context appContext() {
        try {
            // Catching RuntimeException turns any failure of x.app() into null, which both public
            // methods treat as "no context".
            return x.app();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
