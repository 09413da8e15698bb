/*
 * Appender operations XlogWriter drives: open check, one record with position and thread fields,
 * flush, close.
 */
package com.tencent.mtt.log.internal.write;

public interface XlogCore {
    boolean open();

    void writeRecord(int level, String tag, String file, String func, int lineNum, int pid, long tid, long maintid, String log);

    void appenderFlush(boolean isSync);

    void close();
}
