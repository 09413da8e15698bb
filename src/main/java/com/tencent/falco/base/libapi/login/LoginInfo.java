package com.tencent.falco.base.libapi.login;

import androidx.annotation.NonNull;

public class LoginInfo {
    public long userId;
    public long appUid;
    public byte[] token;
    public LoginType loginType;
    public String openId;
    public String nickname;
    public String avatarUrl;
    public String extraInfo;

    @Override
    public @NonNull
    String toString() {
        // Prints only the two ids. The token and profile fields are left out of the string.
        return userId + ", " + appUid;
    }

    @Override
    public LoginInfo clone() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userId = userId;
        loginInfo.appUid = appUid;
        // The token bytes are copied, so changing the clone's array leaves this instance
        // untouched. A null token stays null in the clone.
        loginInfo.token = token == null ? null : token.clone();
        loginInfo.nickname = nickname;
        loginInfo.avatarUrl = avatarUrl;
        loginInfo.openId = openId;
        loginInfo.loginType = loginType;
        loginInfo.extraInfo = extraInfo;
        return loginInfo;
    }
}
