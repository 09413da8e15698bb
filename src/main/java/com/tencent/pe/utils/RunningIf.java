/*
 * Throttles repeated work per call site: runThrottled keys a counter on the caller's class, method
 * and line and lets only every few calls through, while runNow ignores the throttle and always
 * runs.
 */
package com.tencent.pe.utils;

import android.os.Bundle;

import com.tencent.base.LogUtils;

import java.util.HashMap;

public class RunningIf {
    public static final String TAG = "MediaPESdk|RunningIf";
    public HashMap<Integer, Bundle> callCounters;
    public static RunningIf INSTANCE = new RunningIf();

    public static RunningIf getInstance(){
        return INSTANCE;
    }

    public RunningIf(){
        callCounters = new HashMap<Integer, Bundle>();
    }

    public void runNow(int throttle, IRuningIfExecute execute){
        execute.run();
    }

    // Runs the task only every (throttle + 1)-th call from the same call site
    public void runThrottled(int throttle, IRuningIfExecute execute){
        if (callCounters == null){
            return;
        }
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The frame at index 3 is taken as the caller of runThrottled; the key is the hash of its
        // class, method and line, so two sites with equal hashes share a counter.
        StackTraceElement elem = elements[3];
        if (elem != null){
            StringBuffer keySb = new StringBuffer();
            keySb.append(elem.getClassName());
            keySb.append(elem.getMethodName());
            keySb.append(elem.getLineNumber());
            String key = keySb.toString();
            Integer ikey = key.hashCode();
            Bundle bndl = callCounters.get(ikey);
            if (bndl != null){
                int now = bndl.getInt("now");
                if (now < bndl.getInt("after")) {
                    bndl.putInt("now", now + 1);
                }else{
                    execute.run();
                    bndl.putInt("now", 0);
                    LogUtils.getLogger().i(TAG, key);
                }
            }else{
                // The first call from a site only creates the counter and does not run, so with
                // throttle 2 the task runs on calls 4, 7, 10 and so on; the throttle passed on
                // later calls is ignored.
                bndl = new Bundle();
                bndl.putInt("after", throttle);
                bndl.putInt("now", 0);
                callCounters.put(ikey, bndl);
            }
        }

    }

    public interface IRuningIfExecute{
        void run();
    }
}
