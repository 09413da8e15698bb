package com.tencent.tpns.reflecttools;

/**
 * Unchecked wrapper of a reflection failure thrown by Reflect.
 */
public class ReflectException extends RuntimeException {

	public ReflectException(Throwable cause) {
		super(cause);
	}
}
