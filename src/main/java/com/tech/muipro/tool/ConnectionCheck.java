package com.tech.muipro.tool;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tech.muipro.utils.NetWorkUtils;

/**
 * 检查网络连接，没有网络时提示用户
 */
public class ConnectionCheck {

    /**
     * 有网络返回 true；没有网络时弹出提示并返回 false
     */
    public static boolean NetWorkStatus(Context context) {
        boolean connected = NetWorkUtils.isNetWork(context);
        if (!connected && context != null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
