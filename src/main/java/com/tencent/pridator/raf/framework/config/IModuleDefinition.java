/*
 * Describes one module to be built by reflection: its id, implementation class name, lifetime
 * scope, aliases and property wiring, plus the four scope names that the factory and registry
 * compare against.
 */
package com.tencent.pridator.raf.framework.config;

public interface IModuleDefinition {
    String SCOPE_SINGLETON = "singleton";
    String SCOPE_WEAK_SINGLETON = "weak_singleton";
    String SCOPE_LAZY_SINGLETON = "lazy_singleton";
    String SCOPE_PROTOTYPE = "prototype";

    String getId();
    String getClassName();

    void setScope(String scope);
    String getScope();
    boolean isShared();
    boolean isPrototype();

    void setId(String id);
    void setClassName(String className);
    PropertyValues getProperties();

    void setAliases(String... aliases);

    String[] getAliases();
}
