package com.tencent.mtt.log.serial.core.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

// 泛型类型工具
public final class TypeUtils {
  public static Type canonicalize(Type type) {
    return type;
  }

  public static Class getRawType(Type type) {
    if (type instanceof Class) {
      return (Class) type;
    } else if (type instanceof ParameterizedType) {
      return (Class) ((ParameterizedType) type).getRawType();
    } else if (type instanceof GenericArrayType) {
      Class component = getRawType(((GenericArrayType) type).getGenericComponentType());
      return java.lang.reflect.Array.newInstance(component, 0).getClass();
    } else if (type instanceof WildcardType) {
      return getRawType(((WildcardType) type).getUpperBounds()[0]);
    } else if (type instanceof TypeVariable) {
      return Object.class;
    }
    throw new IllegalArgumentException("unsupported type: " + type);
  }

  public static boolean typeEquals(Type a, Type b) {
    return a == b || (a != null && a.equals(b));
  }

  public static String typeToString(Type type) {
    return type instanceof Class ? ((Class) type).getName() : type.toString();
  }
}
