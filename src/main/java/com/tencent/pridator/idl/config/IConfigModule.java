/*
 * Exposes configuration as string values grouped two levels deep, addressed by a section and a
 * key. Each typed getter takes a fallback of its own type. getAll, getSection, getKeys and
 * getSectionNames expose the whole nested string map or parts of it. reload, isLoaded and
 * getObserver cover loading state and an IRACommunicationObserver.
 */
package com.tencent.pridator.idl.config;

import com.tencent.pridator.idl.communication.IRACommunicationObserver;

import java.util.ArrayList;
import java.util.HashMap;

public interface IConfigModule {
    String getString(String section, String key, String defaultValue);

    int getInt(String section, String key, int defaultValue);

    double getDouble(String section, String key, double defaultValue);

    long getLong(String section, String key, long defaultValue);

    HashMap<String, HashMap<String, String>> getAll();

    boolean containsSection(String section);

    boolean containsKey(String section, String key);

    IRACommunicationObserver getObserver();

    ArrayList<String> getKeys(String section);

    HashMap<String, String> getSection(String section);

    boolean isLoaded();

    ArrayList<String> getSectionNames();

    void reload();
}
