package com.tencent.ilivesdk.liveconfigservice.impl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置中心：合并默认、本地库、登录回包和查询得到的配置，需要时写回本地库
 */
public class ConfigCenter {
    public final static String TAG = "ConfigCenter";

    public ConfigProviderLocal local;
    public ConfigProviderLogin login = new ConfigProviderLogin();
    public ConfigProviderQuery query = new ConfigProviderQuery();

    private ConfigModel current;
    // 本地的默认配置和库中配置读完之后，到达的配置才写回本地库
    private boolean localLoaded;

    public void init() {
        local = new ConfigProviderLocal();
        local.readConfigs();
        localLoaded = true;
    }

    /**
     * @param save 为 true 时把合并后的全部配置写入本地库（本地配置读完之后）
     */
    public synchronized void onDataReady(ConfigModel configModel, boolean save) {
        if (configModel == null) {
            return;
        }
        if (current == null) {
            current = new ConfigModel(configModel.getUid());
            current.setConfigs(new ConcurrentHashMap<String, String>());
        }
        current = current.merge(configModel);
        Utils.logInfo(TAG, "onDataReady " + current + " save " + save);
        if (save && localLoaded) {
            local.writeConfigs(current);
        }
    }

    public synchronized String getConfig(String key, String defaultValue) {
        if (current != null && current.configs != null) {
            String value = current.configs.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return defaultValue;
    }
}
