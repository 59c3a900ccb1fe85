// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// Common type of the requests the app hands to IWXAPI.sendReq (PayReq, SendMessageToWX.Req).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
