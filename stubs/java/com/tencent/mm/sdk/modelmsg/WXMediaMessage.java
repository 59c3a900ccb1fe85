// Stand-in for the WeChat SDK, written for this project (the WeChat service can't be had here).
// A message to share to WeChat: the web page, title, description and thumbnail the app sets.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;

    private final WXWebpageObject mediaObject;
    private Bitmap thumb;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Keeps the thumbnail; nothing is ever sent, so it is not compressed or checked. */
    public void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
