/*
 * Extends IRender with its Surface and SurfaceTexture, plus a listener told about readiness, frame
 * arrival and teardown of that texture.
 */
package com.tencent.interfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public abstract interface IRenderOES
        extends IRender
{
    public abstract Surface getSurface();

    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void setSurfaceTextureListener(ISurfaceTextureRenderListener listener);
}
