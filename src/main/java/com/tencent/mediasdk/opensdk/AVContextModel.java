/*
 * Lazily creates one shared holder for the SDK's AVContext and drives its start, stop and destroy
 * lifecycle through two flags, starting and contextReady. startContext creates the context, sets
 * up logging and the app version string, starts it and queues the caller's callback in
 * startCallbacks. The shared startCallback later records readiness and drains that queue. Callers
 * arriving while a start is in flight are queued too, and callers arriving after a successful
 * start are answered at once with 0.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVSDKLogSetting;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AVContextModel {
    public static final String TAG = "MediaPESdk|AVContextModel";
    public static AVContextModel instance;
    public AVContext avContext = null;
    public AVContext.StartParam startParam = new AVContext.StartParam();
    /**
     * contextReady becomes true only after a completion with result 0; starting is true from the
     * start request until its completion. stopContext (on a zero result) and destroyContext reset
     * both.
     */
    public boolean contextReady = false;
    public boolean starting = false;
    /**
     * Cached versionName filled by getAppVersion; once set, the package manager is not queried
     * again.
     */
    public static String appVersion;


    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static AVContextModel getInstance() {
        if (instance == null) {
            synchronized (AVContextModel.class) {
                if (instance == null) {
                    instance = new AVContextModel();
                }
            }
        }
        return instance;
    }

    public AVContext.StartParam getStartParam() {
        return startParam;
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public boolean isReady() {
        return avContext != null && contextReady;
    }

    /**
     * Passed to AVContext.createInstance, so it must be set before the startContext call that
     * creates the context.
     */
    public static boolean enableDebug;

    /**
     * Callers waiting for the current start; the list is emptied after each completion.
     */
    public List<AVCallback> startCallbacks = new ArrayList<>();
    public AVCallback startCallback = new AVCallback() {
        @Override
        public void onComplete(int result, String errInfo) {
            boolean bSupportHW = (getInstance().getAVContext().supportHWEnc());
            LogUtils.getInstance().i(TAG, "onComplete result={}, errInfo={} nSupportHWEnc={}", result, errInfo, bSupportHW);
            starting = false;
            // On failure both flags end up false, so the next startContext finds an existing but
            // idle context and takes the destroy-and-restart branch.
            if (result == 0) {
                contextReady = true;
            }

            if (!startCallbacks.isEmpty()) {
                // An exception from one callback skips the remaining ones, but the list is still
                // cleared below.
                try {
                    for (AVCallback cb : startCallbacks) {
                        cb.onComplete(result, errInfo);
                    }
                } catch (Exception e) {
                    LogUtils.getInstance().verbose(TAG, "onComplete on each startCallbacks exception:", e);
                }
                startCallbacks.clear();
            }
        }
    };

    public void startContext(Context context, final AVCallback callback) {
        LogUtils.getInstance().i(TAG, "startContext mAVContext={}, bStarting={}, bComplete={}",
                avContext == null ? null: avContext.hashCode(), starting, contextReady);
        if (avContext == null) {

            // Log files may reach 50 * 1024 * 1024 = 52,428,800 bytes when startParam's sdkAppId
            // equals one particular id, otherwise 9 MiB; startParam must be filled in before this
            // call because it is read here and passed to start.
            int maxsize = (null != startParam && startParam.sdkAppId == 1400015341) ? (50 * 1024 * 1024) : (9 * 1024 * 1024);
            String logPath = context.getExternalFilesDir(null) + "/opensdklogs";
            AVSDKLogSetting.Builder builder = new AVSDKLogSetting.Builder()
                    .isEnablePrintLog(true)
                    .isEnableWriteLog(true)
                    .maxFileSize(maxsize)
                    .logDir(logPath);
            AVSDKLogSetting setting = builder.build();

            avContext = AVContext.createInstance(context, enableDebug);
            LogUtils.getInstance().i(TAG, " startContext mAVContext is null? " + (avContext == null));
            // On creation failure the caller is answered synchronously with the native library
            // extraction error when it is non-zero, otherwise 1101, and nothing is queued.
            if (avContext == null) {
                if (AVContext.getSoExtractError() != 0) {
                    callback.onComplete(AVContext.getSoExtractError(), null);
                } else {
                    callback.onComplete(1101, null);
                }
            } else {
                // Keeps the version name up to its first underscore, e.g. 2.3.1_beta gives
                // AND_NOW_2.3.1; an empty name keeps the default 1.11.0, and a failed lookup gives
                // AND_NOW_unknown.
                String ver = "1.11.0";
                String appVersion = getAppVersion(AppRuntime.getInstance().getContext());
                if (!TextUtils.isEmpty(appVersion)) {
                    String[] vers = appVersion.split("_");
                    if (vers != null && vers.length > 0) {
                        ver = vers[0];
                    }
                }

                LogUtils.getInstance().verbose(TAG, "ver=AND_NOW_" + ver);
                avContext.setAppVersion("AND_NOW_" + ver);

                // Setting starting before start means calls arriving before completion are queued
                // instead of starting a second time.
                starting = true;
                avContext.start(startParam, setting, startCallback);
                startCallbacks.add(callback);
            }
        } else {
            //already started, directly callback
            if (contextReady) {
                callback.onComplete(0, null);
            } else {
                //starting, waiting for complete and then callback
                if (starting) {
                    startCallbacks.add(callback);
                } else {
                    // A context that exists but is neither starting nor ready, for example after a
                    // failed start or after stopContext, is destroyed and the start retried;
                    // destroyContext nulls avContext, so the recursive call takes the creation
                    // branch.
                    LogUtils.getInstance().verbose(TAG, "startContext but context != null and not bStarting and not bComplete");
                    destroyContext();
                    startContext(context, callback);
                }
            }
        }
    }

    /**
     * Stops only a ready context and returns the SDK's code; when not ready nRet stays 0, so the
     * flags are still cleared. A non-zero stop result leaves both flags as they were. The context
     * object is kept, so a later startContext goes through the destroy-and-restart branch.
     */
    public int stopContext() {
        int nRet = 0;
        if (isReady()) {
            LogUtils.getInstance().i(TAG, " stopContext");
            nRet = avContext.stop();
            LogUtils.getInstance().i(TAG, " stopContext nRet=" + nRet);
        } else {
            LogUtils.getInstance().i(TAG, " stopContext not run  bComplete=" + contextReady + " mAVContext=" + avContext);
        }

        if (nRet == 0) {
            contextReady = false;
            starting = false;
        }
        return nRet;
    }

    /**
     * Resets both flags even during a start; with no context it only resets the flags.
     */
    public void destroyContext() {
        LogUtils.getInstance().i(TAG, "destroyContext");
        if (starting) {
            LogUtils.getInstance().verbose(TAG, "destroyContext but bStarting==true");
        }
        contextReady = false;
        starting = false;
        if(avContext != null) {
            avContext.destroy();
            avContext = null;
        }
    }

    /**
     * This and the next three methods forward to the context's audio control by source id and
     * return its result, so avContext must already be created.
     */
    public int setAudioDataCallback(int nSourceID, AVAudioCtrl.RegistAudioDataCompleteCallback cb) {
        LogUtils.getInstance().i("AUDIODATA", "setAudioDataCallback2 %d", nSourceID);
        return getInstance().getAVContext().getAudioCtrl().registAudioDataCallback(nSourceID, cb);
    }

    public int setAudioDataCallbackWithByteBuffer(int nSourceID, AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer cb) {
        LogUtils.getInstance().i("AUDIODATA", "setAudioDataCallback1 %d", nSourceID);
        return getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(nSourceID, cb);
    }

    public int unsetAudioDataCallback(int nSourceID) {
        LogUtils.getInstance().i("AUDIODATA", "unsetAudioDataCallback %d", nSourceID);
        return getInstance().getAVContext().getAudioCtrl().unregistAudioDataCallback(nSourceID);
    }

    public int unsetAllAudioDataCallbacks() {
        LogUtils.getInstance().i("AUDIODATA", "unsetAudioDataCallbackAll");
        return getInstance().getAVContext().getAudioCtrl().unregistAudioDataCallbackAll();
    }

    /**
     * Reads versionName once and caches it; any exception caches unknown instead, so a failed
     * lookup is not retried.
     */
    public static String getAppVersion(Context context) {
        if (appVersion == null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pi.versionName;
            } catch (Exception e) {
                appVersion = "unknown";
            }
        }
        return appVersion;
    }
}
