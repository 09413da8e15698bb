/*
 * Measures how CPU time is split among the current process's threads by comparing counters from
 * /proc between a start snapshot and the latest sample. captureStartSnapshot records the
 * system-wide cpu totals, the process's own ticks and each thread's ticks. sampleThreads refreshes
 * the per-thread end values. buildReport then reads the system and process counters again and
 * turns every difference into a share of the system-wide tick delta. The singleton can run on its
 * own "topTool" thread via startSampling, or be driven by outside callers that invoke these
 * methods in that order.
 */
package com.tencent.mediasdk.tools.stats;

import android.util.Log;
import android.util.Pair;

import com.tencent.base.LogUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopThreads
{
  public static final String logTag = "MediaPESdk|TopThreads";
  public static TopThreads instance = null;
  /**
   * Thread ids from the latest listing, replaced on every snapshot and sample.
   */
  public int[] threadIds;
  public Thread samplerThread;
  /**
   * Loop flag for the sampler thread; requestStop clears it, and the loop checks it before and
   * after each wait.
   */
  public boolean running = true;
  public int pid = android.os.Process.myPid();
  public ArrayList<Integer> threadIdList;
  /**
   * System-wide tick counters from /proc/stat: the sum of all fields, user+nice+system as use, and
   * idle. Start values come from the snapshot, end values from the latest report.
   */
  public int startCpuTotal = 0;
  public int startCpuUse = 0;
  public int startCpuIdle = 0;
  public int endCpuTotal = 0;
  public int endCpuUse = 0;
  public int endCpuIdle = 0;
  /**
   * The process's own utime + stime, read at the snapshot and at each report.
   */
  public int startProcessCpu = 0;
  public int endProcessCpu = 0;
  /**
   * Per-thread readings keyed by thread id. Start holds the snapshot values plus the first
   * readings of threads seen later; end holds the latest reading of each thread seen.
   */
  public Map<Integer, TInfo> startThreadInfos;
  public Map<Integer, TInfo> endThreadInfos;
  public ArrayList<TInfo> threadInfoList;
  /**
   * Matches a parenthesised name of exactly two word tokens separated by whitespace, e.g. "(my
   * app)".
   */
  public String processNamePatternText = "\\([a-zA-Z0-9_]+\\s+[a-zA-Z0-9_]+\\)";
  public Pattern processNamePattern = null;
  public Pattern threadStatPattern = null;
  /**
   * Millisecond counters advanced by sampleIntervalMs on each sampler tick. With 3000 and 60000, a
   * report is logged every 20 ticks; with 720000, a new snapshot is tried every 240 ticks.
   */
  public int logElapsedMs = 0;
  public int sampleIntervalMs = 3000;
  public int logIntervalMs = 60000;
  public int resetElapsedMs = 0;
  public int resetIntervalMs = 720000;

  /**
   * One reading of the aggregate cpu line, in clock ticks.
   */
  public class CpuTimeSlice
  {
    public final int total;
    public final int used;
    public final int idle;

    public CpuTimeSlice(int total, int used, int idle)
    {
      this.total = total;
      this.used = used;
      this.idle = idle;
    }
  }

  public TopThreads()
  {
    this.processNamePattern = Pattern.compile(this.processNamePatternText);
    // Skips the pid and captures the name as group 1, greedily, so a name containing ")" is kept
    // whole. It then skips 11 fields and captures the next two as group 2, which in the proc(5)
    // layout are utime and stime.
    this.threadStatPattern = Pattern.compile("\\d*\\s+\\((.*)\\)\\s+(?:[^ ]* +){11}([^ ]+ +[^ ]+)");
  }

  public static boolean isRunning(TopThreads threads)
  {
    return threads.running;
  }

  /**
   * Reads the counters again as end values, so it must run before any rate that divides by
   * endCpuTotal - startCpuTotal. If idle went down since the snapshot, the drop is added to the
   * end total. Example: start total 1000 and use 300, end total 1600 and use 450, gives 150 / 600
   * = 0.25.
   */
  private float computeTotalCpuRate()
  {
    TopThreads.CpuTimeSlice slice = readCpuTimeSlice();
    this.endCpuTotal = slice.total;
    this.endCpuUse = slice.used;
    this.endCpuIdle = slice.idle;
    if (this.endCpuIdle < this.startCpuIdle)
    {
      this.endCpuTotal += this.startCpuIdle - this.endCpuIdle;
    }
    else if (this.endCpuIdle -this.startCpuIdle > this.logIntervalMs * 3)
    {
      // A large idle jump makes the next check take a new start snapshot.
      this.resetElapsedMs = this.resetIntervalMs + 1;
    }
    float rate = (float)(this.endCpuUse - this.startCpuUse) / (this.endCpuTotal - this.startCpuTotal);
    LogUtils.getInstance().i("MediaPESdk|TopThreads", String.format("endTotalCpuTimeSlice=%d, startTotalCpuTimeSlice=%d", new Object[] { Integer.valueOf(this.endCpuTotal), Integer.valueOf(this.startCpuTotal) }));
    LogUtils.getInstance().i("MediaPESdk|TopThreads", String.format("endUseCpuTimeSlice=%d, startUseCpuTimeSlice=%d", new Object[] { Integer.valueOf(this.endCpuUse), Integer.valueOf(this.startCpuUse) }));
    LogUtils.getInstance().i("MediaPESdk|TopThreads", String.format("endIdleTimeSlice=%d, startIdleTimeSlice=%d", new Object[] { Integer.valueOf(this.endCpuIdle), Integer.valueOf(this.startCpuIdle) }));
    if (rate > 1.0F)
      LogUtils.getInstance().e("MediaPESdk|TopThreads", "useRate > 1 !!!!");
    return rate;
  }

  /**
   * Example: "cpu  100 20 30 400 5" collapses to single spaces and splits with field 0 being
   * "cpu". Fields 1 to 3 give used = 150, field 4 gives idle = 400, and every field after "cpu"
   * adds to total. A parse failure is logged and the sums reached so far are returned.
   */
  private TopThreads.CpuTimeSlice readCpuTimeSlice()
  {
    int used = 0;
    int total = 0;
    int idle = 0;
    try
    {
      String stat = ReadProcUtil.readProcStat();
      // keep only the aggregate "cpu" line
      int end = stat.indexOf("c", 4);
      // Searching from index 4 skips the "c" of the leading "cpu", so end is the first later "c",
      // where the per-core lines begin.
      if (end != -1)
        stat = stat.substring(0, end);
      // The newline before the cut becomes a trailing space, whose empty last field split drops.
      String cpuInfo = stat.replaceAll("\n| +", " ");
      LogUtils.getInstance().i("MediaPESdk|TopThreads", "cpuInfo=" + cpuInfo);
      String[] fields = cpuInfo.split(" ");
      for (int n = 1; n < fields.length; n++)
      {
        int value = Integer.parseInt(fields[n]);
        total += value;
        if ((n == 1) || (n == 2) || (n == 3))
          used += value;
        if (n == 4)
          idle = value;
      }
    }
    catch (Exception e)
    {
      LogUtils.getInstance().e("MediaPESdk|TopThreads", "getCpuTimeSlice catch Exception" + e.getMessage());
    }
    return new TopThreads.CpuTimeSlice(total, used, idle);
  }

  /**
   * Creates the shared instance on the first call and returns that same one afterwards.
   */
  public static TopThreads getInstance()
  {
    if (instance == null)
      instance = new TopThreads();
    return instance;
  }

  /**
   * Returns utime + stime of this process, fields 13 and 14 counting from 0 once the line is split
   * on spaces. An empty read or a parse failure gives 0.
   */
  private int readProcessCpuTime()
  {
    int cpuTime = 0;
    try
    {
      String stat = ReadProcUtil.readPidStat(this.pid);
      if (stat.length() == 0)
      {
        return cpuTime;
      }
      // a process name with spaces would shift the split fields
      Matcher matcher = this.processNamePattern.matcher(stat);
      String fixedStat = stat;
      if (matcher.find())
      {
        String processName = matcher.group(0);
        Log.i("regex_matcher", processName);
        // Example: "(my app)" becomes "(my_app)". Only the first run of spaces inside the matched
        // name is replaced.
        fixedStat = matcher.replaceFirst(processName.replaceFirst(" +", "_"));
      }
      String[] fields = fixedStat.split(" ");
      cpuTime = Integer.parseInt(fields[13]) + Integer.parseInt(fields[14]);
    }
    catch (Exception e)
    {
      LogUtils.getInstance().e("MediaPESdk|TopThreads", "getProcessCpuTimeSlice catch Exception" + e.getMessage());
    }
    return cpuTime;
  }

  /**
   * Fills time and name from /proc/pid/task/tid/stat, with the time being the first two values of
   * group 2 added together. An empty read or a line the pattern doesn't match leaves the TInfo at
   * its defaults.
   */
  private void fillThreadCpu(TInfo info)
  {
    String stat = ReadProcUtil.readThreadStat(this.pid, info.getThreadId());
    if (stat.length() == 0)
    {
      return;
    }
    Matcher matcher = this.threadStatPattern.matcher(stat);
    if (!matcher.lookingAt())
    {
      return;
    }
    String[] times;
    try
    {
      times = matcher.group(2).split(" +");
    }
    catch (IllegalStateException e)
    {
      LogUtils.getInstance().e("MediaPESdk|TopThreads", "getThreadCpuTimeSliceAndName catch IllegalStateException" + e.getMessage());
      return;
    }
    try
    {
      info.setCpuTime(Integer.parseInt(times[0]) + Integer.parseInt(times[1]));
      info.setName(matcher.group(1));
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LogUtils.getInstance().i("MediaPESdk|TopThreads", "getThreadCpuTimeSliceAndName catch ArrayIndexOutOfBoundsException" + e.getMessage());
    }
    catch (Exception e)
    {
      LogUtils.getInstance().i("MediaPESdk|TopThreads", "getThreadCpuTimeSliceAndName catch Exception" + e.getMessage());
    }
  }

  /**
   * Clears the snapshot arrays and counters; the idle counters and both info maps keep their
   * values.
   */
  public void reset()
  {
    this.threadInfoList = null;
    this.startCpuTotal = 0;
    this.startCpuUse = 0;
    this.startProcessCpu = 0;
    this.endCpuTotal = 0;
    this.endCpuUse = 0;
    this.endProcessCpu = 0;
    this.threadIds = null;
    this.threadIdList = null;
  }

  public void requestStop()
  {
    this.running = false;
  }

  /**
   * Takes the start snapshot on the calling thread before the sampler starts, so the first tick
   * already has start values to compare against.
   */
  public void startSampling()
  {
    this.running = true;
    this.logElapsedMs = 0;
    captureStartSnapshot();
    this.samplerThread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        while (TopThreads.isRunning(TopThreads.this))
        {
          try
          {
            // wait needs the monitor of the object it is called on, here the Runnable itself. It
            // returns after sampleIntervalMs, or throws earlier when interruptSampler interrupts
            // it, which ends the loop.
            synchronized (this)
            {
              wait(TopThreads.this.sampleIntervalMs);
              TopThreads.this.logElapsedMs += TopThreads.this.sampleIntervalMs;
              TopThreads.this.resetElapsedMs += TopThreads.this.sampleIntervalMs;
              if (TopThreads.isRunning(TopThreads.this))
              {
                TopThreads.this.sampleThreads();
                if (TopThreads.this.logElapsedMs >= TopThreads.this.logIntervalMs)
                {
                  LogUtils.getInstance().i("MediaPESdk|TopThreads", TopThreads.this.buildReport());
                  TopThreads.this.logElapsedMs = 0;
                }
                // The counter is cleared only when the snapshot succeeds, so a refused snapshot is
                // retried on the next tick.
                if (TopThreads.this.resetElapsedMs >= TopThreads.this.resetIntervalMs && TopThreads.this.captureStartSnapshot())
                {
                  TopThreads.this.resetElapsedMs = 0;
                }
                continue;
              }
            }
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            LogUtils.getInstance().i("MediaPESdk|TopThreads", "InterruptedException, flag=%b", TopThreads.isRunning(TopThreads.this));
          }
          // Reached when running was cleared during the wait or the wait was interrupted; either
          // way the thread ends.
          break;
        }
      }
    });
    this.samplerThread.setName("topTool");
    this.samplerThread.start();
  }

  /**
   * When the current total is below the stored start total, it returns false and changes nothing.
   * Otherwise it records the system and process counters, lists the threads and stores a copy of
   * each thread's reading in startThreadInfos. endThreadInfos is made new and empty, so
   * sampleThreads must run before buildReport has rows to show.
   */
  public boolean captureStartSnapshot()
  {
    TopThreads.CpuTimeSlice slice = readCpuTimeSlice();
    if (this.startCpuTotal > slice.total)
      return false;
    this.startCpuTotal = slice.total;
    this.startCpuUse = slice.used;
    this.startCpuIdle = slice.idle;
    LogUtils.getInstance().i("MediaPESdk|TopThreads", "startTotal=%d, startUse=%d", this.startCpuTotal, this.startCpuUse);
    this.startProcessCpu = readProcessCpuTime();
    this.threadIds = listThreadIds(this.pid);
    this.threadIdList = new ArrayList<>();
    for (int tid : this.threadIds)
    {
      this.threadIdList.add(Integer.valueOf(tid));
    }
    this.startThreadInfos = new HashMap<>();
    this.endThreadInfos = new HashMap<>();
    this.threadInfoList = new ArrayList<>();
    for (int i = 0; i < this.threadIds.length; i++)
    {
      TInfo info = new TInfo();
      this.threadInfoList.add(i, info);
      info.setThreadId(this.threadIds[i]);
      fillThreadCpu(info);
      TInfo startInfo = new TInfo(info);
      this.startThreadInfos.put(Integer.valueOf(info.getThreadId()), startInfo);
    }
    return true;
  }

  public void interruptSampler()
  {
    Thread thread = this.samplerThread;
    if (thread != null)
      thread.interrupt();
  }

  /**
   * Returns the thread count followed by every live thread's name, id and frames, one per line;
   * only the count line is logged.
   */
  public String dumpThreadStacks()
  {
    Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
    LogUtils.getInstance().i("MediaPESdk|TopThreads", "当前线程数：" + stacks.size() + "===============================");
    StringBuilder builder = new StringBuilder("当前线程数：" + stacks.size() + "===============================");
    Iterator<Thread> iterator = stacks.keySet().iterator();
    while (iterator.hasNext())
    {
      Thread thread = iterator.next();
      builder.append("stack info:" + thread.getName() + ", id=" + thread.getId() + "\nStackTrace:\n");
      for (StackTraceElement element : stacks.get(thread))
        builder.append(element.toString()).append("\n");
    }
    return builder.toString();
  }

  /**
   * Joining before startSampling makes sure the old thread has left its loop before the flag is
   * set true again; otherwise it could keep running beside the new one.
   */
  public void restartSampling()
  {
    requestStop();
    interruptSampler();
    joinSampler();
    startSampling();
  }

  /**
   * Skipped on the sampler thread itself, which can't finish joining itself. An interrupt during
   * the join is set again on the caller.
   */
  private void joinSampler()
  {
    Thread thread = this.samplerThread;
    if (thread == null || thread == Thread.currentThread())
      return;
    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * The flag and the interrupt end the loop and the join waits for it. Only then does reset clear
   * the fields the thread reads.
   */
  public void stop()
  {
    requestStop();
    interruptSampler();
    LogUtils.getInstance().i("MediaPESdk|TopThreads", "stopLog");
    joinSampler();
    reset();
  }

  /**
   * Needs captureStartSnapshot to have run, since it writes into endThreadInfos. A thread first
   * seen here also has this reading stored as its start, so its share begins at 0. Entries of
   * threads that have ended stay in both maps with their last values.
   */
  public void sampleThreads()
  {
    int[] ids = listThreadIds(this.pid);
    this.threadIds = ids;
    for (int i = 0; i < ids.length; i++)
    {
      int tid = ids[i];
      TInfo info = new TInfo();
      info.setThreadId(tid);
      fillThreadCpu(info);
      if ((this.startThreadInfos != null) && (!this.startThreadInfos.containsKey(Integer.valueOf(info.getThreadId()))))
        this.startThreadInfos.put(Integer.valueOf(info.getThreadId()), info);
      this.endThreadInfos.put(Integer.valueOf(info.getThreadId()), new TInfo(info));
    }
  }

  public void refreshPid()
  {
    this.pid = android.os.Process.myPid();
  }

  /**
   * computeTotalCpuRate runs first because it refreshes endCpuTotal, which the app rate and every
   * thread rate divide by. Only threads with a start entry are counted.
   */
  public String buildReport()
  {
    LogUtils.getInstance().i("MediaPESdk|TopThreads", "calcAverage start");
    if (this.endThreadInfos == null)
    {
      LogUtils.getInstance().i("MediaPESdk|TopThreads", "endTInfoArray==" + this.endThreadInfos);
      return "";
    }
    String report = new String();
    NumberFormat percentFormat = NumberFormat.getPercentInstance();
    report = report + String.format("TotalThreadNumber=%d \n", new Object[] { Integer.valueOf(this.endThreadInfos.size()) });
    report = report + String.format("TotalCpuRate=%s \n", new Object[] { percentFormat.format(computeTotalCpuRate()) });
    report = report + String.format("AppCpuRate=%s \n", new Object[] { percentFormat.format(computeAppCpuRate()) });
    float otherRate = 0.0F;
    float listedRate = 0.0F;
    LinkedList<Pair<TInfo, Float>> threadRates = new LinkedList<>();
    Iterator<Map.Entry<Integer, TInfo>> entryIterator = this.endThreadInfos.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry<Integer, TInfo> entry = entryIterator.next();
      int tid = entry.getKey().intValue();
      if (this.startThreadInfos.containsKey(Integer.valueOf(tid)))
      {
        TInfo endInfo = entry.getValue();
        TInfo startInfo = this.startThreadInfos.get(Integer.valueOf(tid));
        // Set inside the loop, so the total and app lines above keep the default fraction digits
        // while the thread lines and sums show one. If no thread qualifies, the sums keep the
        // default too.
        percentFormat.setMinimumFractionDigits(1);
        // Example: a thread whose ticks rose by 30 while the total rose by 600 gets 0.05, printed
        // as 5.0%.
        float threadRate = (float)(endInfo.getCpuTime() - startInfo.getCpuTime()) / (this.endCpuTotal - this.startCpuTotal);
        // Shares below 0.0005 (0.05%) are added to otherRate instead of getting their own line.
        if (threadRate < 0.0005D)
          otherRate += threadRate;
        else
        {
          listedRate += threadRate;
          threadRates.add(new Pair<TInfo, Float>(endInfo, Float.valueOf(threadRate)));
        }
      }
    }
    // Sorts by rate, highest first; equal rates compare as 0.
    Collections.sort(threadRates, new Comparator<Pair<TInfo, Float>>()
    {
      @Override
      public int compare(Pair<TInfo, Float> left, Pair<TInfo, Float> right)
      {
        if (((Float)left.second).floatValue() - ((Float)right.second).floatValue() > 0.0F)
          return -1;
        if (((Float)left.second).floatValue() - ((Float)right.second).floatValue() < 0.0F)
          return 1;
        return 0;
      }
    });
    Iterator<Pair<TInfo, Float>> rateIterator = threadRates.iterator();
    while (rateIterator.hasNext())
    {
      Pair<TInfo, Float> pair = rateIterator.next();
      report = report + String.format("ThreadCpuRate: %s, id=%d, %s \n", new Object[] { pair.first.getName(), Integer.valueOf(pair.first.getThreadId()), percentFormat.format(pair.second) });
    }
    // The three closing lines give the listed threads' sum, the other threads' sum, and both
    // together.
    report = report + String.format("\n以上列出的线程共占:%s \n", new Object[] { percentFormat.format(listedRate) });
    report = report + String.format("其余线程共占:%s \n", new Object[] { percentFormat.format(otherRate) });
    report = report + String.format("列出的线程和其余线程共占:%s \n", new Object[] { percentFormat.format(listedRate + otherRate) });
    LogUtils.getInstance().i("MediaPESdk|TopThreads", report);
    LogUtils.getInstance().i("MediaPESdk|TopThreads", "calcAverage finish");
    return report;
  }

  /**
   * Splits the ls output of /proc/pid/task on spaces or newlines and parses each name. A trailing
   * newline adds no entry, because split drops trailing empty strings. A parse failure is logged
   * and the array is returned as filled so far.
   */
  private int[] listThreadIds(int processId)
  {
    String output = ReadProcUtil.listThreads(processId);
    int[] ids = new int[0];

    try
    {
      String[] names = output.split(" +|\n");
      ids = new int[names.length];
      for (int i = 0; i < names.length; i++)
      {
        ids[i] = Integer.parseInt(names[i]);
      }
    }
    catch (Exception e)
    {
      LogUtils.getInstance().e("MediaPESdk|TopThreads", "getAllThread" + e.getMessage());
    }

    return ids;
  }

  /**
   * Uses endCpuTotal as set by computeTotalCpuRate, so it must be called after that. The result is
   * the process's tick delta over the system-wide delta.
   */
  private float computeAppCpuRate()
  {
    this.endProcessCpu = readProcessCpuTime();
    return (float)(this.endProcessCpu - this.startProcessCpu) / (this.endCpuTotal - this.startCpuTotal);
  }
}
