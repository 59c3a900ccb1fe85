// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project:
// receives the text body of a successful request, or the error of a failed one.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
