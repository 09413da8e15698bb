package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;

/**
 * 房间内一个用户的音量等级
 */
public class VolumeDataDO {

  public UserIdDO userId;

  public long volume;

  public static VolumeDataDO create(long uid, String clientUid, long volume) {
    VolumeDataDO volumeDataDO = new VolumeDataDO();
    volumeDataDO.userId = UserIdDO.create(uid, clientUid);
    volumeDataDO.volume = volume;
    return volumeDataDO;
  }

  public UserIdDO getUserId() {
    return userId;
  }

  public long getVolume() {
    return volume;
  }

  @NonNull @Override public String toString() {
    return "VolumeDataDO{userId=" + userId + ", volume=" + volume + "}";
  }
}
