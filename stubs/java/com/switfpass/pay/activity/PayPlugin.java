// Stand-in for the SwiftPass payment SDK, written for this project (the SwiftPass service can't
// be had here). Starts no payment: nothing is paid and no result ever comes back.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin(stand-in)", "unifiedAppPay: no SwiftPass here, nothing paid");
    }
}
