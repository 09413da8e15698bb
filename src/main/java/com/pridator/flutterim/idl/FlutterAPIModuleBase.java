/*
 * Base class for API modules, plus three adapters that turn Flutter channel callbacks into calls
 * on a module. Each adapter keeps only the module class and the factory. It looks the module up on
 * every incoming call, so the first call builds the module and a released factory makes later
 * calls fall through. bindContext is run by the factory once, right after construction and before
 * caching. release is the teardown hook the factory calls when it is released.
 */
package com.pridator.flutterim.idl;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;

/**
 * Base of every API module. The factory builds modules with a Context or a no-arg constructor, so
 * each subclass needs an accessible one.
 */
public abstract class FlutterAPIModuleBase {

    /**
     * Final, so subclasses hook in through onContextBind instead; if the hook throws, the factory
     * logs it and does not cache the instance.
     */
    public final void bindContext() {
        onContextBind();
    }

    /**
     * 当{@link #bindContext()}之后回调
     */
    public void onContextBind() {
    }

    /**
     * 释放资源
     */
    public void release() {
    }

    /**
     * Stateless per call, so a module that failed to build is tried again on the next call.
     */
    public static final class MethodAPIModuleWrapper<T extends FlutterAPIModuleBase & MethodChannel.MethodCallHandler> implements MethodChannel.MethodCallHandler {

        public FlutterAPIModuleFactory factory;
        public Class<T> clazz;

        public FlutterAPIModuleFactory getFactory() {
            return factory;
        }

        public MethodAPIModuleWrapper(@NonNull Class<T> clazz,
                                      @NonNull FlutterAPIModuleFactory factory) {
            this.clazz = clazz;
            this.factory = factory;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            Log.d("test", "bizaitest MethodAPIModuleWrapper");
            // Null comes back after factory release or a failed construction, and Flutter then
            // sees the method as not implemented.
            T apiModule = factory.getAPIModule(clazz, true);
            if (apiModule != null) {
                apiModule.onMethodCall(call, result);
            } else {
                result.notImplemented();
            }
        }
    }

    public static final class EventAPIModuleWrapper<T extends FlutterAPIModuleBase & EventChannel.StreamHandler> implements EventChannel.StreamHandler {

        public FlutterAPIModuleFactory factory;
        public Class<T> clazz;

        public EventAPIModuleWrapper(@NonNull Class<T> clazz,
                                     @NonNull FlutterAPIModuleFactory factory) {
            this.clazz = clazz;
            this.factory = factory;
        }

        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            T apiModule = factory.getAPIModule(clazz, true);
            // With no module, onListen does nothing, so the Dart stream simply never emits.
            if (apiModule != null) {
                // Arguments are handed on as their toString() form or null, so modules receive a
                // String rather than the decoded object.
                apiModule.onListen(arguments == null ? null : arguments.toString(), events);
            }
        }

        @Override
        public void onCancel(Object arguments) {
            // createIfEmpty is false so a cancel never builds a module; if none exists yet or the
            // factory is released, the cancel is dropped.
            T apiModule = factory.getAPIModule(clazz, false);
            if (apiModule != null) {
                apiModule.onCancel(arguments == null ? null : arguments.toString());
            }
        }
    }

    public static final class BasicMessageAPIModuleWrapper<T extends FlutterAPIModuleBase & BasicMessageChannel.MessageHandler> implements BasicMessageChannel.MessageHandler<ByteBuffer> {

        public FlutterAPIModuleFactory factory;
        public Class<T> clazz;

        public BasicMessageAPIModuleWrapper(@NonNull Class<T> clazz,
                                            @NonNull FlutterAPIModuleFactory factory) {
            this.clazz = clazz;
            this.factory = factory;
        }

        @Override
        public void onMessage(ByteBuffer message, BasicMessageChannel.Reply<ByteBuffer> reply) {
            T apiModule = factory.getAPIModule(clazz, true);
            // With no module the reply is never called, so the Dart sender gets no answer.
            if (apiModule != null) {
                apiModule.onMessage(message, reply);
            }
        }
    }
}
