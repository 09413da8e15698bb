/*
 * A decoder element skeleton for the pipeline. The child and destination methods pass straight to
 * MediaElement, while start, stop and the three frame methods do no work and return fixed values
 * (true or 0), so callers get no decoded output from it.
 */
package com.tencent.pe.impl.opensdk;

import com.valbetec.mediacommon.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoDecoderElement  extends com.tencent.pe.core.MediaElement {
    public VideoDecoderElement() {
    }

    public void addChildElement(MediaElement element) {
        super.addChildElement(element);
    }

    public void addDestElement(MediaElement element) {
        super.addDestElement(element);
    }

    /**
     * Returns a new empty dictionary on every call, not a shared one.
     */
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

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public int decodeFrame(MediaBuffer mediaBuffer) {
        return 0;
    }
    public int decodeFrameToOutput(MediaBuffer mediaBuffer,MediaBuffer outputBuffer) {
        return 0;
    }

    public int feedInput(MediaBuffer mediaBuffer) {
        return 0;
    }
}
