/*
 * Wraps a reflective Type in canonical form, together with its raw Class and a precomputed hash,
 * and decides equality with TypeUtils.typeEquals. A token is built either from an explicit Type
 * or, through the no-arg constructor, from the first type argument of the runtime class's direct
 * generic superclass.
 */
package com.tencent.mtt.log.serial.type;

import com.tencent.mtt.log.serial.core.util.Preconditions;
import com.tencent.mtt.log.serial.core.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// 泛型类型抽象
public class TypeToken {
  public final Class rawType;
  public final Type type;
  // 缓存hash值
  public final int cachedHash;

  /**
   * This constructor works only from a subclass whose direct superclass is parameterized; calling
   * new TypeToken() directly finds Object as the superclass, a plain Class, and throws.
   */
  public TypeToken() {
    // 从泛型父类中获取参数类型
    this.type = getSuperclassTypeParameter(getClass());
    this.rawType = TypeUtils.getRawType(this.type);

    // The hash is computed once because type is final, and hashCode returns this stored value.
    cachedHash = type.hashCode();
  }

  public TypeToken(Type type) {
    this.type = TypeUtils.canonicalize((Type) Preconditions.checkNotNull(type));
    this.rawType = TypeUtils.getRawType(this.type);

    cachedHash = this.type.hashCode();
  }

  // 从泛型父类中获取参数类型
  public static Type getSuperclassTypeParameter(Class subclass) {
    Type superclass = subclass.getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }

    ParameterizedType parameterized = (ParameterizedType) superclass;
    // Only index 0 is read, so any further type arguments are ignored.
    return TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

  public static TypeToken fromClass(Class clazz) {
    return new TypeToken(clazz);
  }

  public static TypeToken get(Type type) {
    return new TypeToken(type);
  }

  public final Class getRawType() {
    return rawType;
  }

  public final Type getType() {
    return type;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken
        && TypeUtils.typeEquals(type, ((TypeToken) o).type);
  }

  @Override
  public final int hashCode() {
    return cachedHash;
  }

  @Override
  public final String toString() {
    return TypeUtils.typeToString(type);
  }
}
