/*
 * Shows short messages through one static Toast that is reused. A new message replaces the text of
 * the toast on screen and is not queued behind it. Each overload hands its work to
 * JSLCommonUtil.runOnUIThread. The Toast is made on first use from that caller's Context and
 * duration. Later calls only change the text, so the first duration stays in effect.
 */
package com.tech.muipro.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

/**
 *
 *用于解决toast重叠的问题
 *
 */

public class JSLToastUtils {

    private static Toast TOAST;

    //做引用
    public static Toast mToast;

    /**
     * 全局只有一个变量
     *
     */
    public static void show(final Context context, int resourceID) {
        JSLCommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The static field keeps this Toast, and the Context it was made from, for as long
                // as the class stays loaded.
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                }
                //不用管取消的问题
                mToast.setText(resourceID);
                mToast.show();
            }
        });

    }

    /**
     * Plain forwarder; the short default duration applies only if this call happens to create the
     * Toast.
     */
    public static void show(Context context, String text) {
        //全局统一的变量
        showToast(context, text);
    }
    public static void showToast(final Context mContext, final String msg) {
        JSLCommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                }
                mToast.setText(msg);
                mToast.show();
            }
        });
    }
    //吐出两种
    public static void show(final Context context, Integer resourceID, int duration) {
        // A null Integer throws NullPointerException when unboxed here. The text is then passed to
        // the String overload and also set and shown by the runnable below, so it is shown twice
        // in a row on the same Toast.
        final String text = context.getApplicationContext().getResources().getString(resourceID);
        show(context.getApplicationContext(), text, duration);
        JSLCommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", duration);
                }
                mToast.setText(text);
                mToast.show();

            }
        });
    }
    /**
     * 全局只有一个Toast
     */
    public static void show(@NonNull final Context context, @NonNull final String msg, final int duration) {
        JSLCommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    // duration counts only when no Toast exists yet; it does not change the
                    // duration of an existing one.
                    mToast = Toast.makeText(context, "", duration);
                }
                mToast.setText(msg);
                mToast.show();
            }
        });
    }
}
