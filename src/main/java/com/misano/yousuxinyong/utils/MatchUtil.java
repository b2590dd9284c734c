/*
 * Validates QQ numbers; null input returns false instead of throwing.
 */
package com.misano.yousuxinyong.utils;

public class MatchUtil {

    /**
     * QQ号：5到11位数字，不以0开头
     */
    public static boolean isQQ(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }
}
