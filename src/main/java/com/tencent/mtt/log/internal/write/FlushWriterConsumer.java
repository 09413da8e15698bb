/*
 * Visitor that flushes each LogWriter it receives; flushAndRun applies it to every registered
 * writer before queuing its action.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.util.ObjectVisitor;

public final class FlushWriterConsumer implements ObjectVisitor {
    public void flushWriter(LogWriter writer) {
        writer.flush();
    }

    @Override
    public void visit(Object o) {
        flushWriter((LogWriter) o);
    }
}
