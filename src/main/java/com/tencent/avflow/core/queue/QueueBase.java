/*
 * Blocking FIFO of AVBuffer subclasses, plus a factory that builds new buffers by reflection from
 * the generic type resolved on the subclass. Producers take a buffer from getEmptyBuffer and
 * enqueue it with in, while consumers block in out. stop interrupts the thread last seen in out,
 * and release stops the queue and drops it. This base class keeps no pool: getEmptyBuffer always
 * builds a buffer, resetBuffer only resets, and subclasses override these to reuse buffers.
 */
package com.tencent.avflow.core.queue;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.utils.GenericUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueBase<T extends AVBuffer> {
    // the inner buffer queue.
    public LinkedBlockingQueue<T>mDataBuffers;
    public Class mTClazz ; 
    public int mCount=0;
    public String TAG="AVPE|BlackBox|"+this.getClass().getSimpleName();
    public String mParentTag="";
    public String mName="";
    public BlackBox mBlackBox=BlackBox.getLatest();
    // The thread that last waited in out(), which stop wakes.
    public volatile Thread mOutThread;
    public QueueBase(){
    	TAG= "AVPE|BlackBox|"+ GenericUtil.getRawSuperClass(this).getSimpleName();
        // getNewBuffer instantiates this class with newInstance, so the buffer type needs an
        // accessible no-argument constructor.
        mTClazz = GenericUtil.getGenericClass(this);
        Log.e(TAG, "mTClazz=" + mTClazz);
        // Unbounded, so in never blocks; the capacity constructor makes put block when the queue
        // is full.
        mDataBuffers = new LinkedBlockingQueue<T>();
    }
    public QueueBase(int capacity){
        TAG= "AVPE|"+ GenericUtil.getRawSuperClass(this).getSimpleName();
        mTClazz = GenericUtil.getGenericClass(this);
        Log.e(TAG, "mTClazz=" + mTClazz);
        mDataBuffers = new LinkedBlockingQueue<T>(capacity);
    }

    /**
     * Counts only queued buffers, not those handed out; returns 0 after release because the
     * exception is caught.
     */
    public int  getCount(){
        int result=0;
        try {
            result=mDataBuffers.size();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return  result;
    }


    public int  getEmptyBufferNum(){
        return  0;
    }
    /**
     * Always allocates; when creation fails it returns null and sends no event.
     */
    public synchronized T getEmptyBuffer() {
        T buffer = null;
        buffer=getNewBuffer();
        BlackBox  box=mBlackBox;
        if(box!=null && box.isDebug() && buffer!=null){
        	box.notifyQueue(1,buffer.getBufferNo(),mParentTag);
        }
        return buffer;
    }

    public String getName() {
        return mName;
    }

    /**
     * Pre-increment numbers buffers from 1; any reflection failure is caught and null is returned.
     */
    public T getNewBuffer(){
        T buffer=null;
        try {
             buffer= (T) mTClazz.newInstance();
            buffer.needRecycle=true;
            buffer.setIndex (++mCount);
            BlackBox  box=mBlackBox;
            if(box!=null && box.isDebug()){
            	box.notifyQueue(0,buffer.getBufferNo(),mParentTag);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return  buffer;
    }

    public String getParentTag() {
        return mParentTag;
    }

    public void in(T dataBuffer) {
        try {
            // If interrupted while waiting for space, the buffer is silently not enqueued, and the
            // thread's interrupt flag is cleared.
            mDataBuffers.put(dataBuffer);
        }
        catch (InterruptedException e) {
        }
    }

    public boolean isEmpty() {
        boolean result= true;
        try {
            result=mDataBuffers.isEmpty();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return  result;
    }

    /**
     * Returns null when interrupted, such as by stop, so consumers must handle null.
     */
    public T out() {
        T  buffer = null;
        // Recorded before blocking so stop can find and interrupt this thread.
        mOutThread = Thread.currentThread();
        try {
            buffer =mDataBuffers.take();
        } catch (InterruptedException e) {
        }
        return buffer;
    }

    /**
     * Queued buffers are dropped without being reset.
     */
    public void reStart() {
        if (mDataBuffers != null) {
            mDataBuffers.clear();
        }
    }

    public void release() {
        // The consumer is woken before the queue is dropped; afterwards isEmpty reports true and
        // getCount reports 0.
        stop();
        if (mDataBuffers != null) {
            mDataBuffers.clear();
            mDataBuffers=null;
        }
    }

    public void resetBuffer(T buffer,String parentTag) {
        // Buffers that report themselves free are skipped; the caller's parentTag, not mParentTag,
        // is reported.
        if (buffer.isFree() == false) {
        	BlackBox  box=mBlackBox;
            if(box!=null && box.isDebug()){
            	box.notifyQueue(2,buffer.getBufferNo(),parentTag);
            }
            buffer.reset();
        }
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentTag(String parentTag) {
        mParentTag = parentTag;
    }

    public void stop() {
    	BlackBox  box=mBlackBox;
        if(box!=null && box.isDebug()){
        	box.stopTraces(2);
        }
        // Interrupts the thread waiting in out(), so its take returns null at once.
        Thread outThread = mOutThread;
        if (outThread != null) {
            outThread.interrupt();
        }
    }

}
