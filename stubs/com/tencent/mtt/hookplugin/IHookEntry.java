package com.tencent.mtt.hookplugin;

import org.json.JSONArray;

/**
 * Stand-in for the entry interface of the remote hook plugin (a dex the log SDK downloads; it
 * can't be had here): the plugin's entry class implements it.
 */
public interface IHookEntry {
    void setLogger(ILogger logger);

    void hook(JSONArray config);
}
