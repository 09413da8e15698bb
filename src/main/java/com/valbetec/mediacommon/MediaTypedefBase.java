/*
 * Declares string constants naming media pipeline types and element types, split into video and
 * audio sets with one unknown value per group. As interface fields they are implicitly public,
 * static and final.
 */
package com.valbetec.mediacommon;

/**
 * 媒体模块定义
 */

public interface MediaTypedefBase {

    /**
     *  Pipeline 类型常量
     */
    String PIPELINE_TYPE_UNKNOWN        = "MediaPipelineType_Unknown";
    /**
     * Pipelines are named by media kind and direction: video or audio, upload or download.
     */
    String PIPELINE_TYPE_VIDEO_UPLOAD   = "MediaPipelineType_VideoUpload";
    String PIPELINE_TYPE_VIDEO_DOWNLOAD = "MediaPipelineType_VideoDownload";
    String PIPELINE_TYPE_AUDIO_UPLOAD   = "MediaPipelineType_AudioUpload";
    String PIPELINE_TYPE_AUDIO_DOWNLOAD = "MediaPipelineType_AudioDownload";

    /**
     * 基本媒体 element 类型常量
     */
    String ELEMENT_TYPE_UNKNOWN         = "MediaElementType_Unknown";
    String ELEMENT_TYPE_VIDEO_CAPTURE   = "MediaElementType_VideoCapture";
    String ELEMENT_TYPE_VIDEO_FILTER    = "MediaElementType_VideoFilter";
    String ELEMENT_TYPE_VIDEO_ENCODER   = "MediaElementType_VideoEncoder";
    String ELEMENT_TYPE_VIDEO_SENDER    = "MediaElementType_VideoSender";
    String ELEMENT_TYPE_VIDEO_RECEIVER  = "MediaElementType_VideoReciever";
    String ELEMENT_TYPE_VIDEO_DECODER   = "MediaElementType_VideoDecoder";
    String ELEMENT_TYPE_VIDEO_RENDER    = "MediaElementType_VideoRender";

    /**
     * The audio set mirrors the video one and adds a dub element, which has no video counterpart.
     */
    String ELEMENT_TYPE_AUDIO_DUB       = "MediaElementType_AudioDub";
    String ELEMENT_TYPE_AUDIO_CAPTURE   = "MediaElementType_AudioCapture";
    String ELEMENT_TYPE_AUDIO_FILTER    = "MediaElementType_AudioFilter";
    String ELEMENT_TYPE_AUDIO_ENCODER   = "MediaElementType_AudioEncoder";
    String ELEMENT_TYPE_AUDIO_SENDER    = "MediaElementType_AudioSender";
    String ELEMENT_TYPE_AUDIO_RECEIVER  = "MediaElementType_AudioReciever";
    String ELEMENT_TYPE_AUDIO_DECODER   = "MediaElementType_AudioDecoder";
    String ELEMENT_TYPE_AUDIO_RENDER    = "MediaElementType_AudioRender";

}
