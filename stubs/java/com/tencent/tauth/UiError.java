// Stand-in for the Tencent QQ SDK, written for this project (the QQ service can't be had here).
// The error given to IUiListener.onError; the app reads only its message.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
