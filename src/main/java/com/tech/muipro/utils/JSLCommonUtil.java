/*
 * Adds a network check to CommonUtil by delegating to NetWorkUtils.isNetWork.
 */
package com.tech.muipro.utils;

import android.content.Context;

/**
 * 会员端使用的常用工具，在 CommonUtil 的基础上加了网络判断
 */
public class JSLCommonUtil extends CommonUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetWork(Context context) {
        return NetWorkUtils.isNetWork(context);
    }
}
