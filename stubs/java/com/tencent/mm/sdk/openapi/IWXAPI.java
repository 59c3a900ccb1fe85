// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// The handle the app gets from WXAPIFactory; only the calls the app makes.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; returns whether that worked. */
    boolean registerApp(String appId);

    /** Hands a request (payment, share) to WeChat; returns whether it was sent. */
    boolean sendReq(BaseReq req);

    /** Reads the answer WeChat put in the intent that opened the entry activity and hands it to handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
