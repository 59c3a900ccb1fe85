package com.tech.muipro.activites.message;

import com.tech.muipro.activites.OrderDetailActivity;

/**
 * 网页界面（如注册时的《用户协议》）：与 OrderDetailActivity 相同，打开 "url" 参数的网页，标题为 "title" 参数
 */
public class HomeHtmlActivity extends OrderDetailActivity {
}
