// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// Common type of the answers WeChat hands back to the app's entry activity (IWXAPIEventHandler.onResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Values of errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    /** Which request this answers (ConstantsAPI.COMMAND_*). */
    public abstract int getType();
}
