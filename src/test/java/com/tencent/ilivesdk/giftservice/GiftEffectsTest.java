package com.tencent.ilivesdk.giftservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.downloader.service.DownLoadService;
import com.tencent.ilivesdk.giftservice.controller.GiftEffectResourceController;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Gift effects: a downloaded effect package is unpacked into the effect's own directory, and an
 * effect already unpacked is handed to the caller with its local path at once.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftEffectsTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    @Test
    public void unpackedEffectsAreFetchedWithTheirLocalPath() throws Exception {
        engines.login("viewer-openid");
        GiftServiceInterface giftService = engines.userEngine.createRoomEngine().getService(GiftServiceInterface.class);

        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "effect_heart.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("anim/frame1.png"));
        out.write("frame".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();
        File effectDir = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), GiftEffectResourceController.EFFECT_DIR), "effect_heart");
        GiftEffectResourceController.unzip(zip, effectDir);
        assertTrue(new File(effectDir, "anim/frame1.png").isFile());

        final List<GiftEffectResourceInfo> infos = new ArrayList<>();
        final List<GiftEffectResourceInfo> ready = new ArrayList<>();
        giftService.fetchGiftEffectResInfo(new ArrayList<>(Arrays.asList("effect_heart")), infos::addAll);
        assertEquals(1, infos.size());
        assertEquals(effectDir.getAbsolutePath(), infos.get(0).localPath);
        assertTrue(infos.get(0).resUrl.contains("effect_heart"));

        giftService.fetchGiftEffectRes(infos, ready::add);
        assertEquals(effectDir.getAbsolutePath(), ready.get(0).localPath);

        // an effect that is not on the device has no local path until it is downloaded
        infos.clear();
        giftService.fetchGiftEffectResInfo(new ArrayList<>(Arrays.asList("effect_rocket")), infos::addAll);
        assertNull(infos.get(0).localPath);
    }

    private static GiftEffectResourceInfo effect(String effectId, String resUrl) {
        GiftEffectResourceInfo info = new GiftEffectResourceInfo();
        info.effectId = effectId;
        info.resUrl = resUrl;
        return info;
    }

    @Test
    public void aDownloadedEffectThatCannotBeUnpackedStillAnswersTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownLoadService service = Robolectric.setupService(DownLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownLoadService.class), service.onBind(new Intent()));
        File zip = new File(app.getCacheDir(), "effect_star.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("anim/frame1.png"));
        out.write("frame".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();
        // serves the star effect's package, and for any other effect bytes that are no archive
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith("/effect_star.zip")
                    ? Files.readAllBytes(zip.toPath()) : "not a zip".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        engines.login("viewer-openid");
        GiftServiceInterface giftService = engines.userEngine.createRoomEngine().getService(GiftServiceInterface.class);
        final List<GiftEffectResourceInfo> ready = new ArrayList<>();
        try {
            // a package that is no archive: the listener hears that there is no resource
            giftService.fetchGiftEffectRes(Arrays.asList(effect("effect_broken", base + "effect_broken.zip")), ready::add);
            BackendEngines.awaitPushes(() -> !ready.isEmpty());
            assertEquals(Arrays.asList((GiftEffectResourceInfo) null), ready);

            // another download unpacks the same effect first: the listener gets that directory
            ready.clear();
            giftService.fetchGiftEffectRes(Arrays.asList(effect("effect_star", base + "effect_star.zip")), ready::add);
            File effectDir = new File(new File(app.getFilesDir(), GiftEffectResourceController.EFFECT_DIR), "effect_star");
            GiftEffectResourceController.unzip(zip, effectDir);
            BackendEngines.awaitPushes(() -> !ready.isEmpty());
            assertEquals(1, ready.size());
            assertEquals(effectDir.getAbsolutePath(), ready.get(0).localPath);
        } finally {
            server.stop(0);
        }
    }
}
