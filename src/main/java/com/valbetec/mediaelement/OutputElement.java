/*
 * Terminal stage of the graph, which hands each buffer to an ITerminator instead of to downstream
 * elements. Code 301 installs the terminator, other codes that pass the category check are
 * forwarded to it, and start, stop and inputBuffer also delegate to it.
 */
package com.valbetec.mediaelement;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ITerminator;
import com.valbetec.mediatools.MediaBuffer;

public class OutputElement extends MediaElement {
    public ITerminator terminator;

    private boolean forwardDescription(int descriptionCode, Object value) {
        return terminator != null ? terminator.setParam(descriptionCode, value):true;
    }

    @Override
    public boolean setDescription(int descriptionCode, Object value) {
        // The forwarding result is dropped: setDescription returns true even when the category
        // check fails or the terminator rejects the parameter.
        if (super.setDescription(descriptionCode, value)) {
            int code = MediaDescriptionCodeSet.getCode(descriptionCode);
            switch (code) {
                case 301:
                    if (value instanceof ITerminator) {
                        setTerminator((ITerminator)value);
                    }
                    break;
                default:
                    forwardDescription(descriptionCode, value);
                    break;
            }
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (terminator != null) {
            terminator.isRunning();
        }
    }

    @Override
    public boolean start() {
        // With no terminator set, both start and stop report success.
        return terminator != null ? terminator.start() : true;
    }
    @Override
    public boolean stop() {
        return terminator != null ? terminator.stop() : true;
    }

    @Override
    public int inputBuffer(MediaBuffer input, boolean callbackInThread) {
        // This override skips copyBuffer and handleBuffer, so nothing reaches outputs and
        // callbackInThread is ignored; returns 0 when no terminator is set.
        return terminator != null ? terminator.write(input) : 0;
    }

    private void setTerminator(ITerminator term) {
        terminator = term;

    }
}
