// Stand-in for the Umeng share SDK, written for this project (these share services can't be had
// here). The share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
