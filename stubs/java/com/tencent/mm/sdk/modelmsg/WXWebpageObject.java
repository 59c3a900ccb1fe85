// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// A web page to share to WeChat: holds the page address the app sets.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
