/*
 * A GL-drawn video tile, extending BaseVideoView, that passes frames to GraphicRendererMgr and
 * draws overlay textures over the video on each render pass. renderFrame fills in a frame's
 * identifier if needed and sends the pixels to the GL renderer. Before that, it posts a mirror
 * change to the main looper when VideoViewHelper's stored mirror state disagrees with the frame's
 * flip flag. render draws an optional background and reports readiness and voice-animation
 * activity for this zOrder to the shared RenderSpeedController. While voice is active and video is
 * not ready, it animates three bar textures. It then draws the base view and, in order, the mask,
 * secondary, primary, tertiary, extra and watermark textures. The texture setters call invalidate
 * so the next pass uses the new textures.
 */
package com.tencent.opensdkwrapper.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import com.valbetec.mediatools.MediaBuffer;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.texture.BasicTexture;
import com.tencent.av.opengl.texture.BitmapTexture;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AVVideoView extends BaseVideoView {
    public static final String TAG = "MediaPESdk|AVVideoView";
    /**
     * Key this view uses when reporting to RenderSpeedController and in logs; it stays -1 until
     * setZOrder is called.
     */
    public int zOrder = -1;
    /** Whether the controller last heard "not ready" from this view. */
    public boolean wasNotReady = true;

    /**
     * Staged layout values: the setters only store them, and the view moves only when applyLayout
     * is called.
     */
    public int frameLeft;
    public int frameTop;
    public int frameWidth;
    public int frameHeight;
    public ScaleGestureDetector scaleDetector;

    public GestureDetector.SimpleOnGestureListener gestureListener;

    public static final int GROUP_COUNT = 3;
    /**
     * One height sequence per animated bar. render reads indexes 0 to 2 directly, so
     * frameSequences, frameIndexes and frameTextures must each already hold at least three entries
     * before the voice animation runs.
     */
    public final List<List<Integer>> frameSequences = new ArrayList<>(GROUP_COUNT);
    public final List<Integer> frameIndexes = new ArrayList<>();
    /**
     * Gates the secondary, primary, tertiary and extra textures. Together with overlayEnabled, it
     * also gates the mask and the voice animation.
     */
    public volatile boolean renderEnabled = true;
    public MyBitmapTexture primaryTexture;
    public MyBitmapTexture secondaryTexture;
    public MyBitmapTexture tertiaryTexture;
    public MyBitmapTexture maskTexture;
    public MyBitmapTexture watermarkTexture;
    public volatile boolean voiceActive = false;
    public OnVoiceChangeListener voiceChangeListener;
    public BitmapTexture backgroundTexture;
    public boolean overlayEnabled = false;
    public final RenderSpeedController renderSpeedController;
    public List<MyBitmapTexture> frameTextures = new ArrayList<>();
    public List<MyBitmapTexture> extraTextures = new ArrayList<>();
    public boolean backgroundEnabled = false;
    public String identifier2;

    public static Bitmap[] sharedBitmaps = null;

    public AVVideoView(Context context, GraphicRendererMgr graphicRendererMgr, RenderSpeedController renderSpeedController) {
        super(context, graphicRendererMgr, false);
        LogUtils.getInstance().debug(TAG,"创建视频窗口对象AVVideoView hashCode==" + hashCode());
        this.renderSpeedController = renderSpeedController;
    }

    public void renderFrame(MediaBuffer mediaBuffer) {
        if (mediaBuffer == null) {
            return;
        }
        VFrame vFrame = (VFrame) mediaBuffer.getValue("VFrame");
        if (vFrame != null) {
            // Frames whose dataLength is exactly 1 are dropped without rendering.
            if(vFrame.dataLength != 1) {
                if (TextUtils.isEmpty(vFrame.identifier)) {
                    // identifier为空时使用默认值
                    vFrame.identifier = OpenSdkMedia.getInstance().getRoomId();
                } else if (null != VideoViewHelper.getInstance() 
                && vFrame.identifier.equalsIgnoreCase("888888") 
                && !vFrame.identifier.equalsIgnoreCase(VideoViewHelper.getInstance().getSelfId())) {
                    vFrame.identifier = VideoViewHelper.getInstance().getSelfId();
                }
                
                // The room id used as a fallback may itself be empty, so the identifier is checked
                // again before rendering.
                if (!TextUtils.isEmpty(vFrame.identifier)) {
                    // flip is turned into 0 or 1 so it can be compared with getMirrorState; a -1
                    // result skips the mirror update.
                    int mirror = 0;
                    if (vFrame.flip) {
                        mirror = 1;
                    }
                    String identify = vFrame.identifier;
                    if (null != VideoViewHelper.getInstance()) {
                        int rotate = VideoViewHelper.getInstance().getMirrorState(vFrame.identifier);
                        if (rotate != -1 && rotate != mirror) {
                            final int finalMirror = mirror;
                            // setMirror runs later on the main looper while this frame is sent
                            // right away; the helper instance is checked again inside the task
                            // because it may be gone by then.
                            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != VideoViewHelper.getInstance()) {
                                        LogUtils.getInstance().verbose(TAG,"videoRender draw setMirror=" + (finalMirror != 0) +
                                                " identifier=" + identify);
                                        VideoViewHelper.getInstance().setMirror((finalMirror != 0), identify);
                                    }
                                }
                            });
                        }
                    }
                    // Sends through the GraphicRendererMgr singleton, not the instance passed to
                    // the constructor.
                    GraphicRendererMgr.getInstance().sendFrame2GLRender(vFrame.identifier, vFrame.data, vFrame.width, vFrame.height, vFrame.rotate);
                }
            }
        }
    }

    public void setFrameHeight(int height) {
        this.frameHeight = height;
    }

    public void setFrameLeft(int left) {
        this.frameLeft = left;
    }

    public void setFrameTop(int top) {
        this.frameTop = top;
    }

    public void setFrameWidth(int width) {
        this.frameWidth = width;
    }

    /**
     * Converts the staged origin and size into edges: left 10, top 20, width 300 and height 200
     * give layout(10, 20, 310, 220).
     */
    public void applyLayout() {
        int left = this.frameLeft;
        int top = this.frameTop;
        int width = this.frameWidth;
        int height = this.frameHeight;
        int right = width + left;
        int bottom = height + top;
        super.layout(left, top, right, bottom);
        LogUtils.getInstance().info(TAG,this.zOrder + "号视频窗口" + hashCode() + "设置layout. left==" + left + " top==" + top
                + " right==" + right + " bottom==" + bottom + " width==" + this.frameWidth + " height==" + this.frameHeight);
    }

    public GestureDetector.SimpleOnGestureListener getGestureListener() {
        return this.gestureListener;
    }

    @Override
    public int getZOrder() {
        return this.zOrder;
    }

    public int getZOrderValue(){
        return this.zOrder;
    }

    public int getFrameHeight() {
        return this.frameHeight;
    }

    public int getFrameLeft() {
        return this.frameLeft;
    }

    public int getFrameTop() {
        return this.frameTop;
    }

    public int getFrameWidth() {
        return this.frameWidth;
    }

    public ScaleGestureDetector getScaleDetector() {
        return this.scaleDetector;
    }

    public String getIdentifier() {
        return identifier2;
    }

    /**
     * Draw order matters: background and voice bars first, then the base content from
     * super.render, then the overlays, with the watermark last so it sits on top.
     */
    @Override
    public void render(GLCanvas gLCanvas) {
        if (this.backgroundEnabled) {
            renderBackground(gLCanvas);
        }
        boolean isRenderReady = isRenderReady();
        // Readiness is reported only on a change. Because wasNotReady starts true, the first ready
        // pass reports true, but a view that starts not ready never reports false.
        if (isRenderReady && this.wasNotReady) {
            this.wasNotReady = false;
            this.renderSpeedController.setRenderReady(this.zOrder, true);
        }
        if (!isRenderReady && !this.wasNotReady) {
            this.wasNotReady = true;
            this.renderSpeedController.setRenderReady(this.zOrder, false);
        }
        // While no video is ready, the background texture is stretched over the whole view.
        if (!isRenderReady && this.backgroundTexture != null) {
            this.backgroundTexture.draw(gLCanvas, 0, 0, getWidth(), getHeight());
        }
        // The bars animate only while voice is active and video is not ready; otherwise
        // RenderSpeedController is told the view is inactive.
        if ((this.renderEnabled || this.overlayEnabled) && this.voiceActive && !isRenderReady) {
            for (int i = 0; i < 3; i++) {
                // Each pass moves one step through each bar's sequence and wraps to 0 past the
                // end: a size-4 sequence plays 0, 1, 2, 3, 0 and so on.
                int index = this.frameIndexes.get(i);
                if (index > this.frameSequences.get(i).size() - 1) {
                    index = 0;
                    this.frameIndexes.set(i, 0);
                }
                // Setting drawHeight and bottomOffset to the same value keeps the bar's bottom on
                // the view's bottom edge, unless the texture is center-aligned: with height 300
                // and value 40, drawTexture puts y at 260 and the bar spans 260 to 300.
                this.frameTextures.get(i).drawHeight = this.frameSequences.get(i).get(index);
                this.frameTextures.get(i).bottomOffset = this.frameSequences.get(i).get(index);
                this.frameIndexes.set(i, index + 1);
                // With a mask set, the indexes still advance and activity is still reported as
                // true, but the bars are not drawn.
                if (this.maskTexture == null) {
                    drawTexture(gLCanvas, this.frameTextures.get(i));
                }
            }
            this.renderSpeedController.setRenderActive(this.zOrder, true);
        } else {
            this.renderSpeedController.setRenderActive(this.zOrder, false);
        }
        super.render(gLCanvas);
        if (this.renderEnabled || this.overlayEnabled) {
            MyBitmapTexture mask = this.maskTexture;
            if (mask != null) {
                drawTexture(gLCanvas, mask);
            }
        }
        if (this.renderEnabled) {
            MyBitmapTexture secondary = this.secondaryTexture;
            if (secondary != null) {
                drawTexture(gLCanvas, secondary);
            }
            MyBitmapTexture primary = this.primaryTexture;
            if (primary != null) {
                drawTexture(gLCanvas, primary);
            }
            MyBitmapTexture tertiary = this.tertiaryTexture;
            if (tertiary != null) {
                drawTexture(gLCanvas, tertiary);
            }
            // Iterates a copy rather than the live list, which setExtraTextures clears and
            // refills.
            ArrayList arrayList = new ArrayList();
            if (!this.extraTextures.isEmpty()) {
                arrayList.addAll(this.extraTextures);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                drawTexture(gLCanvas, (MyBitmapTexture) it.next());
            }
        }
        // The watermark is drawn no matter what renderEnabled or overlayEnabled are set to.
        MyBitmapTexture watermark = this.watermarkTexture;
        if (watermark != null) {
            drawTexture(gLCanvas, watermark);
        }
    }

    public void setMaskTexture(MyBitmapTexture mybitmaptexture) {
        this.maskTexture = mybitmaptexture;
        invalidate();
    }

    public void setTertiaryTexture(MyBitmapTexture mybitmaptexture) {
        this.tertiaryTexture = mybitmaptexture;
        invalidate();
    }

    public void setBackgroundEnabled(boolean enabled) {
        this.backgroundEnabled = enabled;
    }

    public void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
    }

    public void setRenderEnabled(boolean enabled) {
        this.renderEnabled = enabled;
        invalidate();
    }

    /**
     * The listener is told synchronously, before invalidate, even when the value has not changed.
     */
    public void setVoiceActive(boolean active) {
        this.voiceActive = active;
        OnVoiceChangeListener onVoiceChangeListener = this.voiceChangeListener;
        if (onVoiceChangeListener != null) {
            onVoiceChangeListener.onVoiceChanged(this, active);
        }
        invalidate();
    }

    private float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(1, dip, context.getResources().getDisplayMetrics());
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.gestureListener = simpleOnGestureListener;
    }

    @Override
    public void setVideoSource(String identifier, boolean isSelf, int videoSrcType) {
        super.setVideoSource(identifier, isSelf, videoSrcType);
        LogUtils.getInstance().info(TAG,this.zOrder + "号视频窗口" + hashCode() + " setRender identifier==" + identifier + " isSelf==" + isSelf
                + " videoSrcType==" + videoSrcType);
        // Only videoSrcType 2 gets pinch-to-zoom; any other type drops the detector and resets the
        // paddings to zero.
        if (videoSrcType == 2) {
            this.scaleDetector = new ScaleGestureDetector(this.context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                float focusX;
                float focusY;

                @Override
                public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                    float scaleFactor = scaleGestureDetector.getScaleFactor();
                    // Ignores factors within 1% of 1.0. Returning false then makes
                    // ScaleGestureDetector keep its old span, so small changes add up until they
                    // pass the threshold.
                    boolean scaling = scaleFactor > 1.01d || scaleFactor < 0.99d;
                    if (scaling) {
                        // Clamps the new zoom to the range 1 to 100: zoomScale 2 times 1.5 gives
                        // 3, 80 times 1.5 is capped at 100, and 1 times 0.9 is raised to 1.
                        float scale = AVVideoView.this.zoomScale * scaleFactor;
                        if (scale < 1.0f) {
                            scale = 1.0f;
                        } else if (scale > 100.0f) {
                            scale = 100.0f;
                        }
                        // The focus is fixed at gesture start and made relative to the view by
                        // subtracting the staged frame origin.
                        AVVideoView.this.setZoom(scale, new PointF(this.focusX - ((float) AVVideoView.this.getFrameLeft()), this.focusY - ((float) AVVideoView.this.getFrameTop())));
                    }
                    return scaling;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                    this.focusX = scaleGestureDetector.getFocusX();
                    this.focusY = scaleGestureDetector.getFocusY();
                    return true;
                }
            });
            return;
        }
        this.scaleDetector = null;
        setPaddings(0, 0, 0, 0);
    }

    /**
     * The second argument becomes the secondary texture, which render draws beneath the primary.
     */
    public void setPrimaryTextures(MyBitmapTexture mybitmaptexture, MyBitmapTexture mybitmaptexture2) {
        this.primaryTexture = mybitmaptexture;
        this.secondaryTexture = mybitmaptexture2;
        invalidate();
    }

    public void setWatermarkTexture(MyBitmapTexture mybitmaptexture) {
        this.watermarkTexture = mybitmaptexture;
        invalidate();
    }

    /**
     * Copies the given list; null or empty leaves no extra textures.
     */
    public void setExtraTextures(List<MyBitmapTexture> list) {
        this.extraTextures.clear();
        if (list != null && !list.isEmpty()) {
            this.extraTextures.addAll(list);
        }
        invalidate();
    }

    public interface OnSettingShowListener {
        void onSettingShow(AVVideoView view, boolean show);
    }

    public interface OnVoiceChangeListener {
        void onVoiceChanged(AVVideoView view, boolean active);
    }

    public void setIdentifier(String iden) {
        identifier2 = iden;
    }

    /**
     * Places a texture by its flags. Right alignment with topOffset above 0 uses x = width -
     * drawWidth - rightOffset, so width 400, drawWidth 100 and rightOffset 10 give x 290.
     * Otherwise rightOffset is measured to the texture's left edge. Center alignment gives (400 -
     * 100) / 2 = 150. Left alignment uses leftOffset. A topOffset of 0 or less anchors y at height
     * - bottomOffset.
     */
    private void drawTexture(GLCanvas gLCanvas, MyBitmapTexture mybitmaptexture) {
        int width = getWidth();
        int height = getHeight();
        int drawWidth = mybitmaptexture.drawWidth;
        if (mybitmaptexture.fillWidth) {
            drawWidth = width;
        }
        int drawHeight = mybitmaptexture.drawHeight;
        int x;
        int y;
        // The canvas state is saved and restored around the draw so this texture's translate does
        // not carry over to later draws.
        gLCanvas.save(2);
        if (mybitmaptexture.alignRight) {
            int topOffset = mybitmaptexture.topOffset;
            if (topOffset > 0) {
                x = (width - mybitmaptexture.drawWidth) - mybitmaptexture.rightOffset;
                y = topOffset;
            } else {
                x = width - mybitmaptexture.rightOffset;
                y = height - mybitmaptexture.bottomOffset;
            }
        } else if (mybitmaptexture.alignCenter) {
            x = (int) ((((double) width) * 0.5d) - (((double) drawWidth) * 0.5d));
            y = (int) ((((double) height) * 0.5d) - (((double) drawHeight) * 0.5d));
        } else {
            int topOffset = mybitmaptexture.topOffset;
            if (topOffset > 0) {
                x = mybitmaptexture.leftOffset;
                y = topOffset;
            } else {
                x = mybitmaptexture.leftOffset;
                y = height - mybitmaptexture.bottomOffset;
            }
        }
        gLCanvas.translate(x + mybitmaptexture.offsetX, y + mybitmaptexture.offsetY);
        mybitmaptexture.draw(gLCanvas, 0, 0, drawWidth, drawHeight);
        gLCanvas.restore();
    }

    public void setBackgroundTexture(BitmapTexture bitmaptexture) {
        this.backgroundTexture = bitmaptexture;
        invalidate();
    }

    public void setVoiceChangeListener(OnVoiceChangeListener onvoicechangelistener) {
        this.voiceChangeListener = onvoicechangelistener;
    }

    public void setZOrder(int order) {
        this.zOrder = order;
        LogUtils.getInstance().debug(TAG,"视频窗口"+ hashCode() + "被设置为" + order + "号窗口");
    }
}
