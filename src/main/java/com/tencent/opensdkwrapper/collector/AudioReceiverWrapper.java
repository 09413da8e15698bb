/*
 * Makes one audio id behave as an IAudioReceiver by adding it to, or removing it from,
 * RequestAudioListManager's requested list. start and resume add the id; pause and stop remove it.
 * Parameters, callbacks, the packet handler and server reselection are ignored.
 */
package com.tencent.opensdkwrapper.collector;

import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;

public class AudioReceiverWrapper implements IAudioReceiver {


    /**
     * Wrapped in a one-element array for each add or remove call.
     */
    public String audioId;

    public AudioReceiverWrapper(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public void reselectStreamServer(String server) {

    }

    @Override
    public void start(IParam iParam, IAVCoreEventCallback iAVCoreEventCallback) {
        RequestAudioListManager.getInstance().addBizAudioViews(new String[]{this.audioId});
    }

    @Override
    public void setStreamPacket(IStreamPacket iStreamPacket) {

    }

    @Override
    public void resume(IParam iParam, IAVCoreEventCallback iAVCoreEventCallback) {
        start(null,null);
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void stop() {
        RequestAudioListManager.getInstance().removeBizAudioViews(new String[]{this.audioId});
    }
}
