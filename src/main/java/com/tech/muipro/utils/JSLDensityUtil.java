package com.tech.muipro.utils;

/**
 * 会员端的尺寸换算，与 CommonUtil 相同（dip2px 沿用）
 */
public class JSLDensityUtil extends CommonUtil {
}
