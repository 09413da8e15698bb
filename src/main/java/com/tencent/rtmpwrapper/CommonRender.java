/*
 * Video render sink for a media pipeline. setParam receives named commands that pick a renderer,
 * attach it to a view, start, stop, rotate or destroy it, and write pushes decoded frames into it.
 * The created and started flags gate write, so frames are drawn only after both RenderCreate and
 * RenderStart have arrived, and not after RenderStop or RenderDestroy.
 */
package com.tencent.rtmpwrapper;

import android.view.View;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ITerminator;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.common.render.VideoRender360;
import com.tencent.common.render.VideoRender360OES;
import com.tencent.common.render.VideoRenderOES;
import com.tencent.common.render.VideoRenderYUV420P;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRender;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

import java.nio.ByteBuffer;

public class CommonRender implements ITerminator
{
    public static final String RENDER_SET_DATA = "RenderSetData";
    public static final String RENDER_CREATE = "RenderCreate";
    public static final String RENDER_DESTROY = "RenderDestroy";
    public static final String RENDER_START = "RenderStart";
    public static final String RENDER_STOP = "RenderStop";
    public static final String RENDER_ROTATION = "RenderRotation";
    public static final String RENDER_SET_TYPE = "RenderSetType";
    public static final String NEW_RENDER_FOR_TYPE = "NewRendeForType";
    /**
     * Null until NewRendeForType picks a renderer. Every other setParam command calls into it, so
     * that command must come first.
     */
    public IRender render = null;
    public int renderType = 0;
    public boolean started = false;
    public boolean created = false;

    public static final int RENDER_TYPE_YUV420P = 1;
    public static final int RENDER_TYPE_360 = 2;
    public static final int RENDER_TYPE_360_OES = 3;
    public static final int RENDER_TYPE_OES = 4;

    public CommonRender()
    {
    }

    @Override
    public int write(MediaBuffer in_mediaData)
    {
        if (started && created)
        {
            // Only the YUV420P and 360 renderers take frames here; the OES types return -1 even
            // while running.
            if (renderType == RENDER_TYPE_YUV420P || renderType == RENDER_TYPE_360)
            {
                VideoFrame videoFrame = new VideoFrame();
                // The payload may be a ByteBuffer or a byte array; any other type leaves both
                // frame fields unset.
                Object data = in_mediaData.getData().get("mediaData");
                if (data instanceof ByteBuffer)
                {
                    videoFrame.buffer = (ByteBuffer) data;
                }
                else if (data instanceof byte[])
                {
                    videoFrame.data = (byte[]) data;
                }
                // Width and height must be present as Integer entries; a missing entry fails on
                // unboxing.
                videoFrame.width = (Integer) in_mediaData.getData().get("videoWidth");
                videoFrame.height = (Integer) in_mediaData.getData().get("videoHeight");
                render.renderFrame(videoFrame);
            }
            else
            {
                return -1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public boolean setParam(int in_type, Object in_data)
    {
        // The numeric type is mapped to an event name, which is then matched against the constants
        // above.
        switch (MediaDescriptionCodeSet.getEventName(in_type))
        {
            case RENDER_SET_DATA:
            {
                render.renderFrame((IAVFrame) in_data);
                break;
            }
            case RENDER_CREATE:
            {
                render.attachView((View) in_data);
                created = true;
                break;
            }
            case RENDER_DESTROY:
            {
                render.destroy();
                // Destroy clears both flags, so write returns -1 until RenderCreate and
                // RenderStart arrive again.
                created = false;
                started = false;
                break;
            }
            case RENDER_START:
            {
                render.start();
                started = true;
                break;
            }
            case RENDER_STOP:
            {
                render.stop();
                started = false;
                break;
            }
            case RENDER_ROTATION:
            {
                render.setRenderMode((int) in_data);
                break;
            }
            case RENDER_SET_TYPE:
            {
                render.setRenderState((int) in_data);
                break;
            }
            case NEW_RENDER_FOR_TYPE:
            {
                renderType = (Integer) in_data;
                // An unknown type is still stored in renderType but keeps the previous renderer,
                // which is null before any valid type.
                if (renderType == RENDER_TYPE_YUV420P)
                    render = new VideoRenderYUV420P();
                else if (renderType == RENDER_TYPE_360)
                    render = new VideoRender360();
                else if (renderType == RENDER_TYPE_360_OES)
                    render = new VideoRender360OES();
                else if (renderType == RENDER_TYPE_OES)
                    render = new VideoRenderOES();
                break;
            }
            default:
                break;
        }
        // Returns false for every command, handled or not.
        return false;
    }

    @Override
    public boolean stop()
    {
        // These lifecycle calls do nothing; rendering is driven only through setParam.
        return false;
    }

    @Override
    public boolean start()
    {
        return false;
    }

    @Override
    public boolean isRunning()
    {
        return false;
    }
}
