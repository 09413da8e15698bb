/*
 * Maps type strings to fully qualified class names and builds objects of those classes by
 * reflection through their no-argument constructors. registerClass checks with Class.forName that
 * the class loads before storing it, and createInstance logs any reflection failure and returns
 * null. The cells map keeps one built object per key for find, getCell and detach, apart from the
 * class-name table, so unregistering or clearing types leaves kept cells in place.
 */
package com.valbetec.mediacommon;

import com.tencent.base.LogUtils;

import java.util.HashMap;

/**
 * 模块注册表
 */

public class MediaRegistryBase {

    public static final String LOG_TAG = "MediaSdk|MediaRegistryBase";

    /**
     * Created on the first successful registerClass; null until then, which getClassName and the
     * unregister methods allow for.
     */
    public HashMap<String, String> classNames;

    /**
     * Throws for a null argument or a class that does not load; registering an existing type again
     * replaces its class name but not a cell already kept for it.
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

    public Object createInstance(String className) {
        Object instance = null;
        if ((className != null) && (true == isClassAvailable(className))) {
            try {
                Class classObj = Class.forName(className);
                // Needs a no-argument constructor the caller can reach; otherwise the caught
                // exception is logged and null is returned.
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
        // An unregistered type gives a null class name, and createInstance returns null for that.
        String className = getClassName(type);
        return createInstance(className);
    }

    /**
     * Cells kept by type or name. getCell and find hand out the kept cell; duplicateCell, get and
     * findDefault make a new one each time.
     */
    public HashMap<String, Object> cells = new HashMap<String, Object>();

    /**
     * The kept cell of a registered type, created on first use; null for an unregistered type.
     */
    public Object find(String type) {
        Object cell = cells.get(type);
        // Only a registered type is built here, and a null result is not kept, so a failed build
        // is tried again on the next call.
        if (cell == null && getClassName(type) != null) {
            cell = createInstanceByType(type);
            if (cell != null) {
                cells.put(type, cell);
            }
        }
        return cell;
    }

    /**
     * A new cell of a registered type, or else of the class that the name gives.
     */
    public Object findDefault(String name) {
        // When the name is not a registered type it is tried as a class name, so an unregistered
        // fully qualified name still yields an object.
        Object cell = createInstanceByType(name);
        return cell != null ? cell : createInstance(name);
    }

    public Object get(String name) {
        return findDefault(name);
    }

    /**
     * Hands over the kept cell and forgets it; without one, a new cell.
     */
    public Object detach(String name) {
        Object cell = cells.remove(name);
        return cell != null ? cell : findDefault(name);
    }

    public Object getCell(String type) {
        // Unlike find, also keeps a cell built from a plain class name, under that name; find then
        // returns the same cell for that key.
        Object cell = cells.get(type);
        if (cell == null) {
            cell = findDefault(type);
            if (cell != null) {
                cells.put(type, cell);
            }
        }
        return cell;
    }

    public Object duplicateCell(String type) {
        return findDefault(type);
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
                // Class.forName also initializes the class; errors other than
                // ClassNotFoundException, such as a failing static initializer, reach the caller.
                Class tempClass = Class.forName(aClassName);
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
