package com.tencent.pe.impl.opensdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaUser;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listening to a remote user: while the download user runs, its audio pipeline's receiver posts
 * the audio frames the AV SDK hands over to the next element; once stopped it posts none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioReceiverJobTest {

    @Test
    public void receivedAudioFramesGoDownstreamWhileTheUserRuns() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        AVContext avContext = AVContext.createInstance(RuntimeEnvironment.getApplication(), false);
        OpenSdkAudioDataCallbackManager.getInstance().init(avContext, false);
        MediaElementBuilder builder = MediaElementBuilder.instance();
        builder.initMedia(new WeakReference<>(RuntimeEnvironment.getApplication()));
        MediaRoom room = new MediaRoom();
        room.setBuildAndPipelineJson(builder.getPreBuildMap(), builder.getPipeLineMap());
        MediaUser user = room.createUserWithUserName("downloadUser");
        final List<Object> posted = new ArrayList<>();
        user.mPipelineList.get(0).mChildList.get(0).addDestElement(new MediaElement() {
            @Override
            public int input(MediaBuffer buffer) {
                posted.add(buffer.getDescriptionValue("AUDIO_DATA_BYTES"));
                return 0;
            }
        });
        AVAudioCtrl.AudioFrame frame = new AVAudioCtrl.AudioFrame();
        frame.data = new byte[]{1, 0, 2, 0};
        frame.dataLen = 4;

        user.start();
        avContext.getAudioCtrl().feedAudioData(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, frame);
        assertEquals(1, posted.size());
        assertEquals(frame.data, posted.get(0));

        user.stop();
        avContext.getAudioCtrl().feedAudioData(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, frame);
        assertEquals(1, posted.size());
    }
}
