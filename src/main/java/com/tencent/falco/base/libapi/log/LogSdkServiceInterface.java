/*
 * Contract for a log SDK service: it is initialised with a Context, configured with a log prefix,
 * directory and tag, then started, and getLogger exposes a LogInterface.
 */
package com.tencent.falco.base.libapi.log;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface LogSdkServiceInterface extends ServiceBaseInterface {
    void init(final Context context);
    void setLogPrefix(final String prefix);
    void setLogDir(final String path);
    void setLogTag(final String tag);
    void startLog();
    void release();
    void flush();
    LogInterface getLogger();
}
