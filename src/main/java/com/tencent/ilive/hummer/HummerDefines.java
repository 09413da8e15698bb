package com.tencent.ilive.hummer;

/**
 * 消息二进制格式的常量
 */
public class HummerDefines {
    /**
     * 消息头的魔数
     */
    public static final byte[] HEADER_MAGIC = {'H', 'M', 'R'};
}
