// Stand-in for the Flutter engine (io.flutter, not served): hands out SurfaceTextures that the
// engine would composite, each under its own id.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {

    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
