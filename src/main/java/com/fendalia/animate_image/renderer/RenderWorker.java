package com.fendalia.animate_image.renderer;

import com.fendalia.animate_image.ResourceInfo;

/**
 * Shows one animated image in a texture: loads it from a url, and starts, stops, restarts and
 * disposes it.
 */
public interface RenderWorker {

    /**
     * Told once the image is loaded, with its size.
     */
    interface OnResourceLoadListener {
        void onResourceLoaded(ResourceInfo info);
    }

    void setResourceLoadListener(OnResourceLoadListener listener);

    String getUrl();

    void setUrl(String url);

    void startLoading();

    boolean isReady();

    void dispose();

    void stop();

    void resume();

    void restart();
}
