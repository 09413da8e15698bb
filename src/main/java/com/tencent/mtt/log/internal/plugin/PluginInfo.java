/*
 * Plugin record holding a download URL, MD5, package name and version code, with conversion to and
 * from a flat JSON string.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.util.PluginHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {

    public String url;
    public String md5;
    public String packageName;
    public int versionCode;

    /**
     * The three strings go through PluginHolder.requireNonNull; the version code has no range
     * check.
     */
    public PluginInfo(String url, String md5, String packageName, int versionCode) {
        this.url = (String) PluginHolder.requireNonNull(url);
        this.md5 = (String) PluginHolder.requireNonNull(md5);
        this.packageName = (String) PluginHolder.requireNonNull(packageName);
        this.versionCode = versionCode;
    }

    /**
     * fromJson and toJson use the same four keys (url, md5, packageName, versionCode), so a string
     * written by toJson reads back into a record with equal values. Server list entries use other
     * keys, such as downloadUrl and versionId, and are read through PluginEntryJson instead.
     */
    public static PluginInfo fromJson(String strPluginInfo) throws JSONException {
        PluginHolder.requireNonNull(strPluginInfo);
        final JSONObject json = new JSONObject(strPluginInfo);
        final String url = json.getString("url");
        final String md5 = json.getString("md5");
        final String packageName = json.getString("packageName");
        final int versionCode = json.getInt("versionCode");
        return new PluginInfo(url, md5, packageName, versionCode);
    }

    public static String toJson(PluginInfo pluginInfo) throws JSONException {
        PluginHolder.requireNonNull(pluginInfo);
        final JSONObject json = new JSONObject();
        json.put("url", pluginInfo.url);
        json.put("md5", pluginInfo.md5);
        json.put("packageName", pluginInfo.packageName);
        json.put("versionCode", pluginInfo.versionCode);
        return json.toString();
    }

}
