package com.tencent.mirana.sdk.report;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The fields of a debug platform push that a report of its handling carries back: the app, the
 * user it was for, its sequence number and command.
 */
public final class PushData {
    private final int appId;
    private final String uid;
    private final String seq;
    private final int cmd;

    public PushData(@NotNull JSONObject push) {
        appId = push.optInt("int32_appid");
        uid = push.optString("str_uid");
        seq = push.optString("str_seq");
        cmd = push.optInt("int32_cmd");
    }

    public int getAppId() {
        return appId;
    }

    @NotNull
    public String getUid() {
        return uid;
    }

    /** The account the report is made for: the push's user. */
    @NotNull
    public String getUin() {
        return uid;
    }

    @NotNull
    public String getSeq() {
        return seq;
    }

    public int getCmd() {
        return cmd;
    }

    @Override
    public String toString() {
        return "PushData{appId=" + appId + ", uid=" + uid + ", seq=" + seq + ", cmd=" + cmd + "}";
    }
}
