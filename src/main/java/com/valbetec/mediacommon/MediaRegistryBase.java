package com.valbetec.mediacommon;

import com.tencent.base.LogUtils;

import java.util.HashMap;

/**
 * 模块注册表
 */

public class MediaRegistryBase {

    public static final String LOG_TAG = "MediaSdk|MediaRegistryBase";

    /**
     * Maps a type name to a fully qualified class name. The map is created on the first
     * registerClass call.
     */
    public HashMap<String, String> classNames;

    /**
     * Null arguments and class names that Class.forName cannot load are logged and thrown as
     * Exception. Registering a type again overwrites its earlier class.
     */
    public void registerClass(String type, String className) throws Exception {
        if(null == type || null == className){
            String msg = "type or className is null."
                    + "type:" + type + ",className:" + className;
            LogUtils.getInstance().e(LOG_TAG, msg);
            throw new Exception(msg);
        }

        boolean isExist = isClassAvailable(className);
        if (!isExist) {
            String msg = "className not found:" + className;
            LogUtils.getInstance().e(LOG_TAG, msg);
            throw new Exception(msg);
        }

        if(null == classNames){
            classNames = new HashMap<String, String>();
        }

        classNames.put(type,className);
        LogUtils.getInstance().i(LOG_TAG, "RegistMediaClass successful:" + type + "-->" + className);
    }

    public String getClassName(String type){
        String className = null;
        if(null != classNames && classNames.containsKey(type)){
            className = classNames.get(type);
        }
        return className;
    }

    /**
     * Returns null when the name is null, cannot be loaded, or cannot be instantiated. The class
     * needs an accessible no-argument constructor. Exceptions thrown by the constructor itself are
     * not caught here.
     */
    public Object createInstance(String className) {
        Object instance = null;
        if ((className != null) && (true == isClassAvailable(className))) {
            try {
                Class classObj = Class.forName(className);
                instance = classObj.newInstance();
            } catch (ClassNotFoundException e) {
                LogUtils.getInstance().e(LOG_TAG, "getUserObj|ClassNotFoundException->" + className);
                LogUtils.getInstance().e(LOG_TAG, "exception:", e);
            } catch (IllegalAccessException e) {
                LogUtils.getInstance().e(LOG_TAG, "getUserObj|IllegalAccessException->" + className);
                LogUtils.getInstance().e(LOG_TAG, "exception:", e);
            } catch (InstantiationException e) {
                LogUtils.getInstance().e(LOG_TAG, "getUserObj|InstantiationException->" + className);
                LogUtils.getInstance().e(LOG_TAG, "exception:", e);
            }
        }
        return instance;
    }

    public Object createInstanceByType(String type){
        String className = getClassName(type);
        // An unregistered type gives a null class name, so the result is null.
        return createInstance(className);
    }

    public void unregisterClass(String type) {
        if (classNames != null ) {
            classNames.remove(type);
        }
    }

    public void clearRegistry() {
        if(classNames != null)
            classNames.clear();
    }

    public boolean isClassAvailable(String aClassName) {
        boolean aRtnResult = false;
        if (null == aClassName ) {
            aRtnResult = false;
        } else {
            try {
                Class tempClass = Class.forName(aClassName);
                // Every class is assignable to Object, so availability depends only on forName
                // succeeding. Class.forName(String) also runs the class's static initialisers.
                if (Object.class.isAssignableFrom(tempClass)) {
                    aRtnResult = true;
                }
            }catch(ClassNotFoundException e) {
                LogUtils.getInstance().e(LOG_TAG, "checkClassIsExit:" + aClassName + " is not found.");
                aRtnResult = false;
            }
        }
        return aRtnResult;
    }

}
