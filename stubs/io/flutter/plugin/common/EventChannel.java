// Stand-in for the Flutter engine (io.flutter, not served): a named stream over a BinaryMessenger,
// as the engine's own class: the Dart side sends the method calls "listen" and "cancel" with an
// argument; each event goes back on the same channel as a success or error envelope, the end of
// the stream as an empty message.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private static final String TAG = "EventChannel#";
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                onListen(call.arguments, reply);
            } else if ("cancel".equals(call.method)) {
                onCancel(call.arguments, reply);
            } else {
                reply.reply(null);
            }
        }

        private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSink eventSink = new EventSinkImplementation();
            EventSink oldSink = activeSink.getAndSet(eventSink);
            if (oldSink != null) {
                // A second listen restarts the stream.
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to close existing event stream", e);
                }
            }
            try {
                handler.onListen(arguments, eventSink);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                activeSink.set(null);
                Log.e(TAG + name, "Failed to open event stream", e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSink oldSink = activeSink.getAndSet(null);
            if (oldSink == null) {
                reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                return;
            }
            try {
                handler.onCancel(arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to close event stream", e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        private final class EventSinkImplementation implements EventSink {
            private boolean hasEnded;

            @Override
            public void success(Object event) {
                if (hasEnded || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, codec.encodeSuccessEnvelope(event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (hasEnded || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void endOfStream() {
                if (hasEnded || activeSink.get() != this) {
                    return;
                }
                hasEnded = true;
                messenger.send(name, null);
            }
        }
    }
}
