package com.tencent.ttcaige.start;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.FlutterAPIModuleFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.robolectric.RuntimeEnvironment;

/**
 * Registers single modules on an engine exactly as FlutterAPIManifest.Helper does (its
 * registerMethod, registerEventChannels and registerEvent), for the modules whose channel is
 * tested without the whole manifest; the Dart side then talks to them through DartSide.
 */
public final class ModuleChannels {
    public final FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    public final FlutterAPIModuleFactory factory = new FlutterAPIModuleFactory();
    public final DartSide dart = new DartSide(engine);

    public <M extends FlutterAPIModuleBase & MethodChannel.MethodCallHandler> ModuleChannels method(
            String name, MethodCodec codec, Class<M> module) {
        new MethodChannel(engine.getDartExecutor(), DartSide.PREFIX + name, codec)
                .setMethodCallHandler(new FlutterAPIModuleBase.MethodAPIModuleWrapper<>(module, factory));
        return this;
    }

    public <E extends FlutterAPIModuleBase & EventChannel.StreamHandler> ModuleChannels events(
            String name, MethodCodec codec, String[] eventNames, Class<E> module) {
        for (String eventName : eventNames) {
            new EventChannel(engine.getDartExecutor(), DartSide.eventChannelName(name, eventName), codec)
                    .setStreamHandler(new FlutterAPIModuleBase.EventAPIModuleWrapper<>(module, factory));
        }
        return this;
    }

    public DartSide.Reply call(String channel, String method, Object arguments) {
        return dart.invoke(channel, method, arguments, 5000);
    }
}
