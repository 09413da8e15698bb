/*
 * Visitor that serializes each visited PluginInfo with PluginInfo.toJson and adds the text to the
 * shared set that PluginConfig later stores.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.ObjectVisitor;

import java.util.Set;

public class PluginListWriter implements ObjectVisitor {

    public final PluginConfig owner;
    public final Set entries;

    public PluginListWriter(PluginConfig owner, Set entries) {
        this.owner = owner;
        this.entries = entries;
    }

    public void addPluginEntry(PluginInfo info) {
        // A failed serialization, including an OutOfMemoryError, is logged, and that plugin is
        // left out of the set.
        try {
            String b64Info = PluginInfo.toJson(info);
            entries.add(b64Info);
        } catch (Exception ex) {
            Logger.logThrowable("LOGSDK_LocalPluginConfig",
                    "writePluginListSync, ", ex);
        } catch (OutOfMemoryError err) {
            Logger.logThrowable("LOGSDK_LocalPluginConfig",
                    "writePluginListSync, oom: ", err);
        }
    }

    @Override
    public void visit(Object info) {
        // The cast happens outside the try, so a value that is not a PluginInfo throws
        // ClassCastException to the caller.
        addPluginEntry((PluginInfo)info);
    }
}
