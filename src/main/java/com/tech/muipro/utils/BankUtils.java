/*
 * Checks only the shape of a card number: after removing spaces, it must be 15 to 19 digits.
 */
package com.tech.muipro.utils;

/**
 * 银行卡号格式检查
 */
public class BankUtils {

    /**
     * 是否像一个银行卡号：去掉空格后是 15 到 19 位数字（卡号的校验位由 CheckBankCard.luhmCheck 检查）
     */
    public static boolean isBank(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        String no = cardNo.replace(" ", "");
        return no.matches("\\d{15,19}");
    }
}
