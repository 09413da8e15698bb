package com.tencent.ilivesdk.audioroommediaservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilivesdk.audioroommediaservice.nano.ApiResult;

import java.util.HashMap;
import java.util.Map;

import o.a.b.a.a.x.e_2;
import o.a.b.a.a.x.g_2;
import o.a.b.a.a.x.l_2;

import org.apache.ilive.commons.lang3.builder.ToStringStyle;

/**
 * Plain copy of an ApiResult message that can be compared, printed and turned into a map outside
 * the nano layer.
 */
public class ApiResultDO {

  public int code;
  public int level;
  public String message;

  /**
   * A null message gives null, not an empty result, so callers must check for null.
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
    if (obj == null || ApiResultDO.class != obj.getClass()) {
      return false;
    }
    ApiResultDO rhs = ((ApiResultDO) obj);
    return new e_2()
      .a(code, rhs.code)
      .a(level, rhs.level)
      .a(message, rhs.message)
      .a();
  }

  @Override
  public int hashCode() {
    return new g_2(17, 37)
      .a(code)
      .a(level)
      .a(message)
      .a();
  }

  @Override
  public @NonNull String toString() {
    return new l_2(this, ToStringStyle.SIMPLE_STYLE)
      .a("code", code)
      .a("level", level)
      .a("message", message)
      .toString();
  }

  /**
   * Map keys match the field names. A null result gives a null map, not an empty one.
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
