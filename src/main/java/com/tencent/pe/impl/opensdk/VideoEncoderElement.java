/*
 * An encoder element skeleton. input, doProcess and postOutputData return 0 without touching their
 * buffers, start and stop return true, and the child and destination methods delegate to
 * MediaElement.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoEncoderElement extends com.tencent.pe.core.MediaElement {

    public VideoEncoderElement() {
    }

    public int input(MediaBuffer buffer) {
        return 0;
    }

    public int doProcess(MediaBuffer inputBuffer, MediaBuffer outputBuffer) {
        return 0;
    }

    /**
     * Overrides the inherited postOutputData, so calling it on this element posts nothing here and
     * returns 0.
     */
    public int postOutputData(MediaBuffer buffer) {
        return 0;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void addChildElement(MediaElement element) {
        super.addChildElement(element);
    }

    public void addDestElement(MediaElement element) {
        super.addDestElement(element);
    }

    public MediaDictionary getData() {
        return new MediaDictionary();
    }

    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    public String getElementType() {
        return this.mElementType;
    }

    public void removeChildElement(MediaElement element) {
        super.removeChildElement(element);
    }
}
