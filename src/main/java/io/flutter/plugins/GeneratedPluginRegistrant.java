package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin list, registered on each engine by FlutterActivity.configureFlutterEngine. The
 * webview plugin is registered by MainActivity itself, through the shim registry.
 */
@Keep
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.pridator.flutterim.FlutterImPlugin());
    }
}
