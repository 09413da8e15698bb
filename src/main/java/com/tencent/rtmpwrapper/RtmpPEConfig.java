/*
 * Names the pipeline elements and user roles used in the RTMP PE setup, and the asset file that
 * MediaGroupRtmpHelper loads as its JSON config.
 */
package com.tencent.rtmpwrapper;

public class RtmpPEConfig
{
    public static final String VIDEO_RENDER_ELEMENT = "videoRenderElement";
    public static final String VIDEO_RECEIVER_ELEMENT = "videoReceiverElement";
    public static final String AUDIO_RECEIVER_ELEMENT = "audioReceiverElement";
    public static final String ANCHOR_USER = "anchorUser";
    public static final String AUDIENCE_USER = "audienceUser";

    public static String getConfigFileName()
    {
        return "av_user_rtmp.json";
    }
}
