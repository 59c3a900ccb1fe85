/*
 * Formats a millisecond epoch timestamp as "yyyy-MM-dd HH:mm:ss" in the default time zone, using
 * one formatter and Date field shared by all calls.
 */
package com.tech.muipro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JSLTimeUtils {
    private static SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private  static Date mDate;
    public static String getTime(long times){
        mDate = new Date(times);
        return  format.format(mDate);

    }
}
