package com.tencent.av.opengl;

import com.tencent.av.opengl.texture.YUVTexture;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AV SDK's renderer registry (a renderer, not rebuilt here): views bind a
 * YUVTexture to "identifier_videoSrcType"; decoded frames are routed to the bound texture.
 */
public class GraphicRendererMgr {
    private static final GraphicRendererMgr instance = new GraphicRendererMgr();
    private final Map<String, YUVTexture> renders = new HashMap<>();
    private String selfId = "";

    public static GraphicRendererMgr getInstance() {
        return instance;
    }

    public synchronized void setSelfId(String id) {
        selfId = id;
    }

    public synchronized String getSelfId() {
        return selfId;
    }

    public synchronized void setGlRender(String key, YUVTexture texture) {
        if (texture == null) {
            renders.remove(key);
        } else {
            renders.put(key, texture);
        }
    }

    public synchronized void flushGlRender(String key) {
        YUVTexture texture = renders.get(key);
        if (texture != null) {
            texture.flush(false);
        }
    }

    /** The same for a frame handed over in a buffer: its remaining bytes are the frame. */
    public boolean sendFrameByteBuffer2GLRender(String key, ByteBuffer yuv, int width, int height, int angle) {
        byte[] bytes = new byte[yuv.remaining()];
        yuv.duplicate().get(bytes);
        return sendFrame2GLRender(key, bytes, width, height, angle);
    }

    /** Routes a decoded frame to the texture bound to key (or to key_srcType); false when none is bound. */
    public boolean sendFrame2GLRender(String key, byte[] yuv, int width, int height, int angle) {
        YUVTexture texture;
        synchronized (this) {
            texture = renders.get(key);
            // A frame named by its user alone goes to that user's first bound stream.
            for (Map.Entry<String, YUVTexture> entry : renders.entrySet()) {
                if (texture == null && entry.getKey().startsWith(key + "_")) {
                    texture = entry.getValue();
                }
            }
        }
        if (texture == null) {
            return false;
        }
        texture.onFrame(yuv, width, height, angle);
        return true;
    }
}
