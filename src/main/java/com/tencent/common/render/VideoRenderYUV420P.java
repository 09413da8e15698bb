/*
 * Shows raw YUV420P video in an OpenGL view placed in a caller's FrameLayout. On supported
 * hardware it can also read the rendered image back and pass the incoming frame to the stream
 * packet sink. attachView probes hardware support, tries the native readpixels library once per
 * class, builds the view, keeps its proxy as glRenderFunc and swaps out any earlier tagged render
 * view. renderFrame copies each VideoFrame into the shared imageData, resizes the proxy on size
 * changes and hands it the image. onSurfaceLost and onSurfaceReady open and close the read-back
 * path; start and stop resume and pause the proxy.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.base.LogUtils;
import com.tencent.common.AVCRenderHelper;
import com.tencent.data.ImageData;
import com.tencent.falco.base.opensdk.R;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IRenderViewListener;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderYUV420P implements IRender {
    public IStreamPacket streamPacket;
    public static final String      logTag       = "MediaPESdk|VideoRenderYUV420P";
    public FrameLayout              rootView     = null;
    public View                     glView       = null;
    public IGLRenderFunc            glRenderFunc = null;
    public Context                  context      = null;
    public ArrayList<IRenderLifeListener>  renderLifeListeners = new ArrayList<>();

    /**
     * Set from AVCRenderHelper.isHardwareSupported at attach time, and set back to false if the
     * readpixels library fails to load. It gates both frame-buffer toggling and read-back.
     */
    public boolean                  hardwareSupported = false;
    /**
     * True between onSurfaceLost and the next onSurfaceReady; renderFrame reads frame bytes back
     * only while it is set.
     */
    public boolean                  glRenderActive    = false;
    public ImageData                imageData      = null;
    public Object                   lock                 = new Object();
    /**
     * Read once per build in attachView: 1 selects GLRenderTextureView, any other value
     * GLRenderSurfaceView; getFrameCount returns it.
     */
    public int                                       viewType             = 0;

    /**
     * Pauses the proxy and clears context first, so attachView takes its build branch and creates
     * a new view in arg. destroy leaves the old view in place; attachView removes any view tagged
     * av_videorender already inside arg.
     */
    @Override
    public boolean detachView(View arg) {
        stop();
        destroy();

        return attachView(arg);
    }

    @Override
    public void setStreamPacket(IStreamPacket stream) {
        this.streamPacket = stream;

    }

    /**
     * With hardware support and a proxy, this turns the proxy's frame buffer off and stops
     * read-back in renderFrame.
     */
    @Override
    public void onSurfaceReady() {
        synchronized (lock) {
            if (hardwareSupported && glRenderFunc != null && glRenderFunc instanceof IGLRenderFunc) {
                glRenderFunc.enableFrameBuffer(false);
                glRenderActive = false;
            }
        }
    }

    /**
     * Only drops references and returns false in every case. The view is not removed from its
     * parent here; clearing context lets the next attachView build anew.
     */
    @Override
    public boolean destroy() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "destroy mContext=%s", context);
            if (context != null) {
                context = null;
                glView        = null;
                glRenderFunc  = null;
                rootView      = null;
            }
        }

        return false;
    }

    /**
     * Turns the frame buffer on and enables read-back. It requires hardwareSupported, so it does
     * nothing on unsupported devices.
     */
    @Override
    public void onSurfaceLost() {
        synchronized (lock) {
            if (hardwareSupported && glRenderFunc != null && glRenderFunc instanceof IGLRenderFunc ) {
                glRenderFunc.enableFrameBuffer(true);
                glRenderActive = true;
            }
        }
    }

    @Override
    public int getFrameCount() {
        return viewType;
    }

    /**
     * Resumes the proxy's rendering under lock; no effect before attachView.
     */
    @Override
    public void start() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "video render start, GLRenderView need resume ");
            if (glRenderFunc != null && glRenderFunc instanceof IGLRenderFunc) {
                glRenderFunc.resume();
            }
        }
    }

    /**
     * Pauses the proxy under lock, mirroring start.
     */
    @Override
    public void stop() {
       synchronized (lock) {
           LogUtils.getInstance().info(logTag, "video render stop, GLRenderView need pause ");
           if (glRenderFunc != null && glRenderFunc instanceof IGLRenderFunc) {
               glRenderFunc.pause();
           }
       }
    }

    /**
     * Returns the width of the image last stored in imageData: the frame width, or the render
     * width after a read-back. Before the first attach it is 0.
     */
    @Override
    public int getRenderMode() {
        if (null != imageData) {
            return imageData.width;
        }

        return 0;
    }

    @Override
    public void setRenderState(int type) {
        this.viewType = type;
    }

    /**
     * mode is ignored; the current view gets full-size, centered layout params.
     */
    @Override
    public void setRenderMode(int mode) {
        synchronized (lock) {
            if (glView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                glView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The static flag is set after the first attempt whether or not it succeeded, so loading is
     * tried at most once per class. A failure is swallowed and only clears hardwareSupported on
     * this instance.
     */
    private void loadReadPixelsLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("readpixels");
            } catch (Throwable e) {
                hardwareSupported = false;
            }
            libraryLoaded = true;
        }
    }

    @Override
    public boolean attachView(View arg) {
        LogUtils.getInstance().info(logTag, "create view=%s, mContext=%s", arg, context);
        if (context == null) {
            context = arg.getContext();

            // Support is probed on every first attach, before a failed library load can lower it.
            hardwareSupported = AVCRenderHelper.isHardwareSupported(context);
            if (hardwareSupported) {
                // load the native shared library readpixels
                loadReadPixelsLibrary();
            }
            synchronized (lock) {
                // The proxy is read from whichever view class was created, so glRenderFunc always
                // matches glView.
                if (viewType == 1) {
                    glView = new GLRenderTextureView(context, 3, true);
                    glRenderFunc = ((GLRenderTextureView) glView).getProxy();
                }else{
                    glView = new GLRenderSurfaceView(context, 3, false);
                    glRenderFunc = ((GLRenderSurfaceView) glView).getProxy();
                }

                if (glRenderFunc instanceof IGLRenderFunc) {
                    glRenderFunc.setRenderViewListener(new IRenderViewListener() {
                        // Each GL surface creation fans out as onCreate to every life listener.
                        @Override
                        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                            if (renderLifeListeners != null) {
                                synchronized (renderLifeListeners) {
                                    for(int i=0;i<renderLifeListeners.size();i++){
                                        renderLifeListeners.get(i).onCreate();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSurfaceChanged(GL10 gl, int width, int height) {

                        }

                        @Override
                        public void onViewCreated() {
                            if (renderLifeListeners != null) {
                                synchronized (renderLifeListeners) {
                                    for (int i=0;i<renderLifeListeners.size();i++) {
                                        renderLifeListeners.get(i).onDestroy();
                                    }
                                    renderLifeListeners.clear();
                                }
                            }
                        }

                        @Override
                        public void onDrawFrame(GL10 gl) {

                        }
                    });
                }
                glView.setId(R.id.render_view);
                // The tag is set before the lookup below, but the view is not yet in rootView, so
                // the search can only find a view left by an earlier attach.
                glView.setTag("av_videorender");
                rootView = (FrameLayout)arg;
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                LogUtils.getInstance().verbose(logTag, "videoRender findViewWithTag");
                View nView=rootView.findViewWithTag("av_videorender");
                if(nView != null){
                    rootView.removeView(nView);
                    LogUtils.getInstance().verbose(logTag, "mRootViewParent.removeView(nView);");
                }

                rootView.addView(glView, layout);
            }
            // Allocated once per attach and reused by renderFrame for every frame.
            imageData = new ImageData(1, null, 0, 0, false);

        }

        return true;
    }

    @Override
    public int getRenderState() {
        if (null != imageData) {
            return imageData.height;
        }

        return 0;
    }

    /**
     * Returns false when no view or imageData exists or the frame is not a VideoFrame. Otherwise
     * it returns true, even if the byte copy failed.
     */
    @Override
    public boolean renderFrame(IAVFrame avPacket) {
        if (glView == null) {
            LogUtils.getInstance().debug(logTag, "mRootView == null");
            return  false;
        }

        if (null == imageData) {
            return  false;
        }

        if (avPacket == null || !(avPacket instanceof VideoFrame)) {
            return false;
        }

        VideoFrame frame = (VideoFrame)avPacket;

        // imageData is shared across frames, so every field is rewritten here, including those an
        // earlier read-back switched to format 2 and the render size.
        imageData.format = 1;
        imageData.mirror = false;
        imageData.width = frame.width;
        imageData.height = frame.height;

        // YUV420P holds a full-size Y plane plus quarter-size U and V planes. For 1280x720: 921600
        // + 2 x 230400 = 1382400 bytes.
        int frameSize = imageData.width * imageData.height * 3 / 2;

        if (frame.data != null) {

            if (imageData.data == null || imageData.data.length != frameSize)
                imageData.data = new byte[frameSize];

            // imageData.data ends up referencing the frame's own array.
            imageData.data = frame.data;
        } else if (frame.buffer != null) {
            if (imageData.data == null || imageData.data.length != frameSize)
                imageData.data = new byte[frameSize];

            try {
                  // Rewinds to 0 and reads exactly frameSize bytes. If fewer remain, the bulk get
                  // throws BufferUnderflowException without copying, and the array keeps its
                  // previous or zeroed contents.
                  frame.buffer.position(0);
                  frame.buffer.get(imageData.data, 0, frameSize);

            }catch(Exception e){
                LogUtils.getInstance().verbose(logTag, "bytes error: " + e.getLocalizedMessage());
            }
        }

        synchronized (lock) {


            if (glRenderFunc != null && (glRenderFunc instanceof IGLRenderFunc)) {
                IGLRenderFunc func = glRenderFunc;
                // The proxy is resized only when the frame has a positive size that differs from
                // the current main size, such as 640x360 after 1280x720, so a steady stream skips
                // the call.
                if ( frame.width > 0 && frame.height > 0 && (func.getMainWidth() != frame.width || func.getMainHeight() != frame.height) ) {
                    func.setMainSize(frame.width, frame.height);
                }
                // The proxy receives the shared imageData object itself.
                func.setMainImage(imageData);


                // Read-back runs only in the window opened by onSurfaceLost, on supported
                // hardware.
                if (glRenderActive && hardwareSupported) {
                    // retrieve frame data
                    byte[] capturedData = func.readFrameBytes();
                    if (capturedData != null && streamPacket != null) {

                        // The captured bytes replace the image in imageData with format 2 and the
                        // render dimensions until the next renderFrame rewrites them.
                        imageData.format = 2;
                        imageData.data = capturedData;
                        imageData.width = func.getRenderWidth();
                        imageData.height = func.getRenderHeight();

                        // streamPacket receives the original frame object rather than
                        // capturedData; the call is serialized on glView's monitor.
                        synchronized (glView) {
                            streamPacket.onPacket(avPacket);
                        }

                    }

                }

            }

        }
        return true;


    }

    /**
     * An identical reference is removed before appending, so a listener is never held twice and
     * re-adding moves it last.
     */
    @Override
    public void addLifeListener(IRenderLifeListener listener) {
        synchronized (renderLifeListeners) {
            for(int i=0;i<renderLifeListeners.size();i++){
                if(listener == renderLifeListeners.get(i)){
                    renderLifeListeners.remove(listener);
                }
            }
            renderLifeListeners.add(listener);
        }
    }

    /**
     * Reaches the proxy through the view's IGLRenderCallback instead of glRenderFunc; ignored
     * before attach.
     */
    @Override
    public void setRenderSize(int width, int height) {
        synchronized (lock) {
            if (glView != null && glView instanceof IGLRenderCallback) {
                ((IGLRenderCallback) glView).getProxy().setMainSize(width, height);
            }
        }
    }

    /**
     * Returns null; no bitmap capture is done.
     */
    @Override
    public Bitmap captureBitmap() {
        return null;
    }

    /**
     * Shared by all instances; once true, later attaches skip System.loadLibrary.
     */
    public static boolean libraryLoaded = false;
}
