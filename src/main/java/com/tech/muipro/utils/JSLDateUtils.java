package com.tech.muipro.utils;

/**
 * 会员端使用的时间格式化，和 DateUtils 相同
 */
public class JSLDateUtils extends DateUtils {
}
