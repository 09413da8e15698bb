/*
 * Receives calls captured by the hook plugin and writes them to the log SDK under the tag this
 * logger was built with.
 */
package com.tencent.mtt.log.plugin.loginterceptor;

import com.tencent.mtt.hookplugin.ILogger;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.PluginHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterceptorLogger implements ILogger {
    private static final String TAG = "LOGSDK_InterceptorLoggerImpl";
    public final String tag;

    public InterceptorLogger(String tag) {
        this.tag = PluginHolder.checkNotNull(tag);
    }

    @Override
    public void log(String level, String msg) {

    }

    /**
     * Expects a "parameters" array whose first two entries are strings. For example,
     * ["MyTag","hello"] reaches the SDK as tag "MyTag", this.tag and message "hello". A missing
     * array, a short one or a non-string entry throws; the exception is caught and only its
     * message is logged under this class's TAG.
     */
    @Override
    public void logData(String type, JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.error(TAG, "logData, jsonObject cant be null");
        } else {
            try {
                JSONArray array = jsonObject.optJSONArray("parameters");
                String tag = (String) array.get(0);
                String msg = (String) array.get(1);
                logToSdk(tag, msg);
            } catch (Exception ex) {
                logToSdk(TAG, "logData error: " + ex.getMessage());
            }
        }
    }

    private void logToSdk(String tag, String msg) {
        LogSdkExt.logWithTag(tag, this.tag, msg);
    }
}
