package com.fendalia.animate_image.renderer;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

/**
 * Renders into a Flutter texture's surface. Like a GL context, a renderer is made current on the
 * thread that calls init(); BitmapTexture.draw() draws into the current renderer's frame and
 * render() posts the frame. Frames are drawn through the surface's canvas.
 */
public class OpenGlRenderer2 {

    private static final ThreadLocal<OpenGlRenderer2> CURRENT = new ThreadLocal<>();

    public final TextureRegistry.SurfaceTextureEntry textureEntry;
    public Surface surface;
    public Canvas frame;
    public volatile boolean stopped;
    public int renderedFrames;

    public OpenGlRenderer2(TextureRegistry.SurfaceTextureEntry textureEntry) {
        this.textureEntry = textureEntry;
    }

    public static OpenGlRenderer2 current() {
        return CURRENT.get();
    }

    public void init() {
        SurfaceTexture surfaceTexture = textureEntry.surfaceTexture();
        surface = new Surface(surfaceTexture);
        CURRENT.set(this);
    }

    /**
     * The canvas of the frame being drawn, or null once stopped.
     */
    public Canvas beginFrame() {
        if (frame == null && surface != null && !stopped) {
            frame = surface.lockCanvas(null);
        }
        return frame;
    }

    public void render() {
        if (frame != null && surface != null) {
            surface.unlockCanvasAndPost(frame);
            frame = null;
            renderedFrames++;
        }
    }

    public void stop() {
        stopped = true;
    }

    public void disposeEgl() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        frame = null;
    }
}
