/*
 * Follows single frames, keyed by their time value, through the processing stages and reports how
 * long each stage and the whole trip took. onFeed unpacks five arguments into recordFrame and then
 * drops frames idle past timeoutMs, both under the frameMap lock. recordFrame creates a pooled
 * TraceItem when a frame first enters with traceJam set and appends stage text through
 * appendTrace. On the out call it stores a report in lastTrace and returns the item to the pool.
 * buildResult publishes lastTrace at level 4 and clears every frame still in flight.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块功能：
 * 统计 针对在整个流程中流动的帧，每个帧的传递经过的节点模块 以及总体时间
 */
public class TraceFrame extends TraceBase {
    /**
     * Idle limit in milliseconds, measured from a frame's last recorded step.
     */
    public int timeoutMs = 10000;
    /**
     * Report of the most recent frame that reached its out call.
     */
    public String lastTrace = "";
    public ConcurrentHashMap<Object, TraceItem> frameMap = new ConcurrentHashMap<>();
    final public static String KEY_TRACE_TAG = "trace_tag";
    final public static String KEY_IN_TIME = "InTime";
    final public static String KEY_PRODUCT_TIME = "productTime";
    final public static String KEY_PTS = "pts";
    final public static String KEY_CURR_TAG = "curr_tag";


    public TraceFrame(String name, int traceTime) {
        super(name, traceTime);
    }

    public TraceFrame(String name, int interval, int traceTime) {
        super(name, interval, traceTime);
    }

    public TraceFrame(String name, int time, int interval, int traceTime) {
        super(name, interval, traceTime);
        // This constructor takes seconds (3 becomes 3000 ms), while setTimeoutMs stores its
        // argument as milliseconds unchanged.
        this.timeoutMs = time * 1000;
    }


    /*
         每一帧的trace是通过time 来作为唯一性的id 来进行检查
         Time作为Key 每一帧的Trace需要进行独立的Trace, 指定了新产生的帧的Tag OR数据处理后的Tag
      */
    public int recordFrame(long time, String opTag, boolean isOut, int result, boolean traceJam) {
        TraceItem aTraceInfo = null;
        try {
            // A frame already in the map gets the next step appended, whatever isOut says.
            if (frameMap.containsKey(time)) {
                aTraceInfo = frameMap.get(time);
                appendTrace(aTraceInfo, opTag, traceJam);
            } else {
                // Only an entering call with traceJam set starts tracking. Any other call for an
                // unknown time leaves aTraceInfo null, so the out branch below is skipped.
                if (isOut == false && traceJam == true) {
                    aTraceInfo = RecycleMap.obtain(TraceItem.class);
                    aTraceInfo.put(KEY_PRODUCT_TIME, SystemClock.elapsedRealtime());
                    aTraceInfo.put(KEY_PTS, time);
                    aTraceInfo.put(KEY_CURR_TAG, opTag);
                    frameMap.put(time, aTraceInfo);
                    appendTrace(aTraceInfo, opTag, traceJam);
                }
            }
            if (isOut == true && aTraceInfo != null) {
                // The report is built before removal, so its map size counts this frame too.
                lastTrace = buildReport(aTraceInfo, result);
                synchronized (frameMap) {
                    // 回收结束
                    RecycleMap.recycle(aTraceInfo);
                    frameMap.remove(time);
                }
            } else {
                // Results 0 and 4 are not treated as errors. Any other code on a non-final step
                // raises a level 5 tip with the trace so far.
                if (result != 0 && result != 4) {
                    notifyTips(5, result, buildReport(aTraceInfo, result));
                }
            }
        } catch (Exception e) {
            // Failures inside the step become a level 5 tip with code -3, and the caller still
            // gets result back.
            notifyTips(5, -3, StringUtils.joinWithComma(new Object[]{"op", "pts="+time, "opTag="+opTag, "IsOver="+isOut, " Exception:", Log.getStackTraceString(e)}));
        }
        return result;
    }

    public String buildReport(TraceItem what, int result) {
        StringBuilder sTraceInfo = new StringBuilder();
        String sCurrTrace = what.getString(KEY_TRACE_TAG);
        // Falls back to the frame's first tag when no step text has been built yet.
        if (TextUtils.isEmpty(sCurrTrace)) {
            sCurrTrace = what.getString(KEY_CURR_TAG);
            sTraceInfo.append(sCurrTrace);
        } else {
            sTraceInfo.append(sCurrTrace);
        }
        sTraceInfo.append(" Recv Frame mPts:");
        sTraceInfo.append(what.getLong(KEY_PTS, 0));
        if (result != 0 && result != 4) {
            sTraceInfo.append(" ErrorCode:");
            sTraceInfo.append(result);
        }
        sTraceInfo.append(" Total UseTime:");
        // Total time runs from creation to the moment the report is built, both read from the
        // elapsedRealtime clock.
        sTraceInfo.append(SystemClock.elapsedRealtime() - what.getLong(KEY_PRODUCT_TIME, 0));
        sTraceInfo.append(" ms Trace Map size:");
        sTraceInfo.append(frameMap.size());
        return sTraceInfo.toString();
    }

    /**
     * Steps pair up: a call with isIn false opens a brace with the stage tag, and the next call
     * with isIn true closes it with the time since that call, giving for example {decode ust:12
     * ms}->. The first isIn call on an empty trace writes the new-frame header instead.
     * KEY_IN_TIME is updated on every call, so each ust measures from the previous step.
     */
    public void appendTrace(TraceItem what, String opTag, boolean isIn) {
        long arg = SystemClock.elapsedRealtime();
        long inTime = what.getLong(KEY_IN_TIME,0);
        String sOldTrace = what.getString(KEY_TRACE_TAG);
        StringBuilder sTraceInfo = new StringBuilder();
        if (isIn) {
            if (!TextUtils.isEmpty(sOldTrace)) {
                sTraceInfo.append(" ust:");
                sTraceInfo.append(arg - inTime);
                sTraceInfo.append(" ms}->");
            } else {
                sTraceInfo.append("===>>");
                sTraceInfo.append("{" + opTag);
                sTraceInfo.append(" New Frame  Pts:");
                sTraceInfo.append(what.getLong(KEY_PTS, 0));
                sTraceInfo.append("}->");
            }
        } else {
            sTraceInfo.append("{");
            sTraceInfo.append(opTag);
        }

        what.put(KEY_TRACE_TAG, what.getString(KEY_TRACE_TAG)  + sTraceInfo.toString());
        what.put(KEY_IN_TIME, arg);
    }

    public String formatUseTime(boolean isFirst, String opTag, int useTimeMs, boolean isIn) {
        return " ust:" + useTimeMs + " ms->" + opTag;
    }

    public String formatNewFrame(long frameId, String opTag, String preTrace, long pts, int useTimeMs) {
        return "===>>" + opTag + " New Frame mPts:" + pts + " ust:" + useTimeMs + " ms->" + preTrace;
    }

    public TraceFrame setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    @Override
    public int onStart(Object... args) {
        return 0;
    }

    @Override
    public void onStop(Object... args) {
        // Returns every tracked item to the RecycleMap pool before clearing the map.
        synchronized (frameMap) {
            MapUtils.sumEachEntry(frameMap, null, new MapUtils.IMapToDo<Object, TraceItem, Object>() {
                @Override
                public int apply(Object key, TraceItem value, Object arg) {
                    RecycleMap.recycle(value);
                    return 0;
                }
            });
            frameMap.clear();
        }
    }

    @Override
    public int onFeed(Object... args) {
        // The arguments are time, stage tag, isOut, result code and traceJam; calls with fewer
        // than five are ignored.
        if (args == null || args.length <= 4) {
            return -1;
        }
        synchronized (frameMap) {
            recordFrame(StringUtils.toLong(args[0], -1), StringUtils.toSafeString(args[1]), StringUtils.toBoolean(args[2], false),
                    StringUtils.toInt(args[3], 0), StringUtils.toBoolean(args[4], false));
            // Runs after each frame step, so timeouts are checked only as often as feeds arrive.
            cleanTimeoutFrames();
        }
        return -1;
    }

    public void cleanTimeoutFrames() {
        try {
            Set<Object> keys = ((AbstractMap) frameMap).keySet();
            if (keys != null && keys.size() > 0) {
                long nowTime = SystemClock.elapsedRealtime();
                int overTime = 0;
                List<Object> removes = new ArrayList<>();
                for (Object aKey : keys) {
                    TraceItem aTraceItem = frameMap.get(aKey);
                    // Example: with timeoutMs 10000 and a last step at 5000 ms, a check at 15001
                    // gives 10001, so the frame is dropped with a level 5 tip and code -100. A
                    // check at 15000 keeps it.
                    overTime = (int) (nowTime - aTraceItem.getLong(KEY_IN_TIME, 0));
                    if (overTime > timeoutMs) {
                        notifyTips(5, -100, StringUtils.concat(
                                aTraceItem.getString(KEY_CURR_TAG),
                                "->mMap size:" + frameMap.size(),
                                " Frame pts=" + aKey, " TraceInfo Warning: "+aTraceItem.getString(KEY_TRACE_TAG), " TimeOut >" + timeoutMs));
                        removes.add(aKey);
                    }
                }

                // Keys are collected during the scan and removed after it, and each removed item
                // goes back to the pool.
                if (removes.size() > 0) {
                    synchronized (frameMap) {
                        for (Object iterator2 : removes) {
                            RecycleMap.recycle(frameMap.get(iterator2));
                            frameMap.remove(iterator2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the sweep raises a level 5 tip with code -101 and the stack
            // trace.
            notifyTips(5, -101, StringUtils.joinWithComma(new Object[]{"traceinfo remove map Exception:", Log.getStackTraceString(e)}));
        }
    }

    @Override
    public Object buildResult(Object... args) {
        // Calling onStop here means each report period also forgets frames still in flight.
        // lastTrace keeps the last finished frame until another frame finishes.
        notifyTips(4, 0, lastTrace);
        onStop();
        return lastTrace;
    }
}
