/*
 * Wires the native modules to Flutter: register builds one channel per entry under CHANNEL_PREFIX
 * and attaches a wrapper. The wrapper asks the shared factory for the module only when a call or
 * listen arrives. All wrappers share one factory, which keeps one instance per class, so a class
 * registered for both method and event channels serves both from the same object.
 * StageAPIModuleImpl under "live_stage" is one such class.
 */
package com.tencent.ttcaige.module;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.ttcaige.module.liveroom.LiveRoomConfigAPIModule;
import com.tencent.ttcaige.module.liveroom.LiveRoomConfigAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.LiveRoomPushAPIModule;
import com.tencent.ttcaige.module.liveroom.LiveRoomPushAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.LiveSDKAPIModule;
import com.tencent.ttcaige.module.liveroom.LiveSDKAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.admin.LiveRoomAdminAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.admin.idl.LiveRoomAdminAPIModule;
import com.tencent.ttcaige.module.liveroom.audioeffect.LiveRoomAudioEffectAPIModule;
import com.tencent.ttcaige.module.liveroom.audioeffect.LiveRoomAudioEffectAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.gift.GiftAPIModule;
import com.tencent.ttcaige.module.liveroom.gift.GiftAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.gift.GiftUserInfoModule;
import com.tencent.ttcaige.module.liveroom.gift.GiftUserInfoModuleImpl;
import com.tencent.ttcaige.module.liveroom.member.LiveRoomMemberAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.member.idl.LiveRoomMemberAPIModule;
import com.tencent.ttcaige.module.liveroom.room.LiveRoomAPIModuleImpl;
import com.tencent.ttcaige.module.liveroom.room.idl.LiveRoomAPIModule;
import com.tencent.ttcaige.module.liveroom.stage.StageAPIModule;
import com.tencent.ttcaige.module.liveroom.stage.StageAPIModuleImpl;
import com.tencent.ttcaige.module.log.LogAPIModule;
import com.tencent.ttcaige.module.log.LogAPIModuleImpl;
import com.tencent.ttcaige.module.report.ReportModule;
import com.tencent.ttcaige.module.reserve.ReserveModule;
import com.tencent.ttcaige.module.reserve.ReserveModuleImpl;
import com.tencent.ttcaige.module.screenshot.ScreenShotCheckApiModule;
import com.tencent.ttcaige.module.screenshot.ScreenShotCheckApiModuleImpl;
import com.tencent.ttcaige.module.share.ShareAPIModule;
import com.tencent.ttcaige.module.share.ShareAPIModuleImpl;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryCodec;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

public final class FlutterAPIManifest {
    /**
     * This prefix is prepended to every channel name built here. Changing it renames all channels,
     * and Dart must use the same names to reach them.
     */
    public static final String CHANNEL_PREFIX = "com.tencent.flutter.plugins/";

    /**
     * Must run on a messenger before Dart calls these channels. Registering a name again on the
     * same messenger replaces its earlier handler, because a messenger keeps one handler per
     * channel name.
     */
    public static void register(@NonNull FlutterAPIModuleFactory factory, @NonNull BinaryMessenger messenger) {


        Helper helper = new Helper(factory, messenger);
        // Each entry pairs a channel name with the codec constant declared on the module's
        // abstract type and with the concrete class the factory will instantiate. Dart must encode
        // with that same codec for calls to decode.
        helper.registerMethod("log", LogAPIModule.CODEC, LogAPIModuleImpl.class);
        helper.registerMethod(ExceptionMonitorAPIModule.channelName, ExceptionMonitorAPIModule.codec, ExceptionMonitorAPIModuleImpl.class);
        helper.registerMethod(ConfigAPIModule.channelName, ConfigAPIModule.codec, ConfigAPIModuleImpl.class);
        helper.registerMethod("share", ShareAPIModule.codec, ShareAPIModuleImpl.class);
        // ReportModule is registered as its own concrete class, so the factory needs it to have a
        // public no-argument constructor.
        helper.registerMethod("dataReport", ReportModule.CODEC, ReportModule.class);
        helper.registerMethod("login", LoginAPIModule.codec, LoginAPIModuleImpl.class);
        helper.registerMethod("push", PushAPIModule.codec, PushAPIModuleImpl.class);
        helper.registerMethod("upgrade", UpgradeAPIModule.CODEC, UpgradeAPIModuleImpl.class);
        helper.registerMethod("reserve", ReserveModule.CODEC, ReserveModuleImpl.class);
        helper.registerMethod("pay", PayAPIModule.codec, PayAPIModuleImpl.class);
        helper.registerMethod("live_room", LiveRoomAPIModule.jsonCodec, LiveRoomAPIModuleImpl.class);
        helper.registerMethod("live_room_member", LiveRoomMemberAPIModule.JSON_CODEC, LiveRoomMemberAPIModuleImpl.class);
        helper.registerMethod("live_stage", StageAPIModule.jsonCodec, StageAPIModuleImpl.class);
        helper.registerMethod("network", NetworkAPIModule.codec, NetworkAPIModuleImpl.class);
        helper.registerMethod("liveSdk", LiveSDKAPIModule.CODEC, LiveSDKAPIModuleImpl.class);
        helper.registerMethod("live_room_push", LiveRoomPushAPIModule.CODEC, LiveRoomPushAPIModuleImpl.class);
        helper.registerMethod("live_room_admin", LiveRoomAdminAPIModule.JSON_METHOD_CODEC, LiveRoomAdminAPIModuleImpl.class);
        helper.registerMethod("live_room_config", LiveRoomConfigAPIModule.CODEC, LiveRoomConfigAPIModuleImpl.class);
        helper.registerMethod("gift_recv", GiftAPIModule.methodCodec, GiftAPIModuleImpl.class);
        helper.registerMethod("gift_user_info", GiftUserInfoModule.methodCodec, GiftUserInfoModuleImpl.class);
        helper.registerMethod("live_room_audio_effect", LiveRoomAudioEffectAPIModule.JSON_CODEC, LiveRoomAudioEffectAPIModuleImpl.class);

        // registerEvent builds a single event channel named CHANNEL_PREFIX + "route". The
        // registerEventChannels calls below build one channel per event name.
        helper.registerEvent("route", RouteAPIModule.CODEC, RouteAPIModule.EVENT_NAMES, RouteAPIModuleImpl.class);
        helper.registerEvent("screenshotcheck",ScreenShotCheckApiModule.CODEC,ScreenShotCheckApiModule.EVENT_NAMES,ScreenShotCheckApiModuleImpl.class);
        // Each name here also has a method channel above. Both reach the same factory instance, so
        // events and method calls share one module's state.
        helper.registerEventChannels("live_stage", StageAPIModule.stageCodec, StageAPIModule.eventNames, StageAPIModuleImpl.class);
        helper.registerEventChannels("live_room_push", LiveRoomPushAPIModule.DEFAULT_CODEC, LiveRoomPushAPIModule.PUSH_EVENT_NAMES, LiveRoomPushAPIModuleImpl.class);
        helper.registerEventChannels("gift_recv", GiftAPIModule.eventCodec, GiftAPIModule.listenEvents, GiftAPIModuleImpl.class);
        helper.registerEventChannels("gift_user_info", GiftUserInfoModule.eventCodec, GiftUserInfoModule.listenEvents, GiftUserInfoModuleImpl.class);
        helper.registerEventChannels("live_room_admin", LiveRoomAdminAPIModule.STANDARD_METHOD_CODEC, LiveRoomAdminAPIModule.LISTEN_EVENT_NAMES, LiveRoomAdminAPIModuleImpl.class);
    }

    /**
     * Carries the messenger and factory shared by every registration. Each register method builds
     * a channel and installs a wrapper that holds only the module class, so no module is created
     * until Dart sends something.
     */
    public static class Helper {
        public BinaryMessenger messenger;
        public FlutterAPIModuleFactory factory;

        public Helper(FlutterAPIModuleFactory factory, BinaryMessenger messenger) {
            this.factory = factory;
            this.messenger = messenger;
        }

        public <M extends FlutterAPIModuleBase & MethodChannel.MethodCallHandler> void registerMethod(String name, MethodCodec codec, Class<M> module) {
            MethodChannel channel = new MethodChannel(messenger, CHANNEL_PREFIX + name, codec);
            // Classes extending MethodWithCallbackAPIModule get that type's wrapper, which also
            // receives the channel; the raw Class cast satisfies its generic signature. All other
            // classes use the plain wrapper, which needs no channel.
            if (MethodWithCallbackAPIModule.class.isAssignableFrom(module)) {
                channel.setMethodCallHandler(new MethodWithCallbackAPIModule.MethodAPIModuleWrapper((Class) module, factory, channel));
            } else {
                channel.setMethodCallHandler(new FlutterAPIModuleBase.MethodAPIModuleWrapper<>(module, factory));
            }
        }

        public <E extends FlutterAPIModuleBase & EventChannel.StreamHandler> void registerEventChannels(String name, MethodCodec codec, String[] eventNames, Class<E> module) {
            // One EventChannel is built per event name: for name "live_stage" and event "x", the
            // channel is CHANNEL_PREFIX + "event.live_stage.x". Each channel gets its own wrapper,
            // but every wrapper resolves to the same module instance through the factory.
            for (String eventName : eventNames) {
                Log.d("alex","event register:"+CHANNEL_PREFIX+"event." + name + "." + eventName);
                new EventChannel(messenger, CHANNEL_PREFIX + "event." + name + "." + eventName, codec)
                        .setStreamHandler(new FlutterAPIModuleBase.EventAPIModuleWrapper<>(module, factory));
            }
        }

        public <E extends FlutterAPIModuleBase & EventChannel.StreamHandler> void registerEvent(String name, MethodCodec codec, String[] eventNames, Class<E> module) {
            new EventChannel(messenger, CHANNEL_PREFIX + name, codec)
                    .setStreamHandler(new FlutterAPIModuleBase.EventAPIModuleWrapper<>(module, factory));
        }

        public <B extends FlutterAPIModuleBase & BasicMessageChannel.MessageHandler> void registerBasicMessage(String name, Class<B> module) {
            // Basic channels are named CHANNEL_PREFIX + "basic." + name and carry raw ByteBuffers
            // through BinaryCodec, so the module decodes the bytes itself.
            new BasicMessageChannel<>(messenger, CHANNEL_PREFIX + "basic." + name, BinaryCodec.INSTANCE)
                    .setMessageHandler(new FlutterAPIModuleBase.BasicMessageAPIModuleWrapper<>(module, factory));
        }
    }
}
