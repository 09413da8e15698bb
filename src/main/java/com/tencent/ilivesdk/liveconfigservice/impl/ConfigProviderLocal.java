/*
 * Connects the config center with ConfigDbHelper. readConfigs first hands over built-in defaults
 * for the client type and then any stored model, so stored values arrive after the defaults.
 * writeConfigs and getConfig pass straight through to the helper. Constant.appContext must be set
 * before an instance is created, because the field initializer builds the helper.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Local config provider backed by the database
 **/
public class ConfigProviderLocal {
    public final static String TAG = "ConfigProviderLocal";

    /********************************************** internals ***************************************************/
    public ConfigDbHelper dbHelper = new ConfigDbHelper(Constant.appContext);

    public void clearDatabase() {
        ConfigDbHelper.deleteDatabases();
    }

    /**
     * Load default data
     **/
    public ConfigModel loadDefaultConfigs() {
        // Defaults are picked by client type and environment and tagged with the current uid.
        long uid = Utils.getCurUid();

        ConfigModel configModel = new ConfigModel(uid);
        String clientType = Constant.adapter.getAppGeneralInfo().getClientType();
        ConcurrentHashMap<String, String> configs =  CommonConfigDefaultData.getDefaultConfigs(clientType, Utils.isTestEnv());
        configModel.setConfigs(configs);
        return configModel;
    }

    /**
     * Loads the default configs, then the stored ones
     **/
    public void readConfigs() {
        //Load default data
        ConfigModel configModel = loadDefaultConfigs();
        Utils.logInfo(TAG, "[config] [service] readConfigs from default data onDataReady " + configModel);
        // Defaults are delivered with true, and the stored model below is delivered with false.
        Constant.configCenter.onDataReady(configModel, true);

        //Load data from database
        configModel = dbHelper.queryConfigModel();
        // A null or empty stored model means only the defaults were delivered.
        if (configModel == null || configModel.isEmpty()) {
            // nothing stored yet
        } else {
            Utils.logInfo(TAG, "[config] [service] readConfigs onDataReady " + configModel);
            Constant.configCenter.onDataReady(configModel, false);
        }
    }

    /**
     * Writes the configs to the database
     **/
    public void writeConfigs(ConfigModel configModels) {
        Utils.logInfo(TAG, "[config] [service] writeConfigs " + configModels);
        dbHelper.insertOrUpdate(configModels);
    }

    /**
     * Synchronous query; blocks the calling thread
     **/
    public String getConfig(String key, String defaultValue) {
        // This may open the database on the calling thread. An empty stored value is treated as
        // absent, and the default is returned instead.
        String value = dbHelper.getValue(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

}
