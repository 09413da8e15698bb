package com.bumptech.glide.integration.webp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the header check of the Glide WebP integration (its native decoder is not served):
 * reads the RIFF header of a WebP file. The buffer's position is left as it is.
 */
public final class WebpHeaderParser {

    public enum WebpImageType {
        NONE_WEBP,
        WEBP_SIMPLE,
        WEBP_LOSSLESS,
        WEBP_EXTENDED,
        WEBP_EXTENDED_ANIMATED
    }

    public static WebpImageType getType(ByteBuffer source) {
        ByteBuffer b = source.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int start = b.position();
        if (b.remaining() < 21 || b.getInt(start) != 0x46464952 /* RIFF */
                || b.getInt(start + 8) != 0x50424557 /* WEBP */) {
            return WebpImageType.NONE_WEBP;
        }
        int chunk = b.getInt(start + 12);
        if (chunk == 0x20385056 /* "VP8 " */) {
            return WebpImageType.WEBP_SIMPLE;
        } else if (chunk == 0x4C385056 /* VP8L */) {
            return WebpImageType.WEBP_LOSSLESS;
        } else if (chunk == 0x58385056 /* VP8X */) {
            return (b.get(start + 20) & 0x02) != 0 ? WebpImageType.WEBP_EXTENDED_ANIMATED
                    : WebpImageType.WEBP_EXTENDED;
        }
        return WebpImageType.NONE_WEBP;
    }

    public static boolean isAnimatedWebpType(WebpImageType type) {
        return type == WebpImageType.WEBP_EXTENDED_ANIMATED;
    }
}
