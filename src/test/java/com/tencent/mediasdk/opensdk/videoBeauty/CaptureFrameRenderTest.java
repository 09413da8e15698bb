package com.tencent.mediasdk.opensdk.videoBeauty;

import static org.junit.Assert.assertEquals;

import com.tencent.base.MediaSdk;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The beauty and filter choices that the media service hands to MediaSdk at init both reach the
 * beauty filter with the first frame.
 */
public class CaptureFrameRenderTest {

    private static PTFilterItemInfo item(int type, String filterId, int value) {
        PTFilterItemInfo info = new PTFilterItemInfo();
        info.type = type;
        info.filterId = filterId;
        info.selected = true;
        info.setValue(value);
        return info;
    }

    @Test
    public void savedBeautyAndFilterChoicesReachTheFilter() {
        final List<String> applied = new ArrayList<>();
        CaptureFrameRender render = new CaptureFrameRender();
        render.filter = (BeautyFilterInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BeautyFilterInterface.class}, (proxy, method, args) -> {
                    applied.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                });
        // the GL thread's queue, run in place
        render.renderThread = new GLSurfaceRenderThread() {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        MediaSdk.addFilterItems(Collections.singletonList(item(3, null, 40)));
        MediaSdk.removeFilterItems(Collections.singletonList(item(7, "warm", 60)));
        render.applySavedFilters();
        assertEquals("[setSize 3 40, setParam warm 0.6]", applied.toString());
    }
}
