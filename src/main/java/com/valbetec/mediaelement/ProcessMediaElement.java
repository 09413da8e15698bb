/*
 * Middle stage that runs each buffer through an IMediaProcessor before passing it on. copyBuffer
 * is the processing step, in which the processor writes into a reused output buffer. In
 * synchronous mode the result goes straight to handleBuffer and so to the outputs; in async mode
 * the element registers an ExecutorOutputListener with the processor, and the processor's callback
 * is what reaches handleBuffer. Code 201 installs the processor, and other codes are forwarded to
 * it.
 */
package com.valbetec.mediaelement;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.IMediaProcessor;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;

public class ProcessMediaElement extends MediaElement {
    public IMediaProcessor processor;
    /**
     * Created on the first input and overwritten by every later one, so downstream elements see
     * the same object each time.
     */
    public MediaBuffer buffer;
    public ExecutorOutputListener outputListener;

    private boolean forwardDescription(int descriptionCode, Object value) {
        if (processor != null) {
            return processor.setParam(descriptionCode, value);
        } else {
            // Without a processor, parameters are accepted and dropped, and true is returned.
            return true;
        }
    }

    @Override
    public int inputBuffer(MediaBuffer input) {
        return inputBuffer(input, false);
    }

    @Override
    public void release() {
        if (processor != null) {
            processor.isRunning();
            processor = null;
        }
        super.release();
    }

    @Override
    public boolean start() {
        if (processor != null) {
            return processor.stop();
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (processor != null) {
            return processor.start();
        }
        return false;
    }
    @Override
    public int inputBuffer(MediaBuffer input, boolean callbackInThread) {
        if (buffer == null) {
            buffer = new MediaBuffer();
        }
        if (asyncMode) {
            // Registered once per processor, because setProcessor resets this field to null; the
            // next async input then registers a fresh listener with the new processor.
            if (outputListener == null && processor != null) {
                outputListener = new ExecutorOutputListener();
                processor.addOutputListener(outputListener);
            }
            // Here the processed buffer isn't passed on; only the listener forwards output.
            copyBuffer(input, buffer);
        } else {
            copyBuffer(input, buffer);
            handleBuffer(buffer);
        }
        // Returns 0 even when processing failed.
        return 0;
    }
    @Override
    public int copyBuffer(MediaBuffer input, MediaBuffer output) {
        int ret = 0;
        if (processor != null) {
            // The codes are 0 on success, -1 when the processor reports failure, and -2 when no
            // processor is set.
            if (!processor.process(input, output)) {
                ret = -1;
            }
        } else {
            ret = -2;
        }
        return ret;
    }
    @Override
    public boolean setDescription(int descriptionCode, Object value) {
        boolean ret = false;
        // Returns false when the category check fails or when code 201 gets a value that isn't an
        // IMediaProcessor.
        if (super.setDescription(descriptionCode, value)) {
            int code = MediaDescriptionCodeSet.getCode(descriptionCode);
            switch (code) {
                case 201:
                    if (value instanceof IMediaProcessor) {
                        ret = setProcessor((IMediaProcessor) value);
                    } else {
                        LogUtils.getInstance().verbose("ProcessMediaElement", "setDescription:SET_PROCESSOR error!");
                    }
                    break;
                default:
                    ret = forwardDescription(descriptionCode, value);
                    break;
            }
        }
        return ret;
    }
    /**
     * No listener is removed from the old processor. Always returns true.
     */
    private boolean setProcessor(IMediaProcessor mp) {
        boolean ret = true;
        processor = mp;
        outputListener = null;
        return ret;
    }
}
