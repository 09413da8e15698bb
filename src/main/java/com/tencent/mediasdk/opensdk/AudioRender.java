package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;

/**
 * 房间声音的播放: 打开关闭扬声器, 读取某个用户的实时音量.
 * 声音由 AV SDK 自己播放, 所以按帧播放、定位等调用在这里什么也不做.
 */
public class AudioRender implements ISpeaker {

    private volatile boolean running = false;

    private static AVAudioCtrl audioCtrl() {
        AVContext context = AVContextModel.getInstance().getAVContext();
        return context == null ? null : context.getAudioCtrl();
    }

    public boolean enableSpeaker(boolean enable) {
        AVAudioCtrl ctrl = audioCtrl();
        boolean done = ctrl != null && ctrl.enableSpeaker(enable, new AVAudioCtrl.EnableSpeakerCompleteCallback());
        if (done) {
            running = enable;
        }
        return done;
    }

    /** 音量 0..100; 没有上下文时为 0. */
    public int getDynamicVolume(long uin) {
        AVAudioCtrl ctrl = audioCtrl();
        return ctrl == null ? 0 : ctrl.getDynamicVolumeById(String.valueOf(uin)) * 100 / 32768;
    }

    @Override
    public void start() {
        enableSpeaker(true);
    }

    @Override
    public void stop() {
        enableSpeaker(false);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int playFrame(IAVFrame frame) {
        return 0;
    }

    @Override
    public long readSamples(long count) {
        return 0;
    }

    @Override
    public long setDevice(String device) {
        return 0;
    }

    @Override
    public void setRange(long start, long end) {
    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket) {
    }

    @Override
    public void skipSamples(long count) {
    }

    @Override
    public long getPosition() {
        return 0;
    }
}
