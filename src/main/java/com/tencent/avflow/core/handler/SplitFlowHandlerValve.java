/*
 * Routes each buffer leaving a main handler to one of several branch handlers, chosen by an exact
 * match on the buffer's flags value. setMainHandler makes this valve the main handler's
 * interceptor and next handler, so its output arrives in onOut, and dispatchBuffer feeds it to the
 * branch registered under data.flags. Each branch gets a recycle listener from putHandler that
 * hands its spent buffers back to the main handler, tagged with the branch's tag. Start, stop,
 * release, event callback, root flag and index are passed on to every registered branch, and the
 * valve produces no buffers of its own.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.data.ObjectRef;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;

import java.util.concurrent.ConcurrentHashMap;

public class SplitFlowHandlerValve<T extends AVBuffer> extends IHandler implements Interceptor {


    /**
     * Branches keyed by the whole flags value, at most one handler per key; putHandler replaces
     * any earlier entry.
     */
    public ConcurrentHashMap<Integer, IHandler> handlers = new ConcurrentHashMap<>();
    public IHandler mainHandler = null; 
    public SplitFlowHandlerValve(){
        init(null);
    }

    public void putHandler(int  flags,IHandler handler){
    	if(handlers.containsKey(flags)){
    		handlers.remove(flags);
    	}
        if(handler!= null){
        	 // The listener reads mainHandler only when a buffer is recycled, so setMainHandler
        	 // must have run before any branch recycles a buffer.
        	 handler.setRecycleBufferListener(new IRecycleBufferListener<T>() {
    			
    			@Override
    			public int onRecycle(T buffer, int bufferNo, IParams params) {
    				// The branch's own params are ignored; a pooled StringParams carrying the
    				// branch tag tells the main handler which branch returned the buffer.
    				mainHandler.onRecycleBuffer(buffer, bufferNo,RecycleMap.obtain(StringParams.class).setText(handler.getTag()));
    				return 0;
    			}
    		});
        }
        handlers.put(flags,handler);
    }

    public void setMainHandler(IHandler handler){
        this.mainHandler = handler;
        
        // Besides the interceptor link, making the valve the next handler is what sends the main
        // handler's output to onOut; a null handler throws NullPointerException here.
        handler.setInterceptor(this);
        this.mainHandler.setNextHandler(this);
    }

    /**
     * Returns 4 when a branch matches and the buffer was fed to it, or 2 when no branch matches
     * and the buffer is passed nowhere. The BlackBox event is sent before feed so it carries that
     * status.
     */
    public int dispatchBuffer(IHandler former, AVBuffer data) {
        // Exact key lookup, not a bit test: with branches under 1 and 2, a buffer with flags 3
        // matches neither and gets status 2.
        IHandler target=handlers.get(data.flags);
        int ret;
        if(target != null){
        	ret = 4;
        	BlackBox box=mBlackBox;
            if(box!=null && box.isDebug()){
            	box.notifyFlowAndFrame(mTag,mIsRoot, isEnd(), data.pts, ret);
            }
            target.feed(data);
        }
        else{
        	ret = 2;
        	BlackBox box=mBlackBox;
            if(box!=null && box.isDebug()){
            	box.notifyFlowAndFrame(mTag,mIsRoot, isEnd(), data.pts, ret);
            }
        }
        return ret;
    }

    /**
     * 查找处理模块
     */
    @Override
    public  IHandler findModuleByTag(final String tag){
        LogWrapper.info2(TAG,"findModuleByTag:",tag);
        // The valve's own tag is compared case-insensitively first; otherwise every branch is
        // searched recursively, and a hit is stored in ref.
        if(mTag.equalsIgnoreCase(tag)){
            return this;
        }
        final ObjectRef<IHandler>  ref = new ObjectRef<>();
        MapUtils.sumEachEntry(handlers, ref, new MapUtils.IMapToDo<Integer,IHandler,ObjectRef<IHandler>>(){
            @Override
            public int apply(Integer index,IHandler handler,ObjectRef<IHandler> result){
                if(handler != null){
                    IHandler temp=handler.findModuleByTag(tag);
                    if(temp!= null ){
                        result.setValue(temp);
                        return 1;
                    }
                }
                return 0;
            }
        });
        if(ref.getValue()!= null){
            return ref.getValue();
        }
        LogWrapper.info2(TAG,"findModuleByTag:",tag,"=null");
        return null;
    }

    /**
     * 模块初始化接口
     */
    @Override
    public int initHandler(IParams params) {
        // Does no setup and leaves the branches untouched.
        LogWrapper.info2(TAG,mTag," super initHandler ");
        return 0;
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info2(TAG," suer.releaseHandler ");    
        // Releases every branch; the main handler is not released here.
        MapUtils.sumEachEntryNoArg(handlers, new MapUtils.IMapToDo<Integer,IHandler,Object>(){
            @Override
            public int apply(Integer index,IHandler handler,Object result){
                if(handler!=null) {
                    handler.release();
                    return 1;
                }
                return 0;
            }
        });
        return 0;
    }


    /**
     * 设置事件回调
     */
    @Override
    public int setEventCallBack(IEventCallBack aEventcallBack) {
        LogWrapper.info2(TAG,"setEventCallBack aEventcallBack=",aEventcallBack);
        // Stored before the loop because each branch is given the field mEventCallBack, not the
        // argument itself.
        mEventCallBack = aEventcallBack;
        MapUtils.sumEachEntry(handlers, aEventcallBack, new MapUtils.IMapToDo<Integer,IHandler,IEventCallBack>(){
            @Override
            public int apply(Integer index,IHandler handler,IEventCallBack result){
                if(handler!=null) {
                    handler.setEventCallBack(mEventCallBack);
                    return 1;
                }
                return 0;
            }
        });
        return 0;
    }

 

    @Override
    public void setIndex(int index) {
        // mIndex is borrowed as a counter starting at 1, and each branch gets 10*index+counter.
        // For index 3 and two branches, they get 31 and 32 in map iteration order, and mIndex is
        // set back to 3 at the end.
        int nodeIndex = 1;
        mIndex = nodeIndex;
        MapUtils.sumEachEntry(handlers, index, new MapUtils.IMapToDo<Integer,IHandler,Integer>(){
            @Override
            public int apply(Integer a,IHandler handler,Integer result){
                if(handler!=null) {
                    handler.setIndex(10*result+mIndex);
                    mIndex++;
                    return 1;
                }
                return 0;
            }
        });
        mIndex =  index;
    }

    @Override
    public void setIsRoot(boolean isRoot) {
        // Every branch gets the same root flag as the valve.
        mIsRoot = isRoot;  
        MapUtils.sumEachEntry(handlers, isRoot, new MapUtils.IMapToDo<Integer,IHandler,Boolean>(){
            @Override
            public int apply(Integer a,IHandler handler,Boolean result){
                if(handler!=null) {
                    handler.setIsRoot(mIsRoot);
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * 模块开始启动
     */
    @Override
    public int startHandler() {
        LogWrapper.info2(TAG,mTag," super startHandler ");
        // Starts every branch; the main handler is not started from here.
        MapUtils.sumEachEntryNoArg(handlers, new MapUtils.IMapToDo<Integer,IHandler,Object>(){
            @Override
            public int apply(Integer a,IHandler handler,Object result){
                if(handler!=null) {
                    handler.start();
                    return 1;
                }
                return 0;
            }
        });
        return 0;
    }

    /**
     * 模块准备停止
     */
    @Override
    public int stopHandler() {
        LogWrapper.info2(TAG,mTag," super stopHandler ");
        // Stops every branch, mirroring startHandler.
        MapUtils.sumEachEntryNoArg(handlers, new MapUtils.IMapToDo<Integer,IHandler,Object>(){
            @Override
            public int apply(Integer a,IHandler handler,Object result){
                if(handler!=null) {
                    handler.stop();
                    return 1;
                }
                return 0;
            }
        });
        
        return 0;
    }

    /**
     * 接收前方模块反馈的数据。或来自驱动的数据
     */
    @Override
    public int onFeed(IHandler former, AVBuffer data) {
        // Input is ignored; buffers reach the valve only through onOut.
        return 0;
    }

    /**
     * 输出给下个模块
     */
    @Override
    public int onOut(IHandler former,AVBuffer data) {
    	// Logs the arrival with status 0, then returns the routing status from dispatchBuffer.
    	BlackBox box=mBlackBox;
        if(box!=null && box.isDebug()){
        	box.notifyFlow(mTag,mIsRoot, isEnd(), data.pts, 0);
        }
        return dispatchBuffer(former,data);
    }

    /**
     * 模块输出缓存
     */
    @Override
    public int onProduct(IHandler former, AVBuffer data) {
        // The valve creates no buffers.
        return 0;
    }

    /**
     * 模块work线程启动接口
     */
    @Override
    public int onStart(IHandler former) {
        // No work thread is started for the valve.
        return 0;
    }

    /**
     * 模块是否已经渲染
     */
    @Override
    public boolean isEnd() {
        // Always false, and that value is also what the BlackBox calls report.
        return false;
    }

  

    @Override
    public boolean isSynchronous() {
        // Returns false.
        return false;
    }

  


}
