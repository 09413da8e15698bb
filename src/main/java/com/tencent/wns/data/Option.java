/*
 * Wraps one SharedPreferences file behind static getters and setters. The file is named after the
 * current process, so each process keeps separate options. The static block opens the file and one
 * shared Editor when the class is first used. Every put, remove and clear stages changes on that
 * editor, and nothing is written until save or commit runs.
 */
package com.tencent.wns.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.base.Global;

import java.util.Map;

public final class Option {

    public static final String prefsName = "options.for." + Global.getProcessName();

    public static SharedPreferences prefs;

    /**
     * Shared by all callers, so edits staged from different call sites are written together by the
     * next save or commit.
     */
    public static SharedPreferences.Editor editor;

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Returns the shared editor so calls can be chained; staged values are not visible to the
     * getters until save or commit runs.
     */
    public static SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public static SharedPreferences.Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    public static SharedPreferences.Editor clear() {
        return editor.clear();
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static SharedPreferences.Editor remove(String key) {
        return editor.remove(key);
    }

    public static Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * From API level 9, apply updates memory at once and writes to disk asynchronously, with no
     * result. Below that level, commit writes synchronously. Use commit when the caller needs to
     * know whether the write succeeded.
     */
    public static void save() {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
            return;
        }

        editor.commit();
    }

    public static boolean commit() {
        return editor.commit();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    static {
        prefs = Global.getSharedPreferencesFor(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
