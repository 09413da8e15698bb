/*
 * Routes log calls to LogWriter instances, one per key built from strategy bits, level, tag and
 * business tag, creating them lazily on a single low-priority HandlerThread. log() requires core
 * init and startLog; for levels below 5 under a non-special business tag it also requires the tag
 * to be a key of tagMap once SdkSettings is initialised. refreshTagMap rebuilds tagMap from the
 * business tag registrations and the white list. writerType picks the writer class (1 gives
 * XlogWriter, anything else BufferedLogWriter), and changing it evicts writers of the other class.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.task.TaskExecutor;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.util.CollectionUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理不同类型的日志writer
 */
public enum LogWriterManager implements Handler.Callback {
    /**
     * The single instance also serves as the Handler.Callback for writerHandler, so message 1001
     * reaches handleMessage below.
     */
    INSTANCE;

    private static final String TAG = "LOGSDK_LogWriterManager";

    /**
     * Level code to name for codes 1 through 7; levelName turns any other code into "verbose".
     */
    public static final ConcurrentHashMap tagNames = new ConcurrentHashMap();
    /**
     * Writers keyed by the WriterKey.buildKey string; reads need no lock, but creation happens
     * under lock so one key ends up with one writer.
     */
    public static final ConcurrentMap writers = new ConcurrentHashMap();
    /**
     * Starts at 0, so BufferedLogWriter is created until selectWriterType(1) is called.
     */
    public static final AtomicInteger writerType = new AtomicInteger(0);
    public static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set by flushAndRun and cleared only in handleMessage once the queued action has run.
     */
    public static final AtomicBoolean busy = new AtomicBoolean(false);
    public static final AtomicBoolean testEnabled = new AtomicBoolean(false);

    public static volatile HandlerThread writerThread = null;
    public static volatile Handler writerHandler = null;

    static {
        tagNames.put(1, "verbose");
        tagNames.put(2, "debug");
        tagNames.put(3, "info");
        tagNames.put(4, "warn");
        tagNames.put(5, "error");
        tagNames.put(6, "useraction");
        tagNames.put(7, "recorder");
    }

    // (TAG, BusinessTag)
    public volatile Map tagMap = new HashMap();
    /**
     * Business name to the accumulated set of its tags; guarded by its own monitor.
     */
    public final Map businessTags = new HashMap();
    /**
     * Replaced as a whole by setWhiteList; guarded by its own monitor.
     */
    public final Set whiteList = new HashSet();

    /**
     * Serialises the look-up-then-create step in getOrCreateWriter.
     */
    public final Object lock = new Object();

    public static String levelName(int level) {
        String levelName = (String) tagNames.get(level);
        if (levelName == null) {
            return "verbose";
        }
        return levelName;
    }

    public static LogWriter createWriter(int type, WriterKey writerKey, Looper looper) {
        if (type != 1)
        {
            return BufferedLogWriter.create(looper, writerKey);
        } else {
            return XlogWriter.create(looper, writerKey);
        }
    }

    /**
     * Fetches the looper before taking lock because getLooper can wait for the thread to start. A
     * null result from createWriter is not cached, so the next call tries again. The writer class
     * follows writerType at creation time; existing writers stay until selectWriterType evicts
     * them.
     */
    private LogWriter getOrCreateWriter(int writerStrategy, String businessTag, int logLevel, String tag) {
        LogWriter writer;
        WriterKey writerKey;

        Looper looper = getThreadLooper();

        synchronized (lock) {
            // Example: strategy 3, level 2, tag "net" gives "debug_net"; strategy 0 sends
            // everything to "verbose_#ALLTOGETHER".
            String logKey = WriterKey.buildKey(writerStrategy, levelName(logLevel), tag, businessTag);
            writer = (LogWriter) writers.get(logKey);
            if (writer == null) {
                writerKey = new WriterKey(logKey, writerStrategy, logLevel, tag);
                writer = createWriter(writerType.get(), writerKey, looper);
                if (writer != null) {
                    writers.put(logKey, writer);
                }
            }
        }

        return writer;
    }

    /**
     * Inverse of tagNames: "warn" gives 4. Null, empty or unknown names give -1, and the isEmpty
     * guard keeps a null out of the string switch, which would throw.
     */
    public static int parseLevel(String levelName) {
        if (TextUtils.isEmpty(levelName)) {
            return -1;
        }

        int levelCode = -1;
        switch (levelName) {
            case "verbose":
                levelCode = 1;
                break;
            case "debug":
                levelCode = 2;
                break;
            case "info":
                levelCode = 3;
                break;
            case "warn":
                levelCode = 4;
                break;
            case "error":
                levelCode = 5;
                break;
            case "useraction":
                levelCode = 6;
                break;
            case "recorder":
                levelCode = 7;
                break;
        }

        return levelCode;
    }

    public static File getLogFile(String tag, String businessTag) {
        return FileLogHandler.createCustomLogFile(tag, businessTag);
    }

    /**
     * Stamps the record with the current time and the calling thread's id, so call it on the
     * thread that produced the message.
     */
    public static String formatLog(int level, String tag, String msg) {
        long threadId = Thread.currentThread().getId();
        LogRecord record = new LogRecord(msg, System.currentTimeMillis(), level, tag, threadId);

        return FileLogHandler.formatLogRecord(record).toString();
    }

    /**
     * Only raises the flag; writers are still created on demand by log().
     */
    public static synchronized void startLog() {
        Logger.info(TAG, "startLog");

        started.set(true);
    }

    /**
     * After the type changes, every map entry whose writer is not an instance of the matching
     * class is removed. The next log call for that key then creates a writer of the new class.
     * XlogWriter calls this with 0 after a native failure.
     */
    public static void selectWriterType(int type) {
        Logger.debug(TAG, "selectWriterType, " + type);

        writerType.set(type);

        Class expectedWriterClass = writerClassOf(type);
        Iterator it = writers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            LogWriter writer = (LogWriter) entry.getValue();
            if (writer == null || !expectedWriterClass.isInstance(writer)) {
                it.remove();
            }
        }
    }

    public static Class writerClassOf(int type) {
        if (type != 1) {
            return BufferedLogWriter.class;
        } else {
            return XlogWriter.class;
        }
    }

    /**
     * Runs action on the writer thread after flushing. XlogWriter flushes post their messages to
     * the same looper before message 1001 is sent, so those appender flushes are queued ahead of
     * the action.
     */
    public static synchronized void flushAndRun(Runnable action) {
        setBusy(true);

        CollectionUtil.forEachValue(writers, new FlushWriterConsumer());

        Handler handler = LogWriterManager.getWriterHandler();
        if (handler != null) {
            Message msg = handler.obtainMessage(1001, action);
            msg.sendToTarget();
        }
    }

    /**
     * Does nothing unless logging was started. Writers are closed but stay in the map.
     */
    public static synchronized void stopLog() {
        Logger.info(TAG, "stopLog");

        if (!started.get()) {
            return;
        }

        started.set(false);

        CollectionUtil.forEachValue(writers, new CloseWriterConsumer());
    }

    public static int getWriterType() {
        return writerType.get();
    }

    public static boolean isBusy() {
        return busy.get();
    }

    public static void setBusy(boolean bBusy) {
        busy.set(bBusy);
    }

    public static boolean isTestEnabled() {
        return testEnabled.get();
    }

    /**
     * Created once under the class monitor. Both the Android and the Java priority are set to the
     * lowest value.
     */
    public static synchronized HandlerThread getWriterThread() {
        if (writerThread == null) {
            writerThread = new HandlerThread("LogWriter-Handler-Thread", android.os.Process.THREAD_PRIORITY_LOWEST);
            writerThread.setPriority(Thread.MIN_PRIORITY);
            writerThread.start();
        }

        return writerThread;
    }

    /**
     * Any exception is printed and swallowed, giving null; XlogWriter.create then returns null.
     */
    private Looper getThreadLooper() {
        Looper looper = null;

        try {
            looper = getWriterThread().getLooper();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return looper;
    }

    /**
     * Built lazily on the writer thread's looper with INSTANCE as callback.
     */
    public static synchronized Handler getWriterHandler() {
        if (writerHandler == null) {
            Looper looper = getWriterThread().getLooper();
            if (looper != null) {
                writerHandler = new Handler(looper, INSTANCE);
            }
        }

        return writerHandler;
    }

    /**
     * Copies the white list first so the two monitors are never held together. It builds a fresh
     * map and swaps the volatile reference, so readers never see a half-built map. Before
     * SdkSettings is initialised every business's tags are included; afterwards only businesses
     * named in the white list are.
     */
    private void refreshTagMap() {
        Set whiteTags = new HashSet();
        synchronized (whiteList) {
            whiteTags.addAll(whiteList);
        }

        Map tempMap = new HashMap();
        synchronized (businessTags) {
            Set keys = businessTags.keySet();
            if (keys != null && keys.size() > 0) {
                Iterator itor = keys.iterator();
                while (itor.hasNext()) {
                    String key = (String) itor.next();
                    Set set = (Set) businessTags.get(key);
                    if (SdkSettings.isInitialized() && !whiteTags.contains(key)) {
                        continue;
                    }

                    // Puts this business's tags into tempMap under the business name, matching the
                    // (TAG, BusinessTag) layout of tagMap.
                    CollectionUtil.putAllKeys(tempMap, set, key);
                }
            }
        }

        tagMap = tempMap;
    }

    /**
     * Dropped calls are logged only through Logger and never reach a writer.
     */
    public void log(int writerStrategy, String businessTag, int logLevel, String tag, String msg) {
        if (!SdkLauncher.isCoreInited()) {
            Logger.error(TAG, "sdk coreInit not finished yet, tag: " + tag + "\tmsg: " + msg);
            return;
        }

        if (!started.get()) {
            Logger.error(TAG, "log not started");
            return;
        }

        // Null or empty business tags share the default key component "#ALLTOGETHER".
        if (TextUtils.isEmpty(businessTag)) {
            businessTag = "#ALLTOGETHER";
        }

        // not error
        if (logLevel < 5) {
            // 对非#ALLTOGETHER类型的TAG进行免校验
            if (!isSpecialTag(businessTag)) {
                // Levels 5 and up (error, useraction, recorder) and special business tags skip
                // this check entirely.
                if (!isTagAllowed(tag)) {
                    Logger.verbose(TAG, "invalid tag");
                    return;
                }
            }
        }

        LogWriter writer = getOrCreateWriter(writerStrategy, businessTag, logLevel, tag);
        if (writer != null) {
            writer.write(logLevel, tag, msg);
        } else {
            Logger.error(TAG, "log, writer is null");
        }
    }

    /**
     * Merges the new tags into any earlier set for the same business, then rebuilds tagMap. Null
     * or empty input is ignored.
     */
    public void addBusinessTags(String businessName, String[] tags) {

        if (TextUtils.isEmpty(businessName) || tags == null || tags.length <= 0) {
            return;
        }

        synchronized (businessTags) {
            Set set = new HashSet(Arrays.asList(tags));
            Set targetSet = (Set) businessTags.get(businessName);
            if (targetSet != null && targetSet.size() > 0) {
                set.addAll(targetSet);
            }
            businessTags.put(businessName, set);
        }

        refreshTagMap();
    }

    /**
     * A null or empty set clears the white list. After SdkSettings is initialised, that removes
     * every business from tagMap and blocks all filtered tags.
     */
    public void setWhiteList(Set set) {
        if (set != null && set.size() > 0) {
            synchronized (whiteList) {
                whiteList.clear();
                whiteList.addAll(set);
            }
        } else {
            synchronized (whiteList) {
                whiteList.clear();
            }
        }

        refreshTagMap();
    }

    /**
     * Skips the core-init and tag checks. Strategy 5 has bits 1 and 4, so the key here is
     * "useraction_#ALLTOGETHER".
     */
    public void logTest(String tag, String msg) {
        if (!started.get()) {
            return;
        }

        String businessTag = "#ALLTOGETHER";
        LogWriter writer = getOrCreateWriter(5, businessTag, 6, tag);

        if (writer != null) {
            writer.write(6, tag, msg);
        } else {
            Logger.error(TAG, "logTest, writer is null");
        }
    }

    /**
     * Example: "#pay" is special, while "#ALLTOGETHER" and "pay" are not. The caller must pass a
     * non-null tag, because null reaches startsWith.
     */
    public static boolean isSpecialTag(String tag) {
        return !TextUtils.equals("#ALLTOGETHER", tag) && tag.startsWith("#");
    }

    /**
     * Before SdkSettings is initialised every tag passes; afterwards the tag must be a key of the
     * current tagMap.
     */
    public boolean isTagAllowed(String tag) {
        if (SdkSettings.isInitialized()) {
            Set tagSet = getWhiteTags();
            if (TextUtils.isEmpty(tag) || tagSet == null || !tagSet.contains(tag)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up the business name for a tag in the current tagMap; null when the tag is empty or
     * unknown.
     */
    public String getBusinessTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        } else {
            return (String) tagMap.get(tag);
        }
    }

    /**
     * Re-applies the white list held in SdkSettings; ignored until SdkSettings is initialised.
     */
    public void reloadWhiteList() {
        if (!SdkSettings.isInitialized()) {
            return;
        }

        Logger.debug(TAG, "reloadBusinessWhiteList");

        Set tempSet = SdkSettings.getLogTagFilterWhiteList();
        setWhiteList(tempSet);
    }

    /**
     * Fetches and applies the remote white list asynchronously through LoadWhiteListTask on
     * TaskExecutor.
     */
    public void loadRemoteWhiteList()   {
        TaskExecutor.INSTANCE.execute(new LoadWhiteListTask(this));
    }

    /**
     * Returns the key view of the map current at call time; a later refresh replaces that map
     * rather than editing it.
     */
    public Set getWhiteTags() {
        return tagMap.keySet();
    }

    /**
     * Throwables from the action are logged so the writer thread keeps running, and busy is
     * cleared in finally whatever happens. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug(TAG, "handleMessage, what: " + msg.what);

        switch (msg.what) {
            case 1001:
                try {
                    if (msg.obj instanceof Runnable) {
                        Runnable action = (Runnable) msg.obj;
                        action.run();
                    }
                } catch (Throwable tr) {
                    Logger.logThrowable(TAG, "handleMessage", tr);
                } finally {
                    setBusy(false);
                }
                break;
            default:
        }

        return false;
    }
}
