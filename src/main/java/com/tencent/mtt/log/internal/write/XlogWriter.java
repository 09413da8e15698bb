/*
 * LogWriter that passes records to an Xlog appender whose file prefix is derived from the writer
 * key; it writes only while the native libraries are loaded. Each message is split into lines
 * written as separate records sharing one sequence number. flush posts a message to the writer's
 * own WriterHandler, so the appender flush runs on the writer thread. Any throwable from writing
 * or flushing switches LogWriterManager to writer type 0, which evicts XlogWriters from the writer
 * map.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class XlogWriter implements LogWriter {
    private static final String INSPECTOR_TAG = "LOGSDK_NativeWriter";

    /**
     * Process-wide counter; each write takes the next value and passes it as the line number of
     * all its records.
     */
    public static final AtomicInteger sequence = new AtomicInteger(0);

    public final WriterHandler handler;
    public final XlogCore xlog;

    public XlogWriter(WriterKey key, WriterHandler handler) {
        final String xlogVersion = "1.4";

        String fileNamePrefix = LogFileUtils.getXlogPath(key.key, xlogVersion).toString();

        xlog = new Xlog(fileNamePrefix);

        this.handler = handler;
        handler.setWriter(this);
    }

    public static XlogWriter create(Looper looper, WriterKey writerKey) {
        // Null when the looper or key is missing or the libraries are not loaded;
        // getOrCreateWriter then caches nothing.
        return null != looper && null != writerKey && NativeLibLoader.INSTANCE.isLoaded() ?
                new XlogWriter(writerKey, new WriterHandler(looper)) : null;
    }

    private void writeLines(int level, String tag, String message) {
        try {
            if (xlog.open()) {
                // Limit 1000 caps the pieces, so text after the 999th newline stays in the last
                // piece. Blank pieces are skipped and the rest are trimmed.
                String[] messages = message.split("\n", 1000);
                int lineNum = sequence.incrementAndGet();
                final int pid = android.os.Process.myPid();
                final long tid = Thread.currentThread().getId();
                final long mainTid = Looper.getMainLooper().getThread().getId();
                for (String msg : messages) {
                    if (TextUtils.isEmpty(msg)) {
                        continue;
                    }

                    xlog.writeRecord(level, tag, "", "", lineNum, pid, tid, mainTid, msg.trim());
                }
            }
        } catch (Throwable e) {
            LogWriterManager.selectWriterType(0);

            e.printStackTrace();
        }
    }

    private void flushAppender() {
        if (NativeLibLoader.INSTANCE.isLoaded()) {
            try {
                if (xlog.open()) // 已初始化
                {
                    xlog.appenderFlush(true);
                }
            } catch (Throwable e) {
                LogWriterManager.selectWriterType(0);

                Logger.logThrowable(INSPECTOR_TAG, "appenderFlush failed!message=", e);
            }
        }
    }

    public static void flushNow(XlogWriter writer) {
        writer.flushAppender();
    }

    @Override
    public void flush() {
        Message msg = handler.obtainMessage(WriterHandler.WRITER_HANDLER_MSG_NATIVE_LOG_FLUSH);
        handler.sendMessage(msg);
    }

    @Override
    public void write(int level, String tag, String message) {
        if (NativeLibLoader.INSTANCE.isLoaded()) {
            writeLines(level, tag, message);
        }
    }

    @Override
    public void closeWriter() {
        xlog.close();
    }
}
