/*
 * Creates the ChannelCallback used for every request in AudioRoomNetworkApi. A successful reply is
 * parsed with the supplied parser, logged under the given event and methodTag, and passed to the
 * NetworkCallback with a null error. A parse failure or a channel error is turned into a
 * NetworkError, logged, and passed along with a null result, so each reply ends in one onResult
 * call.
 */
package com.tencent.ilivesdk.audioroommediaservice.network;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.logic.EventMonitor;

/**
 * 回调的工厂类
 */
public class ChannelCallbackFactory {
    public final AudioRoomContext context;

    public ChannelCallbackFactory(AudioRoomContext context) {
        this.context = context;
    }

    /**
     * eventId is used only for the success log; failures log under the fixed
     * DECODE_RESPONSE_FAILED or RESPONSE_ERROR events so they can be told apart.
     */
    public <T extends MessageNano> ChannelCallback createCallback(EventMonitor.IEvent eventId, String methodTag, NetworkCallback<T> networkCallback, AudioRoomNetworkApi.ProtoBufferParseFunction<T> parser) {
        return new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    // Only InvalidProtocolBufferNanoException is caught; an exception thrown by
                    // networkCallback itself propagates to the channel.
                    T object = parser.parse(bytes);
                    // FIXME 这里打印的文本量可能会很大
                    context.getEventMonitor().onEvent(eventId, "what", methodTag, "resp", object.toString());
                    networkCallback.onResult(null, object);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    // Decode failures use ERROR_DECODE_FAILED (-1001) with the third flag set to
                    // false.
                    NetworkError error = new NetworkError(AudioRoomNetworkApi.ERROR_DECODE_FAILED, "\u89e3\u7801\u9519\u8bef", false);
                    context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.DECODE_RESPONSE_FAILED_FROM_SERVER, "what", methodTag, "msg", error.toString());
                    networkCallback.onResult(error, null);
                }
            }

            @Override
            public void onError(boolean flag, int errCode, String errMsg) {
                // The channel's flag, code and message are carried unchanged into the
                // NetworkError.
                NetworkError error = new NetworkError(errCode, errMsg, flag);
                context.getEventMonitor().onEvent(EventMonitor.MonitorEvent.RESPONSE_ERROR_FROM_SERVER, "what", methodTag, "msg", error.toString());
                networkCallback.onResult(error, null);
            }
        };
    }
}
