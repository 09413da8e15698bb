/*
 * Reads and caches CPU and memory figures used in device reporting. maxCpuFreq and totalMemory use
 * 0 for "not read yet" and are set to -1 before reading, so a failed read is not retried and later
 * calls return -1 at once. cpuCount is cached from the runtime's processor count.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.tencent.base.os.Console;
import com.tencent.wns.debug.WnsTracer;

import java.io.BufferedReader;
import java.io.StringReader;

public class PerformanceUtil {

    public static final String LOG_TAG = "PerformanceUtil";

    public static volatile long maxCpuFreq = 0;
    public static volatile long totalMemory = 0;
    public static int cpuCount = 0;

    public static long getMaxCpuFreq()
    {
        if (maxCpuFreq != 0)
        {
            return maxCpuFreq;
        }

        // Set before reading so that any failure below leaves -1 cached; an empty first line also
        // leaves -1.
        maxCpuFreq = -1;

        BufferedReader reader = null;
        try
        {
            // Takes the first line of the sysfs file, which the kernel reports in kHz, and the
            // call is given a 500 timeout.
            String output = Console.execute("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", 500);
            if (output == null)
            {
                return -1;
            }
            reader = new BufferedReader(new StringReader(output));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line))
            {
                maxCpuFreq = Long.parseLong(line);
            }
            return maxCpuFreq;
        }
        catch (Throwable th)
        {
            WnsTracer.trace(16, LOG_TAG, "", th);
            return -1;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Throwable th)
                {
                    WnsTracer.trace(16, LOG_TAG, "", th);
                }
            }
        }
    }


    public static int getCpuCount()
    {
        if (cpuCount == 0)
        {
            // availableProcessors is at least 1, so the value is computed once and then served
            // from the field.
            cpuCount = Runtime.getRuntime().availableProcessors();
        }
        return cpuCount;
    }

    public static long getTotalMemory()
    {
        if (totalMemory != 0)
        {
            return totalMemory;
        }

        totalMemory = -1;

        try
        {
            // The first line of /proc/meminfo reads like "MemTotal: 2048000 kB"; the second token
            // times 1024 gives bytes, here 2097152000.
            String output = Console.execute("cat /proc/meminfo", 500);
            if (output == null)
            {
                return -1;
            }
            BufferedReader reader = new BufferedReader(new StringReader(output), 8192);
            String line = reader.readLine();
            String[] values;
            if (line != null)
            {
                values = line.split("\\s+");
                totalMemory = Long.valueOf(values[1]) * 1024L;
            }
            reader.close();
            return totalMemory;
        }
        catch (Throwable th)
        {
            WnsTracer.trace(16, LOG_TAG, "", th);
            return -1;
        }
    }
}
