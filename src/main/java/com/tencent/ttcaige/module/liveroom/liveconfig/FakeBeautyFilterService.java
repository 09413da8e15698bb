package com.tencent.ttcaige.module.liveroom.liveconfig;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stub service: filter calls do nothing, and the frame and texture getters return null.
 */
public class FakeBeautyFilterService implements BeautyFilterServiceInterface {

    /**
     * Callers get a null frame from a(GL10), so no processed output is ever produced.
     */
    public BeautyFilterInterface beautyFilter = new BeautyFilterInterface() {
        @Override
        public BeautyFrame a(GL10 gL10) {
            return null;
        }

        @Override
        public void a() {

        }

        @Override
        public void a(int w, int h) {

        }

        @Override
        public void a(int x, int y, int w, int h) {

        }

        @Override
        public void a(String name, float value) {

        }

        @Override
        public void a(Map<String,Object> params) {

        }

        @Override
        public void a(boolean enabled) {

        }

        @Override
        public boolean a(BeautyFrame frame) {
            // Returns false for every frame.
            return false;
        }

        @Override
        public SurfaceTexture b() {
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

    public BeautyFilterSDKInitInterface sdkInit = new BeautyFilterSDKInitInterface() {
        @Override
        public void a(Context context, DownLoaderInterface downLoaderInterface, ResLoadListener resLoadListener) {
            // Reports resource loading as successful without downloading, posted through
            // ThreadCenter.a rather than called directly.
            ThreadCenter.a(resLoadListener::onSuccess);
        }

        @Override
        public void a(Context context, String s, String s1, String s2) {

        }
    };

    @Override
    public void a(Context context) {

    }

    @Override
    public BeautyFilterInterface H() {
        // Every call returns the same instance; both instances sit in public, mutable fields.
        return beautyFilter;
    }

    @Override
    public BeautyFilterSDKInitInterface F() {
        return sdkInit;
    }

    @Override
    public void onDestroy() {

    }
}
