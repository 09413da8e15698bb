/*
 * Holds built module instances and the bookkeeping used while building them. Strong and weak
 * caches serve finished modules by id. The wrappers and earlyWrappers maps hold modules whose
 * construction has started, and a wrapper is handed out only while its id is in the resolving set.
 * A separate dependency graph, recorded in both directions, answers direct and transitive
 * dependency queries.
 */
package com.tencent.pridator.raf.framework.factory;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.pridator.raf.framework.config.IModuleDefinition;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultModuleRegistry implements IModuleRegistry {

    /**
     * Strong cache for singleton and lazy_singleton instances.
     */
    public ConcurrentHashMap<String,Object> singletons = new ConcurrentHashMap<>();
    /**
     * Once a referent is collected, its entry reads as absent and the factory rebuilds the module
     * on the next get.
     */
    public ConcurrentHashMap<String,WeakReference<Object>> weakSingletons = new ConcurrentHashMap<>();
    /**
     * Wrappers already handed out during resolution; getWrapper moves entries here from wrappers,
     * and put or addWrapper removes them.
     */
    public ConcurrentHashMap<String, SingletonWrapper> earlyWrappers = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, SingletonWrapper> wrappers = new ConcurrentHashMap<>();
    /**
     * Concurrent sets, like the concurrent maps above.
     */
    public Set<String> resolving = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public Set<String> creating = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /** Map between dependant module names to the module names they depend on */
    public final Map<String, Set<String>> dependencies = new ConcurrentHashMap<String, Set<String>>(64);
    /** Map between depending module names to the module names that depend on this module */
    public final Map<String, Set<String>> dependents = new ConcurrentHashMap<String, Set<String>>(64);

    public DefaultModuleRegistry() {

    }


    private Object getWeakReference(String id) {
        WeakReference<Object> weakReference = weakSingletons.get(id);
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * A null or empty id gives null; otherwise a cached instance comes first, then the instance of
     * a wrapper whose id is still resolving.
     */
    @Override
    public Object get(String id) {
        Object result = null;

        if (TextUtils.isEmpty(id)) {
            return result;
        }
        result = getInstance(id);
        if(result != null) {
            return result;
        }
        SingletonWrapper wrapper = getWrapper(id, true);
        return wrapper != null ? wrapper.instance : null;
    }

    /**
     * Each map is cleared under its own monitor rather than the registry's; the resolving and
     * creating sets and the dependency graph are kept.
     */
    public void clear() {
        synchronized (this.singletons) {
            this.singletons.clear();
        }
        synchronized (this.weakSingletons) {
            this.weakSingletons.clear();
        }
        synchronized (this.earlyWrappers) {
            this.earlyWrappers.clear();
        }
        synchronized (this.wrappers) {
            this.wrappers.clear();
        }
    }

    @Override
    public Object remove(String id) {
        Object result = null;
        if (TextUtils.isEmpty(id)) {
            return result;
        }
        result = singletons.remove(id);
        if (result == null) {
            WeakReference<Object> reference = weakSingletons.remove(id);
            result = reference != null ? reference.get() : null;
        }
        return result;
    }

    public void endCreating(String id) {
        creating.remove(id);
    }

    public void endResolving(String id) {
        resolving.remove(id);
    }

    public void startCreating(String id) {
        if (!creating.contains(id)) {
            creating.add(id);
        }
    }

    public void startResolving(String id) {
        if (!resolving.contains(id)) {
            resolving.add(id);
        }
    }

    /**
     * Returns a snapshot, empty for an unknown id, copied under the same monitor that
     * addDependency uses when it writes dependents.
     */
    public String[] getDependents(String id) {
        Set<String> dependents = this.dependents.get(id);
        if (dependents == null) {
            return new String[0];
        }
        synchronized (this.dependents) {
            return toArray(dependents);
        }
    }

    public String[] getDependencies(String id) {
        Set<String> dependencies = this.dependencies.get(id);
        if (dependencies == null) {
            return new String[0];
        }
        synchronized (this.dependencies) {
            return toArray(dependencies);
        }
    }

    /**
     * The weak cache is checked first, so for an id found in both, the weak entry wins while its
     * referent is alive.
     */
    public Object getInstance(String id) {
        Object result = getWeakReference(id);
        if(result != null) {
            return result;
        }
        return singletons.get(id);
    }

    public boolean hasDependencies(String id) {
        return dependencies.containsKey(id);
    }

    public boolean isCreating(String id) {
        return creating.contains(id);
    }

    public boolean isResolving(String id) {
        return resolving.contains(id);
    }

    /**
     * The wrapper is recorded only if no finished instance is cached yet, and any early wrapper
     * for the id is dropped, all under the registry's monitor.
     */
    public void addWrapper(String id, SingletonWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        synchronized (this){
            if (getInstance(id) == null) {
                wrappers.put(id, wrapper);
                earlyWrappers.remove(id);
            }
        }
    }

    /**
     * Returns a wrapper only while the id is resolving, and an early wrapper is preferred.
     * Example: A is resolving, wrappers holds A and earlyWrappers is empty; with tryEarly the
     * first call moves A into earlyWrappers and returns it, and a second call returns it straight
     * from there.
     */
    public SingletonWrapper getWrapper(String id, boolean tryEarly) {
        SingletonWrapper wrapper = null;
        if (isResolving(id)) {
            synchronized (this) {
                wrapper = earlyWrappers.get(id);
                if(wrapper == null && tryEarly) {
                    wrapper = wrappers.get(id);
                    if(wrapper != null) {
                        earlyWrappers.put(id, wrapper);
                        wrappers.remove(id);
                    }
                }
            }
        }
        return wrapper;
    }

    /**
     * Remember the given dependent bean for the given module.
     * @param id the name of the module
     * @param dependentId the name of the dependent module
     */
    public void addDependency(String id, String dependentId) {
        synchronized (dependencies) {
            Set<String> dependencies = this.dependencies.get(id);
            if (dependencies == null) {
                dependencies = new LinkedHashSet<String>(8);
                this.dependencies.put(id, dependencies);
            }
            // An already recorded pair returns early, so the reverse entry is written only for new
            // pairs. Example: addDependency(A, B) puts B under A in dependencies and A under B in
            // dependents.
            if (!dependencies.add(dependentId)) {
                return;
            }
        }
        synchronized (dependents) {
            Set<String> dependents = this.dependents.get(dependentId);
            if (dependents == null) {
                dependents = new LinkedHashSet<String>(8);
                this.dependents.put(dependentId, dependents);
            }
            dependents.add(id);
        }
    }

    @Override
    public void put(String id, Object instance, String scope) {
        // Null or empty ids and null instances are ignored before the early wrapper is removed.
        if (TextUtils.isEmpty(id) || instance == null) {
            return;
        }

        earlyWrappers.remove(id);

        // A prototype or any other scope is not stored.
        if(scope.equals(IModuleDefinition.SCOPE_SINGLETON) || scope.equals(IModuleDefinition.SCOPE_LAZY_SINGLETON)) {
            singletons.put(id, instance);
        } else if(scope.equals(IModuleDefinition.SCOPE_WEAK_SINGLETON)) {
            weakSingletons.put(id, new WeakReference<Object>(instance));
        }
    }

    /**
     * Produces a string such as [<A><B>] for the circular-dependency message, in the set's
     * iteration order rather than resolution order; an empty set gives an empty string.
     */
    public String describeResolving() {
        if (this.resolving != null && !this.resolving.isEmpty()) {
            synchronized (this) {
                StringBuilder result = new StringBuilder("[");
                for (String id : this.resolving) {
                    result.append("<").append(id).append(">");
                }
                result.append("]");
                return result.toString();
            }
        } else {
            return "";
        }
    }

    public static String[] toArray(Collection<String> collection) {
        return collection.toArray(new String[collection.size()]);
    }

    /**
     * The transitive walk runs under the dependencies monitor, so addDependency cannot change the
     * graph in the middle of it.
     */
    public boolean dependsOn(String id, String dependOnId) {
        synchronized (this.dependencies) {
            return dependsOnPath(id, dependOnId, null);
        }
    }

    /**
     * Determine whether the module definition for the given module name has a dependency
     * chain that includes the dependency module definition with the given name.
     * @param id the name of the module to check
     * @param dependOnId the name of the dependency module to look for
     * @param alreadySeen the set of module names that have already been visited
     * @return true if there is a dependency chain, false if not
     */
    private boolean dependsOnPath(String id, String dependOnId, @Nullable Set<String> alreadySeen) {
        // The visited set stops cycles: with A depending on B and B on A, asking whether A depends
        // on C visits A, then B, then finds A already seen and returns false.
        if (alreadySeen != null && alreadySeen.contains(id)) {
            return false;
        }
        Set<String> dependencies = this.dependencies.get(id);
        if (dependencies == null) {
            return false;
        }
        if (dependencies.contains(dependOnId)) {
            return true;
        }
        for (String dep : dependencies) {
            if (alreadySeen == null) {
                // Lazily create the set to track module names that have already been visited.
                alreadySeen = new HashSet<String>();
            }
            alreadySeen.add(id);
            if (dependsOnPath(dep, dependOnId, alreadySeen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets nothing at this level.
     */
    public boolean init() {
        return true;
    }
}
