/*
 * Passes decoded video frames to the OpenGL view layer through the VideoViewHelper singleton.
 * attachView places a tagged GLVideoRootView in the given FrameLayout and creates the helper if
 * none exists. destroy pauses and destroys the helper and drops the references, and reattachView
 * runs the two in turn. renderFrame and the static drawAvFrame settle a frame's identifier, post a
 * mirror change to the main looper when the helper's state differs from the frame's flip flag, and
 * send the pixels to GraphicRendererMgr. The static lastFrame, shared by every instance and by
 * drawAvFrame, is what captureBitmap turns into a Bitmap.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.av.mediacodec.AVCEncoder;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VideoSource.BitmapUtils;
import com.tencent.mediasdk.opensdk.videoRender.GLVideoRootView;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoRender implements IRender {
    public static final String LOG_TAG = "MediaPESdk|VideoRender";
    /**
     * Non-null only while a view is attached; attachView and destroy use it as the attached flag.
     */
    public Context context = null;

    public GLVideoRootView rootView = null;
    public VideoDataUtil dataUtil = null;
    /**
     * When true, renderFrame dumps incoming frames through dataUtil.
     */
    public boolean saveFrames = false;
    public int state = 0;

    /**
     * Reapplied to the helper with coverBitmap on each attachView while above 0. Values 2 and 3
     * make start and stop leave the main view's render flag alone.
     */
    public int liveType = 0;
    public Bitmap coverBitmap;

    //最后一帧缓存
    public static VFrame lastFrame;

    /**
     * Only the first call after construction or destroy builds the view; later calls just refresh
     * the recorder and live type and resume the helper. The view must be a FrameLayout. A child
     * already tagged av_videorender, such as a root view left in place by destroy, is removed
     * before the new one is added.
     */
    @Override
    public boolean attachView(View view) {
        if (context == null) {
            context = view.getContext();

            rootView = new GLVideoRootView(context);
            rootView.setTag("av_videorender");
            mRootViewParent = (FrameLayout) view;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            LogUtils.getInstance().info(LOG_TAG, "videoRender findViewWithTag");
            View nView = mRootViewParent.findViewWithTag("av_videorender");
            if (nView != null) {
                mRootViewParent.removeView(nView);
                LogUtils.getInstance().verbose(LOG_TAG, "mRootViewParent.removeView(nView);");
            }
            mRootViewParent.addView(rootView, lp);

            if (VideoViewHelper.getInstance() == null)
                VideoViewHelper.createInstance(view.getContext(), rootView);
        }

        recorder = AVMediaFoundation.getInstance(1).getMediaManager().getRecorder();

        if(VideoViewHelper.getInstance() != null && liveType > 0)
        {
            VideoViewHelper.getInstance().setLiveType(liveType,coverBitmap);

            LogUtils.getInstance().verbose(LOG_TAG, "videoRender create aLiveType=" + liveType + " aCoverBmp=" + coverBitmap);

        }

        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().onResume();

        return true;
    }

    @Override
    public boolean detachView(View view) {
        return destroy();
    }

    /**
     * Tears down and rebuilds the view, then asks the room manager to set up its render views
     * again on the new root.
     */
    @Override
    public boolean reattachView(View view) {
        destroy();
        boolean attached = attachView(view);
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().initRenderViews();
        }
        return attached;
    }

    /**
     * Clears the live type and cover first so a later attachView does not reapply them. Helper
     * cleanup runs only when a view is attached. Nulling context re-arms attachView, and the root
     * view stays in its parent until the next attach removes it by tag.
     */
    @Override
    public boolean destroy() {
        liveType = 0;
        coverBitmap = null;

        if (context != null) {

            if (VideoViewHelper.getInstance() != null)
                VideoViewHelper.getInstance().onPause();

            if (VideoViewHelper.getInstance() != null)
                VideoViewHelper.getInstance().onDestroy();

            context = null;
            try {
                rootView = null;
                mRootViewParent = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns the height of the latest frame seen by renderFrame, or 0 before any frame.
     */
    @Override
    public int getRenderState() {
        return mVideoFrameH;
    }

    public boolean isReady() {
        return true;
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public synchronized void setStreamPacket(IStreamPacket win) {
        streamPacket = win;
    }

    /**
     * Returns true whether the frame is drawn or dropped, and does nothing when the frame or the
     * helper is missing. The frame must be a VFrame. A frame whose dataLength is 1 is accepted
     * without drawing.
     */
    @Override
    public boolean renderFrame(IAVFrame vframe) {
        if (vframe != null && VideoViewHelper.getInstance() != null) {
            VFrame frame = (VFrame) vframe;
            if (frame != null && frame.dataLength == 1)
                return true;

            // An empty identifier becomes the local user's id. The identifier 888888 is also
            // replaced with it unless the self id is itself 888888. If the identifier is still
            // empty after that, the frame is dropped.
            if (TextUtils.isEmpty(frame.identifier)) {
                if (VideoViewHelper.getInstance() != null)
                    frame.identifier = VideoViewHelper.getInstance().getSelfId();
            } else if (VideoViewHelper.getInstance() != null && frame.identifier.equalsIgnoreCase("888888") && !frame.identifier.equalsIgnoreCase(VideoViewHelper.getInstance().getSelfId())) {
                frame.identifier = VideoViewHelper.getInstance().getSelfId();
            }

            if (TextUtils.isEmpty(frame.identifier))
                return true;

            // Copied into final locals because the anonymous Runnable below can only capture
            // those.
            final boolean mirror = frame.flip;
            final String identifier = frame.identifier;
            // The width and height feed getRenderMode and getRenderState, and the frame kept here
            // is what captureBitmap converts.
            mVideoFrameW = frame.width;
            mVideoFrameH = frame.height;

            lastFrame = frame;

            if (VideoViewHelper.getInstance() != null) {
                int iMirror = VideoViewHelper.getInstance().getMirrorState(frame.identifier);
                // INVALID means the helper holds no mirror state for this identifier. Otherwise a
                // mismatch with the frame's flip flag posts setMirror to the main looper, where
                // getInstance is checked again since it can return null.
                if (iMirror != DemoConstants.INVALID && iMirror != (mirror ? DemoConstants.ON : DemoConstants.OFF)) {
                    AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            if (VideoViewHelper.getInstance() != null) {
                                LogUtils.getInstance().verbose(LOG_TAG, "videoRender draw setMirror=" + mirror + " identifier=" + identifier);
                                VideoViewHelper.getInstance().setMirror(mirror, identifier);
                            }
                        }
                    });
                }
            }

            // The dumper is created once, named after the first frame's size, and reset so it
            // starts writing; it stops after 30 frames.
            if (saveFrames) {
                if (null == dataUtil) {
                    dataUtil = new VideoDataUtil(30, "render_opensdk", frame.width, frame.height, "yuv");
                    dataUtil.reset();
                }
                if (null != dataUtil)
                    dataUtil.writeFrame(frame.data, frame.data.length);
            }
            GraphicRendererMgr.getInstance().sendFrame2GLRender(frame.identifier, frame.data, frame.width, frame.height, frame.rotate);
        }

        return true;

    }

    /**
     * A static drawing path. Unlike renderFrame it does not remap 888888, does not drop frames
     * whose identifier stays empty, and records lastFrame only in KTV link-mic, game link-mic or
     * office rooms. Once the helper reports the first frame ready, every call also sends mic event
     * 4 for the frame's identifier.
     */
    public static boolean drawAvFrame(IAVFrame vframe) {
        if (vframe == null) return true;
        if (AVRoomManager.getInstance() != null &&
                (AVRoomManager.getInstance().isKTVLinkMic() || AVRoomManager.getInstance().isGameLinkMic() || AVRoomManager.getInstance().isOfficeRoom()))
            lastFrame = (VFrame) vframe;

        VFrame frame = (VFrame) vframe;
        if (TextUtils.isEmpty(frame.identifier)) {
            if (VideoViewHelper.getInstance() != null)
                frame.identifier = VideoViewHelper.getInstance().getSelfId();
        }
        if (VideoViewHelper.getInstance() != null && VideoViewHelper.getInstance().isFirstFrameReady())
            VideoViewHelper.getInstance().onUploadMicEvent( 4,0,frame.identifier);

        final boolean mirror = frame.flip;
        final String identifier = frame.identifier;
        if (VideoViewHelper.getInstance() != null) {
            int iMirror = VideoViewHelper.getInstance().getMirrorState(frame.identifier);
            if (iMirror != DemoConstants.INVALID && iMirror != (mirror ? DemoConstants.ON : DemoConstants.OFF)) {
                AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoViewHelper.getInstance() != null) {
                            LogUtils.getInstance().verbose(LOG_TAG, "videoRender GLDrawAVFrame setMirror=" + mirror + " identifier=" + identifier);
                            VideoViewHelper.getInstance().setMirror(mirror, identifier);
                        }
                    }
                });
            }
        }
        GraphicRendererMgr.getInstance().sendFrame2GLRender(frame.identifier, frame.data, frame.width, frame.height, frame.rotate);
        return true;
    }

    public IRecorder recorder = null;
    public int reservedJ = 0;

    @Override
    public void start() {
        // Live types 2 and 3 skip this toggle. Every other type turns main-view rendering on here
        // and off in stop.
        if (liveType != 2 && liveType != 3 && VideoViewHelper.getInstance() != null)
        {
            VideoViewHelper.getInstance().setMainViewNeedRenderVideo(true);
            LogUtils.getInstance().verbose(LOG_TAG, "start.onResume.setMainViewNeedRenderVideo.true");
        }
    }

    @Override
    public void stop() {
        if (liveType != 2 && liveType != 3 && VideoViewHelper.getInstance() != null)
        {
            VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
            LogUtils.getInstance().verbose(LOG_TAG, "stop.onPause.setMainViewNeedRenderVideo.false");
        }
    }

    public int reservedK = 0;
    public int reservedL = 0;
    public int reservedM = 0;
    public int reservedN = 0;
    public Bitmap reservedO = null;
    public Bitmap reservedP = null;
    public byte[] reservedQ = null;
    public byte[] reservedR = null;
    public ByteBuffer reservedS = null;
    public int mVideoFrameW = 0;
    public int mVideoFrameH = 0;
    public IStreamPacket streamPacket = null;

    /**
     * Returns the width of the latest frame seen by renderFrame.
     */
    @Override
    public int getRenderMode() {
        return mVideoFrameW;
    }

    /**
     * The value is passed to the helper as a rotation.
     */
    @Override
    public void setRenderMode(int aRenderMode) {
        if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setRotation(aRenderMode);
            LogUtils.getInstance().verbose(LOG_TAG, "start.onResume.setMainViewNeedRenderVideo.true");
        }
    }

    public void onFrameSkipped(IAVFrame aVFrame) {
    }

    @Override
    public void setRenderState(int aRenderState) {
    }

    @Override
    public void setRenderSize(int aWidth, int aHeight) {
    }

    @Override
    public synchronized void onSurfaceReady() {
    }

    @Override
    public synchronized void onSurfaceLost() {

    }

    @Override
    public void addLifeListener(IRenderLifeListener aRl) {

    }

    /**
     * Converts lastFrame to an ARGB_8888 bitmap and then clears it. A second call without a new
     * frame hits the null frame, logs the exception and returns null. An exception after
     * createBitmap returns the bitmap as created. The scratch buffer holds width*height*4 bytes,
     * so 640x480 needs 1228800.
     */
    @Override
        public Bitmap captureBitmap() {
        LogUtils.getInstance().info(LOG_TAG, "getLastFrame.in");
        Bitmap bmp = null;
        try {
            VFrame frame = lastFrame;
            bmp = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
            LogUtils.getInstance().info(LOG_TAG, "getLastFrame.createBitmap." + frame.toString());
            byte[] data = new byte[frame.width * frame.height * 4];
            // The buffer wraps data itself, so the bytes AVCEncoder writes into data are what
            // copyPixelsFromBuffer hands to the bitmap.
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            //I420ToRGBA
            AVCEncoder.I420TORGBA(data, frame.data, frame.width, frame.height);
            LogUtils.getInstance().info(LOG_TAG, "getLastFrame.native_i420torgba.");
            bmp.copyPixelsFromBuffer(bb);
            lastFrame = null;
        } catch (Exception e) {
            LogUtils.getInstance().info(LOG_TAG, "getLastFrame.exception." + e.getMessage());
        }
        LogUtils.getInstance().info(LOG_TAG, "getLastFrame.out");
        return bmp;
    }

    /**
     * False when the helper is missing or has no self id yet.
     */
    public boolean hasSelfId() {
        if (VideoViewHelper.getInstance() != null)
            return !TextUtils.isEmpty(VideoViewHelper.getInstance().getSelfId());
        return false;
    }

    /**
     * renderFrame and drawAvFrame later use this id for frames with an empty identifier.
     */
    public void setSelfUin(String aUin) {
        LogUtils.getInstance().info(LOG_TAG, "setSelfUin aUin : " + aUin);

        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().setSelfId(aUin);
    }


    public void requestViewUpdate() {
        LogUtils.getInstance().info(LOG_TAG, "UpdateRequestView  ");

        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().updateVideoViews();
    }

    public void showLocateView(String aUin) {
        LogUtils.getInstance().info(LOG_TAG, "showLocateView aUin : " + aUin);
        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().setLocalHasVideo(true, false, aUin);
    }

    /**
     * Shows the user through the helper's remote-video path with type 1 rather than the local one.
     */
    public void showLocateViewWithType(String aUin){
        LogUtils.getInstance().info(LOG_TAG, "showLocateView aUin : " + aUin);
        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().setRemoteHasVideo(aUin,1,true,false,false);
    }

    public void hideLocateView(String aUin) {
        LogUtils.getInstance().info(LOG_TAG, "hideLocateView aUin : " + aUin);
        if (VideoViewHelper.getInstance() != null)
            VideoViewHelper.getInstance().setLocalHasVideo(false, false, aUin);
    }

    /**
     * The new type and cover reach the helper at once if it exists, and attachView reapplies them
     * while liveType is above 0.
     */
    public void setLiveTypeAndCover(int aLiveType, Bitmap aCover)
    {
        liveType = aLiveType;

        if (null != aCover)
            // 裁剪奇数尺寸的封面图
            coverBitmap = BitmapUtils.cropToEvenSize(aCover);
        else
            coverBitmap = null;

        if(VideoViewHelper.getInstance() != null)
        {
            VideoViewHelper.getInstance().setLiveType(liveType,coverBitmap);
        }

    }

    /**
     * Replaces only the cover; the current liveType is passed along unchanged.
     */
    public void setCoverBitmap(Bitmap aCover)
    {
        if (null != aCover)
            // 裁剪奇数尺寸的封面图
            coverBitmap = BitmapUtils.cropToEvenSize(aCover);
        else
            coverBitmap = null;

        if(VideoViewHelper.getInstance() != null)
        {
            VideoViewHelper.getInstance().setLiveType(liveType,coverBitmap);
        }
    }

    /**
     * Values compared with the result of the helper's getMirrorState.
     */
    public class DemoConstants
    {
        public static final int INVALID = -1;
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    /**
     * The FrameLayout given to attachView; destroy clears it.
     */
    public FrameLayout mRootViewParent = null;

}
