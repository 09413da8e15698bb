/*
 * A pipeline element whose overrides hand child and destination handling straight to MediaElement.
 * Its buffer methods return 0 without touching the buffers, and start and stop report true without
 * doing anything.
 */
package com.tencent.pe.impl.opensdk;

import com.valbetec.mediacommon.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class MediaRecordElement extends MediaElement {
    @Override // com.tencent.pe.core.MediaElement
    public void addChildElement(MediaElement element) {
        super.addChildElement(element);
    }

    @Override // com.tencent.pe.core.MediaElement
    public void addDestElement(MediaElement element) {
        super.addDestElement(element);
    }

    @Override // com.tencent.pe.core.MediaElement
    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    @Override // com.tencent.pe.core.MediaElement
    public String getElementType() {
        // Returns the inherited mElementType field directly rather than going through super.
        return mElementType;
    }

    @Override // com.tencent.pe.core.MediaElement
    public void removeChildElement(MediaElement element) {
        super.removeChildElement(element);
    }

    /**
     * processBuffer, processBuffers and drainBuffer each return 0 and leave their arguments
     * untouched.
     */
    public int processBuffer(MediaBuffer buffer) {
        return 0;
    }

    public int processBuffers(MediaBuffer buffer1, MediaBuffer buffer2) {
        return 0;
    }

    public int drainBuffer(MediaBuffer buffer) {
        return 0;
    }

    @Override // com.tencent.pe.core.MediaElement
    public boolean start() {
        return true;
    }

    @Override // com.tencent.pe.core.MediaElement
    public boolean stop() {
        return true;
    }
}
