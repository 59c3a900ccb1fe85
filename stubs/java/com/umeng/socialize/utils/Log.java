// Stand-in for the Umeng share SDK, written for this project (these share services can't be had
// here). Debug logging, passed on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
