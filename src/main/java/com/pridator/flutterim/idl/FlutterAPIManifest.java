/*
 * Connects API module classes to Flutter platform channels on one BinaryMessenger. registerAPIs
 * builds a Helper, then registers the imsdk method channel and one event channel for each name in
 * ImsdkAPIModule.EVENT_CHANNEL_EVENTS. Every channel gets a wrapper that holds only the module
 * class and the factory. The wrapper asks the factory for the module when a call arrives, so
 * registering builds no module. Method modules that extend MethodWithCallbackAPIModule get a
 * wrapper that also hands them their channel, so they can call back into Flutter.
 */
package com.pridator.flutterim.idl;

import androidx.annotation.NonNull;

import com.pridator.flutterim.ImsdkAPIModule;
import com.pridator.flutterim.ImsdkAPIModuleImpl;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryCodec;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import java.nio.ByteBuffer;

/**
 * assemble all API modules with method/event/basic message channel names
 */
public final class FlutterAPIManifest {

    /**
     * Shared start of every channel name: method channels use prefix + name, event channels prefix
     * + name + "." + event, and basic channels prefix + "basic." + name.
     */
    public static final String CHANNEL_PREFIX = "com.tencent.flutter.plugins/";

    /**
     * Both registrations use ImsdkAPIModuleImpl, and the factory caches one instance per class, so
     * the method channel and every event channel reach the same module object.
     */
    public static void registerAPIs(@NonNull FlutterAPIModuleFactory factory, @NonNull BinaryMessenger messenger) {
        Helper helper = new Helper(factory, messenger);
        helper.addMethodAPI("imsdk", ImsdkAPIModule.METHOD_CHANNEL_CODEC, ImsdkAPIModuleImpl.class);
        helper.addEventAPI("imsdk", ImsdkAPIModule.EVENT_CHANNEL_CODEC, ImsdkAPIModule.EVENT_CHANNEL_EVENTS, ImsdkAPIModuleImpl.class);
    }

    public static class Helper {
        public FlutterAPIModuleFactory factory;
        public BinaryMessenger messenger;

        public Helper(FlutterAPIModuleFactory factory, BinaryMessenger messenger) {
            this.factory = factory;
            this.messenger = messenger;
        }

        public <M extends FlutterAPIModuleBase & MethodChannel.MethodCallHandler>
        void addMethodAPI(String name, MethodCodec codec, Class<M> clazz) {
            // The codec passed in must match the one the Dart side uses for this channel name, or
            // calls cannot be decoded.
            MethodChannel channel = new MethodChannel(messenger, CHANNEL_PREFIX + name, codec);
            // 如果是带有回调的类型
            if (MethodWithCallbackAPIModule.class.isAssignableFrom(clazz)) {
                // The raw Class cast is needed because this wrapper's constructor takes
                // Class<MethodWithCallbackAPIModule>; the isAssignableFrom check above makes the
                // cast hold.
                channel.setMethodCallHandler(new MethodWithCallbackAPIModule.MethodAPIModuleWrapper((Class) clazz, factory, channel));
            } else {
                channel.setMethodCallHandler(new FlutterAPIModuleBase.MethodAPIModuleWrapper<M>(clazz, factory));
            }
        }

        public <E extends FlutterAPIModuleBase & EventChannel.StreamHandler>
        void addEventAPI(String name, MethodCodec codec, String[] events, Class<E> clazz) {
            // Each event gets its own EventChannel, but every wrapper here points at the same
            // class and factory, so listens on different events land in one module instance.
            for (String event : events) {
                EventChannel channel = new EventChannel(messenger, CHANNEL_PREFIX + name + "." + event, codec);
                channel.setStreamHandler(new FlutterAPIModuleBase.EventAPIModuleWrapper<>(clazz, factory));
            }
        }

        public <B extends FlutterAPIModuleBase & BasicMessageChannel.MessageHandler>
        void addBasicMessageChannel(String name, Class<B> clazz) {
            // BinaryCodec passes the raw ByteBuffer through without decoding, so the module
            // handles the bytes itself.
            BasicMessageChannel<ByteBuffer> channel = new BasicMessageChannel<ByteBuffer>(messenger, CHANNEL_PREFIX + "basic." + name, BinaryCodec.INSTANCE);
            channel.setMessageHandler(new FlutterAPIModuleBase.BasicMessageAPIModuleWrapper<>(clazz, factory));
        }
    }
}
