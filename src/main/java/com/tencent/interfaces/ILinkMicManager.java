/*
 * Declares the factory and request operations for link-mic sessions. Each returns a BaseLinkMic
 * and takes an event callback. The variants differ only in which inputs identify the session: a
 * signature byte array, a numeric type or role, a view uin, a bitmap, or a room id with a user id
 * and an auth buffer. getLinkMic exposes the instance the implementation holds. sendLinkMicRequest
 * takes a prepared RequestLinkMicParam instead of loose arguments.
 */
package com.tencent.interfaces;

import android.graphics.Bitmap;

import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

public interface ILinkMicManager
{
  BaseLinkMic createLinkMic(byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  BaseLinkMic createLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback callback, String requestViewUin);

  BaseLinkMic createLinkMicById(int uploadMicType, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  @Deprecated
  BaseLinkMic createLinkMicLegacy(boolean withVideo, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);
        
  BaseLinkMic getLinkMic();
        
  BaseLinkMic requestLinkMic(byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  BaseLinkMic requestLinkMicByBitmap(Bitmap bitmap, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  BaseLinkMic requestLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback callback, String requestViewUin);

  BaseLinkMic requestLinkMicByData(int uploadMicType, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  BaseLinkMic requestLinkMicById(int role, BaseLinkMic.ILinkMicEventCallback callback, String requestViewUin);

  BaseLinkMic requestLinkMicByRoom(long roomId, String userId, String authBuffer, BaseLinkMic.ILinkMicEventCallback callback);

  @Deprecated
  BaseLinkMic requestLinkMicLegacy(boolean withVideo, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  BaseLinkMic requestLinkMicWithName(byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback, String requestViewUin);

  BaseLinkMic requestLinkMicWithParams(int role, int uploadMicType, byte[] linkMicSig, BaseLinkMic.ILinkMicEventCallback callback);

  void sendLinkMicRequest(RequestLinkMicParam param);
        
  /**
   * The STATE_ constants take the values one through four, and no method in this interface takes
   * or returns them directly.
   */
  public static final int STATE_FOUR = 4;
  public static final int STATE_ONE = 1;
  public static final int STATE_THREE = 3;
  public static final int STATE_TWO = 2;
}
