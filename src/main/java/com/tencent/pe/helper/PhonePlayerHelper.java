/*
 * Wraps one media room and at most one downloading user for a playback client, and turns most
 * player controls into keyed setDescription calls on that user. createRoom must run first.
 * createUser then builds a user whose name depends on whether the room is the OpenSDK or the RTMP
 * kind, and creates the sync and frame-gap report tasks, which start and stop alongside the user.
 * Most methods do nothing when the user or room is null, and the getters then return -1, 0 or
 * null. release and releaseUser stop and delete the user before dropping the references.
 */
package com.tencent.pe.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.common.render.RelaRect;
import com.tencent.interfaces.IMultiSubViewRender;
import com.tencent.mediasdk.opensdk.VideoSource.BitmapUtils;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomBuilder;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.impl.rtmp.MediaRoomRtmp;
import com.tencent.pe.impl.rtmp.RtmpReceiverElement;
import com.tencent.pe.utils.VideoAudioSyncdataReportTask;
import com.tencent.pe.utils.VideoFrameGapReportTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhonePlayerHelper {
    public static final String TAG = "MediaPESdk|PhonePlayerHelper";
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;

    /**
     * Set by createRoom, even to null, and cleared by release; callers may also read or replace it
     * directly since it is public.
     */
    public MediaRoom room = null;
    /**
     * The single current user; createUser overwrites it, releasing the previous one first only
     * when the room is an RTMP room.
     */
    public MediaUser user = null;
    /**
     * Created by createUser together with the user; start and stop drive it alongside the user.
     */
    public VideoAudioSyncdataReportTask audioSyncReportTask = null;
    public VideoFrameGapReportTask frameGapReportTask = null;

    /**
     * Delegates to the builder's createRoomOnce; an unsupported sdkType yields null, which is
     * logged and still stored, so later calls behave as if no room exists.
     */
    public MediaRoom createRoom(int sdkType) {
        this.room = MediaRoomBuilder.instance().createRoomOnce(sdkType);
        if (this.room == null) {
            LogUtils.getInstance().verbose("MediaPESdk|PhonePlayerHelper", "error : invalid sdk type = " + sdkType);
        }

        return this.room;
    }

    /**
     * releaseUser must run before room is cleared, because it only deletes the user while room is
     * non-null; reversing the order would drop the user without stopping or deleting it.
     */
    public void release() {
        releaseUser();
        this.room = null;
    }

    public void destroyRender() {
        if (this.user != null) {
            this.user.setDescription("render_destroy", "");
        }
    }

    public void destroyBackgroundRender() {
        if (this.user != null) {
            this.user.setDescription("render_background_destroy", Integer.valueOf(0));
        }

    }

    /**
     * Returns -1 when there is no user or when anything throws, which includes a null description
     * being unboxed by longValue.
     */
    public long getAudioReceiverDynamicVolume() {
        try {
            long volume;
            if (this.user != null) {
                volume = this.user.getDescription("audioreceiver_dynamic_volumne", Long.class).longValue();
                return volume;
            }

            volume = -1L;
            return volume;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Same fallback as the receiver volume: -1 for no user, a null description or any exception.
     */
    public long getMicrophoneVolume() {
        try {
            long volume;
            if (this.user != null) {
                volume = this.user.getDescription("microphone_volume", Long.class).longValue();
                return volume;
            }

            volume = -1L;
            return volume;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Returns null when there is no room, so callers must handle a missing tip.
     */
    public String getQualityTips2() {
        if (this.room != null) {
            return this.room.getQualityTips();
        } else {
            LogUtils.getInstance().verbose("MediaPESdk|PhonePlayerHelper", "->getQualityTips().mMainRoom is null");
            return null;
        }
    }

    /**
     * The empty RtmpInfo is passed as the description value for the user to fill in, and
     * serverIndex is read afterwards; 0 is also returned when there is no user.
     */
    public int getRtmpCurrentInfo() {
        if (this.user != null) {
            RtmpReceiverElement.RtmpInfo info = new RtmpReceiverElement.RtmpInfo();
            this.user.setDescription("GetRtmpCurInfo", info);
            return info.serverIndex;
        } else {
            return 0;
        }
    }

    public void disableSpeaker() {
        this.setSpeakerEnabled(false);
    }

    public void pauseRender() {
        if (this.user != null) {
            this.user.setDescription("render_pasue", "");
        }
    }

    public void pausePipeline() {
        if (this.user != null) {
            this.user.setDescription("pipeline_pause", Integer.valueOf(0));
        }
    }

    /**
     * OpenSDK rooms release the AV room through MediaSdkHelper.RoomCtrl rather than messaging the
     * user; any other room, or no room, falls back to sending reselect_server with a null value to
     * the user.
     */
    public void reselectServer() {
        if (this.room != null && this.room instanceof MediaRoomOpenSDK) {
            MediaSdkHelper.RoomCtrl.releaseAVRoom();
        } else if (this.user != null) {
            this.user.setDescription("reselect_server", null);
        }
    }

    public void enableSpeaker() {
        this.setSpeakerEnabled(true);
    }

    public void resumeRender() {
        if (this.user != null) {
            this.user.setDescription("render_resume", "");
        }
    }

    /**
     * Only the user is resumed; the report tasks keep whatever state start or stop left them in.
     */
    public void resume() {
        if (this.user != null) {
            this.user.resume();
        }
    }

    /**
     * The user starts first, then each report task; each step is skipped independently when its
     * object is null.
     */
    public void start() {
        if (this.user != null) {
            this.user.start();
        }

        if (this.audioSyncReportTask != null) {
            this.audioSyncReportTask.start();
        }

        if (this.frameGapReportTask != null) {
            this.frameGapReportTask.start();
        }
    }

    public void stopBackgroundRender() {
        if (this.user != null) {
            this.user.setDescription("render_background_stop", Integer.valueOf(0));
        }

    }

    public void stop() {
        if (this.user != null) {
            this.user.stop();
        }

        if (this.audioSyncReportTask != null) {
            this.audioSyncReportTask.stop();
        }

        if (this.frameGapReportTask != null) {
            this.frameGapReportTask.stop();
        }
    }

    /**
     * The flag is passed through unchanged to the room; with no room only the log line runs.
     */
    public void exitAVRoom(boolean isFastSwitch) {
        LogUtils.getInstance().i("MediaPESdk|PhonePlayerHelper", "Helper exitAVRoom bFastSwitch=" + isFastSwitch);
        if (this.room != null) {
            this.room.exitAVRoom(isFastSwitch);
        }

    }

    /**
     * Goes through setDescription, so it is a no-op without a user; the log appends the user's
     * identifier from MediaSdkHelper.
     */
    public void setRenderViewVisible(boolean isVisiblet) {
        LogUtils.getInstance().verbose("MediaPESdk|PhonePlayerHelper", "helper setRenderViewVisiable:setVisible   isVisiblet=" + isVisiblet + MediaSdkHelper.getInstance().getUserIdentifier(this.user));
        this.setDescription("render_setVisible", Boolean.valueOf(isVisiblet));
    }

    /**
     * Example: with an RTMP room the name is rtmpDownloadUser, the old user is released, a new one
     * is created and tagged with userID, and the sync task is built. For a room of neither kind,
     * or no room, nothing changes and the current user, possibly null or stale, is returned. The
     * frame-gap task is created even when user creation fails, while the sync task is only created
     * on success.
     */
    public MediaUser createUser(String userID) {
        if (this.room != null) {
            String userName = null;
            if (this.room instanceof MediaRoomOpenSDK) {
                userName = "downloadUser";
            } else if (this.room instanceof MediaRoomRtmp) {
                userName = "rtmpDownloadUser";
            }

            if (userName != null) {
                if (this.room instanceof MediaRoomRtmp) {
                    releaseUser();
                }

                this.user = this.room.createUserWithUserName(userName);
                if (this.user != null) {
                    this.user.setDescription("identifier", userID);
                    this.audioSyncReportTask = new VideoAudioSyncdataReportTask(userID);
                }

                this.frameGapReportTask = new VideoFrameGapReportTask();
                if (this.frameGapReportTask != null) {
                    this.frameGapReportTask.setOption("identifier", userID);
                }
            }
        }

        return this.user;
    }

    public void switchRtmpUrl(int index) {
        if (this.user != null) {
            this.user.setDescription("RtmpSwitchUrl", Integer.valueOf(index));
        }

    }

    /**
     * Destroys the current render, then recreates it with index -1, so createRenderView leaves
     * zOrder at its default.
     */
    public void resetRenderView(WeakReference<View> view) {
        if (this.user != null) {
            this.user.setDescription("render_destroy", null);
        }

        this.createRenderView(view, -1);
    }

    /**
     * The cover is copied before it is handed to the renderer. A recycled bitmap, or one whose
     * copy fails, is not copied, and null is then sent as the background.
     */
    public void setCoverBitmap(Bitmap aCoverBmp) {
        if (this.user != null && aCoverBmp != null) {
            LogUtils.getInstance().i("MediaPESdk|PhonePlayerHelper", "setCoverBmp  aUser=" + this.user);
            Bitmap nBimtap = null;
            if (aCoverBmp != null) {
                LogUtils.getInstance().i("MediaPESdk|PhonePlayerHelper", "setCoverBmp    aCoverBmp config=" + aCoverBmp.getConfig() + " isRecycled=" + aCoverBmp.isRecycled());

                if (!aCoverBmp.isRecycled()) {
                    try {
                        nBimtap = BitmapUtils.copyBitmap(aCoverBmp);
                        // If copyBitmap returns null, getWidth throws here; the catch absorbs it
                        // and null is still sent as the background.
                        LogUtils.getInstance().i("MediaPESdk|PhonePlayerHelper", "setCoverBmp  nBimtap.szie=" + nBimtap.getWidth() + "X" + nBimtap.getHeight());
                    } catch (Exception e) {
                        LogUtils.getInstance().i("MediaPESdk|PhonePlayerHelper", "setCoverBmp  BitmapUtils.CreateSaleNewBitmap e=" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            this.user.setDescription("render_setBG", nBimtap);
        }
    }

    /**
     * Both room kinds subscribe the same seven events; any other room type, or a missing room or
     * user, registers nothing.
     */
    public void addEventObserver(IMediaEventDelegate eventDelegate) {
        if (this.room != null && this.user != null) {
            if (this.room instanceof MediaRoomOpenSDK) {
                List<Integer> eventIDList = new ArrayList<>();
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.changeAuthFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.changeRoleFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.startCameraCaptureFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.startLinkmic));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.firstFrame));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.stopLinkmic));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.timeoutNoStreamData));
                this.user.addObserver(eventDelegate, eventIDList);
            } else if (this.room instanceof MediaRoomRtmp) {
                List<Integer> eventIDList = new ArrayList<>();
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.changeAuthFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.changeRoleFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.startCameraCaptureFinish));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.startLinkmic));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.firstFrame));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.stopLinkmic));
                eventIDList.add(Integer.valueOf(PEConst.EVENTS.timeoutNoStreamData));
                this.user.addObserver(eventDelegate, eventIDList);
            }

        }
    }

    public void setRenderRotation(int aRotation) {
        if (this.user != null) {
            this.user.setDescription("render_setRotation", Integer.valueOf(aRotation));
        }
    }

    /**
     * The user is stopped before deletion, and the field is cleared even when deleteUser returns
     * false; false is also returned when either the room or the user is missing.
     */
    public boolean releaseUser() {
        if (this.room != null && this.user != null) {
            this.user.stop();
            boolean result = this.room.deleteUser(this.user);
            this.user = null;
            return result;
        } else {
            return false;
        }
    }

    public boolean enterRoom(MediaRoomEnterInfo info) {
        // Reads as (key present and video enabled) or videoOnly. Example: videoOnly true with a
        // null request key still releases the user. info itself must not be null.
        if (info.getRequestKey() != null && info.getRequestKey().isVideoEnabled() || info.isVideoOnly()) {
            this.releaseUser();
        }

        // Without a room nothing is entered and false is returned, even if the user was just
        // released above.
        return this.room != null ? this.room.enterAVRoom(info) : false;
    }

    public void setSpeakerEnabled(boolean isEnable) {
        if (this.user != null) {
            this.user.setDescription("speaker_enable", Boolean.valueOf(isEnable));
        }
    }

    /**
     * view.get() may already be null if the view was collected, and it is passed on as is. zOrder
     * is only set for a positive index, so 0 and -1 keep the default.
     */
    public void createRenderView(WeakReference<View> view, int aShowIndex) {
        if (this.user != null) {
            IMultiSubViewRender.SubViewParam params = new IMultiSubViewRender.SubViewParam();
            params.visible = true;
            params.view = view.get();
            params.mirrored = true;
            if (aShowIndex > 0) {
                params.zOrder = aShowIndex;
            }

            this.user.setDescription("render_create", params);
        }

    }

    /**
     * Creates a hidden, unmirrored render covering the full relative area 0..1; type is used both
     * as the background colour and as the render mode.
     */
    public void createRenderViewWithParams(WeakReference<View> view, int aShowIndex, int type) {
        if (this.user != null) {
            IMultiSubViewRender.SubViewParam params = new IMultiSubViewRender.SubViewParam();
            params.visible = false;
            params.view = view.get();
            params.mirrored = false;
            params.backgroundColor = type;
            params.renderMode = type;
            params.flags = -16777216;
            params.relaRect = new RelaRect(0.0F, 0.0F, 1.0F, 1.0F);
            this.user.setDescription("render_create", params);
        }

    }

    /**
     * instanceof is false for a null room, so a missing or non-OpenSDK room returns -1, as does
     * any exception from the query.
     */
    public long queryOpenSDKValue(long queryType, boolean state) {
        try {
            return this.room instanceof MediaRoomOpenSDK ? ((MediaRoomOpenSDK) this.room).getSpeakerVolume(queryType, state) : -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Generic pass-through used by setRenderViewVisible; a no-op without a user.
     */
    public void setDescription(String key, Object value) {
        if (this.user != null) {
            this.user.setDescription(key, value);
        }

    }

    /**
     * The user is expected to fill the given bundle in place, and the same object is returned; a
     * null bundle, or no user, returns the argument unchanged.
     */
    public Bundle getRenderVideoSize(Bundle aBundle) {
        if (aBundle != null && this.user != null) {
            this.user.setDescription("render_get_video_size", aBundle);
        }

        return aBundle;
    }

    public void setRenderRect(Rect aRect) {
        if (this.user != null) {
            this.user.setDescription("render_setRect", aRect);
        }

    }

    public void setBackgroundBitmap(Bitmap aCoverBmp) {
        if (this.user != null) {
            this.user.setDescription("render_background_src", aCoverBmp);
        }

    }

    /**
     * Only the view is set; every other render parameter keeps its default.
     */
    public void createBackgroundRender(WeakReference<View> view) {
        if (this.user != null) {
            IMultiSubViewRender.SubViewParam params = new IMultiSubViewRender.SubViewParam();
            params.view = view.get();
            this.user.setDescription("render_background_create", params);
        }

    }
}
