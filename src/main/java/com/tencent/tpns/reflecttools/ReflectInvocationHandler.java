/*
 * Serves dynamic proxy calls by calling the same-named method on the wrapped object through
 * Reflect. For Map targets, failed getter, is-getter and setter calls become map reads and writes
 * keyed by the decapitalized property name.
 */
package com.tencent.tpns.reflecttools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class ReflectInvocationHandler implements InvocationHandler {
	public final boolean isMap;
	public final Reflect reflect;

	public ReflectInvocationHandler(Reflect reflectObj, boolean isMap) {
		this.reflect = reflectObj;
		this.isMap = isMap;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		try {
			Reflect reflectObj = Reflect.forClass(Reflect.typeOf(reflect), Reflect.objectOf(reflect));

			return reflectObj.call(name, args).getObject();
		} catch (ReflectException e) {
			if (isMap) {
				Map<String, Object> map = (Map<String, Object>) Reflect.objectOf(reflect);
				int len = (args == null ? 0 : args.length);

				if ((len == 0) && (name.startsWith("get"))) {
					String fieldName = Reflect.toFieldName(name.substring(3));
					return map.get(fieldName);
				}

				if ((len == 0) && (name.startsWith("is"))) {
					String fieldName = Reflect.toFieldName(name.substring(2));
					return map.get(fieldName);
				}

				if ((len == 1) && name.startsWith("set")) {
					String fieldName = Reflect.toFieldName(name.substring(3));
					map.put(fieldName, args[0]);
					return null;
				}
			}

			throw e;
		}
	}
}
