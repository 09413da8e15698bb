/*
 * Buffer pool like ReuseQueue that also trims idle buffers. getEmptyBuffer takes the most recently
 * returned buffer, and at most once per mTrimInterval milliseconds it releases buffers from the
 * oldest end while an eviction test passes. The constructors turn trimValue into mMaxIdleTime and
 * check that the buffer type descends from AVBuffer.
 */
package com.tencent.avflow.core.queue;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.Vector;

public class VarReuseQueue<T extends AVBuffer> extends QueueBase<T> {
	public static final int UNIT_SECONDS=0;
	public static final int UNIT_MILLISECONDS=1;
	public long mLastTrimTime=0;
	/**
	 * Trimming starts only when at least this many buffers remain, and stops once fewer remain.
	 */
	public final int mMinSize = 2;
	public  int mTrimInterval = 1000;
	public  int mMaxIdleTime = 5000;
	/**
	 * Chooses the eviction test in getEmptyBuffer; the constructors leave it at 0, so evictIdle
	 * applies unless a caller assigns this field.
	 */
	public  int mTrimMode=0;
	public Vector<T> mPooledBuffers;
	public VarReuseQueue(int trimMode, int  trimValue){
		super();
		// The result of initPool is not checked.
		initPool(trimMode, trimValue);
		
	}

	public VarReuseQueue(int capacity, int trimMode, int trimValue ){
		super(capacity);
		initPool(trimMode, trimValue);
	}
	
	/**
	 * Returns 0 on success, -1 when the type check fails, and -2 on an exception. trimMode 0 with
	 * trimValue 5 gives 5000 ms; any other mode takes trimValue as milliseconds.
	 */
	private int initPool(int trimMode, int trimValue) {
		int result=0;
		try{
			mPooledBuffers=new Vector<T>();
			if(trimMode==UNIT_SECONDS){
				mMaxIdleTime= trimValue*1000;
			}else{
				mMaxIdleTime=trimValue;
			}
			if(checkBufferClass()==false){
				result=-1;
			}
		}catch (Exception ex){
			ex.printStackTrace();
			result=-2;
		}
		return result;
	}
	
	/**
	 * Walks up the superclass chain comparing simple names case-insensitively, ending at the first
	 * AVBuffer (true) or Object (false).
	 */
	private boolean checkBufferClass() {
		boolean result=true;
		Class clazz=mTClazz;
		while(true) {
			String sname = clazz.getSuperclass().getSimpleName();
			if ("AVBuffer".equalsIgnoreCase(sname)) {
				result = true;
				break;
			} else if ("Object".equalsIgnoreCase(sname)) {
				Log.e(TAG, "not AVBuffer sub class");
				result = false;
				break;
			}
			clazz = clazz.getSuperclass();
		}
		if(result==false){
			Log.e(TAG,"Object   class checkTrace false ");
		}
		return result;
	}
	
	
	@Override
	public  T getEmptyBuffer() {
		T record=null;
		int poolSize=mPooledBuffers.size();
		if(poolSize>0){
			// Taken from the end (LIFO), so the oldest idle buffers collect at index 0, where
			// trimming looks.
			record= mPooledBuffers.get(poolSize-1);
			mPooledBuffers.remove(record);
			poolSize=mPooledBuffers.size();
			if(poolSize>0){
			    for(T buffer:mPooledBuffers){
			    	buffer.retain();
				}
			}
			// mLastTrimTime starts at 0, so the first hand-out with two or more remaining buffers
			// trims. Example: 3 remain and the two oldest pass the test; the first is evicted
			// leaving 2, the second leaving 1, and the loop ends since 1 < 2.
			if (poolSize >= mMinSize && (System.currentTimeMillis()-mLastTrimTime) > mTrimInterval) {
				do {
					T evictedBuff =(T) mPooledBuffers.get(0);
					if (mTrimMode == UNIT_MILLISECONDS) {
						if (!evictStale(evictedBuff)) {
							break;
						}
					} else {
						if (!evictIdle(evictedBuff)) {
							break;
						}
					}
				} while (mPooledBuffers.size() >= mMinSize);
				// Updated even when nothing was evicted, which limits the tests to one run per
				// interval.
				mLastTrimTime=System.currentTimeMillis();
			}
		}
		else {
			record=getNewBuffer();
		}
		if(record!=null){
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
		return mPooledBuffers.size();
	}

	@Override
	public void reStart() {
		super.reStart();
		if (mPooledBuffers!=null) {
			for (T record : mPooledBuffers) {
				BlackBox  box=mBlackBox;
				if(box!=null && box.isDebug()){
					box.notifyQueue(3,record.getBufferNo(),mParentTag);
				}
				record.release();
			}
			mPooledBuffers.clear();
		}
	}

	@Override
	public void release() {
		super.release();
		if (mPooledBuffers!=null) {
			for (T record : mPooledBuffers) {
				BlackBox  box=mBlackBox;
				if(box!=null && box.isDebug()){
					box.notifyQueue(3,record.getBufferNo(),mParentTag);
				}
				record.release();
			}
			mPooledBuffers.clear();
			mPooledBuffers=null;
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
			// Appended at the end, where the next getEmptyBuffer takes from.
			mPooledBuffers.add(buffer);
		}
	}

	public void setTrimInterval(int trimInterval){
		mTrimInterval=trimInterval;
	}

	/**
	 * Queued plus idle buffers; buffers held by consumers are not counted.
	 */
	public int  getPoolSize(){
		return  mDataBuffers.size()+ mPooledBuffers.size();
	}
	
	/**
	 * Compares the buffer's reference count with mMaxIdleTime. It removes and releases the buffer
	 * only when that test passes, and returns false to end the trim loop.
	 */
	public boolean evictStale(T buffer) {
		boolean result=false;
		if (buffer.getRefCount() > mMaxIdleTime) {
			result=true;
			mPooledBuffers.remove(buffer);
			buffer.release();
		}
		return result;
	}
	
	/**
	 * Evicts when the buffer's elapsed time exceeds mMaxIdleTime; returning false stops the trim
	 * at the first buffer still young enough.
	 */
	public boolean evictIdle(T buffer) {
		boolean  result=false;
		if (buffer.getElapsedTime() > mMaxIdleTime) {
			mPooledBuffers.remove(buffer);
			result=true;
			buffer.release();
		}
		return result;
	}
}
