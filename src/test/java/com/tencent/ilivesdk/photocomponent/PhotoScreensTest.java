package com.tencent.ilivesdk.photocomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.ilivesdk.photocomponent.activity.PhotoCropActivity;
import com.tencent.ilivesdk.photocomponent.album.AlbumInfo;
import com.tencent.ilivesdk.photocomponent.album.AlbumListHelper;
import com.tencent.ilivesdk.photocomponent.album.AlbumUtil;
import com.tencent.ilivesdk.photocomponent.album.LocalMediaInfo;
import com.tencent.ilivesdk.photocomponent.album.MediaFileFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The album screens read the device's media by album, and the crop screen writes the cropped image
 * to the path it was given and returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * Media store stand-in for the test: three images in two buckets, newest first.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Object[][] rows = {
                    {"1", "Camera", "/sdcard/DCIM/c2.jpg", 2L, "image/jpeg", 300L},
                    {"2", "Screenshots", "/sdcard/Pictures/s1.png", 3L, "image/png", 200L},
                    {"1", "Camera", "/sdcard/DCIM/c1.jpg", 1L, "image/jpeg", 100L},
            };
            String[] all = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                boolean inBucket = selection == null || !selection.contains(MediaStore.Images.ImageColumns.BUCKET_ID)
                        || row[0].equals(selectionArgs[0]);
                if (!inBucket) {
                    continue;
                }
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    out[i] = row[java.util.Arrays.asList(all).indexOf(projection[i])];
                }
                cursor.addRow(out);
            }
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void albumsGroupTheMediaAndListTheirPhotos() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        List<AlbumInfo> albums = new AlbumListHelper(RuntimeEnvironment.getApplication(), MediaFileFilter.IMAGE).queryAlbums(100);
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).name);
        assertEquals(2, albums.get(0).count);
        assertEquals("/sdcard/DCIM/c2.jpg", albums.get(0).coverPath);

        List<LocalMediaInfo> photos = AlbumUtil.getAlbumMediaList(RuntimeEnvironment.getApplication(), "1", "Camera", MediaFileFilter.IMAGE);
        assertEquals(2, photos.size());
        assertEquals("/sdcard/DCIM/c2.jpg", photos.get(0).path);
    }

    private static void awaitOnMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The crop screen over a 400 x 300 picture, shown and ready, saving to target, with the
     * adapter the cover module sets before opening the screens; its toasts go to toasts.
     */
    private static PhotoCropActivity openCrop(File target, final java.util.List<String> toasts) throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoComponentManager.getInstance().setAdapter(new PhotoComponentManager.PhotoComponentAdapter() {
            @Override
            public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() {
                return null;
            }

            @Override
            public com.tencent.falco.base.libapi.toast.ToastInterface getToast() {
                return (com.tencent.falco.base.libapi.toast.ToastInterface) java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class[]{com.tencent.falco.base.libapi.toast.ToastInterface.class},
                        (proxy, method, args) -> {
                            toasts.add(String.valueOf(args == null ? null : args[0]));
                            return null;
                        });
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra(PhotoCropActivity.EXTRA_SINGLE_PHOTO_PATH, source.getAbsolutePath())
                .putExtra(PhotoCropActivity.EXTRA_TARGET_PATH, target.getAbsolutePath());
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        awaitOnMain(() -> activity.regionView != null);
        return activity;
    }

    @Test
    public void cropScreenReturnsTheTargetPath() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop/cover.jpg");
        // free space on the storage
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 500, 500);
        final java.util.List<String> toasts = new java.util.ArrayList<>();
        PhotoCropActivity activity = openCrop(target, toasts);
        activity.onRightClick();
        awaitOnMain(activity::isFinishing);

        assertEquals("[]", toasts.toString());
        assertTrue(target.isFile());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(target.getAbsolutePath(),
                Shadows.shadowOf(activity).getResultIntent().getStringExtra(PhotoCropActivity.EXTRA_TARGET_PATH));
    }

    @Test
    public void cropScreenSavesOnTheTapAfterAFullStorage() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop/retry.jpg");
        File storage = android.os.Environment.getExternalStorageDirectory();
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 1000, 0, 0);
        final java.util.List<String> toasts = new java.util.ArrayList<>();
        PhotoCropActivity activity = openCrop(target, toasts);

        activity.onRightClick();
        awaitOnMain(() -> !toasts.isEmpty());
        assertEquals("[SD卡空间不足]", toasts.toString());

        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 1000, 500, 500);
        activity.onRightClick();
        awaitOnMain(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(target.length() > 0);
    }
}
