package com.tech.muipro.activites;

/**
 * 积分端的网页界面：与 OrderDetailActivity 相同，显示 "url" 网页，标题为 "title"
 */
public class JSLHomeHtmlActivity extends OrderDetailActivity {
}
