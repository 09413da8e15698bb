/*
 * Copies code, level, message and timestamp from a protobuf ServerResponse into a plain object
 * with value equality, a log string and a map view. fromNano and toMap both pass null through, so
 * callers must expect null from either.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.apache.commons.lang3.builder.ToStringStyle;

public class ServerResponseDO {

  public int code;
  public int level;
  public String message;
  public long timestamp;

  /**
   * A null response gives null.
   */
  public static ServerResponseDO fromNano(@Nullable ServerResponse response) {
    if (response == null) {
      return null;
    }
    ServerResponseDO responseDO = new ServerResponseDO();
    responseDO.code = response.code;
    responseDO.level = response.level;
    responseDO.message = response.message;
    responseDO.timestamp = response.timestamp;
    return responseDO;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class comparison, so subclasses never compare equal.
    if (obj == null || ServerResponseDO.class != obj.getClass()) {
      return false;
    }
    ServerResponseDO rhs = ((ServerResponseDO) obj);
    // Covers the same four fields as hashCode, so equal objects share a hash code even though the
    // two list them in different orders.
    return new EqualsBuilder()
        .append(code, rhs.code)
        .append(level, rhs.level)
        .append(timestamp, rhs.timestamp)
        .append(message, rhs.message)
        .isEquals();
  }

  @Override public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(code)
        .append(level)
        .append(message)
        .append(timestamp)
        .toHashCode();
  }

  /**
   * SIMPLE_STYLE prints only the values, without field names or class name.
   */
  @NonNull @Override public String toString() {
    return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)
        .append("code", code)
        .append("level", level)
        .append("message", message)
        .append("timestamp", timestamp)
        .toString();
  }

  /**
   * code and level are boxed as Integer and timestamp as Long in the returned map.
   */
  public static Map<String, Object> toMap(@Nullable ServerResponseDO res) {
    if (res == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("code", res.code);
    map.put("level", res.level);
    map.put("message", res.message);
    map.put("timestamp", res.timestamp);
    return map;
  }
}
