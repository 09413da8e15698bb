/*
 * Carries a module instance and its scope while the module is being built; the no-argument
 * constructor leaves the scope at singleton.
 */
package com.tencent.pridator.raf.framework.factory;

import com.tencent.pridator.raf.framework.config.IModuleDefinition;

public class SingletonWrapper {
    public Object instance;
    public String scope = IModuleDefinition.SCOPE_SINGLETON;

    public SingletonWrapper() {

    }

    public SingletonWrapper(Object instance, String scope) {
        this.instance = instance;
        this.scope =  scope;
    }
}
