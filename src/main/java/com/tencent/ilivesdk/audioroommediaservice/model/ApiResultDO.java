/*
 * Holds a result code, level and message copied from the protobuf ApiResult, and gives value
 * equality, a log string and a plain map view of those three fields. fromNano copies a received
 * ApiResult and create builds one locally; each returns a new object, and toMap turns either back
 * into a string-keyed map.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.apache.commons.lang3.builder.ToStringStyle;

public class ApiResultDO {

  public int code;
  public int level;
  public String message;

  /**
   * A null input gives null rather than an object with default fields, so callers must check the
   * result.
   */
  public static ApiResultDO fromNano(@Nullable ApiResult apiResult) {
    if (apiResult == null) {
      return null;
    }
    ApiResultDO apiResultDO = new ApiResultDO();
    apiResultDO.code = apiResult.code;
    apiResultDO.level = apiResult.level;
    apiResultDO.message = apiResult.message;
    return apiResultDO;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires an exact class match, so a subclass instance is never equal to an ApiResultDO even
    // with the same fields.
    if (obj == null || ApiResultDO.class != obj.getClass()) {
      return false;
    }
    ApiResultDO rhs = ((ApiResultDO) obj);
    return new EqualsBuilder()
      .append(code, rhs.code)
      .append(level, rhs.level)
      .append(message, rhs.message)
      .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects get equal hash codes.
    return new HashCodeBuilder(17, 37)
      .append(code)
      .append(level)
      .append(message)
      .toHashCode();
  }

  @Override
  public @NonNull String toString() {
    return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)
      .append("code", code)
      .append("level", level)
      .append("message", message)
      .toString();
  }

  /**
   * Boxes code and level as Integer values; a null argument gives null, not an empty map.
   */
  public static Map<String, Object> toMap(@Nullable ApiResultDO res) {
    if (res == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("code", res.code);
    map.put("level", res.level);
    map.put("message", res.message);
    return map;
  }

  public static ApiResultDO create(int code, int level, String message) {
    ApiResultDO apiResultDO = new ApiResultDO();
    apiResultDO.code = code;
    apiResultDO.level = level;
    apiResultDO.message = message;
    return apiResultDO;
  }

}
