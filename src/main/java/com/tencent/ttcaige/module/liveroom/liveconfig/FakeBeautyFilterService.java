/*
 * Stands in for the beauty filter service with do-nothing parts: the filter ignores settings and
 * lifecycle calls, returns no frames or surface texture, and refuses submitted frames. SDK
 * initialisation through a downloader still reports success on the UI thread, so callers waiting
 * on resource loading can continue without any download.
 */
package com.tencent.ttcaige.module.liveroom.liveconfig;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class FakeBeautyFilterService implements BeautyFilterServiceInterface {

    /**
     * Callers get a null frame from drawFrame, so no processed output is ever produced.
     */
    public BeautyFilterInterface beautyFilter = new BeautyFilterInterface() {
        @Override
        public BeautyFrame drawFrame(GL10 gL10) {
            return null;
        }

        @Override
        public void reset() {

        }

        @Override
        public void setSize(int w, int h) {

        }

        @Override
        public void setViewport(int x, int y, int w, int h) {

        }

        @Override
        public void setParam(String name, float value) {

        }

        @Override
        public void setParams(Map<String,Object> params) {

        }

        @Override
        public void setEnabled(boolean enabled) {

        }

        // Always false: every submitted frame is refused.
        @Override
        public boolean submitFrame(BeautyFrame frame) {
            return false;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            // No SurfaceTexture exists, so callers get null.
            return null;
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDestroy() {

        }
    };

    /**
     * Init half of the service; getBeautyFilterSdkInit returns this field.
     */
    public BeautyFilterSDKInitInterface sdkInit = new BeautyFilterSDKInitInterface() {
        @Override
        public void initWithDownloader(Context context, DownLoaderInterface downLoaderInterface, ResLoadListener resLoadListener) {
            // Reports resource loading as successful without downloading, posted through
            // ThreadCenter.postUITask rather than called directly.
            ThreadCenter.postUITask(resLoadListener::onSuccess);
        }

        // Unlike initWithDownloader, this calls no listener, so nothing is reported for path-based
        // init.
        @Override
        public void initWithPaths(Context context, String resPath, String modelPath, String configPath) {

        }
    };

    /**
     * Does nothing; both parts are built when the object is constructed.
     */
    @Override
    public void init2(Context context) {

    }

    /**
     * Returns whatever the public beautyFilter field currently holds, the same object on each call
     * unless it is reassigned.
     */
    @Override
    public BeautyFilterInterface getBeautyFilter() {
        return beautyFilter;
    }

    @Override
    public BeautyFilterSDKInitInterface getBeautyFilterSdkInit() {
        return sdkInit;
    }

    /**
     * No cleanup, since nothing is held.
     */
    @Override
    public void onDestroy() {

    }
}
