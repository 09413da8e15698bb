package com.tencent.pridator.idl.crashmonitor;

import java.util.HashMap;

/**
 * The app's identity handed to the crash monitor at init: release channel, version and package
 * name, with optional extra string pairs.
 */
public class IRACrashAppInfoModel {
    public String channel;
    public String version;
    public String packageName;
    public HashMap<String, String> extraInfo;

    public IRACrashAppInfoModel(String channel, String version, String packageName, HashMap<String, String> extraInfo) {
        this.channel = channel;
        this.version = version;
        this.packageName = packageName;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }
}
