package com.tech.muipro.utils;

/**
 * 积分界面用的银行卡号格式检查，与 BankUtils 相同
 */
public class JSLBankUtils extends BankUtils {
}
