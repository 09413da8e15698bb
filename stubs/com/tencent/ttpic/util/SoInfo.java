package com.tencent.ttpic.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the PTU beauty SDK's annotation that names the native library a class needs (the
 * SDK can't be had here).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SoInfo {
    String libName();
}
