// Stand-in for the Flutter engine (io.flutter, not served): the message pipe between the platform
// (Java) and the Dart side. There is no Dart VM here: whatever plays the Dart side (the start
// launcher, a test) takes getDartSide(). A message sent on one end goes to the handler registered
// for its channel on the other end, on the sender's thread; with no handler the reply is null, as
// in the engine.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger dartSide = new End(platformHandlers, dartHandlers);
    private final BinaryMessenger platformSide = new End(dartHandlers, platformHandlers);

    public BinaryMessenger getBinaryMessenger() {
        return platformSide;
    }

    /** The Dart end of the pipe: its send reaches the platform's handlers and vice versa. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        platformSide.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        platformSide.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        platformSide.setMessageHandler(channel, handler);
    }

    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> receivers;
        private final Map<String, BinaryMessageHandler> own;

        End(Map<String, BinaryMessageHandler> receivers, Map<String, BinaryMessageHandler> own) {
            this.receivers = receivers;
            this.own = own;
        }

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler = receivers.get(channel);
            final BinaryReply reply = callback != null ? callback : new BinaryReply() {
                @Override
                public void reply(ByteBuffer ignored) {
                }
            };
            if (handler == null) {
                reply.reply(null);
                return;
            }
            handler.onMessage(message == null ? null : message.duplicate(), new BinaryReply() {
                private boolean done;

                @Override
                public void reply(ByteBuffer answer) {
                    if (done) {
                        throw new IllegalStateException("Reply already submitted");
                    }
                    done = true;
                    reply.reply(answer);
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                own.remove(channel);
            } else {
                own.put(channel, handler);
            }
        }
    }
}
