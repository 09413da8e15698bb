package com.tencent.avflow.core.handler;

/**
 * Receives handler events; the meaning of the int result is left to each implementation.
 */
public interface IEventCallBack {

    /**
     * 处理器事件回调
     * @param aHandler
     * @param aEventID
     * @param aArg
     * @param aMsg
     * @return 处理结果
     */
    int onEvent(IHandler aHandler,int aEventID,int aArg,String aMsg);
}
