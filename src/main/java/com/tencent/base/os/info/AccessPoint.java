package com.tencent.base.os.info;

/**
 * 移动网络接入点
 */
public enum AccessPoint {
    NONE("none"), CMNET("cmnet"), CMWAP("cmwap"), UNINET("uninet"), UNIWAP("uniwap"), CTNET("ctnet"), CTWAP("ctwap");

    private final String name;

    AccessPoint(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static AccessPoint forName(String apn) {
        for (AccessPoint p : values()) {
            if (p.name.equalsIgnoreCase(apn)) {
                return p;
            }
        }
        return NONE;
    }
}
