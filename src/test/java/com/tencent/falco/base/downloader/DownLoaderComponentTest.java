package com.tencent.falco.base.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.downloader.core.NetworkReceiver;
import com.tencent.falco.base.downloader.service.DownLoadService;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoaderComponentTest {
    private final byte[] content = new byte[6000];
    private final CountDownLatch releaseFirstHalf = new CountDownLatch(1);
    private volatile boolean halfSent;
    private HttpServer server;
    private String base;
    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /file sends the whole body; /slow sends half and hangs up once the test says so, /halves
        // sends the rest then; a Range request gets the rest with 206
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            OutputStream out = exchange.getResponseBody();
            if (range != null) {
                int from = Integer.parseInt(range.replaceAll("\\D+", ""));
                exchange.sendResponseHeaders(206, content.length - from);
                out.write(content, from, content.length - from);
            } else if (exchange.getRequestURI().getPath().matches("/slow|/halves")) {
                exchange.sendResponseHeaders(200, content.length);
                out.write(content, 0, content.length / 2);
                out.flush();
                halfSent = true;
                try {
                    releaseFirstHalf.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if ("/halves".equals(exchange.getRequestURI().getPath())) {
                    out.write(content, content.length / 2, content.length - content.length / 2);
                }
            } else {
                exchange.sendResponseHeaders(200, content.length);
                out.write(content);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        app = RuntimeEnvironment.getApplication();
        // the receiver remembers the last network type across services
        NetworkReceiver.lastNetworkType = 0xFFFF;
        DownLoadService service = Robolectric.setupService(DownLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownLoadService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        releaseFirstHalf.countDown();
        server.stop(0);
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    private DownLoaderComponent download(String path, File target) {
        DownLoaderComponent component = new DownLoaderComponent();
        component.init2(app);
        component.download(base + path, target.getAbsolutePath(), 2, 0, new IDownLoaderListener() {
            @Override
            public void onFailure(int state, String url, String savePath, int code) {
                events.add("state" + state);
            }

            @Override
            public void onFailure(int errCode, String url, String savePath) {
                events.add("failed" + errCode);
            }

            @Override
            public void onProgress(String url, long totalLen, int percent, int speed) {
                events.add("progress" + totalLen + "/" + percent);
            }

            @Override
            public void onComplete(String url, String outputFilePath) {
                events.add("complete " + outputFilePath);
            }
        });
        return component;
    }

    @Test
    public void serviceDownloadsTheFileWithProgress() throws Exception {
        File target = new File(app.getFilesDir(), "music/song.m4a");
        download("/file", target);

        waitFor(() -> events.contains("complete " + target.getAbsolutePath()));
        assertTrue(events.toString(), events.contains("progress6000/100"));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void networkLossPausesAndWifiResumes() throws Exception {
        File target = new File(app.getFilesDir(), "gift.zip");
        download("/slow", target);
        waitFor(() -> halfSent);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        releaseFirstHalf.countDown();
        waitFor(() -> events.contains("state4"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> events.contains("complete " + target.getAbsolutePath()));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(1, events.stream().filter("state4"::equals).count());
    }

    @Test
    public void aDeadClientOfTheSameUrlLeavesTheDownloadToTheOthers() throws Exception {
        File target = new File(app.getFilesDir(), "gift.zip");
        download("/halves", target);
        waitFor(() -> halfSent);

        // another process joins the same download through the service, and its callback binder is dead
        List<IBinder> bound = new ArrayList<>();
        app.bindService(new Intent(app, DownLoadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.add(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        DownLoadInfo join = new DownLoadInfo();
        join.cmd = DownLoaderComponent.CMD_DOWNLOAD;
        join.url = base + "/halves";
        join.filePath = new File(app.getFilesDir(), "other.zip").getAbsolutePath();
        join.pid = "4242";
        join.rsp = new IDownLoadRsp.Stub() {
            @Override
            public void onResult(DownLoadInfo info) throws RemoteException {
                throw new DeadObjectException();
            }
        }.asBinder();
        IDownLoadReq.Stub.asInterface(bound.get(0)).download(join);
        releaseFirstHalf.countDown();

        waitFor(() -> events.contains("complete " + target.getAbsolutePath()));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
