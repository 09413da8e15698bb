package com.tencent.ttcaige.start;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Dart side of the app over the engine's message pipe: sends method calls on the
 * channels that FlutterAPIManifest registers, listens on its event channels, and records every
 * reply, event and call that Java sends. Each channel's codec is the one the Dart side declares.
 */
public class DartSide {
    public static final String PREFIX = "com.tencent.flutter.plugins/";

    /** Channels whose Dart side uses the standard codec; all others use JSON. */
    public static final Set<String> STANDARD_CHANNELS = new HashSet<>(Arrays.asList(
            "log", "config", "pay", "network", "live_room_push", "screenshotcheck"));
    /** Event channels that use the standard codec although their method channel does not. */
    public static final Set<String> STANDARD_EVENT_CHANNELS = new HashSet<>(Arrays.asList("live_room_admin"));
    /** Event channels named by the channel alone, without the "event.<channel>." form. */
    public static final Set<String> SINGLE_EVENT_CHANNELS = new HashSet<>(Arrays.asList("route", "screenshotcheck"));
    /** Event channels named "<channel>.<event>", as the IM plug-in registers them. */
    public static final Set<String> PLUGIN_EVENT_CHANNELS = new HashSet<>(Arrays.asList("imsdk"));

    /** One reply: kind is "success", "error" or "notImplemented". */
    public static final class Reply {
        public final String kind;
        public final Object value;
        public final String errorCode;
        public final String errorMessage;

        Reply(String kind, Object value, String errorCode, String errorMessage) {
            this.kind = kind;
            this.value = value;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        @Override
        public String toString() {
            if ("error".equals(kind)) {
                return "error " + errorCode + " " + errorMessage + (value == null ? "" : " " + value);
            }
            return "notImplemented".equals(kind) ? kind : kind + " " + Values.toText(value);
        }
    }

    /** Everything Java sent to the Dart side, as printable lines, in arrival order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile boolean echo;

    private final BinaryMessenger dart;

    public DartSide(FlutterEngine engine) {
        this.dart = engine.getDartExecutor().getDartSide();
    }

    public static MethodCodec methodCodec(String channel) {
        return STANDARD_CHANNELS.contains(channel) ? StandardMethodCodec.INSTANCE : JSONMethodCodec.INSTANCE;
    }

    public static MethodCodec eventCodec(String channel) {
        return STANDARD_CHANNELS.contains(channel) || STANDARD_EVENT_CHANNELS.contains(channel)
                ? StandardMethodCodec.INSTANCE : JSONMethodCodec.INSTANCE;
    }

    public static String eventChannelName(String channel, String event) {
        if (PLUGIN_EVENT_CHANNELS.contains(channel)) {
            return PREFIX + channel + "." + event;
        }
        return SINGLE_EVENT_CHANNELS.contains(channel) ? PREFIX + channel : PREFIX + "event." + channel + "." + event;
    }

    private void record(String line) {
        received.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    /**
     * Sends one call and waits (running the main looper) until Java answers or the time is up; an
     * answer that comes later is recorded as "<- channel.method: reply" when it comes.
     */
    public Reply invoke(final String channel, final String method, Object arguments, long timeoutMillis) {
        final MethodCodec codec = methodCodec(channel);
        listenForCalls(channel);
        final Reply[] reply = new Reply[1];
        final boolean[] late = new boolean[1];
        dart.send(PREFIX + channel, codec.encodeMethodCall(new MethodCall(method, arguments)),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer answer) {
                        synchronized (reply) {
                            reply[0] = decode(codec, answer);
                            if (late[0]) {
                                record("<- " + channel + "." + method + ": " + reply[0]);
                            }
                        }
                    }
                });
        waitFor(() -> reply[0] != null, timeoutMillis);
        synchronized (reply) {
            late[0] = reply[0] == null;
            return reply[0];
        }
    }

    private static Reply decode(MethodCodec codec, ByteBuffer answer) {
        if (answer == null) {
            return new Reply("notImplemented", null, null, null);
        }
        try {
            return new Reply("success", codec.decodeEnvelope(answer), null, null);
        } catch (FlutterException e) {
            return new Reply("error", e.details, e.code, e.getMessage());
        }
    }

    /** Starts listening on an event channel; each event is recorded as "event channel.event: value". */
    public Reply listen(final String channel, final String event, long timeoutMillis) {
        final MethodCodec codec = eventCodec(channel);
        final String name = eventChannelName(channel, event);
        dart.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply ignored) {
                if (message == null) {
                    record("event " + channel + "." + event + ": end of stream");
                    return;
                }
                Reply r = decode(codec, message);
                record("event " + channel + "." + event + ": " + r);
            }
        });
        final Reply[] reply = new Reply[1];
        dart.send(name, codec.encodeMethodCall(new MethodCall("listen", event)), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer answer) {
                reply[0] = decode(codec, answer);
            }
        });
        waitFor(() -> reply[0] != null, timeoutMillis);
        return reply[0];
    }

    /** Records the calls that Java makes on a method channel (modules that call back into Dart). */
    private void listenForCalls(final String channel) {
        final MethodCodec codec = methodCodec(channel);
        dart.setMessageHandler(PREFIX + channel, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = codec.decodeMethodCall(message);
                record("call " + channel + "." + call.method + ": " + Values.toText(call.arguments));
                reply.reply(codec.encodeSuccessEnvelope(null));
            }
        });
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper, moving its clock with real time, until the condition holds or the time
     * is up; background threads run meanwhile.
     */
    public static boolean waitFor(Condition condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Start.runStartedServices();
            Start.runDueAlarms();
            if (condition.met()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
