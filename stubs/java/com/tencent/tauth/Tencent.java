// Stand-in for the Tencent QQ SDK, written for this project (the QQ service can't be had here).
// Sharing to QQ or Qzone shares nothing: the listener is told the share was cancelled, on the
// main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportCancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportCancel(listener);
    }

    private static void reportCancel(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
