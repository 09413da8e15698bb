/*
 * Login request settings: the app id, the login type, and an extras map for additional keyed
 * values; toString prints only the first two.
 */
package com.tencent.pridator.idl.communication;

import java.util.HashMap;
import java.util.Map;

public class RALoginConfig {
    public static final String EXTRA_KEY_QQ_AUTHED_DATA = "EXTRA_KEY_QQ_AUTHED_DATA";

    public String appId;
    public RALoginType loginType;
    /**
     * Created empty for each instance, so callers can put values without a null check.
     */
    public Map<String, Object> extras = new HashMap<>();

    public RALoginConfig(String appId, RALoginType loginType) {
        this.appId = appId;
        this.loginType = loginType;
    }

    public RALoginType getLoginType() {
        return loginType;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "RALoginConfig{" +
                "mAppId=" + appId +
                ",mLoginType=" + loginType +
                "}";
    }

}
