/*
 * Sends a form POST with HttpURLConnection on the calling thread, blocking until the full reply is
 * read. The parameters are URL-encoded into a body, written, and a 200 reply is decoded with the
 * same charset. Every failure becomes an "error:" string instead of an exception. The connection
 * is disconnected on every path.
 */
package com.tech.muipro.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的表单 POST 请求，须在子线程调用
 */
public class GzwHttpUtils {

    private static final String TAG = "GzwHttpUtils";

    /**
     * 提交表单并返回服务器的应答文本。
     * 不会返回 null：失败时返回以 "error:" 开头的说明文字（不是 JSON），
     * 调用方用 startsWith("{") 判断是否拿到了数据。
     *
     * @param strUrlPath 请求地址
     * @param params     表单参数
     * @param encode     参数和应答的编码，例如 "utf-8"
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        // A missing charset falls back to "utf-8", used for both the body and the reply.
        if (encode == null || encode.length() == 0) {
            encode = "utf-8";
        }
        HttpURLConnection conn = null;
        try {
            // An unknown charset name throws here, and the catch below turns it into an error
            // string.
            byte[] data = getRequestData(params, encode).getBytes(encode);
            URL url = new URL(strUrlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            // The length is counted in encoded bytes, not characters, which matters for multibyte
            // text.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Only status 200 is read. Other success codes such as 201 take the error path.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                try {
                    // The stream closes in the inner finally, then the outer finally disconnects.
                    return dealResponseResult(in, encode);
                } finally {
                    in.close();
                }
            }
            Log.e(TAG, strUrlPath + " http " + code);
            return "error: http " + code;
        } catch (Exception e) {
            Log.e(TAG, strUrlPath + " " + e);
            return "error: " + e.getClass().getSimpleName() + " " + e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把参数拼成 a=1&b=2 形式，键和值都做 URL 编码
     */
    private static String getRequestData(Map<String, String> params, String encode)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            // An ampersand goes before every pair except the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            // URLEncoder turns a space into "+", so {"a": "1 2"} becomes "a=1+2".
            sb.append(URLEncoder.encode(entry.getKey(), encode))
                    .append('=')
                    .append(URLEncoder.encode(value, encode));
        }
        return sb.toString();
    }

    /**
     * 读出应答文本
     */
    private static String dealResponseResult(InputStream in, String encode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Decoding only after the whole body is buffered keeps multibyte characters that span two
        // reads intact.
        return new String(out.toByteArray(), encode);
    }
}
