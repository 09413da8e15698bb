/*
 * String identifiers for pipeline and element kinds. There is one unknown pipeline type and one
 * unknown element type. The element types are grouped as RTMP and FLV network receivers, then
 * video capture, render, encode, decode, receive, send and filter, then the same seven kinds for
 * audio, plus an audio dub type. Each value is a readable name with a "MediaPipelineType_" or
 * "MediaElementType_" prefix instead of a number. Being Strings, these values must be compared
 * with equals, not ==, against types read at run time from configuration maps.
 */
package com.tencent.pe.core;

public class MediaTypedefBase {

    public  static final String MEDIA_PIPELINE_TYPE_UNKNOWN        = "MediaPipelineType_Unknown";

    public  static final String MEDIA_ELEMENT_TYPE_UNKNOWN         = "MediaElementType_Unknown";
    public  static final String MEDIA_ELEMENT_TYPE_RTMP_RECEIVER   = "MediaElementType_RtmpReceiver";
    public  static final String MEDIA_ELEMENT_TYPE_FLV_RECEIVER    = "MediaElementType_FlvReceiver";

    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_CAPTURE   = "MediaElementType_VideoCapture";
    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_RENDER    = "MediaElementType_VideoRender";
    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_ENCODER   = "MediaElementType_VideoEncoder";
    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_DECODER   = "MediaElementType_VideoDecoder";

    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_RECEIVER  = "MediaElementType_VideoReceiver";
    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_SENDER    = "MediaElementType_VideoSender";
    public  static final String MEDIA_ELEMENT_TYPE_VIDEO_FILTER    = "MediaElementType_VideoFilter";

    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_CAPTURE   = "MediaElementType_AudioCapture";
    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_RENDER    = "MediaElementType_AudioRender";
    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_ENCODER   = "MediaElementType_AudioEncoder";
    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_DECODER   = "MediaElementType_AudioDecoder";

    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_RECIEVER  = "MediaElementType_AudioReceiver";
    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_SENDER    = "MediaElementType_AudioSender";
    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_FILTER    = "MediaElementType_AudioFilter";

    public  static final String MEDIA_ELEMENT_TYPE_AUDIO_DUB    = "MediaElementType_AudioDub";
}
