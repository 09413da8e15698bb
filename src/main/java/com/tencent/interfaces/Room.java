/*
 * Plain holder of room state: identifiers, timing and size values, flags, several lists of Integer
 * ids, and byte-array blobs. By default enabled is true and closed and locked are false.
 */
package com.tencent.interfaces;

import java.util.List;

public class Room
{
  public long createTime;
  public boolean enabled = true;
  public long endTime;
  public int flags;
  public int level;
  public long ownerId = 0L;
  public long updateTime;
  public long roomId;
  public int width;
  public int height;
  public long startTime;
  public long duration;
  public int version;
  public List<Integer> adminIds;
  public List<Integer> blockedIds;
  public List<Integer> guestIds;
  public List<Integer> memberIds;
  public List<Integer> moderatorIds;
  public List<Integer> pendingIds;
  public List<Integer> speakerIds;
  public List<Integer> viewerIds;
  public byte[] roomExtra;
  public byte[] roomInfo;
  public byte[] roomKey;
  public byte[] roomSecret;
  public byte[] signature;

  public boolean closed = false;
  public boolean locked = false;
}
