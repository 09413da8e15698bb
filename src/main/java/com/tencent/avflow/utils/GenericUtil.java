/*
 * Reflection helpers that read the actual type arguments of an object's generic superclass or
 * first generic interface, optionally instantiate them, and report a declared field's type. They
 * rely on a subclass fixing its type arguments to concrete classes, as in class Foo extends
 * Base<String>. When the superclass is not parameterized, or the argument is not a plain Class,
 * the casts fail and most methods print the error and return null. Instantiation goes through
 * Class.newInstance, so the target needs an accessible no-argument constructor.
 */
package com.tencent.avflow.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

public class GenericUtil {
    public static final String TAG = "GenericUtil";

    // 返回对象泛型父类的第一个类型参数
    public static <T> Class<T> getGenericClass(Object object) {
        try {
            Type type = object.getClass().getGenericSuperclass();
            ParameterizedType pType = (ParameterizedType) type;
            Type type2 = pType.getActualTypeArguments()[0];
            // For class Foo extends Base<List<String>>, the argument is a ParameterizedType rather
            // than a Class, so this cast throws and null is returned.
            Class<T> clazz = (Class<T>) type2;
            return clazz;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Only InstantiationException and IllegalAccessException are caught here. A non-parameterized
     * superclass, an index beyond the argument count or a non-Class argument throws out to the
     * caller.
     */
    public static <T> T newGenericInstance(Object object, int index){
        try {
            Type type = object.getClass().getGenericSuperclass();
            ParameterizedType pType = (ParameterizedType) type;
            Type type2 = pType.getActualTypeArguments()[index];
            T t = (T)((Class) type2).newInstance();
            return t;
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getGenericClass but starting from a Class, so passing Foo.class for class Foo
     * extends Base<String> yields String.class.
     */
    public static <T> Class<T> getSuperClassArgument(Class<?> superClass){
        try {
            Type type = superClass.getGenericSuperclass();
            ParameterizedType pType = (ParameterizedType) type;
            Type typeArgs = pType.getActualTypeArguments()[0];
            Class<T> typeClass = (Class<T>) typeArgs;
            return typeClass;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the generic superclass with its type arguments dropped, e.g. Base.class for class
     * Foo extends Base<String>.
     */
    public static Class getRawSuperClass(Object object){
        try {
            Type type = object.getClass().getGenericSuperclass();
            ParameterizedType pType = (ParameterizedType) type;
            Type typeArgs = pType.getRawType();
            Class cls = (Class) typeArgs;
            return cls;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the first interface from getGenericInterfaces() is inspected, so for class Foo
     * implements Handler<Req, Resp>, index 1 instantiates Resp. Both lookups are logged at error
     * level, and every failure returns null.
     */
    public static <T> T createInterfaceArgInstance(Object object, int index){
        try {
            ParameterizedType parameterizedType = (ParameterizedType) (object
                    .getClass().getGenericInterfaces())[0];
            Log.e(TAG, "  getInterfaceType   parameterizedType=" + parameterizedType);
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            Log.e(TAG, "  getInterfaceType   actualTypeArguments="
                    + Arrays.toString(actualTypeArguments));
            T t = (T)((Class<?>) actualTypeArguments[index]).newInstance();
            return t;
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Class.forName loads and initializes the class through the caller's class loader; an unknown
     * name prints the error and returns null.
     */
    public static Class<?> loadClass(String name){
        try {
            Class<?> c = Class.forName(name);
            return c;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回给定类中声明的字段的类型, 并打印其泛型信息
     */
    public static <T> Class<T> getFieldClass(Class<?> field, String fieldName){
        try {
            // getDeclaredField sees only fields declared by this class, so an inherited field name
            // throws NoSuchFieldException and the method returns null.
            Field realField = field.getDeclaredField(fieldName);
            Class<?> simpleType = realField.getType();
            Type gType = realField.getGenericType();

            if ((Object) simpleType instanceof ParameterizedType) {
                ParameterizedType ntype = (ParameterizedType) (Object) simpleType;
                Log.e(TAG, "  getTClazz actualTypeArguments " +
                        "reponseClass="+Arrays.toString(ntype.getActualTypeArguments()));
            }
            // The generic type keeps what getType() erases, so a List<String> field logs [class
            // java.lang.String] here.
            if (gType instanceof ParameterizedType) {
                ParameterizedType ngtype = (ParameterizedType) gType;
                Log.e(TAG, "  getTClazz actualTypeArguments " +
                        "reponseClass="+Arrays.toString(ngtype.getActualTypeArguments()));
            }

            if ((Object) simpleType instanceof TypeVariable<?>) {
                TypeVariable<?> ntypeVariable = (TypeVariable<?>) (Object) simpleType;
                Log.e(TAG, "  getTClazz nType getBounds  =" +
                        Arrays.toString(ntypeVariable.getBounds()));
            }
            // A field declared as a type parameter, such as T value, lands here and logs its
            // bounds: [class java.lang.Object] when T is unbounded.
            if (gType instanceof TypeVariable<?>) {
                TypeVariable<?> ngTypeVariable = (TypeVariable<?>) gType;
                Log.e(TAG, "  getTClazz nGType getBounds  =" +
                        Arrays.toString(ngTypeVariable.getBounds()));
            }
            Log.e(TAG, "  getTClazz nGType getSimpleName=" + gType);
            Log.e(TAG, "  getTClazz nType getSimpleName=" + simpleType);
            Log.e(TAG, "  getTClazz=" + simpleType);
            // The erased type is returned, so a T field yields its bound's class and a
            // List<String> field yields List.class.
            return (Class<T>)simpleType;
        }catch (Exception e){
            Log.e(TAG, "  getTClazz Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
    }
}
