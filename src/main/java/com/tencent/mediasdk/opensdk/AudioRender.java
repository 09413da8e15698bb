package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;

/**
 * 房间声音的播放: 打开关闭扬声器, 读取某个用户的实时音量.
 */
public class AudioRender {

    private static AVAudioCtrl audioCtrl() {
        AVContext context = AVContextModel.getInstance().getAVContext();
        return context == null ? null : context.getAudioCtrl();
    }

    public boolean enableSpeaker(boolean enable) {
        AVAudioCtrl ctrl = audioCtrl();
        return ctrl != null && ctrl.enableSpeaker(enable, new AVAudioCtrl.EnableSpeakerCompleteCallback());
    }

    /** 音量 0..100; 没有上下文时为 0. */
    public int getDynamicVolume(long uin) {
        AVAudioCtrl ctrl = audioCtrl();
        return ctrl == null ? 0 : ctrl.getDynamicVolumeById(String.valueOf(uin)) * 100 / 32768;
    }
}
