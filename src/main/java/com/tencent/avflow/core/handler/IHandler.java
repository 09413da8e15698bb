/*
 * Base stage of a linked chain of media-buffer handlers, with a lifecycle of IDIE, INIT, RUNNING,
 * STOP and back to IDIE. start, stop and release each cascade down mNextHandler. A buffer passed
 * to out() goes through the optional Interceptor and then into the next handler's feed(). Buffers
 * rejected downstream travel back upstream through the recycle listener that setNextHandler
 * installs. Events rise through wrapped IEventCallBack objects. Call setNextHandler before
 * setEventCallBack, and init before start, because each step only acts on the links and state that
 * exist at call time.
 */
package com.tencent.avflow.core.handler;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.GenericUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class IHandler<T extends AVBuffer> {

    /**
     * Both tags start from the runtime class name; the constructor then replaces them with the
     * GenericUtil result.
     */
    public String TAG = "AVPE|" + getClass().getSimpleName();
    public String mTag = getClass().getSimpleName();
    public boolean mIsSynchronous = true;
    /**
     * Status codes run from -1 to 2, so STATUS is read at mStatus + 1, and IDIE maps to index 0.
     */
    public int IDIE = -1;
    public int INIT = 0;
    public int RUNNING = 1;
    public int STOP = 2;
    public String[] STATUS = {"IDIE", "INIT", "RUNNING", "STOP"};
    public int mStatus = IDIE;
    /**
     * The BlackBox is captured once per instance, at construction; every debug hook below checks
     * it for null and for isDebug().
     */
    public BlackBox mBlackBox = BlackBox.getLatest();
    public Class mTClazz;
    /**
     * start() gives the next handler this index times 10, so a chain numbers its stages 1, 10, 100
     * and so on.
     */
    public int mIndex = 1;
    public boolean mIsRoot = true;
    public IHandler mNextHandler;
    public IParams params;
    public IEventCallBack mEventCallBack;
    public IRecycleBufferListener mRecycleBufferListener;
    /**
     * The interpretation lives in feed and out: 0 forwards, RET_GO_OTHER_HANDLER neither forwards
     * nor recycles, and any other value recycles the buffer.
     */
    public static final int RET_STOP = -1;              /*返回值定义begin*/
    public static final int RET_GONEXT = 0;             /*始终返回成功*/
    public static final int RET_GOAYSNC = 1;             /*异步*/
    public static final int RET_GOSKIP = 2;             /*跳过当前剔除的帧*/
    public static final int RET_ERROR_BUT_CONTINUE = 3; /*出错，但是需要继续运行*/
    public static final int RET_GO_OTHER_HANDLER = 4;     /*不缓存管理*/  /*返回值定义end*/
    /**
     * Created in init(); getOutFrame hands out this same object for every frame when the next
     * handler is synchronous.
     */
    public T currFrameBuffer = null;            /*定义T类型的成员*/
    public List<HandlerThread> mWorkThreadList = new ArrayList<>();
    public Interceptor mInterceptor;

    public IHandler() {
        // The constructor replaces the tag with the simple name of whatever class
        // GenericUtil.getRawSuperClass returns for this instance, and rebuilds TAG from it.
        mTag = GenericUtil.getRawSuperClass(IHandler.this).getSimpleName();
        TAG = "AVPE|" + mTag;
        printKeyFlowItem("new instance");
    }

    /**
     * 泛型处理，获取当前new的实例获取实际泛型，
     * 有些处理化需要new T类型的对象，避免对上层的侵入
     *
     * @param <T>
     * @return
     */
    public <T> T getNewBuffer() {
        // The method's own <T> is separate from the class T, so the unchecked cast is settled by
        // the caller. If the class cannot be resolved or instantiated, a plain AVBuffer is
        // returned instead.
        if (mTClazz == null) {
            getTClazz();
        }
        if (mTClazz != null) {
            T t = null;
            try {
                t = (T) mTClazz.newInstance();
            } catch (Exception e) {
                t = (T) new AVBuffer();
                LogWrapper.warn(TAG, mTClazz + "newInstance", Log.getStackTraceString(e));
                e.printStackTrace();
            }
            return t;
        } else {
            return (T) new AVBuffer();
        }
    }

    public Class getTClazz() {
        if (mTClazz == null) {
            // The class is cached only when it is non-null; a null result is looked up again on
            // the next call.
            mTClazz = GenericUtil.getGenericClass(IHandler.this);
            LogWrapper.warn(TAG, mTag + "->getTClazz mTClazz=" + mTClazz);
        }
        return mTClazz;
    }


    public void setIsRoot(boolean aIsRoot) {
        mIsRoot = aIsRoot;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    public IHandler getNextHandler() {
        return mNextHandler;
    }

    /**
     * 模块能否同步
     *
     * @return 是否同步
     */
    public boolean isSynchronous() {
        return mIsSynchronous;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int aIndex) {
        mIndex = aIndex;
    }

    /**
     * 模块能否处于末尾：
     *
     * @return
     */
    public boolean isEnd() {
        return (mNextHandler == null ? true : false);
    }

    public void setTag(String tag) {
        LogWrapper.info2(TAG, "setTag:", tag);
        // The dump is renamed before mTag changes, because renameFeedDump needs the old tag to
        // find it.
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.renameFeedDump(mTag, tag);
        }
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }


    public String getStatus() {
        // For example, mStatus 1 gives index 2, which is "RUNNING". Any value outside -1 to 2
        // yields "unkown".
        if (mStatus + 1 < 0 || mStatus + 1 >= STATUS.length) {
            return "unkown";
        }
        return STATUS[mStatus + 1];
    }

    /**
     * 不带线程
     *
     * @param aInitParams
     * @return
     */
    public abstract int initHandler(IParams aInitParams);

    /**
     * 不带线程
     *
     * @return
     */
    public abstract int releaseHandler();

    /**
     * 启动线程前 allocate资源
     *
     * @return
     */
    public abstract int startHandler();

    /**
     * stop 线程前， 释放资源
     *
     * @return
     */
    public abstract int stopHandler();

    /**
     * 初始化
     *
     * @param aInitParams
     * @return
     */

    public int init(IParams aInitParams) {
        // KeyValuePair is cleared and refilled so that the logged map holds only the expected
        // status against the current one.
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("mStatus==IDIE", getStatus());
        printKeyFlowItem("init", KeyValuePair.getMap());
        // Init only succeeds from IDIE, so a second init without release returns 1 and changes
        // nothing.
        if (mStatus != IDIE) {
            return 1;
        } else {
            printKeyFlowItem("init->status==INIT");
            mStatus = INIT;
            this.params = aInitParams;
            // The buffer is created before initHandler runs, so subclasses can already use
            // currFrameBuffer there; initHandler's return value is ignored.
            currFrameBuffer = getNewBuffer();
            initHandler(aInitParams);
            return 0;
        }
    }


    /**
     * 启动线程
     *
     * @return
     */
    public int start() {
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("mStatus==INIT", getStatus());
        printKeyFlowItem("start", KeyValuePair.getMap());
        // Start only works from INIT. A next handler that was never initialized simply returns 1
        // from its own start.
        if (mStatus != INIT) {
            return 1;
        } else {
            printKeyFlowItem("start->status=RUNNING");
            mStatus = RUNNING;

            // The index and root flag are set before the next handler's start(), so its flow trace
            // records them.
            if (mNextHandler != null) {
                mNextHandler.setIndex(getIndex() * 10);
                mNextHandler.setIsRoot(false);
            }


            // Resources are allocated before any worker thread starts. The return value is
            // ignored.
            startHandler();


            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.updateFlowTrace(0, mTag, mIsRoot, isEnd(), mIndex);
            }

            if (mNextHandler != null) {
                // The downstream chain is started before this handler's own threads, so consumers
                // are RUNNING when production begins.
                mNextHandler.start();
            }

            if (mWorkThreadList != null) {
                // Only threads added before start() get started; threads added later are not
                // started by this loop.
                for (HandlerThread thread : mWorkThreadList) {
                    thread.start();
                }
            }
            return 0;
        }
    }


    /**
     * 停止线程
     *
     * @return
     */
    public int stop() {
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("mStatus==RUNNING", getStatus());
        printKeyFlowItem("stop", KeyValuePair.getMap());
        if (mStatus != RUNNING) {
            return 1;
        } else {
            // The status becomes STOP before threads stop, so code that checks the status sees the
            // handler as stopped.
            mStatus = STOP;
            printKeyFlowItem("stop->status=STOP");
            try {
                // A failure in stopHandler is reported at attention level, and shutdown continues
                // past it.
                stopHandler();
            } catch (Exception e) {
                throwException(PEErrCode.codeAttention, PEErrCode.codeRunException, mTag + "->stopHandler ", e);
            }
            if (mWorkThreadList != null) {
                for (HandlerThread thread : mWorkThreadList) {
                    thread.stopThread();
                }
                // Stopped threads are dropped, so a fresh addThread is needed before running
                // again.
                mWorkThreadList.clear();
            }

            //帮忙停止一下
            if (mNextHandler != null) {
                // The stop cascades down the chain; a downstream stage that is not RUNNING returns
                // 1.
                mNextHandler.stop();
            }
            // Only the last stage of the chain ends the traces.
            if (isEnd()) {
                if (mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.stopTraces(0);
                }
            }
            return 0;
        }
    }


    /**
     * 释放资源
     *
     * @return
     */
    public int release() {
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("mStatus==STOP", getStatus());
        printKeyFlowItem("release ", KeyValuePair.getMap());
        // A RUNNING handler is stopped first, and that stop cascades. A handler that is only INIT
        // fails the next check, returns 1 and stays INIT.
        if (mStatus == RUNNING) {
            stop();
        }
        if (mStatus != STOP) {
            return 1;
        } else {
            mStatus = IDIE;
            printKeyFlowItem("release->status=IDIE");
            // The subclass's releaseHandler result becomes release()'s return value.
            int ret = releaseHandler();
            if (mNextHandler != null) {
                // The next handler is released and then unlinked, so the chain has to be rebuilt
                // with setNextHandler before reuse.
                mNextHandler.release();
                mNextHandler = null;
            }
            // Replaced with an empty list, so a handler back in IDIE can be initialized again and
            // add threads.
            mWorkThreadList = new ArrayList<>();
            // mNextHandler was just cleared, so isEnd() is true here for every handler that gets
            // this far.
            if (isEnd()) {
                if (mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.stopJudgeTrace(0);
                }
            }
            return ret;
        }
    }

    /**
     * 添加一条 运行线程
     *
     * @param aThreadName
     * @param aRunFun
     */
    public void addThread(String aThreadName, HandlerThread.RunFun aRunFun) {
        LogWrapper.warn(TAG, mTag + "->  addThread aThreadName=", aThreadName);
        // The thread is only created here; start() launches it.
        mWorkThreadList.add(new HandlerThread(this, aThreadName, aRunFun));
    }


    /**
     * 添加一条 运行线程
     * 指定线程优先级
     * @param aThreadName 线程名称
     * @param priority 线程优先级
     * @param aRunFun 执行函数
     */
    public void addThread(String aThreadName, int priority, HandlerThread.RunFun aRunFun) {
        LogWrapper.warn(TAG, mTag + "->  addThread aThreadName=", aThreadName);
        mWorkThreadList.add(new HandlerThread(this, aThreadName, priority, aRunFun));
    }

    /**
     * 收到数据
     *
     * @param aHandlerFrameBuffer
     * @return
     */
    public int feed(T aHandlerFrameBuffer) {
        // pts is read here only in debug mode.
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.notifyFlow(mTag, mIsRoot, isEnd(), aHandlerFrameBuffer.pts, 0);

        }
        int ret = 0;

        // With no interceptor, ret stays 0 and the buffer is accepted without any further action
        // in this method.
        if (mInterceptor != null)
            ret = mInterceptor.onFeed(this, aHandlerFrameBuffer);
        // A rejection hands the buffer back to the upstream handler's onRecycleBuffer, through the
        // listener that upstream's setNextHandler installed. RET_GO_OTHER_HANDLER leaves ownership
        // with the interceptor.
        if (ret != 0 && ret != RET_GO_OTHER_HANDLER) {
            if (mRecycleBufferListener != null) {
                // The pooled StringParams labels where the buffer came from; ProductorHandler
                // returns it to RecycleMap after use.
                mRecycleBufferListener.onRecycle(aHandlerFrameBuffer, ret, RecycleMap.obtain(StringParams.class).setText(mTag + ":feed()->onFinish"));
            }
        }
        return ret;
    }

    /**
     * 处理完成，投递到下一个模块
     *
     * @param aResultBuffer
     * @return
     */

    public int out(T aResultBuffer) {
        int ret = 0;

        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.notifyFrame(mTag, mIsRoot, isEnd(), aResultBuffer.pts, 0);
        }

        // The dump is written before the interceptor runs, so rejected frames are dumped too.
        feeddump(aResultBuffer);

        if (mInterceptor != null)
            ret = mInterceptor.onOut(this, aResultBuffer);
        // The next handler's feed result is ignored here. Any other nonzero code except
        // RET_GO_OTHER_HANDLER returns the buffer to this handler's own onRecycleBuffer.
        if (ret == 0) {
            if (mNextHandler != null)
                mNextHandler.feed(aResultBuffer);
        } else if (ret != RET_GO_OTHER_HANDLER) {
            onRecycleBuffer(aResultBuffer, ret, RecycleMap.obtain(StringParams.class).setText(mTag + ":out()->onRecycleBuffer"));
        }

        return ret;
    }

    public void feeddump(AVBuffer mHandlerFrameBuffer) {
        // Dumps the range from bufferOffset for bufferLength bytes of data, under this handler's
        // tag, and only in debug mode.
        if (mBlackBox != null && mBlackBox.isDebug()) {
            // For flags 1 and 4 (synchronous audio and video) the payload is first copied from its
            // ByteBuffer into data, since data/bufferOffset/bufferLength are what get dumped.
            if (mHandlerFrameBuffer.flags == 1
                    || mHandlerFrameBuffer.flags == 4) {
                mHandlerFrameBuffer.copyFromByteBuffer();
            }
            mBlackBox.writeFeedDump(mTag, mHandlerFrameBuffer.data, mHandlerFrameBuffer.bufferOffset, mHandlerFrameBuffer.bufferLength);
        }
    }

    /**
     * 设置 事件监听，将IEventCallBack IEventCallBack链接起来
     * 层层处理 抛出的事件
     *
     * @param aEventcallBack
     * @return
     */
    public int setEventCallBack(IEventCallBack aEventcallBack) {
        LogWrapper.info2(TAG, "setEventCallBack aEventcallBack=", aEventcallBack);
        mEventCallBack = aEventcallBack;
        // The wrapper first offers each downstream event to this handler's onHandleEventCallBack.
        // Unhandled events go on to mEventCallBack, which is read at event time, with this handler
        // named as the source. Repeating this at every stage bubbles events up the whole chain.
        if (mNextHandler != null) {
            mNextHandler.setEventCallBack(new IEventCallBack() {
                @Override
                public int onEvent(IHandler aHandler, int aType, int aCode, String aErrMsg) {
                    if (onHandleEventCallBack(aType, aCode, aErrMsg)) {

                    } else {
                        if (mEventCallBack != null) {
                            mEventCallBack.onEvent(IHandler.this, aType, aCode, aErrMsg);
                        }
                    }
                    return 0;
                }
            });
        }
        return 0;
    }

    /**
     * The default handles nothing, so every downstream event passes up.
     */
    public boolean onHandleEventCallBack(int aType, int aCode, String aErrMsg) {
        return false;
    }

    /**
     * 设置下一个模块，下一个模块回收的 buffer 交由本模块的 onRecycleBuffer 处理
     *
     * @param aHandler
     * @return
     */
    public int setNextHandler(IHandler aHandler) {
        LogWrapper.warn(TAG, mTag + "->setNextHandler aHandler=", aHandler);
        mNextHandler = aHandler;
        if (aHandler != null) {
            // Buffers that the next handler rejects come back to this handler's onRecycleBuffer.
            // Any listener aHandler already had is replaced.
            aHandler.setRecycleBufferListener(new IRecycleBufferListener<T>() {
                @Override
                public int onRecycle(T aBuffer, int aCallResult, IParams aRecycleFrom) {
                    onRecycleBuffer(aBuffer, aCallResult, aRecycleFrom);
                    return 0;
                }
            });
        }
        return 0;
    }

    /**
     * 设置回收 buffer的监听，对handler的输入buffer进行回收
     *
     * @param aRecycleBufferListener
     * @return
     */
    public int setRecycleBufferListener(IRecycleBufferListener aRecycleBufferListener) {
        mRecycleBufferListener = aRecycleBufferListener;
        return 0;
    }

    /**
     * The default drops the buffer. ProductorHandler overrides this to return buffers to its
     * queue.
     */
    public void onRecycleBuffer(T aBuffer, int aCallResult, IParams params) {
        //Handler默认丢弃，如果需要接受回收数据的，请（重写）该函数
    }

    /**
     * 出错时，抛异常，一般不需要手动调用
     * 关键节点时候，需要手动显示的调用
     * 和log有明显区分
     *
     * @param aErrLevle   异常级别
     * @param aErrStatus  异常状态
     * @param aErrMessage 异常内容
     * @param e           异常异常堆栈
     */

    public void throwException(int aErrLevle, int aErrStatus, String aErrMessage, Throwable e) {

        String errInfo = Log.getStackTraceString(e);


        // A failing callback is caught so the warning below is still logged; the log carries the
        // original stack trace, not e2.
        try {
            if (mEventCallBack != null) {
                mEventCallBack.onEvent(this, aErrLevle, aErrStatus, mTag + "->" + PEErrCode.getMessage(aErrStatus) + errInfo);
            }
        } catch (Exception e2) {
            LogWrapper.warn(TAG, mTag, "mEventCallBack onEvent Exception:", errInfo);

        }
        LogWrapper.warn(TAG, mTag, aErrMessage, " Exception:", errInfo);

        // Fatal errors are also written to the black box with the full Throwable.
        if (aErrLevle == PEErrCode.codeFatal) {
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.logEventFull(mTag, aErrMessage, "Exception:", e, false);
            }
            LogWrapper.warn(TAG, "===>>", aErrMessage, "Exception:", errInfo);
        }


    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG);
        builder.append("{");
        builder.append(" mTag=").append(mTag);
        builder.append(" mIsSynchronous=").append(mIsSynchronous);
        builder.append(" mStatus=").append(getStatus());
        builder.append(" mTClazz=").append(mTClazz);
        builder.append(" mWorkThreadList=").append(mWorkThreadList);
        builder.append("}");
        return builder.toString();
    }

    public T getOutFrame(QueueBase<T> aOutQueue) {
        T frameBuffer = null;
        // A synchronous next stage shares the single currFrameBuffer. Otherwise a buffer comes
        // from aOutQueue, or a new one is created when there is no queue.
        if (mNextHandler != null && mNextHandler.isSynchronous()) {

            frameBuffer = currFrameBuffer;
        } else {
            frameBuffer = (aOutQueue != null) ? aOutQueue.getEmptyBuffer() : (T) getNewBuffer();
        }

        return frameBuffer;
    }

    public void printKeyFlowItem(String aProcess, String aResult) {
        LogWrapper.warn(TAG, "===>>", aProcess, "==>", aResult);
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEventWithData(mTag, aProcess, aResult, true);
        }
    }

    public void printKeyFlowItem(String aProcess, String aResult, boolean aSuccess) {
        LogWrapper.warn(TAG, "===>>", aProcess, "==>", aResult);
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEventWithData(mTag, aProcess, aResult, aSuccess);
        }
    }

    public void printKeyFlowItem(String aProcess, boolean aSuccess) {
        LogWrapper.warn(TAG, "===>>", aProcess);
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEvent(mTag, aProcess, aSuccess);
        }
    }

    public void printKeyFlowItem(String aProcess, String aResult, HashMap<String, Object> aFullData) {
        // aFullData must be non-null, because toString() is called on it unconditionally.
        LogWrapper.warn(TAG, "===>>", aProcess, "==>", aResult + ":" + aFullData.toString());
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEventFull(mTag, aProcess, aResult, aFullData, true);
        }
    }

    public void printKeyFlowItem(String aDetail) {
        LogWrapper.warn(TAG, "===>>", aDetail);
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEvent(mTag, aDetail, true);
        }
    }

    public void printKeyFlowItem(String aProcess, HashMap<String, Object> aFullData) {
        LogWrapper.warn(TAG, "===>>", aProcess, "==>", aFullData.toString());
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.logEventFull(mTag, aProcess, "", aFullData, true);
        }
    }

    /**
     * 设置 handler的拦截管理类
     * @param mInterceptor
     */
    public void setInterceptor(Interceptor mInterceptor) {
        this.mInterceptor = mInterceptor;
    }

    public Interceptor getInterceptor() {
        return this.mInterceptor;
    }

    public IParams getParams() {
        return params;
    }

    public interface IRecycleBufferListener<T extends AVBuffer> {
        /**
         * AVBuffer已经不再被引用，可以读取解析后，考虑回收再利用
         *
         * @param aBuffer      可回收的 AvBuffer
         * @param aCallResult  结果code
         * @param aRecycleFrom 可打印 标记从哪里来的，用于区别消息发送来的位置
         * @return
         */
        int onRecycle(T aBuffer, int aCallResult, IParams aRecycleFrom);
    }


    public IHandler findModuleByTag(String tag) {
        LogWrapper.info2(TAG, "findModuleByTag:", tag);
        // The search is case-insensitive and walks down the chain; the first match wins, and null
        // means no stage matched.
        if (mTag.equalsIgnoreCase(tag)) {
            return this;
        } else if (mNextHandler != null) {
            return mNextHandler.findModuleByTag(tag);
        } else {
            LogWrapper.info2(TAG, "findModuleByTag:", tag, "=null");

            return null;
        }
    }

    public IHandler enableDump(boolean enableDump) {
        // Returns this, so calls can be chained.
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.setFeedDump(mTag, enableDump);
        }
        return this;
    }

}
