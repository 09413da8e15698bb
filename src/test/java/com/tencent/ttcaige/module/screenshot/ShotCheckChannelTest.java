package com.tencent.ttcaige.module.screenshot;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.module.screenshot.logic.ScreenShotManager;
import com.tencent.ttcaige.start.DartSide;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShotCheckChannelTest {

    /** The media store of the device: its newest image is the one a test puts there. */
    public static class Media extends ContentProvider {
        static String newestPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {newestPath, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The manager is a process-wide singleton: each test's application needs its own. */
    @Before
    public void freshManager() {
        ReflectionHelpers.setStaticField(ScreenShotManager.class, "instance", null);
    }

    @Test
    public void onlyNewScreenImagesReachDart() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        DartSide dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
        assertEquals("success", dart.listen("screenshotcheck", "screenshotcheck", 5000).kind);

        Media.newestPath = image("IMG_0001.png");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        DartSide.waitFor(() -> false, 200);
        assertTrue(dart.received.isEmpty());

        Media.newestPath = image("Screenshot_0002.png");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        String event = dart.received.get(0);
        assertTrue(event, event.startsWith("event screenshotcheck.screenshotcheck: success {"));
        assertTrue(event, event.contains("\"screenshot_check\":true") && event.contains("\"image_data\":\"bytes:"));
    }

    @Test
    public void aScreenshotThatCannotBeReadYetReachesDartWithoutImage() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        DartSide dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
        assertEquals("success", dart.listen("screenshotcheck", "screenshotcheck", 5000).kind);
        // as on a device, a file not yet written decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_0003.png");
        empty.createNewFile();
        Media.newestPath = empty.getAbsolutePath();
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        assertTrue(dart.received.get(0), dart.received.get(0).contains("\"screenshot_check\":true"));
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
