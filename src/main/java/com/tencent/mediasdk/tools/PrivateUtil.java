/*
 * Reflection helpers that look up a method by name and exact parameter types, make it accessible
 * and invoke it, wrapping any failure in RuntimeException. findMethod tries declared methods
 * first, then public ones, then recurses into each superclass, which reaches non-public methods
 * declared in ancestors. The invoke variants differ only in where the lookup starts: the object's
 * runtime class, a given class, or a class loaded by name for a static call.
 */
package com.tencent.mediasdk.tools;

import com.tencent.base.LogUtils;

import java.lang.reflect.Method;

public class PrivateUtil {
    public static final String LOG_TAG = "MediaPESdk|PrivateUtil";

    /**
     * getDeclaredMethod sees every method declared by cls itself, getMethod adds inherited public
     * ones, and recursion covers the rest of the chain; when no class has the method, null is
     * returned rather than an exception.
     */
    public static Method findMethod(Class cls, String methodName, Class[] paramTypeArray) throws Exception {
        Method ret = null;
        try {
            ret = cls.getDeclaredMethod(methodName, paramTypeArray);
        }
        catch (NoSuchMethodException e) {
            try {
                ret = cls.getMethod(methodName, paramTypeArray);
            }
            catch(NoSuchMethodException e2){
                if(cls.getSuperclass() != null) {
                    ret = findMethod(cls.getSuperclass(), methodName, paramTypeArray);
                }
            }
        }
        return ret;
    }

    public static Object invokeMethod(Object obj, String methodName, Class[] paramTypeArray, Object[] valueArray) {
        try {
            Method method = findMethod(obj.getClass(), methodName, paramTypeArray);
            // A null result from findMethod fails here with NullPointerException, which the catch
            // wraps like any other failure.
            method.setAccessible(true);
            return method.invoke(obj, valueArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokeMethodInClass(Object obj, Class cls, String methodName, Class[] paramTypeArray, Object[] valueArray) {
        try {
            // Starts the lookup at cls rather than at the runtime class of obj, which reaches
            // private methods declared in cls.
            Method method = findMethod(cls, methodName, paramTypeArray);
            method.setAccessible(true);
            return method.invoke(obj, valueArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokeStaticMethod(String classname, String methodName, Class[] paramTypeArray, Object[] valueArray) {
        try {
            Class cls = Class.forName(classname);

            LogUtils.getInstance().info(LOG_TAG, "Thread_Test", "clazz=" + cls);
            Method method = findMethod(cls, methodName, paramTypeArray);
            LogUtils.getInstance().info(LOG_TAG, "Thread_Test", "method=" + method);
            method.setAccessible(true);
            LogUtils.getInstance().info(LOG_TAG, "Thread_Test", "invoke=" + method);
            // A null receiver suits only static methods; an instance method found here fails at
            // invoke and is wrapped.
            return method.invoke(null, valueArray);
        } catch (Exception e) {
            LogUtils.getInstance().info(LOG_TAG, "Thread_Test", "error =" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static Object invokeWithTypes(Object obj, String methodName, Class[] paramTypeArray) {
        return invokeMethod(obj, methodName, paramTypeArray, new Object[0]);
    }

    public static Object invokeSimple(Object obj, String methodName) {
        return invokeMethod(obj, methodName, new Class[0], new Object[0]);
    }
}
