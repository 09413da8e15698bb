/*
 * Publishes the local camera into a live room through the media SDK and relays the SDK's room
 * events to a MediaCoreEventCallback. initRecord must come first: it stores the context, callback
 * and preview view, fetches the renderer for the current media mode, then creates and starts the
 * upload user bound to that view. startRecord then adopts the request's media mode and enters the
 * room with a request key built from login and request data, registering coreEventCallback for
 * room events. close stops the anchor's media user, and resetState clears view, render and context
 * and restores mode 1, so initRecord must run again before another recording.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.AVMediaFoundation;
import com.tencent.data.RequestKey;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IRender;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.utils.RunningIf;

import java.lang.ref.WeakReference;

public class MediaRecordPlayer implements RecordPlayerInterface, MediaBeautyInterface, HearMediaInfoInterface {
    public AVMediaServiceAdapter adapter;
    public Context context;
    public View view;
    public AVMediaRequestInfo requestInfo;
    public final String logTag = "MediaRecordPlayer";
    public IRender render;
    public MediaCoreEventCallback eventCallback;

    /**
     * Defaults to 1; startRecord overwrites it from the request and resetState puts it back to 1.
     */
    public int mediaMode = 1;

    public MediaRecordPlayer(AVMediaServiceAdapter adapter) {
        this.adapter = adapter;
    }

    private void setRoomEnabled(boolean enable) {
        MediaSdkHelper.RoomCtrl.exitAVRoom(enable);
    }

    /**
     * Deletes the anchor's user only when a request was recorded. requestInfo itself is kept, so
     * after close getMediaMode returns the reset value 1, not the request's mode.
     */
    private void resetState() {
        setRoomEnabled(false);
        if (requestInfo != null) {
            MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(requestInfo.anchorUin));
        }

        mediaMode = 1;
        view = null;
        render = null;
        context = null;
    }

    private void initSdk() {
        adapter.getLogger().i(logTag, "initSDK:");
        //视频渲染
        render = AVMediaFoundation.getInstance(mediaMode).getRenderManager().getRender();

        MediaSdkHelper.UserCtrl.createUploadUserWithView(new WeakReference<View>(view), "", new IMediaEventDelegate() {
                    @Override
                    public void onEventProcess(int i, MediaDictionary mediaDictionary) {
                        // Only the firstFrame event is acted on; it means upload started, and
                        // eventCallback must already be set because it is dereferenced without a
                        // check.
                        if (i == PEConst.EVENTS.firstFrame) {
                            adapter.getLogger().i(logTag, "ID_PE_EVENT_FIRST_FRAME---->");
                            eventCallback.onVideoUploadSuccess();
                        }
                    }
                }
        );

        // Starts the upload user created just above, so the create call has to come first.
        MediaSdkHelper.UserCtrl.startSelfMediaUser();
    }

    @Override
    public void startRecord(AVMediaRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        adapter.getLogger().i(logTag, "openAVStream:");
        // Copied before entering the room so that getMediaMode reflects the request as soon as
        // startRecord returns.
        mediaMode = this.requestInfo.mediaMode;
        enterRoom(this.requestInfo);
    }

    private void enterRoom(AVMediaRequestInfo mediaRequestInfo) {
        MediaRoomEnterInfo mediaRoomEnterInfo = new MediaRoomEnterInfo((int) mediaRequestInfo.roomId, mediaRequestInfo.roomType);
        // The key combines the logged-in user id with the request's room, signature and auth
        // fields and the preview view. The view is the one stored by initRecord and is null if
        // initRecord has not run or close has cleared it.
        mediaRoomEnterInfo.setRequestKey(new RequestKey(adapter.getLoginService().getLoginInfo().userId,
                mediaRequestInfo.anchorUin,
                "",
                "",
                "",
                mediaRequestInfo.roomId,
                mediaRequestInfo.subRoomId,
                mediaRequestInfo.sig,
                mediaRequestInfo.authBuffer,
                mediaRequestInfo.authBits,
                mediaRequestInfo.clientType,
                view,
                mediaRequestInfo.extraInfo,
                mediaRequestInfo.controlRole));
        // Routes the SDK's room events through coreEventCallback, which forwards them to the
        // callback given to initRecord.
        mediaRoomEnterInfo.setEventCallback(coreEventCallback);
        mediaRoomEnterInfo.controlRole = mediaRequestInfo.controlRole;
        MediaSdkHelper.RoomCtrl.enterRoom(mediaRoomEnterInfo);
    }

    /**
     * Each handler logs the event, except onAVTimeEvent, and forwards it to eventCallback. That
     * callback must be non-null before the room can send events, since no handler checks it.
     */
    public IAVCoreEventCallback coreEventCallback = new IAVCoreEventCallback() {
        @Override
        public void onAVStart() {
            adapter.getLogger().i(logTag, "eventCallback,onAVStart:");
            eventCallback.onAVStart();
        }

        @Override
        public void onAVStop() {
            adapter.getLogger().i(logTag, "eventCallback,onAVStop:");
            eventCallback.onAVStop();
        }

        @Override
        public void onAVEvent(int id, int subEventId) {
            adapter.getLogger().i(logTag, "onAVEvent id=" + id + ", subEventId" + subEventId);
            eventCallback.onAVEvent(id, subEventId);
        }

        @Override
        public void onAVActionEvent(int eventId, int value, String msg) {
            adapter.getLogger().i(logTag, "onAVActionEvent eventId=" + eventId + ", value" + value + ";msg=" + msg);
            eventCallback.onAVActionEvent(eventId, value, msg);
        }

        @Override
        public void onAVTimeEvent(int eventId, int value, String msg) {
            eventCallback.onAVTimeEvent(eventId, value, msg);
        }

        @Override
        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo mediaInfo) {
            // mediaInfo.toString() is called for the log line, so a null mediaInfo would throw
            // before the callback is reached.
            adapter.getLogger().i(logTag, "eventCallback,onAVMediaInfoChange:" + mediaInfo.toString());
            eventCallback.onVideoInfo(mediaInfo);
        }

        @Override
        public void onAVTerminated(Object replace, int arg2) {
            adapter.getLogger().i(logTag, "eventCallback,onAVTerminated:" + replace + "," + arg2);
            eventCallback.onAVTerminated(replace, arg2);
        }

        @Override
        public boolean onAVUserEvent(int eventId, String aUin) {
            adapter.getLogger().i(logTag, "onAVActionEvent eventId=" + eventId + ", aUin" + aUin);
            // The boolean from handleEvent is returned to the SDK unchanged, so the callback
            // decides the result of each user event.
            return eventCallback.handleEvent(eventId, aUin);
        }
    };

    @Override
    public void initRecord(Context context, View preview, MediaCoreEventCallback eventCallback) {
        this.context = context;
        this.eventCallback = eventCallback;
        view = preview;


        initSdk();
    }

    @Override
    public void switchCamera() {
        MediaSdkHelper.CameraCtrl.switchCamera();
    }

    @Override
    public void setCameraMirror(boolean isOpen) {
        MediaSdkHelper.CameraCtrl.setCameraMirror(isOpen);
    }

    @Override
    public boolean isMirror() {
        return MediaSdkHelper.CameraCtrl.isMirror();
    }

    @Override
    public int getCameraId() {
        return MediaSdkHelper.CameraCtrl.getCameraId();
    }

    @Override
    public boolean setFocus(Rect focusRect) {
        return MediaSdkHelper.CameraCtrl.setFocus(focusRect);
    }

    @Override
    public void setRotatedBitmap(int degree, Bitmap bitmap) {

    }

    @Override
    public Bitmap captureBitmap() {
        // render is assigned in initSdk and cleared by resetState, so this throws
        // NullPointerException before initRecord or after close.
        return render.captureBitmap();
    }

    @Override
    public void setBitmapArea(Bitmap bitmap, Rect area) {

    }

    @Override
    public void setContainer(ViewGroup group) {

    }

    @Override
    public boolean isSupportPtuBeautyRender() {
        return MediaSdkHelper.BeautyCtrl.isSupportPtuBeautyRender();
    }

    @Override
    public boolean isPtuBeautyRenderUsed() {
        return MediaSdkHelper.BeautyCtrl.isPtuBeautyRenderUsed();
    }

    @Override
    public void setAutoMode(boolean auto) {

    }

    @Override
    public void setBeautyLevel(int level) {
        MediaSdkHelper.BeautyCtrl.setBeautyLevel(level);
    }

    @Override
    public void setBrightness(int brightness) {
        // The brightness value is passed to setBeautyFace.
        MediaSdkHelper.BeautyCtrl.setBeautyFace(brightness);
    }

    @Override
    public void setupCosmeticsLevel(int retouchLevel, int brightLevel) {
        MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(retouchLevel, brightLevel);
    }

    @Override
    public void setVideoFilter(String bitmapPath, float alpha) {
        MediaSdkHelper.BeautyCtrl.setVideoFilter(bitmapPath, alpha);
    }

    @Override
    public void changeBeautyMode(int beautyMode) {
        MediaSdkHelper.BeautyCtrl.changeBeautyMode(beautyMode);
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return this;
    }


    @Override
    public void close() {
        // When close runs before startRecord, only an error is logged, but resetState still runs
        // and clears the state set by initRecord.
        if (null != requestInfo)
            MediaSdkHelper.UserCtrl.stopMediaUser(String.valueOf(requestInfo.anchorUin));
        else
            adapter.getLogger().e(logTag, "mMediaRequestInfo.anchoruin is null");
        resetState();
    }

    @Override
    public void setRender(Object render) {

    }

    @Override
    public Bundle getVideoSize() {
        Bundle bundle = new Bundle();
        bundle.putInt("width", render.getRenderMode());
        bundle.putInt("height", render.getRenderState());
        return bundle;
    }

    @Override
    public void pause() {
        // pause and resume only suspend and restore beauty processing; the media user and the room
        // are left running.
        MediaSdkHelper.BeautyCtrl.pauseBeauty();
    }

    @Override
    public void resume() {
        MediaSdkHelper.BeautyCtrl.resumeBeauty();
    }

    @Override
    public int getMediaMode() {
        // Falls back to 1 until startRecord has stored a request; for example, a request with
        // mediaMode 2 makes this return 2 until close resets it.
        return requestInfo != null ? mediaMode : 1;
    }

    @Override
    public String getQualityTips() {
        // The SDK's quality text gets the literal suffix "Mode:[PE Mode]" appended.
        return MediaSdkHelper.getQualityTips3() + "Mode:[PE Mode]";
    }

    @Override
    public HearMediaInfoInterface getMediaInfoInterface() {
        return this;
    }

    @Override
    public LinkMicMediaHeartBeat.MediaInfo getMediaInfo(int mediaMode) {
        AVMediaFoundation.getInstance(mediaMode).getLinkManager().getCurrentLinkUser();
        LinkMicMediaHeartBeat.MediaInfo versionData = null;
        // The user is looked up by the SDK's current user id. The mediaMode parameter only selects
        // the AVMediaFoundation instance above and hides the field of the same name.
        MediaUser mediaUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
        if (mediaUser != null) {
            new MediaArray();
            try {
                // A failed read is logged and leaves versionData null, so callers get null both
                // when the user is missing and when the description cannot be read.
                versionData = mediaUser.getDescription("sender_qualityparam", LinkMicMediaHeartBeat.MediaInfo.class);
            } catch (Exception e) {
                adapter.getLogger().logThrowable(e);
            }
            // The success log goes through RunningIf.runThrottled with 30 as the throttle
            // argument, so repeated heartbeat calls do not log every time.
            RunningIf.getInstance().runThrottled(30, new RunningIf.IRuningIfExecute() {
                @Override
                public void run() {
                    adapter.getLogger().i(logTag, "->getHeartBeatMediaInfo()->getCurrentLinkUser()->getDescription(PEConst.VALUES.ID_PE_VALUES_SENDER_QUALITYPARAM,dictionary).");
                }
            });
        } else {
            adapter.getLogger().e(logTag, "->getHeartBeatMediaInfo()->getCurrentLinkUser() return null.");
        }
        return versionData;
    }

    @Override
    public void setRoomId(long id) {
        MediaSdkHelper.UserCtrl.stopMediaUser(String.valueOf(id));
    }

    @Override
    public void setBitrate(long bitrate) {
        MediaSdkHelper.UserCtrl.startMediaUser(String.valueOf(bitrate));
    }

    @Override
    public void setFrameRate(long bitrate) {
        MediaSdkHelper.UserCtrl.resumeMediaUser(String.valueOf(bitrate));
    }

    @Override
    public void setResolution(long bitrate) {
        MediaSdkHelper.UserCtrl.pauseMediaUser(String.valueOf(bitrate));
    }
}
