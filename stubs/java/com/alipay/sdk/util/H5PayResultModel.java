// Stand-in for the Alipay SDK, written for this project (the Alipay service can't be had here).
// Result of a web-page payment; here always a cancelled one, which has no return address.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }
}
