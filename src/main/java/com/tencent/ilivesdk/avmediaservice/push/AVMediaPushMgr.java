/*
 * Listens on the push channel for commands 74 and 58 and turns their protobuf payloads into video
 * state changes and encoder or capture actions. Room-state pushes are decoded into a
 * VideoBroadcastEvent, filtered by sub-room id, normalised to an operation code and posted through
 * ThreadCenter to an internal IVideoStatePush. That listener filters by host uin and updates
 * VideoStateAdapter, the status notifier and the data reporter. Manual-control pushes adjust
 * beauty, encoder bitrate, snapshots or performance monitoring directly. Registration happens in
 * the constructor, and release unregisters both receivers.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import com.tencent.common.AVMediaFoundation;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.mediasdk.tools.stats.ThreadPerformanceMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 消息推送管理
 */
public class AVMediaPushMgr {

    public final String TAG = "AVMediaPushMgr";
    /**
     * Handles returned by channel registration; release calls unregister on both, so neither may
     * be null by then.
     */
    public PushReceiver roomStatePushReceiver;
    public PushReceiver manualCtrlPushReceiver;
    /**
     * Receives room-state events after they are posted; it is checked both before posting and
     * inside the posted task.
     */
    public IVideoStatePush videoStatePush;
    public VideoStateAdapter videoStateAdapter;
    /**
     * May be null, in which case the broadcast listener drops every event.
     */
    public MediaBaseInterface.IPlayerStatusNotify playerStatusNotify;
    public MediaDataReporter dataReporter;
    public AVMediaServiceAdapter serviceAdapter;

    /**
     * Registers both push listeners before returning, so pushes can arrive as soon as construction
     * ends; serviceAdapter is used at once, and the other collaborators are dereferenced in the
     * handlers without checks, except playerStatusNotify.
     */
    public AVMediaPushMgr(AVMediaServiceAdapter serviceAdapter, VideoStateAdapter videoStateAdapter, MediaBaseInterface.IPlayerStatusNotify playerStatusNotify, MediaDataReporter dataReporter){
        this.serviceAdapter = serviceAdapter;
        this.videoStateAdapter = videoStateAdapter;
        this.playerStatusNotify = playerStatusNotify;
        this.dataReporter = dataReporter;
        initVideoPush();
    }

    /**
     * Builds the broadcast listener first, then registers the two channel callbacks; each callback
     * ignores null data.
     */
    private void initVideoPush(){
        serviceAdapter.getLogger().i(TAG, "--initVideoPush--");
        videoStatePush = new IVideoStatePush() {
            @Override
            public void onVideoBroadcast(final VideoBroadcastEvent event) {
                if(playerStatusNotify == null){//为空，直接无视
                    return;
                }

                // Only events about the host matter; the comparison uses the unsigned uin built in
                // processRoomState.
                if (event.uin != videoStateAdapter.getHostUin()) {
                    return;
                }
                serviceAdapter.getLogger().i(TAG, "videoPushDispatcher,dispatcher,event.operType:" + event.operType);
                // Codes other than -2, 6, 7 and 8 have no effect: -2 stops the video, 6 reports
                // supervision, and 7 and 8 toggle network quality.
                switch(event.operType) {
                    case -2:
                        videoStateAdapter.setVideoStatus(VideoStatus.STOP);
                        if(playerStatusNotify != null){
                            serviceAdapter.getLogger().i(TAG, "RecordPlayer,dispatcher,onPlayOver:" + event.closeDescription);
                            videoStateAdapter.reportEvent(event.closeDescription);
                        }
                        break;
                    case 6:
                        if(playerStatusNotify != null) {
                            serviceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoSupervise:" + event.closeDescription);
                            playerStatusNotify.onSupervise(event.closeType, event.closeDescription);
                        }
                        break;
                    case 7:
                        // Notifies and reports only on the OK to CATON transition, so repeated
                        // weak-network pushes stay silent until an 8 resets the quality.
                        if (videoStateAdapter.getVideoQuality() == VideoQuality.OK) {
                            playerStatusNotify.onPushEvent(0, "", "当前网络不稳定", "network weak", true);
                            dataReporter.report("ecent type:7", "当前网络不稳定");
                            serviceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoCATON.");
                        }

                        videoStateAdapter.setVideoQuality(VideoQuality.CATON);
                        break;
                    case 8:
                        // Unlike case 7, recovery notifies and reports on every push, even when
                        // the quality was already OK.
                        videoStateAdapter.setVideoQuality(VideoQuality.OK);
                        playerStatusNotify.onPushEvent(0, "", "当前网络已恢复", "network recover", true);
                        dataReporter.report("ecent type:8", "当前网络已恢复");
                        serviceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoOK.");
                }

            }
        };
        // Command 74 (0x4a in the log text) carries room video state.
        roomStatePushReceiver = serviceAdapter.getPushChannel().register(74, new PushCallback() {
            @Override
            public void onPush(int cmd, final byte[] data) {
                serviceAdapter.getLogger().i(TAG, "mPushListener0x4a,onPush,data:" + data);
                if(data != null) {
                    processRoomState(data);
                }
            }
        });

        // Command 58 (0x3a in the log text) carries manual control.
        manualCtrlPushReceiver = serviceAdapter.getPushChannel().register(58, new PushCallback() {
            @Override
            public void onPush(int cmd,  final byte[] data) {
                serviceAdapter.getLogger().i(TAG, "mPushListener0x3a,onPush,data:" + data);
                if(data != null) {
                    processManualCtrl(data);
                }

            }
        });
    }

    /**
     * Decodes a room-state broadcast, drops it unless its room id equals the sub-room id, and
     * normalises the operation code before posting.
     */
    private void processRoomState(byte[] data){

        serviceAdapter.getLogger().i(TAG, "processPushMsg:");
        ByteArrayInputStream bis = new ByteArrayInputStream(data);

        try {
        // Extracts the protobuf body from the raw push; a null or empty result ends processing
        // with a warning.
        byte[] pbData = IOUtils.readWLenData(bis, true);
        if(pbData == null || pbData.length == 0) {
            serviceAdapter.getLogger().w(TAG, "pb length is invalid!");
            return;
        }

        ProtocolVideoState.RoomVideoStateBroadcast rvsb = new ProtocolVideoState.RoomVideoStateBroadcast();
            rvsb.mergeFrom(pbData);
            // Masking with 4294967295L (0xFFFFFFFF) reads the 32-bit field as unsigned, so a
            // stored -1 becomes 4294967295 rather than a negative long.
            long rid = rvsb.RoomID.get() & 4294967295L;
            if(rid != videoStateAdapter.getSubRoomId()) {
                return;
            }

            serviceAdapter.getLogger().i(TAG, "processPushMsg,rid:" + rid + " mSubRoomId:" + videoStateAdapter.getSubRoomId() + " mRoomType=" + videoStateAdapter.getRoomType() + " roomid=");
            final VideoBroadcastEvent event = new VideoBroadcastEvent();
            event.uin = rvsb.Uin.get() & 4294967295L;
            event.operType = rvsb.OperType.get();
            event.liveType = rvsb.LiveType.get();
            event.avTypeChange = rvsb.av_type_change.get();
            serviceAdapter.getLogger().i(TAG, "processPushMsg,rvsb.OperType.get():" + rvsb.OperType.get() + "-rvsb.LiveType.get():" + rvsb.LiveType.get());
            // A missing close type counts as 0.
            event.closeType = rvsb.CloseType.has()?rvsb.CloseType.get():0;
            event.closeDescription = rvsb.CloseDescription.get().toStringUtf8();
            // Operation 0 is treated as -2, the stop code the listener handles.
            if(event.operType == 0) {
                event.operType = -2;
            }

            // Order matters: close type 10 overrides everything and becomes supervision (6);
            // otherwise missing playing info forces stop (-2); an unexpected video channel only
            // logs and keeps the earlier code. Example: operType 0 with close type 10 ends as 6,
            // not -2.
            if(event.closeType == 10) {
                event.operType = 6;
                serviceAdapter.getLogger().w(TAG, "violate supervise");
            } else if (!rvsb.PlayingInfos.has()) {
                event.operType = -2;
                serviceAdapter.getLogger().w(TAG, "has none live playing info");
            } else if(!rvsb.VideoChanel.has() || rvsb.VideoChanel.get() != 0) {
                serviceAdapter.getLogger().w(TAG, "video channel %d not supported!", new Object[]{Integer.valueOf(rvsb.VideoChanel.get())});

            }

            if(videoStatePush != null) {
                // Dispatch goes through ThreadCenter.post instead of running inline.
                ThreadCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        if(videoStatePush != null) {
                            videoStatePush.onVideoBroadcast(event);
                        }

                    }
                });
            }
        } catch (IOException e) {
            // Read and parse failures are logged and the push is dropped.
            serviceAdapter.getLogger().logThrowable(e);
        }
    }

    /**
     * Parses the whole message first, then applies each present section independently in the order
     * beauty, bitrate, cut.
     */
    private void processManualCtrl(byte[] data){
        ByteArrayInputStream bis = new ByteArrayInputStream(data);

        try {

        if(data == null || data.length == 0) {
            serviceAdapter.getLogger().w(TAG, "pb length is invalid!");
            return;
        }

        AudioVideoManualCtrl.ManualCtrl manualCtrl = new AudioVideoManualCtrl.ManualCtrl();
            manualCtrl.mergeFrom(data);
            if(manualCtrl.beauty.has()) {
                AudioVideoManualCtrl.BeautyManualCtrl beautyCtrl = manualCtrl.beauty.get();
                serviceAdapter.getLogger().i(TAG, "processPushMsg0x3a,onPush 0x3a beauty=%d, clear=%d", new Object[]{Integer.valueOf(beautyCtrl.uint32_beauty.get()), Integer.valueOf(beautyCtrl.uint32_clear.get())});
                videoStateAdapter.updateBeauty(beautyCtrl.uint32_beauty.get(), beautyCtrl.uint32_clear.get());
            }

            if(manualCtrl.bitrate.has()) {
                serviceAdapter.getLogger().i(TAG, "processPushMsg0x3a,onPush 0x3a bitrate=%d", new Object[]{Integer.valueOf(manualCtrl.bitrate.uint32_bitrate.get())});
                // The bitrate goes straight to the video encoder of the default AVMediaFoundation
                // instance, not through VideoStateAdapter.
                AVMediaFoundation.getInstance(AVMediaFoundation.defaultType).getEncodeManager().getVideoEncoder().setBitrate(manualCtrl.bitrate.uint32_bitrate.get());
            }

            if(manualCtrl.cut.has()) {
                // Cut value 1 takes a snapshot from both the video capture and the preview
                // capture; value 2 starts the thread performance monitor; any other value does
                // nothing.
                if(manualCtrl.cut.get().uint32_cut_picture.get() == 1) {
                    serviceAdapter.getLogger().i(TAG, "processPushMsg0x3a,onPush 0x3a cut picture");
                    AVMediaFoundation.getInstance(AVMediaFoundation.defaultType).getCaptureManager().getVideoCapture().cutPicture();
                    AVMediaFoundation.getInstance(AVMediaFoundation.defaultType).getCaptureManager().getPreviewCapture().cutPicture();
                } else if(manualCtrl.cut.get().uint32_cut_picture.get() == 2) {
                    serviceAdapter.getLogger().i(TAG, "BasePlayer,onPush 0x3a cut picture 2, start performance monitor");
                    ThreadPerformanceMonitor.getInstance().startMonitor(false);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // A malformed payload fails in mergeFrom before any section is applied, so nothing
            // changes.
            e.printStackTrace();
        }
    }

    /**
     * Host-side state the manager reads and writes: video status and quality, beauty values, event
     * reporting, and the uin, sub-room id and room type used for filtering.
     */
    public interface VideoStateAdapter {

        VideoStatus getVideoStatus();

        void updateBeauty(int beauty, int clear);

        void setVideoQuality(VideoQuality quality);

        void setVideoStatus(VideoStatus status);

        void reportEvent(String description);

        VideoQuality getVideoQuality();

        /**
         * Compared with the unsigned uin of each broadcast; a mismatch drops the event.
         */
        long getHostUin();

        /**
         * Compared with the unsigned room id of each broadcast; a mismatch drops the push.
         */
        long getSubRoomId();

        int getRoomType();
    }

    /**
     * Unregisters both channel callbacks; a task already posted to ThreadCenter can still reach
     * the listener afterwards.
     */
    public void release(){
        this.manualCtrlPushReceiver.unregister();
        this.roomStatePushReceiver.unregister();
    }
}
