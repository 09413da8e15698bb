package com.tencent.ilivesdk.userinfoservice_interface.model;

/**
 * 用户资料，按资料项 tid 填充：1 昵称，2 性别，3 头像，17 业务侧用户 id，其余按 tid 原样保存
 */
public class UserInfo {
    public long uid;
    public String nickName;
    public Gender gender = Gender.UNKNOWN;
    public String avatarUrl;
    public long tid4Value;
    public String tid5Text;
    public long tid7Value;
    public String tid8Text;
    public long tid11Value;
    public String tid12Text;
    public String tid13Text;
    public int tid16Value;
    public String businessUid;
    public long explicitUid;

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
        return "UserInfo {uid=" + uid + ", nickName=" + nickName + ", gender=" + gender + ", avatarUrl=" + avatarUrl
                + ", businessUid=" + businessUid + "}";
    }
}
