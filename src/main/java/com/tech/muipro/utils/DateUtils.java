package com.tech.muipro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 小于这个值的时间戳按秒处理（后台传的是秒级时间戳），否则按毫秒处理。
     * 1e11 秒已是公元 5000 年以后，1e11 毫秒则是 1973 年，两者不会混淆。
     */
    private static final long MILLIS_THRESHOLD = 100000000000L;

    /**
     * 按 pattern 格式化时间戳，例如 formatDate("yyyy-MM-dd HH:mm:ss", 1500000000)
     *
     * @param pattern SimpleDateFormat 的格式，如 "E"、"MM-dd"、"yyyy-MM-dd HH:mm:ss"
     * @param time    秒级或毫秒级时间戳
     */
    public static String formatDate(String pattern, long time) {
        long millis = Math.abs(time) < MILLIS_THRESHOLD ? time * 1000L : time;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(millis));
    }
}
