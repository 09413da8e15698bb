/*
 * Process-wide facade implementing IAVMediaManager on top of the SDK context held by
 * AVContextModel. Room entry, exit and switching go to PERoomManager, setExtraData forwards role
 * requests to FlowControl, and getRootView builds and caches the single video render view placed
 * into a host container. convertTime reports a speaker volume: the local user's comes from
 * PERoomManager, other users' from the audio controller.
 */
package com.tencent.opensdkwrapper;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbetec.mediagroup.IAVMediaManager;
import com.valbetec.mediagroup.MediaRoomEnterInfo;
import com.valbetec.mediauser.MediaUser;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.data.EnterParamWrapper;
import com.tencent.data.RequestKey;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.opensdkwrapper.videoview.AVRootView;
import com.tencent.opensdkwrapper.videoview.VideoSizeConfig;
import com.tencent.opensdkwrapper.videoview.VideoSizeConfigProvider;

import java.util.Vector;

public class OpenSdkMedia implements IAVMediaManager {
    public static final String TAG = "MediaPESdk|OpenSdkMedia";

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public volatile static OpenSdkMedia instance = null;

    /**
     * Double-checked lazy singleton on a volatile field.
     */
    public static OpenSdkMedia getInstance() {
        if (instance == null) {
            synchronized (OpenSdkMedia.class) {
                if (instance == null) {
                    instance = new OpenSdkMedia();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, ContentValues settings) {
        this.context = context;
        PERoomManager.getInstance().init(context, settings);
    }

    public Context context;
    public AVRootView rootView = null;

    @Override
    public boolean joinRoom(MediaRoomEnterInfo roomEnterInfo) {
        LogUtils.getInstance().info(TAG, "enterRoom={}", roomEnterInfo);

        // The type of extra selects how the room is described. An unknown type is only logged,
        // enterRoom still runs with whatever PERoomManager already holds, and the method always
        // returns true.
        if (roomEnterInfo.extra instanceof RequestKey) {
            PERoomManager.getInstance().setRequestKey((RequestKey) roomEnterInfo.extra, null);
        } else if (roomEnterInfo.extra instanceof EnterParamWrapper) {
            PERoomManager.getInstance().setRoomInfo((EnterParamWrapper) roomEnterInfo.extra);
        } else {
            LogUtils.getInstance().verbose(TAG, "enterRoom error unknown MediaRoomEnterInfo format");
        }

        PERoomManager.getInstance().enterRoom();

        return true;
    }

    /**
     * Clears the user views in the cached root view and drops it, so the next getRootView builds a
     * new one.
     */
    public void releaseRootView() {
        if (rootView != null) {
            rootView.clearUserViews();
            rootView = null;
        }
    }

    public AVContext getAVContext() {
        return AVContextModel.getInstance().getAVContext();
    }

    /**
     * Null when there is no context or the context has no room.
     */
    public AVRoomMulti getAVRoom() {
        AVContext avContext = getAVContext();
        if (avContext != null) {
            AVRoomMulti avRoomMulti = avContext.getRoom();
            if (avRoomMulti != null) {
                return avRoomMulti;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Decimal string of the self uin from PERoomManager, used as the renderer id in getRootView.
     */
    public String getRoomId() {
        return "" + PERoomManager.getInstance().getSelfUin();
    }

    public int getAppID() {
        return PERoomManager.getInstance().getSdkAppId();
    }


    @Override
    public boolean leaveRoom() {
        PERoomManager.getInstance().exitRoom();
        return true;
    }

    @Override
    public boolean joinRoomById(int roomId, byte[] key) {
        PERoomManager.getInstance().switchRoom(roomId, key);
        return true;
    }

    @Override
    public void setExtraData(Object object) {
        // The code from setFlowControl (1101, 1004 or 0) is discarded.
        FlowControl.setFlowControl(object);
    }

    public AVRootView getRootView(final ViewGroup view) {
        LogUtils.getInstance().info(TAG, "getRootView view={}, mRootView={}", view.hashCode(), rootView == null ? null : rootView.hashCode());
        // Built only once; later calls return the cached view even for a different container,
        // without moving it.
        if (rootView == null) {
            rootView = new AVRootView(view.getContext());
            rootView.setTag("av_videorender");
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // An earlier view with the same tag is removed, so the container holds one render
            // view.
            final View vv = view.findViewWithTag("av_videorender");
            if (vv != null) {
                view.removeView(vv);
            }
            view.addView(rootView, p);

            final Context context = view.getContext();
            rootView.initRenderer(getRoomId(), new VideoSizeConfigProvider() {
                @Override
                public void onLayoutChanged(boolean isLandscape) {

                }

                @Override
                public VideoSizeConfig createConfig(int position, int count, int sequence) {

                    final int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
                    final int windowHeight = context.getResources().getDisplayMetrics().heightPixels;

                    final float height = windowHeight;
                    VideoSizeConfig.VideoSize videoSize = new VideoSizeConfig.VideoSize(false, 0.0F, 0.0F, windowWidth, height);
                    VideoSizeConfig videoSizeConfig = new VideoSizeConfig(false, height, 0, videoSize);

                    return videoSizeConfig;
                }

                @Override
                public boolean isFixedSize() {
                    return false;
                }
            });

            rootView.getVideoGroup().attach(context, rootView);

            // Lays the view out to the display size right away, before the parent's own layout
            // pass, then refreshes its children.
            final int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
            final int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
            rootView.layout(0, 0, windowWidth, windowHeight);
            rootView.refreshLayout(true);
        }

        return rootView;
    }

    @Override
    public long convertTime(long uin) {
        if (uin == PERoomManager.getInstance().getSelfUin()) {
            return PERoomManager.getInstance().getSendDynamicVolume();
        } else if (AVContextModel.getInstance().getAVContext() != null &&
            AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            final int audioVolume = AVContextModel.getInstance().getAVContext().getAudioCtrl().getDynamicVolumeById(String.valueOf(uin));
            return audioVolume * 100 / 32768;
        }
        return 0;
    }

    @Override
    public void setUsers(Vector<MediaUser> users) {

    }
}
