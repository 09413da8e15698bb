package com.tencent.wns.config;

import com.tencent.base.os.info.ServiceProvider;

/**
 * 接入运营商及其在协议中的编码
 */
public enum Operator {
    Unknown((byte) 0), CMCC((byte) 1), Unicom((byte) 2), CMCT((byte) 3), WIFI((byte) 4);

    private final byte code;

    Operator(byte code) {
        this.code = code;
    }

    public byte operatorCode() {
        return code;
    }

    /** 按运营商名字（ServiceProvider的名字）取编码 */
    public static byte getProviderCode(String providerName) {
        if (ServiceProvider.CHINA_MOBILE.getName().equals(providerName)) {
            return CMCC.code;
        }
        if (ServiceProvider.CHINA_UNICOM.getName().equals(providerName)) {
            return Unicom.code;
        }
        if (ServiceProvider.CHINA_TELECOM.getName().equals(providerName)) {
            return CMCT.code;
        }
        return Unknown.code;
    }
}
