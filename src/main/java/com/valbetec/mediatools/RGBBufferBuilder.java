/*
 * Sizes buffers the same way as RGBABufferBuilder, but at three bytes per pixel.
 */
package com.valbetec.mediatools;

import java.util.Map;

public class RGBBufferBuilder extends RGBABufferBuilder {

    @Override
    public boolean build(Map<String, Object> data) {
        return buildWithBytesPerPixel(3, data);
    }
}
