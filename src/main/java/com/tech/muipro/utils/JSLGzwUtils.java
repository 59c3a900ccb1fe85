package com.tech.muipro.utils;

/**
 * 会员端的工具，沿用 GzwUtils（例如手机号码验证 isMobileNum）
 */
public class JSLGzwUtils extends GzwUtils {
}
