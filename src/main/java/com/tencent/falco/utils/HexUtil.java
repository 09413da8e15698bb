/*
 * Converts between byte arrays and hex strings of two digits per byte, with hexToBytes parsing
 * each digit through hexCharToByte.
 */
package com.tencent.falco.utils;

/**
 * 十六进制与字节数组互转
 */
public class HexUtil {
    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        } else {
            // Chars pair high digit first and an odd trailing char is ignored, so "1f2" gives one
            // byte, 1*16 + 15 = 31; "ff" gives 255, stored by the cast as -1.
            byte[] ret = new byte[hex.length() / 2];
            for (int i = 0; i < ret.length; i++) {
                char one = hex.charAt(i * 2);//高位
                char two = hex.charAt(i * 2 + 1);//低位
                ret[i] = (byte) (hexCharToByte(one) * 16 + hexCharToByte(two));
            }
            return ret;
        }
    }

    /**
     * 字节数组转十六进制字符串
     */
    public static String bytesToHex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * Digits and either letter case are accepted; any other char yields 0 without error, so "zz"
     * parses as 0.
     */
    public static byte hexCharToByte(char c) {
        byte ret = 0;
        if (c >= '0' && c <= '9') {
            ret = (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            ret = (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            ret = (byte) (c - 'A' + 10);
        }
        return ret;
    }
}
