// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// Request types, as BaseResp.getType() reports them.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
