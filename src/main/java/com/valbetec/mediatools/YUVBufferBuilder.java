/*
 * Sizes buffers at 1.5 bytes per pixel, for both the NV21 and the YUV420 formats.
 */
package com.valbetec.mediatools;

import java.util.Map;

public class YUVBufferBuilder extends RGBABufferBuilder {

    @Override
    public boolean build(Map<String, Object> data) {
        return buildWithBytesPerPixel(1.5f, data);
    }

}
