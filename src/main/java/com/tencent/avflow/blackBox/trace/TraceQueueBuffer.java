/*
 * Follows each buffer of a local queue, keyed by its index, through produce, use, recycle and
 * release, and warns when its life cycle breaks the expected pattern. onFeed takes an op type, an
 * index and a tag, dispatches to one of the four step methods and then runs checkBuffers over
 * every buffer, all under the bufferMap lock. Each step appends to the buffer's trace text and
 * bumps a counter. A recycle marks a cycle as finished, and the next use or release writes that
 * cycle's summary to lastTrace and restarts the text. buildResult publishes lastTrace at level 4.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.avflow.utils.StringUtils;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块功能：
 *   捕获本地队列缓存操作逻辑：生成、使用、回收、释放 的监控/分析(可获得每个缓存从头到尾的流通情况)，
 *   并检查缓存的生命周期是否符合要求
 */

public class TraceQueueBuffer extends TraceBase {
    public static final int OP_PRODUCE = 0;
    public static final int OP_USE = 1;
    public static final int OP_RECYCLE = 2;
    public static final int OP_RELEASE = 3;

    final public static String KEY_QUEUE_INDEX = "queue_index";
    final public static String KEY_CREATE_TAG = "create_tag";
    final public static String KEY_TRACE_TAG = "trace_tag";
    final public static String KEY_PRODUCT_TIME = "productTime";
    final public static String KEY_PRODUCT_COUNT = "productCount";
    final public static String KEY_START_USE_TIME = "startUseTime";
    final public static String KEY_USE_COUNT = "useCount";
    final public static String KEY_RECYCLE_TIME = "recycleTime";
    final public static String KEY_RECYCLE_COUNT = "recycleCount";
    final public static String KEY_RELEASE_TIME = "releaseTime";
    final public static String KEY_RELEASE_COUNT = "releaseCount";
    final public static String KEY_HAS_WARNED = "HasWarned";
    final public static String KEY_PRE_WARN = "PreWarn";
    /**
     * Maps an index to its buffer record. Entries stay until onStop clears the map.
     */
    public ConcurrentHashMap<Object, TraceItem> bufferMap = new ConcurrentHashMap<>();
    public String lastTrace = "";
    /**
     * Index of the last use that found no record; it limits useBuffer to a single retry.
     */
    public int lastIndex = -1;
    /**
     * Milliseconds, though the constructor and setTimeoutMs take seconds.
     */
    public int timeoutMs = 10000;

    public TraceQueueBuffer(int timeout, String name, int interval, int traceTime) {
        super(name, interval, traceTime);
        setTimeoutMs(timeout);
    }

    public int produceBuffer(int index, String opTag) {
        TraceItem aTraceInfo = null;
        // A repeat produce keeps the record and its create tag but restarts the trace text and
        // bumps the count again, which checkBuffers reports as code -101.
        if (bufferMap.containsKey(index)) {
            aTraceInfo = bufferMap.get(index);
        } else {
            aTraceInfo = new TraceItem();
            aTraceInfo.put(KEY_QUEUE_INDEX, index);
            if (!TextUtils.isEmpty(opTag)) {
                // The create tag is set only when the record is first made with a nonempty tag.
                // useBuffer and releaseBuffer restart the trace text from it.
                aTraceInfo.put(KEY_CREATE_TAG, traceName + ":" + opTag);
            }
            bufferMap.put(index, aTraceInfo);
        }
        if (!TextUtils.isEmpty(opTag)) {
            aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(traceName, "===>>", opTag, "->create:No.", index));
        } else {
            aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(traceName, "===>>"));
        }
        aTraceInfo.put(KEY_PRODUCT_TIME, SystemClock.elapsedRealtime());
        aTraceInfo.increment(KEY_PRODUCT_COUNT, 1);
        // Clearing both flags lets the record be warned about again and drops any pending cycle
        // summary.
        aTraceInfo.put(KEY_HAS_WARNED, false);
        aTraceInfo.put(KEY_PRE_WARN, false);
        return 0;
    }

    public void useBuffer(int index, String opTag) {
        TraceItem aTraceInfo = null;
        if (bufferMap.containsKey(index)) {
            aTraceInfo = bufferMap.get(index);
            // A recycle since the last step means a cycle ended. Its summary, with the time since
            // the recycle, goes to lastTrace before this use starts a new trace.
            if (aTraceInfo.getBoolean(KEY_PRE_WARN, false)) {
                aTraceInfo.put(KEY_PRE_WARN, false);
                String sCounts = StringUtils.concat(" useCount:" + aTraceInfo.getInt(KEY_USE_COUNT, 0),
                        " recycleCount:" + aTraceInfo.getInt(KEY_RECYCLE_COUNT, 0));
                lastTrace = StringUtils.concat(logTag + " :", aTraceInfo.getString(KEY_TRACE_TAG), " stay:",
                        SystemClock.elapsedRealtime() - aTraceInfo.getLong(KEY_RECYCLE_TIME, 0) + " ms",
                        sCounts);
                aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(aTraceInfo.getString(KEY_CREATE_TAG), "===>>"));
            }
            aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(aTraceInfo.getString(KEY_TRACE_TAG)
                    , "===>>", opTag, "->use:No." + index));
            aTraceInfo.put(KEY_START_USE_TIME, SystemClock.elapsedRealtime());
            aTraceInfo.increment(KEY_USE_COUNT, 1);
        } else {
            // 缓存不存在时先创建, 再重试一次使用
            produceBuffer(index, "");
            // Example: a use of unknown index 5 with lastIndex -1 creates the record, sets
            // lastIndex to 5 and retries, and the retry finds the record. A later miss on 5 while
            // lastIndex is still 5 creates the record but raises a level 6 tip with code -1 and
            // does not record the use.
            if (index != lastIndex) {
                lastIndex = index;
                useBuffer(index, opTag);
            } else {
                notifyTips(6, -1, StringUtils.concat(opTag,"use:No." + index, " Buffer not exist!"));
            }
        }

    }

    public void recycleBuffer(int index, String opTag) {
        TraceItem aTraceInfo = null;
        // Unknown indexes are ignored here and in releaseBuffer.
        if (bufferMap.containsKey(index)) {
            aTraceInfo = bufferMap.get(index);
            aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(aTraceInfo.getString(KEY_TRACE_TAG)
                    , "===>>", opTag, "->recycle:No.", index));
            aTraceInfo.put(KEY_RECYCLE_TIME, SystemClock.elapsedRealtime());
            aTraceInfo.increment(KEY_RECYCLE_COUNT, 1);
            // Marks the cycle as ended for the next use or release.
            aTraceInfo.put(KEY_PRE_WARN, true);
        }
    }

    public void releaseBuffer(int index, String opTag) {
        TraceItem aTraceInfo = null;
        if (bufferMap.containsKey(index)) {
            aTraceInfo = bufferMap.get(index);
            aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(aTraceInfo.getString(KEY_TRACE_TAG)
                    , "===>>", opTag, "->release:No.", index));
            aTraceInfo.put(KEY_RELEASE_TIME, SystemClock.elapsedRealtime());
            aTraceInfo.increment(KEY_RELEASE_COUNT, 1);
            // Here the summary measures from production rather than from the recycle, and lists
            // all four counts.
            if (aTraceInfo.getBoolean(KEY_PRE_WARN, false)) {
                aTraceInfo.put(KEY_PRE_WARN, false);
                String sCounts = StringUtils.concat("newCount:" + aTraceInfo.getInt(KEY_PRODUCT_COUNT, 0),
                        " useCount:" + aTraceInfo.getInt(KEY_USE_COUNT, 0),
                        " recycleCount:" + aTraceInfo.getInt(KEY_RECYCLE_COUNT, 0),
                        " ReleaseCount:" + aTraceInfo.getInt(KEY_RELEASE_COUNT, 0));
                lastTrace = StringUtils.concat("QueueBufferTrace:", aTraceInfo.getString(KEY_TRACE_TAG), "stay:",
                        SystemClock.elapsedRealtime() - aTraceInfo.getLong(KEY_PRODUCT_TIME, 0) + " ms",
                        sCounts);
                aTraceInfo.put(KEY_TRACE_TAG, StringUtils.concat(aTraceInfo.getString(KEY_CREATE_TAG)
                        , "===>>", opTag, "->create:No.", index));
            }
        }
    }

    // 检查各个缓存: 创建后超时未使用、多次创建、多次释放、使用与回收次数不匹配时告警
    public void checkBuffers(int opType, int index) {
        // KEY_HAS_WARNED lets each record raise at most one warning until produceBuffer clears the
        // flag. When several checks fail, only the first in the order -100, -101, -102, -103 is
        // reported.
        try {
            TraceItem aTraceInfo = null;
            synchronized (bufferMap) {
                Set<Object> keys = ((AbstractMap) bufferMap).keySet();
                for (Object aKey : keys) {
                    aTraceInfo = bufferMap.get(aKey);
                    long nowTime = SystemClock.elapsedRealtime();
                    // A never-used record reads a start-use time of 0, so only the production age
                    // matters. Example: with timeoutMs 10000, a buffer produced at 1000 ms and
                    // checked at 11000 ms gives 10000, and the warning fires.
                    if (nowTime - aTraceInfo.getLong(KEY_PRODUCT_TIME,0) >= timeoutMs
                            && nowTime - aTraceInfo.getLong(KEY_START_USE_TIME, 0) >= timeoutMs
                            && !aTraceInfo.getBoolean(KEY_HAS_WARNED, false)) {
                        aTraceInfo.put(KEY_HAS_WARNED, true);
                        notifyTips(6, -100, StringUtils.joinWithComma(new Object[]{"Create Buffer but not use Trace:", aTraceInfo}));
                    }
                    if (aTraceInfo.getInt(KEY_PRODUCT_COUNT, 0) > 1 && !aTraceInfo.getBoolean(KEY_HAS_WARNED,false)) {
                        aTraceInfo.put(KEY_HAS_WARNED, true);
                        notifyTips(6, -101, StringUtils.concat(" Buffer Create many count Trace:", aTraceInfo));
                    }
                    if (aTraceInfo.getInt(KEY_RELEASE_COUNT, 0) > 1 && !aTraceInfo.getBoolean(KEY_HAS_WARNED,false)) {
                        aTraceInfo.put(KEY_HAS_WARNED, true);
                        notifyTips(6, -102, StringUtils.joinWithComma(new Object[]{"  Buffer Release many count Trace:", aTraceInfo}));
                    }
                    // Uses minus recycles must stay at 0 or 1. Three uses and one recycle (2), or
                    // one use and two recycles (-1), both warn.
                    if (((aTraceInfo.getInt(KEY_USE_COUNT, 0) - aTraceInfo.getInt(KEY_RECYCLE_COUNT, 0)) > 1
                            || (aTraceInfo.getInt(KEY_USE_COUNT, 0) - aTraceInfo.getInt(KEY_RECYCLE_COUNT, 0)) < 0)
                            && !aTraceInfo.getBoolean(KEY_HAS_WARNED,false)) {
                        aTraceInfo.put(KEY_HAS_WARNED, true);
                        notifyTips(6, -103, StringUtils.joinWithComma(new Object[]{"  Buffer Recycle and use    count not match Trace:", aTraceInfo}));
                    }
                }
            }
        } catch (Exception e) {
            notifyTips(6, -104, StringUtils.concat("checkException No." + index, " aOpType=" + opType, e));
        }
    }

    /*
        feed的参数: 操作类型, 缓存序号, 操作tag
    */
    @Override
    public int onFeed(Object... args) {
        // The arguments are op type, index and tag; calls with fewer than three are ignored and
        // still return 0.
        if (args == null || args.length <= 2) {
            return 0;
        }
        synchronized (bufferMap) {
            int nOpType = StringUtils.toInt(args[0], -1);
            int index = StringUtils.toInt(args[1], 0);
            String opTag = StringUtils.toSafeString(args[2]);
            if (nOpType == OP_PRODUCE) {
                produceBuffer(index, opTag);
            } else if (nOpType == OP_USE) {
                useBuffer(index, opTag);
            } else if (nOpType == OP_RECYCLE) {
                recycleBuffer(index, opTag);
            } else if (nOpType == OP_RELEASE) {
                releaseBuffer(index, opTag);
            } else {
                // The code is the negated op type, so op 7 gives -7. An op that fails to parse
                // defaults to -1 and gives code 1.
                notifyTips(6, -nOpType, StringUtils.concat("onTrace nOpType=" + nOpType
                        , "is unkown"));
            }
            // Runs after every op, known or not.
            checkBuffers(nOpType, index);
        }
        return 0;
    }

    public TraceQueueBuffer setTimeoutMs(int timeoutMs) {
        // Example: 10 becomes 10000 ms.
        this.timeoutMs = timeoutMs * 1000;
        return this;
    }

    @Override
    public void onStop(Object... args) {
        synchronized (bufferMap) {
            // Resetting lastIndex as well means the next miss on any index gets its retry again.
            bufferMap.clear();
            lastTrace = "";
            lastIndex = -1;
        }
    }

    @Override
    public Object buildResult(Object... args) {
        // lastTrace is not cleared here, so the same summary is reported each period until a new
        // cycle ends.
        notifyTips(4, 0, lastTrace);
        return lastTrace;
    }

    @Override
    public int onStart(Object... args) {
        return 0;
    }

    @Override
    public String toString() {
        return "QueueBufferTrace{" +
                "TraceBase=" + super.toString() +
                ", mBuffetNotUseTimeOutMs=" + timeoutMs +
                ", mCurrTraceInfo=" + lastTrace +
                '}';
    }
}
