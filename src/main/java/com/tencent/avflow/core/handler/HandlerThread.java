/*
 * Runs a handler's work function in a loop on a dedicated thread while the handler is in its
 * RUNNING state and the thread is not interrupted. Each round first asks the handler's
 * interceptor, if any, then calls the RunFun with runArg; -1 from it ends the loop. stopThread
 * interrupts the thread and then waits briefly on the volatile running flag, which run sets on
 * entry and clears on exit.
 */
package com.tencent.avflow.core.handler;

import android.os.SystemClock;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

public class HandlerThread extends Thread {
    public IHandler handler = null;
    public int runArg = 0;
    /**
     * Volatile so that stopThread, running on another thread, sees run clear it.
     */
    public volatile boolean running = false;

    public HandlerThread(IHandler aHandler, String aName, RunFun aRunFun) {
        handler = aHandler;
        LogWrapper.info(aHandler.TAG, "Init ThreadName=", aName, " RunFun=", aRunFun);
        runFun = aRunFun;
        setName(aName);
    }

    public HandlerThread(IHandler aHandler, String aName, int aArg, RunFun aRunFun) {
        handler = aHandler;
        runArg = aArg;
        LogWrapper.info(aHandler.TAG, "Init ThreadName=", aName, " RunFun=", aRunFun);
        runFun = aRunFun;
        setName(aName);
    }

    public void stopThread() {
        handler.printKeyFlowItem(getName() + "->stopThread");
        try {
            LogWrapper.info(handler.TAG, handler.getTag() + "->" + getName() + " :interrupt");
            interrupt();
            LogWrapper.info(handler.TAG, handler.getTag() + "->" + getName() + " :join 1000ms");
            long st = SystemClock.elapsedRealtime();
            // 最多等待1000ms，直到线程退出运行
            while (running && (SystemClock.elapsedRealtime() - st < 1000)) {
                yield();
            }
            handler.printKeyFlowItem(getName() + "->stopThread over", " :join over cost time=" + (SystemClock.elapsedRealtime() - st) + "ms");
        } catch (Exception aE) {
            String msg = "stopThread:" + getName();
            LogWrapper.info(handler.TAG, msg, "Exception:" + (aE != null ? aE.getLocalizedMessage() : ""));
        }
    }

    @Override
    public void run() {
        // No Runnable target is passed to Thread, so this call does nothing; the work is done in
        // the loop below.
        super.run();
        int nRet = 0;
        running = true;
        handler.printKeyFlowItem(getName() + "->start run", false);
        // Thread.interrupted clears the interrupt flag as it checks it.
        while (handler.mStatus == handler.RUNNING && !Thread.interrupted()) {
            try {
                nRet=0;
                if (handler.getInterceptor() != null) {
                    nRet = handler.getInterceptor().onStart(handler);
                }
                // 拦截器返回非0时，本轮不执行
                if (nRet == 0) {
                    // runArg, 0 unless set by the constructor, is passed as the only argument.
                    nRet = runFun.run2(runArg);
                }
                // 返回-1要退出线程
                if(nRet == -1){
                    LogWrapper.warn(handler.TAG, handler.getTag() + "->" + Thread.currentThread().getName() + " break nRet=" + nRet);
                    break;
                }
            } catch (Exception aE) {
                // Other exceptions are swallowed, and the loop goes on to the next round.
                if (aE instanceof InterruptedException) {
                    LogWrapper.warn(handler.TAG, handler.getTag() + "->" + getName() + " : over over InterruptedException");
                    break;
                }
            }
        }
        running = false;
        LogWrapper.warn(handler.TAG, handler.getTag() + "->" + getName() + " :  over nRet=" + nRet, " mStatus=" + handler.getStatus(), " interrupted=" + Thread.interrupted());
        handler.printKeyFlowItem(getName() + "->over", StringUtils.concat(" ->over nRet=" + nRet, " mStatus=" + handler.getStatus(), " interrupted=" + Thread.interrupted()), false);
    }

    @Override
    public String toString() {
        String ret = "HandlerThread{" +
                "name=" + getName() +
                "}";
        return ret;
    }

    public interface RunFun {
        int run2(Object... aArgs);
    }

    public RunFun runFun;
}
