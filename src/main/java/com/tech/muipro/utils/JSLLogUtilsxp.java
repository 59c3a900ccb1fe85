package com.tech.muipro.utils;

/**
 * 会员端使用的日志工具，和 LogUtilsxp 相同
 */
public class JSLLogUtilsxp extends LogUtilsxp {
}
