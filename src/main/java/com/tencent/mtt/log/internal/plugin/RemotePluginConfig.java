/*
 * Fetches the plugin list from the server and keeps the result as a map from package name to
 * PluginInfo. fetchPluginListSync clears the map, attaches a FetchCallback and issues the request.
 * The callback passes the response to handleFetchResult, which parses and validates it and only
 * then builds a new map through PluginEntryCallback. A failure before that point is logged and
 * leaves the map null. A static counter shared by all instances refuses any fetch after the
 * second.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件远端配置。
 * </p>
 */
public class RemotePluginConfig {

    public Map<String, PluginInfo> pluginMap = null;

    public RemotePluginConfig() {
    }

    // 供回调类访问插件列表
    public static Map<String, PluginInfo> getMapOf(RemotePluginConfig config) {
        return config.pluginMap;
    }

    private void handleFetchResult(PluginListRequest req, int resultCode, String resultMsg) {
        Logger.info("LOGSDK_RemotePluginConfig", "handleFetchResult, onResult, resultCode: " + resultCode + ", resultMsg: " + resultMsg);

        try {
            PluginListParser resp = new PluginListParser();
            resp.parse(resultMsg);

            req.validateResponse(resp);

            // The map is created before the entries are copied, because PluginEntryCallback writes
            // into it through getMapOf.
            pluginMap = new HashMap<>();
            CollectionUtil.forEachEntry(((PluginListPayload) resp.data).pluginMap, new PluginEntryCallback(this));

        } catch (Exception | OutOfMemoryError e) {
            Logger.logThrowable("LOGSDK_RemotePluginConfig", e);

        }
    }

    // 供回调类转交请求结果
    public static void deliverFetchResult(RemotePluginConfig config, PluginListRequest req, int resultCode, String resultMsg) {
        config.handleFetchResult(req, resultCode, resultMsg);
    }

    public static int fetchCount;

    public void fetchPluginListSync() throws SdkException2 {
        Logger.info("LOGSDK_RemotePluginConfig", "fetchPluginListSync");

        // The counter increases only after fetch() returns, so a fetch that throws is not counted.
        if (fetchCount >= 2) {
            throw new SdkException2(8301, "ERROR_PLUGIN_LIST_REQ_TOO_OFTEN");
        }

        pluginMap = null;
        PluginListRequest req = new PluginListRequest();
        req.listener = new FetchCallback(this, req);
        req.fetch();
        fetchCount++;
    }

    public Map<String, PluginInfo> getPlugins() {
        return pluginMap;
    }

}
