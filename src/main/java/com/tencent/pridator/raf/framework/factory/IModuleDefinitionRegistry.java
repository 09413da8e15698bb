/*
 * Adds, removes and looks up module definitions by id; the boolean from registerDefinition tells
 * whether the definition was accepted.
 */
package com.tencent.pridator.raf.framework.factory;

import com.tencent.pridator.raf.framework.config.IModuleDefinition;

public interface IModuleDefinitionRegistry {
    public boolean registerDefinition(String id, IModuleDefinition moduleDefinition);
    void removeDefinition(String id);

    IModuleDefinition getDefinition(String id);
}
