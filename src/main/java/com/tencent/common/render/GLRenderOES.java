/*
 * Abstract base for renders that draw from an OpenGL external (OES) texture: it holds a public
 * SurfaceTexture and Surface, both null at first, plus two listener slots, and requires subclasses
 * to return that Surface and SurfaceTexture.
 */
package com.tencent.common.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.interfaces.ISurfaceTextureRenderListener;

public abstract class GLRenderOES extends GLRender {
	public SurfaceTexture surfaceTexture = null;
	public Surface surface = null;
	public ISurfaceTextureRenderListener surfaceTextureListener = null;
	public SurfaceTexture.OnFrameAvailableListener frameAvailableListener = null;

	public GLRenderOES(int aType) {
		super(aType);
	}
	
	public void setSurfaceTextureListener(ISurfaceTextureRenderListener listener) {
		surfaceTextureListener = listener;
	}
	
	public void setFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
		frameAvailableListener = listener;
	}
	
	public abstract Surface getSurface();
	public abstract SurfaceTexture getSurfaceTexture();
}
