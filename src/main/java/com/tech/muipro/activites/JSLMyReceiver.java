/*
 * Reacts to every broadcast delivered to it, whatever its action, by checking mobile and Wi-Fi
 * connection state and toasting whether the device is offline, on Wi-Fi or on mobile data.
 */
package com.tech.muipro.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tech.muipro.utils.JSLToastUtils;

public class JSLMyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {//当发送广播时，会运行这个方法
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 设备可能没有对应的网络类型，此时返回null
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
        if (!mobConnected && !wifiConnected) {
            JSLToastUtils.showToast(context, "检测到当前并未连接网络......");
        } else if(wifiConnected) {
            JSLToastUtils.showToast(context, "正在使用wifi连接");
        }else if(mobConnected) {
            JSLToastUtils.showToast(context, "正在使用移动网络连接");
        }

    }

}
