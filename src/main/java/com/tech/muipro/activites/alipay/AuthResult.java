/*
 * Parses an authorization result map. It keeps resultStatus, result and memo, then scans the
 * "&"-separated key=value pairs in result for result_code and auth_code. It can also strip one
 * pair of wrapping quotes or braces from each value.
 */
package com.tech.muipro.activites.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果。rawResult 是 SDK 返回的键值：resultStatus（"9000" 为成功）、result、memo。
 * result 是 "&" 分隔的 key=value 串，从中取出 result_code（"200" 为授权成功）和 auth_code。
 * removeBrackets 为 true 时去掉值两边的引号或大括号，如 result_code="200" 取 200。
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null; an empty result string leaves the two parsed codes
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=", or with "=" first and so no key, is skipped. The value keeps any
            // later "=", so "auth_code=a=b" gives "a=b".
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // If a key repeats, the last value wins.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Strips only one matched pair at the ends: "\"200\"" becomes 200, while "\"200" is
        // returned unchanged.
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
