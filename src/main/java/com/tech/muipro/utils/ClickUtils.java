/*
 * Two independent throttles share one class lock. Each compares the monotonic uptime with its own
 * last accepted click.
 */
package com.tech.muipro.utils;

import android.os.SystemClock;

/**
 * 防止按钮连续点击。两个方法各自记录上次点击的时间，互不影响：
 * isFastDoubleClick 用于分销、取消分销这类提交按钮，isFastPartnerClick 用于货源市场的筛选按钮（分类、地区、热度、价格）。
 * 返回 true 表示距上次点击太近，这次点击应忽略；返回 false 时把这次记为上次点击。
 */
public class ClickUtils {

    /** 提交按钮两次点击的最小间隔（毫秒） */
    private static final long DOUBLE_CLICK_INTERVAL = 800;
    /** 筛选按钮两次点击的最小间隔（毫秒） */
    private static final long PARTNER_CLICK_INTERVAL = 1000;

    /** 上次点击的时间，初值保证第一次点击不算连续点击 */
    private static long lastClickTime = -DOUBLE_CLICK_INTERVAL;
    private static long lastPartnerClickTime = -PARTNER_CLICK_INTERVAL;

    private ClickUtils() {
    }

    /**
     * elapsedRealtime is unaffected by wall-clock changes. Ignored clicks do not move
     * lastClickTime: with clicks at 1000, 1500 and 1900 ms, the second is rejected and the third
     * passes, because 900 is not below 800.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Works the same way but uses its own timestamp and a 1000 ms window.
     */
    public static synchronized boolean isFastPartnerClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPartnerClickTime < PARTNER_CLICK_INTERVAL) {
            return true;
        }
        lastPartnerClickTime = now;
        return false;
    }
}
