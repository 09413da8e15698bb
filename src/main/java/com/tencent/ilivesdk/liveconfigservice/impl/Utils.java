/*
 * Shared helpers for the live config service: logging, environment flags and the current user id
 * all read through the static Constant.adapter, so that adapter must be set before any method here
 * runs. parseConfigItems turns a server JSON array of key/value objects into a ConfigModel stamped
 * with the current uid. isAppUpgraded compares the app version code with the one last stored in
 * shared preferences, then records the current one.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * The log helpers put this prefix on every tag they are given, so callers pass only the short
     * part of the tag.
     */
    public static final String LOG_PREFIX = "LiveConfigService|";
    public static final String LOG_TAG = LOG_PREFIX + "lveConfigUtils";
    /**
     * log debug info
     */
    public static void logDebug(String tag, String msg){
        LogInterface curLog = Constant.adapter.getLog();
        curLog.debug(LOG_PREFIX + tag, msg);
    }

    /**
     * log information info
     */
    public static void logInfo(String tag, String msg){
        LogInterface curLog = Constant.adapter.getLog();
        curLog.info(LOG_PREFIX + tag, msg);
    }

    /**
     * log error info
     */
    public static void logError(String tag, String msg){
        LogInterface curLog = Constant.adapter.getLog();
        curLog.error(LOG_PREFIX + tag, msg);
    }

    /**
     * Represent whether app is in dev environment.
     */
    public static boolean isDevEnv(){
        AppGeneralInfoService generalInfo = Constant.adapter.getAppGeneralInfo();
        return generalInfo.isTestEnv();
    }

    /**
     * Represent whether app is in test environment.
     */
    public static boolean isTestEnv(){
        // App Debugging(is test environment)
        AppGeneralInfoService appGeneralInfoService = Constant.adapter.getAppGeneralInfo();
        return appGeneralInfoService.isDebug();
    }

    /**
     * Copy the map with shallow copy content.
     */
    public static HashMap<String, String> copyMap(Map<String, String> originMap){
        // Null in gives null out. Each value must be non-null, because toString is called on it;
        // since keys and values are Strings, the copy holds the same string objects.
        if (originMap == null) return null;
        HashMap<String, String> newMap = new HashMap<>(originMap.size());
        Set<Map.Entry<String, String>> entrySet = originMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet){
            newMap.put(entry.getKey(), entry.getValue().toString());
        }
        return newMap;
    }

    /**
     * Transfer hash map to concurrent hash map.
     */
    public static ConcurrentHashMap<String, String> toConcurrentMap(HashMap<String, String> originMap){
        if (originMap == null) return null;
        // ConcurrentHashMap rejects null keys and values, so any null in the source map throws
        // here.
        ConcurrentHashMap<String, String> newMap = new ConcurrentHashMap<>(originMap.size());
        Set<Map.Entry<String, String>> entrySet = originMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet){
            newMap.put(entry.getKey(), entry.getValue());
        }
        return newMap;
    }

    /**
     * Get current uid.
     */
    public static long getCurUid(){
        // 0 is returned when there is no login service or no login info.
        long curUid = 0;
        LoginServiceInterface lsi = Constant.adapter.getLoginService();
        if (lsi != null){
            // get current login info.
            LoginInfo loginInfo = lsi.getLoginInfo();
            if (loginInfo != null){
                // update current login user id.
                curUid = loginInfo.userId;
            }
        }
        String logMsg = "getCurUid-> current uid = " + curUid;
        Utils.logInfo("LiveConfigService|lveConfigUtils", logMsg);
        return curUid;
    }

    /**
     * parse json array to live config server response items.
     */
    public static ConfigModel parseConfigItems(JSONArray jsonArray, boolean isParsePartConfig) {
        // Null or empty input returns null rather than an empty model, so callers must handle
        // null.
        if (jsonArray == null || jsonArray.length() == 0) return null;
        try {
            // init a new config model
            ConfigModel configModel = new ConfigModel(Utils.getCurUid());
            ConcurrentHashMap<String, String> configItems = new ConcurrentHashMap<>(jsonArray.length());
            ConcurrentSkipListSet<String> updatedKeys = new ConcurrentSkipListSet<>();

            // Objects without both key and value are skipped, and a repeated key keeps its last
            // value. For [{key:a,value:1},{key:a,value:2},{value:3}] the configs are {a=2}, and
            // for a partial parse updatedKeys is {a}.
            for (int i = 0; i < jsonArray.length(); i++){
                // An element that is not a JSON object throws JSONException, which drops the whole
                // array and returns null.
                JSONObject itemObj = jsonArray.getJSONObject(i);
                // is has key and value
                if (itemObj.has("key") && itemObj.has("value")){
                    // record key and value
                    String keyName = itemObj.getString("key");
                    String value = itemObj.getString("value");
                    configItems.put(keyName, value);

                    // if need parse part config, record updated config keys
                    if (isParsePartConfig){
                        updatedKeys.add(keyName);
                    }
                }
            }
            // config model set response data
            configModel.setConfigs(configItems);
            // is need parse updated config keys
            if (isParsePartConfig){
                // Updated keys are set only for a partial parse; a full parse leaves the model's
                // updated keys untouched.
                configModel.setUpdatedKeys(updatedKeys);
            }
            return configModel;
        } catch (JSONException e){
            Utils.logError(LOG_TAG, "parseConfigItems-> exception = " + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when the stored version differs from the current one in either direction. It
     * also returns true on the first run unless the version code is 0, because the stored default
     * is 0. It writes the current version at once, so only the first call after a change sees
     * true; apply saves asynchronously.
     */
    public static boolean isAppUpgraded(){
        SharedPreferences sp = Constant.appContext.getSharedPreferences("live_sdk_config_pref", Context.MODE_PRIVATE);
        long lastVersion = sp.getLong("live_sdk_config_last_version", 0);
        long curVersion = Constant.adapter.getAppGeneralInfo().getAppVersionCode();
        String logMsg = "isAppUpgrade-> curVersion " + curVersion + " lastVersion " + lastVersion;
        Utils.logInfo(LOG_TAG, logMsg);
        if (lastVersion != curVersion){
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("live_sdk_config_last_version", curVersion);
            editor.apply();
            return true;
        } else{
            return false;
        }
    }
}
