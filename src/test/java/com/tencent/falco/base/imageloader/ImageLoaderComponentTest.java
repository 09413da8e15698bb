package com.tencent.falco.base.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderComponentTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/head.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void imageIsLoadedIntoTheViewOrReportedMissing() throws Exception {
        ImageLoaderComponent loader = new ImageLoaderComponent();
        loader.init2(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        final List<String> events = new CopyOnWriteArrayList<>();
        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, String failReason) {
                events.add("failed " + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                events.add("complete " + loadedImage.getWidth() + "x" + loadedImage.getHeight());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
            }
        };
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        loader.displayImage(base + "/head.png", view, options, listener);
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        other.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        loader.displayImage(base + "/none.png", other, options, listener);
        for (int i = 0; i < 1000 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("complete 40x30"));
        assertTrue(events.toString(), events.contains("failed " + base + "/none.png"));
        assertNotNull(view.getDrawable());
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
    }
}
