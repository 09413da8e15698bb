/*
 * Turns batches of LogRecords into encrypted text lines appended to hourly log files. Batches
 * posted by BufferedLogWriter are formatted into pendingBuffer. That text is encrypted with a
 * per-file random key and written once it passes 512 characters, or when a flush message (what
 * 1000) arrives. A new file is created when none exists or when the time in the current file's
 * name is an hour old, and its first line holds the encoded random key. Records cut off by a
 * permission-denied write are parked in pendingRecords and retried ahead of the next batch;
 * repeated overflow of that backlog stops logging.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;

import com.tencent.mtt.log.util.ByteEncoder;
import com.tencent.mtt.log.util.ByteCodec;
import com.tencent.mtt.log.util.Encryptor;
import com.tencent.mtt.log.util.HexUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import static com.tencent.mtt.log.internal.logging.Logger.debug;
import static com.tencent.mtt.log.internal.logging.Logger.error;
import static com.tencent.mtt.log.internal.logging.Logger.info;
import static com.tencent.mtt.log.internal.logging.Logger.logThrowable;
import static com.tencent.mtt.log.internal.logging.Logger.warn;
import static com.tencent.mtt.log.internal.inspector.LogFileUtils.buildLogFileName;
import static com.tencent.mtt.log.internal.inspector.LogFileUtils.getLogDir;
import static com.tencent.mtt.log.util.DateUtil.parseCompatibly;
import static com.tencent.mtt.log.util.LogSwitch.isEnabled;
import static com.tencent.mtt.log.util.TextCodec.millisText;
import static com.tencent.mtt.log.util.TextCodec.randomText;

/**
 * 日志文件处理器
 */
public class FileLogHandler extends Handler {

    /**
     * Appended after each encrypted hex block, so every flush forms one line in the file.
     */
    public static final byte[] NEWLINE_BYTES = "\n".getBytes();
    // 日志是否已经开启
    public static volatile Boolean logEnabled = null;
    public File logFile;
    /**
     * Shared formatter reused by every formatLogRecord call.
     */
    public static Time logTime = new Time();
    public BufferedLogWriter source = null;
    public FileOutputStream outputStream;
    /**
     * Maps a log file name to the random 8-character key text created with that file; encryptLog
     * looks up the key by the current file's name.
     */
    public Map fileKeys = new HashMap();

    /**
     * Records not yet formatted because of a permission error; they are placed ahead of the next
     * batch.
     */
    public final List pendingRecords = new LinkedList();
    /**
     * Formatted text waiting to be encrypted and written by flushLog.
     */
    public final StringBuffer pendingBuffer = new StringBuffer();
    /**
     * Its flags decide which batch messages this handler accepts, and its key goes into the log
     * file names.
     */
    public final WriterKey config;

    public FileLogHandler(Looper looper, WriterKey key) {
        super(looper);
        config = key;
    }

    /**
     * Takes the text between the last '_' and the last '.' of the name and parses it as a date. If
     * parsing fails, the error is logged and 0 is returned, which isLogFileValid treats as an
     * expired file. A name with no '.' throws from substring before the try is reached.
     */
    public static long parseTimeFromFileName(String fileName) {
        String timeStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
        long fileTime = 0L;

        try {
            fileTime = parseCompatibly(timeStr).getTime();
        } catch (Exception ex) {
            logThrowable("LOGSDK_FileLogHandler", "getTimeFromLogFileName\t" + "seq=4544; filename: " + fileName + ", timeStr: " + timeStr + ", exception: ", ex);
        }

        return fileTime;
    }

    /**
     * Counts permission-denied IOExceptions since the last reset. writeToL2Cache resets it for
     * each batch, and flushLog resets it after a successful write.
     */
    public static final AtomicInteger permissionErrorCount = new AtomicInteger(0);

    /**
     * Writes a standalone file at the path loggerKey. Its first line is the encoded random key;
     * after it comes that key encrypted with the bytes ByteCodec derives from encryptKey, as hex
     * text. Returns null for an empty argument, for a null encoding, or if any step throws. The
     * finally block closes the stream on every path, including the early returns.
     */
    public static File createCustomLogFile(String loggerKey, String encryptKey) {

        File file = null;
        FileOutputStream output = null;
        if (!TextUtils.isEmpty(loggerKey) && !TextUtils.isEmpty(encryptKey)) {
            try {
                File logFile = new File(loggerKey);
                logFile.createNewFile();

                String randomKey = randomText(8);
                String encodeKey = ByteEncoder.encodeBytes(randomKey.getBytes("utf-8"));
                if (encodeKey == null) {
                    return null;
                }

                output = new FileOutputStream(logFile);

                output.write(encodeKey.getBytes("utf-8"));
                output.write('\n');
                byte[] key = ByteCodec.encode(encryptKey);
                if (key == null) {
                    return null;
                }

                // The hex text is joined with NEWLINE_BYTES, and the following write adds a second
                // '\n', so this entry is followed by an empty line.
                byte[] keyBuffer = HexUtil2.bytesToHex(Encryptor.encrypt(randomKey.getBytes(), key, 1)).getBytes();
                byte[] newLineBytes = new byte[keyBuffer.length + NEWLINE_BYTES.length];
                System.arraycopy(keyBuffer, 0, newLineBytes, 0, keyBuffer.length);
                System.arraycopy(NEWLINE_BYTES, 0, newLineBytes, keyBuffer.length, NEWLINE_BYTES.length);

                output.write(newLineBytes);
                output.write('\n');
                file = logFile;
            } catch (Exception ex) {
                logThrowable("LOGSDK_FileLogHandler", "createCustomLogFile", ex);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Throwable ex) {
                        logThrowable("LOGSDK_FileLogHandler", "createCustomLogFile", ex);
                    }
                }

            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * Builds a tab-separated prefix of local time to the second, millisecond text, hex thread id,
     * level, tag and pid. That prefix is repeated before each non-blank line of the message. For
     * example, the message "a\n\nb" yields two lines, prefix+"a" and prefix+"b", each ending in
     * '\n'. Returns an empty buffer when every line is blank, or when splitting throws, as it does
     * for a null message.
     */
    public static StringBuffer formatLogRecord(LogRecord record) {
        long time = record.time;
        long tid = record.threadId;
        int flags = record.level;
        String tag = record.tag;
        String content = record.message;
        long pid = record.pid;

        logTime.set(time);
        CharSequence millis = millisText(time);
        StringBuffer buff = new StringBuffer();
        buff.append(logTime.format("%Y-%m-%d %H:%M:%S"));
        buff.append(".");
        buff.append(millis);
        buff.append("\t");
        buff.append(Long.toHexString(tid));
        buff.append("\t");
        buff.append(flags);
        buff.append("\t");
        buff.append(tag);
        buff.append("\t");
        buff.append(Long.toString(pid));
        buff.append("\t");
        StringBuffer buffer = new StringBuffer();

        try {
            String[] contentLines = content.split("\\n");
            String[] arr = contentLines;
            int len = contentLines.length;

            for(int i = 0; i < len; ++i) {
                String line = arr[i];
                if (line != null && line.trim().length() > 0) {
                    buffer.append(buff);
                    buffer.append(line);
                    buffer.append("\n");
                }
            }
        } catch (Throwable e) {
            logThrowable("LOGSDK_FileLogHandler", "getLogStrFromLogData\t" + "seq=2691;exception=", e);
        }

        return buffer;
    }


    /**
     * Only an IOException whose message contains "Permission denied" is counted; other failures
     * leave the count unchanged.
     */
    public static void recordPermissionError(Throwable throwable) {
        if (throwable != null) {
            if (throwable instanceof IOException && throwable.getMessage() != null && throwable.getMessage().contains("Permission denied")) {
                permissionErrorCount.incrementAndGet();
            }
        }
    }

    /**
     * Moves records one by one into pendingBuffer and removes each from the list once appended, so
     * the list keeps only unwritten records. Before each append, a pendingBuffer over 512
     * characters is flushed. If a flush hit a permission error, the remaining records go to
     * pendingRecords and the loop stops, so no record is both appended and parked.
     */
    private void writeToL2Cache(Collection records) {
        permissionErrorCount.set(0);
        Iterator iterator = records.iterator();

        try {
            while (iterator.hasNext()) {
                // Checked at the start of each round, so a permission error from an earlier flush
                // in this batch stops further formatting.
                if (permissionErrorCount.get() > 0) {
                    pendingRecords.addAll(records);
                    break;
                }
                StringBuffer buffer = formatLogRecord((LogRecord)iterator.next());
                if (buffer != null) {

                    if (pendingBuffer.length() > 512) {
                        flushLog();
                    }
                    if (permissionErrorCount.get() == 0) {
                        pendingBuffer.append(buffer);
                        iterator.remove();
                    } else {
                        pendingRecords.addAll(records);
                        break;
                    }
                }
            }
        }
        catch (Throwable ex) {
            logThrowable("LOGSDK_FileLogHandler", "writeToL2Cache\t" + "seq=7986;exception=", ex);
        }
    }

    /**
     * Null or missing files count as valid, so callers go on to create one. Otherwise a file stays
     * valid for one hour (3,600,000 ms) after the time in its name. A name whose time failed to
     * parse gives 0 and is always expired.
     */
    public static boolean isLogFileValid(File logFile) {
        if(logFile != null && logFile.exists()) {
            long fileTime = parseTimeFromFileName(logFile.getName());
            if(System.currentTimeMillis() - fileTime < 3600000L) {
                return true;
            } else {
                info("LOGSDK_FileLogHandler", "isValidLogTimeByHour\t" + "seq=4841;" +
                        "return=" + false);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Encodes the text with ByteCodec, runs it through Encryptor.encrypt with the key stored under
     * the file name, and returns the hex text plus a newline. Returns null if encoding gives null
     * or if encryption throws. Encryption also throws when fileKeys holds no key for this name.
     */
    private byte[] encryptLog(StringBuffer buffer, String name) {
        byte[] logStr = ByteCodec.encode(buffer.toString());
        if (logStr == null) {
            return null;
        }

        byte[] encryptedLogStrBytes = null;
        try {
            encryptedLogStrBytes = HexUtil2.bytesToHex(Encryptor.encrypt(((String)fileKeys.get(name)).getBytes(), logStr, 1)).getBytes();
        } catch (Throwable ex) {
            return null;
        }

        if (encryptedLogStrBytes == null) {
            info("LOGSDK_FileLogHandler", "getZipAndDesLog\t" + "seq=2507;return="
                    + encryptedLogStrBytes);
            return null;
        }

        byte[] newLineBytes = new byte[encryptedLogStrBytes.length + NEWLINE_BYTES.length];
        System.arraycopy(encryptedLogStrBytes, 0, newLineBytes, 0, encryptedLogStrBytes.length);
        System.arraycopy(NEWLINE_BYTES, 0, newLineBytes, encryptedLogStrBytes.length, NEWLINE_BYTES.length);

        return newLineBytes;
    }

    /**
     * Resolves the current file, encrypts all of pendingBuffer as one line and appends it. If
     * there is no file, or encryption gives null, pendingBuffer is kept for a later try. Once a
     * write is attempted, pendingBuffer is cleared whether or not the write succeeded. A
     * permission-denied failure raises permissionErrorCount, which writeToL2Cache checks.
     */
    private void flushLog() {
        File logFile = getLogFile();
        if (logFile == null) {
            error("LOGSDK_FileLogHandler", "zipAndDesLog, logFile is null");
            return;
        }

        byte[] encryptedLogStrBytes = encryptLog(pendingBuffer, logFile.getName());
        if (encryptedLogStrBytes == null) {
            error("LOGSDK_FileLogHandler", "zipAndDesLog, encryptedLogStrBytes is null");
            return;
        }

        FileOutputStream logOutput = null;
        try {
            logOutput = getLogOutput();
            if (logOutput != null) {
                logOutput.write(encryptedLogStrBytes, 0, encryptedLogStrBytes.length);
                // A successful write clears earlier permission errors.
                permissionErrorCount.set(0);
            }

        } catch (Throwable ex) {
            recordPermissionError(ex);
            ex.printStackTrace();
        } finally {
            if (logOutput != null) {
                try {
                    // This closes the handler's outputStream field; the next flushLog reopens it
                    // through getLogFile.
                    logOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        pendingBuffer.setLength(0);
    }


    /**
     * Replaces a missing or expired file with a newly created one. Then, if a file exists, closes
     * any open stream and reopens the file in append mode. Returns null when no file could be
     * created or opening fails.
     */
    private File getLogFile() {
        if (logFile == null || !logFile.exists() || !isLogFileValid(logFile)) {
            logFile = createLogFile();
            closeOutputStream();
        }

        try {
            if (logFile == null) {
                info("LOGSDK_FileLogHandler", "getLogFile" + "\t" + "seq=5601;return=" + null);
                return null;
            }

            closeOutputStream();
            outputStream = new FileOutputStream(logFile, true);
        } catch (FileNotFoundException e) {
            outputStream = null;
            logThrowable("LOGSDK_FileLogHandler", "getLogFile\t" + "exception=", e);
            return null;
        }
        return logFile;
    }


    /**
     * Creates a file when none exists. Opens an append stream when there is no stream, the file
     * has expired, or the file was just created. If a stream is already open in those cases,
     * another new file is created and the old stream closed before the new stream is opened.
     */
    private FileOutputStream getLogOutput() {
        boolean recreated = false;
        if(logFile == null || !logFile.exists()) {
            logFile = createLogFile();
            recreated = true;
        }

        boolean validTime = isLogFileValid(logFile);
        if(outputStream == null || !validTime || recreated) {
            if(outputStream != null) {
                logFile = createLogFile();
                closeOutputStream();
            }

            try {
                if(logFile == null) {
                    info("LOGSDK_FileLogHandler", "getLogOutput\t" +
                            "seq=1171;return=" + null);
                    return null;
                }

                outputStream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                logThrowable("LOGSDK_FileLogHandler", "getLogOutput\t" +
                        "seq=8539;exception=", e);
            }
        }

        return outputStream;
    }

    /**
     * Reads the switch only once; a later change to LogSwitch is not seen while logEnabled stays
     * set.
     */
    private boolean isLogEnabled() {
        if(logEnabled == null) {
            logEnabled = Boolean.valueOf(isEnabled());
        }

        return logEnabled.booleanValue();
    }

    /**
     * Creates a file in the log directory, named from the key's key and "1.3". Writes the encoded
     * random key as its first line and stores the raw key in fileKeys under the file name. Returns
     * null when there is no log directory. An already existing file is returned without a new key
     * being stored. Failures are counted as permission errors when they match.
     */
    public File createLogFile() {
        File logDir = getLogDir();
        File file = null;
        FileOutputStream fileOutputStream = null;

        if (logDir == null || !logDir.exists()) {
            return file;
        }

        String fileName = buildLogFileName(config.key, "1.3");
        file = new File(logDir, fileName);

        String encodeKey;

        try {
            if (!file.createNewFile()) {
                warn("LOGSDK_FileLogHandler", "createLogFile, create failed, maybe file already exist: " + fileName);
                return file;
            }

            encodeKey = randomText(8);
            // Stored before the header is written, so the key is kept even if writing the header
            // fails.
            fileKeys.put(fileName, encodeKey);

            String encodeContent = ByteEncoder.encodeBytes(encodeKey.getBytes("utf-8"));
            if (encodeContent == null) {
                return file;
            }

            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(encodeContent.getBytes("utf-8"));
            fileOutputStream.write('\n');

        } catch (Exception ex) {
            recordPermissionError(ex);
            ex.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable ex) {
                    logThrowable("LOGSDK_FileLogHandler", "createLogFile\t" + "seq=4610;exception=", ex);
                }
            }
        }

        return file;
    }

    public void setSource(BufferedLogWriter writer) {
        source = writer;
    }

    public void closeOutputStream() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            logThrowable("LOGSDK_FileLogHandler", "closeOutputStream\t" + "seq=1430;exception=", e);
        }
    }

    /**
     * Does nothing while logging is switched off or before a source is set.
     */
    @Override
    public void handleMessage(Message msg) {
        debug("LOGSDK_FileLogHandler", "handleMessage\t" + "msg=" + msg.what);
        if(!isLogEnabled()) {
            info("LOGSDK_FileLogHandler", "handleMessage\tseq=0999;end=1;handleMsg=" +
                    msg.what);
        } else if(source != null) {
            int what = msg.what;
            // Flush: drains the source's current buffer into pendingBuffer, lowering its counter
            // per record, then writes everything pending even if it is under 512 characters.
            if(what == 1000) {
                try {
                    LogBuffer buffer = source.getBuffer();
                    if (buffer != null && buffer.size() > 0) {
                        ConcurrentLinkedQueue records = buffer.getRecords();
                        Iterator iterator = records.iterator();

                        while (iterator.hasNext()) {
                            LogRecord logRecord = (LogRecord) iterator.next();
                            StringBuffer formatted = formatLogRecord(logRecord);
                            pendingBuffer.append(formatted);
                            iterator.remove();

                            buffer.removeOne();
                        }
                    }

                    if (pendingBuffer.length() > 0) {
                        flushLog();
                    }
                } catch (Throwable ex) {
                    logThrowable("LOGSDK_FileLogHandler", "handleMessage\t" + "seq=3032;exception=", ex);
                }
            } else {
                // Batch messages whose what differs from this key's flags are dropped.
                if(config.flags != what) {
                    info("LOGSDK_FileLogHandler", "handleMessage\t" +
                            "seq=4005;end=1;handleMsg=" + msg.what);
                    return;
                }

                Object[] objects = (Object[])msg.obj;
                ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue)objects[0];
                List logs = new LinkedList();
                // Backlog cap: once 10,000 records are parked, only those from index min(batch
                // size, 10,000) up to 10,000 are kept. For example, a batch of 300 keeps parked
                // records 300 to 9,999. The overflow counter then rises; on the eleventh overflow
                // it is reset, logging is stopped and this batch is discarded.
                if(pendingRecords.size() >= 10000) {
                    int fromIndex = Math.min(queue.size(), 10000);
                    logs.addAll(pendingRecords.subList(fromIndex, 10000));
                    pendingRecords.clear();
                    FileLogHandler.OVERFLOW_COUNT += 1;
                    if(FileLogHandler.OVERFLOW_COUNT > 10) {
                        FileLogHandler.OVERFLOW_COUNT = 0;
                        LogWriterManager.stopLog();
                        return;
                    }
                } else if(pendingRecords.size() > 0) {
                    logs.addAll(pendingRecords);
                    pendingRecords.clear();
                }

                // Parked records go before the new batch, so the file keeps their order.
                logs.addAll(queue);

                writeToL2Cache(logs);
            }

        }
    }
    /**
     * Counts backlog overflows across all handlers; it is reset once it passes 10.
     */
    public static volatile int OVERFLOW_COUNT = 0;
}
