/*
 * Implements the log SDK service on top of the Logs library: initLogs sets up Logs with the app's
 * version data and the stored guid, and the logInterface object forwards leveled and throwable
 * messages to Logs. The setters only store state (guid, userTag) that initLogs reads later, so
 * setLogTag and setLogPrefix take effect only when called before init. The other methods each map
 * onto a single Logs call, such as uploading logs, notifying foreground or background state, or
 * queueing work on the log thread.
 */
package com.tencent.livesdk.logsdk;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.access.LogSdkProfile;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;
import com.tencent.mtt.log.plugin.cmdfetch.POLLING_FREQUENCY;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LogSdkImpl implements LogSdkServiceInterface {

    public static final String TAG = "LogSdkImpl";

    public String userTag;
    public String guid;

    /**
     * Shared logger returned by getLogger; its lifecycle methods init2, setAdapter and onDestroy
     * do nothing.
     */
    public LogInterface logInterface = new LogInterface() {
        @Override
        public void logThrowable(Throwable throwable) {
            logThrowableWithMessage("", throwable, "");
        }

        @Override
        public void error(Throwable throwable) {
            logThrowableWithMessage("", throwable, "");
        }

        @Override
        public void logThrowable(String tag, Throwable throwable) {
            logThrowableWithMessage(tag, throwable, "");
        }

        @Override
        public void logThrowableWithMessage(String tag, Throwable throwable, String msg) {
            Logs.error(tag, generateThrowableString(throwable, msg));
        }

        @Override
        public void init2(Context context) {
        }

        @Override
        public void setAdapter(LogAdapter adapter) {
        }

        @Override
        public void onDestroy() {
        }

        private String formatThrowableMessage(Throwable throwable, String msg) throws IOException {
            // Example: msg "load" and a throwable whose message is "timeout" give "load:
            // timeout\n"; a null message becomes the text "null".
            msg = msg + ": " + throwable.getMessage() + "\n";
            return msg;
        }

        private String generateThrowableString(Throwable throwable, String msg) {
            // Fallback text, kept only if an IOException escapes before result is reassigned.
            String result = "generateThrowableString err";
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                result = formatThrowableMessage(throwable, msg);
                StackTraceElement[] trace = throwable.getStackTrace();
                // Appends one line per stack frame with no prefix, so the full text is the message
                // line followed by the trace.
                result += generateStackTraceString(trace, "");
            } catch (IOException e2) {

            }
            return result;
        }

        // Each frame becomes msg + frame + newline; a two-frame trace with an empty msg yields two
        // lines. Any exception, such as one from a null array, returns a fixed error string
        // instead.
        public String generateStackTraceString(StackTraceElement[] trace, String msg) {
            try {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < trace.length; i++) {
                    sb.append(msg).append(trace[i]).append("\n");
                }
                return sb.toString();
            } catch (Exception e) {
                return "generateStackTraceString err";
            }

        }

        @Override
        public void verbose(String tag, String msg, Object... objects) {
            Logs.error(tag, formatMessage(msg, objects));
        }

        @Override
        public void error(String tag, String msg, Object... objects) {
            Logs.verbose(tag, formatMessage(msg, objects));
        }

        @Override
        public void d(String tag, String msg, Object... objects) {
            Logs.debug(tag, formatMessage(msg, objects));
        }

        @Override
        public void i(String tag, String msg, Object... objects) {
            Logs.info(tag, formatMessage(msg, objects));
        }

        @Override
        public void w(String tag, String msg, Object... objects) {
            Logs.warn(tag, formatMessage(msg, objects));
        }

        private String formatMessage(String format, Object... args) {
            // Without arguments the text is returned unchanged, so a stray % in a plain message is
            // not parsed as a format specifier.
            if (args == null || args.length == 0) {
                return format;
            }
            // Example: ("uid=%d", 42) gives "uid=42"; a specifier that does not match its argument
            // makes String.format throw.
            return String.format(format, args);
        }
    };

    @Override
    public void setLogTag(String guid) {
        // Only stored; initLogs reads it, so it must be set before init to reach Logs.init.
        this.guid = guid;
    }

    @Override
    public void setLogDir(String dir) {
        // Builds an upload request with sample rate 24, errors only, tagged with the given string
        // after a fixed prefix, then uploads logs; the result code is only written to logcat.
        UploadSetting setting = new UploadSetting();
        setting.setSampleRate(24f);
        setting.setErrorOnly(true);
        setting.setTag("LiveSdk_Android_" + dir);
        Logs.uploadLogsWithCallback(setting, new UploadCallback() {
            @Override
            public void onResult(int resultCode, String message) {
                Log.i(TAG, "LogMgr.upload code=" + resultCode + ";msg=" + message);
            }
        });
    }

    @Override
    public void setLogPrefix(String prefix) {
        // Stored for initLogs, which removes this tag from Logs after initialisation.
        this.userTag = prefix;
    }

    @Override
    public void startLog() {
        Logs.notifyBackground();
    }

    @Override
    public void release() {
        Logs.notifyForeground();
    }

    @Override
    public LogInterface getLogger() {
        return logInterface;
    }

    @Override
    public void flush() {
        // Queues a runnable on the Logs thread that only writes a logcat line when it runs.
        Logs.runOnLogThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "flush finished");
            }
        });
    }

    @Override
    public void onDestroy() {
        logInterface.onDestroy();
        Logs.start();
    }

    @Override
    public void init(Context context) {
        initLogs(context);
    }

    @Override
    public void init2(Context context) {
        logInterface.init2(context);
    }

    private void initLogs(Context context) {
        String versionName = AppInfoUtil.getVersionName(context);
        String versionCode = AppInfoUtil.getVersionCode(context);
        // The guid is captured from the field at init time; a later setLogTag call does not reach
        // Logs.
        String guid = this.guid;

        // Any exception during setup is caught and logged, so init never throws, and the steps
        // after a failing call are skipped.
        try {
            LogSdkExt.setDebugEnabled(false);
            Logs.applyProfile(new LogSdkProfile().setReserveUploadedLogs(true));
            Logs.init(context, versionCode, versionName, guid);
            Logs.stop();
            Logs.removeTag(userTag);

            // Starts the command-fetch plugin and sets its polling to the FASTEST frequency.
            CmdFetchPlugin.INSTANCE.start(context);
            CmdFetchPlugin.INSTANCE.setPollingFrequency(POLLING_FREQUENCY.FASTEST);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
