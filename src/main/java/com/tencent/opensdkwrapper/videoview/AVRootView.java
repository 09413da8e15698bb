/*
 * Manages four video slots on a GL surface, pairing each AVVideoView with a BindInfo that records
 * which user id is shown there. openUserVideo binds a user to a slot, and unbindView or
 * clearUserViews empty slots. Each change ends in refreshLayout, which asks the
 * VideoSizeConfigProvider for frame rectangles for the current bound count. It applies them at
 * once, or through a SmoothVideoSizeUpdater that onDrawFrame advances under lock on the render
 * thread. initRenderer must run before initVideoViews and openUserVideo, and getVideoGroup must
 * have created videoGroup before a layout with known size runs.
 */
package com.tencent.opensdkwrapper.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.texture.BitmapTexture;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Slot state lives in two parallel arrays: videoViews[i] and bindInfos[i] always describe the same
 * slot, and swapVideoViews exchanges both together to keep that pairing.
 */
public class AVRootView extends GLRootView {
    public static final String TAG = "MediaPESdk|AVRootView";
    /**
     * The value -1 means no layout has happened yet; refreshLayout defers itself while both
     * viewWidth and viewHeight still hold it.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;
    public GraphicRendererMgr rendererMgr;
    public AVVideoView[] videoViews;
    public BindInfo[] bindInfos;
    /**
     * Compared against bound user ids to mark the local stream; openUserVideo fills it from
     * OpenSdkMedia's room id when it is null or empty.
     */
    public String selfId;
    public AVVideoGroup videoGroup;
    /**
     * Bound to the main looper, so posted invalidate and size-change callbacks run on the UI
     * thread even when posted from the render thread.
     */
    public Handler handler;
    /**
     * Keyed by slot index, not user id, so after a swap a listener stays with the position and
     * serves whichever user now occupies it.
     */
    public Map<Integer, OnVideoViewLongClick> longClickListeners = new HashMap<>();
    public OnSettingClick settingClickListener;
    public OnUserNameClickListener userNameClickListener;
    // 无主播封面缓存 (缩放比例, 图片)
    public static Pair<Float, Bitmap> noAnchorCoverCache;
    public boolean hasPrepareAnchor = false;
    /**
     * Non-null only while a transition is running; applySmoothSizeConfig sets it, resetUpdater
     * clears it, and onDrawFrame reads it, all inside lock.
     */
    public SmoothVideoSizeUpdater sizeUpdater = null;
    // 由于动画渲染操作必须在渲染线程中执行, 因此加锁保证动画不会被其他线程同时修改
    public final Object lock = new Object();
    /**
     * Switched to high speed for the length of a transition, and paused and resumed along with the
     * view's lifecycle.
     */
    public final RenderSpeedController renderSpeedController = new RenderSpeedController(this);
    public onSubViewCreatedListener subViewCreatedListener;
    public onSurfaceCreatedListener surfaceCreatedListener = null;
    public OnCloseUserView closeUserViewListener;
    public OnVideoViewChangeListener videoViewChangeListener;
    public OnVideoSizeSmoothChange videoSizeSmoothChangeListener;
    public VideoSizeConfigProvider videoSizeConfigProvider;
    @Nullable
    public OnVideoSizeChangeListener videoSizeChangeListener;
    @Nullable
    public OnVideoClickListener videoClickListener;

    public AVRootView(Context context) {
        // Both constructors hand the application context to the superclass and then allocate the
        // four slots.
        super(context.getApplicationContext());
        initBindInfos();
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initBindInfos();
    }

    /**
     * The videoViews entries stay null until initVideoViews runs. Every bindInfos entry is filled
     * here, so later loops can read bindInfos[i] fields without a null check.
     */
    private void initBindInfos() {
        videoViews = new AVVideoView[4];
        bindInfos = new BindInfo[4];
        handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < bindInfos.length; i++) {
            BindInfo bindinfo = new BindInfo();
            bindInfos[i] = bindinfo;
        }
    }

    /**
     * Returns true as soon as any slot has isRendering set; openUserVideo resets that flag to
     * false for the slot it binds.
     */
    private boolean hasReadyView() {
        boolean hasBound = false;
        for (BindInfo bindInfo : bindInfos) {
            if (bindInfo.isRendering) {
                hasBound = true;
                break;
            }
        }
        return hasBound;
    }

    private boolean isLandscape() {
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        return getContext().getApplicationContext().getResources().getConfiguration().orientation == 2;
    }

    /**
     * 将已绑定用户的窗口依次交换到前面
     */
    private void compactViews() {
        // Indexes of bound slots are collected in ascending order, then the n-th bound slot is
        // swapped into slot n. Example: slots 1 and 3 bound gives swap(1,0), then swap(3,1),
        // leaving the two users in slots 0 and 1. Because boundIndexes[i] >= i, each swap only
        // pushes an empty slot later. swapVideoViews does nothing before videoGroup is
        // initialized.
        int[] boundIndexes = new int[bindInfos.length];
        int count = 0;
        for (int i = 0; i < bindInfos.length; i++) {
            if (bindInfos[i].userId != null) {
                boundIndexes[count] = i;
                count++;
            }
        }
        for (int i = 0; i < count; i++) {
            swapVideoViews(boundIndexes[i], i);
        }
    }

    /**
     * 设置用户视频隐藏状态
     *
     * @param index       序号
     * @param isHiddenImg 隐藏图片为ture ,否则为false
     */
    public void setViewMuted(int index, boolean isHiddenImg) {
        // The index is not bounds-checked. The method returns early when the slot has no view or
        // the hidden state is unchanged, which avoids a needless relayout.
        AVVideoView videoViewInfo = videoViews[index];
        if (null == videoViewInfo || bindInfos[index].isHidden == isHiddenImg) {
            return;
        }
        bindInfos[index].isHidden = isHiddenImg;
        videoViewInfo.setOverlayEnabled(isHiddenImg);
        // Passing false makes the change animate through the smooth size updater instead of
        // jumping.
        refreshLayout(false);
        selfId = OpenSdkMedia.getInstance().getRoomId();
    }

    public void refreshBoundViews() {
        for (int i = 0; i < bindInfos.length; i++) {
            BindInfo info = bindInfos[i];
            // Rebinds every created view to its slot's current user id, which is null for empty
            // slots, and flags the one whose id matches selfId as local.
            if (videoViews[i] != null) {
                videoViews[i].setVideoSource(info.userId,
                        TextUtils.equals(info.userId, selfId),
                        1);
            }
        }
    }

    /**
     * 重新设置自己所在窗口的视频源
     */
    public void refreshSelfView() {
        for (int i = 0; i < bindInfos.length; i++) {
            BindInfo info = bindInfos[i];
            // selfId must be non-null here. Only the first slot bound to the local id is
            // refreshed.
            if (selfId.equals(info.userId)) {
                videoViews[i].setVideoSource(selfId, true, 1);
                return;
            }
        }
    }

    /**
     * @brief 获取视频数量
     */
    public int getBindUserNumber() {
        // Counts every slot with a non-null id, including slots bound to "0". The tap handler's
        // count skips those slots.
        int bindUserCount = 0;
        for (BindInfo bindInfo : bindInfos) {
            if (bindInfo.userId != null) {
                ++bindUserCount;
            }
        }
        return bindUserCount;
    }

    /**
     * initVideoGroup
     */
    public AVVideoView[] initVideoViews() {
        LogUtils.getInstance().debug(TAG, "ILVB-AVRootView|initVideoGroup->enter");

        // Views are created in slot order, and each view's z-order equals its slot index;
        // swapVideoViews later reassigns z-order to match the new slot.
        for (int i = 0; i < 4; ++i) {
            final AVVideoView view = new AVVideoView(getContext(), rendererMgr, renderSpeedController);
            videoViews[i] = view;
            final int index = i;
            view.setZOrder(i);
            view.setVisibility(1);
            view.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double-tap zoom applies only when the view's source type is 2. The tap is
                    // converted to view-local coordinates by subtracting the frame origin, and the
                    // view zooms 2x around that point; a second double-tap resets the zoom.
                    if (view.getVideoSrcType() == 2) {
                        if (view.isZoomed()) {
                            view.resetZoom();
                        } else {
                            float x = e.getX() - view.getFrameLeft();
                            float y = e.getY() - view.getFrameTop();
                            view.setZoom(2f, new PointF(x, y));
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The tapped view's identifier is matched against all four slots with no
                    // break, so if an id appeared twice the last matching slot would win.
                    String identify = view.getIdentifier();
                    BindInfo bindInfoTemp = null;
                    for (int j = 0; j < 4; ++j) {
                        if (!TextUtils.isEmpty(bindInfos[j].userId) && bindInfos[j].userId.equals(identify)) {
                            bindInfoTemp = bindInfos[j];
                        }
                    }
                    // The hit test uses view-local coordinates from the frame's top-left corner;
                    // at density 3.0 the area is 165 by 105 px. A hit consumes the tap and skips
                    // the video-click callback below.
                    if (null != bindInfoTemp && bindInfoTemp.settingsVisible && null != settingClickListener) {
                        final float x = e.getX() - view.getFrameLeft(),
                                y = e.getY() - view.getFrameTop();
                        // 设置按钮可以点击的区域是以角落为原点，宽55dp、高35dp的矩形
                        if (x <= dpToPx(55.0F) && y <= dpToPx(35.0F)) {
                            settingClickListener.onSettingClick(view);
                            return true;
                        }
                    }
                    // Ids that are not numeric leave userId at 0, and that 0 is what onVideoClick
                    // receives.
                    long userId = 0;
                    try {
                        userId = Long.parseLong(view.getIdentifier());
                    } catch (NumberFormatException e2) {
                        //ignore and not deal
                    }
                    // 仅计算点击位置和字体大小, 不触发用户名回调
                    if (null != bindInfoTemp && !TextUtils.isEmpty(bindInfoTemp.userName) && null != userNameClickListener) {
                        float x = e.getX() - view.getFrameLeft();
                        Paint pt = new Paint();
                        pt.setTextSize(dpToPx(10.0F));
                    }
                    // 有多个非自己的用户时才回调视频点击
                    if (null != videoClickListener) {
                        // Counts slots whose id is neither empty nor "0", so a click is reported
                        // only when two or more such users are bound. The method returns false in
                        // every case past the settings check.
                        int bindUserCount = 0;
                        for (int j = 0; j < 4; ++j) {
                            if (!TextUtils.isEmpty(bindInfos[j].userId) && !"0".equals(bindInfos[j].userId)) {
                                ++bindUserCount;
                            }
                        }
                        if (bindUserCount > 1) {
                            videoClickListener.onVideoClick(index, userId);
                        }
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    //long click here
                    String id = view.getIdentifier();
                    // Looked up by this view's creation index. After a swap that index no longer
                    // equals the view's slot, so the listener belongs to the view object.
                    if (null != longClickListeners.get(index)) {
                        longClickListeners.get(index).onLongClick(id);
                    }
                }
            });
        }
        // 初始化完成, 更新界面布局
        refreshLayout(true);
        return videoViews;
    }

    /**
     * 让视频均匀分布
     */
    public void layoutVideos() {

        // The cached size is used only for the log line; positions come from the frames already
        // set on each view.
        int width = viewWidth;
        int height = viewHeight;

        LogUtils.getInstance().debug(TAG, "layoutVideo->width:" + width + ", height:"
                + height);

        for (int i = 0; i < videoViews.length; i++) {
            AVVideoView avVideoView = videoViews[i];
            if (null != avVideoView) {
                // 让新布局生效
                avVideoView.applyLayout();
                avVideoView.setBackgroundColor(0xFF000000);
            }
        }

        //request a refresh to UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 子view创建完成后刷新布局并通知监听者
     */
    public void notifyReady() {
        // Uses a non-animated layout, then notifies the listener when one is set.
        refreshLayout(true);
        if (null != subViewCreatedListener)
            subViewCreatedListener.onSubViewCreated();
    }

    /**
     * 获取子view对象
     *
     * @param index
     * @return
     */
    @Nullable
    public AVVideoView getVideoView(int index) {
        // Bounds-checked, but the result can still be null if initVideoViews has not run.
        if (index >= videoViews.length || index < 0) {
            return null;
        }
        return videoViews[index];
    }

    /**
     * 获取子view对象
     * 这个方法可以获取屏幕共享图像。
     *
     * @param index
     * @return
     */
    public AVVideoView getVideoViewAt(int index) {
        if (index >= videoViews.length || index < 0) {
            return null;
        }
        return videoViews[index];
    }

    /**
     * 根据Id获取VideoView
     * 这个方法不能获取屏幕共享流图像。
     *
     * @param id
     * @return
     */
    public AVVideoView getVideoViewById(String id) {
        // Resolves the slot through findViewIndex, so only a view bound to exactly this user id is
        // returned.
        int index = findViewIndex(id);
        if (-1 == index) {
            return null;
        }
        return videoViews[index];
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The size is captured only on the first layout pass. Later size changes are not recorded,
        // so every later getConfig call gets the first size.
        if (viewWidth == -1 && viewHeight == -1) {
            viewWidth = right - left;
            viewHeight = bottom - top;
        }
        // 记得调用父类的点哦
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 将指定id的uid渲染到对应的view
     * 这里需要找到view对象, 并且正确绑定.
     *
     * @param id
     */
    public boolean openUserVideo(final String id, int streamType, int viewIndex, boolean isFullScreen, boolean isSmallScreen) {
        LogUtils.getInstance().info(TAG, "render openUserVideo id={}, srcType={}, viewIndex={}, isLandscape={}, canDrawBackground={}", id, streamType, viewIndex, isFullScreen, isSmallScreen);
        // Only the upper bound is checked; a negative viewIndex is not rejected here.
        if (viewIndex >= videoViews.length) {
            return false;
        }

        boolean isSelf = false;

        // Falls back to the room id when no self id was given through initRenderer.
        if (selfId == null || selfId.isEmpty()) {
            selfId = OpenSdkMedia.getInstance().getRoomId();
        }
        if (selfId.equals(id)) {
            isSelf = true;
            // The renderer manager receives the self id with "_1" appended, not the bare id.
            rendererMgr.setSelfId(selfId + "_1");
        }

        // The previous occupant of the slot is reported as closed before it is overwritten, unless
        // the slot was empty or held "0".
        if (null != closeUserViewListener && null != bindInfos[viewIndex].userId
                && !"0".equals(bindInfos[viewIndex].userId)) {
            closeUserViewListener.onUserClosed(bindInfos[viewIndex].userId);
        }
        AVVideoView view = videoViews[viewIndex];

        if (null == view) {
            return false;
        }

        LogUtils.getInstance().info(TAG, "|ILVB-AVRootView|renderVideoView->enter index:" + viewIndex + ":" + id + "|"
                + view.getFrameLeft() + "," + view.getFrameTop() + "," + view.getFrameWidth() + "," + view.getFrameHeight());

        // Resets the whole slot for the new user. The avatar becomes a fresh 1x1 fully transparent
        // bitmap, any cached scaled avatar is dropped, and isHidden follows isFullScreen, which
        // also drives the overlay below. isRendering starts false.
        bindInfos[viewIndex].userId = id;
        bindInfos[viewIndex].userName = "";
        bindInfos[viewIndex].isLocal = "0".equals(id);
        Bitmap emptyAvatar = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        emptyAvatar.eraseColor(0);
        bindInfos[viewIndex].avatar = emptyAvatar;
        bindInfos[viewIndex].scaledAvatar = null;
        bindInfos[viewIndex].settingsVisible = false;
        bindInfos[viewIndex].isHidden = isFullScreen;
        bindInfos[viewIndex].isRendering = false;
        //select videoView
        view.setIdentifier(id);
        view.setVisibility(0);
        view.setOverlayEnabled(isFullScreen);
        view.setBackgroundEnabled(isSmallScreen);
        // GL版本为1时不设置视频源
        if (Utils.getGLVersion(getContext()) != 1) {
            view.setVideoSource(id, isSelf, streamType);
            // 设置默认水印背景
            int bindUserCount = getBindUserNumber();
            // The bound count already includes the user just stored, so the config matches the
            // layout refreshLayout is about to apply. videoSizeConfigProvider must be non-null
            // here.
            VideoSizeConfig sizeConfig = videoSizeConfigProvider.getConfig(bindUserCount, viewWidth, viewHeight);
            MyBitmapTexture watermarkTexture = sizeConfig.videoSizes[viewIndex].getTexture(streamType);
            view.setWatermarkTexture(watermarkTexture);
        }
        view.setHasVideo(true);
        // Animated relayout, so the new slot grows into place through the smooth updater.
        refreshLayout(false);
        //渲染层数居发生变化
        if (null != videoViewChangeListener) {
            videoViewChangeListener.onVideoViewOpened(id, viewIndex, videoViews, isFullScreen);
        }
        return true;
    }

    /**
     * 更新无主播背景图片, 缩放比例不变时使用cache
     */
    public void updateNoAnchorCover(String nickname, final int resId) {
        // 昵称可能为null
        final String name = nickname == null ? "" : nickname;
        int bindUserCount;
        // 无主播背景
        if ("0".equals(bindInfos[0].userId) && !hasPrepareAnchor) {
            bindUserCount = 0;
            for (int i = 0; i < bindInfos.length; i++) {
                if (null != bindInfos[i].userId && !"0".equals(bindInfos[i].userId)) {
                    ++bindUserCount;
                }
            }

            // With no real users bound, the method returns and leaves the current watermark as it
            // is.
            if (bindUserCount == 0) {
                return;
            }

            // bindUserCount is at least 1 here, so scale is 0.7, and the cover is lifted by 20dp x
            // 0.7, which is 14dp.
            float scale = bindUserCount < 1 ? 1F : 0.7F;
            final int backGroundVerticalOffset = -(int) (dpToPx(20F) * scale);
            Bitmap noAnchorCover = null;
            // The cached bitmap is reused only when it was drawn at the same scale; a scale
            // mismatch or a null bitmap forces a redraw.
            if (null != noAnchorCoverCache) {
                float preScale = noAnchorCoverCache.first;
                noAnchorCover = noAnchorCoverCache.second;

                if (scale != preScale || null == noAnchorCover)
                    noAnchorCover = null;
            }

            if (null == noAnchorCover) {
                // Each dimension is scaled and then truncated. At density 2.0 and scale 0.7: width
                // (int)156.8 = 156 px, height 147 px, gap (int)28.0 = 28 px, text size (int)22.4 =
                // 22 px.
                int bgWidth = (int) (dpToPx(112F) * scale);
                int bgHeight = (int) (dpToPx(105F) * scale);
                int bgSpacingVertical = (int) (dpToPx(20F) * scale);
                int tipsTextSize = (int) (dpToPx(16F) * scale);

                TextPaint tipsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                tipsPaint.setTextSize(tipsTextSize);
                tipsPaint.setColor(Color.parseColor("#bbbbbb"));
                Paint.FontMetricsInt com_mFontMetricsInt = tipsPaint.getFontMetricsInt();

                // The text line is ascent to descent tall. The bitmap is the image height plus the
                // gap plus that line, and it is as wide as the wider of the image and the measured
                // name, rounded by adding 0.5 before truncating.
                int bgTextHeight = com_mFontMetricsInt.descent - com_mFontMetricsInt.ascent;
                int bgSpacing = bgSpacingVertical + bgTextHeight;

                int rectTotalHeight = bgHeight + bgSpacing;
                int textTotalWidth = (int) (tipsPaint.measureText(name) + 0.5f);

                int rectTotalWidth = Math.max(bgWidth, textTotalWidth);

                // bitmap size
                final int bitmapWidth = rectTotalWidth;
                final int bitmapHeight = rectTotalHeight;
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888); //创建一个相同大小的Bitmap
                Canvas canvas = new Canvas(bitmap); //初始化画布绘制的图像到icon上

                // 1. rectBg
                Bitmap rectBg = BitmapFactory.decodeResource(getResources(), resId);
                canvas.save();
                // The resource image is drawn scaled into a bgWidth x bgHeight box, centred
                // horizontally; save and restore undo the translate before the text is drawn.
                int x = (bitmapWidth - bgWidth) / 2;
                Rect dst = new Rect(0, 0, bgWidth, bgHeight);
                Rect src = new Rect(0, 0, (int) rectBg.getWidth(), (int) rectBg.getHeight());
                canvas.translate(x, 0.0F);
                canvas.drawBitmap(rectBg, src, dst, null);
                canvas.restore();

                // 2. rectText
                canvas.drawText(name, 0.0F, bitmapHeight - tipsPaint.descent(), tipsPaint);

                noAnchorCover = bitmap;

                // The cache is replaced with this scale and bitmap, so the next call at the same
                // scale skips the drawing.
                noAnchorCoverCache = new Pair<>(scale, noAnchorCover);
            } else {
                LogUtils.getInstance().info(TAG, "updateNoAnchorCover has cache");
            }

            final Bitmap bitmap = noAnchorCover;
            // A negative vertical offset moves the cover up by the scaled 20dp.
            final MyBitmapTexture myBitmapTexture = new MyBitmapTexture(bitmap, true, bitmap.getWidth(),
                    bitmap.getHeight());
            myBitmapTexture.setOffset(0, backGroundVerticalOffset);

            // View.post runs the watermark change on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    videoViews[0].setWatermarkTexture(myBitmapTexture); //videoViews[0] 是主播
                }
            });
        } else {
            // 清空水印图片
            post(new Runnable() {
                @Override
                public void run() {
                    videoViews[0].setWatermarkTexture((MyBitmapTexture) null);
                }
            });
        }
    }

    /**
     * 刷新界面布局
     *
     * @param firstLayout 由手动触发,不开启动画
     */
    public void refreshLayout(final boolean firstLayout) {
        // The refresh is deferred until the first layout has set the size. The listener removes
        // itself first, so it fires once and then reruns refreshLayout with the same firstLayout
        // flag.
        if (viewWidth == -1 && viewHeight == -1) { // Glview 未初始化完成
            // 监听Glview初始化成功返回的事件, 重新检测更新Ui
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    removeOnLayoutChangeListener(this); // 取消监听
                    refreshLayout(firstLayout);
                }
            });
            return;
        }
        // Without a provider no frames can be computed, so the method returns before any per-view
        // changes.
        if (null == videoSizeConfigProvider) {
            return;
        }

        int bindUserCount = 0;
        // 将首个窗口的隐藏状态传给尺寸配置
        videoSizeConfigProvider.setMainViewHidden(bindInfos[0].isHidden);

        // 计算用户数
        bindUserCount = getBindUserNumber();
        // With exactly one bound slot, rendering is turned off and extra textures are cleared on
        // every view. Any other count, including zero, turns rendering on.
        if (bindUserCount == 1) {
            for (AVVideoView view : videoViews) {
                if (null != view) {
                    // 单成员时关闭渲染并清除附加纹理
                    view.setRenderEnabled(false);
                    view.setExtraTextures(null);
                }
            }
        } else {
            for (AVVideoView view : videoViews) {
                if (null != view)
                    view.setRenderEnabled(true);
            }
            onMultiUserLayout();
        }

        //先检查一遍头像
        for (int i = 0; i < videoViews.length; ++i) {
            // Slots that are empty or hold "0" get their background texture cleared and skip the
            // avatar step.
            if (null == bindInfos[i].userId || "0".equals(bindInfos[i].userId)) {
                AVVideoView view = videoViews[i];
                if (null != view) {
                    view.setBackgroundTexture((BitmapTexture) null);
                }
                continue;
            }
            //已缓存缩放头像时重新设置
            if (null != bindInfos[i].scaledAvatar) {
                setUserAvatarScaled(i, bindInfos[i].scaledAvatar.first, bindInfos[i].scaledAvatar.second);
            }
        }

        // 渲染相关
        {
            // videoGroup must already exist, created by getVideoGroup; nothing below runs until
            // the group reports it is initialized. The last slot's view is removed and re-added to
            // the group.
            if (videoGroup.isInitialized()) {
                videoGroup.removeView(videoViews[videoViews.length - 1]);
                videoGroup.addView(videoViews[videoViews.length - 1]);

                VideoSizeConfig sizeConfig = videoSizeConfigProvider.getConfig(bindUserCount, viewWidth, viewHeight);
                // firstLayout applies the sizes at once; otherwise they animate over the
                // transition time.
                if (firstLayout) {
                    applyVideoSizeConfig(sizeConfig);
                } else {
                    applySmoothSizeConfig(sizeConfig);
                }
                int index;
                if (bindUserCount == 1) {
                    for (AVVideoView playStrip : videoViews) {
                        if (playStrip != null) {
                            playStrip.setExtraTextures(null);
                        }
                    }
                } else {
                    for (index = 0; index < 4; ++index) {
                        if (bindInfos[index].userId != null) {
                            setUserHidden(index, bindInfos[index].settingsVisible);
                        }
                    }
                }
            }
        }
    }

    private void onMultiUserLayout() {
    }

    /**
     * Every config size is copied straight into the matching view. A size flagged belowIndicator
     * has its top moved down by indicatorHeight, and videoSizes may hold at most four entries. The
     * listener gets the indicator position, or -1 when the config hides it.
     */
    private void applyVideoSizeConfig(VideoSizeConfig config) {
        int indicatorHeight = config.indicatorHeight;
        VideoSizeConfig.VideoSize[] dstSizes = config.videoSizes;
        AVVideoView[] views = new AVVideoView[dstSizes.length];
        for (int i = 0; i < dstSizes.length; i++) {
            VideoSizeConfig.VideoSize dstSize = dstSizes[i];
            AVVideoView view = videoViews[i];
            view.setFrameLeft((int) dstSize.left);
            view.setFrameTop((int) (dstSize.top + (dstSize.belowIndicator ? indicatorHeight : 0)));
            view.setFrameWidth((int) dstSize.width);
            view.setFrameHeight((int) dstSize.height);
            view.setIdentifier(bindInfos[i].userId);
            views[i] = view;
        }
        layoutVideos();
        if (videoSizeChangeListener != null) {
            if (config.showIndicator) {
                videoSizeChangeListener.onVideoSizeChanged((int) config.indicatorPosition, views);
            } else {
                videoSizeChangeListener.onVideoSizeChanged(-1, views);
            }
        }
    }

    /**
     * 实现画面过渡的核心代码
     */
    public class SmoothVideoSizeUpdater {
        /**
         * Each frame moves every edge by its remaining distance divided by the frames left until
         * endTimeNanos, so the motion slows as the end nears and the last frame lands on the
         * target.
         */
        public static final int FRAME_RATE = 60;
        public final VideoSizeConfig sizeConfig;
        public final long endTimeNanos;
        public long remainingNanos;

        public SmoothVideoSizeUpdater(VideoSizeConfig config, long endTimeNanos) {
            this.sizeConfig = config;
            this.endTimeNanos = endTimeNanos;
        }

        /**
         * advanceAnimation already runs inside lock from onDrawFrame; Java monitors are reentrant,
         * so taking lock again here does not block.
         */
        private void resetUpdater() {
            synchronized (lock) {
                sizeUpdater = null;
                renderSpeedController.setHighSpeed(false);
            }
        }

        public void advanceAnimation() {
            // Once the end time has passed, the remaining time is clamped to 0 and the updater is
            // cleared, but this frame still runs; with zero frames remaining, interpolate returns
            // the target exactly.
            remainingNanos = endTimeNanos - System.nanoTime();
            // 防止 remaing 为负数
            if (remainingNanos < 0) {
                remainingNanos = 0;
                resetUpdater();
            }

            int indicatorHeight = sizeConfig.indicatorHeight;

            VideoSizeConfig.VideoSize[] dstSizes = sizeConfig.videoSizes;
            AVVideoView[] views = new AVVideoView[dstSizes.length];
            for (int i = 0; i < dstSizes.length; i++) {
                VideoSizeConfig.VideoSize dstSize = dstSizes[i];
                AVVideoView view = videoViews[i];
                // The current frame values are both the start point and the result, so the motion
                // keeps working when a new transition replaces a running one.
                view.setFrameLeft(interpolate((int) dstSize.left, view.getFrameLeft()));
                view.setFrameTop(interpolate((int) (dstSize.top + (dstSize.belowIndicator ? indicatorHeight : 0)),
                        view.getFrameTop()));
                view.setFrameWidth(interpolate((int) dstSize.width, view.getFrameWidth()));
                view.setFrameHeight(interpolate((int) dstSize.height, view.getFrameHeight()));
                view.setIdentifier(bindInfos[i].userId);
                view.applyLayout();
                views[i] = view;
            }

            // The size callback fires only on the final frame, and is posted to the main looper.
            if (remainingNanos == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 保持与 applyVideoSizeConfig 一致
                        if (videoSizeChangeListener != null) {
                            if (sizeConfig.showIndicator) {
                                videoSizeChangeListener.onVideoSizeChanged((int) sizeConfig.indicatorPosition,
                                        views);
                            } else {
                                videoSizeChangeListener.onVideoSizeChanged(-1, views);
                            }
                        }
                    }
                });
            }
        }

        public int interpolate(int desired, int current) {
            // Example: 200 ms remaining gives 0.2 x 60 = 12 frames; desired 100 and current 40
            // give (int)(60 / 12) = 5, so 45 is returned. At 1 frame or fewer the target is
            // returned directly.
            double frameRemaining = (remainingNanos / 1000000000.0) * FRAME_RATE;
            if (frameRemaining <= 1) {
                return desired;
            }
            int distance = (int) ((desired - current) / frameRemaining);
            return current + distance;
        }
    }

    private void applySmoothSizeConfig(VideoSizeConfig sizeConfig) {
        synchronized (lock) {
            // 333333333 ns is about one third of a second, about 20 frames at 60 fps. Any running
            // updater is replaced, and the new one starts from wherever the frames are now.
            sizeUpdater = new SmoothVideoSizeUpdater(sizeConfig, System.nanoTime() + 333333333L); // 过渡时间
            renderSpeedController.setHighSpeed(true);
        }
        if (videoSizeSmoothChangeListener != null) {
            videoSizeSmoothChangeListener.onVideoSizeSmoothChanged();
        }
    }

    /**
     * 释放view对象
     */
    public void release() {
        // Destroys the group and then flushes and clears the renderer of each created view; the
        // bind info is left as it is.
        if (null != videoGroup) {
            videoGroup.onDestroy();
        }
        for (int i = 0; i < 4; ++i) {
            GLVideoView avObj = videoViews[i];
            if (null != avObj) {
                avObj.flush();
                avObj.clearRender();
            }
        }
    }

    /**
     * 获取当前界面中有几个view
     *
     * @return
     */
    public int getVideoViewSize() {
        // Counts the same slots as getBindUserNumber, any slot with a non-null id.
        int sum = 0;
        for (BindInfo info : bindInfos) {
            if (info.userId != null) {
                ++sum;
            }
        }
        return sum;
    }

    public onSurfaceCreatedListener getmSCUserListner() {
        return surfaceCreatedListener;
    }

    /**
     * 设置当前用户的头像
     *
     * @param uid
     * @param bitmap
     */
    public void setUserAvatar(final long uid, final Bitmap bitmap) {
        // 查找id, 查询指定uid的bind
        for (int i = 0; i < bindInfos.length; ++i) {
            // Ids are compared as the decimal string of uid. Only the first matching slot is
            // updated; an unbound uid is ignored.
            if (null != bindInfos[i].userId && bindInfos[i].userId.equals(Long.toString(uid))) {
                bindInfos[i].avatar = bitmap;
                return;
            }
        }
    }

    public void setUserFlag(long uid, Boolean isLocal) {
        // 查找id, 查询指定uid的bind
        if (0 == uid)
            return;
        int i = 0;
        while (i < bindInfos.length) {
            if (null != bindInfos[i].userId && bindInfos[i].userId.equals(Long.toString(uid))) {
                bindInfos[i].isLocal = isLocal;
                return;
            }
            i++;
        }
    }

    /**
     * 通过id, 检查是否已经存在对应的view, 返回index
     *
     * @param userId
     * @return
     */
    public int findViewIndex(String userId) {
        // Returns the first slot bound to exactly this id, or -1 for null or no match.
        if (null == userId) {
            return -1;
        }
        for (int i = 0; i < 4; ++i) {
            if (null != bindInfos[i] && null != bindInfos[i].userId && userId.equals(bindInfos[i].userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过id, 检查是否已经存在对应的view, 返回view
     *
     * @param userId
     * @return
     */
    @Nullable
    public AVVideoView findVideoView(String userId) {
        // Unlike findViewIndex, an empty id also returns null.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (int i = 0; i < 4; ++i) {
            if (null != bindInfos[i] && null != bindInfos[i].userId && userId.equals(bindInfos[i].userId)) {
                return videoViews[i];
            }
        }
        return null;
    }

    /**
     * 找到释放的view对象,然后释放, 并清空bindInfo信息
     *
     * @param index
     */
    public void unbindView(int index) {
        // The listener is told about the unbinding while the slot still holds the old user id,
        // before anything is cleared.
        if (null != videoViewChangeListener) {
            videoViewChangeListener.onVideoViewBound(bindInfos[index].userId, index, videoViews);
        }
        AVVideoView view = videoViews[index];
        if (null != view) {
            view.flush();
            view.clearRender();
            // Only the id, name, settings and hidden flags are reset; the relayout then animates
            // the remaining slots into place.
            view.setVisibility(1);
            view.setOverlayEnabled(false);
        }
        if (null != closeUserViewListener) {
            closeUserViewListener.onUserClosed(bindInfos[index].userId);
        }

        bindInfos[index].userId = null;
        bindInfos[index].userName = null;
        bindInfos[index].settingsVisible = false;
        bindInfos[index].isHidden = false;
        refreshLayout(false);
    }

    /**
     * 清空所有用户view对象,并且清空绑定信息
     */
    public void clearUserViews() {
        LogUtils.getInstance().debug(TAG, "ILVB-View|clearUserView");
        // Only slots with a created view are reset. The layout is then applied at once, without
        // animation.
        for (int i = 0; i < 4; i++) {
            AVVideoView view = videoViews[i];
            if (null != view) {
                view.flush();
                view.clearRender();
                view.setBackgroundEnabled(false);
                view.setVisibility(4);
                bindInfos[i].userId = null;
                bindInfos[i].userName = null;
                bindInfos[i].isHidden = false;
            }
        }
        refreshLayout(true);
    }

    /**
     * 申请一个空闲的view.根据远端id,申请
     *
     * @return
     */
    public int findFreeViewIndex() {
        int iFreeVideoViewIndex = -1;
        // Returns the lowest-numbered slot with a null user id, or -1 when all four are bound.
        for (int i = 0; i < 4; i++) {
            BindInfo bindInfo = bindInfos[i];
            if (null == bindInfo.userId) {
                iFreeVideoViewIndex = i;
                break;
            }
        }
        return iFreeVideoViewIndex;
    }

    /**
     * 设置子view创建成功的事件回调
     *
     * @param subViewCreatedListener
     */
    public void setSubCreatedListener(onSubViewCreatedListener subViewCreatedListener) {
        this.subViewCreatedListener = subViewCreatedListener;
    }

    public void setSurfaceCreateListener(onSurfaceCreatedListener surfaceCreatedListener) {
        this.surfaceCreatedListener = surfaceCreatedListener;
    }

    /**
     * 根据指定id去设置用户名字
     *
     * @param uid
     * @param name
     */
    public void setUserName(final long uid, final String name) {
        // Only the first slot whose id equals the decimal string of uid gets the name.
        for (int i = 0; i < bindInfos.length; ++i) {
            if (null != bindInfos[i].userId && bindInfos[i].userId.equals(Long.toString(uid))) {
                bindInfos[i].userName = name;
                return;
            }
        }
    }

    /**
     * set user show or hidden
     * @param uid
     * @param show
     */
    public void setUserHidden(final long uid, boolean show) {
        // This overload finds the slot by uid. A call with an int argument, as in refreshLayout,
        // resolves to the private index overload instead.
        for (int i = 0; i < bindInfos.length; ++i) {
            if (null != bindInfos[i].userId && bindInfos[i].userId.equals(Long.toString(uid))) {
                setUserHidden(i, show);
                return;
            }
        }
    }

    private void setUserHidden(int index, boolean show) {
        bindInfos[index].settingsVisible = show;
    }

    /**
     * 将Dp单位转换为Px
     *
     * @param dp
     */
    public float dpToPx(float dp) {
        // Example: 55dp at display density 3.0 is 165 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /*
    更新指定id的view,缩放一下的图片
     */
    public void setUserAvatarScaled(long uid, Bitmap backLeftsideOrScale, float scale) {
        for (int i = 0; i < bindInfos.length; ++i) {
            if (null != bindInfos[i].userId && bindInfos[i].userId.equals(Long.toString(uid))) {
                // The bitmap and scale are stored as a pair on the first matching slot.
                bindInfos[i].scaledAvatar = new Pair<>(backLeftsideOrScale, scale);
                return;
            }
        }
    }

    public void updateSelfView(final int width, final int height) {
        // A null or unbound selfId makes getVideoViewById return null, so the call is skipped.
        GLVideoView view = getVideoViewById(selfId);
        if (null != view) {
            view.setSourceSize(width, height);
        }
    }

    public interface OnUserNameClickListener {
        void onUserNameClick(int view, long uid);
    }

    public void setOnUserNameClickListener(OnUserNameClickListener userNameClickListener) {
        this.userNameClickListener = userNameClickListener;
    }

    public interface OnSettingClick {
        void onSettingClick(AVVideoView view);
    }

    public void setOnSettingClickListener(OnSettingClick settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    public interface OnVideoViewLongClick {
        void onLongClick(String id);
    }

    public void registerLongClickListener(int index, OnVideoViewLongClick listener) {
        this.longClickListeners.put(index, listener);
    }

    public interface onSubViewCreatedListener {
        /*
        当前的子view已显示
         */
        void onSubViewCreated();
    }

    public interface onSurfaceCreatedListener {
        void onSurfaceReady();
    }

    public void setHasPrepareAnchor(boolean hasPrepareAnchor) {
        this.hasPrepareAnchor = hasPrepareAnchor;
    }

    public AVVideoGroup getVideoGroup() {
        // Created lazily. refreshLayout and swapVideoViews dereference videoGroup without a null
        // check, so this must be called before them.
        if (null == videoGroup) {
            videoGroup = new AVVideoGroup();
        }
        return videoGroup;
    }

    /**
     * 初始化渲染管理器, 设置自己的id和尺寸配置
     * @param selfId
     */
    public void initRenderer(String selfId, VideoSizeConfigProvider sizeConfigProvider) {
        // rendererMgr is passed to every AVVideoView that initVideoViews creates, so this must run
        // first. The provider is required by refreshLayout and openUserVideo.
        rendererMgr = GraphicRendererMgr.getInstance();
        this.selfId = selfId;
        this.videoSizeConfigProvider = sizeConfigProvider;
    }

    /**
     * 关闭usr视频窗口
     */
    public interface OnCloseUserView {

        /* point view close with uid*/
        void onUserClosed(String id);
    }

    public void setOnCloseUserViewListener(OnCloseUserView listener) {
        this.closeUserViewListener = listener;

    }

    public interface OnVideoViewChangeListener {
        /*
        * 当用户绑定了新的渲染窗口时调用。
        * */
        void onVideoViewOpened(final String userId, int viewIndex, AVVideoView[] videoViews, boolean isLandscape);

        void onVideoViewBound(final String userId, int index, AVVideoView[] videoViews);

        void onVideoViewSwapped(int index, int index1, AVVideoView[] videoViews);
    }

    public void setOnVideoViewChangeListener(OnVideoViewChangeListener listener) {
        this.videoViewChangeListener = listener;
    }

    public interface OnVideoSizeSmoothChange {
        void onVideoSizeSmoothChanged();
    }

    public void setOnVideoSizeSmoothChangeListener(OnVideoSizeSmoothChange listener) {
        this.videoSizeSmoothChangeListener = listener;
    }


    public VideoSizeConfigProvider getVideoSizeConfigProvider() {
        return videoSizeConfigProvider;
    }

    public void setVideoSizeConfigProvider(VideoSizeConfigProvider videoSizeConfigProvider) {
        this.videoSizeConfigProvider = videoSizeConfigProvider;
    }

    /**
     * 设置是否绘制背景
     *
     * @param index
     */
    public void setCanDrawBackground(int index, boolean canDrawBackground) {
        // Neither the index nor a missing view is checked.
        videoViews[index].setBackgroundEnabled(canDrawBackground);
    }

    @Override
    public void onPause() {
        // The speed controller is paused before the GL view pauses, and resumed only after it has
        // resumed.
        renderSpeedController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderSpeedController.resume();
    }

    /**
     * 交换任意两个窗口,返回实际交换结果
     *
     * @param index
     * @param index1
     * @return
     */
    public int swapVideoViews(int index, int index1) {
        // Before the group is initialized the method does nothing and returns 0. Indexes of 4 or
        // more return 8022 without swapping. Views and bind infos move together, and each view's
        // z-order is set to its new slot.
        if (!videoGroup.isInitialized()) {
            LogUtils.getInstance().debug(TAG, "窗口还未初始化,无需交换窗口.");
            return 0;
        }
        if (index >= 4 || index1 >= 4) {
            return 8022;
        }
        AVVideoView tempView = videoViews[index];
        AVVideoView tempView1 = videoViews[index1];
        BindInfo tempBindInfo = bindInfos[index];
        BindInfo tempBindInfo1 = bindInfos[index1];
        videoViews[index] = tempView1;
        videoViews[index].setZOrder(index);
        videoViews[index1] = tempView;
        videoViews[index1].setZOrder(index1);
        bindInfos[index] = tempBindInfo1;
        bindInfos[index1] = tempBindInfo;
        //向上层汇报API调用成功回调
        if (null != videoViewChangeListener) {
            videoViewChangeListener.onVideoViewSwapped(index, index1, videoViews);
        }
        return 0;
    }

    /**
     * 渲染视频回调
     */
    public interface OnVideoSizeChangeListener {
        /**
         * 视频纹理 大小改变
         */
        void onVideoSizeChanged(int indicatorHeight, AVVideoView[] videoViews);
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        this.videoSizeChangeListener = listener;
    }

    /**
     * 视频View点击回调
     */
    public interface OnVideoClickListener {
        /**
         * 响应视频View点击
         *
         * @param index
         */
        void onVideoClick(int index, long userId);
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.videoClickListener = clickListener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The transition is advanced under lock before the superclass draws, so each frame draws
        // the newly interpolated positions.
        synchronized (lock) {
            if (sizeUpdater != null) {
                sizeUpdater.advanceAnimation();
            }
        }
        super.onDrawFrame(gl);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The render mode from before surface creation is restored after the superclass call,
        // whatever that call set.
        int renderMode = getRenderMode();
        super.onSurfaceCreated(gl, config);
        setRenderMode(renderMode);
    }

    /**
     * Per-slot record. userId is null for an empty slot, which is the test most methods use for
     * "bound". scaledAvatar pairs a bitmap with its scale, and isHidden mirrors the view's overlay
     * state.
     */
    public class BindInfo {
        public String userId = null;
        public String userName = null;
        public Bitmap avatar = null;
        public boolean isLocal = false;
        public boolean isRendering = false;
        public boolean settingsVisible = false;
        public Pair<Bitmap, Float> scaledAvatar = null;
        public boolean isHidden = false;
    }
}
