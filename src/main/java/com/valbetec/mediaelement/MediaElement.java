/*
 * Base node of a media processing graph, in which each element keeps a list of downstream elements
 * and pushes buffers to them. inputBuffer copies the incoming buffer into a fresh one through the
 * overridable copyBuffer and, when that returns 0, calls handleBuffer, which calls inputBuffer on
 * each registered output with its async flag. setDescription only checks whether a description
 * code is addressed to this element's category, and subclasses do the real work after that check.
 * The constructor creates the output list and release empties it.
 */
package com.valbetec.mediaelement;

import com.valbetec.mediacommon.MediaCell;
import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;

import java.util.Vector;

public abstract class MediaElement extends MediaCell {
    public static final String LOG_TAG = "MediaSdk|MediaElement";
    /**
     * Pairs a downstream element with the flag passed to its inputBuffer as callbackInThread.
     */
    public class OutElementSetting {
        public MediaElement element;
        public boolean async = false;
        public OutElementSetting(MediaElement ele, boolean async) {
            element = ele;
            this.async = async;
        }
    }

    public Vector<OutElementSetting> outElements;
    public boolean asyncMode = false;

    /**
     * Feeds data reported through IOutDataUpdateListener into the enclosing element's
     * handleBuffer, so it reaches that element's outputs.
     */
    public class ExecutorOutputListener implements IOutDataUpdateListener {
        @Override
        public void onOutDataUpdate(MediaBuffer buffer) {
            handleBuffer(buffer);
        }
    }

    public void setAsyncMode(boolean asyncMode) {
        this.asyncMode = asyncMode;
    }

    public MediaElement() {
        initOutputs();
    }

    public int getCategory() {
        // Takes bits 12 to 19 of id and shifts them down; for example, an id of 0x00123456 masks
        // to 0x00023000, and shifting by 12 gives 0x23.
        return (id & 0x000FF000) >>> 12;
    }

    public boolean setDescription(int descriptionCode, Object value) {
        // A user slot of 0 addresses every element, and any other slot must equal getCategory; the
        // result only says whether the code applies here.
        int category = MediaDescriptionCodeSet.getUserSlot(descriptionCode);
        return 0 == category || category == getCategory();
    }

    public boolean addOutput(MediaElement executor) {
        return addOutput(executor,false);
    }
    /**
     * Duplicates aren't checked, so adding the same element twice makes it receive each buffer
     * twice. Returns false only when the output list is null.
     */
    public boolean addOutput(MediaElement executor, boolean callbackInThread) {

        if (outElements != null) {
            outElements.add(new OutElementSetting(executor,callbackInThread));
            return true;
        }
        return false;
    }
    public boolean removeOutput(MediaElement executor) {
        if (outElements != null) {
            // Only the first matching entry is removed, and the loop breaks right after so it
            // doesn't keep iterating the modified Vector. Returns true even when nothing matched.
            for (OutElementSetting one : outElements) {
                if (one != null && one.element == executor) {
                    outElements.remove(one);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Entries are blanked before the clear, so any OutElementSetting still held elsewhere no
        // longer holds its element.
        for (OutElementSetting one : outElements) {
            if (one != null) {
                one.element = null;
                one.async = false;
            }
        }
        outElements.clear();
    }

    public int getOutputCount() {
        if (outElements != null) {
            return outElements.size();
        } else {
            return 0;
        }
    }
    public void initOutputs() {
        outElements = new Vector<OutElementSetting>();
    }

    public int inputBuffer(MediaBuffer input) {
        return inputBuffer(input, false);
    }

    public int inputBuffer(MediaBuffer input, boolean callbackInThread) {
        if (input == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "MediaElement input fail! type=" + getType());
            return -1;
        }
        // Each call makes a new buffer, so downstream elements get this copy rather than the
        // caller's buffer object.
        MediaBuffer destBuffer = new MediaBuffer();
        destBuffer.setBufferType(0);
        int ret = copyBuffer(input, destBuffer);
        // A nonzero copy result is returned as is and nothing goes downstream; the base copyBuffer
        // always returns 0.
        if (0 == ret) {
            ret = handleBuffer(destBuffer);
        }
        return ret;
    }
    public int copyBuffer(MediaBuffer input, MediaBuffer output) {
        if(output != null) {
            output.copyFrom(input);
        }
        return 0;
    }

    public Object getDescription(int descriptionCode) {
        return null;
    }

    public String getType() {
        return "MediaElementType_Unknown";
    }

    public boolean start() {
        return true;
    }
    public boolean stop() {
        return true;
    }
    /**
     * Calls each output's inputBuffer in list order on the caller's thread. Returns 0 whatever the
     * outputs return.
     */
    public int handleBuffer(MediaBuffer buffer) {
        for (OutElementSetting one : outElements) {
            if ((one != null) && (one.element != null)) {
                one.element.inputBuffer(buffer, one.async);
            }
        }
        return 0;
    }
}
