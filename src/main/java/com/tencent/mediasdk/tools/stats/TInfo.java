/*
 * Holds one thread's id, name, cumulative CPU ticks and a rate field. The defaults (id -1, name
 * "tid", time 0) stay in place when the thread's stat can't be read.
 */
package com.tencent.mediasdk.tools.stats;

public class TInfo
{
  public int threadId = -1;
  public String name = "tid";
  public int cpuTime = 0;
  public float cpuRate = 0.0F;

  public TInfo()
  {
  }

  public int getThreadId()
  {
    return this.threadId;
  }

  public int getCpuTime()
  {
    return this.cpuTime;
  }

  public float getCpuRate()
  {
    return this.cpuRate;
  }

  public String getName()
  {
    return this.name;
  }

  public void setThreadId(int threadId)
  {
    this.threadId = threadId;
  }

  public void setCpuTime(int cpuTime)
  {
    this.cpuTime = cpuTime;
  }

  public void setCpuRate(float cpuRate)
  {
    this.cpuRate = cpuRate;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Copies every field, so a stored start or end snapshot isn't changed by later writes to the
   * original.
   */
  public TInfo(TInfo other)
  {
    this.threadId = other.getThreadId();
    this.name = other.getName();
    this.cpuTime = other.getCpuTime();
    this.cpuRate = other.getCpuRate();
  }
}
