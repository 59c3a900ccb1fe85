/*
 * Validates a card number in steps, returning the first failing message or the string "true". The
 * checks run in order: empty, non-digit, length, then the Luhn checksum.
 */
package com.tech.muipro.utils;

/**
 * 银行卡号校验（Luhn 算法，即模 10 校验）
 */
public class CheckBankCard {

    /**
     * 校验银行卡号。
     *
     * @param cardNo 卡号，可以带空格
     * @return 校验通过返回 "true"，否则返回可以直接提示给用户的原因
     */
    public static String luhmCheck(String cardNo) {
        // trim makes a whitespace-only input count as empty.
        if (cardNo == null || cardNo.trim().length() == 0) {
            return "银行卡号不能为空";
        }
        // Only spaces are removed, so tabs or dashes fail the digit check.
        String no = cardNo.replace(" ", "");
        if (!no.matches("\\d+")) {
            return "银行卡号只能是数字";
        }
        if (no.length() < 15 || no.length() > 19) {
            return "银行卡号长度必须在15到19位之间";
        }
        // 从最后一位（校验位）往前数，偶数位乘 2，乘积大于 9 的减 9，全部相加后能被 10 整除即通过
        int sum = 0;
        boolean twice = false;
        for (int i = no.length() - 1; i >= 0; i--) {
            int digit = no.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 equals adding the digits of the product. For example, 7
                    // doubles to 14, which becomes 5.
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        if (sum % 10 != 0) {
            return "银行卡号有误，请核对后重新输入";
        }
        return "true";
    }
}
