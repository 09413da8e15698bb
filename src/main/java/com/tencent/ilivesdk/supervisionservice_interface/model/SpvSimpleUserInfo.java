package com.tencent.ilivesdk.supervisionservice_interface.model;

/**
 * 管理类接口返回的用户简要信息
 */
public class SpvSimpleUserInfo {
    public long uid;
    public Gender gender = Gender.UNKNOWN;
    public String nick;
    public String logoUrl;
    public String signature;
    public String headKey;

    public enum Gender {
        UNKNOWN(0),
        MAN(1),
        WOMAN(2);

        public int value;

        Gender(int value) {
            this.value = value;
        }

        public static Gender valueOf(int value) {
            switch (value) {
                case 1:
                    return MAN;
                case 2:
                    return WOMAN;
                default:
                    return UNKNOWN;
            }
        }
    }

    @Override
    public String toString() {
        return "SpvSimpleUserInfo {uid=" + uid + ", gender=" + gender + ", nick=" + nick + ", logoUrl=" + logoUrl + "}";
    }
}
