/*
 * Collects log records in memory and hands them to a FileLogHandler, which writes them on its
 * looper thread. write adds each record to the current LogBuffer. Once that buffer holds over 200
 * entries, write posts its whole record queue to the handler and starts a fresh buffer. flush
 * posts message 1000 so the handler drains whatever is still buffered.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Looper;
import android.os.Message;

import static com.tencent.mtt.log.util.TimeUtil.currentTime;

public class BufferedLogWriter implements LogWriter {

    public final FileLogHandler handler;
    public LogBuffer buffer;

    /**
     * Registers itself as the handler's source, so flush messages can read the current buffer
     * through getBuffer.
     */
    public BufferedLogWriter(WriterKey key, FileLogHandler writerHandler) {
        buffer = new LogBuffer();
        handler = writerHandler;
        handler.setSource(this);
    }

    /**
     * Returns null when either argument is null; otherwise builds a new handler on the given
     * looper and wires it to the writer.
     */
    public static BufferedLogWriter create(Looper looper, WriterKey key) {
        if (looper != null && key != null) {
            FileLogHandler fileHandler = new FileLogHandler(looper, key);
            BufferedLogWriter writer = new BufferedLogWriter(key, fileHandler);
            return writer;
        }
        return null;
    }

    @Override
    public void flush() {
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        handler.sendMessage(msg);
    }

    @Override
    public void write(int flags, String tag, String msg) {
        // The hand-off is skipped while the manager reports busy or test mode, so the buffer keeps
        // growing until a later call. The message what is this record's flags, and the handler
        // ignores the batch unless that equals its key's flags.
        if (buffer.size() > 200 &&
                !LogWriterManager.isBusy() &&
                !LogWriterManager.isTestEnabled()) {
            Message message = handler.obtainMessage();
            message.obj = new Object[]{
                    buffer.getRecords()
            };
            message.what = flags;
            handler.sendMessage(message);
            buffer = new LogBuffer();
        }

        buffer.add(new LogRecord(msg, currentTime(), flags, tag, Thread.currentThread().getId()));
    }

    @Override
    public void closeWriter() {
        handler.closeOutputStream();
    }

    public LogBuffer getBuffer() {
        return buffer;
    }

}
