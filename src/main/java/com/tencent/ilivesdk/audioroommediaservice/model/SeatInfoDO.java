/*
 * Seat record for an audio room: seat id, serial number, update timestamp, type, extension fields
 * and the seated user, built from a protobuf SeatInfo by fromNano. equals and hashCode cover all
 * six fields, toString prints them in short prefix style, and toMap turns the record into a nested
 * string-keyed map where the user becomes its own map.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.nano.SeatInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 座位信息
 * <p>
 * 包含座位的ID和座位对应用户等
 */
public class SeatInfoDO {

  //座位ID
  public long seatId;

  // 座位序列号
  public long serialNum;

  //座位状态更新时间戳
  public long timestamp;

  //座位信息的类型
  public String type;

  /**
   * 座位信息的扩展部分
   */
  public Map<String, Object> extra;

  //用户信息
  public AudioRoomUserDO user;

  public Map<String, Object> getExtra() {
    return extra;
  }

  public long getSeatId() {
    return seatId;
  }

  public long getSerialNum() {
    return serialNum;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getType() {
    return type;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || SeatInfoDO.class != obj.getClass()) {
      return false;
    }
    SeatInfoDO rhs = ((SeatInfoDO) obj);
    return new EqualsBuilder()
        .append(seatId, rhs.seatId)
        .append(serialNum, rhs.serialNum)
        .append(timestamp, rhs.timestamp)
        .append(type, rhs.type)
        .append(extra, rhs.extra)
        .append(user, rhs.user)
        .isEquals();
  }

  @Override public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(seatId)
        .append(serialNum)
        .append(timestamp)
        .append(type)
        .append(extra)
        .append(user)
        .toHashCode();
  }

  /**
   * info must not be null; a seat with no user gets a null user, since AudioRoomUserDO.fromNano
   * returns null for a null input.
   */
  public static SeatInfoDO fromNano(SeatInfo info) {
    SeatInfoDO seatInfoDO = new SeatInfoDO();
    seatInfoDO.seatId = info.seatId;
    seatInfoDO.serialNum = info.serialNum;
    seatInfoDO.timestamp = info.timestamp;
    seatInfoDO.type = info.type;
    // extData is converted recursively, so nested extra objects arrive as Lists and Maps.
    seatInfoDO.extra = ExtraFields.toJavaMap(info.extData);
    seatInfoDO.user = AudioRoomUserDO.fromNano(info.user);
    return seatInfoDO;
  }

  public static Map<String, Object> toMap(SeatInfoDO info) {
    Map<String, Object> map = new HashMap<>();
    map.put("type", info.type);
    map.put("timestamp", info.timestamp);
    map.put("seatId", info.seatId);
    map.put("serialNum", info.serialNum);
    // An empty seat's null user maps to a null value under the user key.
    map.put("user", AudioRoomUserDO.toMap(info.user));
    // Extension entries go in last and overwrite any fixed key of the same name, such as type or
    // seatId.
    map.putAll(info.extra);
    return map;
  }

  public @NonNull @Override String toString() {
    return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
        .append("mSeatId", seatId)
        .append("mSerialNum", serialNum)
        .append("mTimestamp", timestamp)
        .append("mType", type)
        .append("mExtra", extra)
        .append("mUser", user)
        .toString();
  }

  public AudioRoomUserDO getUser() {
    return user;
  }
}
