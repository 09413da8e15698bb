/*
 * Visitor that closes each LogWriter it is given; stopLog applies it to every writer in the writer
 * map.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.util.ObjectVisitor;

public final class CloseWriterConsumer implements ObjectVisitor {

    public void closeWriter(LogWriter writer) {
        writer.closeWriter();
    }

    @Override
    public void visit(Object o) {
        closeWriter((LogWriter) o);
    }
}
