/*
 * Connects the Flutter engine to one shared IM handler. On attach it opens one method channel and
 * two event channels over the engine's Dart executor, all using the JSON codec defined in
 * ImsdkAPIModule. It then hands every channel to the object that ImsdkAPIModuleImpl.getInstance
 * returns for the application context. Detaching does nothing, so the handler and its channels
 * stay as they are.
 */
package com.pridator.flutterim;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterImPlugin implements FlutterPlugin {
    private static final String TAG = "FlutterImPlugin";
    /**
     * Only logs an error and registers no channels; channels are set up solely through
     * onAttachedToEngine.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        Log.e(TAG, "should onAttachedToEngine but user regitsterWith ");
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Do nothing.
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        Log.d(TAG, "onAttachedToEngine");
        DartExecutor dartExecutor = binding.getFlutterEngine().getDartExecutor();
        MethodChannel methodChannel = new MethodChannel(dartExecutor,
                "com.tencent.flutter.plugins/imsdk", ImsdkAPIModule.METHOD_CHANNEL_CODEC);
        EventChannel mListenMessageChannel = new EventChannel(dartExecutor,
                "com.tencent.flutter.plugins/imsdk.listenMessage", ImsdkAPIModule.EVENT_CHANNEL_CODEC);
        EventChannel mListenConversationChannel = new EventChannel(dartExecutor,
                "com.tencent.flutter.plugins/imsdk.listenConversation", ImsdkAPIModule.EVENT_CHANNEL_CODEC);
        // One object serves the method channel and both event channels, so onListen cannot tell
        // the channels apart and picks a stream only by the string argument the Dart side sends.
        ImsdkAPIModuleImpl impl = ImsdkAPIModuleImpl.getInstance(binding.getApplicationContext());
        methodChannel.setMethodCallHandler(impl);
        mListenMessageChannel.setStreamHandler(impl);
        mListenConversationChannel.setStreamHandler(impl);

    }
}
