// Stand-in for the Flutter engine (io.flutter, not served): gives old-style (v1) plugins a
// Registrar over a v2 engine.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.TextureRegistry;

import java.util.HashSet;
import java.util.Set;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Set<String> pluginKeys = new HashSet<>();

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (!pluginKeys.add(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        return new Registrar() {
            @Override
            public Activity activity() {
                Context context = flutterEngine.getContext();
                return context instanceof Activity ? (Activity) context : null;
            }

            @Override
            public Context context() {
                return flutterEngine.getContext().getApplicationContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public TextureRegistry textures() {
                return flutterEngine.getRenderer();
            }

            @Override
            public String lookupKeyForAsset(String asset) {
                return FlutterMain.getLookupKeyForAsset(asset);
            }
        };
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginKeys.contains(pluginKey);
    }
}
