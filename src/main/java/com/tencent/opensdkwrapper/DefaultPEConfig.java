/*
 * Holds the user-type, pipeline and element names whose values match the literals AudioMediaHelper
 * passes to MediaGroup and MediaUser, plus the asset name of the pipeline description JSON.
 */
package com.tencent.opensdkwrapper;

public class DefaultPEConfig {
    public static final String audienceUserKey = "audienceUser";
    public static final String videoReceiverKey = "videoReceiverElement";
    public static final String videoRenderKey = "videoRenderElement";
    public static final String videoEncodeKey = "videoEncodeElement";
    public static final String anchorUserKey = "anchorUser";
    public static final String videoUpdatePipelineKey = "videoUpdatePipeline";
    public static final String videoCaptureKey = "videoCaptureElement";
    public static final String beautyFilterKey = "beautyFilterElement";
    public static final String videoSendKey = "videoSendElement";
    public static final String audioCaptureKey = "audioCaptureElement";
    public static final String videoRenderPreviewKey = "videoRenderElementForPreview";
    public static final String audioUploadPipelineKey = "audioUploadPipeline";
    public static final String audioReceiverKey = "audioReceiverElement";

    /**
     * Asset path opened by readAssetText via getPEConfigPath; it is relative to the app's assets
     * root.
     */
    public static String getConfigFileName() {
        return "av_user.json";
    }
}
