/*
 * Sink that takes one frame per call and returns a boolean result.
 */
package com.tencent.interfaces;

public abstract interface IStreamPacket
{
  public abstract boolean onPacket(IAVFrame frame);
}
