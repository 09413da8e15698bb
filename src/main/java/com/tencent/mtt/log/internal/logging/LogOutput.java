/*
 * Five-level logging sink that Logger forwards to; each implementation decides where messages go
 * and whether to drop them.
 */
package com.tencent.mtt.log.internal.logging;

public interface LogOutput {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
