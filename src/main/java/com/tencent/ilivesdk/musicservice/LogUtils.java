/*
 * Forwards logging calls to whatever LogInterface the installed adapter returns, running the
 * message through String.format first. One shared instance is reached through getInstance.
 * setAdapter must run before any logging method, because each one dereferences logAdapter and
 * would throw NullPointerException while it is null.
 */
package com.tencent.ilivesdk.musicservice;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;

public class LogUtils implements LogInterface {
    /**
     * Shared instance returned by getInstance, so every caller reaches the same adapter through
     * it.
     */
    public static LogUtils INSTANCE = new LogUtils();
    /**
     * Null until setAdapter is called.
     */
    public LogInterface.LogAdapter logAdapter;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void setAdapter(LogInterface.LogAdapter logAdapter) {
        this.logAdapter = logAdapter;
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void d(String tag, String format, Object... args) {
        // format is a format pattern, so a literal percent sign in a message must be written as %%.
        // The target is looked up on every call, so swapping the adapter takes effect immediately.
        this.logAdapter.getLogInterface().d(tag, String.format(format, args));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void i(String tag, String format, Object... args) {
        // Formatted and forwarded the same way as d, at info level; w, verbose and error(String,
        // ...) below follow the same shape.
        this.logAdapter.getLogInterface().i(tag, String.format(format, args));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void w(String tag, String format, Object... args) {
        this.logAdapter.getLogInterface().w(tag, String.format(format, args));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void verbose(String tag, String format, Object... args) {
        this.logAdapter.getLogInterface().verbose(tag, String.format(format, args));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void error(String tag, String format, Object... args) {
        this.logAdapter.getLogInterface().error(tag, String.format(format, args));
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowable(Throwable throwable) {
        // Throwable overloads are passed through unchanged, with no String.format step.
        this.logAdapter.getLogInterface().logThrowable(throwable);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void error(Throwable throwable) {
        this.logAdapter.getLogInterface().error(throwable);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowable(String tag, Throwable throwable) {
        this.logAdapter.getLogInterface().logThrowable(tag, throwable);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void init2(Context context) {
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void logThrowableWithMessage(String tag, Throwable throwable, String message) {
        this.logAdapter.getLogInterface().logThrowableWithMessage(tag, throwable, message);
    }

    @Override // com.tencent.falco.base.libapi.log.LogInterface
    public void onDestroy() {
    }
}
