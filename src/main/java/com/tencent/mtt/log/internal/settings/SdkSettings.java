/*
 * Static access point for SDK settings. Persisted values go through SharedPreferenceStore under
 * fixed keys, while the initialized flag and the active profile live only in memory for this
 * process.
 */
package com.tencent.mtt.log.internal.settings;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.access.LogSdkProfile;
import com.tencent.mtt.log.util.PluginHolder;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkSettings
{
    /**
     * AtomicBoolean, so a set on one thread is seen by a get on another without extra locking.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static LogSdkProfile profile = LogSdkProfile.DEFAULT;

    public static LogInterfaces.ISharedPreference getPreferences()
    {
        return SharedPreferenceStore.INSTANCE;
    }

    public static String getUploadCommandList()
    {
        // Returns null when nothing is stored or when the store has no Context yet.
        return getPreferences().getSettingString("key_logsdk_Saved_Upload_Command_List", null);
    }

    public static void setUploadCommandList(String commands)
    {
        getPreferences().setSettingString("key_logsdk_Saved_Upload_Command_List", commands);
    }

    public static Set getLogTagFilterWhiteList()
    {
        return getPreferences().getSettingStringSet("key_logsdk_log_tag_filter_white_list_set", null);
    }

    public static void setLogTagFilterWhiteList(Set tags)
    {
        getPreferences().setSettingStringSet("key_logsdk_log_tag_filter_white_list_set", tags);
    }

    public static boolean isFirstInit()
    {
        // Defaults to true, so a run with no stored key, or with the store not yet ready, counts
        // as a first init.
        return getPreferences().getSettingBoolean("key_is_first_init_logsdk", true);
    }

    public static void setFirstInit(boolean isFirst)
    {
        getPreferences().setSettingBoolean("key_is_first_init_logsdk", isFirst);
    }

    public static void setInitialized(boolean isInitialized)
    {
        initialized.set(isInitialized);
    }

    public static boolean isInitialized()
    {
        return initialized.get();
    }

    public static LogSdkProfile getProfile()
    {
        return profile;
    }

    public static void setProfile(LogSdkProfile profile)
    {
        // Stores the value returned by PluginHolder.hold, cast back to LogSdkProfile.
        SdkSettings.profile = (LogSdkProfile) PluginHolder.hold(profile);
    }
}
