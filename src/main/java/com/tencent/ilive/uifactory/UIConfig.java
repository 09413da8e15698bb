/*
 * Maps component classes to the creators that build them. register adds or replaces one entry, and
 * merge copies another config's entries over this one, overwriting duplicates. The map is public
 * and returned directly, so outside changes affect later lookups.
 */
package com.tencent.ilive.uifactory;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.HashMap;
import java.util.Map;

public class UIConfig {
    public Map<Class<? extends UIOuter>, UICreateProcessor> processors = new HashMap<>();

    public <T extends UIOuter> void register(Class<? extends T> baseComponentClass, UICreateProcessor processor) {
        processors.put(baseComponentClass, processor);
    }

    public Map<Class<? extends UIOuter>, UICreateProcessor> getProcessors() {
        return processors;
    }

    public void merge(UIConfig config) {
        processors.putAll(config.getProcessors());
    }
}
