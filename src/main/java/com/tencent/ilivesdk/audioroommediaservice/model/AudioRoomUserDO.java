/*
 * Converts a protobuf AudioRoomUser into a user record for an audio room: microphone state flags
 * taken from a privilege bit field, a user id and a map of extra fields. fromNano builds it,
 * equals and hashCode compare all four fields, and toMap flattens it into a string-keyed map where
 * the extra entries sit beside the fixed keys.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilivesdk.audioroommediaservice.nano.AudioRoomUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.apache.commons.lang3.builder.ToStringStyle;

public class AudioRoomUserDO {

  public boolean audioOn;//是否开麦状态
  public boolean audioForbid;//是否被禁言

  // 用户ID
  public UserIdDO userId;

  public Map<String, Object> extra;//额外的用户信息


  public static AudioRoomUserDO fromNano(@Nullable AudioRoomUser user) {
    if (user == null) {
      return null;
    }
    AudioRoomUserDO audioRoomUserDO = new AudioRoomUserDO();
    // Bit 0 of audioPrivilege sets audioOn and bit 1 sets audioForbid; for example a value of 3
    // sets both, and 2 sets only audioForbid.
    audioRoomUserDO.audioOn = (user.audioPrivilege & 1) > 0;
    audioRoomUserDO.audioForbid = (user.audioPrivilege & 2) > 0;
    // Only the numeric uid is copied; createFromUid gives the client uid an empty string.
    audioRoomUserDO.userId = UserIdDO.createFromUid(user.uid.uid);
    audioRoomUserDO.extra = ExtraFields.toJavaMap(user.extData);
    return audioRoomUserDO;
  }

  public boolean isAudioForbid() {
    return audioForbid;
  }

  public boolean isAudioOn() {
    return audioOn;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || AudioRoomUserDO.class != obj.getClass()) {
      return false;
    }
    AudioRoomUserDO rhs = ((AudioRoomUserDO) obj);
    return new EqualsBuilder()
        .append(audioOn, rhs.audioOn)
        .append(audioForbid, rhs.audioForbid)
        .append(userId, rhs.userId)
        .append(extra, rhs.extra)
        .isEquals();
  }

  @Override public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(userId)
        .append(audioOn)
        .append(audioForbid)
        .append(extra)
        .toHashCode();
  }

  public static Map<String, Object> toMap(@Nullable AudioRoomUserDO user) {
    if (user == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("isAudioOn", user.audioOn);
    map.put("isAudioForbid", user.audioForbid);
    map.put("userId", UserIdDO.toMap(user.userId));
    // Extra entries are added last, so an extra key such as userId or isAudioOn replaces the value
    // put above; extra must not be null here.
    map.putAll(user.extra);
    return map;
  }

  public UserIdDO getUserId() {
    return userId;
  }

  @NonNull @Override public String toString() {
    return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
        .append("mUserId", userId)
        .append("mIsAudioOn", audioOn)
        .append("mIsAudioForbid", audioForbid)
        .append("mExtra", extra)
        .toString();
  }
}
