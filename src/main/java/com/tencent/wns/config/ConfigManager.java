package com.tencent.wns.config;

import com.tencent.wns.data.Option;
import com.tencent.wns.jce.CYTARO.mobile_get_config_rsp;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务端配置：由心跳和wns.getconfig回包中的 mobile_get_config_rsp 更新，键值存入Option，重启后仍在
 */
public class ConfigManager {
    public static final String OPTION_PREFIX = "wns.config.";
    public static final String CONFIG_VERSION_KEY = "wns.config.version";
    public static final String SDK_CONFIG_FLAGS_KEY = "wns.config.flags";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Settings settings = new Settings();
    private final IpInfoManager ipInfoManager = new IpInfoManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private ConfigManager() {
        for (Map.Entry<String, ?> en : Option.getAll().entrySet()) {
            if (en.getKey().startsWith(OPTION_PREFIX) && !en.getKey().equals(CONFIG_VERSION_KEY)
                    && !en.getKey().equals(SDK_CONFIG_FLAGS_KEY)) {
                settings.put(en.getKey().substring(OPTION_PREFIX.length()), en.getValue());
            }
        }
        ipInfoManager.update(settings);
    }

    public Settings getSettings() {
        return settings;
    }

    public IpInfoManager getIpInfoManager() {
        return ipInfoManager;
    }

    /** 上次配置回包的cookies，作为下次请求的版本 */
    public String getConfigVersion() {
        return Option.getString(CONFIG_VERSION_KEY, "");
    }

    public String getSdkConfigInfo() {
        return getConfigVersion();
    }

    /** 已收到配置的场景，按位（场景1为第0位） */
    public int getSdkConfigFlags() {
        return Option.getInt(SDK_CONFIG_FLAGS_KEY, 0);
    }

    /** 应用一个配置回包；scene为请求的场景（1-5），0表示全量 */
    public synchronized void updateConfig(mobile_get_config_rsp rsp, int scene) {
        if (rsp == null) {
            return;
        }
        Map<String, Map<String, Object>> update = new HashMap<String, Map<String, Object>>();
        Map<String, Object> group = new HashMap<String, Object>();
        if (rsp.config != null) {
            for (Map.Entry<String, byte[]> en : rsp.config.entrySet()) {
                String value = en.getValue() == null ? "" : new String(en.getValue(), Charset.forName("UTF-8"));
                group.put(en.getKey(), value);
                Option.putString(OPTION_PREFIX + en.getKey(), value);
            }
        }
        update.put("wns", group);
        settings.update(update);
        ipInfoManager.update(settings);
        if (rsp.cookies != null) {
            Option.putString(CONFIG_VERSION_KEY, rsp.cookies);
        }
        int flags = getSdkConfigFlags();
        if (scene >= 1 && scene <= 5) {
            flags |= 1 << (scene - 1);
        }
        Option.putInt(SDK_CONFIG_FLAGS_KEY, flags);
        Option.commit();
    }
}
