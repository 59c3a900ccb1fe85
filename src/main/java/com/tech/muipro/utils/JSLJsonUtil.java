package com.tech.muipro.utils;

/**
 * 会员端的 Json 解析，与 JsonUtil 相同（parseJsonToBean 沿用）
 */
public class JSLJsonUtil extends JsonUtil {
}
