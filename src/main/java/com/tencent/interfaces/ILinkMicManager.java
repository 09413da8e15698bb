package com.tencent.interfaces;

import android.graphics.Bitmap;

import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

/**
 * Factory for link-mic sessions. Every create and request variant returns a BaseLinkMic and takes
 * the callback that receives that session's events.
 */
public interface ILinkMicManager
{
  BaseLinkMic createLinkMic(byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  BaseLinkMic createLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback, String paramString);

  BaseLinkMic createLinkMicById(int paramInt, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  /**
   * Deprecated. New code should use one of the other create methods.
   */
  @Deprecated
  BaseLinkMic createLinkMicLegacy(boolean paramBoolean, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);
        
  BaseLinkMic getLinkMic();
        
  BaseLinkMic requestLinkMic(byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  BaseLinkMic requestLinkMicByBitmap(Bitmap paramBitmap, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  BaseLinkMic requestLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback, String paramString);

  BaseLinkMic requestLinkMicByData(int paramInt, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  BaseLinkMic requestLinkMicById(int paramInt, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback, String paramString);

  BaseLinkMic requestLinkMicByRoom(long paramLong, String paramString1, String paramString2, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  /**
   * Deprecated. New code should use one of the other request methods.
   */
  @Deprecated
  BaseLinkMic requestLinkMicLegacy(boolean paramBoolean, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  BaseLinkMic requestLinkMicWithName(byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback, String paramString);

  BaseLinkMic requestLinkMicWithParams(int paramInt1, int paramInt2, byte[] paramArrayOfByte, BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback);

  /**
   * Takes every request option in one RequestLinkMicParam instead of a positional argument list.
   */
  void sendLinkMicRequest(RequestLinkMicParam paramRequestLinkMicParam);
        
  /**
   * Interface fields are implicitly static and final. These run from 1 to 4.
   */
  public static final int STATE_FOUR = 4;
  public static final int STATE_ONE = 1;
  public static final int STATE_THREE = 3;
  public static final int STATE_TWO = 2;
}
