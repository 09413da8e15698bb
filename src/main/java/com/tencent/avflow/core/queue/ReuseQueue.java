/*
 * Keeps buffers returned through resetBuffer in a vector and serves getEmptyBuffer from it first,
 * so a new buffer is created only when none are idle. reStart and release release every idle
 * buffer and empty the vector; release also drops the vector after stopping the queue.
 */
package com.tencent.avflow.core.queue;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.Vector;

/**
 * 复用队列
 * 复用队列的代码与普通队列的唯一区别,只是申请缓存的时候，优先去复用篮子中拿缓存。
 */
public class ReuseQueue<T extends AVBuffer> extends QueueBase<T> {

    /**
     * Idle buffers in return order; getEmptyBuffer takes from the front, so the longest-idle
     * buffer is reused first.
     */
    public Vector<T> mEmptyBuffers = new Vector<T>();
   
    public ReuseQueue(){
       super();
    }

    public ReuseQueue(int capacity){
        super(capacity);
    }

    @Override
    public synchronized T getEmptyBuffer() {
        T record=null;
        if(mEmptyBuffers.size()>0){
            record= mEmptyBuffers.get(0);
            mEmptyBuffers.remove(0);
        }
        else {
            record=getNewBuffer();
        }
        if(record!=null){
        	// Recycled and new buffers both get forceRelease before they are handed out.
        	record.forceRelease();
        }
        BlackBox  box=mBlackBox;
        if(record!=null && box!=null && box.isDebug()){
        	box.notifyQueue(1,record.getBufferNo(),mParentTag);
        }
        return record;
    }

    @Override
    public int getEmptyBufferNum() {
        // Counts idle pooled buffers only, not queued ones.
        return mEmptyBuffers.size();
    }

    @Override
    public void reStart() {
        super.reStart();
        if (mEmptyBuffers!=null) {
            for (T record : mEmptyBuffers) {
            	BlackBox  box=mBlackBox;
                if(box!=null && box.isDebug()){
                	box.notifyQueue(3,record.getBufferNo(),mParentTag);
                }
                record.release();
            }
            mEmptyBuffers.clear();
        }
    }

    @Override
    public void release() {
        // The queue is stopped first so a waiting consumer returns before the pooled buffers are
        // released.
        super.release();
        try {
            if (mEmptyBuffers!=null) {
                for (T record : mEmptyBuffers) {
                	BlackBox  box=mBlackBox;
                    if(box!=null && box.isDebug()){
                    	box.notifyQueue(3,record.getBufferNo(),mParentTag);
                    }
                    record.release();
                }
                mEmptyBuffers.clear();
                mEmptyBuffers=null;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void resetBuffer(T buffer,String parentTag) {
        if(buffer.isFree()==false) {
        	BlackBox  box=mBlackBox;
            if(box!=null && box.isDebug()){
            	box.notifyQueue(2,buffer.getBufferNo(),parentTag);
            }
            buffer.reset();
            // Only a buffer that isFree reports as in use is reset and pooled.
            mEmptyBuffers.add(buffer);
        }
    }
}
