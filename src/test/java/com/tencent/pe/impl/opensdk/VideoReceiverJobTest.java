package com.tencent.pe.impl.opensdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaUser;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watching a remote user: the download user's video pipeline, built from the asset json, takes
 * that user's frames from the AV SDK's remote video callback, reports the first one and records
 * the upright video size; frames of other users are left alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoReceiverJobTest {

    private static AVVideoCtrl.VideoFrameWithByteBuffer frame(String identifier) {
        AVVideoCtrl.VideoFrameWithByteBuffer frame = new AVVideoCtrl.VideoFrameWithByteBuffer();
        frame.identifier = identifier;
        frame.width = 640;
        frame.height = 480;
        frame.rotate = 1;
        frame.dataLen = 640 * 480 * 3 / 2;
        frame.data = ByteBuffer.allocate(frame.dataLen);
        return frame;
    }

    @Test
    public void theWatchedUsersFramesReachThePipeline() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        MediaElementBuilder builder = MediaElementBuilder.instance();
        builder.initMedia(new WeakReference<>(RuntimeEnvironment.getApplication()));
        MediaRoom room = new MediaRoom();
        room.setBuildAndPipelineJson(builder.getPreBuildMap(), builder.getPipeLineMap());
        MediaUser user = room.createUserWithUserName("downloadUser");
        user.setDescription("identifier", "10001");
        final List<Integer> events = new ArrayList<>();
        user.addObserver((type, info) -> events.add(type), Collections.singletonList(PEConst.EVENTS.firstFrame));
        user.start();

        AudioVideoRegisterCallbackManager.getInstance().frameCallback.onFrameReceive(frame("20002"));
        AudioVideoRegisterCallbackManager.getInstance().frameCallback.onFrameReceive(frame("10001"));
        AudioVideoRegisterCallbackManager.getInstance().frameCallback.onFrameReceive(frame("10001"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(PEConst.EVENTS.firstFrame), events);
        assertEquals("480", SystemDictionary.getInstance().getString("video_width_10001"));
        assertEquals("640", SystemDictionary.getInstance().getString("video_height_10001"));
        assertEquals("0", SystemDictionary.getInstance().getString("video_width_20002"));

        user.stop();
        AudioVideoRegisterCallbackManager.getInstance().frameCallback.onFrameReceive(frame("10001"));
        assertEquals(1, events.size());
    }
}
