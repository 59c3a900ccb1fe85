/*
 * Sends form POST requests through a single shared OkHttp client and hands each result to a
 * Callback on the main thread. post builds the form body and enqueues the call. OkHttp's
 * background thread then ends in deliver, which posts to the main thread. Failures of any kind,
 * including a malformed URL, arrive as an empty byte array. isCanncel is checked both before
 * sending and again just before delivery.
 */
package com.tech.muipro.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步表单请求
 *
 * post() 在后台线程提交表单，结果在主线程通过 Callback.response 交回。
 * 请求失败（无网络、超时、非 2xx）时交回一个空的字节数组，调用方按空串处理。
 * Callback.isCanncel 返回 true 时不再交回结果（例如页面已关闭）。
 */
public class AUtils {

    private static final String TAG = "AUtils";

    /**
     * 主线程的 Handler，页面可以拿来 post 自己的任务，也可以换成自己的 Handler。
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /** 结果固定交回主线程，和 mHandler 是否被替换无关 */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One client is shared by all requests, so connections and threads are reused. The timeouts
     * are 15 s to connect and 30 s to read or write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 请求回调
     */
    public interface Callback {
        /**
         * 在主线程调用；失败时 body 为空数组
         */
        void response(String url, byte[] body);

        /**
         * 返回 true 表示请求已取消，结果不再交回
         */
        boolean isCanncel(String url);
    }

    /**
     * 以 application/x-www-form-urlencoded (UTF-8) 提交 params
     */
    public static void post(final String url, Map<String, String> params, final Callback callback) {
        // A request already cancelled at this point produces no callback at all, not even an empty
        // body.
        if (callback != null && callback.isCanncel(url)) {
            return;
        }
        Request request;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null keys are skipped, and null values are sent as empty strings.
                    if (entry.getKey() == null) {
                        continue;
                    }
                    String value = entry.getValue();
                    builder.add(entry.getKey(), value == null ? "" : value);
                }
            }
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, which
            // the catch below turns into an empty result.
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            // 地址不合法
            Log.e(TAG, "bad url: " + url, e);
            // Even this immediate failure is delivered later on the main thread, never inside the
            // call to post.
            deliver(url, new byte[0], callback);
            return;
        }
        // The callbacks below run on an OkHttp worker thread, not on the main thread.
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed: " + url + " " + e);
                deliver(url, new byte[0], callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays empty for a non-2xx status, a missing body, or a read error.
                byte[] bytes = new byte[0];
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        bytes = body.bytes();
                    } else {
                        Log.e(TAG, "post " + url + " http " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "read failed: " + url + " " + e);
                } finally {
                    // Closing in finally releases the connection on every path, including a failed
                    // read.
                    response.close();
                }
                deliver(url, bytes, callback);
            }
        });
    }

    private static void deliver(final String url, final byte[] bytes, final Callback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because the caller may cancel, for example by
                // closing the page, while the request is in flight.
                if (!callback.isCanncel(url)) {
                    callback.response(url, bytes);
                }
            }
        });
    }
}
