/*
 * A thin wrapper that stores and reads string cache entries through JSLPrefUtils; a missing key
 * reads as null.
 */
package com.tech.muipro.utils;

import android.content.Context;

public class JSLCacheUtils {

    public static void setCache(Context ctx, String key, String value){
        JSLPrefUtils.putString(ctx, key, value);
    }

    public static String getCache(Context ctx, String key){
        return JSLPrefUtils.getString(ctx, key, null);
    }

}
