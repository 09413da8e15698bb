/*
 * Builds the media service. It lazily creates preview, record and watch facades, each paired with
 * a player built from the shared adapter, plus a beauty status store and a resource-loading
 * setting. init starts a chain of asynchronous steps: it sets the account ids and the native
 * library path, then initializes the beauty filter SDK (by download or from local paths, as the
 * resource service selects). Next it initializes MediaSdk and fetches the user's tiny id, and it
 * reports success to AvInitCallBack only once the AV context says it has started. The appChannel
 * field routes MediaSdk's command requests through MediaDataServer, tagging each with the third id
 * stored in Account. init2 and setAdapter must be called before init and the facade getters, since
 * those read context and adapter.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.utils.SoUtil;
import com.tencent.base.Account;
import com.tencent.base.MediaSdk;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.beautyfilter.utils.LogUtils;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.player.MediaPreviewPlayer;
import com.tencent.ilivesdk.avmediaservice.player.MediaRecordPlayer;
import com.tencent.ilivesdk.avmediaservice.player.MediaWatchPlayer;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.WatchPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaWatchInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;
import com.tencent.mediasdk.opensdk.AVStartContextCallback;

public class AVMediaService implements AVMediaServiceInterface {
    public final String logTag = "AVMediaService";
    public AVMediaServiceAdapter adapter;
    public AVMediaPreviewInterface previewInterface;
    public MediaBeautyStatusInterface beautyStatus;
    public PreviewPlayerInterface previewPlayer;
    public AVMediaRecordInterface recordInterface;
    public RecordPlayerInterface recordPlayer;
    public MediaResLoadServiceInterface resLoadService;
    public AVMediaWatchInterface watchInterface;
    public WatchPlayerInterface watchPlayer;
    public Context context;
    /**
     * These are filled by initMediaSdk and read later when MediaSdkInitInfo is built in either
     * init branch; uin also seeds the tiny-id lookup.
     */
    public int sdkAppId;
    public int envId;
    public boolean isTestEnv;
    public long uin;

    @Override
    public void init2(Context context) {
        // Must run before init and getBeautyStatus, which both read context.
        this.context = context;
    }

    @Override
    public void setAdapter(AVMediaServiceAdapter adapter) {
        // Players and facades receive the adapter when they are created, so it must be set before
        // the first getter call.
        this.adapter = adapter;
    }

    @Override
    public MediaResLoadServiceInterface getResLoadService() {
        // Created on first use with ASYNC as the default init type. initOpenSdk calls this too, so
        // anything set through it before init decides which init branch runs.
        if (resLoadService == null) {
            resLoadService = new MediaResLoadServiceImpl();
        }
        return resLoadService;
    }

    @Override
    public AVMediaRecordInterface getRecordInterface() {
        // The player is built first because the facade is constructed around it. Both are cached,
        // so repeated calls return the same pair.
        if (recordPlayer == null) {
            recordPlayer = new MediaRecordPlayer(adapter);
        }
        if (recordInterface == null) {
            recordInterface = new AVMediaRecordImpl(adapter,recordPlayer);
        }
        return recordInterface;
    }

    @Override
    public AVMediaPreviewInterface getPreviewInterface() {
        // Same lazy pairing as the record facade: the player first, then the facade that wraps it.
        if (previewPlayer == null) {
            previewPlayer = new MediaPreviewPlayer(adapter);
        }
        if (previewInterface == null) {
            previewInterface = new AVMediaPreviewImpl(adapter, previewPlayer);
        }
        return previewInterface;
    }

    @Override
    public MediaBeautyStatusInterface getBeautyStatus() {
        if (beautyStatus == null) {
            // Both init branches call this getter, so the status object is usually created during
            // init.
            beautyStatus = new MediaBeautyStatusImpl(context);
            // init loads both item lists and restores saved selections, so it runs once, right
            // after construction; later calls return the cached instance.
            beautyStatus.init();
        }
        return beautyStatus;
    }

    @Override
    public AVMediaWatchInterface getWatchInterface() {
        // Same lazy pairing as the record facade: the player first, then the facade that wraps it.
        if (watchPlayer == null) {
            watchPlayer = new MediaWatchPlayer(adapter);
        }
        if (watchInterface == null) {
            watchInterface = new AVMediaWatchImpl(adapter, watchPlayer);
        }
        return watchInterface;
    }

    @Override
    public void onDestroy() {
        // Only facades that were actually created are closed, so onDestroy still works when some
        // getters were never called; the players are not touched directly here.
        if (null != previewInterface) {
            previewInterface.close();
        }
        if (null != recordInterface) {
            recordInterface.close();
        }
        if (watchInterface != null) {
            watchInterface.close();
        }
        if (beautyStatus != null) {
            // uninit writes the current beauty and filter selections back to storage.
            beautyStatus.uninit();
        }
    }

    @Override
    public void init(AvInitCallBack back) {
        // The result arrives later through back, from whichever step in the chain completes or
        // fails.
        initMediaSdk(back);
    }

    /*=========================================MediaSdk 初始化过程 start======================================================================*/
    private void initMediaSdk(AvInitCallBack back) {
        adapter.getLogger().info(logTag, "initMediaSdk  start");
        // isTestEnv picks between the two fixed environment ids below and becomes the first
        // MediaSdkInitInfo argument (1 for test, 0 otherwise).
        isTestEnv = adapter.getAppInfo().isTestEnv();
        sdkAppId = adapter.getAppInfo().getSdkAppId();
        envId = isTestEnv ? 7747 : 3256;
        uin = adapter.getLoginInfo().userId;
        // Account holds the user id and app uid here; its third id is filled later by
        // requestTinyIds and read by appChannel.
        Account.getInstance().setFirstId(adapter.getLoginInfo().userId);
        Account.getInstance().setSecondId(adapter.getLoginInfo().appUid);
        // Native libraries are looked for beside the app's files directory: a files dir of
        // /data/data/pkg/files gives /data/data/pkg/livesdk_lib.
        SoUtil.customLibPath = context.getFilesDir().getParentFile().getAbsolutePath() + "/livesdk_lib";
        MediaSdk.setLogger(adapter.getLogger());
        // appChannel is built as a field initializer, so it is ready to register here, ahead of
        // MediaSdk.init.
        MediaSdk.registerChannel(appChannel);
        // Beauty-filter utilities log through the same adapter logger as the rest of the service.
        LogUtils.getInstance().setAdapter(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLogInterface() {
                return adapter.getLogger();
            }
        });
        initOpenSdk(back);
    }

    private void initOpenSdk(AvInitCallBack back) {
        adapter.getLogger().info(logTag, "initOpenSdk  start");
        // ASYNC fetches beauty-filter resources with the adapter's downloader and continues in
        // onSuccess. SYNC initializes from the configured local paths and continues at once. Any
        // other value, including a null set through setInitType, matches neither branch, and back
        // is never called.
        if (getResLoadService().getInitType() == MediaResLoadServiceInterface.BeautyFilterInitType.ASYNC) {
            adapter.getBeautyModule().getBeautyFilterSdkInit().initWithDownloader(context, adapter.getDownloader(), new BeautyFilterSDKInitInterface.ResLoadListener() {
                // Start and progress events are ignored; only the terminal events move the chain
                // on or end it.
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess() {
                    adapter.getLogger().info(logTag, "initOpenSdk ASYNC onSuccess");

                    // The steps from here to MediaSdk.init match the SYNC branch, so a change to
                    // one must be made to both.
                    MediaSdkInitInfo initInfo = new MediaSdkInitInfo(isTestEnv ? 1 : 0, sdkAppId, envId, uin);
                    MediaSdk.addFilterItems(getBeautyStatus().getBeautyItems());
                    MediaSdk.removeFilterItems(getBeautyStatus().getFilterItems());

                    AVConfig.configUrl = adapter.getConfigUrl();
                    String level = adapter.getLevel();
                    // Maps the adapter level to a role: "1" gives anchor|960, "2" gives
                    // anchor|1280, and anything else, including null, gives plain anchor.
                    AVConfig.setRole("1".equalsIgnoreCase(level) ? "anchor|960"
                            : "2".equalsIgnoreCase(level) ? "anchor|1280" : "anchor");

                    MediaSdk.init(context, new MediaSdk.MediaSdkInitCallBack() {
                        @Override
                        public void onComplete() {
                            adapter.getLogger().info(logTag, "--onCreate--MediaSdk.init onInitCompleted");
                            // The beauty filter is attached only after MediaSdk reports that init
                            // is complete; the tiny-id lookup starts after that.
                            MediaSdk.setBeautyFilter(adapter.getBeautyModule().getBeautyFilter());
                            requestTinyIds(back);
                        }
                    }, initInfo);
                }

                @Override
                public void onError() {
                    adapter.getLogger().info(logTag, "initOpenSdk ASYNC onError");
                    // A download error ends the chain before MediaSdk is initialized.
                    back.onInitFailed();
                }

                @Override
                public void onCancel() {
                    adapter.getLogger().info(logTag, "asyncInitSdk  失败!!");
                    // Cancel also fails init, and it additionally sends a loading-page report.
                    back.onInitFailed();
                    adapter.getDataReport().newTask().setPage("loading_page").setPageDesc("加载页面").setActType("loading")
                            .addKeyValue("status", "加载中").addKeyValue("result", "success").setActTypeDesc("开播准备页加载结果（后台）").addKeyValue("zt_str1", 2).send();
                }
            });
        } else if (getResLoadService().getInitType() == MediaResLoadServiceInterface.BeautyFilterInitType.SYNC) {
            // The resource, model and config paths all come from the current resConfig; nothing is
            // downloaded on this path.
            adapter.getBeautyModule().getBeautyFilterSdkInit().initWithPaths(context, getResLoadService().getResConfig().resPath, getResLoadService().getResConfig().modelPath, getResLoadService().getResConfig().configPath);
            adapter.getLogger().info(logTag, "initOpenSdk SYNC onSuccess");
            MediaSdkInitInfo initInfo = new MediaSdkInitInfo(isTestEnv ? 1 : 0, sdkAppId, envId, uin);
            MediaSdk.addFilterItems(getBeautyStatus().getBeautyItems());
            MediaSdk.removeFilterItems(getBeautyStatus().getFilterItems());

            AVConfig.configUrl = adapter.getConfigUrl();
            String level = adapter.getLevel();
            AVConfig.setRole("1".equalsIgnoreCase(level) ? "anchor|960"
                    : "2".equalsIgnoreCase(level) ? "anchor|1280" : "anchor");

            MediaSdk.init(context, new MediaSdk.MediaSdkInitCallBack() {
                @Override
                public void onComplete() {
                    adapter.getLogger().info(logTag, "--onCreate--MediaSdk.init onInitCompleted");
                    // The beauty filter is attached only after MediaSdk reports that init is
                    // complete; the tiny-id lookup starts after that.
                    MediaSdk.setBeautyFilter(adapter.getBeautyModule().getBeautyFilter());
                    requestTinyIds(back);
                }
            }, initInfo);
        }
    }

    // Resolves the tiny id of the current user, then waits for the AV context to start.
    private void requestTinyIds(AvInitCallBack back) {
        // Only uin is looked up.
        MediaDataServer.requestUserId2TinyId(adapter, new long[]{uin}, new MediaDataServer.RequestTinyId2UserIdCallback() {
            @Override
            public void onSuccess(long[] uids, long[] tinyIds) {
                for (long uid : uids) {
                    adapter.getLogger().info(logTag, "requestUserId2TinyId--suc--uid:" + uid);
                }
                for (long tinyId : tinyIds) {
                    adapter.getLogger().info(logTag, "requestUserId2TinyId--suc--tinyId:" + tinyId);
                    // Zero tinyIds are skipped. If several are non-zero, the last one wins, since
                    // each overwrites the third id.
                    if (tinyId != 0) {
                        Account.getInstance().setThirdId(tinyId);
                    }
                }
                // Success is decided from the value held in Account after the loop, not from the
                // response alone.
                if (Account.getInstance().getThirdId() == 0) {
                    adapter.getLogger().verbose(logTag, "requestUserId2TinyId--error--tinyId is 0");
                    back.onInitFailed();
                } else {
                    // onInitSuccess is held back until MediaSdk reports that the AV context has
                    // started.
                    MediaSdk.registerStartCallback(new AVStartContextCallback() {
                        @Override
                        public void onSuccess() {
                            adapter.getLogger().info(logTag, "AVStartContextCallback--suc");
                            back.onInitSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(int errCode) {
                adapter.getLogger().info(logTag, "requestUserId2TinyId--onFail--errCode:" + errCode);
                // A lookup error fails init, with no retry.
                back.onInitFailed();
            }
        });
    }

    /**
     * Every request method dispatches asynchronously and returns true at once; the real outcome
     * reaches the CsCmdCallback, with an empty message on error. Each request carries the third id
     * read from Account at call time, so a request made before requestTinyIds succeeds carries
     * whatever id Account held then.
     */
    public AVAppChannel appChannel = new AVAppChannel() {
        @Override
        public boolean requestCmd(String cmd, byte[] bytes, final CsCmdCallback csCmdCallback) {
            // The SDK's own command name is forwarded unchanged over the media channel.
            MediaDataServer.requestMediaChannel(adapter, Account.getInstance().getThirdId(), cmd, bytes,
                    new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int retCode, byte[] data) {
                            csCmdCallback.onSuccess(data);
                        }

                        @Override
                        public void onError(int errCode) {
                            adapter.getLogger().verbose(logTag, "AVAppChannel-requestCmd fail 5 errCode:" + errCode);
                            csCmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestAppCmd(byte[] bytes, int roomId, final CsCmdCallback callback) {
            // roomId appears only in the error log; the request itself is the same as the
            // two-argument form.
            MediaDataServer.requestCmd(adapter, Account.getInstance().getThirdId(), "openim.pbvideoapp", bytes,
                    new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int retCode, byte[] data) {
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onError(int errCode) {
                            adapter.getLogger().verbose(logTag, "AVAppChannel-requestAppCmd fail 2 errCode:" + errCode + ";roomId=" + roomId);
                            callback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestAppCmd(byte[] bytes, final CsCmdCallback csCmdCallback) {
            MediaDataServer.requestCmd(adapter, Account.getInstance().getThirdId(), "openim.pbvideoapp", bytes,
                    new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int retCode, byte[] data) {
                            csCmdCallback.onSuccess(data);
                        }

                        @Override
                        public void onError(int errCode) {
                            adapter.getLogger().verbose(logTag, "AVAppChannel-requestAppCmd fail 1 errCode:" + errCode);
                            csCmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestInfoCmd(byte[] bytes, final CsCmdCallback csCmdCallback) {
            // Same as requestAppCmd, but sent under the video info command name.
            MediaDataServer.requestCmd(adapter, Account.getInstance().getThirdId(), "openim.pbvideoinfo", bytes,
                    new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int retCode, byte[] data) {
                            csCmdCallback.onSuccess(data);
                        }

                        @Override
                        public void onError(int errCode) {
                            adapter.getLogger().verbose(logTag, "AVAppChannel-requestInfoCmd fail 3 errCode:" + errCode);
                            csCmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestReportCmd(int cmdType, byte[] bytes, final CsCmdCallback csCmdCallback) {
            // Reports go over the media channel under a fixed command name; cmdType is not part of
            // the request.
            MediaDataServer.requestMediaChannel(adapter, Account.getInstance().getThirdId(), "AVQualityReportSvc.C2S", bytes,
                    new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int retCode, byte[] data) {
                            csCmdCallback.onSuccess(data);
                        }

                        @Override
                        public void onError(int errCode) {
                            adapter.getLogger().verbose(logTag, "AVAppChannel-requestReportCmd fail 4 errCode:" + errCode);
                            csCmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public long getTinyId() {
            // Gives the SDK the id set by requestTinyIds.
            return Account.getInstance().getThirdId();
        }

        @Override
        public boolean loginWithParam(AVContext.StartParam startParam) {
            // Always returns false; no login is attempted.
            return false;
        }
    };
/*=========================================MediaSdk 初始化过程 end======================================================================*/
}
