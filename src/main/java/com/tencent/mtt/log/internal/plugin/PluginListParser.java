/*
 * Response parser for the plugin-list request. It turns the JSON object given to parseData into a
 * PluginListPayload holding one PluginEntryJson per key.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.http.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginListParser extends JsonResponse {

    public PluginListParser() {
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return parsePluginList(jsonObject);
    }

    public PluginListPayload parsePluginList(JSONObject jsonDataObj) throws JSONException {
        return new PluginListPayload(jsonDataObj).parseEntries();
    }

}
