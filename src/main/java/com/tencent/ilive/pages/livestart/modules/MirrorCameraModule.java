/*
 * Holds the preview logic and, when asked, queues a call that turns beauty on, run on the preview
 * layout's message queue after its pending work.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.widget.FrameLayout;

import com.tencent.ilive.pages.livestart.LivePreviewLogic;

public class MirrorCameraModule {
    public LivePreviewLogic previewLogic;
    public MirrorCameraModule(LivePreviewLogic previewLogic) {
        this.previewLogic = previewLogic;
    }
    public void applyMirror(FrameLayout flPreview) {
        flPreview.post(new Runnable() {
            @Override
            public void run() {
                previewLogic.setBeautyEnabled(true);
            }
        });
    }

}
