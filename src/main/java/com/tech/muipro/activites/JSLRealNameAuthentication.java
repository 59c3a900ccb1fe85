package com.tech.muipro.activites;

/**
 * 添加银行卡前的实名认证，与设置里的实名认证（JSLRealNameIdentificationActivity）相同
 */
public class JSLRealNameAuthentication extends JSLRealNameIdentificationActivity {
}
