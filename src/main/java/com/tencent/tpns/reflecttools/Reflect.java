/*
 * Wraps a class together with a receiver object and uses Java reflection to read and write fields
 * and to call methods and constructors on them, wrapping each result again so that calls can be
 * chained. Lookups try public members first, then the declared members of the class and each
 * superclass. They start with exact parameter types and then fall back to assignability checks,
 * where primitives are compared by their boxed types and null arguments match any parameter.
 * Failures are rethrown as the unchecked ReflectException, and proxy serves an interface from the
 * wrapped object through ReflectInvocationHandler.
 */
package com.tencent.tpns.reflecttools;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reflect {
	/**
	 * Receiver for instance calls and field access; a wrapper built from a class alone holds that
	 * Class object here, which reflective calls ignore for static members.
	 */
	public final Object object;
	/**
	 * Class whose members are looked up; it can differ from the object's runtime class, as
	 * getField sets it to the field's declared type.
	 */
	public final Class<?> type;

	/**
	 * Class-only wrapper: object is the same reference as type, which fields() relies on to pick
	 * static fields.
	 */
	public Reflect(Class<?> type) {
		this(type, type);
	}

	public Reflect(Class<?> type, Object object) {
		this.type = type;
		this.object = object;
	}

	public static Class<?> classForName(String name) {
		try {
			Class<?> clazz = Class.forName(name);
			return clazz;
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	public static Reflect forName(String name, ClassLoader clsLoader) {
		return on(loadClass(name, clsLoader));
	}

	/**
	 * Passing true initializes the class on load, so its static initializers run under the given
	 * loader.
	 */
	public static Class<?> loadClass(String name, ClassLoader clsLoader) {
		try {
			Class<?> clazz = Class.forName(name, true, clsLoader);
			return clazz;
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	public static Reflect forClass(Class clsObject, Object of) {
		return on(clsObject, of);
	}

	public static Reflect on(Class<?> clazz) {
		return new Reflect(clazz);
	}

	public static Reflect on(Class<?> clazz, Object instance) {
		return new Reflect(clazz, instance);
	}

	public static Reflect onClassName(String name) {
		return on(classForName(name));
	}

	/**
	 * Takes the runtime class, so later lookups see the object's actual class; null gets
	 * Object.class so lookups still have a type.
	 */
	public static Reflect wrap(Object object) {
		return new Reflect((object == null ? Object.class : object.getClass()), object);
	}

	public static Object unwrap(Object objWrapper) {
		if (objWrapper instanceof Reflect) {
			return ((Reflect) objWrapper).getObject();
		}
		return objWrapper;
	}

	/**
	 * Public members of public classes come back unchanged; anything else, including a public
	 * member of a non-public class, gets setAccessible(true). Null returns null.
	 */
	public static <T extends AccessibleObject> T accessible(T element) {
		if (element == null) {
			return null;
		}
		if (element instanceof Member) {
			Member member = (Member) element;
			if (Modifier.isPublic(member.getModifiers())
				&& Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
				return element;
			}
		}
		if (!element.isAccessible()) {
			element.setAccessible(true);
		}

		return element;
	}

	/** Stands in for the type of a null argument when matching parameters. */
	public static class NullMarker {
	}

	/**
	 * Maps each argument to its runtime class and each null to NullMarker; a null array yields no
	 * types. Example: ("a", null, 3) gives [String, NullMarker, Integer].
	 */
	public static Class<?>[] typesOf(Object... objs) {
		if (objs == null) {
			return new Class<?>[0];
		}
		Class<?>[] paramsType = new Class<?>[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Object insObj = objs[i];
			Class clazz = null;
			if (insObj == null) {
				clazz = NullMarker.class;
			} else {
				clazz = insObj.getClass();
			}
			paramsType[i] = clazz;
		}

		return paramsType;
	}

	public static Class<?> typeOf(Reflect wrapper) {
		return wrapper.type;
	}

	public static Object objectOf(Reflect wrapper) {
		return wrapper.object;
	}

	public static String toFieldName(String name) {
		return decapitalize(name);
	}

	/**
	 * Lowercases only the first character: "UserName" becomes "userName" and "URL" becomes "uRL";
	 * empty stays empty.
	 */
	public static String decapitalize(String name) {
		int len = name.length();
		if (len == 0) {
			return "";
		} else if (len == 1) {
			return name.toLowerCase();
		} else {
			String fsCh = name.substring(0, 1);
			return fsCh.toLowerCase() + name.substring(1);
		}
	}

	/**
	 * Converts primitives, void included, to their wrapper classes so isAssignableFrom can compare
	 * a primitive parameter with a boxed argument; other types and null pass through.
	 */
	public static Class<?> boxType(Class<?> type) {
		if (type == null) {
			return null;
		} else if (type.isPrimitive()) {
			if (boolean.class == type) {
				return Boolean.class;
			} else if (int.class == type) {
				return Integer.class;
			} else if (long.class == type) {
				return Long.class;
			} else if (short.class == type) {
				return Short.class;
			} else if (byte.class == type) {
				return Byte.class;
			} else if (double.class == type) {
				return Double.class;
			} else if (float.class == type) {
				return Float.class;
			} else if (char.class == type) {
				return Character.class;
			} else if (void.class == type) {
				return Void.class;
			}
		}
		return type;
	}

	public Reflect create() {
		Reflect reflectObj = create(new Object[0]);
		return reflectObj;
	}

	/**
	 * Invokes the named no-argument method through call; no constructor is used.
	 */
	public Reflect create(String methodName) {
		Reflect reflectObj = call(methodName, new Object[0]);
		return reflectObj;
	}

	/**
	 * For a final field, clears the FINAL bit in the Field object's internal modifiers value so
	 * the write is not rejected; if the runtime has no such internal field, that step is skipped.
	 * The value is unwrapped first.
	 */
	public Reflect set(String fieldName, Object value) {
		try {
			Field field = findField(fieldName);
			if ((field.getModifiers() & Modifier.FINAL) == Modifier.FINAL) {
				try {
					Field modifiersField = Field.class.getDeclaredField("modifiers");
					modifiersField.setAccessible(true);
					modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
				} catch (NoSuchFieldException ignored) {
				}
			}
			field.set(object, unwrap(value));
			return this;
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * Tries exact runtime types first, then a loose match. Example: call("add", 5) builds
	 * [Integer]; getMethod fails for add(int), so searchMethod accepts it because boxType(int) is
	 * Integer.
	 */
	public Reflect call(String methodName, Object... parmsObj) {
		Class<?>[] paramsType = typesOf(parmsObj);
		try {
			Method method = findMethod(methodName, paramsType);
			return invokeMethod(method, object, parmsObj);
		} catch (NoSuchMethodException e) {
			try {
				Method method = searchMethod(methodName, paramsType);
				return invokeMethod(method, object, parmsObj);
			} catch (NoSuchMethodException e1) {
				throw new ReflectException(e1);
			}
		}
	}

	/**
	 * Uses the same two-step match for constructors, limited to those declared on type itself; the
	 * first compatible one in getDeclaredConstructors order wins.
	 */
	public Reflect create(Object... params) {
		Class<?>[] paramsType = typesOf(params);
		try {
			Constructor<?> constructor = getType().getDeclaredConstructor(paramsType);
			return newInstance2(constructor, params);
		} catch (NoSuchMethodException e) {
			for (Constructor<?> constructor : getType().getDeclaredConstructors()) {
				if (matchParams(constructor.getParameterTypes(), paramsType)) {
					return newInstance2(constructor, params);
				}
			}
			throw new ReflectException(e);
		}
	}

	public <P> P proxy(Class<P> type) {
		boolean isMap = (object instanceof Map);
		InvocationHandler handler = new ReflectInvocationHandler(this, isMap);

		Object proxyResult = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
		return (P) proxyResult;
	}

	/**
	 * The result is typed by the field's declared type rather than the value's runtime class.
	 */
	public Reflect getField(String fieldName) {
		try {
			Field field = findField(fieldName);
			return on(field.getType(), field.get(object));
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * Walks from type through every superclass into an insertion-ordered map; a name already taken
	 * by a subclass field is kept, so shadowed superclass fields are skipped.
	 */
	public Map<String, Reflect> fields() {
		Map<String, Reflect> resultMap = new LinkedHashMap<String, Reflect>();
		Class<?> type = getType();
		do {
			for (Field field : type.getDeclaredFields()) {
				// Parsed as (this.type != object) ^ isStatic: a class-only wrapper keeps static
				// fields and an instance wrapper keeps non-static ones.
				if (this.type != object ^ Modifier.isStatic(field.getModifiers())) {
					String name = field.getName();
					if (!resultMap.containsKey(name)) {
						resultMap.put(name, getField(name));
					}
				}
			}
			type = type.getSuperclass();
		} while (type != null);
		return resultMap;
	}

	public <T> T getObject() {
		return (T) object;
	}

	public <T> T getValue(String fieldName) {
		Reflect reflectObj = getField(fieldName);
		return reflectObj.getObject();
	}

	public Class<?> getType() {
		return type;
	}

	/**
	 * Requires equal counts; each non-null argument type must be assignable to its parameter after
	 * both are boxed, while NullMarker matches anything. Example: (long, Object) accepts (Long,
	 * NullMarker) but rejects (Integer, String).
	 */
	private boolean matchParams(Class<?>[] paramTypes, Class<?>[] inputTypes) {
		if (paramTypes.length == inputTypes.length) {
			for (int i = 0; i < inputTypes.length; i++) {
				if (inputTypes[i] != NullMarker.class) {
					if (!boxType(paramTypes[i]).isAssignableFrom(boxType(inputTypes[i]))) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * When several overloads fit, the first one in reflection order is chosen, with public methods
	 * scanned before declared ones.
	 */
	private Method searchMethod(String methodName, Class<?>[] paramTypes) throws NoSuchMethodException {
		Class<?> clazz = getType();
		for (Method method : clazz.getMethods()) {
			if (matchesMethod(method, methodName, paramTypes)) {
				return method;
			}
		}
		do {
			for (Method method : clazz.getDeclaredMethods()) {
				if (matchesMethod(method, methodName, paramTypes)) {
					return method;
				}
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		throw new NoSuchMethodException("No similar method " + methodName + " with params " + Arrays.toString(paramTypes)
			+ " could be found on type " + getType() + ".");
	}

	private boolean matchesMethod(Method method, String methodName, Class<?>[] paramTypes) {
		boolean result = method.getName().equals(methodName) && matchParams(method.getParameterTypes(), paramTypes);
		return result;
	}

	/**
	 * Parameter types must equal the given ones exactly, so a boxed argument does not match a
	 * primitive parameter here.
	 */
	private Method findMethod(String methodName, Class<?>[] paramTypes) throws NoSuchMethodException {
		Class<?> clazz = getType();
		try {
			return clazz.getMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			do {
				try {
					return clazz.getDeclaredMethod(methodName, paramTypes);
				} catch (NoSuchMethodException e1) {
					clazz = clazz.getSuperclass();
				}
			} while (clazz != null);
			throw new NoSuchMethodException();
		}
	}

	/**
	 * Follows the same public-then-declared walk as findMethod; if no class declares the field,
	 * the exception carries the first lookup's failure.
	 */
	private Field findField(String fieldName) {
		Class<?> clazz = getType();
		try {
			Field field = clazz.getField(fieldName);
			Field result = accessible(field);
			return result;
		} catch (NoSuchFieldException e) {
			do {
				try {
					Field field = clazz.getDeclaredField(fieldName);
					return accessible(field);
				} catch (NoSuchFieldException e1) {
					clazz = clazz.getSuperclass();
				}
			} while (clazz != null);
			throw new ReflectException(e);
		}
	}

	public static Reflect newInstance2(Constructor<?> constructor, Object... args) {
		try {
			Class<?> declaringClass = constructor.getDeclaringClass();
			Constructor<?> accessible = accessible(constructor);
			Object newInstan = accessible.newInstance(args);

			return on(declaringClass, newInstan);
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * For a void method the receiver is wrapped instead of null, so chained calls continue on the
	 * same object.
	 */
	public static Reflect invokeMethod(Method method, Object instance, Object... args) {
		try {
			final Method accessibleMethod = accessible(method);
			if (accessibleMethod.getReturnType() == void.class) {
				accessibleMethod.invoke(instance, args);
				return wrap(instance);
			} else {
				Object returnValue = accessibleMethod.invoke(instance, args);
				return wrap(returnValue);
			}
		} catch (Throwable e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * Only the wrapped object counts, so two wrappers over equal objects with different types are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Reflect) {
			Object other = ((Reflect) obj).getObject();
			return object == null ? other == null : object.equals(other);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
