/*
 * Colors the status bar for the running Android version. On 5.0 and above it sets a solid color;
 * on 4.4 it only makes the bar translucent; older versions are left unchanged.
 */
package com.tech.muipro.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class JSLStatusBarUtil {

    /**
     * 把状态栏设成 colorRes 对应的颜色（5.0 及以上）；4.4 上改为透明状态栏
     *
     * @param activity 当前页面
     * @param colorRes 颜色资源 id，例如 R.color.theme_colort
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the draw-background flag added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 colorRes is not used, and content can draw behind the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
