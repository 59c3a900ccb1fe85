// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project:
// the error handed to RequestCallBack.onFailure when a request fails or gets a non-2xx status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
