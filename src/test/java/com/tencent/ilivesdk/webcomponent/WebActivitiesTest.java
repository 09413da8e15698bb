package com.tencent.ilivesdk.webcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.webcomponent.activity.SingleTransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.BaseWebDialogFragment;
import com.tencent.ilivesdk.webcomponent.js.MediaJavascriptInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.EnginServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.livesdk.servicefactory.ServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The web service built by the engine opens pages: a plain page in WebActivity, a page asking for
 * a transparent title in single mode in SingleTransparentTitleWebActivity. A web dialog without a
 * page still resumes and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivitiesTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    private void buildWebService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager web = new ServiceManager(app, engines.userEngine.serviceManager, new EnginServiceConfig() {
            @Override
            public String getEngineName() {
                return "web";
            }

            @Override
            public List<Class> getServiceClasses() {
                return Collections.<Class>singletonList(WebInterface.class);
            }
        });
        assertNotNull(web.getService(WebInterface.class));
    }

    @Test
    public void pagesOpenInTheActivityTheirUrlAsksFor() {
        buildWebService();
        Application app = RuntimeEnvironment.getApplication();

        Intent plain = new Intent(app, WebActivity.class).putExtra("url", "https://page.example/rule.html");
        StartWebViewHelper.startWebView(app, plain, "https://page.example/rule.html");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, WebActivity.class), started.getComponent());

        String transparentUrl = "https://page.example/auth.html?_wv=" + StartWebViewHelper.TRANSPARENT_FLAG;
        Intent single = new Intent(app, WebActivity.class).putExtra("url", transparentUrl).putExtra("single_mode", true);
        StartWebViewHelper.startWebView(app, single, transparentUrl);
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SingleTransparentTitleWebActivity.class), started.getComponent());
        assertTrue(started.getBooleanExtra("transparent", false));

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, plain).setup().get();
        FrameLayout container = activity.findViewById(R.id.container);
        assertTrue(container.getChildCount() > 0 || ((android.view.ViewGroup) container.getParent()).getChildCount() > 1);
    }

    @Test
    public void aPagesCameraRequestEndsInTheCameraIntent() {
        buildWebService();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", "https://page.example/photo.html")).setup().get();

        HashMap<String, String> call = new HashMap<>();
        call.put("callback", "__cb1");
        ((MediaJavascriptInterface) page.webClient.getJsModuleProvider().getJsModule("media", MediaJavascriptInterface.class)).openCamera(call);

        Intent camera = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + app.getPackageName() + ".provider/cache/ilive_photos/tmp_photo.jpg", photo.toString());
    }

    /** A web dialog whose subclass gives no layout, so it builds no page. */
    public static class NoLayoutWebDialog extends BaseWebDialogFragment {
        public int getLayoutId() {
            return 0;
        }

        public void initViews(View view) {
        }

        public void applyDialogStyle(Dialog dialog) {
        }

        public void addJavascriptInterfaces() {
        }

        public FrameLayout findContainer(View view) {
            return null;
        }

        public FrameLayout findWebContainer(View view) {
            return null;
        }
    }

    @Test
    public void aWebDialogWithoutAPageResumesAndStops() {
        buildWebService();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        NoLayoutWebDialog dialog = new NoLayoutWebDialog();
        dialog.show(host.get().getFragmentManager(), "no-layout");
        host.get().getFragmentManager().executePendingTransactions();
        assertTrue(dialog.isResumed());
        host.pause().stop();
        assertNull(dialog.webClient);
    }
}
