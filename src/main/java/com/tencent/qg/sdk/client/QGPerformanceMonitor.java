/*
 * Collects timestamped messages from setStartTime until dump and prints them with elapsed times.
 * All methods are static and synchronized, so records from several threads land in one list in
 * call order.
 */
package com.tencent.qg.sdk.client;

import com.tencent.qg.sdk.log.GLog;

import java.util.ArrayList;
import java.util.List;

public class QGPerformanceMonitor {
    public static final boolean OPEN = true;

    public static final String TAG = "QGPerformanceMonitor";

    public static final boolean DUMP_WHILE_PROCESS = false;

    /**
     * Start of the current session in milliseconds; dump resets it to 0.
     */
    public static long mStartMs;

    public static List<RecordMsg> mPerformanceRecorder = new ArrayList<>();

    public static class RecordMsg {
        public String mTag;
        //时间戳
        public long mTimeStamp;
        public String mMsg;
        //默认都是要dump出时间的
        public boolean mOnlyForMsg = false;

        private RecordMsg() {
        }
    }

    /**
     * Gate for record and dump: setStartTime turns it on and dump turns it off, so calls outside a
     * session are ignored.
     */
    public static boolean isStartFirstTime = false;

    public static synchronized void dump() {
        if (OPEN && isStartFirstTime) {
            // Timed entries show time since start and since the previous timed entry; message-only
            // entries measure from the previous entry of either kind. E.g. start 1000, timed 1250,
            // message 1300, timed 1400 prints 250/250, 300/50 and 400/150, and reports cost 400.
            long lastPointStamp = mStartMs;

            long lastTimeStamp = mStartMs;

            //汇总
            {
                long lastCost = 0;
                GLog.d(TAG, "=======================[ALL RECORD] dump record=========================");
                for (RecordMsg entry : mPerformanceRecorder) {
                    if (entry.mOnlyForMsg) {
                        GLog.d(TAG, ".........[ALL RECORD]  %d       [st] : %d       [%s] : %s", Math.max(-111111, (entry.mTimeStamp - mStartMs)),
                                Math.max(-111111, entry.mTimeStamp - lastPointStamp), entry.mTag, entry.mMsg);
                    } else {

                        GLog.d(TAG, "[ALL RECORD]     %d      [st] : %d      [%s] : %s", Math.max(-1, (entry.mTimeStamp - mStartMs)),
                                Math.max(-1, entry.mTimeStamp - lastTimeStamp), entry.mTag, entry.mMsg);

                        lastTimeStamp = entry.mTimeStamp;

                        lastCost = entry.mTimeStamp - mStartMs;
                    }
                    lastPointStamp = entry.mTimeStamp;

                }
                // The list is kept after dump and is only cleared by the next setStartTime.
                mStartMs = 0;
                isStartFirstTime = false;

                GLog.d(TAG, "==================[ALL RECORD] dump finish , cost time : %d======================", lastCost);
            }
        }
    }

    public static synchronized void dumpOneRecord(RecordMsg entry) {
        GLog.d(TAG, "[ONE RECORD]   [%s] : %s", entry.mTag, entry.mMsg);

    }

    public static synchronized void record(String tag, String msg, boolean needDumpCostTime) {
        if (OPEN && isStartFirstTime) {
            RecordMsg entry = new RecordMsg();
            entry.mTimeStamp = System.currentTimeMillis();
            entry.mTag = tag;
            entry.mMsg = msg;
            // needDumpCostTime false makes a message-only entry, measured in dump from the
            // previous entry of any kind.
            entry.mOnlyForMsg = !needDumpCostTime;
            mPerformanceRecorder.add(entry);
        }
    }

    public static synchronized void setStartTime() {
        if (OPEN) {
            isStartFirstTime = true;
            // A new session discards earlier entries and opens with a timed entry at the start
            // time, which dump prints as 0 and 0.
            mPerformanceRecorder.clear();
            mStartMs = System.currentTimeMillis();
            RecordMsg entry = new RecordMsg();
            entry.mTimeStamp = mStartMs;
            entry.mTag = TAG;
            entry.mMsg = "start record";
            entry.mOnlyForMsg = false;
            mPerformanceRecorder.add(entry);

        }

    }
}
