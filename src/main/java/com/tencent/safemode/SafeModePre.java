/*
 * Wraps one SharedPreferences file per process for safe-mode state, tied to the app version. The
 * class initializer opens the file named after the current process and clears its contents when
 * the stored qua is missing or differs from the current version name. It then writes the current
 * qua. Every put method stages changes on one shared Editor, so nothing is saved until a caller
 * runs apply on the returned editor or calls commit, and that save carries every pending change
 * from any caller.
 */
package com.tencent.safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.util.ProcessUtils;

import java.util.Map;

public class SafeModePre {
    /**
     * Evaluated before the static block, so SafeModeManagerClient must already hold a Context when
     * this class is first touched.
     */
    public static final String PREFS_NAME = "safe_mode_" + ProcessUtils.getProcessName(SafeModeManagerClient.getContext());

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    static {

        prefs = SafeModeManagerClient.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        try {
            // 检查prefs是否符合当前qua信息
            String currentQua = SafeModeManagerClient.getAppVersionName(SafeModeManagerClient.getContext());
            String savedQua = getString("qua", "");

            if (TextUtils.isEmpty(savedQua)) {
                // 没有保存qua时，清除该preferences
                SafeModeLog.log(8, PREFS_NAME, "no qua , clear prefs", null);
                // clear is only staged on the editor and takes effect with the apply below, which
                // under Editor rules performs the clear before the new qua is written.
                clearAll();

            } else if (currentQua != null && !currentQua.equals(savedQua)) {

                // qua不一致时，清除该preferences
                SafeModeLog.log(8, PREFS_NAME, " qua not match, clear prefs", null);
                clearAll();
            }

            SafeModeLog.log(8, PREFS_NAME, "valid prefs loaded", null);

            // 保存最新qua信息
            putString("qua", currentQua).apply();

        } catch (Exception e) {
            // A failure here is only logged; the prefs and editor opened above stay usable.
            Log.d(PREFS_NAME, e.getMessage(), e);
        }
    }

    // == start SharedPreferences
    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    public static SharedPreferences.Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    public static SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return editor.remove(key);
    }

    /**
     * Staged only; it needs apply or commit to take effect.
     */
    public static SharedPreferences.Editor clearAll() {
        return editor.clear();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * Writes all pending edits from the shared editor synchronously and returns whether the write
     * succeeded.
     */
    public static boolean commit() {
        return editor.commit();
    }

    /**
     * Leaves only the current qua and applies it asynchronously; afterwards getString("qua", "")
     * returns the current version name.
     */
    public static void reset() {
        clearAll();
        putString("qua", SafeModeManagerClient.getAppVersionName(SafeModeManagerClient.getContext())).apply();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
    // == end SharedPreferences

    @Deprecated
    public static boolean isMainProcess(Context ctx) {
        return ProcessUtils.isMainProcess(ctx);
    }

    @Deprecated
    public static String getProcessName(Context ctx) {
        return ProcessUtils.getProcessName(ctx);
    }

}
