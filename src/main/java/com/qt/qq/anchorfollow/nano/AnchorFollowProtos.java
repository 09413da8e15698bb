/*
 * Groups of int constants, each named by a prefix and the decimal form of its hex value, for
 * example SUBCMD_10000 = 0x2710 = 10000 and CMD_536 = 0x0218.
 */
package com.qt.qq.anchorfollow.nano;

/**
 * Declared in an interface, so every field is implicitly public static final and a class can pick
 * them up by implementing it.
 */
public interface AnchorFollowProtos {

    public static final int RESULT_0 = 0x0000;
    public static final int RESULT_1 = 0x0001;
    public static final int RESULT_2 = 0x0002;
    public static final int RESULT_3 = 0x0003;
    public static final int RESULT_4 = 0x0004;
    public static final int RESULT_5 = 0x0005;

    public static final int MODE_16 = 0x0010;
    public static final int MODE_17 = 0x0011;
    public static final int MODE_18 = 0x0012;
    public static final int TYPE_19 = 0x0013;
    public static final int TYPE_20 = 0x0014;
    public static final int TYPE_21 = 0x0015;
    public static final int TYPE_36 = 0x0024;

    public static final int CMD_536 = 0x0218;
    public static final int CMD_539 = 0x021B;

    /**
     * The SUBCMD values run consecutively from 10000 to 10016, then jump to 20000.
     */
    public static final int SUBCMD_10000 = 0x2710;
    public static final int SUBCMD_10001 = 0x2711;
    public static final int SUBCMD_10002 = 0x2712;

    public static final int SUBCMD_10003 = 0x2713;
    public static final int SUBCMD_10004 = 0x2714;
    public static final int SUBCMD_10005 = 0x2715;

    public static final int SUBCMD_10006 = 0x2716;
    public static final int SUBCMD_10007 = 0x2717;
    public static final int SUBCMD_10008 = 0x2718;
    public static final int SUBCMD_10009 = 0x2719;
    public static final int SUBCMD_10010 = 0x271A;
    public static final int SUBCMD_10011 = 0x271B;
    public static final int SUBCMD_10012 = 0x271C;
    public static final int SUBCMD_10013 = 0x271D;
    public static final int SUBCMD_10014 = 0x271E;
    public static final int SUBCMD_10015 = 0x271F;
    public static final int SUBCMD_10016 = 0x2720;

    public static final int SUBCMD_20000 = 0x4E20;

    /**
     * TYPE_16 to TYPE_18 hold the same values as MODE_16 to MODE_18, so names from both groups
     * cannot be case labels in one switch; the compiler rejects duplicate labels.
     */
    public static final int TYPE_13 = 0x0D;
    public static final int TYPE_14 = 0x0E;
    public static final int TYPE_15 = 0x0F;
    public static final int TYPE_16 = 0x10;
    public static final int TYPE_17 = 0x11;
    public static final int TYPE_18 = 0x12;
}
