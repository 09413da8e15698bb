// Stand-in for the Flutter engine (io.flutter, not served): the v1 plugin registry that the shim
// hands to old-style plugins.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.view.TextureRegistry;

public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        TextureRegistry textures();

        /** The asset key under which the Flutter build packs an asset of the app. */
        String lookupKeyForAsset(String asset);
    }
}
