package com.tech.muipro.activites;

/**
 * 设置里的"个人资料"，与 JSLPersonalDataActivity 相同：显示服务器上的用户资料
 */
public class JSLMyselfDataActivity extends JSLPersonalDataActivity {
}
