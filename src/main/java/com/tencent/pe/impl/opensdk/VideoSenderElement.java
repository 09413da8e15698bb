/*
 * Feeds pipeline video frames to the AV SDK as an external capture source. start and the "video
 * sender stop preview" message enable external capture and clear previewStopped. The "video sender
 * start preview" message sets previewStopped, which makes doProcess stop forwarding frames, and
 * stop disables external capture. doProcess copies each buffer's fields into one reused VFrame,
 * passes it to fillExternalCaptureFrame when forwarding is on, and posts a first-frame event once
 * per start.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoSenderElement extends MediaElement {
    public static final String TAG = "MediaPESdk|VideoSenderElement";
    public boolean previewing;
    /**
     * Gates frame forwarding in doProcess; it starts true, so nothing is sent until external
     * capture has been enabled.
     */
    public boolean previewStopped = true;
    /**
     * Set by the start preview message; while it is true, start skips enabling external capture.
     */
    public boolean previewStarted = false;
    public boolean firstFrameSent;
    public boolean started;
    /**
     * A single frame object reused for every call, and the same instance placed in the first-frame
     * event, so its fields change with later frames.
     */
    public VFrame frame = new VFrame();

    @Override
    public boolean start() {
        // Reset so the next doProcess posts a first-frame event again.
        firstFrameSent = false;
        if (!previewStarted) {
            // Runs the branch that enables external capture and clears previewStopped.
            handleMessage("video sender stop preview", null);
        }
        return true;
    }

    @Override
    public boolean stop() {
        previewing = false;
        previewStarted = false;


        // Only previewing and previewStarted are reset here, and previewStopped keeps its value;
        // capture is disabled only when the AV context and its video control both exist.
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                @Override
                public void onComplete(boolean enable, int result) {
                    LogUtils.getLogger().error(TAG, "enableExternalCapture false ");
                }
            });
        }
        return true;
    }

    @Override
    public int doProcess(MediaBuffer inputData, MediaBuffer outputData) {

        // A missing or non-byte[] mediaData leaves the data from the previous call in place.
        Object mediaData = inputData.getDescriptionMap().get("mediaData");
        if (mediaData instanceof byte[]) {
            frame.data = (byte[]) mediaData;
        }

        // The videoWidth, videoHeight and media_type entries must be present as Integer values; a
        // missing one unboxes null and throws before anything is sent.
        frame.width = (int) inputData.getDescriptionMap().get("videoWidth");
        frame.height = (int) inputData.getDescriptionMap().get("videoHeight");
        frame.format = (int) inputData.getDescriptionMap().get("media_type");
        if (inputData.getDescriptionMap().containsKey("rotate")) {
            frame.rotate = (int) inputData.getDescriptionMap().get("rotate");
        }
        // Frames are forwarded only while previewStopped is false and some data has been received.
        if (frame != null && frame.data != null && !previewStopped) {
            try {
                if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().fillExternalCaptureFrame(frame.data,
                            frame.data.length, frame.width, frame.width, frame.height, frame.rotate, frame.format, 1);
                }
            } catch (Exception e) {
                // A failure from the SDK call is printed and the frame is dropped; the first-frame
                // check below still runs.
                e.printStackTrace();
            }
        }

        // The event fires on the first processed frame after start even when forwarding is off,
        // because this check does not look at previewStopped.
        if (!firstFrameSent) {
            firstFrameSent = true;
            mMediaBaseDictionary.put("frame", frame);
            mMediaBaseDictionary.put("type", 0);
            postEvent(PEConst.EVENTS.firstFrame, mMediaBaseDictionary);
            LogUtils.getLogger().i(TAG, "->int doProcess(MediaBuffer inputdata, MediaBuffer  outputData)" +
                    "->PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME.ok");
        }
        return 0;
    }

    @Override
    public boolean handleMessage(String messageName, Object messageParam) {
        switch (messageName) {
            case "video sender start preview":
                // Marks forwarding as off without disabling external capture in the SDK.
                previewing = false;
                previewStarted = true;
                previewStopped = true;
                LogUtils.getLogger().error(TAG, "ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW ");
                break;
            case "video sender stop preview":
                // The flags are set before the SDK call, so forwarding resumes even when the
                // context or video control is missing and the enable request is skipped.
                previewing = true;
                previewStopped = false;
                if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                    int ret = AVContextModel.getInstance().getAVContext().getVideoCtrl()
                            .enableExternalCapture(true, true, new
                                    AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                                        @Override
                                        public void onComplete(boolean enable, int result) {
                                            LogUtils.getLogger().error(TAG, "enableExternalCapture true ");
                                        }
                                    });
                    LogUtils.getLogger().error(TAG,
                            "ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW enableExternalCapture ret=" + ret);
                } else {
                    LogUtils.getLogger().error(TAG,
                            "ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW AVContextModel.getInstance().getAVContext().getVideoCtrl()=null");
                }


                if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                    int ret = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new
                            AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                                @Override
                                public void onComplete(boolean enable, int result) {
                                    LogUtils.getLogger().error(TAG, "enableExternalCapture true ");
                                }
                            });
                    LogUtils.getLogger().error(TAG,
                            "ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW enableExternalCapture ret=" + ret);
                } else {
                    LogUtils.getLogger().error(TAG,
                            "ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW AVContextModel.getInstance().getAVContext().getVideoCtrl()=null");
                }

                break;
        }
        // Returns false for every message, known or not; unknown names are ignored.
        return false;
    }

    @Override
    public MediaDictionary getDescription(MediaArray params) {
        // Returns the element's shared dictionary, which after the first frame holds the reused
        // frame and type 0; params are not read.
        return mMediaBaseDictionary;
    }
}
