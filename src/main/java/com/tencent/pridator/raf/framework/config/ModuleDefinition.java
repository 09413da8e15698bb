/*
 * Mutable, field-backed module definition whose scope defaults to lazy_singleton; isShared and
 * isPrototype are both derived from the scope string alone, so exactly one of them is true for any
 * non-null scope.
 */
package com.tencent.pridator.raf.framework.config;

public class ModuleDefinition implements IModuleDefinition {
    public String[] aliases;
    public String id;
    public String className;
    /**
     * The constructor overwrites this default with the scope it is given, unless that scope is
     * null.
     */
    public String scope = SCOPE_LAZY_SINGLETON;
    public PropertyValues properties;

    /**
     * Aliases are stored as the varargs array itself, so a call with no alias arguments stores an
     * empty array, not null.
     */
    public ModuleDefinition(String id, String className, String scope, PropertyValues properties, String...aliases) {
        this.id = id;
        this.className = className;
        if (scope != null) this.scope = scope;
        this.aliases = aliases;
        this.properties = properties;
    }

    @Override
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public final String getScope() {
        return scope;
    }

    @Override
    public boolean isShared() {
        // Anything that is not prototype counts as shared, so singleton, weak_singleton,
        // lazy_singleton and any unknown scope string all take the factory's cached path.
        return !getScope().equals(SCOPE_PROTOTYPE);
    }

    @Override
    public void setAliases(String... aliases) {
        this.aliases = aliases;
    }

    @Override
    public PropertyValues getProperties() {
        return properties;
    }

    @Override
    public final String[] getAliases() {
        return aliases;
    }

    @Override
    public boolean isPrototype() {
        return getScope().equals(SCOPE_PROTOTYPE);
    }
}
