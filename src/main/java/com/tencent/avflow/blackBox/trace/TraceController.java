/*
 * Drives one trace through a timed window. startTrace stamps the start and marks the trace
 * running, updateTrace forwards feeds to onFeed until the window ends, and stopTrace or the end of
 * the window builds a result through printTrace. Subclasses supply onStart, onFeed, buildResult
 * and onStop, and the last built result is kept in mCurrPrintObj. The interval setter chooses loop
 * mode, in which printTrace(true) restarts the window after onStop.
 */
package com.tencent.avflow.blackBox.trace;

// 各个Trace独立工作的类, 通过按时间定时输出数据汇总信息,不做错误判断!
public abstract class TraceController {
    // 配置项
    public final static int MODE_OFF = 0;    // 单次记录模式
    public final static int MODE_ON = 1;    // 循环记录模式
    public int mTraceIntervalTimeMs; // 记录的周期时间
    public int mTraceTimeMs = 1000; // 每次记录的数据时间长度
    public int mTraceStatus = -1; // 记录的计算状态
    public int mRunMode = MODE_OFF; // 记录工作模式,是单次结束还是循环记录
    public long mTraceStartTime = 0; // 记录每次记录的开始时间
    /**
     * Holds the last value returned by buildResult and keeps it after the trace leaves RUNNING.
     */
    public Object mCurrPrintObj;

    // 状态映射表
    public int UNINIT = -1;
    public int STOP = 0;
    public int RUNNING = 1;
    public int OVERTIME = 2;

    public TraceController(int interval, int total) {
        setIntervalMs(interval);
        setTraceTimeMs(total);
        // Both setters store milliseconds. Passing 2 and 5 gives a 2000 ms interval in loop mode
        // and a 5000 ms window.
        mTraceStatus = UNINIT;
    }

    /*
    因为不做错误判断,所以不校验数据
    */
    public abstract Object buildResult(Object... args);

    // 初始化操作,用户可以自定义
    public abstract int onStart(Object... args);

    // 对外的接口,反馈数据
    public abstract int onFeed(Object... args);

    // 外部停止退出操作
    public abstract void onStop(Object... args);

    public int getIntervalMs() {
        return mTraceIntervalTimeMs;
    }

    public int getTraceTimeMs() {
        return mTraceTimeMs;
    }

    // 是否循环模式!!
    public boolean isRunMode() {
        return mRunMode == MODE_ON;
    }

    public void startTrace(Object... args) {
        mTraceStartTime = System.currentTimeMillis();
        mTraceStatus = RUNNING;
        onStart(args);
    }

    public void updateTrace(Object... args) {
        if (mTraceStatus == RUNNING) {
            long ust = System.currentTimeMillis() - mTraceStartTime;
            // The strict > and the > 0 test work like this: with a 1000 ms window a feed at 1000
            // ms is still passed on, while one at 1001 ms builds the result, moves the trace to
            // OVERTIME and is itself dropped. A window of -1 never ends. Once the status leaves
            // RUNNING, calls do nothing until startTrace runs again.
            if (ust > mTraceTimeMs && mTraceTimeMs > 0) {
                printTrace(false);
                mTraceStatus = OVERTIME;
            } else {
                onFeed(args);
            }
        }
    }


    public Object stopTrace(Object... args) {
        // printTrace builds only while RUNNING, so stopping after OVERTIME returns the result
        // built when the window ran out.
        printTrace(false);
        mTraceStatus = STOP;
        return mCurrPrintObj;
    }

    @Override
    public String toString() {
        return "TraceController{" +
                "mTraceIntervalTimeMs=" + mTraceIntervalTimeMs +
                ", mTraceTimeMs=" + mTraceTimeMs +
                ", mTraceStatus=" + mTraceStatus +
                ", mRunMode=" + mRunMode +
                ", mTraceStartTime=" + mTraceStartTime +
                ", mCurrPrintObj=" + mCurrPrintObj +
                '}';
    }

    /*============================
        start add 内部函数定义======================================================
     */

    // 通过该设置来进行循环记录还是单次记录 >0 循环,表示循环周期(秒)! <=0 非循环,为单次记录!
    public TraceController setIntervalMs(int nIntervalMs) {
        if (nIntervalMs <= 0) {
            mTraceIntervalTimeMs = -1;
            mRunMode = MODE_OFF;
        } else {
            mRunMode = MODE_ON;
            // Example: 3 becomes 3000 ms.
            mTraceIntervalTimeMs = nIntervalMs * 1000;
        }
        return this;
    }

    // 如果设置 >0 (秒) 超时后进入超时 OVERTIME 状态, <=0 则不限制记录时间长度
    public TraceController setTraceTimeMs(int nTraceTimeMs) {
        if (nTraceTimeMs <= 0) {
            mTraceTimeMs = -1;
        } else {
            mTraceTimeMs = nTraceTimeMs * 1000;
        }
        return this;
    }

    public void printTrace(boolean isOver, Object... args) {
        // With isOver set the trace moves to STOP and onStop runs. In loop mode the window then
        // restarts from now and the status goes back to RUNNING.
        if (mTraceStatus == RUNNING) {
            mCurrPrintObj = buildResult(args);
        }
        if (isOver) {
            mTraceStatus = STOP;
            onStop(args); //结束

            // 如果是循环模式,则重置
            if (mRunMode == MODE_ON) {
                mTraceStartTime = System.currentTimeMillis();
                mTraceStatus = RUNNING;
            }
        }
    }

}
