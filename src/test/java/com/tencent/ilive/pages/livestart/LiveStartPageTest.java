package com.tencent.ilive.pages.livestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.activity.AuthWebActivity;
import com.tencent.ilive.pages.livestart.activity.CommodityWebActivity;
import com.tencent.ilive.pages.livestart.activity.LiveRuleWebActivity;
import com.tencent.ilive.pages.livestart.covercrop.CoverInfo;
import com.tencent.ilive.pages.livestart.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.pages.livestart.modules.CoverModule;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.pages.room.RoomActivity;
import com.tencent.ilive.standin.CoverUploadStandIn;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;
import com.tencent.livebackend.BackendChannel;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start-live page as an embedding host shows it: login, the camera preview, a cover chosen
 * from the album, cropped and uploaded to the upload stand-in that the live config names, then
 * start live, which opens the room page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartPageTest {

    private final LiveRoomBackend backend = new LiveRoomBackend();
    private final BackendChannel channel = new BackendChannel(backend);
    private final CoverUploadStandIn uploadServer = new CoverUploadStandIn();
    /** What the page asked of the camera preview, in order. */
    private final List<String> preview = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        uploadServer.stop();
        ServiceFactory.setServiceConfig(null);
    }

    /** A device: AV init succeeds, the preview records what it is asked, the rest does nothing. */
    @SuppressWarnings("unchecked")
    private <T> T device(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("init") && args != null && args[0] instanceof AvInitCallBack) {
                ((AvInitCallBack) args[0]).onInitSuccess();
                return null;
            }
            if (method.getName().equals("getPreviewInterface")) {
                return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{method.getReturnType()}, (p, m, a) -> {
                    preview.add(m.getName());
                    return null;
                });
            }
            Class<?> r = method.getReturnType();
            if (r.isInterface()) return device(r);
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class) return r == long.class ? (Object) 0L : (Object) 0;
            return null;
        });
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) {
        BackendEngines.awaitPushes(done);
    }

    /** The engines over the backend stand-in, the anchor logged in, then the page in the host. */
    private LiveStartFragment openPage(FragmentActivity host) {
        LiveConfig config = new LiveConfig();
        config.serviceFactory.register(ChannelInterface.class, accessor -> channel);
        config.serviceFactory.register(LogInterface.class, accessor -> device(LogInterface.class));
        config.serviceFactory.register(AVMediaServiceInterface.class, accessor -> device(AVMediaServiceInterface.class));
        config.serviceFactory.register(MusicManagerServiceInterface.class, accessor -> device(MusicManagerServiceInterface.class));
        LiveSDK.init(host.getApplication(), config);
        LoginRequest request = new LoginRequest();
        request.userId = "anchor-openid";
        request.token = "token";
        request.loginType = LoginType.WX;
        LiveSDK.login(request, new SdkLoginCallback() {
            public void onLoginSuccess() { }
            public void onLoginError(int code, String msg) { throw new AssertionError(msg); }
        });

        return showPage(host);
    }

    /** The page opens, prepares the room and shows the camera preview, running while in front. */
    private static LiveStartFragment showPage(FragmentActivity host) {
        LiveStartFragment page = new LiveStartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void anUnverifiedAnchorIsOfferedTheIdentityCheckPage() {
        backend.unverifiedAnchors.add("anchor-openid");
        backend.config.put("live_auth_url", "http://127.0.0.1/verify");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        openPage(host);
        AlertDialog ask = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("authDialog")).getDialog();
        assertEquals("去认证", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shadowOf(host).clearNextStartedActivities();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent auth = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("http://127.0.0.1/verify?_wv=16778245", auth.getStringExtra("url"));
        AuthWebActivity page = Robolectric.buildActivity(AuthWebActivity.class, auth).setup().get();
        assertTrue(!page.isFinishing() && page.liveEngine != null);
    }

    @Test
    public void theCommodityEntryOpensTheRoomsGoodsPage() {
        backend.config.put("commodity_url", "http://127.0.0.1/goods");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStartFragment page = openPage(host);
        page.getView().findViewById(R.id.tv_commodity).performClick();
        Intent goods = shadowOf(host).getNextStartedActivity();
        assertEquals(CommodityWebActivity.class.getName(), goods.getComponent().getClassName());
        long roomId = page.startLogic.getApplyRoomInfo().roomId;
        assertEquals("http://127.0.0.1/goods?roomid=" + roomId, goods.getStringExtra("url"));
        assertEquals(String.valueOf(roomId), goods.getStringExtra("roomid"));
        assertTrue(!Robolectric.buildActivity(CommodityWebActivity.class, goods).setup().get().isFinishing());
    }

    @Test
    public void aCoverPhotoIsTakenIntoTheAppsFilesThroughItsProvider() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStartFragment page = openPage(host);
        page.getView().findViewById(R.id.fl_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) host.getSupportFragmentManager().getFragments().get(1)).getDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content://" + host.getPackageName() + ".provider/files/" + CoverModule.TMP_PHOTO_FILE_NAME,
                camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString());
    }

    @Test
    public void aCameraResultReachingTheRecreatedPageIsIgnored() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        openPage(controller.get());
        // the host is recreated while the camera app is in front; its result reaches the new
        // page, which never opened the camera
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveStartFragment again = (LiveStartFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        shadowOf(controller.get()).clearNextStartedActivities();
        again.onActivityResult(CoverModule.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    /** Cover, title and rule set, start live: the room page that it opens, entered. */
    private static RoomActivity startLive(FragmentActivity host, LiveStartFragment page) {
        page.coverModule.setCover("http://127.0.0.1/cover.jpg");
        ((EditText) page.getView().findViewById(R.id.et_desc)).setText("a live");
        if (!page.ruleChecked) {
            page.getView().findViewById(R.id.iv_rule_state).performClick();
        }
        page.getView().findViewById(R.id.btn_start_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(RoomActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void startTappedWhileTheRoomIsNotPreparedReportsResultFive() {
        // the apply is refused: the page has no room when Start is tapped
        backend.unverifiedAnchors.add("anchor-openid");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStartFragment page = openPage(host);
        page.getView().findViewById(R.id.btn_start_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", LiveStartResultReport.result);
    }

    @Test
    public void aSecondLiveAfterTheFirstRoomPageEndedEntersItsRoom() {
        // a new process: no room engine yet
        BizEngineMgr.getInstance().setRoomEngine(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStartFragment page = openPage(host);
        LiveRoomBackend.Room room = backend.getRoom(page.startLogic.getApplyRoomInfo().roomId);
        RoomActivity first = startLive(host, page);
        idleUntil(() -> room.members.contains(room.anchorUid));
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) first.getSupportFragmentManager().findFragmentByTag("liveover")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing() && !room.members.contains(room.anchorUid));

        // the anchor starts again from a new start-live page: the room page enters the room
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoomActivity second = startLive(again, showPage(again));
        idleUntil(() -> room.members.contains(room.anchorUid));
        assertTrue(!second.isFinishing() && room.members.contains(room.anchorUid));
    }

    @Test
    public void opensPreviewsUploadsTheChosenCoverAndStartsTheRoom() throws Exception {
        backend.config.put("cover_upload_url", uploadServer.start());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveStartFragment page = openPage(host);
        long roomId = page.startLogic.getApplyRoomInfo().roomId;
        assertTrue(roomId > 0);
        assertEquals(View.VISIBLE, page.previewContainer.getVisibility());
        assertEquals("init", preview.get(0));
        assertTrue(preview.toString(), !preview.contains("pause"));

        // choose a cover: the source dialog, the album, then the crop page
        page.getView().findViewById(R.id.fl_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getSupportFragmentManager().getFragments().get(1);
        ((DialogFragment) dialog).getDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
        File photo = new File(host.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        // the host hands the results of the activities that the page's modules start to the page
        page.onActivityResult(CoverModule.REQUEST_ALBUM, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", picked));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LiveStartPhotoCropActivity.class.getName(), crop.getComponent().getClassName());

        // crop and save: each ratio is uploaded, the page gets the uploaded cover's address
        LiveStartPhotoCropActivity cropPage = Robolectric.buildActivity(LiveStartPhotoCropActivity.class, crop).setup().get();
        idleUntil(() -> cropPage.bitmapTask11.getRegionView() != null && cropPage.bitmapTask34.getRegionView() != null
                && cropPage.bitmapTask169.getRegionView() != null);
        cropPage.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ((DialogFragment) cropPage.getSupportFragmentManager().getFragments().get(0)).getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(cropPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropPage).getResultCode());
        assertEquals(3, uploadServer.uploads.size());
        assertEquals(String.valueOf(roomId), uploadServer.uploads.get(0).fields.get("roomid"));
        assertEquals("raw", uploadServer.uploads.get(0).fields.get("ratio"));
        page.onActivityResult(CoverModule.REQUEST_CROP, Activity.RESULT_OK, shadowOf(cropPage).getResultIntent());
        CoverInfo cover = page.coverModule.getCoverInfo();
        assertEquals(uploadServer.url() + "/" + roomId + "/raw/1.jpg", cover.roomLogo);

        // the rule page opens for this room
        page.getView().findViewById(R.id.tv_live_protocol).performClick();
        Intent rule = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRuleWebActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals(String.valueOf(roomId), rule.getStringExtra("roomid"));
        assertEquals(String.valueOf(roomId), Robolectric.buildActivity(LiveRuleWebActivity.class, rule).setup().get().roomId);

        // start live: the room page opens for the prepared room
        ((EditText) page.getView().findViewById(R.id.et_desc)).setText("first live");
        if (!page.ruleChecked) {
            page.getView().findViewById(R.id.iv_rule_state).performClick();
        }
        page.getView().findViewById(R.id.btn_start_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(roomId, room.getLongExtra("roomid", 0));
        assertTrue(backend.getRoom(roomId).live);
    }
}
