/*
 * Sets up Bugly crash reporting and its Beta upgrade hooks through one lazily created instance
 * that holds the application context and a main-thread Handler. initCrashMonitor reads the app
 * version, builds the app info model and calls initBugly. initBugly configures a BuglyStrategy
 * whose crash callback wraps each crash in a CrashException, boxes it in an RABox and hands it to
 * the caller's IRACrashCallBack; Bugly.init runs last. The upgrade-dialog listener and the
 * download listener share the upgradeInfo and downloading fields to log whether the user started
 * the download or closed the dialog. setUserId and reportException forward to Bugly through the
 * same instance.
 */
package com.tencent.ttcaige.bugly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.pridator.idl.crashmonitor.IRACrashAppInfoModel;
import com.tencent.pridator.idl.crashmonitor.IRACrashCallBack;
import com.tencent.pridator.log.MLog;
import com.tencent.pridator.raf.base.RABox;
import com.tencent.melonteam.util.app.Global;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuglyModule {
    public static final String TAG = "crash_service.CrashMonitorModule";
    private Context context;
    private Handler handler;
    /**
     * Last UpgradeInfo shown in a dialog, kept so the download listener, which receives only a
     * DownloadTask, can log by its upgradeType.
     */
    private UpgradeInfo upgradeInfo;
    /**
     * Set true by the first download callback after an upgrade dialog is created and reset to
     * false in that dialog's onCreate; read by the delayed check in onDestroy.
     */
    private boolean downloading = false;
    /**
     * volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private volatile static BuglyModule instance = null;

    /**
     * Static entry point that gathers channel, version and package name and initialises Bugly
     * through the singleton; it reads Global.getContext(), so the global context must already be
     * set.
     */
    public static void initCrashMonitor(){
        String packageVersion = "";
        // If the version lookup throws, the error is logged and version stays the empty string
        // rather than aborting initialisation.
        try {
            packageVersion = Global.getContext().getPackageManager().getPackageInfo(Global.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            MLog.logError(TAG,e.getMessage()+e);
        }
        String managedAppId = "YOUR_BUGLY_APP_ID";
        String channel = "XM_A";

        String version = packageVersion;

        String packageName = Global.getContext().getPackageName();

        MLog.logDebug("crash_service.InitBugly", "channel: " + channel + ", version: " + packageVersion + ", packageName: " + Global.getContext().getPackageName());

        IRACrashAppInfoModel m = new IRACrashAppInfoModel(channel, version, packageName, null);
        // This callback only logs crashes boxed as CRASH_EXCEPTION and returns a null map;
        // initBugly ignores the return value anyway.
        BuglyModule.getInstance().initBugly(managedAppId, m, new IRACrashCallBack() {
            @Override
            public HashMap<String, String> collectInfo(RABox data){
                if (data != null && data.getType() == RABox.RABoxType.CRASH_EXCEPTION) {
                    CrashException ce = (CrashException) data.getValue();
                    MLog.logError("crash_service", "onCrashHandleStart, " + ce.toString());
                }
                HashMap<String, String> userDataMap = null;
                return userDataMap;
            }
        });
    }

    /**
     * Private so getInstance is the only way in; the Handler is bound to the main looper, so
     * runnables posted through it run on the UI thread.
     */
    private BuglyModule() {

        context = Global.getContext();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The unsynchronised first test keeps later calls lock-free, and the second test inside the
     * lock stops two racing threads from each creating an instance.
     */
    public static BuglyModule getInstance() {
        if (instance == null) {
            synchronized (BuglyModule.class) {
                if (instance == null) {
                    instance = new BuglyModule();
                }
            }
        }
        return instance;
    }

    /**
     * appInfo supplies channel and version, but the package name is read from Global instead.
     * callback may be null; crashes are then still reported but not forwarded.
     */
    public void initBugly(String appId, IRACrashAppInfoModel appInfo, final IRACrashCallBack callback) {
            BuglyStrategy strategy = new BuglyStrategy();
            strategy.setAppChannel(appInfo.getChannel());
            strategy.setAppVersion(appInfo.getVersion());
            strategy.setAppPackageName(Global.getContext().getPackageName());
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // Runs when Bugly starts handling a crash, synchronized on this callback object so
                // concurrent crashes are wrapped and forwarded one at a time. Tagging the box
                // CRASH_EXCEPTION is what lets collectInfo cast the value back to CrashException.
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                           String errorMessage, String errorStack) {
                    CrashException ce = new CrashException(crashType, errorType, errorMessage, errorStack);

                    RABox rdata = new RABox(ce, RABox.RABoxType.CRASH_EXCEPTION);
                    if(callback != null) {
                        callback.collectInfo(rdata);
                    }
                    // The map handed back to Bugly with this crash always holds the same single
                    // entry, whatever collectInfo returns.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("Key", "Value");
                    return map;
                }

                // Supplies extra bytes for the crash: the fixed text encoded as UTF-8, or null if
                // encoding throws.
                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                            String errorMessage, String errorStack) {
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

        // Turns off Beta hotfix support; like the listeners below, it is set before Bugly.init at
        // the end of this method.
        Beta.enableHotfix = false;

            //监听自定义升级对话框的生命周期，可针对特定事件进行上报
            Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
                // Stores the dialog's UpgradeInfo for the download listener and clears
                // downloading, so a value left by an earlier dialog cannot suppress this dialog's
                // logs.
                @Override
                public void onCreate(Context context, View view, final UpgradeInfo info) {
                    upgradeInfo = info;
                    //对话框创建的时候
                    downloading = false;
                    MLog.logDebug(TAG, "exp, upgradeInfo.type:" + info.upgradeType );
                }

                @Override
                public void onStart(Context context, View view, UpgradeInfo info) {
                }

                @Override
                public void onPause(Context context, View view, UpgradeInfo info) {

                }

                @Override
                public void onStop(Context context, View view, UpgradeInfo info) {

                }

                @Override
                public void onResume(Context context, View view, UpgradeInfo info) {

                }

                @Override
                public void onDestroy(Context context, View view, final UpgradeInfo info) {
                    // The 500 ms delay gives the download listener time to set downloading when
                    // the dialog closed because the user started the update; clk_cancel is logged
                    // only if no download began and upgradeType is 1. Example: the dialog closes,
                    // onReceive fires 200 ms later, and the runnable then sees downloading true
                    // and logs nothing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!downloading) {
                                if (info == null) {
                                    return;
                                }
                                if (info.upgradeType == 1) {
                                    MLog.logDebug(TAG, "clk_cancel, upgradeInfo.type:" + info.upgradeType );
                                }
                            }
                        }
                    }, 500);
                }
            };
            // 监听Beta下载回调
            Beta.downloadListener = new DownloadListener() {
                @Override
                public void onReceive(DownloadTask task) {
                    // onReceive can fire many times per download; the flag lets only the first
                    // call after the dialog's onCreate log, as clk_yes for upgradeType 1 and
                    // update_now otherwise.
                    if (!downloading) {
                        downloading = true;
                        if (upgradeInfo != null ) {

                            if (upgradeInfo.upgradeType == 1) {
                                MLog.logDebug(TAG, "clk_yes");
                            } else {
                                MLog.logDebug(TAG, "update_now");
                            }

                        }
                    }
                }

                @Override
                public void onCompleted(DownloadTask task) {
                }

                @Override
                public void onFailed(DownloadTask task, int code, String msg) {
                }
            };

            // 调试时将第三个参数设置为true
            Bugly.init(context, appId, false, strategy);
        }

        /**
         * Tags later reports with userId, using the context captured at construction.
         */
        public void setUserId(String userId) {
            Bugly.setUserId(context, userId);
        }

        /**
         * Only boxes of type CRASH_EXCEPTION are posted, as a caught exception built from the
         * stored type, message and stack; a null or differently typed box is ignored without
         * logging.
         */
        public void reportException(RABox data) {
            if (data != null && data.getType() == RABox.RABoxType.CRASH_EXCEPTION) {
                CrashException ce = (CrashException) data.getValue();
                MLog.logError(TAG, "reportException, " + data.toString());
                CrashReport.postException(5, ce.errorType, ce.errorMessage, ce.errorStack, null);
            }
        }
    }
