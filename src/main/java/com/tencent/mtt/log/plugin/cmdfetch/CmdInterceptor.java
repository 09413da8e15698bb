/*
 * Returning true from shouldIntercept keeps CmdFetchPlugin from handling that command itself.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

/**
 * 用于自定义在拉取时拦截拉取到的指令
 */

public interface CmdInterceptor {
    
    boolean shouldIntercept(String cmdStr);
    
}
