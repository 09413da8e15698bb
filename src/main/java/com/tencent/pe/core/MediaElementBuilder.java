/*
 * Process-wide holder of the pipeline configuration: five maps parsed from JSON, for the build,
 * pipeline, role, video and app-state settings. initPE can fill the first three from strings.
 * LoadConfigFromAsset fills any map still null or empty from asset files, using the Context given
 * to initMedia, so initMedia has to come before any asset load. The get methods trigger that load
 * whenever their map is null, and may still return null.
 */
package com.tencent.pe.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.pe.config.PEErrCode;
import com.tencent.pe.utils.JsonUtils;
import com.tencent.pe.utils.LoadResUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MediaElementBuilder {
    public final static String TAG = "MediaPESdk|MediaElementBuilder";
    /**
     * Static lock used by instance and LoadConfigFromAsset.
     */
    public static Integer atomic = 0;
    public HashMap<String, Object> mPeBuildMap = null;
    public HashMap<String, Object> mPipeLineMap = null;
    public HashMap<String, Object> mRoleMap = null;
    public HashMap<String, Object> mVideoConfig = null;
    public HashMap<String, Object> mAppStrategy = null;
    /**
     * Held weakly, so getContext returns null once the Context is collected.
     */
    public WeakReference<Context> mContext = null;
    public static MediaElementBuilder mThis = null;

    /**
     * Creates the single instance on the first call, under the atomic lock, so concurrent first
     * calls share one object.
     */
    public static MediaElementBuilder instance() {
        synchronized (atomic) {
            if (null != mThis) {
                return mThis;
            }
            mThis = new MediaElementBuilder();
            return mThis;
        }
    }

    public void initMedia(WeakReference<Context> ctx) {
        mContext = ctx;
        LogUtils.getInstance().verbose(TAG, "->mContext=" + mContext);
    }

    /**
     * Checks the three strings in order and returns the code for the first empty one without
     * touching any map. The maps are then parsed and assigned one at a time, so if a later parse
     * throws, the earlier maps keep their new values and configException is returned.
     */
    public int initPE(String aPEBuildJsonStr, String aPipelineJsonStr, String nRoleConfigJsonStr) {
        LogUtils.getInstance().info(TAG,
                "initPE"
                        + " PEBuildJsonStr=" + aPEBuildJsonStr
                        + "\n PipelineJsonStr=" + aPipelineJsonStr
                        + "\n RoleConfigJsonStr=" + nRoleConfigJsonStr);

        try {
            if (TextUtils.isEmpty(aPEBuildJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE aPEBuildJsonStr is empty");
                return PEErrCode.peConfigEmpty;
            }
            if (TextUtils.isEmpty(aPipelineJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE aPipelineJsonStr is empty");
                return PEErrCode.pipelineConfigEmpty;
            }
            if (TextUtils.isEmpty(nRoleConfigJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE nRoleConfigJsonStr is empty");
                return PEErrCode.roleConfigEmpty;
            }

            // Parsed maps replace whatever was there before, including maps loaded from asset
            // files.
            mPeBuildMap = JsonUtils.parseToMap(aPEBuildJsonStr);
            mPipeLineMap = JsonUtils.parseToMap(aPipelineJsonStr);
            mRoleMap = JsonUtils.parseToMap(nRoleConfigJsonStr);
            return PEErrCode.avOk;
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "initPE Exception:" , e);
            e.printStackTrace();
            return PEErrCode.configException;
        }
    }

    /**
     * Each map is loaded only when it is null or empty, so maps set by initPE or by an earlier
     * load are kept. A file whose load returns null leaves its map null, and the next call tries
     * it again. Returns true whenever no exception escapes, even when some files came back null.
     */
    public boolean LoadConfigFromAsset() {
        boolean ret = false;
        synchronized (atomic) {
            try {
                // if peBuildJson.json file read exception, mPeBuildMap=null, then app read again
                if (mPeBuildMap == null || mPeBuildMap.size() == 0) {
                    mPeBuildMap = LoadConfigureFileFromAsset(mContext, "peBuildJson.json");
                }

                // if pePipelineJson.json file read exception, mPipeLineMap=null, then app read again
                if (mPipeLineMap == null || mPipeLineMap.size() == 0) {
                    mPipeLineMap = LoadConfigureFileFromAsset(mContext, "pePipelineJson.json");
                }

                // if roleStrategy.json file read exception, mRoleMap=null, then app read again
                if (mRoleMap == null || mRoleMap.size() == 0) {
                    mRoleMap = LoadConfigureFileFromAsset(mContext, "roleStrategy.json");
                }

                // if videoconfig_android.json file read exception, mVideoConfig=null, then app read again
                if (mVideoConfig == null || mVideoConfig.size() == 0) {
                    mVideoConfig = LoadConfigureFileFromAsset(mContext,
                            "videoconfig_android.json");
                }
                // if appStateStrategy.json file read exception, mAppStrategy=null, then app read again
                if (mAppStrategy == null || mAppStrategy.size() == 0) {
                    mAppStrategy = LoadConfigureFileFromAsset(mContext,
                            "appStateStrategy.json");
                }

                LogUtils.getInstance().info(TAG, "->LoadConfigFromAsset()." + "OK");
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getInstance().verbose(TAG, "->initFromAsset()." + "error_text" + e.getLocalizedMessage());
            }
        }
        return ret;
    }

    /**
     * Reads the asset as text and parses it into a map. An empty result, a null context reference
     * or any exception is logged and returns null.
     */
    public final HashMap<String, Object> LoadConfigureFileFromAsset(WeakReference<Context> aContext,
                                                               String filename) {
        LogUtils.getInstance().info(TAG,
                "->LoadConfigureFileFromAsset(WeakReference <Context> aContext, "
                        + "String filename=" + filename + ")");
        try {
            String configStringBuffer = LoadResUtils
                    .readAssetAsString(aContext.get(), filename);
            if (TextUtils.isEmpty(configStringBuffer)) {
                String textlog = String.format(
                        "->LoadConfigureFileFromAsset(WeakReference <Context> aContext, " +
                                "String filename=%s)" +
                                "->LoadResUtils.getConfigFileFromAsset(aContext.get(), filename)",
                        filename);
                LogUtils.getInstance().verbose(TAG, textlog);
                return null;
            }
            HashMap<String, Object> hashmap = JsonUtils.parseToMap(configStringBuffer);
            return hashmap;
        } catch (Exception e) {
            e.printStackTrace();
            String textlog = String.format(
                    "->LoadConfigureFileFromAsset(WeakReference <Context> aContext, " +
                            "String filename=%s).error_text=%s", filename,
                    e.getLocalizedMessage());
            LogUtils.getInstance().verbose(TAG, textlog);
            return null;
        }

    }

    /**
     * Only a null map triggers loading here; an empty map is returned as is. The load refills
     * every missing map, not just this one.
     */
    public final HashMap<String, Object> getPreBuildMap() {
        if (mPeBuildMap == null) {
            LoadConfigFromAsset();
        }
        return mPeBuildMap;
    }

    public final HashMap<String, Object> getPipeLineMap() {
        if (mPipeLineMap == null) {
            LoadConfigFromAsset();
        }
        return mPipeLineMap;
    }

    public final HashMap<String, Object> getRolMap() {
        if (mRoleMap == null) {
            LoadConfigFromAsset();
        }
        return mRoleMap;
    }

    public final HashMap<String, Object> getVideoConfig() {
        if (mVideoConfig == null) {
            LoadConfigFromAsset();
        }
        return mVideoConfig;
    }

    public final HashMap<String, Object> getAppStrategy() {
        if (mAppStrategy == null) {
            LoadConfigFromAsset();
        }
        return mAppStrategy;
    }

    /**
     * Returns null when initMedia was never called or the Context has been collected.
     */
    public Context getContext() {
        return mContext != null ? mContext.get() : null;
    }
}
