/*
 * Wraps one JSON object from the plugin list; its four public fields are set only after parse is
 * called.
 */
package com.tencent.mtt.log.internal.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEntryJson {

    public final JSONObject json;

    public String packageName;
    public int versionId;
    public String downloadUrl;
    public String md5;

    public PluginEntryJson(JSONObject jsonEntry) {
        json = jsonEntry;
    }

    public PluginEntryJson parse() throws JSONException {
        // Each getter throws JSONException when its key is missing, and that exception fails the
        // whole list.
        packageName = json.getString("packageName");
        versionId = json.getInt("versionId");
        downloadUrl = json.getString("downloadUrl");
        md5 = json.getString("md5");

        return this;
    }

}
