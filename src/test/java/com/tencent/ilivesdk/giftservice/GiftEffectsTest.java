package com.tencent.ilivesdk.giftservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ilivesdk.giftservice.controller.GiftEffectResourceController;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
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
}
