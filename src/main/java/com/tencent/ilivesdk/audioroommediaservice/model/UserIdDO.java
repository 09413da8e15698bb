/*
 * Identifies a user by numeric uid and client uid, converts to and from the protobuf UserId, and
 * gives value equality and a string-keyed map view. The factories differ only in what they fill
 * in: create sets both fields, createFromUid leaves the client uid empty, and empty gives uid 0
 * with an empty client uid.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.nano.UserId;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserIdDO {

  // 客户端 uid
  public String clientUid;
  // 用户 uid，0 表示无效值
  public long uid;

  public UserIdDO() {
  }

  public String getClientUid() {
    return clientUid;
  }

  public long getUid() {
    return uid;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || UserIdDO.class != obj.getClass()) {
      return false;
    }
    UserIdDO rhs = ((UserIdDO) obj);
    // Both fields must match, so createFromUid(5) is not equal to create(5, "a").
    return new EqualsBuilder()
        .append(uid, rhs.uid)
        .append(clientUid, rhs.clientUid)
        .isEquals();
  }

  @Override public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(clientUid)
        .append(uid)
        .toHashCode();
  }

  @NonNull @Override public String toString() {
    // Uses the shared style, so only the values print, without field names.
    return new ToStringBuilder(this, ToStringStyles.STYLE)
        .append("clientUid", clientUid)
        .append("uid", uid)
        .toString();
  }

  public UserIdDO(long uid, String clientUid) {
    this.clientUid = clientUid;
    this.uid = uid;
  }


  /**
   * userId must not be null; both fields are copied as they are.
   */
  public static UserIdDO fromNano(UserId userId) {
    UserIdDO userIdDO = new UserIdDO();
    userIdDO.uid = userId.uid;
    userIdDO.clientUid = userId.clientUid;
    return userIdDO;
  }

  public static UserId toNano(UserIdDO userId) {
    UserId userIdPb = new UserId();
    userIdPb.uid = userId.uid;
    userIdPb.clientUid = userId.clientUid;
    return userIdPb;
  }

  public static UserIdDO[] fromNanoArray(UserId[] userIds) {
    // Null and zero-length input both give a new zero-length array rather than null.
    if (userIds == null || userIds.length == 0) {
      return new UserIdDO[0];
    }
    UserIdDO[] userIdDOs = new UserIdDO[userIds.length];
    for (int i = 0; i < userIdDOs.length; i++) {
      userIdDOs[i] = fromNano(userIds[i]);
    }
    return userIdDOs;
  }

  /**
   * user must not be null; uid is boxed as Long.
   */
  public static Map<String, Object> toMap(UserIdDO user) {
    Map<String, Object> map = new HashMap<>();
    map.put("uid", user.uid);
    map.put("clientUid", user.clientUid);
    return map;
  }

  public static UserIdDO create(long uid, String clientUid) {
    return new UserIdDO(uid, clientUid);
  }

  public static UserIdDO createFromUid(long uid) {
    return new UserIdDO(uid, "");
  }

  public static UserIdDO empty() {
    return new UserIdDO(0, "");
  }


}
