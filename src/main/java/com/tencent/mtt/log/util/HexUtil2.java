/*
 * Turns bytes into upper-case hexadecimal text, two characters per byte.
 */
package com.tencent.mtt.log.util;

public class HexUtil2 {
    /**
     * A negative byte is shifted into 0..255; after the division gao holds the upper four bits and
     * di the lower four. Each digit maps to '0'-'9' from 48 or 'A'-'F' from 65. Example: -1
     * becomes 255, both nibbles are 15, and the result is "FF".
     */
    public static String byteToHex(byte b)
    {
        int gao = b;
        if (b < 0)
        {
            gao += 256;
        }
        int di = gao % 16;
        gao = gao / 16;

        int gao1 = gao;
        if (gao > 9) gao1 = 65 + gao - 10;
        else
            gao1 = 48 + gao1;

        int di1 = di;
        if (di > 9) di1 = 65 + di - 10;
        else
            di1 = 48 + di;

        char tt1 = (char) gao1;
        char tt2 = (char) di1;

        String bi = "";
        bi += new Character(tt1).toString();
        bi += new Character(tt2).toString();

        return bi;
    }

    /**
     * An empty array gives an empty string; null throws NullPointerException.
     */
    public static String bytesToHex(byte bytes[])
    {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            sbuf.append(byteToHex(bytes[i]));
        }
        return sbuf.toString();
    }

}
