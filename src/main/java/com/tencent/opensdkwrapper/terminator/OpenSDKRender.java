/*
 * Shows video in one slot of an AVRootView that OpenSdkMedia supplies for a given parent
 * ViewGroup. Settings arrive as numeric codes through setParam, are translated to string keys and
 * are stored in public fields. applyDescription applies each one at once when the slot's
 * AVVideoView is reachable, and updateSubview replays the stored identifier, rectangle, open state
 * and flags whenever the parent, user, source type or slot index changes. write pushes each buffer
 * to that slot's view. Settings may arrive in any order, but nothing is drawn until a parent view
 * and a slot index are both set.
 */
package com.tencent.opensdkwrapper.terminator;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ITerminator;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkMedia;
import com.tencent.opensdkwrapper.videoview.AVRootView;
import com.tencent.opensdkwrapper.videoview.AVVideoView;

/**
 * Renders video buffers into a video view of the AVRootView attached to a parent view.
 */
public class OpenSDKRender implements ITerminator{

    public static final String LOG_TAG = "MediaPESdk|OpenSDKRender";
    public ViewGroup parentView = null;
    public AVRootView rootView = null;
    public String userId = "";
    /**
     * Source type passed to openUserVideo; it is 1 unless set by KEY_SET_SRC_TYPE.
     */
    public int srcType = 1;//default
    /**
     * -1 means no slot is chosen, and every view lookup is skipped while it holds that value.
     */
    public int viewIndex = -1;
    public boolean landscape = false;
    public Rect viewRect;
    public boolean drawBg = false;
    public boolean hasVideo = false;

    /**
     * Remembers an OpenVideo request so updateSubview can open the video later, once the root view
     * and slot exist.
     */
    public boolean isOpen = false;

    public static final String KEY_SET_PARENT_VIEW = "set_parentview";
    public static final String KEY_SET_USER_ID = "set_userid";
    public static final String KEY_SET_SRC_TYPE = "set_srctype";
    public static final String KEY_SET_VIEW_INDEX = "set_viewindex";
    public static final String KEY_SET_LANDSCAPE = "set_landscape";
    public static final String KEY_SET_DRAW_BG = "set_drawbg";
    public static final String KEY_OPEN_VIDEO = "OpenVideo";
    public static final String KEY_CLOSE_VIDEO = "CloseVideo";
    public static final String KEY_REFRESH_SELF_VIEW_RENDER = "RefreshSelfViewRender";
    public static final String KEY_REFRESH_ALL_VIEW_RENDER = "RefreshAllViewRender";
    public static final String KEY_UPDATE_LANDSCAPE = "UpdateLandscape";
    public static final String KEY_SET_VIDEO_RECT = "SetVideoRect";
    public static final String KEY_SET_HAS_VIDEO = "SET_HAS_VIDEO";
    public static final String KEY_SET_RENDER_LISTENER = "SetRenderListener";


    /**
     * Does nothing until both a slot index and a root view exist, or when the root has no view at
     * that index.
     */
    private void updateSubview() {
        LogUtils.getInstance().info(LOG_TAG,"updateSubview mViewIndex={}, mRoot={}, mRect={}, mIsOpen={}, mHasVideo={}, isLandscape={}"
                , viewIndex, rootView != null ? rootView.hashCode() : null, viewRect, isOpen, hasVideo, landscape);
        if(viewIndex != -1 && rootView != null){
            AVVideoView videoView = rootView.getVideoViewAt(viewIndex);
            if(videoView == null) {
                return;
            }
            if(!userId.isEmpty()){
                videoView.setIdentifier(userId);
            }

            if(viewRect != null && !viewRect.isEmpty()){
                videoView.setFrameLeft(viewRect.left);
                videoView.setFrameTop(viewRect.top);
                videoView.setFrameWidth(viewRect.width());
                videoView.setFrameHeight(viewRect.height());
                videoView.applyLayout();
            }
            // Replays a stored OpenVideo request with the current user, source type, slot,
            // landscape and background settings.
            if(isOpen){
                rootView.openUserVideo(this.userId,this.srcType,this.viewIndex,this.landscape,this.drawBg);
            }
            // hasVideo and landscape are pushed only when true, so a false value is never applied
            // here.
            if(hasVideo){
                videoView.setHasVideo(hasVideo);
            }
            if(landscape){
                rootView.setViewMuted(viewIndex,landscape);
            }
        }
    }

    @Override
    public boolean setParam(int nDescription, Object description) {
        LogUtils.getInstance().verbose(LOG_TAG, "OpenSDKRender setDescription key="+nDescription+" value="+description+" getEventNameFromCode="+MediaDescriptionCodeSet.getEventName(nDescription));
        applyDescription(MediaDescriptionCodeSet.getEventName(nDescription),description);
        return true;
    }

    public void applyDescription(String key, Object description){
        // Looked up with the index and root held before this call, so a change to either in this
        // same call is not seen by it.
        AVVideoView videoView = null;
        if(viewIndex != -1 && rootView != null) {
            videoView = rootView.getVideoViewAt(viewIndex);
        }
        switch (key){
            case KEY_SET_PARENT_VIEW:
                // A null parent detaches the view: the root's user views are cleared and both
                // references dropped, while the stored settings remain for a later parent.
                if(description == null){//断开画面
                    if(rootView != null){
                        rootView.clearUserViews();
                    }
                    parentView = null;
                    rootView = null;
                    return ;
                }
                // A value that is not a ViewGroup throws ClassCastException; the same holds for
                // the other casts below, and a null Integer or Boolean throws NullPointerException
                // on unboxing.
                parentView  = (ViewGroup)description;
                rootView = OpenSdkMedia.getInstance().getRootView(parentView);
                updateSubview();
                break;
            case KEY_SET_USER_ID:
                userId = (String) description;
                updateSubview();
                break;
            case KEY_SET_SRC_TYPE:
                srcType = (int) description;
                updateSubview();
                break;
            case KEY_SET_VIEW_INDEX:
                viewIndex = (int) description;

                updateSubview();
                break;
            case KEY_SET_LANDSCAPE:
                landscape = (boolean) description;
                // Overlay and background flags reach the view only here; updateSubview does not
                // replay them, though drawBg is passed on when the video opens.
                if(videoView != null){
                    videoView.setOverlayEnabled(landscape);
                }
                break;
            case KEY_SET_DRAW_BG:
                drawBg = (boolean)description;
                if(videoView != null){
                    videoView.setBackgroundEnabled(drawBg);
                }
                break;
            case KEY_OPEN_VIDEO:
                isOpen = true;
                // isOpen is set first so the request survives when no root exists yet; the video
                // opens now only with a user id and a slot.
                if(rootView == null){
                    break;
                }
                if(!userId.isEmpty()){
                    if(viewIndex != -1) {
                        rootView.openUserVideo(this.userId, this.srcType, this.viewIndex, this.landscape, this.drawBg);
                    }
                }
                break;
            case KEY_CLOSE_VIDEO:
                isOpen = false;
                if(rootView != null && viewIndex != -1){
                    rootView.unbindView(viewIndex);
                }
                break;
            case KEY_UPDATE_LANDSCAPE:
                // With no root, the new value is dropped entirely rather than stored.
                if(rootView == null){
                    break;
                }
                landscape = (boolean)description;
                if(viewIndex != -1) {
                    rootView.setViewMuted(viewIndex,landscape);
                }
                break;
            case KEY_SET_VIDEO_RECT:
                // A value that is not a Rect keeps the previous rectangle, which is then applied
                // to the view again.
                if(description instanceof Rect) {
                    viewRect = (Rect) description;
                }
                if(videoView != null ){
                    videoView.setFrameLeft(viewRect.left);
                    videoView.setFrameTop(viewRect.top);
                    videoView.setFrameWidth(viewRect.width());
                    videoView.setFrameHeight(viewRect.height());
                    videoView.applyLayout();
                }
                break;
            case KEY_SET_HAS_VIDEO:
                if(description instanceof Boolean) {
                    hasVideo = (Boolean) description;
                    if(videoView!=null ){
                        videoView.setHasVideo(hasVideo);
                    }
                }else{
                    LogUtils.getInstance().verbose(LOG_TAG,"setDescription:" + KEY_SET_HAS_VIDEO+" error!");
                }
                break;
            case KEY_SET_RENDER_LISTENER:

                break;
            default:
                break;
        }
    }

    /**
     * start, stop and isRunning only report false; rendering happens through write alone.
     */
    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int write(MediaBuffer mediaOut) {
        if(rootView == null) {
            return 0;
        }

        if(viewIndex != -1) {
            AVVideoView videoView = rootView.getVideoViewAt(viewIndex);
            if(videoView != null) {
                videoView.renderFrame(mediaOut);
            }
        }
        return 0;
    }
}
