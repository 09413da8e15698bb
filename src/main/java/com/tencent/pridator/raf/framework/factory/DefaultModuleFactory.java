/*
 * Keeps module definitions by id and builds modules from them by reflection, caching shared ones
 * in the inherited registry. On a cache miss, get calls the no-argument constructor, injects
 * properties by setting each named field to get(ref), which may build further modules, and then
 * caches the instance under its scope. Ids being resolved or created are tracked, so a module
 * whose constructor, directly or through other modules, asks for itself is reported as a circular
 * dependency instead of recursing.
 */
package com.tencent.pridator.raf.framework.factory;

import com.tencent.pridator.log.MLog;
import com.tencent.pridator.raf.framework.config.IModuleDefinition;
import com.tencent.pridator.raf.framework.config.ModuleDefinition;
import com.tencent.pridator.raf.framework.config.PropertyValues;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultModuleFactory extends DefaultModuleRegistry implements IObjectFactory, IModuleDefinitionRegistry {
    public final static String TAG = "DefaultModuleFactory";

    /**
     * When false, the wrapper is not recorded in the wrappers map during creation; the finished
     * instance is still cached by put.
     */
    public boolean registerSingletons = true;

    /**
     * Keyed by id; registerDefinition never overwrites an existing entry.
     */
    public ConcurrentHashMap<String, IModuleDefinition> definitions = new ConcurrentHashMap<>();

    /**
     * Returns null, after printing or logging the error, when the class cannot be found or has no
     * no-argument constructor.
     */
    private Object instantiateClass(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null != cls) {
            try {
                // getDeclaredConstructor finds a constructor of any visibility, and setAccessible
                // lets a private one be called.
                Constructor constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (InstantiationException e) {
                MLog.logError(TAG, "InstantiationException:" + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MLog.logError(TAG, "IllegalAccessException:" + e.toString());
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                MLog.logError(TAG, "NoSuchMethodException:" + e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // The constructor's own unchecked exception goes on to the caller, as it did
                // through Class.newInstance (a circular dependency is reported that way).
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                MLog.logError(TAG, "InvocationTargetException:" + e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object create(Object id) {
        return createWrapper((String) id);
    }

    @Override
    public void clear() {
        definitions.clear();
        // Drops the definitions along with the cached instances and wrappers that the base class
        // clears.
        super.clear();
    }

    @Override
    public IModuleDefinition getDefinition(String id) {
        return definitions.get(id);
    }

    @Override
    public boolean init() {
        super.init();
        definitions.clear();
        return true;
    }

    /**
     * Builds a new instance on every call; for an unknown id the wrapper keeps a null instance and
     * the default singleton scope.
     */
    public SingletonWrapper createWrapper(String id) {
        SingletonWrapper wrapper = new SingletonWrapper();
        IModuleDefinition moduleDefinition = definitions.get(id);
        if(moduleDefinition != null) {
            wrapper.instance = instantiateDefinition(moduleDefinition);
            wrapper.scope = moduleDefinition.getScope();
        }
        return wrapper;
    }

    public String getScope(String id) {
        IModuleDefinition moduleDefinition = definitions.get(id);
        if(moduleDefinition != null) {
            return moduleDefinition.getScope();
        }
        return null;
    }

    public void setRegisterSingletons(boolean registerSingletons) {
        this.registerSingletons = registerSingletons;
    }

    /**
     * Only scope singleton is built eagerly; lazy_singleton, weak_singleton and prototype modules
     * are built on their first get.
     */
    public void instantiateSingletons() {
        Iterator<IModuleDefinition> it = definitions.values().iterator();
        while(it.hasNext()){
            IModuleDefinition definition = it.next();
            if(definition.getScope().equals(IModuleDefinition.SCOPE_SINGLETON)) {
                get(definition.getId());
            }
        }
    }

    @Override
    public Object get(String id) {
        // Fast path that avoids the monitor: a cached instance, or the wrapper of an id that is
        // still resolving.
        Object result = super.get(id);
        if(result != null) {
            isResolving(id);
            return result;
        }

        // Creation is serialized on this factory's monitor; the lock is reentrant, so a
        // constructor or an injection that calls get on the same thread re-enters it.
        synchronized (this) {
            IModuleDefinition definition = getDefinition(id);
            if (definition == null) {
                return null;
            }
            if(definition.isShared()) {
                // Checks the caches again under the monitor, because another thread may have
                // finished this module while this one was waiting.
                result = getInstance(id);
                if(result != null) {
                    return result;
                } else {
                    if(isResolving(id)) {
                        String message = describeResolving();
                        throw new RuntimeException("Service implimentation error! --circular dependencies:" + message);
                    }

                    // The id counts as resolving only while the constructor runs; the finally
                    // block clears the mark even when the constructor throws, so a failed build
                    // can be retried.
                    startResolving(id);
                    SingletonWrapper wrapper;
                    try {
                        wrapper = createWrapper(id);
                        if (registerSingletons) {
                            addWrapper(id, wrapper);
                        }
                    } finally {
                        endResolving(id);
                    }
                    // put stores singleton and lazy_singleton strongly and weak_singleton weakly,
                    // but nothing for another shared scope, so a module with an unknown scope
                    // string is built again on every get.
                    injectProperties(wrapper.instance, id);
                    if (wrapper != null && wrapper.instance != null) {
                        put(id, wrapper.instance, wrapper.scope);
                        return wrapper.instance;
                    }
                    return null;
                }
            } else if(definition.isPrototype()) {
                // A prototype build that re-enters get for the same id on the same thread fails at
                // once. Prototype instances are returned without property injection.
                if (isCreating(id)) {
                    throw new RuntimeException(id + " is creating now!!");
                }

                try {
                    startCreating(id);
                    return instantiateDefinition(definitions.get(id));
                } finally {
                    endCreating(id);
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public void removeDefinition(String id) {
        definitions.remove(id);
    }

    private boolean addDefinition(String id, String className, String scope, PropertyValues propertyValues, String... aliases) {
        if(definitions.get(id) != null) {
            return false;
        }
        IModuleDefinition moduleDefinition = new ModuleDefinition(id, className, scope, propertyValues, aliases);
        return registerDefinition(id, moduleDefinition);
    }

    @Override
    public boolean registerDefinition(String id, IModuleDefinition moduleDefinition) {
        // A duplicate id returns false and leaves the existing definition untouched.
        if(definitions.get(id) != null) {
            return false;
        }
        definitions.put(id, moduleDefinition);
        return true;
    }

    private Object instantiateDefinition(IModuleDefinition moduleDefinition) {
        if (moduleDefinition == null) return null;
        return instantiateClass(moduleDefinition.getClassName());
    }

    /**
     * Each property looks up a field declared directly on the instance's class, so inherited
     * fields are not found. Any failure, such as a missing field or a type mismatch, is printed
     * and the remaining properties are still set.
     */
    private void injectProperties(Object obj, String id) {
        for (Map.Entry<String, String> entry : definitions.get(id).getProperties().getProperties().entrySet()) {
            String propertyfieldName = entry.getKey();
            String propertyID = entry.getValue();
            try {
                Field field = obj.getClass().getDeclaredField(propertyfieldName);
                field.setAccessible(true);
                field.set(obj, get(propertyID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
