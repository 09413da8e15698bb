package com.bumptech.glide.integration.webp.decoder;

import com.bumptech.glide.load.Option;

/**
 * Stand-in for the frame loader of the Glide WebP integration (not served): only its option.
 */
public final class WebpFrameLoader {
    public static final Option<WebpFrameCacheStrategy> FRAME_CACHE_STRATEGY = Option.memory(
            "com.bumptech.glide.integration.webp.decoder.WebpFrameLoader.CacheStrategy",
            WebpFrameCacheStrategy.AUTO);

    private WebpFrameLoader() {
    }
}
