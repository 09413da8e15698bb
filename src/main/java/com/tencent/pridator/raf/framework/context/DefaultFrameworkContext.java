/*
 * Builds a module factory from an XML config and serves modules by name from it, guarding every
 * access with this object's monitor and the inherited active flag. Construction activates the
 * context, registers a shutdown hook, loads the config into a fresh factory and eagerly creates
 * the singleton-scoped modules. Closing clears the factory and drops it, after which lookups
 * return null.
 */
package com.tencent.pridator.raf.framework.context;

import com.tencent.pridator.raf.framework.config.IModuleDefinition;
import com.tencent.pridator.raf.framework.config.XmlModuleDefinitionReader;
import com.tencent.pridator.raf.framework.factory.DefaultModuleFactory;

public class DefaultFrameworkContext extends AbstractFrameworkContext {
    public DefaultModuleFactory factory;

    public DefaultFrameworkContext(String configPath) {
        super();
        registerShutdownHook();
        synchronized (this) {
            loadConfig(configPath);
        }
    }

    private void loadConfig(String configPath) {
        // Definitions are read into a new factory first and swapped in under the monitor, so a
        // lookup sees either the old factory or the complete new one; the old one is cleared.
        DefaultModuleFactory newFactory = new DefaultModuleFactory();
        newFactory.setRegisterSingletons(true);
        XmlModuleDefinitionReader reader = new XmlModuleDefinitionReader(newFactory);
        reader.load(configPath);
        synchronized (this) {
            if(factory != null) {
                factory.clear();
            }
            factory = newFactory;
            // Modules with scope singleton are built here while the monitor is still held;
            // lazy_singleton ones wait for their first lookup.
            factory.instantiateSingletons();
        }
    }

    @Override
    public <T> T getService(String name) {
        synchronized (this) {
            // An inactive context answers null rather than throwing as checkActive would.
            if(!isActive()) {
                return null;
            }

            if(factory != null) {
                return (T) factory.get(name);
            }

            return null;
        }
    }

    @Override
    public void removeDefinition(String name) {
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            if (factory != null) {
                factory.removeDefinition(name);
            }
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        synchronized (this) {
            if(factory != null) {
                factory.clear();
                factory = null;
            }
        }
    }

    @Override
    public boolean registerDefinition(String id, IModuleDefinition moduleDefinition) {
        synchronized (this) {
            if (!isActive()) {
                return false;
            }

            if(factory != null)
                return factory.registerDefinition(id, moduleDefinition);

            return false;
        }
    }
}
