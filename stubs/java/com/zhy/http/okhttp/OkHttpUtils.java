// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project:
// entry point that starts a GET request builder; all requests share one okhttp3 client.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
