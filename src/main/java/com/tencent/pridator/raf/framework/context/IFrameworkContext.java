/*
 * Lists what a framework context offers: lifecycle control, typed service lookup by name, and
 * adding or removing module definitions at run time.
 */
package com.tencent.pridator.raf.framework.context;

import com.tencent.pridator.raf.framework.config.IModuleDefinition;

public interface IFrameworkContext {
    void close();
    boolean isActive();
    void registerShutdownHook();
    <T> T getService(String name);
    boolean registerDefinition(String id, IModuleDefinition moduleDefinition);
    void removeDefinition(String name);
}
