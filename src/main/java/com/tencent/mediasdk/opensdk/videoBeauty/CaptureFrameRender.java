/*
 * Runs a beauty filter over camera frames on a dedicated GL thread and passes the processed frames
 * to a stream packet sink. submitFrame hands a frame to the filter and requests a render. The GL
 * thread then calls onDrawFrame, which draws, converts the result through DataTransfer and posts
 * it to streamPacket. Filter settings and lifecycle calls are queued as runnables to the GL
 * thread, so they only take effect once onCreate has started a thread, and are dropped before
 * that. Saved filter choices from AppRuntime are replayed once, on the first frame after a thread
 * exists.
 */
package com.tencent.mediasdk.opensdk.videoBeauty;

import android.graphics.SurfaceTexture;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.thread.ThreadCenter;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CaptureFrameRender implements GLSurfaceRenderThread.IGLRender, BeautyFilterInterface {

    public static final String TAG = "MediaPESdk|CaptureFrameRender";

    public GLSurfaceRenderThread renderThread;
    public CaptureFrameSurfaceCreatedListener surfaceCreatedListener;
    public BeautyFilterInterface filter;
    public IStreamPacket streamPacket;
    /**
     * Default size, replaced by setParams and handed to the filter in onSurfaceCreated.
     */
    public int width = 368;
    public int height = 640;
    /**
     * Set by applySavedFilters so that saved settings are replayed only once per renderer.
     */
    public boolean filtersLoaded = false;

    /**
     * Queued because updateTexImage has to run on the thread whose GL context is current.
     */
    public void updateTexture() {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                filter.getSurfaceTexture().updateTexImage();
            }
        });
    }

    @Override
    public void onCreate() {
        // There are three cases: no thread yet, a thread that has stopped running, or a live
        // thread. The first two start a new thread, whose run loop later calls onSurfaceCreated on
        // it.
        if (renderThread == null) {
            /**no thread ,new*/
            LogUtils.getInstance().i(TAG, "new GLThread");
            renderThread = new GLSurfaceRenderThread();
            renderThread.setRenderer(this);
            renderThread.start();
        } else if (!renderThread.isRunning()) {
            renderThread = new GLSurfaceRenderThread();
            renderThread.setRenderer(this);
            renderThread.start();
            LogUtils.getInstance().i(TAG, "GLThread exists and status is bad,restart !");
        } else {
            // GLThread is still running: notify the listener again on the GL thread.
            LogUtils.getInstance().i(TAG, "GLThread exists.");
            runOnGlThread(new Runnable() {
                @Override
                public void run() {
                    // Null GL and config are passed because no new EGL context was made.
                    surfaceCreatedListener.onSurfaceCreated(null, null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.getInstance().i(TAG, "destroy ,initialed = false");
        // Destroys the filter on the GL thread after the events queued before it. The thread
        // itself keeps running.
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.onDestroy();
                }
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (filter == null) {
            LogUtils.getInstance().verbose(TAG, "draw frame beautyFilterProcess is null");
            return;
        }

        // The filter's monitor is held while drawing and converting. The result is DataTransfer's
        // shared VFrame, which the runnable posted through ThreadCenter hands to streamPacket when
        // both are non-null.
        synchronized (filter) {
            BeautyFrame beautyFrame = drawFrame(gl);
            final IAVFrame frame = DataTransfer.toVFrame(beautyFrame);
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    if (streamPacket != null && frame != null) {
                        streamPacket.onPacket(frame);
                    }
                }
            }, true, "capture_frame_render");
        }
    }

    @Override
    public void onPause() {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.onPause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.onResume();
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.getInstance().i(TAG, "->onSurfaceCreated.in.");
        // Runs on the GL thread once its context is current. The exception leaves guardedRun and
        // is only logged by the thread's run method, which ends the thread.
        if (filter == null) {
            throw new RuntimeException("beautyFilterProcess is empty!");
        }
        // The size, already put in portrait order by setParams, must reach the filter before its
        // onCreate.
        Map<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        filter.setParams(params);
        filter.onCreate();
        if (surfaceCreatedListener != null) {
            surfaceCreatedListener.onSurfaceCreated(gl, config);
        }
        LogUtils.getInstance().i(TAG, "->onSurfaceCreated.out.");
    }

    // --------------- interface start ---------
    public void setFilter(BeautyFilterInterface filter) {
        this.filter = filter;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return filter.getSurfaceTexture();
    }

    /**
     * Runs at most once, on the first submitted frame after a render thread exists. The values are
     * queued to the GL thread, not applied immediately.
     */
    public void applySavedFilters() {
        // Without a thread, the setSize and setParam calls below would be dropped. Returning early
        // keeps the flag unset so they can be tried again on a later frame.
        if (filtersLoaded || renderThread == null) {
            return;
        }

        filtersLoaded = true;

        List<PTFilterItemInfo> filterItems = AppRuntime.getInstance().getFilterItems();
        if (filterItems != null) {
            for (PTFilterItemInfo itemInfo : filterItems) {
                // A selected type -1 entry means no filter: every other type has its progress
                // reset and is queued at 0, and the loop stops. An unselected -1 entry falls
                // through and is applied like any other item.
                if (itemInfo.type == -1) {
                    if (itemInfo.selected) {
                        // none filter
                        for (PTFilterItemInfo tempInfo : filterItems) {
                            if (tempInfo.type == -1) continue;
                            tempInfo.progress = 0;
                            setSize(tempInfo.type, 0);
                        }
                        break;
                    }
                }

                // Colour tone turns progress into a signed value: 75 gives 50, 50 gives 0, 0 gives
                // -100.
                if (itemInfo.type == (BeautyRealConfig.TYPE.COLOR_TONE.value)) {
                    setSize(itemInfo.type, itemInfo.progress * 2 - 100);
                } else {
                    setSize(itemInfo.type, itemInfo.getValue());
                }
            }
        }

        List<PTFilterItemInfo> beautyFilterItems = AppRuntime.getInstance().getExtraFilterItems();
        if (beautyFilterItems != null) {
            // Only the first selected extra item is applied. A selected type -1 clears the
            // parameter with an empty id. Otherwise the value is divided by 100, so 80 becomes
            // 0.8.
            for (PTFilterItemInfo itemInfo : beautyFilterItems) {
                if (itemInfo.selected) {
                    if (itemInfo.type == -1) {
                        setParam("", 0.0f);
                        break;
                    }
                    setParam(itemInfo.filterId, itemInfo.getValue() * 1f / 100.0f);
                    break;
                }
            }
        }
    }

    @Override
    public void setParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        // Stores the size in portrait order. For example, 1280 by 720 gives width 720 and height
        // 1280, and equal sides stay as given.
        int logicWidth = (Integer) params.get("width");
        int logicHeight = (Integer) params.get("height");
        if (logicWidth > logicHeight) {
            width = logicHeight;
            height = logicWidth;
        } else {
            width = logicWidth;
            height = logicHeight;
        }
    }

    @Override
    public boolean submitFrame(BeautyFrame beautyFrame) {
        if (filter == null) {
            return false;
        }
        applySavedFilters();
        filter.submitFrame(beautyFrame);
        if (renderThread != null) {
            renderThread.requestRender();
        }
        return true;
    }

    @Override
    public BeautyFrame drawFrame(GL10 gl) {
        return filter.drawFrame(gl);
    }

    @Override
    public void reset() {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.reset();
                }
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setEnabled(enabled);
                }
            }
        });
    }

    @Override
    public void setSize(final int type, final int value) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setSize(type, value);
                }
            }
        });
    }

    @Override
    public void setParam(final String type, final float value) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setParam(type, value);
                }
            }
        });
    }

    @Override
    public void setViewport(final int x, final int y, final int width, final int height) {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setViewport(x, y, width, height);
                }
            }
        });
    }
//--------------- interface end ---------

    private void runOnGlThread(Runnable runnable) {
        if (renderThread != null) {
            renderThread.queueEvent(runnable);
        }
    }

    public void setSurfaceCreatedListener(CaptureFrameSurfaceCreatedListener listener) {
        this.surfaceCreatedListener = listener;
    }

    public void setStreamPacket(IStreamPacket streamPacket) {
        this.streamPacket = streamPacket;
    }
}
