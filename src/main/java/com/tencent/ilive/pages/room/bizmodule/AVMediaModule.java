/*
 * Runs the anchor's camera capture and stream push for a live room. onCreate finds the video and
 * background views, gets the record interface and toast service from the room engine, waits for
 * the video view's first layout before calling init, and subscribes to camera, mirror, focus,
 * beauty and filter events that all forward to the beauty interface. Entering the room starts
 * recording from the room context, and activity pause and resume pause and resume it. The
 * playerStatusNotify callback turns player events into PlayOverEvent and FirstFrameEvent posts,
 * toasts and an exit dialog. It shares the isFirstFrameReady and playEnded flags with the
 * lifecycle methods.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.DefaultPlayerStatusNotify;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FaceBeautyChangeEvent;
import com.tencent.ilive.pages.room.events.FaceFilterChangeEvent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.FocusEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

public class AVMediaModule extends BaseBizModule {


    /**
     * Tag passed with every log line of this module.
     */
    public final String TAG = "AVMediaMoudle";

    /**
     * Host view for the capture preview, handed to recordInterface.init once laid out.
     */
    public ViewGroup videoView;
    /**
     * Background shown until the first frame arrives, then set to GONE in onFirstFrameReady.
     */
    public ViewGroup videoBgView;
    /**
     * Assigned in onCreate, and most callers null-check it before use; it is the capture and push
     * object the rest of the module drives.
     */
    public AVMediaRecordInterface recordInterface;
    public ToastInterface toast;

    public boolean isLiveStarted = false;
    public boolean isRecording = false;
    /**
     * Set true each time onPlayOver posts a PlayOverEvent.
     */
    public boolean playOverNotified = false;
    /**
     * Makes first-frame handling run once; it is cleared in onCreate and onDestroy and checked by
     * onActivityResume.
     */
    public boolean isFirstFrameReady = false;


    public boolean isPreviewing = false;
    /**
     * Front-camera mirror state restored when switching back from the rear camera; starts true.
     */
    public boolean isMirror = true;
    /**
     * Set by onError so a later onPlayOver posts no second PlayOverEvent.
     */
    public boolean playEnded = false;
    public RoomEngine roomEngine;

    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);
        getLogger().info(TAG, "onCreate");

        // Cleared so a re-created module reacts to its own first frame.
        isFirstFrameReady = false;
        videoView = getRootView().findViewById(R.id.ilive_video_view);
        videoBgView = getRootView().findViewById(R.id.ilive_video_bg);
        // The record interface and the toast service come from the room engine held by
        // BizEngineMgr.
        recordInterface = BizEngineMgr.getInstance().getRoomEngine().getService(AVMediaServiceInterface.class).getRecordInterface();
        toast = BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);


        // Defers init until videoView has gone through a layout pass, so the view passed in has
        // been measured.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // playerStatusNotify is a field initializer, so it already exists when this runs
                // after construction.
                recordInterface.init(context, videoView, playerStatusNotify, 1);
                // 移除布局变化事件
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //监听切换摄像头事件
        getEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(@Nullable SwitchCameraEvent switchCameraEvent) {
                if (recordInterface != null) {
                    // Camera id 0 is treated as the front camera, as in isFrontCamera; front to
                    // rear turns mirroring off, and rear to front restores the saved isMirror.
                    if (recordInterface.getBeautyInterface().getCameraId() == 0) {//当前为前置摄像头，切换后关闭镜像
                        recordInterface.getBeautyInterface().switchCamera();
                        recordInterface.getBeautyInterface().setCameraMirror(false);
                    } else {
                        recordInterface.getBeautyInterface().switchCamera();
                        recordInterface.getBeautyInterface().setCameraMirror(isMirror);
                    }
                }
            }
        });

        //监听镜像设置事件
        getEvent().observe(CameraMirrorEvent.class, new Observer<CameraMirrorEvent>() {
            @Override
            public void onChanged(@Nullable CameraMirrorEvent cameraMirrorEvent) {
                if (recordInterface != null) {
                    if (recordInterface.getBeautyInterface().getCameraId() == 0) {//针对前置摄像头起作用
                        // Reads the engine's current mirror state instead of trusting the field,
                        // then applies the inverse; a reported true becomes false.
                        isMirror = recordInterface.getBeautyInterface().isMirror();
                        getLogger().info(TAG, "CameraMirrorEvent mIsMirror=" + isMirror);
                        isMirror = !isMirror;
                        recordInterface.getBeautyInterface().setCameraMirror(isMirror);
                        toast.showMessage("观众与你看到一样的画面");
                    } else {
                        // On the rear camera only a toast is shown and the mirror state is left
                        // unchanged.
                        toast.showMessage("镜像功能仅支持前置摄像头");
                    }
                }
            }
        });

        //监听点击焦点事件
        getEvent().observe(FocusEvent.class, new Observer<FocusEvent>() {
            @Override
            public void onChanged(@Nullable FocusEvent focusEvent) {
                if (recordInterface!= null){
                    // Passes the tapped rectangle from the event straight to the beauty interface.
                    recordInterface.getBeautyInterface().setFocus(focusEvent.focusRect);
                }

            }
        });
        //监听美颜变换
        getEvent().observe(FaceBeautyChangeEvent.class, new Observer<FaceBeautyChangeEvent>() {
            @Override
            public void onChanged(@Nullable FaceBeautyChangeEvent faceBeautyChangeEvent) {
                //-1 表示将这几项美颜参数全部清零
                if (faceBeautyChangeEvent.type == -1){
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(0,0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(4,0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(2,0);
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(20,0);
                }else {
                    // Any type other than -1 forwards its type and value unchanged.
                    recordInterface.getBeautyInterface().setupCosmeticsLevel(faceBeautyChangeEvent.type, faceBeautyChangeEvent.value);
                }
            }
        });
        //监听滤镜变换
        getEvent().observe(FaceFilterChangeEvent.class, new Observer<FaceFilterChangeEvent>() {
            @Override
            public void onChanged(@Nullable FaceFilterChangeEvent faceFilterChangeEvent) {
                // A null or empty name clears the filter with strength 0.
                if (TextUtils.isEmpty(faceFilterChangeEvent.filterName)){

                    recordInterface.getBeautyInterface().setVideoFilter("", 0.0f);
                }else {

                    // Level is taken as a percentage; multiplying by 1.0f forces float division,
                    // so 80 gives 0.8f, where integer division would give 0.
                    recordInterface.getBeautyInterface().setVideoFilter(faceFilterChangeEvent.filterName, faceFilterChangeEvent.level * 1.0f / 100 );
                }
            }
        });

    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        getLogger().info(TAG, "onEnterRoom--");
        // Recording starts as soon as the room is entered.
        startLive();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        getLogger().info(TAG, "onExitRoom--");

    }


    @Override
    public void onActivityPause(LifecycleOwner lifecycleOwner) {
        super.onActivityPause(lifecycleOwner);
        pauseLive();
    }

    @Override
    public void onActivityResume(LifecycleOwner lifecycleOwner) {
        super.onActivityResume(lifecycleOwner);
        //页面返回的时候首帧没有到来
        if (!isFirstFrameReady) {
            getLogger().info(TAG, "first frame is not come not resume live");
            return;
        }
        resumeLive();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before closing the recorder; super.onDestroy has already dropped the root view
        // and context.
        isFirstFrameReady = false;
        if (recordInterface != null) {
            recordInterface.close();
        }
    }

    /**
     * Unlike the SwitchCameraEvent handler, this leaves the mirror setting untouched.
     */
    public void switchCamera() {
        if (recordInterface != null) {
            recordInterface.getBeautyInterface().switchCamera();
        }
    }



    public void setBeautyParam(int type, int value) {
        if (recordInterface != null) {
            recordInterface.getBeautyInterface().setupCosmeticsLevel(type, value);
        }
    }

    public void setBeautyLevel(int beautyLevel) {
        if (recordInterface != null) {
            recordInterface.getBeautyInterface().setBeautyLevel(beautyLevel);
        }
    }




    public void startLive() {
        // When the room context is not ready, nothing starts and only a verbose line is logged.
        if (roomContext.isReady()) {
            AVMediaRequestInfo avMediaRequestInfo = new AVMediaRequestInfo();
            avMediaRequestInfo.anchorUid = (roomContext.getAnchorInfo().uid);
            avMediaRequestInfo.roomId = (roomContext.getLiveRoomInfo().roomId);
            // The stream room id reuses the room id.
            avMediaRequestInfo.streamRoomId = (roomContext.getLiveRoomInfo().roomId);
            avMediaRequestInfo.roomType = (roomContext.getLiveRoomInfo().roomType);
            avMediaRequestInfo.roomSig = (roomContext.getLiveMediaInfo().roomSig);
            avMediaRequestInfo.streamType = (roomContext.getLiveRoomInfo().streamType);
            avMediaRequestInfo.liveType = (roomContext.getLiveRoomInfo().liveType);
            // The boolean room state is sent as 1 for true and 0 for false.
            avMediaRequestInfo.roomState = (roomContext.getRoomState().state ? 1 : 0);
            avMediaRequestInfo.recordType = (0);
            avMediaRequestInfo.streamMode = (1);
            avMediaRequestInfo.programId = roomContext.getLiveRoomInfo().programId;
            getLogger().info(TAG, "startLiveStreaming--roomId" + avMediaRequestInfo.roomId);
            // The request is handed to the record interface, which begins capture and push.
            recordInterface.startRecord(avMediaRequestInfo);
        } else {
            getLogger().verbose(TAG, "liveinfo is error");
        }


    }

    public void pauseLive() {
        if (recordInterface != null) {
            recordInterface.pause();
        }
    }

    public void resumeLive() {
        if (recordInterface != null) {
            recordInterface.resume();
        }
    }

    public boolean isFrontCamera() {
        if (recordInterface != null) {
            // Returns false when there is no recorder.
            return recordInterface.getBeautyInterface().getCameraId() == 0;
        }
        return false;
    }

    /**
     * The anonymous class reads and writes this module's fields, so its callbacks change the
     * module's state.
     */
    public MediaBaseInterface.IPlayerStatusNotify playerStatusNotify = new DefaultPlayerStatusNotify() {


        @Override
        public void onPlayStart() {
            super.onPlayStart();

        }

        @Override
        public void onStatusChanged(int nResult, int nID) {
            super.onStatusChanged(nResult, nID);

        }

        @Override
        public boolean shouldNotifyFirstFrame() {
            // First-frame notification is wanted only while the host marks this module active
            // through setActive.
            return isActive;
        }

        @Override
        public void onPushEvent(int eventID, String payload, String surl, String notifyMsg, boolean isTinyId) {
            // Only notifyMsg is shown, as a long toast; the other arguments are ignored.
            toast.show(notifyMsg, Toast.LENGTH_LONG);
        }


        @Override
        public void onPlayOver() {
            if (!playEnded) {
                playOverNotified = true;
                // The empty payload marks a normal end, in contrast to onError, which carries its
                // payload.
                getEvent().post(new PlayOverEvent(""));
            }
        }

        @Override
        public void onError(int eventID, String payload) {
            // Set before posting, so a later onPlayOver is suppressed.
            playEnded = true;
            getEvent().post(new PlayOverEvent(payload));
        }

        @Override
        public void onFatalError(int nResult, String strMsg) {
            // Shows a one-button dialog whose button finishes the activity.
            showDialogAndExit(strMsg);
        }


        @Override
        public void onFirstFrameReady() {
            // Repeated callbacks are ignored; the flag is set only after the event has been
            // posted.
            if (isFirstFrameReady) {
                return;
            }
            getLogger().info(TAG, "onFirstFrameReady--");
            getEvent().post(new FirstFrameEvent());
            isFirstFrameReady = true;
            if (videoBgView != null) {//首帧到来，隐藏背景图
                videoBgView.setVisibility(View.GONE);
            }

        }
    };
}
