/*
 * Runnable that ThirdPluginManager.initAsync posts on its HandlerTaskRunner. Its run method hands
 * the stored manager, plugin and callback to initFromTask, which calls the manager's private
 * initInternal.
 */
package com.tencent.mtt.log.internal.plugin;

public class PluginInitTask implements Runnable
{
    public final InitCallback callback;
    public final PluginDescriptor plugin;
    public final ThirdPluginManager manager;

    public PluginInitTask(ThirdPluginManager manager, PluginDescriptor plugin,
                          InitCallback callback)
    {
        this.manager = manager;
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        ThirdPluginManager.initFromTask(manager, plugin, callback);
    }
}
