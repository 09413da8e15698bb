/*
 * An event element skeleton. handleEvent, handleEventWithData and dispatchEvent return 0 without
 * reading their buffers, start and stop return true, and the child and destination methods
 * delegate to MediaElement.
 */
package com.tencent.pe.impl.opensdk;

import com.valbetec.mediacommon.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class VideoEventElement extends com.tencent.pe.core.MediaElement
{
    public VideoEventElement()
    {
    }

    public int handleEvent(MediaBuffer mediaBuffer)
    {
        return 0;
    }

    public int handleEventWithData(MediaBuffer mediaBuffer,MediaBuffer outputBuffer)
    {
        return 0;
    }

    public int dispatchEvent(MediaBuffer mediaBuffer)
    {
        return 0;
    }

    public boolean start()
    {
        return true;
    }

    public boolean stop()
    {
        return true;
    }

    public void addChildElement(MediaElement element) {
        super.addChildElement(element);
    }

    public void addDestElement(MediaElement element) {
        super.addDestElement(element);
    }

    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    /**
     * Returns the inherited mElementType, which nothing in this class sets.
     */
    public String getElementType() {
        return this.mElementType;
    }

    public void removeChildElement(MediaElement element) {
        super.removeChildElement(element);
    }
}
