package com.tencent.mtt.log.access;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interfaces between the log SDK, its plugins and the host.
 */
public final class LogInterfaces {

    private LogInterfaces() {
    }

    /**
     * A plugin registered through LogSdkExt.registerTeslyPlugin and driven by SdkPluginManager.
     */
    public interface ITeslyPlugin {
        void start(Context context);

        void stop();

        void setInUse(boolean inUse);

        boolean isInUse();

        void addResultHandler(IPluginResultHandler handler);

        void setParams(List<String> params);

        void onAction(Object... args);
    }

    /**
     * Receives a plugin's results; returns true when it handled them.
     */
    public interface IPluginResultHandler {
        boolean onResult(int resultType, Object... result);
    }

    /**
     * Host state changes (foreground, background and the like), fanned out to child listeners.
     */
    public interface IHostStateListener {
        void onHostStateChange(int state);

        void addChildListener(IHostStateListener childListener);

        void removeChildListener(IHostStateListener childListener);
    }

    /**
     * Runs plugin work off the caller's thread.
     */
    public interface IPluginTaskExecutor {
        void execute(Runnable command);
    }

    /**
     * Persistent settings shared by the SDK and its plugins.
     */
    public interface ISharedPreference {
        boolean getSettingBoolean(String name, boolean defaultValue);

        void setSettingBoolean(String name, boolean newValue);

        int getSettingInt(String name, int defaultValue);

        void setSettingInt(String name, int newValue);

        long getSettingLong(String name, long defaultValue);

        void setSettingLong(String name, long newValue);

        String getSettingString(String name, String defaultValue);

        void setSettingString(String name, String newValue);

        Set getSettingStringSet(String name, Set defaultValue);

        void setSettingStringSet(String name, Set newValue);
    }

    /**
     * Remote settings supplied by the host.
     */
    public interface IRemoteConfigProvider {
        /**
         * Business tags whose logs are written; null keeps the current list.
         */
        List getLogTagFilterWhiteList();
    }

    public interface GuidProvider {
        String getGuid();
    }

    public interface IToaster {
        /**
         * toastLength 1 is long, anything else short.
         */
        void showToast(Context context, String text, int toastLength);
    }

    /**
     * Extra host properties written with the logs.
     */
    public interface IExternalInfoPrinter {
        Map printProperties();
    }

    public interface LogSDKNetworkMonitor {
        int getPingNetworkRetCode();
    }
}
