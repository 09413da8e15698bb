package com.tencent.ilivesdk.liveconfigservice.impl;

import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigKey;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台配置到达前使用的默认配置
 */
public class CommonConfigDefaultData {

    public static ConcurrentHashMap<String, String> getDefaultConfigs(String clientType, boolean isTestEnv) {
        ConcurrentHashMap<String, String> configs = new ConcurrentHashMap<>();
        configs.put(LiveConfigKey.COMMON_URLS, "{\"gift_logo_pic\":\"https://static.example/resource/%s?timastamp=%d\","
                + "\"person_head_pic\":\"https://static.example/head/%s?timastamp=%d\"}");
        return configs;
    }
}
