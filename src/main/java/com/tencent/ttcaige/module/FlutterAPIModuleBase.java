/*
 * Base type for native modules, plus the three adapters that channels call into. Each adapter
 * keeps only the module class and the factory, and asks the factory for the instance on every
 * message. A module is therefore built on first use, and the same instance serves later calls
 * until the factory is released.
 */
package com.tencent.ttcaige.module;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;

public abstract class FlutterAPIModuleBase {



    /**
     * Final so a subclass cannot bypass onContextBind; the factory calls it once, right after
     * construction and before caching the module.
     */
    final public void init() {
        onContextBind();
    }

    /**
     * 模块创建时调用一次，子类在此做初始化
     * */
    public void onContextBind() {

    }

    /**
     * Called by FlutterAPIModuleFactory.releaseAll after the module has already been removed from
     * the factory; the base version does nothing.
     */
    public void onRelease()
    {

    }

    public static final class MethodAPIModuleWrapper<T extends FlutterAPIModuleBase & MethodChannel.MethodCallHandler>
            implements MethodChannel.MethodCallHandler {

        public Class<T> moduleClass;
        public FlutterAPIModuleFactory factory;

        public MethodAPIModuleWrapper(@NonNull Class<T> clazz, @NonNull FlutterAPIModuleFactory fc) {
            moduleClass = clazz;
            factory = fc;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            // When the factory is released or creation failed, the call is answered with
            // notImplemented, so the Dart side still gets a reply.
            T module = factory.getModule(moduleClass, true);
            if (module != null) {
                module.onMethodCall(call, result);
            } else {
                result.notImplemented();
            }
        }
    }

    public static final class EventAPIModuleWrapper<T extends FlutterAPIModuleBase & EventChannel.StreamHandler>
            implements EventChannel.StreamHandler {

        public Class<T> moduleClass;
        public FlutterAPIModuleFactory factory;

        public EventAPIModuleWrapper(@NonNull Class<T> clazz, @NonNull FlutterAPIModuleFactory fc) {
            moduleClass = clazz;
            factory = fc;
        }

        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            // Listening may create the module, but cancelling passes false, so a cancel never
            // builds a module just to tear it down. Arguments are forwarded as their toString
            // text, or as null.
            T module = factory.getModule(moduleClass, true);
            if (module != null) {
                module.onListen(arguments == null ? null: arguments.toString(), events);
            }
        }

        @Override
        public void onCancel(Object arguments) {
            T module = factory.getModule(moduleClass, false);
            if (module != null) {
                module.onCancel(arguments == null ? null: arguments.toString());
            }
        }
    }

    public static final class BasicMessageAPIModuleWrapper<T extends FlutterAPIModuleBase & BasicMessageChannel.MessageHandler>
            implements BasicMessageChannel.MessageHandler<ByteBuffer> {

        public Class<T> moduleClass;
        public FlutterAPIModuleFactory factory;

        public BasicMessageAPIModuleWrapper(@NonNull Class<T> clazz, @NonNull FlutterAPIModuleFactory fc) {
            moduleClass = clazz;
            factory = fc;
        }

        @Override
        public void onMessage(ByteBuffer message, BasicMessageChannel.Reply<ByteBuffer> reply) {
            // Without a module, the reply is never invoked.
            T module = factory.getModule(moduleClass, true);
            if (module != null) {
                module.onMessage(message, reply);
            }
        }
    }
}
