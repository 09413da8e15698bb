/*
 * Runs one consumer stage of a buffer pipeline, either on the caller's thread or on its own
 * thread. feed passes each frame through the base check, then either enqueues it on the input
 * queue or processes it at once; the consumer thread started by startHandler drains that queue.
 * onConsumerRun calls doConsumer to turn an input frame into an output frame, taken from the
 * output queue when a next handler exists, and passes the result on with out. Frames that need
 * recycling go back to the output queue through onRecycleBuffer, driven by the recycle listener.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

public abstract class ConsumerHandler<T extends AVBuffer> extends IHandler {

    /**
     * When set, feed only enqueues and the consumer thread does the work.
     */
    public QueueBase<T> mInQueue;
    /**
     * Supplies output frames for the next handler and takes back recycled ones.
     */
    public QueueBase<T> mOutQueue;

    @Override
    public int feed(AVBuffer aFrameBuffer) {
        // A non-zero result from the base check rejects the frame before it is queued or
        // processed.
        int ret=super.feed((T)aFrameBuffer);
        if(ret != 0) {
            return ret;
        }
        if(mInQueue != null) {
            mInQueue.in((T)aFrameBuffer);
            return 0;
        }
        // Synchronous path: the frame is processed on the caller's thread, then handed to the
        // recycle listener with the result and no extra parameters.
        ret=onConsumerRun((T)aFrameBuffer);
        if(mRecycleBufferListener != null) {
            mRecycleBufferListener.onRecycle(aFrameBuffer,ret,null);
        }
        return ret;
    }

    @Override
    public int initHandler(IParams iExtra) {
        LogWrapper.info(TAG," suer.initHandler ");
        return 0;
    }

    public int onConsumerRun(T aFrameBuffer) {
        int ret;
        // A non-zero interceptor result ends the call before any output frame is taken.
        if(getInterceptor() != null) {
            ret=getInterceptor().onFeed(this,aFrameBuffer);
            if(ret != 0) {
                return ret;
            }
        }
        if(mNextHandler != null) {
            // 接下去有人，把自己的缓存带过去
            if (mNextHandler != null ) {
                // 下一个节点是同步模式时，先重置当前节点的缓存
                if(mNextHandler.isSynchronous()) {
                    // currFrameBuffer is left alone when it is the input frame itself, so the
                    // input is not cleared before doConsumer reads it.
                    if(currFrameBuffer != aFrameBuffer) {
                        currFrameBuffer.reset();
                    }
                }
            }

            // A result of 0 sends the output frame on; any other result keeps it here.
            T outFrame = (T) getOutFrame(mOutQueue);
            ret = doConsumer(aFrameBuffer, outFrame);
            if (ret == 0) {
                out(outFrame);
            } else {
                // Result 1 is not reported to the debug black box; other non-zero results are.
                if (ret != 1) {
                    if (mBlackBox != null && mBlackBox.isDebug()) {
                        mBlackBox.notifyFrame(mTag, mIsRoot, isEnd(), outFrame.pts, ret);
                    }
                }

                // An unused output frame goes back to the output queue only when it is marked for
                // recycling.
                if (mOutQueue != null && outFrame.needRecycle) {
                    mOutQueue.resetBuffer(outFrame, mTag + "->onConsumerRun");
                }
            }
        } else {
            // 没有下一个节点，直接用当前节点的缓存处理
            if(currFrameBuffer != aFrameBuffer) {
                currFrameBuffer.reset();
            }
            // Without a next handler, the input frame itself is passed to out after doConsumer,
            // whatever doConsumer returns.
            ret = doConsumer(aFrameBuffer, (T) currFrameBuffer);
            out(aFrameBuffer);
        }
        return ret;
    }

    /**
     * The default produces nothing and returns 0; subclasses override it to do the real work.
     */
    public int doConsumer(T aInAVBuffer, T aOutAVBuffer) {
        return 0;
    }

    @Override
    public void onRecycleBuffer(AVBuffer aFrameBuffer, int aErrorCode,IParams aExtra) {
        // Acts only when an output queue exists and the buffer is marked needRecycle. The label
        // passed with the buffer names where it came from: aExtra's text, else the next handler's
        // tag, else this handler's tag.
        if(mOutQueue != null && aFrameBuffer.needRecycle) {
            String slog=null;
            if(aExtra != null) {
                slog=aExtra.toString();
            } else {
                if(mNextHandler != null) {
                    slog=mNextHandler.getTag();
                } else {
                    slog=mTag;
                }
            }
            mOutQueue.resetBuffer((T) aFrameBuffer, slog);
            // Pooled parameters, such as the StringParams obtained by the consumer thread, are
            // returned to RecycleMap after use.
            if( aExtra != null && aExtra instanceof IRecycle) {
                RecycleMap.recycle((IRecycle)aExtra);

            }
        }
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG," suer.releaseHandler ");
        // With the queues nulled, a later feed processes frames synchronously instead of
        // enqueueing them.
        if(mInQueue != null) {
            mInQueue.release();
            mInQueue=null;
        }
        if(mOutQueue != null) {
            mOutQueue.release();
            mOutQueue=null;
        }
        return 0;
    }

    public void setInQueue(QueueBase<T> aQueue) {
        // Marks the handler asynchronous. The old queue is restarted and released while locked,
        // then replaced. aQueue must not be null, because it is named below.
        mIsSynchronous=false;
        if(mInQueue != null) {
            synchronized (mInQueue){
                mInQueue.reStart();
                mInQueue.release();
                mInQueue=aQueue;
            }
        } else {
            mInQueue=aQueue;
        }

        mInQueue.setName("InQueue");
        mInQueue.setParentTag(mTag);
    }
    public void setOutQueue(QueueBase<T> aQueue) {
        // Replaces the output queue the same way as setInQueue, but leaves the synchronous mode
        // unchanged.
        if(mOutQueue != null) {
            synchronized (mOutQueue){
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue=aQueue;
            }
        } else {
            mOutQueue=aQueue;
        }
        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    @Override
    public int startHandler() {
        LogWrapper.info(TAG,mTag," super startHandler ");
        // A thread is started only when an input queue exists; a synchronous handler needs none.
        if(mInQueue != null) {
            addThread("ConsumerThread", new HandlerThread.RunFun() {
                @Override
                public int run2(Object... aArgs) {
                    int ret=0;
                    try {
                        // Returning -1 makes HandlerThread leave its loop, so the thread ends once
                        // the input queue is released.
                        if(mInQueue == null) {
                            LogWrapper.warn(TAG, Thread.currentThread().getName()+ "  mInQueue==null return -1" );
                            return -1;
                        }
                        if(!checkQueueOut()) {
                            LogWrapper.warn(TAG, Thread.currentThread().getName()+ " checkQueueOut false Thread.yield");
                            Thread.yield();
                            return 0;
                        }
                        T nFrameBuffer= mInQueue.out();
                        if(nFrameBuffer == null) {
                            LogWrapper.warn(TAG, Thread.currentThread().getName()+ " mInQueue.out()->nFrameBuffer ==null return RET_GONEXT");
                            // An empty poll returns 0, so the loop simply tries again.
                            return ret;
                        }
                        try {
                            ret=onConsumerRun(nFrameBuffer);
                        } catch (Exception aE) {
                            // Processing exceptions become result 3, so the frame still reaches
                            // the recycle listener below.
                            LogWrapper.warn(TAG, Thread.currentThread().getName()+ " :   run Exception:" + aE.getLocalizedMessage());
                            ret=3;
                        }
                        if(mRecycleBufferListener != null) {
                            // The label is pooled from RecycleMap; onRecycleBuffer in this class
                            // returns it to the pool for buffers it recycles.
                            IParams params=RecycleMap.obtain(StringParams.class).setText(mTag+"->ConsumerThread");
                            mRecycleBufferListener.onRecycle(nFrameBuffer,ret,params);
                        }
                    } catch (Exception aE) {
                        LogWrapper.warn(TAG, Thread.currentThread().getName()+ " :   run Exception:" + aE.getLocalizedMessage());
                        ret=3;
                    }
                    return ret;
                }
            });
        }

        return 0;
    }

    @Override
    public int stopHandler() {
        LogWrapper.info(TAG," suer.stopHandler ");
        if(mInQueue != null) {
            // The queues are stopped and restarted but kept, so the handler can start again with
            // them; releaseHandler frees them.
            mInQueue.stop();
            mInQueue.reStart();
        }
        if(mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }

        return 0;
    }

    // 子类返回false时，消费线程让出本轮执行
    public boolean checkQueueOut() {
        return true;
    }
}
