/*
 * Decides whether a live-start module should be shown, reading the visibility object inside the
 * live_start_modules config.
 */
package com.tencent.ilive.pages.livestart.modules;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class VisibilityConfig {
    /**
     * Defaults to visible: only a present key whose int value is not 1 hides the module. For
     * example, {"visibility":{"location":0}} hides location, while a missing config or key, or a
     * JSON error, leaves it visible.
     */
    public static boolean isModuleVisible(String moduleKey) {
        boolean visible = true;
        try {
            JSONObject liveStartModules = BizEngineMgr.getInstance().getLiveEngine()
                    .getService(LiveConfigServiceInterface.class)
                    .getJson("live_start_modules");
            if (liveStartModules != null && liveStartModules.has("visibility")) {
                JSONObject visibility = liveStartModules.getJSONObject("visibility");
                if (visibility.has(moduleKey)) {
                    visible = visibility.getInt(moduleKey) == 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return visible;
    }
}
