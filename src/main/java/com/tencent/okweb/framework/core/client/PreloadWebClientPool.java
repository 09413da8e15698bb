/*
 * Keeps at most one preloaded web client per webName, so a page can start loading before it is
 * shown. preload builds a client with a fresh module registry, starts its load and puts it into
 * the map, destroying any client it replaces. take hands a pooled client out once by removing it,
 * or builds an unloaded one when none is waiting. release drops an entry by name, and clear
 * destroys every pooled client and empties the map.
 */
package com.tencent.okweb.framework.core.client;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载用的pool
 *
 */
public class PreloadWebClientPool {

    /**
     * Keyed by PreloadConfig.webName; entries are put only by preload, so each stored client has
     * already had preloadUrl called on it.
     */
    public HashMap<String, PreloadWebClient> clients = new HashMap<>();

    public synchronized void preload(StrategyCreator creator, PreloadConfig config, String url) {
        if (null == config
                || null == config.webName
                || null == url
                || null == creator) {
            return;
        }
        IJSModuleRegistry moduleRegistry = new BaseJSModuleRegistry();
        PreloadWebClient preloadWebClient = new PreloadWebClient(moduleRegistry, config);
        preloadWebClient.preloadUrl(url, creator);
        // put returns the client previously stored under this name, which is destroyed here; two
        // preloads for the same webName therefore leave only the newer client in the pool.
        PreloadWebClient previous = clients.put(config.webName, preloadWebClient);
        if (previous != null) {
            previous.destroy();
        }
    }

    /**
     * 释放预加载的web
     *
     * @param scene
     */
    public void release(PreloadConfig scene) {
        if (scene == null || scene.webName == null) {
            return;
        }
        if (clients != null && clients.size() >= 1) {
            // Only the map entry is removed; the client itself is not destroyed by this method.
            clients.remove(scene.webName);
        }
    }

    /**
     * 取出预加载的web，没有则新建一个
     *
     * @param scene
     */
    public PreloadWebClient take(PreloadConfig scene) {
        if (scene == null || scene.webName == null) {
            // Without a name there is nothing to look up, so a fresh client is built with the
            // given config, which may itself be null.
            return new PreloadWebClient(new BaseJSModuleRegistry(), scene);
        }
        PreloadWebClient preloadClient = clients.get(scene.webName);
        if (preloadClient != null) {
            // Removing the entry means a second take for the same name gets a new, not yet loaded
            // client instead of sharing this one.
            clients.remove(scene.webName);
            return preloadClient;
        }
        return new PreloadWebClient(new BaseJSModuleRegistry(), scene);
    }

    /**
     * 销毁并清空所有预加载的web
     */
    public void clear() {
        try {
            if (null != clients && clients.size() > 0) {
                for (Map.Entry<String, PreloadWebClient> entry : clients.entrySet()) {
                    PreloadWebClient value = entry.getValue();
                    if (value != null) {
                        value.destroy();
                    }
                }
                // If any destroy call throws, control jumps to the catch before this line, so the
                // map keeps all its entries.
                clients.clear();
            }
        } catch (Exception e) {
            OkWebLog.error("PreloadWebClientPool", "clear: e is " + e);
        }

    }

}
