/*
 * Manages one rectangle of a parent GL surface and draws into it a video frame, an optional bitmap
 * and, in drawWithOverlay, a solid overlay. Geometry can be given in pixels (setRect, setOffset,
 * translate) or as fractions of the parent (setRelativeRect, setParentSize). Each setter keeps the
 * pixel fields and relativeRect in step and recomputes crop values once both the content size and
 * the view size are known. Crop updates only raise layoutDirty or cropDirty; the draw methods run
 * on the GL thread, turn those flags into viewports and then call glViewport and draw. updateImage
 * copies frames into frameData under the object lock, and the draw methods read frameData under
 * the same lock. For render types 5 and 6, the constructor also sets up a director, a touch
 * listener and a sensor controller that feed the director.
 */
package com.tencent.common.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;

/**
 * GL 渲染的子 View。
 */
public class GLSubView implements Comparable<GLSubView>
{
    public static final String  TAG                = "MediaPESdk|GLSubView";
    /**
     * Set by either constructor; getSubviewId returns it and nothing here changes it afterwards.
     */
    public               int     subviewId          = 0;
    /**
     * Bitmap viewport written by layoutBitmap through setBitmapViewport, in GL coordinates where y
     * is measured up from the parent's bottom edge.
     */
    public               int     bitmapViewportX;
    public               int     bitmapViewportY;
    public               int     bitmapViewportW;
    public               int     bitmapViewportH;
    /**
     * Video viewport written by layoutRender through setRenderViewport, in the same bottom-up
     * coordinates as the bitmap viewport.
     */
    public               int     renderViewportX;
    public               int     renderViewportY;
    public               int     renderViewportW;
    public               int     renderViewportH;
    /**
     * compareTo orders by this value ascending.
     */
    public               int     zOrder             = 1;
    /**
     * Top-left position inside the parent, measured top-down; computeViewY converts it for GL.
     */
    public               int     offsetX            = 0;
    public               int     offsetY            = 0;
    /**
     * Cached from the bitmap in setBitmap and used by updateBitmapCrop and layoutBitmap.
     */
    public               int     bitmapWidth;
    public               int     bitmapHeight;
    // 用于裁剪渲染和位图
    public               int     viewWidth          = -1;
    /**
     * Stays -1 until a rect is applied, which fails every "> 0" size check, so nothing is cropped
     * or drawn before then.
     */
    public               int     viewHeight         = -1;
    // 用于裁剪渲染和位图
    public               int     contentWidth;
    /**
     * Updated by updateImage whenever an incoming frame has a different size.
     */
    public               int     contentHeight;
    /**
     * True when viewWidth <= viewHeight, so a square view counts as portrait; recomputed by
     * setRect and setRelativeRect and flipped by setPortrait.
     */
    public               boolean isPortrait;
    /**
     * Result of updateContentCrop, passed to render.setCrop by layoutRender.
     */
    public               float   renderCrop;
    /**
     * Result of updateBitmapCrop, passed to bitmapRender.setCrop by layoutBitmap.
     */
    public               float   bitmapCrop;
    // 位图裁剪值已更新，需要重新布局位图
    public               boolean cropDirty          = false;
    /**
     * Copied from each image's flip flag and passed to drawFrame.
     */
    public               boolean horizontalReverse;
    /**
     * Frame buffer owned by this view. It is reallocated only when the required size changes and
     * is read by the draw methods under the object lock.
     */
    public               byte[]  frameData          = null;
    /**
     * Raised by geometry, render and visibility changes and cleared by the draw methods right
     * after layoutRender runs.
     */
    public               boolean layoutDirty        = false;
    /**
     * Created only for render types 5 and 6 in initMV360; the touch handler, the sensor listener,
     * applyRotation and layoutRender call into it.
     */
    public               AbsMVDirector director           = null;
    public               MV360SensorController sensorController = null;
    /**
     * When false, the draw methods still update layout but skip glViewport and the draw calls.
     */
    public               boolean visible            = true;
    public               View   view;
    /**
     * The default covers the whole parent. This field may be the caller's own object, because
     * setRelativeRect stores the reference it is given.
     */
    public               RelaRect relativeRect      = new RelaRect(0.0f, 0.0f, 1, 1);
    /**
     * Stays 0 until setParentSize. While the parent size is unknown, setters leave the ratios
     * alone, and setRelativeRect only stores the ratio.
     */
    public               int    parentWidth        = 0;
    public               int    parentHeight       = 0;
    public               Bitmap bitmap             = null;
    /**
     * When 0, drawWithOverlay skips the overlay; any other value is handed to
     * overlayRender.setSolidColor.
     */
    public               int    overlayTextureId   = 0;
    // 是否有 dirty bitmap，用于解决 bitmap 更新到 OpenGL 内存
    public               boolean bitmapDirty        = false;
    public               GLRender render;
    /**
     * When false, updateImage copies nothing and returns false.
     */
    public               boolean enabled = true;
    public               GLES20RenderRGBA bitmapRender = new GLES20RenderRGBA();
    public               GLES20RenderRGBA overlayRender = new GLES20RenderRGBA();
    /**
     * Starts true so the first overlay draw applies the colour.
     */
    public               boolean overlayDirty = true;

    /**
     * Static bridge that lets the sensor listener reach the private applyRotation; returns the
     * director's onDrag result.
     */
    public static boolean rotateSubView(GLSubView glSubView, float x, float z)
    {
        return glSubView.applyRotation(x, z);
    }

    public static AbsMVDirector getDirector(GLSubView subView)
    {
        return subView.director;
    }

    /**
     * 说明: 本地渲染实例构造函数。
     *
     * @param view       宿主对象
     * @param positionId 当前子窗口的 ID 号，用于标识这个对象
     * @param zOrder     子 GLSurface 的 Z-order 值。
     * @param render     渲染器
     */
	public GLSubView(View view, int positionId, Rect rects, GLRender render, int zOrder)
    {
        this.view = view;
        this.subviewId = positionId;
        this.setRect( rects );
        this.render = render;
        this.zOrder = zOrder;
        this.layoutDirty = true;
        initMV360();
    }

    /**
     * With the parent size still 0, setRelativeRect only stores the ratio; pixel geometry appears
     * after setParentSize(..., true).
     */
    public GLSubView(View view, int subviewId, RelaRect rectRatio, GLRender render, int zOrder)
    {
        this.view = view;
        this.subviewId = subviewId;
        this.setRelativeRect(rectRatio);
        this.render = render;
        this.zOrder = zOrder;
        this.layoutDirty = true;
        initMV360();
    }

    /**
     * Compares aspect ratios by cross-multiplying, returning a positive value when the content is
     * relatively taller than the view and a negative value when it is relatively wider. Example:
     * content 720x1280 in a 1080x1080 view gives 0.5 - 1080*720*0.5/1080/1280 = 0.21875, half the
     * share of the height left outside when the width fills the view. Content 1280x720 in the same
     * view gives -0.21875.
     */
    private float computeCrop(int videoWidth, int videoHeight, int viewWidth, int viewHeight)
    {
        // Any zero dimension means no crop, which also avoids dividing by zero.
        if(videoHeight == 0 || viewWidth == 0 || videoWidth == 0 || viewHeight == 0) {
            return 0;
        }
        float crop = 0;
        if(videoHeight * viewWidth == videoWidth * viewHeight) {
            crop = 0;
            LogUtils.getInstance().i(TAG," crop 0");
        } else if(videoHeight * viewWidth > videoWidth * viewHeight) {
            // 高过屏宽
            crop = 0.5f - (float) viewHeight * videoWidth * 0.5f / viewWidth / videoHeight;
            LogUtils.getInstance().i(TAG," crop height = " + crop);
        } else {
            crop = (float) viewWidth * videoHeight * 0.5f / viewHeight / videoWidth - 0.5f;
            LogUtils.getInstance().i(TAG," crop width = " + crop );
        }
        return crop;
    }

    /**
     * Does nothing when the size is unchanged. When change_radio is false, the pixel rect is kept
     * and relativeRect is not recomputed for the new parent.
     */
    public void setParentSize(int parent_width, int parent_height, boolean change_radio)
    {
        if(parentWidth != parent_width || parentHeight != parent_height) {
            parentWidth = parent_width;
            parentHeight = parent_height;
            LogUtils.getInstance().error(TAG, "changeParentSize, subview id = " + getSubviewId()
                    + ", w = " + parent_width + ", h = " + parent_height + " , change_radio = " + change_radio);
            // Re-applies the stored ratios, so offsets and view size are rescaled to the new
            // parent size.
            if(relativeRect != null && change_radio) {
                LogUtils.getInstance().i(TAG,  "changeParentSize, mTmpRectRatio = " + relativeRect.toString());
                setRelativeRect(relativeRect);
            }
        }
    }

    /**
     * Unlike setContentSize, this does not recompute the crop or raise layoutDirty.
     */
    public void setContentWidth(int content_width)
    {
        contentWidth = content_width;
    }

    public void setContentHeight(int content_height)
    {
        contentHeight = content_height;
    }

    public void setPlaceholder(int placeholderId)
    {
    }

    /**
     * Forces a new layout so the next draw sets the viewport for this render. initMV360 is not
     * re-run, so a director is not created here.
     */
    public void setRender(GLRender render)
    {
        this.render = render;
        this.layoutDirty = true;
    }

    /**
     * The crop is recomputed only when all four sizes are positive; otherwise renderCrop keeps its
     * previous value.
     */
    public void setContentSize(int width, int height)
    {
        contentWidth = width;
        contentHeight = height;
        if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateContentCrop();
        }
    }

    /**
     * Moves relative to the current offset, for example (100,50) plus (10,-5) gives (110,45).
     * Ratios are refreshed only when the parent size is known.
     */
    public void translate(int deltaX, int deltaY)
    {
        offsetX += deltaX;
        offsetY += deltaY;
        if (parentWidth > 0 && parentHeight > 0) {
            relativeRect.x = (float) offsetX / parentWidth;
            relativeRect.y = (float) offsetY / parentHeight;
            relativeRect.width = (float) viewWidth / parentWidth;
            relativeRect.height = (float) viewHeight / parentHeight;
        }
        // Crop does not depend on position, but these calls raise layoutDirty and cropDirty, so
        // the next draw moves the viewports to the new offset.
        if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateContentCrop();
        }
        if(bitmap != null && bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateBitmapCrop();
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * 说明: 更新图像数据，包括渲染数据内存，视窗等。
     *
     * @param image 图像数据
     * @return 如果数据拷贝完成，返回 true，否则 false
     */
    public synchronized boolean updateImage(ImageData image)
    {
        // Nothing is copied without an image or a render.
        if (image == null || render == null){
		    return false;
	    }
        if(!enabled) {
            return false;
        }
        byte[] inputData = image.data;
        int width = image.width;
        int height = image.height;
        // On a size change, the crop is recomputed here without the view-size guard used by the
        // other setters.
        if (contentWidth != width || contentHeight != height){
            contentWidth = width;
            contentHeight = height;
            updateContentCrop();
            LogUtils.getInstance().i(TAG,  "imagedata.width = " + width + ", imagedata.height =" + height);
        }
        if(horizontalReverse != image.flip) {
            horizontalReverse = image.flip;
            LogUtils.getInstance().i(TAG, "imagedata.mHorizonalReverseRender = " + image.flip);
        }
        boolean needFillDataBuffer = false;
        // Render type 2 needs width*height*4 bytes, for example 640x480 gives 1,228,800. The
        // buffer is reused while the length matches.
        if (render.getRenderType() == 2) {
            if (frameData == null || (frameData.length != (width * height * 4)))
            {
                try {
                    frameData = new byte[width * height * 4];
                } catch (OutOfMemoryError e) {
                    System.gc();
                    return false;
                }
            }
            if (inputData != null) {
                needFillDataBuffer = true;
            }
        }
        else if (render.getRenderType() == 4
                || render.getRenderType() == 3
                || render.getRenderType() == 5) {
            if (frameData == null || frameData.length != width * height * 3 / 2) {
                try {
                    frameData = new byte[width * height * 3 / 2];
                } catch (OutOfMemoryError e) {
                    System.gc();
                    return false;
                }
            }	
            if (inputData != null) {
                needFillDataBuffer = true;
            }
        }
        if (needFillDataBuffer) {
            try {
                synchronized (this) {
                    // Copies the shorter of the two lengths, so input of the wrong size cannot
                    // overrun either array; any tail of frameData keeps older bytes.
                    int len = frameData.length > inputData.length ? inputData.length : frameData.length;
                    System.arraycopy(inputData, 0, frameData, 0, len);
                }
                return true;
            } catch (Exception e) {
                LogUtils.getInstance().error(TAG,  e.getMessage());
                return false;
            }
        }
        // Other render types, or null input data, copy nothing, although content size and flip
        // have already been updated above.
        return false;
    }

    public GLRender getRender() {
        return render;
    }

    public int getSubviewId()
    {
        return subviewId;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        this.layoutDirty = true;
    }

    /**
     * Builds a new Rect from the pixel fields on each call; before any rect is set, the -1
     * defaults make right and bottom one less than left and top.
     */
    public Rect getRect()
    {
        Rect result = new Rect();
        result.left = offsetX;
        result.top = offsetY;
        result.right = offsetX + viewWidth;
        result.bottom = offsetY + viewHeight;
        return result;
    }

    public void setRect(Rect r)
    {
        // A null rect is ignored; a non-positive size is logged and leaves every field unchanged.
        if (r != null) {
            if (r.width() > 0 && r.height() > 0) {
                this.offsetX = r.left;
                this.offsetY = r.top;
                this.viewWidth = r.width();
                this.viewHeight = r.height();
                if (parentWidth > 0 && parentHeight > 0) {
                    relativeRect.x = (float) offsetX / parentWidth;
                    relativeRect.y = (float) offsetY / parentHeight;
                    relativeRect.width = (float) viewWidth / parentWidth;
                    relativeRect.height = (float) viewHeight / parentHeight;
                }
                // Orientation comes from the view shape alone, not from the content.
                isPortrait = viewWidth <= viewHeight;
                if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    updateContentCrop();
                }
                if(bitmap != null && bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    updateBitmapCrop();
                }
            } else {
                LogUtils.getInstance().error(TAG, "rect is error, w & h must > 0");
            }
        }
    }

    public void setRelativeRect(RelaRect rectRatio)
    {
        if(rectRatio != null) {
            // Only negative sizes are rejected; zero passes and produces a zero-size view, which
            // the "> 0" checks then skip.
            if (rectRatio.width < 0 || rectRatio.height < 0) {
                LogUtils.getInstance().error(TAG,"rela rect is error, w & h must > 0");
                return;
            }
            relativeRect = rectRatio;
            // Without a parent size, only the ratio is kept, and pixel fields stay as they were.
            if (parentWidth <= 0 || parentHeight <= 0) {
                return;
            }
            // Casting truncates: with a parent of 1920x1080 and a ratio of x=0.5, y=0, w=0.5, h=1,
            // the offset becomes (960,0) and the size 960x1080.
            float xRatio = rectRatio.width * parentWidth;
            float yRatio = rectRatio.height * parentHeight;
            this.offsetX = (int) (parentWidth * rectRatio.x);
            this.offsetY = (int) (parentHeight * rectRatio.y);
            this.viewWidth = (int) xRatio;
            this.viewHeight = (int) yRatio;
            isPortrait = viewWidth <= viewHeight;
            if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                updateContentCrop();
            }
            if(bitmap != null && bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                updateBitmapCrop();
            }
        }
    }

    /**
     * 说明: 设定位图对象，这个位图能够渲染在 View 上。
     *
     * @param bitmap 位图对象。
     */
    public void setBitmap(Bitmap bitmap)
    {
        // The lock pairs with drawWithOverlay. bitmapDirty makes the next draw upload the new
        // pixels. A null bitmap clears only the reference, and both draw paths skip the bitmap
        // when it is null.
        synchronized (this) {
            if (bitmap != null) {
                this.bitmap = bitmap;
                bitmapDirty = true;
                this.bitmapWidth = bitmap.getWidth();
                this.bitmapHeight = bitmap.getHeight();
                if(bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    updateBitmapCrop();
                }
            } else {
                this.bitmap = null;
            }
        }
    }

    public GLRender getBitmapRender() {
        return bitmapRender;
    }

    public int getOverlayTextureId() {
        return overlayTextureId;
    }

    /**
     * Raising overlayDirty makes the next drawWithOverlay re-apply the value through
     * setSolidColor.
     */
    public void setOverlayTextureId(int overlayTextureId) {
        this.overlayTextureId = overlayTextureId;
        overlayDirty = true;
    }

    public GLRender getOverlayRender() {
        return overlayRender;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getZOrder()
    {
        return zOrder;
    }

    /**
     * Changes only the sort order; setZOrderDirty also forces a relayout.
     */
    public void setZOrder(int zOrder)
    {
        this.zOrder = zOrder;
    }

    public void setZOrderDirty(int zOrder)
    {
        this.zOrder = zOrder;
        this.layoutDirty = true;
    }

    /**
     * False until a rect or a relative rect with a known parent has given a positive size.
     */
    public boolean hasSize()
    {
        return viewWidth > 0 && viewHeight > 0;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Chooses the video crop from orientations. A portrait view with wider content gets no crop,
     * because layoutRender letterboxes it. A portrait view with content that is not wider, or a
     * wider-than-tall view with portrait content, gets computeCrop. Every other case gets 0.
     * layoutDirty is always raised so the viewport follows.
     */
    private void updateContentCrop() {
        LogUtils.getInstance().i(TAG, "mContentWidth =  " + contentWidth + " , mContentHeight = " + contentHeight + ", mViewWidth =" + viewWidth + ", mViewHeight = " + viewHeight);
        if(isPortrait) {
            if(contentWidth > contentHeight) {
                renderCrop = 0.0f;
                LogUtils.getInstance().i(TAG," crop mIsPortrait mContentWidth > mContentHeight ");
            } else {
                renderCrop = computeCrop(contentWidth, contentHeight, viewWidth, viewHeight);
                LogUtils.getInstance().i(TAG," crop mIsPortrait mContentWidth <= mContentHeight ");
            }
        } else {
            if(contentWidth < contentHeight && viewWidth > viewHeight) {
                renderCrop = computeCrop(contentWidth, contentHeight, viewWidth, viewHeight);
                LogUtils.getInstance().i(TAG, " crop !mIsPortrait mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
            } else {
                renderCrop = 0.0f;
                LogUtils.getInstance().i(TAG, " crop !mIsPortrait not mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
            }
        }
        layoutDirty = true;
    }

    /**
     * Applies the same orientation rules as updateContentCrop to the bitmap, and raises cropDirty
     * instead of layoutDirty.
     */
    private void updateBitmapCrop() {
        if(isPortrait) {
            if(bitmapWidth > bitmapHeight) {
                bitmapCrop = 0.0f;
            } else {
                bitmapCrop = computeCrop(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
            }
        } else {
            if(bitmapWidth < bitmapHeight && viewWidth > viewHeight) {
                bitmapCrop = computeCrop(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
            } else {
                bitmapCrop = 0.0f;
            }
        }
        cropDirty = true;
    }

    /**
     * Turns view geometry and renderCrop into the video viewport in bottom-up GL coordinates; it
     * is called only from the draw methods when layoutDirty is set.
     */
    private void layoutRender() {
        if(render == null) {
            return;
        }
        int originX = 0;
        int originY = 0;
        // Types 5 and 6 always fill the whole view and tell the director the new surface size;
        // this depends on initMV360 having created the director.
        if (render.getRenderType() == 5 || render.getRenderType() == 6) {
            director.onSurfaceChanged(viewWidth, viewHeight);
            setRenderViewport(offsetX + originX, computeViewY() + originY, viewWidth, viewHeight);
        } else {
            if (isPortrait) {
                // Taller content in a portrait view fills the view, with renderCrop trimming the
                // excess.
                if(contentWidth < contentHeight ) {
                    if(render != null) {
                        render.setCrop(renderCrop);
                        setRenderViewport(offsetX + originX, computeViewY() + originY, viewWidth, viewHeight);
                    }
                } else {
                    // Wider or square content in a portrait view is fitted to the width, with a
                    // 16:9 fallback when contentWidth is 0. Two thirds of the spare height lie
                    // below the frame. Example: a 1080x1920 view and 1920x1080 content give height
                    // 607 and 875 px below, so the frame sits nearer the top.
                    int renderHeight = viewWidth * 9 / 16;
                    if (contentWidth != 0) {
                        renderHeight = viewWidth * contentHeight / contentWidth;
                    }
                    int blackHeight = (viewHeight - renderHeight) * 2 / 3;
                    if(render != null) {
                        render.setCrop(renderCrop);
                        setRenderViewport(offsetX + originX, computeViewY() + originY + blackHeight, viewWidth, renderHeight);
                    }
                }
            } else {
                // Relatively wider content in a non-portrait view is fitted to the width and
                // centred vertically. Example: a 1920x1080 view and 2400x1000 content give height
                // 800 and a margin of 140.
                if(contentWidth * viewHeight > contentHeight * viewWidth) {
                    int renderWidth = viewWidth;
                    int renderHeight = renderWidth * contentHeight / contentWidth;
                    int renderTopY = (viewHeight - renderHeight) / 2;
                    if(render != null) {
                        render.setCrop(renderCrop);
                        setRenderViewport(offsetX + originX, computeViewY() + originY + renderTopY, viewWidth, renderHeight);
                    }
                } else if(contentWidth < contentHeight && viewWidth > viewHeight){
                    if(render != null) {
                        render.setCrop(renderCrop);
                        setRenderViewport(offsetX + originX, computeViewY() + originY, viewWidth, viewHeight);
                    }
                } else {
                    // Any other case is fitted to the height and centred horizontally. Example: a
                    // 1920x1080 view and 1440x1080 content give width 1440 and a left margin of
                    // 240.
                    int renderHeight = viewHeight;
                    int renderWidth = renderHeight * contentWidth / contentHeight;
                    int leftX = (viewWidth - renderWidth) / 2;
                    if(render != null) {
                        render.setCrop(renderCrop);
                        setRenderViewport(offsetX + originX + leftX, computeViewY() + originY, renderWidth, viewHeight);
                    }
                }
            }
        }
    }

    /**
     * Mirrors layoutRender for the bitmap, without the type 5/6 branch, and writes the bitmap
     * viewport; it runs only when cropDirty is set.
     */
    private void layoutBitmap() {
        if(bitmapRender == null) {
            return;
        }
        int originX = 0;
        int originY = 0;
        if (isPortrait) {
            if(bitmapWidth < bitmapHeight ) {
                if(bitmapRender != null) {
                    bitmapRender.setCrop(bitmapCrop);
                    setBitmapViewport(offsetX + originX, computeViewY() + originY, viewWidth, viewHeight);
                }
            } else {
                int renderHeight = viewWidth * 9 / 16;
                if (bitmapWidth != 0) {
                    renderHeight = viewWidth * bitmapHeight / bitmapWidth;
                }
                int blackHeight = (viewHeight - renderHeight) * 2 / 3;
                if(bitmapRender != null) {
                    bitmapRender.setCrop(bitmapCrop);
                    setBitmapViewport(offsetX + originX, computeViewY() + originY + blackHeight, viewWidth, renderHeight);
                }
            }
        } else {
            if(bitmapWidth * viewHeight > bitmapHeight * viewWidth) {
                int renderWidth = viewWidth;
                int renderHeight = renderWidth * bitmapHeight / bitmapWidth;
                int renderTopY = (viewHeight - renderHeight) / 2;
                if(bitmapRender != null) {
                    bitmapRender.setCrop(bitmapCrop);
                    setBitmapViewport(offsetX + originX, computeViewY() + originY + renderTopY, viewWidth, renderHeight);
                }
            } else if(bitmapWidth < bitmapHeight && viewWidth > viewHeight){
                if(bitmapRender != null) {
                    bitmapRender.setCrop(bitmapCrop);
                    setBitmapViewport(offsetX + originX, computeViewY() + originY, viewWidth, viewHeight);
                }
            } else {
                int renderHeight = viewHeight;
                int renderWidth = renderHeight * bitmapWidth / bitmapHeight;
                int leftX = (viewWidth - renderWidth) / 2;
                if(bitmapRender != null) {
                    bitmapRender.setCrop(bitmapCrop);
                    setBitmapViewport(offsetX + originX + leftX, computeViewY() + originY, renderWidth, viewHeight);
                }
            }
        }
    }

    /**
     * 用于进行 y 轴翻转（OpenGL 原点在左下角）。
     * @return y 起点坐标。
     */
    private int computeViewY() {
        // Example: parentHeight 1920, viewHeight 600 and offsetY 100 give a GL bottom edge of
        // 1220.
        return parentHeight - viewHeight - offsetY;
    }

    /**
     * Sets an absolute position, unlike translate; the refresh steps that follow match
     * translate's, including the dirty flags that move the viewports.
     */
    public void setOffset(int xOffset, int yOffset)
    {
        this.offsetX = xOffset;
        this.offsetY = yOffset;
        if (parentWidth > 0 && parentHeight > 0) {
            relativeRect.x = (float) offsetX / parentWidth;
            relativeRect.y = (float) offsetY / parentHeight;
            relativeRect.width = (float) viewWidth / parentWidth;
            relativeRect.height = (float) viewHeight / parentHeight;
        }
        if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateContentCrop();
        }
        if(bitmap != null && bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateBitmapCrop();
        }
    }

    /**
     * In landscape, the two deltas are swapped and the x delta is negated before being passed to
     * the director; in portrait they pass through unchanged. Needs a director, which exists only
     * for types 5 and 6.
     */
    private boolean applyRotation(float deltaX, float delta) {
        if(!isPortrait) {
            return director.onDrag(delta, -deltaX);
        } else {
            return director.onDrag(deltaX, delta);
        }
    }

    public void initMV360()
    {
        // Only the two 360 render types get a director, touch handling and sensors; render must be
        // non-null here.
        if (render.getRenderType() == 5 || render.getRenderType() == 6) {
            if (director == null) {
                director = new MV360Director();
            }
            ((MV360Director) director).setMode(102);
            // The listener consumes every touch on the host view and forwards it to the director
            // when one exists.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (GLSubView.getDirector(GLSubView.this) != null) {
                        GLSubView.getDirector(GLSubView.this).onTouchEvent(event);
                    }
                    return true;
                }
            });
            // A registered controller is stopped before being replaced, so a repeat call does not
            // leave two running.
            if (sensorController != null && sensorController.isRegistered()) {
                sensorController.stop();
            }
            sensorController = new MV360SensorController(view.getContext());
            // 初始化
            initSensor();
            sensorController.start();
        }
    }

    private void initSensor()
    {
        if (sensorController != null && !sensorController.isRegistered()) {
            sensorController.setListener(new MV360SensorController.SensorChangeListener() {
                @Override
                public void onRotationChanged(float x, float y, float z) {
                    // Only x and y reach the director; z is dropped.
                    GLSubView.rotateSubView(GLSubView.this, x, y);
                }

                @Override
                public void onInitialPitch(float pitch) {
                    // Maps the initial pitch before ending a drag: above 90 gives -90, (0,90]
                    // gives 90, and 0 or below gives 90+pitch, for example -30 gives 60.
                    if (pitch > 90.0f) {
                        pitch = -180.0f;
                    } else if (pitch > 0.0f && pitch <= 90.0f) {
                        pitch = -0.0f;
                    }
                    pitch = 90.0f + pitch;
                    GLSubView.getDirector(GLSubView.this).onDragEnd(0f, pitch);
                }
            });
        }
    }

    /**
     * Stops and drops the sensor controller for types 5 and 6; the director and the touch listener
     * stay in place.
     */
    public void releaseMV360()
    {
        if(render.getRenderType() == 5 || render.getRenderType() == 6) {
            if(sensorController != null && sensorController.isRegistered()) {
                sensorController.stop();
            }
            sensorController = null;
        }
    }

    @Override
    public int compareTo(@NonNull GLSubView o) {
        // A lower zOrder sorts first.
        return  this.zOrder - o.getZOrder();
    }

    /**
     * 切换横竖屏，交换视窗宽高。
     * @param portrait 是否竖屏
     */
    public void setPortrait(boolean portrait)
    {
        // Acts only on a change and swaps the view's width and height, for example 1080x1920
        // becomes 1920x1080; offsets and relativeRect are left as they are.
        if (portrait != isPortrait) {
            isPortrait = portrait;
            int oldWidth = viewWidth;
            viewWidth = viewHeight;
            viewHeight = oldWidth;
            if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                updateContentCrop();
            }
            if(bitmap != null && bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                updateBitmapCrop();
            }
        }
    }

    /**
     * 设置渲染区域
     * @param rendererLeftX 渲染区域 起点X
     * @param rendererTopY 渲染区域 起点Y
     * @param rendererWidth 渲染区域 宽度
     * @param rendererHeight 渲染区域 高度
     */
    public void setRenderViewport(int rendererLeftX, int rendererTopY, int rendererWidth, int rendererHeight) {
        // Only stores the viewport; glViewport is issued later by the draw methods.
        renderViewportX = rendererLeftX;
        renderViewportY = rendererTopY;
        renderViewportW = rendererWidth;
        renderViewportH = rendererHeight;
    }

    /**
     * 设置图片渲染区域
     * @param rendererLeftX 位图渲染区域 起点X
     * @param rendererTopY 位图渲染区域 起点Y
     * @param rendererWidth 位图渲染区域 宽度
     * @param rendererHeight 位图渲染区域 高度
     */
    public void setBitmapViewport(int rendererLeftX, int rendererTopY, int rendererWidth, int rendererHeight) {
        // Only stores the viewport; the draw methods pass it to glViewport.
        bitmapViewportX = rendererLeftX;
        bitmapViewportY = rendererTopY;
        bitmapViewportW = rendererWidth;
        bitmapViewportH = rendererHeight;
    }

    /**
     * 说明: OpenGL 相关的绘制 任务在 GLThread 线程中。
     */
    public void draw()
    {
        // The bitmap pass runs before the video pass, so the frame is drawn over it. GL objects
        // are created lazily here, on the GL thread.
        if(this.bitmap != null){
            if (!bitmapRender.isInitialized()){
                bitmapRender.init();
            }
            // The upload happens once per setBitmap, not once per frame.
            if(bitmapDirty) {
                bitmapRender.uploadBitmap(bitmap);
                bitmapDirty = false;
            }
            if(bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                // Layout runs only after a crop change, keeping per-frame work to glViewport and
                // the draw call.
                if (cropDirty) {
                    layoutBitmap();
                    cropDirty = false;
                }
                if (visible) {
                    GLES20.glViewport(bitmapViewportX, bitmapViewportY, bitmapViewportW, bitmapViewportH);
                    bitmapRender.drawQuad();
                }
            }
        }
        if(this.render != null){
            if (!render.isInitialized()){
                this.render.init();
            }
            // Until both sizes are known, layoutDirty stays set, so the layout runs on the first
            // frame that has them.
            if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                if (layoutDirty) {
                    layoutRender();
                    layoutDirty = false;
                }
                // Layout has already been applied, so a hidden view is positioned correctly once
                // it becomes visible again.
                if (!visible) {
                    return;
                }
                // 视窗位置
                GLES20.glViewport(renderViewportX, renderViewportY, renderViewportW, renderViewportH);
                // Pairs with updateImage so drawFrame never reads frameData while a copy is in
                // progress; the size check repeats under the lock.
                synchronized (this) {
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        return;
                    }
                    // The 360 renders receive the director on every frame; the casts rely on types
                    // 5 and 6 being those classes.
                    if(render.getRenderType() == 5) {
                        ((GLES20Render360YUV) render).setDirector(director);
                    } else if(render.getRenderType() == 6) {
                        ((GLES20Render360OES) render).setDirector(director);
                    }
                    this.render.drawFrame(frameData, contentWidth, contentHeight, horizontalReverse);
                }
            }
        }
    }
    
	/**
	 * Draws three layers in order: a solid overlay filling the whole view rect, the bitmap, then
	 * the video frame. The overlay and bitmap passes share one lock block with setBitmap.
	 */
	public void drawWithOverlay()
    {
        synchronized(this) {
            if(overlayTextureId != 0) {
                if (!overlayRender.isInitialized()) {
                    overlayRender.init();
                }
                if (overlayDirty) {
                    overlayRender.setSolidColor(overlayTextureId);
                    overlayDirty = false;
                }
                if (viewWidth > 0 && viewHeight > 0) {
                    if (visible) {
                        // The overlay uses the full view area rather than a fitted viewport, so it
                        // also covers letterbox margins.
                        GLES20.glViewport(offsetX, computeViewY(), viewWidth, viewHeight);
                        overlayRender.drawQuad();
                    }
                }
            }
            if(this.bitmap != null){
                if (!bitmapRender.isInitialized()){
                    bitmapRender.init();
                }
                // As in draw, the bitmap is uploaded only after setBitmap marks it dirty.
                if(bitmapDirty) {
                    bitmapRender.uploadBitmap(bitmap);
                    bitmapDirty = false;
                }
                if(bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    if (cropDirty) {
                        layoutBitmap();
                        cropDirty = false;
                    }
                    if (visible) {
                        GLES20.glViewport(bitmapViewportX, bitmapViewportY, bitmapViewportW, bitmapViewportH);
                        bitmapRender.drawQuad();
                    }
                }

            }
        }
        // The video pass matches draw's, except that visibility wraps the drawing instead of
        // returning early.
        if(this.render != null){
            if (!render.isInitialized()){
                this.render.init();
            }
            if(contentWidth > 0 && contentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                if (layoutDirty) {
                    layoutRender();
                    layoutDirty = false;
                }
                if (visible) {
                    // 视窗位置
                    GLES20.glViewport(renderViewportX, renderViewportY, renderViewportW, renderViewportH);
                    // The size check is repeated under the lock that updateImage also holds while
                    // copying.
                    synchronized (this) {
                        if (viewWidth <= 0 || viewHeight <= 0) {
                            return;
                        }
                        if(render.getRenderType() == 5) {
                            ((GLES20Render360YUV) render).setDirector(director);
                        } else if(render.getRenderType() == 6) {
                            ((GLES20Render360OES) render).setDirector(director);
                        }
                        this.render.drawFrame(frameData, contentWidth, contentHeight, horizontalReverse);
                    }
                }
            }
        }
    }
}
