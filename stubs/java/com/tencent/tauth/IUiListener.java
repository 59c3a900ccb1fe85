// Stand-in for the Tencent QQ SDK, written for this project (the QQ service can't be had here).
// The listener the app implements to hear how a QQ / Qzone share ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
