/*
 * Acts as a capture source that streams one still image. setCaptureParameter converts a bitmap to
 * I420 once on a ThreadCenter task and stores it in the shared frame; frameTask then hands that
 * same frame to the stream packet sink on each tick. startCapture and switchCamera set running and
 * reschedule frameTask, while stopCapture clears running and cancels it. Until both a sink and
 * frame data exist, the loop polls every 100 ms, so parameter, sink and start calls may come in
 * any order.
 */
package com.tencent.mediasdk.opensdk.VideoSource;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.thread.ThreadCenter;

public class BitmapVideoSource implements ICameraCapture {
    public static final String TAG = "MediaPESdk|BitmapVideoSource";
    public IStreamPacket streamPacket = null;
    public VFrame frame = new VFrame();
    public boolean running = false;
    /**
     * Delay between frames in milliseconds; 40 ms is 25 frames per second until a CaptureParameter
     * changes it.
     */
    public int frameInterval = 40;
    public Bitmap bitmap = null;
    /**
     * Self-rescheduling frame loop: each run posts the next one only while running is true, so
     * clearing running ends the chain after the current run.
     */
    public Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (streamPacket == null ||
                    frame.data == null ||
                    frame.data.length <= 0) {
                if (running) {
                    // Not ready yet: retry after 100 ms instead of the frame interval.
                    ThreadCenter.postDelayed(frameTask, 100);
                }
                return;
            }

            // The sink runs while frame's monitor is held, so other code that locks frame waits
            // for onPacket to return.
            synchronized (frame) {
                try {
                    // The same frame object and data array are passed on every tick; exceptions
                    // from the sink are printed so one failing call does not end the loop.
                    streamPacket.onPacket(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (running) {
                ThreadCenter.postDelayed(frameTask, frameInterval);
            }
        }
    };

    @Override
    public void destroy() {
        LogUtils.getInstance().i(TAG, "destroy   ");
        if (frame != null) {
            // With the data gone, a running loop keeps polling every 100 ms rather than stopping.
            frame.data = null;
        }
    }

    @Override
    public void attachView(View view) {
        LogUtils.getInstance().i(TAG, "create   ");
    }

    @Override
    public boolean startCapture(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "start  callback= " + callback);
        if (null != bitmap &&
                VideoViewHelper.getInstance() != null) {
            // Hands the background bitmap stored by setCaptureParameter, not the streamed image,
            // to the view helper.
            VideoViewHelper.getInstance().setLiveType(1, bitmap);
        }

        running = true;

        // 回调通知启动
        if (callback != null) {
            callback.onComplete(-1, 0);
        }
        // Removing any pending run before posting keeps a single chain alive; otherwise a second
        // start would double the frame rate.
        ThreadCenter.remove(frameTask);
        ThreadCenter.postDelayed(frameTask, 100);
        return true;
    }

    @Override
    public void stopCapture(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "stop  callback= " + callback);
        // 回调通知关闭
        if (callback != null) {
            callback.onComplete(0, 0);
        }
        running = false;
        ThreadCenter.remove(frameTask);
    }

    @Override
    public void markPendingFrame() {

    }

    @Override
    public void create(IParam param, View previewView) {
        attachView(previewView);
    }

    @Override
    public void setStreamPacket(IStreamPacket sp) {
        streamPacket = sp;
    }

    @Override
    public void setMirror(boolean enable) {

    }

    @Override
    public void setCaptureParameter(IParam params) {
        LogUtils.getInstance().i(TAG, "setCaptureParameter===");
        LogUtils.getInstance().i(TAG, "setCaptureParameter  param= " + params);
        if (params instanceof CommonParam.BmpVideoSourceParameter) {
            final CommonParam.BmpVideoSourceParameter bmpParameter = (CommonParam.BmpVideoSourceParameter) params;
            LogUtils.getInstance().i(TAG, "setCaptureParameter  BmpVideoSourceParameter= " + bmpParameter);
            // Metadata comes straight from the requested target size; the data arrives later from
            // the posted task, and frameTask waits until it does.
            frame.flip = false;
            bitmap = bmpParameter.backgroundBitmap;
            frame.width = bmpParameter.dstWidth;
            frame.height = bmpParameter.dstHeight;
            frame.rotate = 0;
            frame.dataLength = 1;
            // Conversion runs on ThreadCenter rather than in this call, so the frame has no new
            // data when this method returns.
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.getInstance().i(TAG, "PreviewPlayer,HandlerBmp");
                    Bitmap bitmap1 = bmpParameter.bitmap;

                    try {
                        bitmap1 = BitmapUtils.prepareBitmap(bitmap1,
                                bmpParameter.dstWidth, bmpParameter.dstHeight, bmpParameter.rotateDegree);
                    } catch (OutOfMemoryError error) {
                        //内存不足时输出宽高和角度来定位问题
                        LogUtils.getInstance().i(TAG, ",HandlerBmp error mDstWidth=" + bmpParameter.dstWidth + " mDstHeight=" + bmpParameter.dstHeight +
                                " Rotate=" + bmpParameter.rotateDegree + " eeor=" + error.getMessage());
                        // On out-of-memory, bitmap1 is still the unscaled input, so the frame
                        // takes the source size to match the data converted below.
                        frame.width = bitmap1.getWidth();
                        frame.height = bitmap1.getHeight();
                    }

                    //convert bitmap to I420
                    LogUtils.getInstance().i(TAG, "PreviewPlayer,BitmapToI420 " +
                            "nSourceBmp w=" + bitmap1.getWidth() + " h=" + bitmap1.getHeight()
                            + " w=" + bmpParameter.dstWidth + " h=" + bmpParameter.dstHeight);

                    LogUtils.getInstance().i(TAG, "setCaptureParameter  mDstWidth= " + bmpParameter.dstWidth
                            + " mDstHeight=" + bmpParameter.dstHeight
                            + " mRotateDegree=" + bmpParameter.rotateDegree + "SourceBmp w="
                            + bitmap1.getWidth() + " h=" + bitmap1.getHeight());
                    // Converting at bitmap1's own size keeps the data length consistent with
                    // frame.width and frame.height: 368×640 gives 353280 bytes.
                    frame.data = BitmapUtils.toI420Bytes(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
                    LogUtils.getInstance().i(TAG, "PreviewPlayer,BitmapToI420 over");
                    frame.format = 0;
                    // 释放资源
                    if (bitmap1 != null && !bitmap1.isRecycled()){
                        bitmap1.recycle();
                    }
                    if (null != bmpParameter.bitmap && !bmpParameter.bitmap.isRecycled()) {
                        bmpParameter.bitmap.recycle();
                        bmpParameter.bitmap = null;
                    }
                }
            });

        } else if (params instanceof CommonParam.CaptureParameter) {
            CommonParam.CaptureParameter captureParameter = (CommonParam.CaptureParameter) params;
            LogUtils.getInstance().i(TAG, "setCaptureParameter  CaptureParameter= " + captureParameter);
            if (captureParameter != null && captureParameter.fps != 0) {
                // Integer division truncates: 15 fps gives 66 ms and 30 fps gives 33 ms; fps 0
                // falls back to 40 ms.
                frameInterval = 1000 / captureParameter.fps;
            } else {
                frameInterval = 40;
            }
        }
    }

    @Override
    public void setPreviewRect(Rect area) {
        LogUtils.getInstance().i(TAG, "setFocus   ");
    }

    @Override
    public boolean isMirrorEnabled() {
        return false;
    }

    @Override
    public void switchCamera(CaptureCallback callback) {
        LogUtils.getInstance().i(TAG, "switchCamera  callback= " + callback);
        // Restarts the frame loop the same way startCapture does, but without touching the view
        // helper, and reports completion after scheduling.
        running = true;
        ThreadCenter.remove(frameTask);
        ThreadCenter.postDelayed(frameTask, 100);
        if (callback != null) {
            callback.onComplete(0, 0);
        }
    }
}
