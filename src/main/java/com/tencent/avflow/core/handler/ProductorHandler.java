/*
 * Turns each input buffer into an output buffer with doProduct and forwards the result with out().
 * Output buffers come from an optional QueueBase via getOutFrame. onRecycleBuffer returns rejected
 * buffers to that queue, and setOutQueue swaps queues.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

public abstract class ProductorHandler<T extends AVBuffer> extends IHandler<T> {

    public QueueBase<T> mOutQueue;  //再指定 extend ProductorHandler<XXXX> 的时候，已知类型T

    @Override
    public int initHandler(IParams aInitParams) {
        return 0;
    }

    @Override
    public int releaseHandler() {
        if (mOutQueue != null) {
            mOutQueue.release();
            mOutQueue = null;
        }
        return 0;
    }

    @Override
    public int startHandler() {
        LogWrapper.info2(TAG, mTag," super startHandler ");
        return 0;
    }

    @Override
    public int stopHandler() {
        // The queue is stopped and restarted rather than released; only releaseHandler releases it
        // and drops it.
        if (mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }
        return 0;
    }


    public int onProductRun(T aHandlerFrameBuffer) {

        int ret = 0;
        // A nonzero interceptor result skips doProduct and out entirely.
        if(getInterceptor()!=null) {
            ret = getInterceptor().onProduct(this, aHandlerFrameBuffer);
            if(ret!=0)
                return ret;
        }
        if (mNextHandler != null) {
            if (mNextHandler != null && mNextHandler.isSynchronous()) {
                // A synchronous next stage reuses currFrameBuffer, so it is reset first. The reset
                // is skipped when the input itself is that buffer, because resetting would erase
                // the input.
                if (currFrameBuffer != aHandlerFrameBuffer) {
                    currFrameBuffer.reset();
                }
            }
            T outFrame = (T) getOutFrame(mOutQueue);
            ret = doProduct(aHandlerFrameBuffer, outFrame);
            // RET_GONEXT is 0, so the default doProduct forwards every frame.
            if (ret == RET_GONEXT) {
                if (outFrame.pts == 0) {
                    LogWrapper.warn("XXXX", "nPts=" + outFrame.pts);
                }
                out(outFrame);
            } else {
                if (ret != RET_GOAYSNC) { //返回1 是异步
                    if(mBlackBox!=null&&mBlackBox.isDebug())
                        mBlackBox.notifyFrame(mTag, mIsRoot, isEnd(), outFrame.pts, ret);
                }
                // Any result other than RET_GONEXT, including RET_GOAYSNC, returns a recyclable
                // outFrame to the queue.
                if (mOutQueue != null && outFrame.needRecycle)
                    mOutQueue.resetBuffer(outFrame,mTag);
            }
        } else {
            if (currFrameBuffer != aHandlerFrameBuffer) {
                currFrameBuffer.reset();
            }
            // With no next stage, output goes into currFrameBuffer, but out() receives the input
            // buffer.
            ret = doProduct(aHandlerFrameBuffer, (T) currFrameBuffer);
            if (ret == RET_GONEXT) {
                out(aHandlerFrameBuffer);
            }
        }
        return ret;
    }

    public int doProduct(T aHandlerFrameBuffer, T aHandlerOutFrameBuffer) {
        return 0;
    }

    public void setOutQueue(QueueBase<T> aHandlerOutQueue) {
        // The old queue is restarted and released under its own lock before the swap.
        // aHandlerOutQueue must be non-null, because it is named right after.
        if (mOutQueue != null) {
            synchronized (mOutQueue) {
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue = aHandlerOutQueue;
            }
        } else {
            mOutQueue = aHandlerOutQueue;
        }
        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    @Override
    public void onRecycleBuffer(AVBuffer aBuffer, int aCallResult, IParams params) {
        // Only buffers flagged needRecycle go back, and only when there is a queue.
        if (mOutQueue != null && aBuffer.needRecycle) {
            String recycleFrom = "";
            // The origin label comes from params if present, otherwise from the next handler's
            // tag, otherwise from this handler's tag.
            if(params!=null){
                recycleFrom = params.toString();
            }else if(mNextHandler != null){
                recycleFrom = mNextHandler.getTag();
            }else{
                recycleFrom = mTag;
            }
            ((QueueBase) mOutQueue).resetBuffer(aBuffer,recycleFrom);
            //解引用params
            if(params!=null && params instanceof IRecycle)
                RecycleMap.recycle((IRecycle)params);
        }
    }
}
