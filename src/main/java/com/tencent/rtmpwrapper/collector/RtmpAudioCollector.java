/*
 * Bridges an RTMP player's audio receiver into the capture-collector pipeline. Commands reach
 * setParam as numeric codes that are mapped to event names. SET_PLAYER has to come first so the
 * receiver exists before start, stop, pause or resume. While the stream runs, each audio packet is
 * copied into the buffer given by pushBuffer and announced to the listener from addListener.
 * Packets are dropped until both the buffer and the listener have been supplied.
 */
package com.tencent.rtmpwrapper.collector;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.data.AudioFrame;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IStreamPacket;

public class RtmpAudioCollector implements ICaptureCollector {
    public static final String SET_PLAYER    = "SetPlayer";
    public static final String RTMP_START    = "RtmpStart";
    public static final String RTMP_STOP     = "RtmpStop";
    public static final String RTMP_PAUSE    = "RtmpPause";
    public static final String RTMP_RESUME   = "RtmpResume";

    public RtmpPlayerWrapper player;
    public IAudioReceiver audioReceiver;

    public static final String AUDIO_DATA_KEY        = "AUDIO_DATA";
    public static final String AUDIO_DATA_SIZE_KEY   = "AUDIO_DATA_SIZE";

    public MediaBuffer mediaBuffer = null;

    public IOutDataUpdateListener outDataListener = null;

    /**
     * Callback handed to the receiver. The same MediaBuffer is refilled for every frame, so the
     * previous frame's data and length are overwritten. It returns true for every packet, whether
     * dropped or not, and casts each frame to AudioFrame, so the receiver must deliver only audio
     * frames.
     */
    public IStreamPacket streamPacketReceiver = new IStreamPacket() {
        @Override
        public boolean onPacket(IAVFrame iAVFrame) {
            if (mediaBuffer != null && outDataListener != null) {
                AudioFrame audioFrame = (AudioFrame)iAVFrame;
                mediaBuffer.putValue(AUDIO_DATA_KEY, audioFrame.buffer);
                mediaBuffer.putValue(AUDIO_DATA_SIZE_KEY, audioFrame.length);

                // 回调通知下游输出数据已更新
                outDataListener.onOutDataUpdate(mediaBuffer);
            }
            return true;
        }
    };

    @Override
    public boolean setParam(int paramType, Object value) {
        // Names not listed fall through the switch with no action. The method returns false in
        // every case, so a caller cannot read success from it.
        String key =  MediaDescriptionCodeSet.getEventName(paramType);
        switch (key) {
            case SET_PLAYER:
                this.player = (RtmpPlayerWrapper) value;
                // A null player leaves the earlier audioReceiver in place. Later commands assume a
                // receiver was set here before.
                if(this.player != null) {
                    this.audioReceiver = this.player.getAudioReceiver();
                }
                break;
            case RTMP_START:
                // The packet callback is registered again before both start and restart so data
                // keeps flowing to this collector. Start gets no parameters or event callback
                // here, unlike the video path.
                audioReceiver.setStreamPacket(streamPacketReceiver);
                audioReceiver.start(null, null);
                break;
            case RTMP_STOP:
                audioReceiver.stop();
                break;
            case RTMP_PAUSE:
                audioReceiver.pause();
                break;
            case RTMP_RESUME:
                audioReceiver.setStreamPacket(streamPacketReceiver);
                audioReceiver.restart(null, null);
                break;
        }
        return false;
    }

    /**
     * Empty; stopping the stream goes through setParam with RTMP_STOP.
     */
    @Override
    public void stop() {

    }

    @Override
    public Object getValue(int i) {
        return null;
    }

    /**
     * Always false, whatever state the receiver is in.
     */
    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void addListener(IOutDataUpdateListener outDataUpdateListener) {
        this.outDataListener = outDataUpdateListener;
    }
    @Override
    public void pushBuffer(MediaBuffer mediaBuffer) {
        this.mediaBuffer = mediaBuffer;
    }
}
