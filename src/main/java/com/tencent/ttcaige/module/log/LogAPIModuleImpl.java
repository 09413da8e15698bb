/*
 * Implements the log module by moving every call onto one lazily started background HandlerThread,
 * so messages, install, uninstall and uploads run one at a time in the order they were posted.
 * Level calls are answered with success(null) right after posting, before their message is
 * written. Messages go through MLogHelper with this class's TAG. They reach android.util.Log until
 * the MLogHelper.init queued by install has run, and reach MiranaEngine after that. The fine level
 * is written as verbose.
 */
package com.tencent.ttcaige.module.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.melonteam.util.app.Global;
import com.tencent.mirana.sdk.MiranaEngine;

import io.flutter.plugin.common.MethodChannel;

public class LogAPIModuleImpl extends LogAPIModule {
    public static final String TAG = "LogAPIModuleImpl";

    /**
     * Static, so every instance shares one handler and one queue, and ordering holds across
     * instances.
     */
    public static Handler LOG_HANDLER;
    public static HandlerThread LOG_THREAD;

    /**
     * The first call creates and starts the thread and binds a Handler to its Looper. start() must
     * come before getLooper(), which waits until the thread's Looper exists. Later calls reuse the
     * static handler.
     */
    private Handler getLogHandler() {
        if (LOG_HANDLER == null) {
            LOG_THREAD = new HandlerThread("logThread");
            LOG_THREAD.start();
            LOG_HANDLER = new Handler(LOG_THREAD.getLooper());
        }
        return LOG_HANDLER;
    }

    @Override
    public void install() {
        // Queued on the log thread, so messages posted before this still go through the pre-init
        // path in MLogHelper. Global.getContext() supplies both the context and the package name used as
        // the tag.
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.init(1, Global.getContext().getPackageName(), Global.getContext());

            }
        });

    }

    @Override
    public void uninstall() {
        // Undoes install on the log thread, after the messages posted before it: later messages go
        // to android.util.Log under the caller's tag again. The engine stays, a later install uses it.
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.initialized = false;
            }
        });
    }

    @Override
    public void uploadLogs(String uid, long tinyID, String pattern, int timeBegin, int timeEnd) {
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MiranaEngine.getInstance().setUid(String.valueOf(tinyID));
                MiranaEngine.getInstance().uploadLog(pattern, timeBegin, timeEnd, uid);
            }
        });
    }

    @Override
    public void logVerbose(String msg, MethodChannel.Result result) {
        // Posting lets this return without waiting for the write, and result is answered at once,
        // even if writing later fails.
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.verbose(TAG, msg);
            }
        });
        result.success(null);
    }

    @Override
    public void logFine(String msg, MethodChannel.Result result) {
        // Fine-level messages take the same verbose path as logVerbose.
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.verbose(TAG, msg);
            }
        });
        result.success(null);
    }

    @Override
    public void logDebug(String msg, MethodChannel.Result result) {
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.debug(TAG, msg);
            }
        });
        result.success(null);
    }

    @Override
    public void logInfo(String msg, MethodChannel.Result result) {
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.info(TAG, msg);
            }
        });
        result.success(null);
    }

    @Override
    public void logWarn(String msg, MethodChannel.Result result) {
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.warn(TAG, msg);
            }
        });
        result.success(null);
    }

    @Override
    public void logError(String msg, MethodChannel.Result result) {
        getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                MLogHelper.error(TAG, msg);
            }
        });
        result.success(null);
    }

}
