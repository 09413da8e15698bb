/*
 * Carries one option, whether uploaded logs are kept, and offers a setter that returns this for
 * chaining.
 */
package com.tencent.mtt.log.access;

public class LogSdkProfile {
    /**
     * DEFAULT is one shared mutable instance, so calling its setter changes it for every holder of
     * DEFAULT.
     */
    public static final LogSdkProfile DEFAULT = new LogSdkProfile();

    public boolean reserveUploadedLogs;

    public LogSdkProfile setReserveUploadedLogs(boolean reserveUploadedLogs) {
        this.reserveUploadedLogs = reserveUploadedLogs;
        return this;
    }

    public boolean getReserveUploadedLogs() {
        return reserveUploadedLogs;
    }

    @Override
    public String toString() {
        return "LogSdkProfile{reserveUploadedLogs=" + reserveUploadedLogs + "}";
    }
}
