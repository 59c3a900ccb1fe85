// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// Gives an IWXAPI that reaches no WeChat app: nothing is registered and nothing is sent, so no
// payment or share ever happens and no result callback ever arrives (the order stays unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory(stand-in)";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp(" + id + "): no WeChat here, not registered");
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i(TAG, "sendReq(" + (req == null ? null : req.getClass().getSimpleName())
                        + "): no WeChat here, nothing sent");
                return false;
            }
        };
    }
}
