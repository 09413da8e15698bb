/*
 * Three calls within millisecond 1000 return 1000, 1001 and 1002; the counter resets only once the
 * clock passes the last returned value.
 */
package com.tencent.avflow.utils;

// 按毫秒生成时间序号, 当前时间不大于上次结果时加上递增的计数

public class SeqTimeUtils {
    public static long lastTime = 0;
    public static int sameMillisCounter = 0;

    public static synchronized long nextSeqTime(){
        long last = lastTime;
        long now = System.currentTimeMillis();
        if (now <= last){
            int counter = ++sameMillisCounter;
            lastTime = now + counter;
        }else {
            sameMillisCounter = 0;
            lastTime = now;
        }
        return lastTime;
    }
}
