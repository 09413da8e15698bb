/*
 * Holds an image as a byte array together with its width and height.
 */
package com.tencent.interfaces;

public class VideoImage
{
  public byte[] data;
  public int height;
  public int width;
}
