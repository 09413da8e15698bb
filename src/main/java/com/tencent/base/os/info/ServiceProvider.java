package com.tencent.base.os.info;

/**
 * 运营商，按SIM卡或网络的MCC+MNC区分
 */
public enum ServiceProvider {
    NONE("N/A"), CHINA_MOBILE("China Mobile"), CHINA_UNICOM("China Unicom"), CHINA_TELECOM("China Telecom"), NEVER_HEARD("Unknown");

    private final String name;

    ServiceProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ServiceProvider fromMccMnc(String mccMnc) {
        if (mccMnc == null || mccMnc.length() < 5) {
            return NONE;
        }
        switch (mccMnc) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return CHINA_MOBILE;
            case "46001": case "46006": case "46009":
                return CHINA_UNICOM;
            case "46003": case "46005": case "46011":
                return CHINA_TELECOM;
            default:
                return NEVER_HEARD;
        }
    }
}
