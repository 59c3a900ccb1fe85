package com.tech.muipro.activites;

/**
 * 设置里的"分享二维码"，与 JSLShareCodeActivity 相同：显示用户的分享二维码
 */
public class JSLShareCodeUserActivity extends JSLShareCodeActivity {
}
