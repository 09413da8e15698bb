/*
 * Each XlogWriter gets its own instance, which points back to it through setWriter in the
 * XlogWriter constructor, so message 2001 flushes exactly that writer. Other message codes are
 * ignored.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// runs flush requests of an XlogWriter on the writer thread
public class WriterHandler extends Handler {
    static final int WRITER_HANDLER_MSG_NATIVE_LOG_FLUSH = 2001;
    public XlogWriter writer;

    public WriterHandler(Looper looper) {
        super(looper);
    }

    public void setWriter(XlogWriter writer) {
        this.writer = writer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WRITER_HANDLER_MSG_NATIVE_LOG_FLUSH:
                // Guards against a message handled before setWriter has run.
                if (writer != null) {
                    XlogWriter.flushNow(writer);
                }
                break;
            default:
        }
    }
}
