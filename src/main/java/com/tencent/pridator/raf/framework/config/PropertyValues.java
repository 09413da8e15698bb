/*
 * Maps property names to the ids of the modules to inject into them; the backing HashMap keeps
 * only the last value for a repeated name.
 */
package com.tencent.pridator.raf.framework.config;

import java.util.HashMap;

public class PropertyValues {
    public HashMap<String, String> properties = new HashMap<>();

    public PropertyValues() {

    }

    public void putProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }
}
