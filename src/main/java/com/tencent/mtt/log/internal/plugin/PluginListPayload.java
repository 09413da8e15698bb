/*
 * Parses a JSON object whose keys each map to a plugin entry object.
 */
package com.tencent.mtt.log.internal.plugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginListPayload {

    public final JSONObject json;
    public Map pluginMap;

    public PluginListPayload(JSONObject jsonObject) {
        json = jsonObject;
    }

    /**
     * The map is built locally and assigned only after every entry parses. If any entry throws
     * JSONException, the exception propagates and pluginMap stays null, which validateResponse
     * rejects.
     */
    public PluginListPayload parseEntries() throws JSONException {
        Iterator<String> iter = json.keys();
        Map map = new HashMap();
        while (iter.hasNext()) {
            String key = iter.next();
            JSONObject jsonEntry = json.getJSONObject(key);
            PluginEntryJson entry = new PluginEntryJson(jsonEntry).parse();
            map.put(key, entry);
        }

        pluginMap = map;
        return this;
    }

}
