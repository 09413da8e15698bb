/*
 * Receives recorded frame data as a Buffer together with its width and height.
 */
package com.tencent.interfaces;

import java.nio.Buffer;

public abstract interface IRecordCallback
{
  public abstract void onRecordData(Buffer frame, int width, int height);
}
