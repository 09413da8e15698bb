package com.tencent.mtt.log.plugin.hook;

/**
 * A plugin that listens to its hook plugin; it is the HookCallback handed to doHook.
 */
public interface HookListener extends HookCallback {
}
