// Stand-in for the Tencent QQ SDK, written for this project (the QQ service can't be had here).
// Gives the app a Handler for the main thread.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
