/*
 * Contract for a log sink: write one record, push buffered output, release the sink.
 */
package com.tencent.mtt.log.internal.write;

public interface LogWriter {

    void flush();

    void write(int level, String tag, String msg);

    void closeWriter();

}
