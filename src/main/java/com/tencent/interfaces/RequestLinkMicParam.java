/*
 * Carries the arguments of one link-mic request: a signature byte array, room and user
 * identifiers, an optional bitmap, audio-only, auto-accept and bitmap-use flags, a status and a
 * timeout. Each constructor fills a different subset of these, and copyFrom overwrites all eleven
 * instance fields from another instance.
 */
package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class RequestLinkMicParam
{
  public static final int FLAG_ONE = 1;
  public static final int FLAG_ZERO = 0;
  public static final int MODE_FOUR = 4;
  public static final int MODE_ONE = 1;
  public static final int MODE_THREE = 3;
  public static final int MODE_TWO = 2;
  public static final int MODE_ZERO = 0;
  public static final int TYPE_DEFAULT = -1;
  public static final int TYPE_NONE = -2;
  public boolean audioOnly = false;
  public boolean autoAccept = true;
  public Bitmap bitmap;
  public byte[] data;
  public String extraInfo = "";
  public long roomId = 0L;
  public int status = 0;
  /**
   * Starts at -2, the value of TYPE_NONE; among the constructors, only the uploadMicType form
   * replaces it, and copyFrom replaces it too.
   */
  public int timeout = -2;
  public String userId = "";
  public String userName = "";
  public boolean useBitmap = false;

  public RequestLinkMicParam()
  {
  }

  /**
   * In the room form, the auth buffer is stored in userName, status becomes 1, and data stays
   * null.
   */
  public RequestLinkMicParam(long roomId, String userId, String authBuffer)
  {
    this.roomId = roomId;
    this.userId = userId;
    this.userName = authBuffer;
    this.audioOnly = false;
    this.status = 1;
  }

  public RequestLinkMicParam(byte[] linkMicSig, boolean receiveLinkMic)
  {
    if (linkMicSig != null)
    {
      // The signature is copied into a new array, so later changes to the caller's array do not
      // reach this object; a null signature leaves data null.
      this.data = new byte[linkMicSig.length];
      System.arraycopy(linkMicSig, 0, this.data, 0, linkMicSig.length);
    }
    this.audioOnly = receiveLinkMic;
    this.status = 0;
  }

  public RequestLinkMicParam(byte[] linkMicSig, boolean receiveLinkMic, Bitmap bitmap)
  {
    this(linkMicSig, receiveLinkMic);
    this.bitmap = bitmap;
  }

  public RequestLinkMicParam(byte[] linkMicSig, boolean receiveLinkMic, boolean useBitmap)
  {
    this(linkMicSig, receiveLinkMic);
    this.useBitmap = useBitmap;
  }

  public RequestLinkMicParam(byte[] linkMicSig, boolean receiveLinkMic, int uploadMicType)
  {
    this(linkMicSig, receiveLinkMic);
    // The uploadMicType argument is stored in timeout.
    this.timeout = uploadMicType;
  }

  public void copyFrom(RequestLinkMicParam source)
  {
    // When the source has no data, this object's data is cleared as well.
    if (source.data == null)
    {
      this.status = 1;
      this.data = null;
    }
    else
    {
      this.status = 0;
      // The bytes go into a fresh array rather than sharing the array of source.
      this.data = new byte[source.data.length];
      System.arraycopy(source.data, 0, this.data, 0, source.data.length);
    }
    if (TextUtils.isEmpty(this.userName))
      this.status = 0;
    this.roomId = source.roomId;
    this.userId = source.userId;
    this.status = source.status;
    this.userName = source.userName;
    this.audioOnly = source.audioOnly;
    this.extraInfo = source.extraInfo;
    // Unlike data, the bitmap is shared by reference with source.
    this.bitmap = source.bitmap;
    this.autoAccept = source.autoAccept;
    this.timeout = source.timeout;
    this.useBitmap = source.useBitmap;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setStatus(int role)
  {
    this.status = role;
  }
}
