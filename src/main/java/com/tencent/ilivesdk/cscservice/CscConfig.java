/*
 * Serves JSON configuration objects keyed by an integer config id. It looks first in a static
 * in-memory map, then in a file under the app's private files directory, then in the bundled
 * assets. init must run first: it stores the context and logger the other methods use, and on a
 * background thread it seeds the files directory with asset configs not already there. getConfig
 * caches the raw text it finds and returns the section for one app id. putConfig updates the cache
 * at once and writes the file later on a background thread.
 */
package com.tencent.ilivesdk.cscservice;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.AssetsResUtil;
import com.tencent.falco.utils.FileUtil;
import com.tencent.thread.ThreadCenter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CscConfig {

    public static final String TAG = "CscConfig";

    public static final String CONFIG_DIR_NAME = "cscconfig";

    public static final String JSON_SUFFIX = ".json";

    /**
     * Static, so every CscConfig instance shares one cache of raw JSON strings keyed by config id.
     */
    public static Map<Integer, String> configMap = new ConcurrentHashMap<>();

    public Context context;
    public LogInterface logger;

    private String getConfigDir() {
        return context.getFilesDir().getAbsolutePath() + File.separator + CONFIG_DIR_NAME;
    }

    /**
     * For config id 7 this gives <files dir>/cscconfig/7.json, the same name getAssetFile builds
     * inside the assets folder, so a saved file takes precedence over its asset.
     */
    private String getConfigFile(int configId) {
        return getConfigDir() + File.separator + configId + JSON_SUFFIX;
    }

    private String getConfigPath(String assetPath) {
        return getConfigDir() + File.separator + assetPath;
    }


    private String getAssetFile(int configId) {
        return CONFIG_DIR_NAME + File.separator + configId + JSON_SUFFIX;
    }

    private String getAssetPath(String assetPath) {
        return CONFIG_DIR_NAME + File.separator + assetPath;
    }


    /**
     * Context and logger are stored before the task is posted, because getConfig and putConfig
     * build paths from context and getConfig logs through logger.
     */
    public void init(final Context context, final LogInterface logger) {
        this.context = context;
        this.logger = logger;
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] files = context.getAssets().list(CONFIG_DIR_NAME);
                    if (files != null) {
                        for (String assetPath : files) {
                            logger.info(TAG, "init file = " + assetPath);
                            File outDir = new File(getConfigDir());
                            if (!outDir.exists()) {
                                outDir.mkdirs();
                            }
                            File outFile = new File(getConfigPath(assetPath));
                            // Files already present are left alone, so a config saved by putConfig
                            // is not overwritten by the bundled copy on a later start.
                            if (!outFile.exists()) {
                                // 本地不存在时从assets拷贝
                                AssetsResUtil.copyAsset(context, getAssetPath(assetPath), outDir.getAbsolutePath());
                                logger.info(TAG, "init copyAsset out dir = " + outDir.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while listing or copying ends the loop for the remaining files;
                    // getConfig can still fall back to reading the asset directly.
                    logger.error(e);
                }
            }
        }, TAG);
    }

    /**
     * Returns null when no source yields non-empty text or the text cannot be parsed; a cached
     * entry is served without touching disk.
     */
    public JSONObject getConfig(int configId, int appId) {
        String json = "";
        if (configMap.containsKey(configId)) {
            json = configMap.get(configId);
            if (!TextUtils.isEmpty(json)) {
                try {
                    logger.info(TAG, "getLocalConfig configMap json = " + json);
                    return parseAppJson(json, appId);
                } catch (Exception e) {
                    logger.error(e);
                    return null;
                }
            }
        }
        // A file that reads as empty text falls through to the asset lookup below.
        String configFile = getConfigFile(configId);
        if (new File(configFile).exists()) {
            json = FileUtil.readFile(configFile);
            logger.info(TAG, "getLocalConfig readString json = " + json);
        }
        if (TextUtils.isEmpty(json)) {
            // 从assets配置文件中读取
            json = AssetsResUtil.readText(context, getAssetFile(configId));
            logger.info(TAG, "getLocalConfig readAssetsByName json = " + json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
        }
        // Only non-empty text reaches here, and it is cached before parsing, so later calls for
        // this id skip disk and assets.
        configMap.put(configId, json);
        return parseAppJson(json, appId);
    }

    /**
     * With appId 3 it returns the object under "app_3", otherwise the one under "app_common",
     * otherwise the whole root; a JSONException, such as a matched key whose value is not an
     * object, is logged and gives null.
     */
    private JSONObject parseAppJson(String json, int appId) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String appFlag = "app_" + String.valueOf(appId);
            if (jsonObject.has(appFlag)) {
                JSONObject targetJson = jsonObject.getJSONObject(appFlag);
                logger.info(TAG, "getTargetJson return appJson = " + targetJson.toString());
                return targetJson;
            } else if (jsonObject.has("app_common")) {
                JSONObject defaultJson = jsonObject.getJSONObject("app_common");
                logger.info(TAG, "getTargetJson return defaultJson = " + defaultJson.toString());
                return defaultJson;
            } else {
                logger.info(TAG, "getTargetJson return rootJson");
                return jsonObject;
            }

        } catch (JSONException e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * Null or empty json is ignored; the cache changes before this returns, so an immediate
     * getConfig sees the new value before the file is written.
     */
    public void putConfig(final int configId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            configMap.put(configId, json);
            ThreadCenter.postTask(new Runnable() {
                @Override
                public void run() {
                    FileUtil.writeFile(getConfigFile(configId), json);
                }
            }, TAG);
        }
    }


}
