package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Options for one link-mic request. Constructors and copyFrom copy the data bytes, so later
 * changes to the caller's array do not reach this object.
 */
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
   * Starts at -2, the same value as TYPE_NONE.
   */
  public int timeout = -2;
  public String userId = "";
  public String userName = "";
  public boolean useBitmap = false;

  public RequestLinkMicParam()
  {
  }

  /**
   * Room-based request. It carries no data bytes, and status is set to 1.
   */
  public RequestLinkMicParam(long paramLong, String paramString1, String paramString2)
  {
    this.roomId = paramLong;
    this.userId = paramString1;
    this.userName = paramString2;
    this.audioOnly = false;
    this.status = 1;
  }

  /**
   * data becomes a copy of the argument. A null argument leaves data null.
   */
  public RequestLinkMicParam(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    if (paramArrayOfByte != null)
    {
      this.data = new byte[paramArrayOfByte.length];
      System.arraycopy(paramArrayOfByte, 0, this.data, 0, paramArrayOfByte.length);
    }
    this.audioOnly = paramBoolean;
    this.status = 0;
  }

  /**
   * Delegates to the copying constructor, so data is copied and status is 0. The bitmap is kept by
   * reference.
   */
  public RequestLinkMicParam(byte[] paramArrayOfByte, boolean paramBoolean, Bitmap paramBitmap)
  {
    this(paramArrayOfByte, paramBoolean);
    this.bitmap = paramBitmap;
  }

  public RequestLinkMicParam(byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2)
  {
    this(paramArrayOfByte, paramBoolean1);
    this.useBitmap = paramBoolean2;
  }

  public RequestLinkMicParam(byte[] paramArrayOfByte, boolean paramBoolean, int paramInt)
  {
    this(paramArrayOfByte, paramBoolean);
    this.timeout = paramInt;
  }

  public void copyFrom(RequestLinkMicParam paramRequestLinkMicParam)
  {
    // When the source has no data, this object's data is cleared as well.
    if (paramRequestLinkMicParam.data == null)
    {
      this.status = 1;
      this.data = null;
    }
    else
    {
      this.status = 0;
      this.data = new byte[paramRequestLinkMicParam.data.length];
      System.arraycopy(paramRequestLinkMicParam.data, 0, this.data, 0, paramRequestLinkMicParam.data.length);
    }
    if (TextUtils.isEmpty(this.userName))
      this.status = 0;
    this.roomId = paramRequestLinkMicParam.roomId;
    this.userId = paramRequestLinkMicParam.userId;
    this.status = paramRequestLinkMicParam.status;
    this.userName = paramRequestLinkMicParam.userName;
    this.audioOnly = paramRequestLinkMicParam.audioOnly;
    this.extraInfo = paramRequestLinkMicParam.extraInfo;
    // bitmap is shared by reference. Only data is copied element by element.
    this.bitmap = paramRequestLinkMicParam.bitmap;
    this.autoAccept = paramRequestLinkMicParam.autoAccept;
    this.timeout = paramRequestLinkMicParam.timeout;
    this.useBitmap = paramRequestLinkMicParam.useBitmap;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
}
