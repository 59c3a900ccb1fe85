// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project:
// the successful result of an HttpUtils request, handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
