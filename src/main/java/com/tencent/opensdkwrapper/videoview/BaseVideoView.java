/*
 * Draws a YUV video texture into a GL view by choosing which part of the decoded image to sample,
 * where to draw it and at what rotation. setZoom stores a zoom factor and a center in source
 * pixels, and resetZoom clears them; the next render reads both. In scaleLongSide mode render fits
 * the image inside the view with padding, or crops it once zoom overflows the view, and centres
 * the sampled window on zoomCenter. Other modes crop the image to the draw rectangle's aspect
 * through computeDrawRect. render draws nothing until isRenderReady passes, and it rotates the
 * canvas about the view centre before drawing.
 */
package com.tencent.opensdkwrapper.videoview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.base.LogUtils;

public class BaseVideoView extends GLVideoView {

    public static final String TAG = "MediaPESdk|" + "BaseVideoView";
    /**
     * Any value other than scaleLongSide takes the cropping path in render.
     */
    public ScaleType scaleType = ScaleType.scaleShortSide;

    /**
     * 1 means no zoom. setZoom rejects values below 1, and render divides the sampled source by
     * this, so 2 samples half the width or height.
     */
    public float zoomScale = 1;
    /**
     * Holds source pixels set by setZoom and is null after resetZoom. render reads it only while
     * zoomScale is above 1.
     */
    public PointF zoomCenter;
    public int[][] renderCache = new int[2][8]; //view的宽、高、图像的宽、高、图像绘制的宽、高、左、上
    /**
     * Entries 0 to 5 hold the last rotation, angle, view width, view height, image width and image
     * height passed to updateRenderState.
     */
    public int[] renderState = new int[7];

    public BaseVideoView(Context context, GraphicRendererMgr rendererMgr, boolean invalidateOnRender) {
        super(context, rendererMgr, invalidateOnRender);
    }

    /**
     * 设置视频放大比例
     *
     * @param scale 放大比例
     * @param center 放大中心
     */
    public void setZoom(float scale, PointF center) {
        // The check runs before any field is written, so a rejected call keeps the previous zoom.
        if (scale < 1) {
            throw new IllegalArgumentException("比例不能小于1");
        }
        zoomScale = scale;

        // For angles 0 and 2 the source width maps to the view's content width. For 1 and 3 it
        // maps to the content height, so the touch coordinates are swapped to match.
        int angle = yuvTexture.getImgAngle();
        int srcWidth = yuvTexture.getSourceWidth();
        int srcHeight = yuvTexture.getSourceHeight();
        int srcLeft = yuvTexture.getSourceLeft();
        int srcTop = yuvTexture.getSourceTop();
        Rect padding = getPaddings();

        float x;
        float y;
        int uiWidth;
        if (angle == 0 || angle == 2) {
            x = center.x;
            y = center.y;
            uiWidth = getWidth() - padding.left - padding.right;
        } else {
            x = center.y;
            y = center.x;
            uiWidth = getHeight() - padding.top - padding.bottom;
        }
        // Converts content-area pixels to source pixels. For example, srcWidth 640 over a
        // 320-pixel content width gives 2, so a center at (100, 50) becomes (200, 100).
        float scaleValue = srcWidth / (float) uiWidth;
        int finalX = (int) (x * scaleValue);
        int finalY = (int) (y * scaleValue);

        int posX = 0, posY = 0;
        // Angle 1 measures y up from the source bottom, angle 3 measures x in from the right, and
        // angle 2 measures both. Any other angle leaves the center at (0, 0).
        switch (angle) {
            case 0:
                posX = srcLeft + finalX;
                posY = srcTop + finalY;
                break;

            case 1:
                posX = srcLeft + finalX;
                posY = srcTop + srcHeight - finalY;
                break;

            case 2:
                posX = srcLeft + srcWidth - finalX;
                posY = srcTop + srcHeight - finalY;
                break;

            case 3:
                posX = srcLeft + srcWidth - finalX;
                posY = srcTop + finalY;
                break;

            default:
                break;
        }
        // Continuing that example with srcLeft and srcTop at 0 and srcHeight 480: angle 0 gives
        // (200, 100), and angle 2 gives (640 - 200, 480 - 100) = (440, 380).
        zoomCenter = new PointF(posX, posY);
    }

    /**
     * 取消缩放
     */
    public void resetZoom() {
        zoomScale = 1;
        zoomCenter = null;
    }

    public boolean isZoomed() {
        return zoomScale > 1;
    }

    /**
     * Needs a bound identifier other than "0", a video signal from the frame counting in
     * GLVideoView or forceRender, and a texture that can render.
     */
    public final boolean isRenderReady() {
        return identifier != null
            && !identifier.equals("0")
            && (hasVideoSignal || forceRender)
            && yuvTexture != null
            && yuvTexture.canRender();
    }

    @Override
    public void render(GLCanvas canvas) {
        // Returns before touching padding or the texture's source rectangle.
        if (!isRenderReady()) {
            return;
        }
        float mImgWidth = yuvTexture.getImgWidth();
        float mImgHeight = yuvTexture.getImgHeight();
        int imgAngle = yuvTexture.getImgAngle();
        int uiWidth = getWidth();
        int uiHeight = getHeight();

        // Fits the whole image in the view and puts the leftover space into padding. Zoom enlarges
        // the drawn size, and once that size exceeds the view the padding drops to 0 and the
        // sampled source shrinks instead.
        if (scaleType == ScaleType.scaleLongSide) { /*fit center*/
            float uiRatio = uiWidth / (float) uiHeight;
            // For angles 1 and 3 the image lies on its side, so its displayed aspect is height
            // over width.
            float imgRatio = (imgAngle == 0 || imgAngle == 2) ? mImgWidth / mImgHeight : mImgHeight / mImgWidth;
            float sourceWidth, sourceHeight;
            int paddingX, paddingY;

            // Here the view is wider than the image, so the bars go left and right. For example, a
            // 1000x500 view (ratio 2) and a 640x480 image at angle 0 give imgDrawWidth 666.7. At
            // zoom 1 paddingX is 166. At zoom 2 the drawn width is 1333, so paddingX goes negative
            // and the image is cropped.
            if (uiRatio > imgRatio) {
                float imgDrawWidth = uiHeight * imgRatio;
                paddingX = (int) ((uiWidth - imgDrawWidth * zoomScale) / 2);

                if (paddingX < 0) { //需要裁减
                    if (imgAngle == 0 || imgAngle == 2) {
                        // In that zoom-2 case sourceWidth is 1000 * 640 / 1333.3 = 480, and
                        // sourceHeight is 480 / 2 = 240, which matches the view's aspect.
                        sourceWidth = uiWidth * mImgWidth / (imgDrawWidth * zoomScale);
                        sourceHeight = sourceWidth / uiRatio;
                    }
                    else {
                        sourceHeight = uiWidth * mImgHeight / (imgDrawWidth * zoomScale);
                        sourceWidth = sourceHeight / uiRatio;
                    }
                    paddingX = 0;
                }
                else {
                    // The image still fits, so the full width is sampled and the height is cut by
                    // zoom. At zoom 1.2 the drawn width is 800 and padding is 100 per side, and
                    // the 640x400 sample has the same 1.6 aspect as the 800x500 content area.
                    if (imgAngle == 0 || imgAngle == 2) {
                        sourceWidth = mImgWidth;
                        sourceHeight = mImgHeight / zoomScale;
                    }
                    else {
                        sourceWidth = mImgWidth / zoomScale;
                        sourceHeight = mImgHeight;
                    }
                }
                // getPaddings below reads this padding back to size the content rectangle.
                setPaddings(paddingX, 0, paddingX, 0);
            }
            else {
                // Here the view is taller than the image. This mirrors the branch above with the
                // roles of width and height swapped, so the bars go top and bottom.
                float imgDrawHeight = uiWidth / imgRatio;
                paddingY = (int) ((uiHeight - imgDrawHeight * zoomScale) / 2);

                if (paddingY < 0) { //需要裁减
                    if (imgAngle == 0 || imgAngle == 2) {
                        sourceHeight = uiHeight * mImgHeight / (imgDrawHeight * zoomScale);
                        sourceWidth = sourceHeight * uiRatio;
                    }
                    else {
                        sourceWidth = uiHeight * mImgWidth / (imgDrawHeight * zoomScale);
                        sourceHeight = sourceWidth * uiRatio;
                    }
                    paddingY = 0;
                }
                else {
                    if (imgAngle == 0 || imgAngle == 2) {
                        sourceWidth = mImgWidth / zoomScale;
                        sourceHeight = mImgHeight;
                    }
                    else {
                        sourceWidth = mImgWidth;
                        sourceHeight = mImgHeight / zoomScale;
                    }
                }
                setPaddings(0, paddingY, 0, paddingY);
            }

            yuvTexture.setSourceSize((int) sourceWidth, (int) sourceHeight);

            // Centres the window on zoomCenter and then clamps it inside the image. For example, a
            // 480x240 window in a 640x480 image with center (600, 100) gives left 360, clamped to
            // 160 because 360 + 480 exceeds 640. Top is 100 - 120 = -20, clamped to 0.
            if (zoomScale > 1) {
                float sourceLeft = zoomCenter.x - 0.5f * sourceWidth;
                if (sourceLeft < 0) {
                    sourceLeft = 0;
                }
                if (sourceLeft + sourceWidth > mImgWidth) {
                    sourceLeft = mImgWidth - sourceWidth;
                }

                float sourceTop = zoomCenter.y - 0.5f * sourceHeight;
                if (sourceTop < 0) {
                    sourceTop = 0;
                }
                if (sourceTop + sourceHeight > mImgHeight) {
                    sourceTop = mImgHeight - sourceHeight;
                }
                yuvTexture.setSourceLeft((int) sourceLeft);
                yuvTexture.setSourceTop((int) sourceTop);
            }
            else {
                yuvTexture.setSourceLeft(0);
                yuvTexture.setSourceTop(0);
            }
        } /*fitCenter*/

        // This is the padding just set by the long-side branch, or whatever padding was already in
        // place for other modes.
        Rect padding = getPaddings();
        int uiContentWidth = uiWidth - padding.left - padding.right;
        int uiContentHeight = uiHeight - padding.top - padding.bottom;
        // Folds angles from -4 upward into 0..3; for example, -1 becomes 3.
        int rotation = (imgAngle + 4) % 4;

        int imgWidth = yuvTexture.getImgWidth();
        int imgHeight = yuvTexture.getImgHeight();

        // Returns true only when one of the six values changed, so this debug line logs once per
        // change rather than on every frame.
        if (updateRenderState(rotation, imgAngle, uiWidth, uiHeight, imgWidth, imgHeight)) {
            LogUtils.getInstance().debug(
                    TAG,
                    "rotation={}, angle={}, uiWidth={}, uiHeight={}, "
                            + "imgW={}, imgH={}, id={}",
                    rotation, imgAngle, uiWidth, uiHeight, yuvTexture.getImgWidth(), yuvTexture.getImgHeight(),
                    identifier);
        }

        float ratio = mImgWidth / mImgHeight;
        int left = padding.left;
        int top = padding.top;
        int width = uiContentWidth;
        int height = uiContentHeight;
        // With swapAspect, a landscape image or an odd rotation swaps the draw rectangle's
        // left/top and width/height.
        if (swapAspect) {
            if (ratio > 1 || (rotation % 2 != 0)) {
                int tmp = left;
                left = top;
                top = tmp;
                width = uiContentHeight;
                height = uiContentWidth;
            }
        }
        // Scales a width that is not a multiple of 8 by width over the next multiple. For example,
        // 650 aligns to 656, giving 650 * 650 / 656 ≈ 644.05, and the height is recomputed from
        // the original ratio. Only the GL version 1 branch below reads these values.
        if ((int) mImgWidth % 8 != 0) {
            int alignImgWidth = (int) (8 * ((int) mImgWidth / 8 + 1));
            mImgWidth = (((int) mImgWidth * (int) mImgWidth) / (float) (alignImgWidth));
            mImgHeight = mImgWidth / ratio;
        }

        drawLeft = left;
        drawTop = top;
        drawWidth = width;
        drawHeight = height;
        if (scaleType != ScaleType.scaleLongSide) {
            // With swapAspect and a nonzero size from setSourceSize, render first crops the image
            // to that size, then crops that box to the draw rectangle's aspect and maps the result
            // back to image pixels, keeping it centred.
            if (swapAspect
                && sourceWidth != 0
                && sourceHeight != 0) {
                int cropRect[] = computeDrawRect(yuvTexture.getImgWidth(), yuvTexture.getImgHeight(),
                    sourceWidth,
                    sourceHeight);
                int rotateRect[] = computeDrawRect(sourceWidth, sourceHeight, width, height);
                int sourceRect[] = new int[4];
                // For example, a 1280x720 image, a 720x720 source and a 360x720 draw rectangle
                // give cropRect {720, 720, 280, 0} and rotateRect {360, 720, 180, 0}. The result
                // is a size of 720 * 360 / 720 = 360 by 720, with left 280 + (720 - 360) / 2 = 460
                // and top 0.
                sourceRect[0] = (int) ((float) cropRect[0] * rotateRect[0] / sourceWidth);
                sourceRect[1] = (int) ((float) cropRect[1] * rotateRect[1] / sourceHeight);
                sourceRect[2] = cropRect[2] + (int) ((cropRect[0] - sourceRect[0]) / 2f);
                sourceRect[3] = cropRect[3] + (int) ((cropRect[1] - sourceRect[1]) / 2f);

                yuvTexture.setSourceSize(sourceRect[0], sourceRect[1]);
                yuvTexture.setSourceLeft(sourceRect[2]);
                yuvTexture.setSourceTop(sourceRect[3]);
            }
            else {
                int sourceRect[] = computeDrawRect(yuvTexture.getImgWidth(), yuvTexture.getImgHeight(), width, height);
                yuvTexture.setSourceSize(sourceRect[0], sourceRect[1]);
                yuvTexture.setSourceLeft(sourceRect[2]);
                yuvTexture.setSourceTop(sourceRect[3]);
            }
        }

        // On GL version 1 this replaces any crop above with the whole width-adjusted image placed
        // at the origin.
        if (Utils.getGLVersion(context) == 1) {
            yuvTexture.setSourceSize((int) mImgWidth, (int) mImgHeight);
            yuvTexture.setSourceLeft(0);
            yuvTexture.setSourceTop(0);
        }

        // restore after the draw undoes the rotation below, so it does not carry over to later
        // drawing on this canvas.
        canvas.save(2);
        // Rotates by 90° per step about the view centre. For odd steps the translate back uses
        // swapped half-sizes; for example, a 400x200 view translates by (200, 100), rotates, then
        // translates by (-100, -200).
        if (rotation != 0) { //需要旋转
            float w = getWidth() / 2f;
            float h = getHeight() / 2f;
            canvas.translate(w, h);
            if (rotation == 2) {
                canvas.rotate(90 * rotation, 0, 0, 1);
                canvas.translate(-w, -h);
            }
            else {
                canvas.rotate(90 * rotation, 0, 0, 1);
                canvas.translate(-h, -w);
            }
        }

        yuvTexture.draw(canvas, drawLeft, drawTop, drawWidth, drawHeight);
        canvas.restore();
    }

    /**
     * Returns {width, height, left, top} of the largest centred window of the image that has the
     * target's aspect. On GL version 1 the cut dimension is further multiplied by the image size
     * over Utils.nextPowerOf2 of that size.
     */
    private int[] computeDrawRect(int imgWidth, int imgHeight, int width, int height) {
        float imgRatio = imgWidth / (float) imgHeight;
        float uiRatio = width / (float) height;

        int resultWidth, resultHeight;
        int offsetX, offsetY;
        if (imgRatio > uiRatio) {
            float sourceWidth = imgHeight * uiRatio;
            if (Utils.getGLVersion(context) == 1) {
                sourceWidth = (sourceWidth * imgWidth / (float) Utils.nextPowerOf2(imgWidth));
            }

            resultHeight = imgHeight;
            resultWidth = (int) sourceWidth;

            // The offset splits the leftover width evenly on both sides.
            offsetX = (int) ((imgWidth - sourceWidth) / 2f);
            offsetY = 0;
        }
        else {
            float sourceHeight = imgWidth / uiRatio;
            if (Utils.getGLVersion(context) == 1) {
                sourceHeight = (sourceHeight * imgHeight / (float) Utils.nextPowerOf2(imgHeight));
            }

            resultWidth = imgWidth;
            resultHeight = (int) sourceHeight;

            offsetX = 0;
            offsetY = (int) ((imgHeight - sourceHeight) / 2f);
        }

        return new int[] { resultWidth, resultHeight, offsetX, offsetY };
    }

    /**
     * Stores all eight values in slot index (0 or 1) and returns true when any of them differs
     * from the stored slot. data needs at least four entries.
     */
    private boolean updateRenderCache(int index, int uiWidth, int uiHeight, int imgWidth, int imgHeight, int data[]) {
        boolean need = false;
        if (renderCache[index][0] != uiWidth
            || renderCache[index][1] != uiHeight
            || renderCache[index][2] != imgWidth
            || renderCache[index][3] != imgHeight
            || renderCache[index][4] != data[0]
            || renderCache[index][5] != data[1]
            || renderCache[index][6] != data[2]
            || renderCache[index][7] != data[3]) {
            renderCache[index][0] = uiWidth;
            renderCache[index][1] = uiHeight;
            renderCache[index][2] = imgWidth;
            renderCache[index][3] = imgHeight;
            renderCache[index][4] = data[0];
            renderCache[index][5] = data[1];
            renderCache[index][6] = data[2];
            renderCache[index][7] = data[3];
            need = true;
        }
        return need;
    }

    /**
     * Because renderState starts zeroed, the first call returns true unless every argument is 0.
     */
    private boolean updateRenderState(int rotation, int angle, int uiWidth, int uiHeight, int width, int height) {
        boolean need = false;
        if (renderState[0] != rotation
            || renderState[1] != angle
            || renderState[2] != uiWidth
            || renderState[3] != uiHeight
            || renderState[4] != width
            || renderState[5] != height) {
            need = true;
            renderState[0] = rotation;
            renderState[1] = angle;
            renderState[2] = uiWidth;
            renderState[3] = uiHeight;
            renderState[4] = width;
            renderState[5] = height;
        }
        return need;
    }

    /**
     * The new mode takes effect on the next render.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Only delegates to the parent's binding.
     */
    @Override
    public void setVideoSource(String uin, boolean isScreenShare, int vfType) {
        super.setVideoSource(uin, isScreenShare, vfType);
    }
}
