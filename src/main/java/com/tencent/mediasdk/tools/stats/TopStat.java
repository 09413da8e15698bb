/*
 * Collects CPU figures by running the top command on a background thread and matching its text
 * output, and can dump every JVM thread's stack to the log. startTopSampling is the entry point:
 * its thread calls runTopCommand, which reads top's output until the stream ends. Whenever both
 * patterns match, it logs the total and app CPU percentages.
 */
package com.tencent.mediasdk.tools.stats;

import android.util.Log;

import com.tencent.base.LogUtils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopStat {
    public static final String logTag = "MediaPESdk|TopStat";

    /**
     * DOTALL lets the leading .* span lines. Group 1 is the user percent and group 2 the system
     * percent, e.g. "User 12%, System 5%" gives 12 and 5, summed to 17.
     */
    public Pattern cpuTotalPattern = Pattern.compile(".*User (.*)\\%.+System (\\d*)\\%", Pattern.DOTALL);
    /**
     * Group 1 is the percent figure that comes before the app's process name on a line of top
     * output.
     */
    public Pattern appCpuPattern = Pattern.compile(".+ (\\d+)\\% [^\\%]+com\\.tencent\\.huayang\\:od", Pattern.DOTALL);

    public static void runTopCommand(TopStat ts) {
        ts.readTopOutput();
    }

    /**
     * Each stack is attached to a new Throwable, headed by the thread's name and id, so the logger
     * prints it in stack-trace form. The first line logs the thread count.
     */
    public static void dumpAllThreadStacks() {
        Map<Thread, StackTraceElement[]> allStacks = Thread.getAllStackTraces();
        LogUtils.getInstance().i(logTag, "当前线程数：" + allStacks.size() + "===============================");

        Iterator<Thread> iterator = allStacks.keySet().iterator();
        while (iterator.hasNext()) {
            Thread key = iterator.next();
            Throwable ex = new Throwable("stack print:" + key.getName() + ", id=" + key.getId());
            ex.setStackTrace(key.getStackTrace());
            LogUtils.getInstance().i(logTag, "stack print:\n", ex);
        }
    }

    private void readTopOutput() {
        String log = new String();

        // Error output is merged into the same stream, so any message from top is matched and
        // logged along with its normal text.
        ProcessBuilder pb = new ProcessBuilder("top", "-m", "5", "-d", "4");
        pb.redirectErrorStream(true);
        Process process = null;
        InputStream ins = null;
        try {
            process = pb.start();
            ins = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = ins.read(buffer);
                if (read == -1) {
                    break;
                }
                // Output keeps accumulating until both summaries are found in it.
                String tmp=log + new String(buffer, 0, read);
                // lookingAt anchors at the start of the accumulated text, but the leading .* with
                // DOTALL lets the match land anywhere in it.
                Matcher matcher = cpuTotalPattern.matcher(tmp);
                if(matcher.lookingAt()){
                    int cpuTotal=Integer.valueOf(matcher.group(1))+Integer.valueOf(matcher.group(2));
                    matcher=appCpuPattern.matcher(tmp);
                    if(matcher.lookingAt()){
                        int cpuApp=Integer.valueOf(matcher.group(1));
                        Log.i("test",String.format("cpuTotal=%d, cpuApp=%d", cpuTotal, cpuApp));
                        Log.i("test", tmp);
                        // On a match the chunk is logged and then dropped: continue skips the
                        // assignment below, so the next read is appended to the text accumulated
                        // before this chunk.
                        continue;
                    }
                }
                log = tmp;

            }
            if(ins!=null){
                ins.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        Log.i("test", log.toString());
    }

    public void startTopSampling() {
        final String seed="seed";
        Thread t = new Thread(new Runnable() {
            String seedText=seed;
            @Override
            public void run() {
                runTopCommand(TopStat.this);
            }
        });

        t.start();
    }
}
