/*
 * Placeholder render element. input, doProcess and postOutputData return 0 without touching any
 * buffer, and start and stop always succeed. Child and destination management simply delegates to
 * MediaElement, so frames routed here are discarded.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class VideoRenderElement extends MediaElement {

    @Override
    public int input(MediaBuffer inputdata) {
        return 0;
    }

    @Override
    public int doProcess(MediaBuffer aNev, MediaBuffer aOutData) {
        return 0;
    }

    @Override
    public int postOutputData(MediaBuffer avSyncDataInput) {
        return 0;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void removeChildElement(MediaElement elem) {
        super.removeChildElement(elem);
    }

    @Override
    public void addChildElement(MediaElement elem) {
        super.addChildElement(elem);
    }

    @Override
    public void addDestElement(MediaElement elem) {
        super.addDestElement(elem);
    }

    @Override
    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    @Override
    public String getElementType() {
        // Returns the type name held by the base element; nothing in this class sets it.
        return this.mElementType;
    }
}
