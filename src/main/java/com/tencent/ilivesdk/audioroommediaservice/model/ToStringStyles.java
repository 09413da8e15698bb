/*
 * Provides one shared ToStringBuilder style that prints the short class name and field values,
 * without field names or an identity hash code.
 */
package com.tencent.ilivesdk.audioroommediaservice.model;

import org.apache.commons.lang3.builder.StandardToStringStyle;

public class ToStringStyles {

  public static final StandardToStringStyle STYLE = new StandardToStringStyle();

  static {
    STYLE.setUseFieldNames(false);
    STYLE.setUseIdentityHashCode(false);
    STYLE.setUseShortClassName(true);
  }


}
