/*
 * Callback run on the GL thread once the filter has been created there.
 */
package com.tencent.mediasdk.opensdk.videoBeauty;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface CaptureFrameSurfaceCreatedListener {
    void onSurfaceCreated(GL10 gl, EGLConfig config);
}
