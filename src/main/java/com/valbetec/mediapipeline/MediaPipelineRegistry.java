/*
 * Lazily created singleton registry that hands out MediaPipeline entries by name, through the base
 * class's detach, or through get when notDetach is true. It returns null for any entry that is not
 * a MediaPipeline.
 */
package com.valbetec.mediapipeline;

import com.valbetec.mediacommon.MediaRegistryBase;

public class MediaPipelineRegistry extends MediaRegistryBase {
    public static MediaPipelineRegistry instance;

    public static MediaPipelineRegistry getInstance() {
        if (instance == null) {
            instance = new MediaPipelineRegistry();
        }
        return instance;
    }

    /**
     * 按名称获取 MediaPipeline，不是 MediaPipeline 时返回 null
     */
    public MediaPipeline getPipeline(String pipelineName, boolean notDetach) {
        Object item = null;
        if (!notDetach) {
            item = super.detach(pipelineName);
        } else {
            item = get(pipelineName);
        }

        return item instanceof MediaPipeline ? (MediaPipeline)item : null;
    }
}
