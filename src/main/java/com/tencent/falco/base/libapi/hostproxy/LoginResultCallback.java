package com.tencent.falco.base.libapi.hostproxy;

/**
 * 宿主登录结果
 */
public interface LoginResultCallback {
    /**
     * @param id     用户id
     * @param key    登录票据
     * @param appId  登录所用的appid
     */
    void onLoginResult(String id, String key, String appId);
}
