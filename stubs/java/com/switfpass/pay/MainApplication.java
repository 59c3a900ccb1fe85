// Stand-in for the SwiftPass payment SDK, written for this project (the SwiftPass service can't
// be had here). Holds the trade-type constant the app puts in its RequestMsg.
package com.switfpass.pay;

public class MainApplication {
    /** Trade type: WeChat in-app payment. */
    public static final String WX_APP_TYPE = "wx_app";
}
