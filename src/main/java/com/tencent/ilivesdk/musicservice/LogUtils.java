package com.tencent.ilivesdk.musicservice;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * Log facade that forwards every call to whatever LogInterface the current adapter returns.
 * Callers share the single INSTANCE.
 */
public class LogUtils implements LogInterface {
    public static LogUtils INSTANCE = new LogUtils();
    public LogInterface.LogAdapter logAdapter;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void setAdapter(LogInterface.LogAdapter logAdapter) {
        this.logAdapter = logAdapter;
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void d(String str, String str2, Object... objArr) {
        // str2 is a format pattern, so a literal percent sign in a message must be written as %%.
        // The target is looked up on every call, so swapping the adapter takes effect immediately.
        this.logAdapter.getLogInterface().d(str, String.format(str2, objArr));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void i(String str, String str2, Object... objArr) {
        this.logAdapter.getLogInterface().i(str, String.format(str2, objArr));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void w(String str, String str2, Object... objArr) {
        this.logAdapter.getLogInterface().w(str, String.format(str2, objArr));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void verbose(String str, String str2, Object... objArr) {
        this.logAdapter.getLogInterface().verbose(str, String.format(str2, objArr));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void error(String str, String str2, Object... objArr) {
        this.logAdapter.getLogInterface().error(str, String.format(str2, objArr));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowable(Throwable th) {
        this.logAdapter.getLogInterface().logThrowable(th);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void error(Throwable th) {
        this.logAdapter.getLogInterface().error(th);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowable(String str, Throwable th) {
        this.logAdapter.getLogInterface().logThrowable(str, th);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void init2(Context context) {
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowableWithMessage(String str, Throwable th, String str2) {
        this.logAdapter.getLogInterface().logThrowableWithMessage(str, th, str2);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void onDestroy() {
    }
}
