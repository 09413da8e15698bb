package com.bumptech.glide.integration.webp.decoder;

/**
 * Stand-in for the frame cache setting of the Glide WebP integration (not served): how many
 * decoded frames a decoder keeps.
 */
public final class WebpFrameCacheStrategy {
    public static final WebpFrameCacheStrategy AUTO = new WebpFrameCacheStrategy(-1);

    private final int cacheSize;

    private WebpFrameCacheStrategy(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * How many frames to keep; AUTO keeps them all when they are few (at most 8).
     */
    public int getCacheSize(int frameCount) {
        return cacheSize < 0 ? (frameCount <= 8 ? frameCount : 0) : Math.min(cacheSize, frameCount);
    }
}
