package com.tencent.mtt.log.internal.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One plugin order of a command: command 1 starts the plugin, 2 stops it, 3 sets its params.
 */
public class PluginConfigItem {
    public int pluginId;
    public int command;
    public List<String> params = new ArrayList<>();

    public PluginConfigItem(int pluginId, int command, List<String> params) {
        this.pluginId = pluginId;
        this.command = command;
        if (params != null) {
            this.params = params;
        }
    }
}
