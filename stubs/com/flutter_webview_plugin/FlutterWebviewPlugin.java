// Stand-in for the flutter_webview_plugin plugin (not served): its web view is drawn by the
// Flutter engine, which is not here. It takes its channel as the plugin does and answers each
// call "not implemented".
package com.flutter_webview_plugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterWebviewPlugin implements MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar) {
        new MethodChannel(registrar.messenger(), "flutter_webview_plugin")
                .setMethodCallHandler(new FlutterWebviewPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
