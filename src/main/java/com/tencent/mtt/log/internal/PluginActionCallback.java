/*
 * Visitor that calls onAction with one shared argument array on each plugin; forEachPlugin walks
 * every registered plugin with it.
 */
package com.tencent.mtt.log.internal;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.util.ObjectVisitor;

public class PluginActionCallback implements ObjectVisitor {
    public final Object[] args; // 添加到plugin中的功能参数
    public final SdkPluginManager manager;

    public PluginActionCallback(SdkPluginManager manager, Object[] args) {
        this.manager = manager;
        this.args = args;
    }

    public void invokeAction(LogInterfaces.ITeslyPlugin plugin) {
        plugin.onAction(args);
    }

    @Override
    public void visit(Object o) {
        // A visited object that is not an ITeslyPlugin throws ClassCastException here.
        this.invokeAction((LogInterfaces.ITeslyPlugin) o);
    }
}
