/*
 * Switches periodic outsource uploads on and off from a short code kept in shared preferences.
 * start registers the plugin as a host-state child listener and asks UserActionPlugin for text
 * changes; afterTextChanged passes each edited text to handleShortCodeInput, which stores or
 * clears the code and switches uploads. Switching on sets enabled and posts message 1000 to the
 * main-looper handler, which calls uploadPeriodically every ten minutes. doUpload hands an
 * UploadTask to the plugin executor only while enabled is set and a code is stored.
 */
package com.tencent.mtt.log.plugin.outsource;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.plugin.useraction.UserActionPlugin;
import com.tencent.mtt.log.util.TextCodec;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Outsource test plugin: typing "##" followed by a four character short code into a
 * watched text field turns on periodic uploads, "##OFF" turns them off again.
 */
public enum OutSourcePlugin implements LogInterfaces.ITeslyPlugin, LogInterfaces.IHostStateListener, TextWatcher {
    INSTANCE;

    private static final String TAG = "LOGSDK_OutSourcePlugin";

    /**
     * Set by turnOn and cleared by turnOff. turnOn sets it even when no code is stored, and
     * isInUse then still blocks uploads.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Built on the main looper, so timer and toast callbacks run on the UI thread whichever thread
     * calls turnOn or postToast.
     */
    public static final OutSourceHandler handler = new OutSourceHandler(Looper.getMainLooper());

    private static final String SHORTCODE_KEY = "outsource_shortcode";

    // Set between start and stop; a short code typed outside that window turns nothing on.
    private static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * showToast does nothing until start sets a context, or after the weakly held context has been
     * collected.
     */
    public static WeakReference<Context> contextRef = new WeakReference<Context>(null);

    @Override
    public void setParams(List params) {

    }

    @Override
    public boolean isInUse() {
        // handleShortCodeInput writes an empty string for ##OFF, and that counts as not in use
        // here.
        return !TextUtils.isEmpty(getShortCode());
    }

    @Override
    public void setInUse(boolean inuse) {
    }

    @Override
    public void addResultHandler(LogInterfaces.IPluginResultHandler handler) {
    }

    @Override
    public void start(Context context) {
        Logger.debug(TAG, "start, context: " + context);
        contextRef = new WeakReference<Context>(context);
        
        started.set(true);
        LogSdkExt.getHostStateListener().addChildListener(this);
        UserActionPlugin.INSTANCE.requestWatchTextChange(this);

        // The argument only decides whether the timer is scheduled, so with no stored code enabled
        // is set but no message 1000 is posted.
        turnOn(isInUse());
        LogSdkExt.registerTeslyPlugin(3, this);
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "stop");
        started.set(false);
        LogSdkExt.getHostStateListener().removeChildListener(this);
        turnOff();
    }

    @Override
    public void addChildListener(LogInterfaces.IHostStateListener listener) {
    }

    @Override
    public void removeChildListener(LogInterfaces.IHostStateListener listener) {
    }

    @Override
    public void onHostStateChange(int event) {
        // Event 0 reschedules the first upload 30 seconds out when a code is stored. Events 1 and
        // 2 clear enabled and cancel the timer, and any other event is ignored.
        switch (event) {
        case 0:
            turnOn(isInUse());
            break;
        case 1:
        case 2:
            turnOff();
            break;
        }
    }

    /**
     * The flag only controls scheduling: true replaces any pending message 1000 with one due in 30
     * seconds, after which the handler repeats every 600000 ms.
     */
    public static void turnOn(boolean showToast) {
        Logger.debug(TAG, "turnOn, " + showToast);
        enabled.set(true);
        if (showToast) {
            // first upload after 30 seconds
            handler.scheduleMessage(1000, null, 30000);
        }
    }

    public static void turnOff() {
        Logger.debug(TAG, "turnOff");
        enabled.set(false);
        handler.cancelUploadTimer();
    }

    public static void postToast(String msg) {
        // Because scheduleMessage drops pending messages of the same kind, a toast posted before
        // the previous one is handled replaces it.
        handler.scheduleMessage(1001, msg, 0);
    }

    public static void uploadPeriodically() {
        doUpload();
    }

    public static void doUpload() {
        Logger.debug(TAG, "doUpload");
        // The handler posts message 1000 again whatever this method returns, so the timer keeps
        // ticking while these checks fail until turnOff cancels it.
        if (!enabled.get()) {
            Logger.error(TAG, "doUpload, not activated, return");
            return;
        }

        if (!INSTANCE.isInUse()) {
            Logger.error(TAG, "doUpload, not enabled, return");
            return;
        }

        LogSdkExt.getPluginTaskExecutor().execute(new UploadTask());
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void showToast(String msg) {
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }
        HostInfoManager.INSTANCE.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static String readShortCode() {
        return getShortCode();
    }

    public static String getShortCode() {
        return LogSdkExt.getSharedPreference().getSettingString(SHORTCODE_KEY, null);
    }

    public static void setShortCode(String shortCode) {
        LogSdkExt.getSharedPreference().setSettingString(SHORTCODE_KEY, shortCode);
    }

    public static void init(Context context) {
        INSTANCE.start(context);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }

        final String shortcode = s.toString();
        handleShortCodeInput(shortcode);
    }

    @Override
    public void onAction(Object... params) {
    }

    private void handleShortCodeInput(String shortcode) {
        if (!TextUtils.isEmpty(shortcode)) {
            try {
                String msg = null;
                // Only exactly six characters that start with ## count: "##AB12" yields code
                // "AB12". The code must also pass TextCodec.isValidCode, and the plugin must be
                // between start and stop.
                if (shortcode.startsWith("##") && shortcode.length() == 6) {
                    String code = shortcode.substring(2, 6);
                    if (!started.get() || !TextCodec.isValidCode(code)) {
                        return;
                    }

                    setShortCode(code);
                    turnOn(true);
                    msg = "已开启测试度量，短码：" + shortcode;
                } else if (TextUtils.equals("##OFF", shortcode) || TextUtils.equals("##off", shortcode)) {
                    // The code is stored before turnOn is called, so isInUse and a later
                    // UploadTask see the new value.
                    setShortCode("");
                    turnOff();
                    msg = "已关闭测试度量";
                }

                if (!TextUtils.isEmpty(msg)) {
                    postToast(msg);
                }
            } catch (Exception e) {
                Logger.logThrowable(TAG, e);
            }
        }
    }

}
