package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置项：服务端下发的值覆盖内置默认值。值可以是数字或文本，getLong会把文本解析成数字
 */
public class Settings {
    public static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

    static {
        DEFAULTS.put("MaxPacketSize", 1024L * 1024L);
        DEFAULTS.put("RequestTimeout", 60 * 1000L);
        DEFAULTS.put("ConnectTimeout", 20 * 1000L);
        DEFAULTS.put("HandshakeTimeout", 20 * 1000L);
        DEFAULTS.put("DNSTimeout", 20 * 1000L);
        DEFAULTS.put("TimeoutRetryThreshold", 3L);
        DEFAULTS.put("EnableSessionId", 0L);
        DEFAULTS.put("TcpParallelConnCount", 2L);
        DEFAULTS.put("HttpParallelConnCount", 1L);
        DEFAULTS.put("CdnPort", 80L);
        DEFAULTS.put("NoneTcpRetryInterval", 10 * 60 * 1000L);
        DEFAULTS.put("UpdateOptimumIpInterval", 24 * 60 * 60 * 1000L);
        DEFAULTS.put("accPort", "80,443,8080,14000");
    }

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public Object get(String key, Object defaultValue) {
        Object v = values.get(key);
        if (v == null) {
            v = DEFAULTS.get(key);
        }
        return v == null ? defaultValue : v;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object v = get(key, null);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            try {
                return Long.parseLong(v.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    /** 合并下发的配置：每组里的键值直接覆盖 */
    public void update(Map<String, Map<String, Object>> config) {
        if (config == null) {
            return;
        }
        for (Map<String, Object> group : config.values()) {
            if (group != null) {
                for (Map.Entry<String, Object> en : group.entrySet()) {
                    put(en.getKey(), en.getValue());
                }
            }
        }
    }

    public Map<String, Object> getAll() {
        return new HashMap<String, Object>(values);
    }
}
