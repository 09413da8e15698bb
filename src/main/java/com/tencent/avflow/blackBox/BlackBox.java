/*
 * Collects diagnostic traces for one named pipeline: a frame trace, a flow trace, a judge trace
 * and a queue trace, each created by a start* method and fed through the notify* and logEvent*
 * methods. One Handler prints each active trace and reposts its own message while that trace
 * reports run mode, so printing repeats until the trace leaves run mode or its message is
 * cancelled. Instances live in a static list ordered by last use: obtain reuses a box by name and
 * moves it to the end, and getLatest returns that end. Feed dumps map a key to a file under the
 * dump directory, and writeFeedDump writes raw bytes to it. A typical order is obtain, then start*
 * to build the traces, then updateFlowTrace to start them and schedule printing, then notify*
 * while running, and finally stopTraces or stopJudgeTrace.
 */
package com.tencent.avflow.blackBox;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.blackBox.trace.TraceFlow;
import com.tencent.avflow.blackBox.trace.TraceFrame;
import com.tencent.avflow.blackBox.trace.TraceJudger;
import com.tencent.avflow.blackBox.trace.TraceQueueBuffer;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.logutils.SysLog;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackBox {
    /**
     * The last element is always the box most recently passed through obtain; getLatest depends on
     * this order.
     */
    public static List<BlackBox> instances = new ArrayList<>();
    public String logTag = "BlackBox|" + BlackBox.class.getSimpleName();
    /**
     * A key being present is what turns dumping on for it; the value is the target file path built
     * by setFeedDump.
     */
    public HashMap<String, String> feedDumpPaths = new HashMap<>();
    public String name = "";
    public TraceFrame frameTrace;
    public TraceFlow flowTrace;
    public TraceJudger judgeTrace;
    public TraceQueueBuffer queueTrace;
    public boolean debug = false;
    /**
     * Handler message codes; MSG_FRAME to MSG_QUEUE share their values 0 to 3 with the TRACE_*
     * constants below.
     */
    public static final int MSG_FRAME = 0;
    public static final int MSG_FLOW = 1;
    public static final int MSG_JUDGE = 2;
    public static final int MSG_QUEUE = 3;
    public static final int MSG_STOP_JUDGE = 100;
    /**
     * Every dump file is written here as "<key>.feeddump".
     */
    public static final String dumpDir = ConfigConst.BLACKBOX_DIR + File.separator + "dump";
    /**
     * Trace type codes read from the first argument of stopTraces, stopJudgeTrace and
     * updateFlowTrace; those methods compare only against TRACE_JUDGE.
     */
    public static final int TRACE_FRAME = 0;
    public static final int TRACE_FLOW = 1;
    public static final int TRACE_JUDGE = 2;
    public static final int TRACE_QUEUE = 3;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this BlackBox, and all printing runs on that thread. Each of the four print cases
     * works the same way: print, then repost the same code after getIntervalMs while isRunMode
     * holds. A trace that is null ends its loop without an error.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FRAME) {
                if (frameTrace != null) {
                    frameTrace.printTrace(true);
                    if (frameTrace.isRunMode()) {
                        handler.sendEmptyMessageDelayed(MSG_FRAME,
                                frameTrace.getIntervalMs());
                    }
                }
            } else if (msg.what == MSG_FLOW) {
                if (flowTrace != null) {
                    flowTrace.printTrace(true);
                    if (flowTrace.isRunMode()) {
                        handler.sendEmptyMessageDelayed(MSG_FLOW,
                                flowTrace.getIntervalMs());
                    }
                }
            } else if (msg.what == MSG_JUDGE) {
                if (judgeTrace != null) {
                    judgeTrace.printTrace(true);
                    if (judgeTrace.isRunMode()) {
                        handler.sendEmptyMessageDelayed(MSG_JUDGE,
                                judgeTrace.getIntervalMs());
                    }
                }
            } else if (msg.what == MSG_QUEUE) {
                if (queueTrace != null) {
                    queueTrace.printTrace(true);
                    if (queueTrace.isRunMode()) {
                        handler.sendEmptyMessageDelayed(MSG_QUEUE, queueTrace.getIntervalMs());
                    }
                }
            } else if (msg.what == MSG_STOP_JUDGE) {
                if (judgeTrace != null) {
                    judgeTrace.stopTrace();
                }
            }
        }
    };

    /**
     * Debug mode installs a SysLog sink in the global LogWrapper. A later setDebug(false) only
     * changes the flag and does not undo this.
     */
    public BlackBox(String name, boolean debug) {
        this.debug = debug;
        this.name = name;
        if (debug) {
            LogWrapper.configure(true, new SysLog());
        }
    }

    public TraceFlow getFlowTrace() {
        return flowTrace;
    }

    public TraceFrame getFrameTrace() {
        return frameTrace;
    }

    public TraceJudger getJudgeTrace() {
        return judgeTrace;
    }

    public String getName() {
        return name;
    }

    public TraceQueueBuffer getQueueTrace() {
        return queueTrace;
    }

    /**
     * Removes pending print messages for all four traces. MSG_STOP_JUDGE is left in place, and no
     * trace is stopped.
     */
    public void cancelAllMessages() {
        if (handler.hasMessages(MSG_FRAME)) {
            handler.removeMessages(MSG_FRAME);
        }

        if (handler.hasMessages(MSG_FLOW)) {
            handler.removeMessages(MSG_FLOW);
        }

        if (handler.hasMessages(MSG_JUDGE)) {
            handler.removeMessages(MSG_JUDGE);
        }

        if (handler.hasMessages(MSG_QUEUE)) {
            handler.removeMessages(MSG_QUEUE);
        }
    }

    /**
     * Returns null when no box has been obtained.
     */
    public static BlackBox getLatest() {
        if (instances.size() > 0) {
            return instances.get(instances.size() - 1);
        }

        return null;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * An existing box keeps its traces, gets only its debug flag updated, and is moved to the end
     * of the list. For example, obtain("a"), obtain("b"), obtain("a") leaves the list as [b, a],
     * so getLatest returns a.
     */
    public static BlackBox obtain(String name, boolean debug) {
        BlackBox blackBox = findByName(name);
        if (blackBox == null) {
            blackBox = new BlackBox(name, debug);
        } else {
            blackBox.setDebug(debug);
            instances.remove(blackBox);
        }
        // set latest
        instances.add(blackBox);

        return blackBox;
    }

    /**
     * Linear search that returns the first box whose name equals the argument exactly, or null.
     */
    public static BlackBox findByName(String name) {
        for (BlackBox blackBox : instances) {
            if (blackBox.getName().equals(name)) {
                return blackBox;
            }
        }

        return null;
    }

    /**
     * args[0] is parsed as an int and defaults to 0 (TRACE_FRAME) when absent. Any type other than
     * TRACE_JUDGE stops the frame and flow traces and cancels their printing. TRACE_JUDGE instead
     * cancels queue printing and stops the queue trace. The judge trace itself is handled by
     * stopJudgeTrace.
     */
    public void stopTraces(Object... args) {
        int type = StringUtils.toInt(StringUtils.getElement(0, args), 0);
        if (type != TRACE_JUDGE) {
            if (frameTrace != null) {
                frameTrace.stopTrace();
                cancelMessage(MSG_FRAME);
            }

            if (flowTrace != null) {
                flowTrace.stopTrace();
                cancelMessage(MSG_FLOW);
            }
        } else {
            cancelMessage(MSG_QUEUE);
            if (queueTrace != null) {
                queueTrace.stopTrace();
            }
        }
    }

    /**
     * Same as startFrame with tip level 4 and a new SysLog as the callback.
     */
    public BlackBox startFrameDefault(int frameId, int checkMs,
                                      int sleepMs) {
        startFrame(4, new SysLog(), frameId, checkMs, sleepMs);
        return this;
    }

    /**
     * Replaces any existing frame trace but neither starts it nor schedules printing; that happens
     * in updateFlowTrace when isRun is true. Pending MSG_FRAME messages read the field, so they
     * will print the new trace.
     */
    public BlackBox startFrame(int tip, ITip itip, int frameId, int checkMs,
                               int sleepMs) {
        frameTrace = new TraceFrame(name, frameId, checkMs, sleepMs);
        frameTrace.addTipCallBack(tip, itip);

        return this;
    }

    /**
     * Parses args[0] as stopTraces does. The judge trace is stopped only when the type is not
     * TRACE_JUDGE; for example, a call with no arguments gives type 0 and stops it.
     */
    public void stopJudgeTrace(Object... args) {
        int type = StringUtils.toInt(StringUtils.getElement(0, args), 0);
        if (type != TRACE_JUDGE) {
            if (judgeTrace != null) {
                cancelMessage(MSG_JUDGE);
                judgeTrace.stopTrace();
            }
        }
    }

    /**
     * Unlike the other start methods, this one starts the trace at once and schedules its first
     * print. With checkMs > 0 the print comes after the interval. Otherwise, with sleepMs > 0, it
     * comes after the trace time. If neither is positive, no print is scheduled.
     */
    public BlackBox startJudge(int tip, ITip itip, String judgeItemName, int checkMs,
                               int sleepMs) {
        judgeTrace = new TraceJudger(name, judgeItemName, checkMs, sleepMs);
        judgeTrace.addTipCallBack(tip, itip);
        judgeTrace.startTrace();
        if (checkMs > 0) {
            handler.sendEmptyMessageDelayed(MSG_JUDGE, judgeTrace.getIntervalMs());
        } else if (sleepMs > 0) {
            handler.sendEmptyMessageDelayed(MSG_JUDGE, judgeTrace.getTraceTimeMs());
        }

        return this;
    }

    public BlackBox startJudgeDefault(String judgeItemName, int checkMs, int sleepMs) {
        startJudge(4, new SysLog(), judgeItemName, checkMs, sleepMs);
        return this;
    }

    /**
     * Only builds the queue trace. Printing is scheduled later by updateFlowTrace when isRun is
     * true.
     */
    public BlackBox startQueue(int tip, ITip itip, int maxQueueSize, int checkMs, int sleepMs) {
        queueTrace = new TraceQueueBuffer(maxQueueSize, name, checkMs, sleepMs);
        queueTrace.addTipCallBack(tip, itip);

        return this;
    }

    public BlackBox startQueueDefault(int maxQueueSize, int checkMs, int sleepMs) {
        startQueue(4, new SysLog(), maxQueueSize, checkMs, sleepMs);
        return this;
    }

    /**
     * Builds the flow trace without starting it; updateFlowTrace registers flows, starts the trace
     * and schedules its printing.
     */
    public BlackBox startFlow(int tip, ITip itip, int checkMs, int sleepMs) {
        flowTrace = new TraceFlow(name, checkMs, sleepMs);
        flowTrace.addTipCallBack(tip, itip);

        return this;
    }

    public BlackBox startFlowDefault(int checkMs, int sleepMs) {
        startFlow(4, new SysLog(), checkMs, sleepMs);
        return this;
    }

    public boolean hasFeedDump(String key) {
        return feedDumpPaths.containsKey(key);
    }

    /**
     * The dump directory is created on every call. Enabling stores dumpDir/<key>.feeddump (for
     * example "video" gives ".../dump/video.feeddump") and deletes any file already there.
     * Disabling only forgets the key and leaves the file on disk.
     */
    public BlackBox setFeedDump(String key, boolean enable) {
        FileUtils.makeDirs(dumpDir);
        if (enable) {
            String path = dumpDir + File.separator + key;
            path = path + ".feeddump";
            feedDumpPaths.put(key, path);
            if (enable) {
                FileUtils.deleteFile(path);
            }
        } else {
            feedDumpPaths.remove(key);
        }

        return this;
    }

    /**
     * Only the map changes: the registration moves to newKey with a path derived from newKey, and
     * no file on disk is touched. Nothing happens if oldKey is not registered.
     */
    public void renameFeedDump(String oldKey, String newKey) {
        String path = dumpDir + File.separator + newKey + ".feeddump";
        if (feedDumpPaths.containsKey(oldKey)) {
            feedDumpPaths.remove(oldKey);
            feedDumpPaths.put(newKey, path);
        }
    }

    /**
     * Positional arguments are: [0] trace type (default 0), [1] flow name, [2] mutex flag (default
     * false), [3] isRun (default false), [4] checkMs passed to registerFlow (default 0). The whole
     * body is skipped for TRACE_JUDGE. For example, updateFlowTrace(0, "decode", false, true, 500)
     * registers "decode" with 500, then starts the flow and frame traces and schedules printing
     * for all three.
     */
    public void updateFlowTrace(Object... args) {
        int type = StringUtils.toInt(StringUtils.getElement(0, args), 0);
        if (type != TRACE_JUDGE) {
            String name = StringUtils.toSafeString(StringUtils.getElement(1, args));
            boolean mutexTrace = StringUtils.toBoolean(StringUtils.getElement(2, args),
                    false);
            boolean isRun = StringUtils.toBoolean(StringUtils.getElement(3, args), false);
            int checkMs = StringUtils.toInt(StringUtils.getElement(4, args), 0);
            LogWrapper.warn(logTag, name + "->setFlowTrace nFlowTrace=", flowTrace,
                    " index=", checkMs);

            // The flow is registered even when isRun is false; only isRun starts the trace and
            // schedules printing.
            if (flowTrace != null) {
                if (mutexTrace) {
                    LogWrapper.warn(logTag, name + "->setFlowTrace nFlowTrace=", flowTrace,
                            " index=", checkMs);
                }
                flowTrace.registerFlow(name, checkMs, isRun);
                if (isRun) {
                    flowTrace.startTrace();
                    LogWrapper.warn(logTag, name + "->setFlowTrace aFlowTrace=", flowTrace,
                            " index=", checkMs);
                    // The first print comes after the repeat interval, or failing that after the
                    // total trace time. If neither is positive, no print is scheduled, and so the
                    // handler loop never begins.
                    if (flowTrace.getIntervalMs() > 0) {
                        handler.sendEmptyMessageDelayed(MSG_FLOW, flowTrace.getIntervalMs());
                    } else if (flowTrace.getTraceTimeMs() > 0) {
                        handler.sendEmptyMessageDelayed(MSG_FLOW, flowTrace.getTraceTimeMs());
                    }
                }
            }

            if (frameTrace != null && isRun) {
                frameTrace.startTrace();
                LogWrapper.warn(logTag, name + "->setFrameTrace aFrameTrace=", frameTrace);
                if (frameTrace.getIntervalMs() > 0) {
                    handler.sendEmptyMessageDelayed(MSG_FRAME, frameTrace.getIntervalMs());
                } else if (frameTrace.getTraceTimeMs() > 0) {
                    handler.sendEmptyMessageDelayed(MSG_FRAME, frameTrace.getTraceTimeMs());
                }
            }


            // Schedules queue printing without calling startTrace on the queue trace.
            if (queueTrace != null && isRun) {
                if (queueTrace.getIntervalMs() > 0) {
                    handler.sendEmptyMessageDelayed(MSG_QUEUE, queueTrace.getIntervalMs());
                } else if (queueTrace.getTraceTimeMs() > 0) {
                    handler.sendEmptyMessageDelayed(MSG_QUEUE, queueTrace.getTraceTimeMs());
                }
            }
        }

        return;
    }

    public String getFeedDumpPath(String key) {
        return feedDumpPaths.get(key);
    }

    /**
     * Writes happen only for keys registered through setFeedDump; any other key is ignored.
     */
    public void writeFeedDump(String key, byte[] data, int offset, int len) {
        if (feedDumpPaths.containsKey(key)) {
            FileUtils.writeFileRange(feedDumpPaths.get(key), data, offset, len, true);
        }
    }

    public void logEventWithData(String module, String errorType, String message, boolean reset) {
        logEventFull(module, errorType, message, null, reset);
    }

    public void logEvent(String module, String errorType, boolean reset) {
        logEventFull(module, errorType, null, null, reset);
    }

    /**
     * Does nothing without a judge trace. The event key is module + "_" + errorType, for example
     * "decoder_timeout". A Throwable in data becomes an exception and a HashMap becomes extra
     * items; any other type is ignored. With no message, no non-empty map and no exception, the
     * lighter updateTrace is used with no status attached.
     */
    public void logEventFull(String module, String errorType, String message, Object data,
                             boolean reset) {
        if (judgeTrace != null) {
            HashMap map = null;
            Throwable e = null;
            if (data instanceof Throwable) {
                e = (Throwable) data;
            } else if (data instanceof HashMap) {
                map = (HashMap) data;
            }

            if (TextUtils.isEmpty(message) && (map == null || map.size() == 0) &&
                    e == null) {
                judgeTrace.updateTrace(module + "_" + errorType, reset);
            } else {
                // The status comes from RecycleMap rather than a constructor. The message is set
                // first so that a map-only event still carries its description.
                RunTimeStatus status = RecycleMap
                        .obtain(RunTimeStatus.class).setDescription(message);
                if (map != null && map.size() > 0) {
                    // Each map entry is copied into the status with addItem; the callback returns
                    // 1 for each entry.
                    MapUtils.sumEachEntry(map, status,
                            new MapUtils.IMapToDo<String, Object, RunTimeStatus>() {
                                @Override
                                public int apply(String key, Object object, RunTimeStatus item) {
                                    item.addItem(key, object);
                                    return 1;
                                }
                            });
                }

                if (e != null) {
                    // Replaces the description together with the wrapped exception, so the status
                    // carries both.
                    status.setDescriptionAndException(message, new TraceException(e));
                }
                judgeTrace.updateTrace(module + "_" + errorType, status, reset);
            }
        }
    }

    /**
     * The flow trace is counted only when errorNo is true, but the frame trace is always updated,
     * with the flow name as its tag and true as the last argument (notifyFlow passes false).
     */
    public void notifyFlowAndFrame(String flow, boolean errorNo, boolean start, Object frame,
                                   int id) {
        if (errorNo) {
            if (flowTrace != null) {
                flowTrace.updateTrace(flow);
            }
        }
        if (frameTrace != null) {
            frameTrace.updateTrace(frame, flow, start, id, true);
        }
    }

    public void notifyQueue(Object... args) {
        if (queueTrace != null) {
            queueTrace.updateTrace(args);
        }
    }

    /**
     * Updates only the frame trace, using the four-argument updateTrace.
     */
    public void notifyFrame(String tag, boolean errorNo, boolean start, Object frame,
                            int id) {
        if (frameTrace != null) {
            frameTrace.updateTrace(frame, tag, start, id);
        }
    }

    /**
     * Counts the flow whatever errorNo is, then updates the frame trace with false as the last
     * argument.
     */
    public void notifyFlow(String flow, boolean errorNo, boolean start, Object frame,
                           int id) {
        if (flowTrace != null) {
            flowTrace.updateTrace(flow);
        }
        if (frameTrace != null) {
            frameTrace.updateTrace(frame, flow, start, id, false);
        }
    }

    /**
     * type is one of the MSG_* codes; pending messages of that code are removed.
     */
    public void cancelMessage(int type) {
        if (handler.hasMessages(type)) {
            handler.removeMessages(type);
        }
    }
}
