package com.tencent.falco.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装，每个文件名一个实例
 */
public class SPUtil {
    public final SharedPreferences preferences;

    private SPUtil(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context, String name) {
        return new SPUtil(context, name);
    }

    public static SPUtil get(Context context, String name) {
        return getInstance(context, name);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
