// Stand-in for the Tencent QQ SDK, written for this project (the QQ service can't be had here).
// Opens the running application's own SharedPreferences by name.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return currentApplication().getSharedPreferences(name, mode);
    }

    /** The app never hands this class a Context, so ask the framework for the running one. */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
        throw new IllegalStateException("no running application");
    }
}
