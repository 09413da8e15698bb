package com.tencent.mediasdk.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.base.MediaSdk;
import com.tencent.common.AVMediaFoundation;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.data.RequestKey;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.IMicrophone;
import com.tencent.opensdkwrapper.AudioMediaHelper;
import com.tencent.opensdkwrapper.PERoomManager;
import com.tencent.report.mediasdk.AVReportLog;
import com.valbetec.mediaevent.IMediaEventListener;
import com.valbetec.mediaevent.MediaEnableMicEvent;
import com.valbetec.mediaevent.MediaEndpointsUpdateInfoEvent;
import com.valbetec.mediaevent.MediaEnterRoomEvent;
import com.valbetec.mediagroup.MediaRoomEnterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Media SDK init registers the OpenSDK devices. A voice room entered the way the audio-room
 * service enters it reports the user as an endpoint; the registered microphone then opens the
 * mic, and the volume of the audio sent is measured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenSdkVoiceRoomTest {

    private static final long UIN = 20001L;
    private static final int APP_ID = 1400000001;

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void enterRoomOpenMicAndMeasureVolume() throws Exception {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        Account.getInstance().setFirstId(UIN);
        final boolean[] inited = {false};
        MediaSdk.init(RuntimeEnvironment.getApplication(), () -> inited[0] = true,
                new MediaSdkInitInfo(0, APP_ID, 10001, UIN));
        await(() -> inited[0]);

        final List<Object> events = new ArrayList<>();
        AudioMediaHelper.getInstance().registerListeners(new IMediaEventListener<MediaEnterRoomEvent>() {
            @Override
            public void onMediaEvent(MediaEnterRoomEvent event) {
                events.add(event);
            }
        }, new IMediaEventListener<MediaEndpointsUpdateInfoEvent>() {
            @Override
            public void onMediaEvent(MediaEndpointsUpdateInfoEvent event) {
                events.add(event);
            }
        }, new IMediaEventListener<MediaEnableMicEvent>() {
            @Override
            public void onMediaEvent(MediaEnableMicEvent event) {
                events.add(event);
            }
        });
        // as AVMediaUtils.enterRoom builds it
        RequestKey requestKey = new RequestKey(UIN, APP_ID, "", "", "", 777L, 777L, new byte[0], null,
                false, false, null, 0, "audio_chat_role_audience");
        AudioMediaHelper.getInstance().enterRoom(new MediaRoomEnterInfo().setExtra(requestKey));
        await(() -> events.size() >= 2);
        assertEquals(0, ((MediaEnterRoomEvent) events.get(0)).result);
        MediaEndpointsUpdateInfoEvent endpoints = (MediaEndpointsUpdateInfoEvent) events.get(1);
        assertEquals(1, endpoints.eventId);
        assertArrayEquals(new String[]{String.valueOf(UIN)}, endpoints.endpoints);

        IDeviceManager devices = AVMediaFoundation.getInstance(1).getMediaManager();
        final int[] captureStart = {-1};
        devices.getMicrophone().addCaptureCallback(new IMicrophone.CaptureCallback() {
            @Override
            public void onCaptureStart(int result) {
                captureStart[0] = result;
            }

            @Override
            public void onCaptureStop(int result) {
            }
        });
        await(() -> events.size() >= 3);
        AVAudioCtrl audioCtrl = AVContextModel.getInstance().getAVContext().getAudioCtrl();
        assertEquals(1, audioCtrl.getMicState());
        assertEquals(0, captureStart[0]);
        assertTrue(((MediaEnableMicEvent) events.get(2)).isEnable);

        // a sent frame whose loudest sample is about half of full scale
        AVAudioCtrl.AudioFrame frame = new AVAudioCtrl.AudioFrame();
        frame.data = new byte[]{0, 0, 0x40, 0x40, (byte) 0xc0, (byte) 0xc0};
        frame.dataLen = frame.data.length;
        frame.identifier = String.valueOf(UIN);
        audioCtrl.feedAudioData(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, frame);
        assertEquals(50, PERoomManager.getInstance().getSendDynamicVolume());
        assertEquals(50, ((AudioRender) devices.getSpeaker()).getDynamicVolume(UIN));
    }
}
