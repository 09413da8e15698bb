package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin list, as the Flutter build writes it from the Dart side's plugin
 * dependencies; FlutterActivity.configureFlutterEngine registers it on each engine. The webview
 * plugin is a v1 plugin and MainActivity registers it through the shim itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.pridator.flutterim.FlutterImPlugin());
    }
}
