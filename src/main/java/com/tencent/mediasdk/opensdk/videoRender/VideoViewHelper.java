/*
 * Manages four OpenGL video tiles inside a GL root view. Slot 0 is the main picture and slots 1 to
 * 3 are small overlay pictures, each bound to a stream by identifier and video source type. Stream
 * and link-mic events look up a slot by identifier, claim the first free slot, or close one, and
 * switchVideo can trade a small slot's stream with the main one. Layout state is a custom main
 * rect and one shared small-view rect, kept in fields and re-applied on each layout pass. Touch
 * and gesture listeners act on the last touched slot, zooming or panning slot 0 or dragging slot
 * 1.
 */
package com.tencent.mediasdk.opensdk.videoRender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.gesturedetectors.MoveGestureDetector;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The group is installed as the root view's content pane in initQQGlView, and the four slots are
 * its children, so setRotation's walk over getChild reaches the same views that videoViews holds.
 */
public class VideoViewHelper extends GLViewGroup {

    /**
     * Tag passed to every LogUtils and Log call in this class.
     */
    public static final String LOG_TAG = "MediaPESdk|VideoViewHelper";

    /**
     * Classifies how far the finger travelled along one axis in computeMoveDirection: Min when
     * within the threshold either way, Positive beyond it to the right or downward, Negative
     * beyond it to the left or upward, following screen coordinates where y grows downward.
     */
    public enum MoveDistanceLevel {
        e_MoveDistance_Min,
        e_MoveDistance_Positive,
        e_MoveDistance_Negative
    }


    /**
     * Cleared in onDestroy; setLocalHasVideo, setRemoteHasVideo, setSmallVideoViewLayout,
     * layoutVideoViews, dragSmallView and setRotation all return early while it is null, which
     * keeps them from touching the slot array after teardown.
     */
    public Context             context = null;
    /**
     * Renderer manager shared by every slot; it is handed to each GLVideoView at creation and
     * receives the self identifier in setSelfId.
     */
    public GraphicRendererMgr  rendererMgr = null;
    public View                hostView = null;
    public int                 frameWidth = 0;
    public int                 frameHeight = 0;
    /**
     * Pending cover image for the main slot, set by setLiveType. refreshMainView and
     * setMainViewNeedRenderVideo apply it once and then drop the reference, so a second call does
     * not reapply it.
     */
    public Bitmap              coverBitmap;
    /**
     * Custom bounds for slot 0; when null or empty, layoutVideoViews fills the whole group
     * instead. It holds the caller's Rect object itself, so later edits to that Rect take effect
     * at the next layout pass.
     */
    public Rect                mainViewLayout;

    /**
     * Matches the four slots created in initQQGlView; layoutVideoViews divides the usable width by
     * it.
     */
    public final int ViewCapacity = 4;
    public GLRootView rootView = null;
    /**
     * Slot array: index 0 is the main picture, 1 to 3 are small pictures. getIdleViewIndex treats
     * a slot as free only when its identifier is null. Allocated in initQQGlView and set to null
     * in onDestroy.
     */
    public GLVideoView[] videoViews = null;

    //监听器
    public GLView.OnTouchListener touchListener = null;
    /**
     * Detectors are created in initQQGlView with the listener classes below and all cleared in
     * onDestroy.
     */
    public GestureDetector gestureDetector = null;
    public MoveGestureDetector moveDetector = null;
    public ScaleGestureDetector scaleDetector = null;

    //视图索引
    public int localViewIndex = -1;
    /**
     * Slot last claimed for a remote or small stream, or -1 when none; switchVideo exchanges it
     * with localViewIndex.
     */
    public int remoteViewIndex = -1;
    public boolean hasPendingLayout = false;

    //小窗口属性
    public int smallViewWidth = 0;
    /**
     * Fixed size of slot 1 while dragSmallView moves it; the constructor sets 240 by 320 pixels.
     */
    public int smallViewHeight = 0;
    public int sideMargin = 0;
    public int topMargin = 0;

    //拖动阈值与方向
    public int moveThresholdX = 0;
    /**
     * Pixel distances, 60 horizontally and 80 vertically, that a drag must strictly exceed between
     * gesture start and end before computeMoveDirection counts it as movement on that axis.
     */
    public int moveThresholdY = 0;
    /**
     * Corner chosen by the last finished drag of slot 1, one of the Position codes; starts at
     * TOP_LEFT.
     */
    public int moveDirection = Position.TOP_LEFT;
    /**
     * Set when a single move step of slot 1 exceeds 4 pixels on either axis; no shown code resets
     * it.
     */
    public boolean hasMoved = false;  //是否已拖动过

    /**
     * Shared instance built lazily by createInstance and set back to null in onDestroy, so the
     * next createInstance builds a new helper.
     */
    public static VideoViewHelper instance = null;
    /**
     * Static receiver for the numeric link-mic events sent from TouchListener and
     * onUploadMicEvent; while it is null those events are dropped.
     */
    public static BaseLinkMic.ILinkMicEventCallback linkMicCallback = null;

    /**
     * Corner codes of slot 1 relative to the group centre, with NONE when its centre lies exactly
     * on a centre line. The values are compile-time constants, so they work as switch labels even
     * though this is an inner class.
     */
    public class Position {
        public static final int NONE = 0;
        public static final int TOP_LEFT = 1;
        public static final int TOP_RIGHT = 2;
        public static final int BOTTOM_RIGHT = 3;
        public static final int BOTTOM_LEFT = 4;
    }

    /**
     * Set by resetFirstFrame and by a start-link-mic pass in onUploadMicEvent; cleared when the
     * matching first-frame event is passed on, or whenever one arrives with no callback set.
     */
    public boolean firstFrameReady = false;
    /**
     * Identifier whose first frame is awaited; a type 4 event carrying it, compared without case,
     * is forwarded to the callback.
     */
    public String  firstFrameUin = "";
    /**
     * Local user identifier, set through setSelfId and compared against slot identifiers to tell
     * the own view from remote ones. Starting as an empty string keeps the equals calls made on it
     * from throwing.
     */
    public String selfId = "";
    /**
     * Slot last touched, written by TouchListener: 0 targets zoom, pan and double-tap on the main
     * slot, 1 targets dragging slot 1, any positive value lets a single tap swap that slot into
     * main, and -1 means no slot was hit.
     */
    public int targetIndex = -1;

    /**
     * Counts double taps on the main slot; odd counts zoom in and even counts zoom out.
     * setRotation resets it when the rotation changes.
     */
    public int doubleTapCount = 0;

    /**
     * Shared bounds for every small slot. While it is null, layoutVideoViews leaves their bounds
     * as they are. Set by setCurrRemoteVideoViewDrawRect and setRemoteViewLayout, cleared by
     * layoutVideoViewById.
     */
    public Rect remoteViewRect = null;

    /**
     * Rotation last applied by setRotation; a different incoming value resets doubleTapCount.
     */
    public int currentRotation = 0;
    /**
     * Rotation reapplied by onResume, so it survives a pause and resume of the root view.
     */
    public int savedRotation = 0;

    /**
     * Mode number set by setLiveType. 0 skips cover handling, 1 keeps the main slot from rendering
     * video, 2 to 4 let the anchor's stream be reported in onUploadMicEvent, and 4 or 5 accept
     * first-frame events from the link-mic requester.
     */
    public int liveType = 0;

    /**
     * rootView must be assigned before initQQGlView runs, because that method installs this group
     * as its content pane. Building through this constructor does not set the static instance;
     * only createInstance does.
     */
    public VideoViewHelper(Context context, GLRootView rootView) {
        LogUtils.getInstance().info(LOG_TAG, "new VideoViewHelper  ");
        this.context = context;
        this.rootView = rootView;
        rendererMgr = GraphicRendererMgr.getInstance();
        initQQGlView();

        // Small view size and margins in pixels; only the size is read later, by dragSmallView.
        smallViewWidth = 240;
        smallViewHeight = 320;
        sideMargin = 20;
        topMargin = 20;

        moveThresholdX = 60;
        moveThresholdY = 80;
    }

    /**
     * Returns null before createInstance has run or after onDestroy.
     */
    static public VideoViewHelper getInstance() {
        return instance;
    }

    /**
     * Stores the frame size and re-runs layout; the true portrait flag is only written to the log
     * by layoutVideoViews.
     */
    public void setFrameSize(int w, int h) {
        this.frameWidth = w;
        this.frameHeight = h;
        layoutVideoViews(true);
    }

    public void setMirror(boolean aIsMirror,String aIdentifier)
    {
        LogUtils.getInstance().info(LOG_TAG, "videoview setMirror="+aIsMirror+" identifier="+aIdentifier);
        // Only a slot bound with video source type 1 matches; when the identifier has no such slot
        // the call does nothing.
        int nIndex = getViewIndexById(aIdentifier,1);
        LogUtils.getInstance().info(LOG_TAG, "view  setMirror="+aIsMirror+" identifier="+aIdentifier +" index="+nIndex);
        if(nIndex >=0)
            videoViews[nIndex].setMirror(aIsMirror);
    }


    /**
     * Returns 1 when the identifier's type 1 slot is mirrored, 0 when it is not, and -1 when no
     * type 1 slot is bound to it.
     */
    public int getMirrorState(String aIdentifier) {
        int index = getViewIndexById(aIdentifier, 1);
        if (index >= 0) {
            GLVideoView view = videoViews[index];
            if (view.isMirror()) return 1;
            return 0;
        }
        return -1;
    }

    /**
     * Example: a 1080 by 1920 group has centre (540, 960); slot 1 at left 20, top 20 with size 240
     * by 320 has centre (140, 180), so subX is -400 and subY is -780 and the result is TOP_LEFT. A
     * zero difference on either axis yields NONE.
     */
    public int getRemotePosition(){
        //1.view中点
        Rect rootRect = getBounds();
        int centerX = rootRect.centerX();
        int centerY = rootRect.centerY();

        //2.小图的中点
        int smallCenterX = videoViews[1].getBounds().centerX();
        int smallCenterY = videoViews[1].getBounds().centerY();

        //3.位置判别器
        int subX = smallCenterX - centerX;
        int subY = smallCenterY - centerY;
        if (subX < 0 && subY < 0) {
            return Position.TOP_LEFT;        //左上角
        } else if (subX > 0 && subY < 0) {
            return Position.TOP_RIGHT;       //右上角
        } else if (subX > 0 && subY > 0) {
            return Position.BOTTOM_RIGHT;    //右下角
        } else if (subX < 0 && subY > 0) {
            return Position.BOTTOM_LEFT;     //左下角
        } else {
            return Position.NONE;
        }
    }

    /**
     * Marks that a first frame is awaited from the identifier, or from the local start identifier
     * when it is null or empty. onUploadMicEvent clears the flag when that identifier's
     * first-frame event arrives.
     */
    public void resetFirstFrame(String identifier){
        firstFrameReady = true;
        LogUtils.getInstance().info(LOG_TAG, " reset  ");
        if(TextUtils.isEmpty(identifier)){
            firstFrameUin = AVContextModel.getInstance().getStartParam().identifier;
        } else {
            firstFrameUin = identifier;
        }
        LogUtils.getInstance().info(LOG_TAG, " reset  mFirstFrameUin="+firstFrameUin);
    }

    /**
     * Closes every small slot not bound to selfId, including slots that are already empty; slot 0
     * is never touched.
     */
    public void resetRemoteView(){
        LogUtils.getInstance().info(LOG_TAG, " resetRemoteView  ");
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if(!selfId.equals(view.getIdentifier()))
                closeVideoView(i);
        }
    }

    /**
     * Counterpart of resetRemoteView: closes only the small slots bound to selfId.
     */
    public void resetSelfView(){
        LogUtils.getInstance().info(LOG_TAG, " resetSelfView  ");
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if(selfId.equals(view.getIdentifier()))
                closeVideoView(i);
        }
    }

    /**
     * Keeps small slots bound to selfId or to the given identifier and closes every other one. The
     * identifier must not be null, since equals is called on it.
     */
    public void resetRemoteViewsExcept(String identifier){
        LogUtils.getInstance().info(LOG_TAG, " resetRemoteView  aNotDelUin="+identifier+" mSelfUin="+selfId);
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if(!selfId.equals(view.getIdentifier()) && !identifier.equals(view.getIdentifier()))
                closeVideoView(i);
        }
    }

    /**
     * Counts every slot, main included, whose identifier is not null; a slot holding an empty
     * string still counts.
     */
    public int getViewCount() {
        int nViewCount = 0;
        for (int i = 0; i < videoViews.length; i++) {
            if (videoViews[i].getIdentifier() != null)
                nViewCount++;
        }
        return nViewCount;
    }

    /**
     * Hides the whole GL surface; after onDestroy rootView is null and this does nothing.
     */
    public void hideSurface() {
        if(rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showSurface() {
        if(rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Slots get a z-order equal to their index. Slot 0 is added to the group first and slots 3, 2,
     * 1 follow; every slot starts with visibility value 1, which switchVideo refuses to swap until
     * something sets another value. The gesture detectors are created last, wired to the listener
     * classes below.
     */
    public void initQQGlView()
    {
        // Literal length 4, the same count as ViewCapacity.
        videoViews = new GLVideoView[4];

        //1.self
        videoViews[0] = new GLVideoView(context.getApplicationContext(), rendererMgr);
        videoViews[0].setZOrder(0);
        videoViews[0].setVisibility(1);
        addView(videoViews[0]);

        //2.remote
        for(int i=videoViews.length - 1; i > 0 ; i--){
            videoViews[i] = new GLVideoView(context.getApplicationContext(), rendererMgr);
            videoViews[i].setZOrder(i);
            videoViews[i].setVisibility(1);
            videoViews[i].setZOrder(i);
            addView(videoViews[i]);
        }

        //5.attach view
        rootView.setContentPane(this);

        //6.gesture
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        moveDetector = new MoveGestureDetector(context, new MoveListener());
        touchListener = new TouchListener();
    }

    /**
     * Order matters here: the static instance is cleared so createInstance builds a fresh helper,
     * children are removed, each slot is flushed and its renderer cleared, and only then is the
     * group detached from the root view. Afterwards videoViews is null, so any method that indexes
     * it without first checking context would throw a NullPointerException.
     */
    public void onDestroy() {
        LogUtils.getInstance().info(LOG_TAG, " onDestroy  ");
        context = null;
        instance = null;
        liveType = 0;
        coverBitmap = null;
        removeAllView();
        // Each slot's z-order is reset to its index before its renderer is cleared and the slot
        // dropped.
        for (int i = 0; i < videoViews.length; i++) {
            videoViews[i].setZOrder(i);
            videoViews[i].flush();
            videoViews[i].clearRender();
            videoViews[i] = null;
        }
        rootView.setOnTouchListener(null);
        rootView.setContentPane(null);
        touchListener = null;
        gestureDetector = null;
        moveDetector = null;
        scaleDetector = null;
        rendererMgr = null;
        rootView = null;
        videoViews = null;
    }

    /**
     * Does nothing while slot 0 has no identifier. With a positive liveType and a pending cover,
     * the cover is set on slot 0 between onPause and onResume of the root view, and onResume also
     * reapplies savedRotation. Without a pending cover it only invalidates.
     */
    public void refreshMainView() {
        if(!TextUtils.isEmpty(videoViews[0].getIdentifier())){
            LogUtils.getInstance().info(LOG_TAG, " mLiveType="+liveType +" mCoverBmp="+coverBitmap+" id="+videoViews[0].getIdentifier());
            if(coverBitmap != null) {
                LogUtils.getInstance().info(LOG_TAG, " bmp info width="+coverBitmap.getWidth() + " height="+coverBitmap.getHeight());
            }

            if(liveType > 0 && coverBitmap != null) {
                onPause();
                videoViews[0].setCoverEnabled(true);
                videoViews[0].setBackground(coverBitmap);
                onResume();
                // The cover is consumed, so later refreshes skip this block until setLiveType
                // supplies a new one.
                coverBitmap = null;

                videoViews[0].enableLoading(false);
                // liveType 1 never renders video in the main slot; other positive types hide it
                // only while the slot has no video yet.
                if(liveType == 1) {
                    videoViews[0].setRenderVideo(false);
                } else {
                    if (!videoViews[0].hasVideo()) {
                        videoViews[0].setRenderVideo(false);
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Reconciles the slots with the request list in three steps: close small slots holding a
     * non-self stream the list no longer has for that source type, fill an empty main slot with
     * the anchor, then bind each requested non-self stream with a non-zero source type through
     * setRemoteHasVideo. The main slot is refreshed last so any cover applies to what ended up
     * there.
     */
    public void updateVideoViews() {
        //1.获取自身的上线ID
        String selfIdentifier = AVContextModel.getInstance().getStartParam().identifier;
        LogUtils.getInstance().info(LOG_TAG, "self identifier : " + selfIdentifier);

        //2.先删除非自己，且不在请求流中列表的view
        for (int i = 1; i < videoViews.length; i++) {
            // The start identifier must not be null, since equals is called on it.
            if (!AVContextModel.getInstance().getStartParam().identifier.equals(videoViews[i].getIdentifier()))
            {
                //只删除不在请求列表中的View
                if(!TextUtils.isEmpty(videoViews[i].getIdentifier()) && !RequestViewModel.getInstance().hasView(videoViews[i].getIdentifier(), videoViews[i].getVideoSrcType())) {
                    //关闭之前非自己的渲染view
                    closeVideoView(i);
                }
            }
        }

        //3.处理主画面
        if(TextUtils.isEmpty(videoViews[0].getIdentifier())){
            AVRoomManager roomManager = AVRoomManager.getInstance();
            // An anchor uin of 0 means none is known, and the main slot stays empty; otherwise the
            // anchor is bound as a type 1 stream through setLocalHasVideo.
            if(roomManager != null && roomManager.getAnchorUin() != 0)
                setLocalHasVideo(true,false,String.valueOf(AVRoomManager.getInstance().getAnchorUin()));
        }
        LogUtils.getInstance().info(LOG_TAG, "updateVideoView mGlVideoView[0] identifier : " + videoViews[0].getIdentifier());

        //4.处理小画面（不包括自己）
        List<RequestView> nRequestViewList = RequestViewModel.getInstance().getViews();
        for (RequestView requestView : nRequestViewList) {
            LogUtils.getInstance().info(LOG_TAG, "updateVideoView identifier : " + requestView.getIdentifier() + "  type=" + requestView.getRequestKey().videoSrcType);
            if(!TextUtils.isEmpty(requestView.getIdentifier())) {
                // compareTo returning non-zero means the identifier differs from the local start
                // identifier, so the own stream is never bound as a remote one.
                if(requestView.getRequestKey().videoSrcType != 0 && requestView.getIdentifier().compareTo(AVContextModel.getInstance().getStartParam().identifier) != 0) {
                    setRemoteHasVideo(requestView.getIdentifier(), requestView.getRequestKey().videoSrcType, true, false, false);
                }
            }
        }

        refreshMainView();
    }

    /**
     * Finds the slot for the identifier and view type, or claims the first free one starting at
     * slot 0. Only slot 0 is made visible here; when no slot matches and none is free the
     * parameters are dropped.
     */
    public void setRenderParams(String identifier, int viewType, String srcView, float rate, int renderMode) {
        int nViewID = getViewIndexById (identifier, viewType);
        if(nViewID < 0){
            nViewID = getIdleViewIndex(0);
            if(nViewID >= 0) {
                videoViews[nViewID].setRender(identifier, viewType);
            }
        }
        if(nViewID >= 0) {
            GLVideoView videoView = videoViews[nViewID];
            if(nViewID == 0) {
                videoView.setVisibility(View.VISIBLE);
            }
            videoView.setRenderParams(srcView, rate, renderMode);
        }
    }

    /**
     * Same lookup-or-claim pattern as setRenderParams. Hiding video also turns the loading
     * indicator off, so the background shows without a spinner.
     */
    public void setRemoteBackground(String identifier, int viewType, Bitmap bmp, boolean isShow) {
        int nViewID = getViewIndexById(identifier, viewType);
        if(nViewID < 0) { //如果不存在就创建
            nViewID = getIdleViewIndex(0);
            if(nViewID >= 0) {
                GLVideoView nGLVideoView = videoViews[nViewID];
                if(nViewID == 0) {
                    nGLVideoView.setVisibility(View.VISIBLE);
                }
                nGLVideoView.setRender(identifier,viewType);
            }
        }

        if(nViewID >= 0) {
            GLVideoView nGLVideoView = videoViews[nViewID];
            nGLVideoView.setBackground(bmp);
            nGLVideoView.setRenderVideo(isShow);
            if(!isShow) {
                nGLVideoView.enableLoading(false);
            }
        }
    }

    /**
     * Returns false when there is no context or Utils.getGLVersion reports 1, otherwise true even
     * if no slot could be claimed. The local stream is always bound as source type 1, and a newly
     * claimed slot is recorded in localViewIndex. Removal closes only a small slot, so a local
     * stream in slot 0 stays bound.
     */
    public boolean setLocalHasVideo(boolean isLocalHasVideo, boolean show, String identifier) {
        LogUtils.getInstance().info(LOG_TAG, "setLocalHasVideo identifier : " + identifier + " isLocalHasVideo=" + isLocalHasVideo);
        if (this.context == null)
            return false;
        if (Utils.getGLVersion(this.context) == 1) {
            return false;
        }
        if (isLocalHasVideo) {
            int nViewID = getViewIndexById(identifier, 1);
            GLVideoView nGLVideoView = null;
            if(nViewID < 0) { //如果不存在就创建
                nViewID = getIdleViewIndex(0);
                if(nViewID >= 0) {
                    LogUtils.getInstance().info(LOG_TAG,"  setLocalHasVideo exist mGlVideoView  identifier : " + identifier + " view index=" + nViewID);
                    nGLVideoView = videoViews[nViewID];
                    nGLVideoView.setRender(identifier,1);
                    localViewIndex = nViewID;
                }
            } else {
                nGLVideoView = videoViews[nViewID];
            }

            if(nGLVideoView != null) {
                // hasVideo and loading are reset on every call, also for a slot that already
                // existed.
                nGLVideoView.setHasVideo(false);
                nGLVideoView.enableLoading(false);
                //如果是主图则显示
                if(nViewID == 0)
                {
                    nGLVideoView.setVisibility(View.VISIBLE);
                    refreshMainView();
                }

                // Places just this slot at the shared small rect, unlike setRemoteHasVideo, which
                // re-lays out every small slot.
                if(remoteViewRect != null && nViewID > 0) {
                    nGLVideoView.layout(remoteViewRect.left, remoteViewRect.top,
                            remoteViewRect.right, remoteViewRect.bottom);
                }
            }
            // show promotes a small slot into the main picture; a stream already in slot 0 needs
            // no swap.
            if (show && nViewID > 0) {
                switchVideo(0, nViewID);
            }
        } else if (!isLocalHasVideo) {
            int nViewID = getViewIndexById(identifier,1);
            // Index 0 is excluded, so the main slot is never closed here.
            if(nViewID > 0) {
                closeVideoView(nViewID);
                localViewIndex = -1;
            }
        }
        return true;
    }

    /**
     * Matches any source type; a null identifier yields false.
     */
    public boolean containsIdentifier(String identifier) {
        if (identifier == null)
            return false;
        int nViewID = -1;
        for(int i = 0; i < videoViews.length; i++) {
            if (identifier.equals(videoViews[i].getIdentifier())) {
                nViewID = i;
                break;
            }
        }
        if(nViewID >= 0)
            return true;
        return false;
    }

    /**
     * Both this method and setRemoteViewLayout store a copy of the rect, so later edits to the
     * caller's Rect do not leak in; the empty identifier is only logged.
     */
    public void setCurrRemoteVideoViewDrawRect(Rect rect) {
        LogUtils.getInstance().info(LOG_TAG, "setCurrRemoteVideoViewDrawRect aRect=" + rect);
        remoteViewRect = new Rect(rect);
        setRemoteViewLayout("", rect);
    }

    /**
     * The identifier is only logged: every small slot gets the same rect, a black background and
     * zero padding, and the rect is kept for later layout passes.
     */
    public void setRemoteViewLayout(String identifier, Rect rect) {
        LogUtils.getInstance().info(LOG_TAG, "setlayoutVideoView aRect=" + rect + "identifier:" + identifier);
        remoteViewRect = new Rect(rect);
        for(int i = 1; i < videoViews.length; i++) {
            GLView vv = videoViews[i];
            if (null != vv) {
                vv.layout(rect.left, rect.top, rect.right, rect.bottom);
                vv.setBackgroundColor(Color.BLACK);
                vv.setPaddings(0, 0, 0, 0);
                invalidate();
            }
        }
    }

    /**
     * Clearing the shared rect first stops layoutVideoViews, setLocalHasVideo and
     * setRemoteHasVideo from moving small slots back onto it, so this per-stream placement
     * persists. Only the identifier's type 1 slot is placed; an unknown identifier is logged and
     * ignored.
     */
    public void layoutVideoViewById(String identifier, Rect rect) {
        remoteViewRect = null;
        LogUtils.getInstance().info(LOG_TAG, "setlayoutVideoViewEx aRect=" + rect + " identifier=" + identifier);
        int nViewID = getViewIndexById(identifier,1);
        GLView vv = null;
        if(nViewID>=0)
            vv = videoViews[nViewID];
        if (null != vv) {
            vv.layout(rect.left, rect.top, rect.right, rect.bottom);
            vv.setBackgroundColor(Color.BLACK);
            vv.setPaddings(0, 0, 0, 0);
            invalidate();
        } else {
            LogUtils.getInstance().info(LOG_TAG,"setlayoutVideoView  not found index="+ nViewID + " identifier=" + identifier);
        }
    }

     /**
      * A null or empty rect makes the main slot fill the whole group on this and later layout
      * passes.
      */
     public void setMainVideoViewLayout(Rect aRect) {
         mainViewLayout = aRect;
         layoutVideoViews(false);

         if (null != aRect)
         LogUtils.getInstance().verbose(LOG_TAG,"->setMainVideoViewLayout.rect.l="+aRect.left
                         +" t="+aRect.top +" r= "+aRect.right
                         + " b= "+aRect.bottom);
     }

    /**
     * Looks up only the type 1 slot and toggles it between VISIBLE and INVISIBLE; an unknown
     * identifier is logged and ignored.
     */
    public void setViewVisibilityById(String identifier, boolean isVisibility) {
        LogUtils.getInstance().info(LOG_TAG, "setLinkMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + identifier);
        int nViewID = getViewIndexById(identifier,1);
        LogUtils.getInstance().info(LOG_TAG,"setLinkMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" +  identifier + " index=" + nViewID);
        GLVideoView view = null;
        if(nViewID<0) {
            LogUtils.getInstance().info(LOG_TAG, "setLinkMicViewVisibility Err index=" + nViewID);
        }else {
            view = videoViews[nViewID];
        }

        if (null != view) {
            if (isVisibility) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            LogUtils.getInstance().info(LOG_TAG, "setLinkMicViewVisibility Err view=null");
        }
    }

    /**
     * A null or empty identifier in slot 0 counts as no main view.
     */
    public boolean hasMainView() {
        return !TextUtils.isEmpty(videoViews[0].getIdentifier());
    }

    /**
     * Skips slots bound to selfId, so the own small view keeps its visibility; slot 0 is never
     * changed.
     */
    public void setAllRemoteViewsVisible(boolean isVisibility) {
        LogUtils.getInstance().info(LOG_TAG, "setLinkMicViewVisibility aIsVisibility=" + isVisibility);
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if (null != view && !selfId.equals(view.getIdentifier())) {
                if (isVisibility) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Example: with the identifier in slot 2 and true, every non-self small slot becomes INVISIBLE
     * and then slot 2 becomes VISIBLE. An empty or unknown identifier, or one in slot 0 (index
     * below 1), applies the requested visibility to every non-self small slot instead.
     */
    public void setDownloadMicViewVisibility(String identifier, boolean isVisibility) {
        LogUtils.getInstance().info(LOG_TAG, "setDownloadMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + identifier);
        int nViewID = -1;
        if (!TextUtils.isEmpty(identifier)) {
            nViewID = getViewIndexById(identifier, 1);
        }
        LogUtils.getInstance().info(LOG_TAG, "setDownloadMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + identifier + " index=" + nViewID);
        if (nViewID < 1) {
            LogUtils.getInstance().info(LOG_TAG, "setDownloadMicViewVisibility Err index=" + nViewID);
            setAllRemoteViewsVisible(isVisibility);
        } else {
            setAllRemoteViewsVisible(false);
            GLVideoView view = videoViews[nViewID];
            if (null != view) {
                if (isVisibility) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void bindViewToGroup(String identifier, ViewGroup grp) {

        int nViewID = getViewIndexById(identifier, 1);
        if (nViewID < 0) {
            nViewID = getIdleViewIndex(0);
            if (nViewID >= 0) {
                GLVideoView vv = videoViews[nViewID];
            }
        } else {
            GLVideoView vv = videoViews[nViewID];
        }
    }

    //获取一个空闲的GlVideoView View索引
    public int getIdleViewIndex(int nIndex) {
        // Returns the first slot from nIndex whose identifier is null, or -1 when all are bound.
        // Callers pass 0, so an unbound main slot is always claimed before any small one.
        int index = -1;
        for (int i = nIndex; i < videoViews.length; i++) {
            if (videoViews[i].getIdentifier() == null) {
                index = i;
                break;
            }
        }
        return index;
    }

    //删除一个View
    public void closeVideoView(int nViewID) {
        // No range check: nViewID must be 0 to 3. The slot's flags are reset before its renderer
        // is cleared; bounds and z-order are kept for the next stream.
        GLVideoView videoView = videoViews[nViewID];
        LogUtils.getInstance().info(LOG_TAG, "dddddddddddd closeVideoView  identifier : " + videoView.getIdentifier() + " index=" + nViewID);
        videoView.setVisibility(1);
        videoView.setRenderVideo(true);
        videoView.enableLoading(false);
        videoView.setHasVideo(false);
        videoView.clearRender();
        invalidate();
    }

    /**
     * Gives the bound small slots z-orders by area, largest first starting at 1; nothing changes
     * with fewer than two bound. Example: slot 1 at 240 by 320 (76800) and slot 2 at 480 by 640
     * (307200) give slot 2 z-order 1 and slot 1 z-order 2. On equal area the own view sorts after
     * the other.
     */
    public void checkListZorder()
    {
        LogUtils.getInstance().verbose(LOG_TAG,"checkListZorder ");
        ArrayList<GLVideoView> nHasVideoViews = new ArrayList<GLVideoView>();
        int nCount = 0;
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView glVideoView = videoViews[i];
            if(glVideoView != null && !TextUtils.isEmpty(glVideoView.getIdentifier())) {
                nHasVideoViews.add(glVideoView);
                LogUtils.getInstance().verbose(LOG_TAG,"checkListZorder view 2 id="+glVideoView.getIdentifier()+" index="+i+"  zorder="+glVideoView.getZOrder());
                nCount++;
            }
        }

        if(nCount > 1) {
            LogUtils.getInstance().info(LOG_TAG,"checkListZorder nCount="+nCount);
            Collections.sort(nHasVideoViews, new Comparator<GLVideoView>() {
                @Override
                public int compare(GLVideoView glVideoView, GLVideoView glVideoView2) {
                    // Area is width times height in int pixels.
                    int t1 = glVideoView.getWidth()*glVideoView.getHeight();
                    int t2 = glVideoView2.getWidth()*glVideoView2.getHeight();
                    // A smaller first view sorts later, which puts larger views at the front of
                    // the list.
                    if(t1 < t2 ) {
                        return 1;
                    }
                    else if(t1 == t2 && selfId.equalsIgnoreCase(glVideoView.getIdentifier())) {
                        return 1;
                    }

                    return -1;
                }
            });


            // Numbering starts at 1; slot 0 is never part of this list.
            int index = 1;
            for (GLVideoView view: nHasVideoViews) {
                view.setZOrder(index++);
                LogUtils.getInstance().verbose(LOG_TAG,"checkListZorder setZOrder id="+view.getIdentifier() + "  zorder="+view.getZOrder());
            }
        }


        // This second pass only logs the resulting z-orders.
        nHasVideoViews.clear();
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView glVideoView = videoViews[i];
            if(glVideoView != null && !TextUtils.isEmpty(glVideoView.getIdentifier())) {

                LogUtils.getInstance().verbose(LOG_TAG,"checkListZorder view 2 id="+glVideoView.getIdentifier()+" index="+i+"  zorder="+glVideoView.getZOrder());
            }
        }
    }

    public int getMoveDirection() {
        return moveDirection;
    }

    //根据ID获取已上线流的渲染窗口索引
    public int getViewIndexById(String identifier, int aViewType) {
        // Both identifier and source type must match, and the lowest matching index is returned; a
        // null identifier yields -1.
        if (identifier == null)
            return  -1;
        int nViewID = -1;
        for (int i = 0; i < videoViews.length; i++) {
            GLVideoView glVideoView = videoViews[i];
            if (identifier.equals(glVideoView.getIdentifier()) && glVideoView.getVideoSrcType() == aViewType) {
                nViewID = i;
                break;
            }
        }
        return nViewID;
    }

    //显示或关闭指定流的小窗口
    public void setSmallVideoViewLayout(boolean isShow, String aIdentifier, int aVideoType) {
        // Binds or unbinds one stream by identifier and source type. Showing claims the first free
        // slot, main preferred, records it in remoteViewIndex, then resets hasVideo, mirror and
        // loading; only slot 0 is made visible here.
        LogUtils.getInstance().info(LOG_TAG,"setSmallVideoViewLayout " + isShow + "," + aIdentifier + "," + aVideoType);
        if (context == null)
            return;
        int w = getWidth();
        int h = getHeight();
        int r = frameHeight;
        if (isShow) {
            int viewID = getViewIndexById(aIdentifier, aVideoType);
            GLVideoView vv = null;
            if (viewID < 0) {
                viewID = getIdleViewIndex(0);
                if (viewID >= 0) {
                    vv = videoViews[viewID];
                    vv.setRender(aIdentifier, aVideoType);
                    remoteViewIndex = viewID;
                }
            } else {
                vv = videoViews[viewID];
            }
            if (null != vv) {
                vv.setHasVideo(false);
                vv.setMirror(false);
                vv.enableLoading(false);
                if(viewID == 0) {
                    vv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unlike setRemoteHasVideo, slot 0 is closed too, since any index from 0 qualifies.
            int viewID = getViewIndexById(aIdentifier, aVideoType);
            if (viewID >= 0) {
                closeVideoView(viewID);
                remoteViewIndex = -1;
            }
        }
    }

    public boolean isFirstFrameReady() {
        return firstFrameReady;
    }

    /**
     * Binds a remote stream as type 1 only when no type 1 slot already holds the identifier,
     * leaving existing bindings untouched.
     */
    public void checkRemoteView(String identifier) {
        int nViewID = getViewIndexById(identifier,1);
        if(nViewID < 0)
        {
            LogUtils.getInstance().info(LOG_TAG," CheckRemoteView  aIdentifier : " + identifier + " index="+nViewID);
            setRemoteHasVideo(identifier,1,true,false,false);
        }
    }

    /**
     * Returns the identifier of the lowest small slot not bound to selfId. An empty slot qualifies
     * as well, so the result can be null even when a later slot holds a remote stream.
     */
    public String getFirstRemoteIdentifier()
    {
        for (int i = 1; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if(!selfId.equals(view.getIdentifier()))
                  return view.getIdentifier();
        }
        return null;
    }

    public String  getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
        // The renderer manager receives selfId with "_1" appended; after onDestroy only the field
        // is updated.
        if(rendererMgr != null)
            rendererMgr.setSelfId(this.selfId + "_1");

    }

    /**
     * Searches every slot, main included, for the one bound to selfId; does nothing when selfId is
     * empty or no slot holds it.
     */
    public void setMirror(boolean isMirror) {
        LogUtils.getInstance().info(LOG_TAG,"videoview2 setMirror="+isMirror+" identifier="+selfId);
        int i =0;
        for(i= 0; i < videoViews.length; i++) {
            GLVideoView view = videoViews[i];
            if (!TextUtils.isEmpty(selfId) && selfId.equals(view.getIdentifier())) {
                break;
            }
        }
        if (i >= videoViews.length) {
            return;
        }
        LogUtils.getInstance().info(LOG_TAG,"view 2 setMirror="+isMirror+" identifier="+selfId +" index="+i);
        videoViews[i].setMirror(isMirror);
    }

    /**
     * first ^ second is 0 only when the indices are equal (2 ^ 2 = 0, 0 ^ 2 = 2), so a slot is
     * never swapped with itself. Indices outside 0 to 3 are rejected.
     */
    public void switchVideo(int first, int second) {
        LogUtils.getInstance().info(LOG_TAG,"switchVideo index1: " + first + ", index2: " + second);
        if (0 == (first ^ second) || first<0)
            return;

        if(first > videoViews.length -1 || first<0 || second>videoViews.length-1||second<0) {
            return;
        }

        // Both slots must report a visibility other than 1, the value set at creation and on
        // close, so a fresh or closed slot cannot take part until something sets another
        // visibility.
        if(1 != videoViews[first].getVisibility() && 1 != videoViews[second].getVisibility()) {
            String identifier1 = videoViews[first].getIdentifier();
            int videoType1 = videoViews[first].getVideoSrcType();
            boolean hasVideo1 = videoViews[first].getHasVideo();
            boolean isMirror1 = videoViews[first].isMirror();
            boolean isLoading1 = videoViews[first].isLoading();

            String identifier2 = videoViews[second].getIdentifier();
            int videoType2 = videoViews[second].getVideoSrcType();
            boolean hasVideo2 = videoViews[second].getHasVideo();
            boolean isMirror2 = videoViews[second].isMirror();
            boolean isLoading2 = videoViews[second].isLoading();

            // Only the stream state moves: identifier, source type, hasVideo, mirror and loading.
            // Each slot keeps its own bounds, z-order and visibility, so the content trades places
            // while the rectangles stay put.
            // Both keys are unbound first: setRender unbinds a view's previous key, which by then
            // may already be bound to the other view.
            videoViews[first].clearRender();
            videoViews[second].clearRender();
            videoViews[first].setRender(identifier2, videoType2);
            videoViews[first].setHasVideo(hasVideo2);
            videoViews[first].setMirror(isMirror2);
            videoViews[first].enableLoading(isLoading2);

            videoViews[second].setRender(identifier1, videoType1);
            videoViews[second].setHasVideo(hasVideo1);
            videoViews[second].setMirror(isMirror1);
            videoViews[second].enableLoading(isLoading1);

            // The two recorded indices are exchanged whatever the swapped slots were.
            int tempLocalViewIndex = localViewIndex;
            localViewIndex = remoteViewIndex;
            remoteViewIndex = tempLocalViewIndex;
        } else {
            Log.d("switchVideo", "can not switchVideo");
        }
    }

    /**
     * Same guards as setLocalHasVideo, without a result. Remote streams keep their caller's source
     * type, and a newly claimed slot is recorded in remoteViewIndex. Removal closes only a small
     * slot, so a remote stream in slot 0 stays bound.
     */
    public void setRemoteHasVideo(String identifier, int videoSrcType, boolean isRemoteHasVideo, boolean show, boolean isHasVideo) {
        LogUtils.getInstance().info(LOG_TAG, "  setRemoteHasVideo identifier : " + identifier + " isRemoteHasVideo=" + isRemoteHasVideo);
        if (this.context == null)
            return;
        if (Utils.getGLVersion(this.context) == 1) {
            return;
        }
        //如果当前却没有主视频那么切换到主视频
        if (!show && !hasMainView())
            show = true;

        // When slot 0 had a null identifier, getIdleViewIndex(0) hands it out first and the stream
        // lands in main directly; a stream already in a small slot is moved there by the forced
        // switch below.
        if (isRemoteHasVideo) {
            int nViewID = getViewIndexById(identifier, videoSrcType);
            GLVideoView nGLVideoView = null;
            if(nViewID < 0) { //如果不存在就创建
                nViewID = getIdleViewIndex(0);
                LogUtils.getInstance().info(LOG_TAG,"   getIdleViewIndex  view index=" + nViewID + " identifier : " + identifier);
                if(nViewID >= 0) {
                    LogUtils.getInstance().info(LOG_TAG,"   exist mGlVideoView  identifier : " + identifier + " view index=" + nViewID);
                    nGLVideoView = videoViews[nViewID];
                    nGLVideoView.setRender(identifier,videoSrcType);
                    remoteViewIndex = nViewID;
                }
            } else {
                LogUtils.getInstance().info(LOG_TAG,"  exist getViewIndexById  view index=" + nViewID + " identifier : " + identifier);
                nGLVideoView = videoViews[nViewID];
            }

            if(nGLVideoView != null) {
                //设置渲染窗口位置
                if(remoteViewRect != null && nViewID > 0) {
                    setRemoteViewLayout(identifier, remoteViewRect);
                }

                // hasVideo comes from the caller and mirroring is always reset for remote streams.
                nGLVideoView.setHasVideo(isHasVideo);
                nGLVideoView.setMirror(false);
                //如果是主图则显示
                if(nViewID == 0)
                {
                    nGLVideoView.setVisibility(View.VISIBLE);
                    refreshMainView();
                }
            }
            // Example: with main empty and the stream already in slot 2, show was forced on above,
            // so slot 0 and slot 2 are swapped.
            if (show && nViewID > 0) {
                switchVideo(0, nViewID);
            }
        } else {
            int nViewID = getViewIndexById(identifier, videoSrcType);
            if(nViewID > 0) {
                closeVideoView(nViewID);
                remoteViewIndex = -1;
            }
        }
    }

    /**
     * Called from onLayout, setFrameSize and setMainVideoViewLayout. Slot 0 gets mainViewLayout
     * when set and non-empty, otherwise the full group size; each small slot gets remoteViewRect
     * when set, else keeps its bounds, and always a black background and zero padding. The
     * portrait flag is only logged.
     */
    public void layoutVideoViews(boolean isPortrait) {

        // After onDestroy both are null, so the pass is skipped instead of indexing a null array.
        if (context == null || videoViews == null) {
            LogUtils.getInstance().verbose(LOG_TAG,"->layoutVideoView.mContext == null||mGlVideoView==null");
            return;
        }
        try {
            int vw=0;
            if(mainViewLayout!=null&&!mainViewLayout.isEmpty()){//用户自定义主窗口画面
                videoViews[0].layout(mainViewLayout.left, mainViewLayout.top, mainViewLayout.right, mainViewLayout.bottom);
                LogUtils.getInstance().info(LOG_TAG, "layoutVideoView->mMainVideoViewLayout.mode.(l=%d,t=%d,r=%d,b=%d).",
                        mainViewLayout.left, mainViewLayout.top, mainViewLayout.right, mainViewLayout.bottom);
                vw = 0;
            }else{//默认采用全屏
                vw = getWidth();
                int h = getHeight();
                LogUtils.getInstance().info(LOG_TAG, "width: " + getWidth() + "height: " + getHeight() + "virtical: " + isPortrait);
                videoViews[0].layout(0, 0, vw, h);
            }

            int r = sideMargin;
            int e = frameHeight;
            int sw = (vw - r * 2) / ViewCapacity;

            //2.设置小窗口
            for (int i = 1; i < videoViews.length; i++) {
                GLVideoView vv = videoViews[i];

                if(null != vv) {
                    if (remoteViewRect != null) {
                        vv.layout(remoteViewRect.left, remoteViewRect.top,
                                remoteViewRect.right, remoteViewRect.bottom);
                    }else {
                        LogUtils.getInstance().info(LOG_TAG,"layoutVideoView mCurrRemoteVideoViewRect ==null index="+i + " identifier=" + vv.getIdentifier() + " w=" + vv.getWidth() + " h=" + vv.getHeight());
                    }
                    vv.setBackgroundColor(Color.BLACK);
                    vv.setPaddings(0, 0, 0, 0);
                }
            }
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Ignores the passed coordinates and re-runs the layout from the group size and stored rects.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtils.getInstance().info(LOG_TAG,"onLayout|" +
                "left: " + left +
                ", top: " + top +
                ", right: " + right +
                ", bottom: " + bottom);

        layoutVideoViews(false);
    }

    /**
     * Always zooms slot 0, whichever slot was touched. Each onScale multiplies the current scale
     * by the per-event factor, so factors compound: from 1.0, two events of 1.1 give 1.21. The
     * focus point is truncated to int pixels.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            float scaleFactor = detector.getScaleFactor();

            float currentScale = videoViews[0].getScale();
            videoViews[0].setScale(currentScale * scaleFactor, (int) focusX, (int) focusY, false);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            float scaleFactor = detector.getScaleFactor();

            float currentScale = videoViews[0].getScale();
            // onScaleEnd applies the last factor once more, this time with the final flag set.
            videoViews[0].setScale(currentScale * scaleFactor, (int) focusX, (int) focusY, true);
        }
    }

    /**
     * A confirmed single tap on a small slot swaps it into the main picture; taps on slot 0 or
     * outside any slot do nothing but are still reported as handled.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.getInstance().info(LOG_TAG, "GestureListener-->mTargetIndex=" + targetIndex);
            if (targetIndex > 0) {
                boolean isShow = true;
                if(isShow) {
                    switchVideo(0, targetIndex);
                }
            }
            return true;
        }

        /**
         * Zooms only when slot 0 is targeted and carries source type 2: the first double tap
         * (count 1) scales to 5.0, the second (count 2) back to 0.75, alternating after that.
         * Other cases fall back to the default handling.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (targetIndex == 0) {
                int videoSrvType = videoViews[0].getVideoSrcType();
                if (videoSrvType == 2) {
                    ++doubleTapCount;
                    if(doubleTapCount % 2 ==  1) {
                        videoViews[0].setScale(5.0f, 0, 0, true);
                    } else {
                        videoViews[0].setScale(0.75f, 0, 0, true);
                    }
                    return true;
                }
            }
            return super.onDoubleTap(e);
        }
    }

    /**
     * A drag on slot 0 pans its content; a drag on slot 1 moves the view itself and, at the end,
     * picks a corner from where it started and ended. Drags on slots 2 and 3 are ignored.
     */
    public class MoveListener implements MoveGestureDetector.OnMoveGestureListener {
        public int startX = 0;
        public int startY = 0;
        public int endX = 0;
        public int endY = 0;

        /**
         * Quadrant of slot 1 when the drag began, compared in computeMoveDirection with where it
         * ends.
         */
        public int startZone = 0;

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            if (targetIndex == 0) {

            } else if (targetIndex == 1) {
                startX = (int)detector.getFocusX();
                startY = (int)detector.getFocusY();
                startZone = getRemotePosition();
            }
            return true;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The focus delta is the change since the previous move event, so each step shifts the
            // content or view by that increment.
            PointF f = detector.getFocusDelta();
            int dx = (int) f.x;
            int dy = (int) f.y;

            // The last argument is false during the drag and true in onMoveEnd.
            if (targetIndex == 0) {
                videoViews[0].moveContent(dx, dy, false);
            } else if (targetIndex == 1) {
                //视图影子跟随手指
                if(Math.abs(dx)>4 || Math.abs(dy)>4)
                    hasMoved = true;
                dragSmallView(dx, dy);
            }

            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            PointF f = detector.getFocusDelta();
            int dx = (int) f.x;
            int dy = (int) f.y;

            if (targetIndex == 0) {
                videoViews[0].moveContent(dx, dy, true);
            } else if (targetIndex == 1) {
                //移动窗口
                dragSmallView(dx, dy);

                //平滑移动
                endX = (int)detector.getFocusX();
                endY = (int)detector.getFocusY();
                // The direction uses the start and end focus points, the starting quadrant and
                // slot 1's current quadrant.
                moveDirection = computeMoveDirection(startZone, startX, startY, endX, endY);
                applyMoveDirection(moveDirection);
            }
        }
    }

    /**
     * Identifies the touched slot by object identity and records it in targetIndex, or -1 when the
     * view is none of them. Every touch also sends link-mic event 5 with the action code as a
     * decimal string, and the event is always consumed.
     */
    public class TouchListener implements GLView.OnTouchListener {
        @Override
        public boolean onTouch(GLView view, MotionEvent event) {
            if (view == videoViews[0]) {
                targetIndex = 0;
            }
            else if (view == videoViews[1]) {
                targetIndex = 1;
            }
            else if (view == videoViews[2]) {
                targetIndex = 2;
            }
            else if (view == videoViews[3]) {
                targetIndex = 3;
            }
            else if (videoViews.length > 4 && view == videoViews[4]) {
                targetIndex = 4;
            }
            else {
                targetIndex = -1;
            }
            if(linkMicCallback != null) {
                linkMicCallback.onLinkMicEvent(5, 0, event.getAction() + "");
            }
            return true;
        }
    }

    /**
     * Moves slot 1 by (dx, dy), keeps its size at smallViewWidth by smallViewHeight and clamps its
     * top-left corner inside the group bounds. Example: in a 1080 wide group maxW is 1080 - 240 =
     * 840, so left 900 plus dx 100 is clamped from 1000 to 840.
     */
    public void dragSmallView(int dx, int dy) {
        if (context == null) return;
        int w = smallViewWidth;
        int h = smallViewHeight;
        Rect bound = getBounds();

        int maxW = bound.width() - w;
        int maxH = bound.height() - h;

        // Starts from slot 1's current bounds, so successive calls accumulate.
        int left = videoViews[1].getBounds().left + dx;
        int top = videoViews[1].getBounds().top + dy;
        if (left < 0) {
            left = 0;
        } else if (left > maxW) {
            left = maxW;
        }
        if (top < 0) {
            top = 0;
        } else if (top > maxH) {
            top = maxH;
        }
        videoViews[1].layout(left, top, left + w, top + h);
    }

    /**
     * Later calls return the existing instance and ignore the new context and root view.
     */
    public static VideoViewHelper createInstance(Context context, GLRootView rootView) {
        LogUtils.getInstance().info(LOG_TAG, "CreateVideoViewHelper  ");
        if(instance == null) {
            instance = new VideoViewHelper(context, rootView);
        }
        return instance;
    }

    public static void setLinkMicCallback(BaseLinkMic.ILinkMicEventCallback callback) {
        linkMicCallback = callback;
    }

    /**
     * Resumes the root view, then reapplies savedRotation, which does nothing after onDestroy
     * because context is null.
     */
    public void onResume() {
        if (rootView != null) {
            rootView.onResume();
        }
        setRotation(savedRotation);
    }

    public void onPause() {
        if (rootView != null) {
            rootView.onPause();
        }
    }

    //判断用户移动窗口的方向
    public int computeMoveDirection(int startZone, int startX, int startY, int endX, int endY) {
        // Each axis is classified against its threshold, then slot 1's current quadrant decides.
        // If the drag ended in another quadrant than it started in, that current quadrant wins; a
        // start or end on a centre line gives TOP_LEFT. Only a drag that stays in one quadrant
        // uses the thresholds.
        int thresholdX = moveThresholdX;
        int thresholdY = moveThresholdY;

        // Comparisons are strict: a horizontal move of 61 pixels is Positive, one of exactly 60
        // stays Min.
        MoveDistanceLevel horizontalLevel = MoveDistanceLevel.e_MoveDistance_Min;
        if ((endX - startX) > thresholdX) {
            horizontalLevel = MoveDistanceLevel.e_MoveDistance_Positive;
        } else if ((endX - startX) < -thresholdX) {
            horizontalLevel = MoveDistanceLevel.e_MoveDistance_Negative;
        }
        MoveDistanceLevel verticalLevel = MoveDistanceLevel.e_MoveDistance_Min;
        if ((endY - startY) > thresholdY) {
            verticalLevel = MoveDistanceLevel.e_MoveDistance_Positive;
        } else if ((endY - startY) < -thresholdY) {
            verticalLevel = MoveDistanceLevel.e_MoveDistance_Negative;
        }

        int remotePosition = getRemotePosition();
        int retDirection = Position.TOP_LEFT;
        // Example: staying in BOTTOM_RIGHT with a move of -70 in x and -90 in y makes both axes
        // Negative, giving TOP_LEFT; a move too small on both axes keeps BOTTOM_RIGHT.
        if (remotePosition == Position.BOTTOM_RIGHT) {
            if (startZone == Position.TOP_LEFT || startZone == Position.TOP_RIGHT || startZone == Position.BOTTOM_LEFT) {
                retDirection = Position.BOTTOM_RIGHT;
            } else if (startZone == Position.BOTTOM_RIGHT) {
                if (horizontalLevel == MoveDistanceLevel.e_MoveDistance_Negative) {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Negative) {
                        retDirection = Position.TOP_LEFT;
                    } else {
                        retDirection = Position.BOTTOM_LEFT;
                    }
                } else {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Negative) {
                        retDirection = Position.TOP_RIGHT;
                    } else {
                        retDirection = Position.BOTTOM_RIGHT;
                    }
                }
            } else {
                retDirection = Position.TOP_LEFT;
            }
        } else if (remotePosition == Position.TOP_RIGHT) {
            // Within TOP_RIGHT, only a leftward move beyond the threshold changes side, and only a
            // downward one changes row.
            if (startZone == Position.TOP_LEFT || startZone == Position.BOTTOM_RIGHT || startZone == Position.BOTTOM_LEFT) {
                retDirection = Position.TOP_RIGHT;
            } else if (startZone == Position.TOP_RIGHT) {
                if (horizontalLevel == MoveDistanceLevel.e_MoveDistance_Negative) {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Positive) {
                        retDirection = Position.BOTTOM_LEFT;
                    } else {
                        retDirection = Position.TOP_LEFT;
                    }
                } else {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Positive) {
                        retDirection = Position.BOTTOM_RIGHT;
                    } else {
                        retDirection = Position.TOP_RIGHT;
                    }
                }
            } else {
                retDirection = Position.TOP_LEFT;
            }
        } else if (remotePosition == Position.TOP_LEFT) {
            // Example: staying in TOP_LEFT with +100 in x and +30 in y makes x Positive and y Min,
            // giving TOP_RIGHT.
            if (startZone == Position.TOP_LEFT) {
                if (horizontalLevel != MoveDistanceLevel.e_MoveDistance_Positive) {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Positive) {
                        retDirection = Position.BOTTOM_LEFT;
                    } else {
                        retDirection = Position.TOP_LEFT;
                    }
                } else {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Positive) {
                        retDirection = Position.BOTTOM_RIGHT;
                    } else {
                        retDirection = Position.TOP_RIGHT;
                    }
                }
            } else {
                retDirection = Position.TOP_LEFT;
            }
        } else if (remotePosition == Position.BOTTOM_LEFT) {
            // Within BOTTOM_LEFT, a rightward move beyond the threshold changes side and an upward
            // one changes row.
            if (startZone == Position.TOP_LEFT || startZone == Position.TOP_RIGHT || startZone == Position.BOTTOM_RIGHT) {
                retDirection = Position.BOTTOM_LEFT;
            } else if (startZone == Position.BOTTOM_LEFT) {
                if (horizontalLevel != MoveDistanceLevel.e_MoveDistance_Positive) {
                    if (verticalLevel == MoveDistanceLevel.e_MoveDistance_Negative) {
                        retDirection = Position.TOP_LEFT;
                    } else {
                        retDirection = Position.BOTTOM_LEFT;
                    }
                } else {
                    if (verticalLevel != MoveDistanceLevel.e_MoveDistance_Negative) {
                        retDirection = Position.BOTTOM_RIGHT;
                    } else {
                        retDirection = Position.TOP_RIGHT;
                    }
                }
            } else {
                retDirection = Position.TOP_LEFT;
            }
        }
        // When the current quadrant is NONE, no branch runs and the TOP_LEFT default is returned.
        return retDirection;
    }

    public void applyMoveDirection(int direction) {
        int w = smallViewWidth;
        int h = smallViewHeight;
        Rect bound = getBounds();
        int curLeft = videoViews[1].getBounds().left;
        int curTop = videoViews[1].getBounds().top;

        switch (direction) {
            case Position.TOP_LEFT:
            break;
            case Position.TOP_RIGHT:
                int maxW = bound.width() - w;
                break;
            case Position.BOTTOM_RIGHT:
                maxW = bound.width() - w;
                int maxH = bound.height() - h;
                break;
            case Position.BOTTOM_LEFT:
                maxH = bound.height() - h;
                break;
        }
    }

    /**
     * Stores the rotation as both current and saved, so onResume reapplies it. Only 0, 90, 180 and
     * 270 are applied to the children; other values are stored but not applied. Index errors while
     * walking the children are swallowed per child.
     */
    @Override
    public void setRotation(int rotation) {
        if (context == null) return;

        // A changed rotation restarts the double-tap cycle, so the next double tap zooms in again.
        if (rotation != currentRotation) {
            //还原double tap次数
            doubleTapCount = 0;
        }
        currentRotation = rotation;
        //弱化版本处理逻辑
        savedRotation = rotation;
        switch (currentRotation) {
            case 0:
                for(int i = 0; i < getChildCount(); i++) {
                    try {
                        GLView view = getChild(i);
                        if (view != null) {
                            view.setRotation(0);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                }
                break;
            case 90:
                for (int i = 0; i < getChildCount(); i++) {
                    try {
                        GLView view = getChild(i);
                        if (view != null) {
                            view.setRotation(90);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                }
                break;
            case 180:
                for (int i = 0; i < getChildCount(); i++) {
                    try {
                        GLView view = getChild(i);
                        if (view != null) {
                            view.setRotation(180);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                }
                break;
            case 270:
                for (int i = 0; i < getChildCount(); i++) {
                    try {
                        GLView view = getChild(i);
                        if (view != null) {
                            view.setRotation(270);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                }
                break;
        }
    }

    /**
     * Stores the mode and cover, then refreshes; the cover is applied only once slot 0 is bound,
     * otherwise it waits for a later refresh.
     */
    public void setLiveType(int aLiveType, Bitmap bitmap){
        LogUtils.getInstance().info(LOG_TAG, " setLiveType aLiveType=" + aLiveType +" aCoverBmp="+bitmap);
        liveType = aLiveType;
        coverBitmap = bitmap;
        refreshMainView();
    }

    /**
     * With a positive liveType, a pending cover is applied once without setCoverEnabled, unlike
     * refreshMainView, and loading is turned off; type 1 forces video off while other positive
     * types follow the flag. With liveType 0 the flag can only turn rendering on, never off.
     */
    public void setMainViewNeedRenderVideo(boolean isNeedRenderVideo)
    {
        LogUtils.getInstance().info(LOG_TAG, "setMainViewNeedRenderVideo aIsNeedRenderVideo=" + isNeedRenderVideo + " mLiveType=" + liveType);
        if(liveType > 0) {
            if(coverBitmap != null) {
                onPause();
                videoViews[0].setBackground(coverBitmap);
                onResume();
                coverBitmap = null;
            }

            videoViews[0].enableLoading(false);
            if(liveType == 1) {
                videoViews[0].setRenderVideo(false);
            } else {
                videoViews[0].setRenderVideo(isNeedRenderVideo);
            }
        } else {
            LogUtils.getInstance().info(LOG_TAG, "setMainViewNeedRenderVideo aIsNeedRenderVideo=" + isNeedRenderVideo);
            if(isNeedRenderVideo) {
                videoViews[0].setRenderVideo(isNeedRenderVideo);
            }
        }
        invalidate();
    }

    /**
     * Dispatches on event type: 6 reconciles the small slots with the request list and reports
     * stops and starts, 4 handles a first-frame notice, and any other type is forwarded unchanged
     * when a callback is set.
     */
    public void onUploadMicEvent(final int eventType, final int eventCode, final String eventMsg) {
        if(eventType == 6) {
            String selfIdentifier = AVContextModel.getInstance().getStartParam().identifier;
            LogUtils.getInstance().info(LOG_TAG, "self identifier : " + selfIdentifier + " eventInfo=" + eventMsg);

            //非自己，且不在请求流中列表的视图，通知上层停止连麦
            for (int i = 1; i < videoViews.length; i++) {
                LogUtils.getInstance().info(LOG_TAG,"onLinkMicEvent mGlVideoView identifier : " + videoViews[i].getIdentifier() + "  type=" + videoViews[i].getVideoSrcType());
                // The start identifier must not be null, since equals is called on it.
                if(!AVContextModel.getInstance().getStartParam().identifier.equals(videoViews[i].getIdentifier())) {//排除自己
                    //排除在请求列表中的View
                    if(!TextUtils.isEmpty(videoViews[i].getIdentifier()) && !RequestViewModel.getInstance().hasView(
                            videoViews[i].getIdentifier(), videoViews[i].getVideoSrcType())) {
                        LogUtils.getInstance().verbose(LOG_TAG,"callback : " + linkMicCallback+ " mGlVideoView[i].getIdentifier()="+videoViews[i].getIdentifier()
                                + " AVRoomManager.getInstance()="+AVRoomManager.getInstance()
                                + " getAnchorUin="+AVRoomManager.getInstance().getAnchorUin());
                        if(AVRoomManager.getInstance() != null && !TextUtils.isEmpty(videoViews[i].getIdentifier())) {
                            LogUtils.getInstance().info(LOG_TAG, "dddddddddddd STOP_LINKMIC_EVENT  identifier : " + videoViews[i].getIdentifier()+" callback="+linkMicCallback);
                            if(linkMicCallback != null) {
                                // The anchor's stream is only reported as stopped in liveType 2, 3
                                // or 4; in other modes it is skipped.
                                if(videoViews[i].getIdentifier().compareToIgnoreCase(String.valueOf(AVRoomManager.getInstance().getAnchorUin())) == 0)
                                {
                                    if(liveType != 2 && liveType != 3 && liveType != 4)
                                        continue;
                                }
                                // Event 8 reports a non-self small stream that the request list no
                                // longer has; the slot itself stays bound here.
                                linkMicCallback.onLinkMicEvent(8, 0, videoViews[i].getIdentifier());
                            }
                        }
                    }
                }
            }

            //处理请求数据流
            List<RequestView> nRequestViewList = RequestViewModel.getInstance().getViews();
            if((liveType== 2 || liveType == 3 || liveType== 4) && !selfIdentifier.equalsIgnoreCase(String.valueOf(AVRoomManager.getInstance().getAnchorUin()))) {
                if(!RequestViewModel.getInstance().hasView(String.valueOf(AVRoomManager.getInstance().getAnchorUin()), 1))
                    LogUtils.getInstance().info(LOG_TAG, " setMainViewNeedRenderVideo false ");
            }
            LogUtils.getInstance().info(LOG_TAG," nRequestViewList count: " + nRequestViewList.size());
            // Each requested non-self stream with a non-zero source type may be reported as
            // started with event 7.
            for (RequestView requestView : nRequestViewList) {
               LogUtils.getInstance().info(LOG_TAG," onLinkMicEvent identifier : " + requestView.getIdentifier() + "  type=" + requestView.getRequestKey().videoSrcType);

                if(!TextUtils.isEmpty(requestView.getIdentifier())) { //通知过来的数据ID不是自己且是请求数据，则调用上层方法
                    if(requestView.getRequestKey().videoSrcType != 0
                            && !AVContextModel.getInstance().getStartParam().identifier.equals(requestView.getIdentifier())
                            && requestView.getIdentifier().compareTo(AVContextModel.getInstance().getStartParam().identifier) != 0) {

                        // && binds tighter than ||, so this reads: not yet bound in any slot, or
                        // (liveType 2, 3 or 4 and the identifier is the anchor). An anchor already
                        // on screen is therefore reported again in those modes.
                        if(!containsIdentifier(requestView.getIdentifier()) || (liveType == 2 || liveType == 3 || liveType == 4)
                                && requestView.getIdentifier().compareToIgnoreCase(String.valueOf(AVRoomManager.getInstance().getAnchorUin())) == 0) {
                            LogUtils.getInstance().info(LOG_TAG, "dddddddddddd START_LINKMIC_EVENT  identifier : " + requestView.getIdentifier() + " callback=" + linkMicCallback);

                            //设置首帧标志
                            if(AVRoomManager.getInstance() != null) {
                                // Each qualifying request overwrites the awaited identifier, so
                                // the last one in the list is the one whose first frame is
                                // awaited.
                                firstFrameReady = true;
                                firstFrameUin = requestView.getIdentifier();
                                LogUtils.getInstance().info(LOG_TAG, "   mGLFirstFrame : " + firstFrameReady +" mFirstFrameUin="+firstFrameUin+" callback=" + linkMicCallback);
                            }
                            if (linkMicCallback != null) {
                                // The first-frame fields were already set above even when the
                                // anchor is skipped here.
                                if(requestView.getIdentifier().compareToIgnoreCase(String.valueOf(AVRoomManager.getInstance().getAnchorUin())) == 0)
                                {
                                    if(liveType != 2 && liveType != 3 && liveType != 4)
                                        continue;
                                }

                                linkMicCallback.onLinkMicEvent(7, 0, requestView.getIdentifier());
                            }
                        }
                    }
                }
            }
        } else if(eventType == 4) { //首帧通知
            // eventMsg carries the identifier and must not be null when a callback is set, since
            // equalsIgnoreCase is called on it.
            String nIdentifier = eventMsg;
            if (liveType != 2 && liveType !=3 && liveType !=4 && !TextUtils.isEmpty(eventMsg)) {
                for (int i = 1; i < videoViews.length; i++) {
                    if (eventMsg.equals(videoViews[i].getIdentifier())) {
                        break;
                    }
                }
            }

            //仅仅更新界面图像，通知上层进行其他处理
            LogUtils.getInstance().info(LOG_TAG, " FIRST_FRAME_EVENT  mGLFirstFrame : " + firstFrameReady+ " mFirstFrameUin=" + firstFrameUin + " identifier=" + nIdentifier + " callback=" + linkMicCallback);
            // The awaited identifier is forwarded and the flag cleared; with no callback the flag
            // is simply cleared. Otherwise, in liveType 4 or 5, a first frame from the link-mic
            // requester is also forwarded, and anything else is only logged while the flag stays
            // set.
            if (linkMicCallback != null && nIdentifier.equalsIgnoreCase(firstFrameUin)) {
                firstFrameReady = false;
                linkMicCallback.onLinkMicEvent(eventType, eventCode, eventMsg);
            }
            else if(linkMicCallback == null){
                firstFrameReady = false;
            }
            else {
                if((liveType == 4 || liveType == 5) && eventMsg.equalsIgnoreCase(AVRoomManager.getInstance().getLinkMicRequestUin())) {
                    LogUtils.getInstance().info(LOG_TAG, "FIRST_FRAME_EVENT OK  callback=" + linkMicCallback + " identifier=" + nIdentifier + " LinkMicRequestUin="+AVRoomManager.getInstance().getLinkMicRequestUin());
                    firstFrameReady = false;
                    linkMicCallback.onLinkMicEvent(eventType, eventCode, eventMsg);
                }
                else {
                    LogUtils.getInstance().info(LOG_TAG, "FIRST_FRAME_EVENT Err  callback=" + linkMicCallback + " identifier=" + nIdentifier + " mFirstFrameUin=" + firstFrameUin);
                }
            }
        } else if (linkMicCallback != null) {
            // Every event type other than 4 and 6 is passed through as is.
            linkMicCallback.onLinkMicEvent(eventType, eventCode, eventMsg);
        }
    }
}
