/*
 * Takes the config JSON that comes with a login response, turns its items array into a ConfigModel
 * through Utils.parseConfigItems, and passes the model to the config center with true, the same
 * flag the server fetch uses. Empty input, a missing items field or a JSON error ends the call
 * without delivering anything.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProviderLogin {
    public final static String TAG = "ConfigProviderLogin";

    /**
     * Parses the config items delivered with the login response.
     **/
    public void handleLoginSuccess(String configJson) {
        Utils.logInfo(TAG, "handleLoginSuccess-> configJson = " + configJson);
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        try {
            // The expected shape is an object with an "items" array, such as {"items":[...]}.
            JSONObject body = new JSONObject(configJson);
            if (!body.has("items")) { // nothing to process
                Utils.logInfo(TAG, "fetchServerConfigs-> no items data");
                return;
            }
            JSONArray items = body.getJSONArray("items");
            ConfigModel configModel = Utils.parseConfigItems(items, true);

            if (configModel != null) {
                Constant.configCenter.onDataReady(configModel, true);
                Utils.logInfo(TAG, "fetchServerConfigs-> success ");
            } else {
                Utils.logInfo(TAG, "fetchServerConfigs-> success, but data is null");
            }
        } catch (JSONException e) {
            Utils.logError(TAG, "handleLoginSuccess-> exception = " + e.toString());
            e.printStackTrace();
        }
    }

}
