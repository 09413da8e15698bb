/*
 * Plugin descriptor that applies a JSON hook configuration and can be switched on or off.
 */
package com.tencent.mtt.log.plugin.hook;

import com.tencent.mtt.log.internal.plugin.PluginDescriptor;

import org.json.JSONException;

public interface HookPlugin extends PluginDescriptor {
    
    void doHook(HookCallback callback, String jsonConfig) throws JSONException;
    
    void setEnabled(boolean enabled);
    
}
