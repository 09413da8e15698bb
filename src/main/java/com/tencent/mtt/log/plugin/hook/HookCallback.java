package com.tencent.mtt.log.plugin.hook;

/**
 * Told each time a hooked method logs data.
 */
public interface HookCallback {
    void onHookedMethodCalled();
}
