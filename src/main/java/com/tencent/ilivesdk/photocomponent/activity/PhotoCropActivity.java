/*
 * Lets the user crop one photo and saves the crop as a JPEG at a path chosen by the caller.
 * onCreate reads the extras, builds the title bar and starts LoadBitmapTask. That task loads the
 * rotated bitmap off the main thread, passing the display width and height, then adds a
 * PortraitImageView with a RegionView overlay. The right title button takes the region's bitmap
 * and runs StoreFileTask, which checks free external storage and writes the file. Success returns
 * RESULT_OK with the incoming intent; failure shows a toast and re-enables saving.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.falco.utils.BitmapUtil;
import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.widget.PortraitImageView;
import com.tencent.ilivesdk.photocomponent.widget.RegionView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoCropActivity extends CommonTitleActivity {

    /**
     * Intent extra keys read in parseIntent; only TARGET_PATH is required.
     */
    public static final String EXTRA_SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH";
    public static final String EXTRA_TARGET_PATH = "TARGET_PATH";
    public static final String EXTRA_MASK_SHARP_TYPE = "MASK_SHARP_TYPE";

    public static final String EXTRA_EDIT_WIDTH = "EDIT_WIDTH";
    public static final String EXTRA_EDIT_HEIGHT = "EDIT_HEIGHT";

    public static final String EXTRA_TARGET_WIDTH = "TARGET_WIDTH";
    public static final String EXTRA_TARGET_HEIGHT = "TARGET_HEIGHT";
    public static final String EXTRA_CUSTOM_TITLE = "CUSTOM_TITLE";

    /**
     * Stays null when the CUSTOM_TITLE extra is absent, and that null is passed to setTitleText.
     */
    public String customTitle = null;

    public Intent intent;
    public String singlePhotoPath;
    public String targetPath;
    public int editWidth;
    public int editHeight;
    public int targetWidth;
    public int targetHeight;
    public int maskSharpType;

    /**
     * JPEG quality on the 0 to 100 scale, fixed at 80 in parseIntent.
     */
    public int compressQuality;

    public ViewGroup rootView;
    public PortraitImageView portraitImageView;
    public RegionView regionView;
    /**
     * Guards against overlapping saves; see saveCroppedBitmap.
     */
    public boolean saving = false;
    public Handler handler;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        super.setContentView(R.layout.photo_crop);

        // parseIntent fails only when the target path is missing, and returning here skips view
        // setup and loading.
        if (!parseIntent()) {
            finish();
            return;
        }

        initViews();

        LoadBitmapTask task = new LoadBitmapTask();
        task.execute();
    }

    private boolean parseIntent() {
        intent = getIntent();
        singlePhotoPath = intent.getStringExtra(EXTRA_SINGLE_PHOTO_PATH);
        targetPath = intent.getStringExtra(EXTRA_TARGET_PATH);
        // Missing size extras fall back to an 800x800 edit area and a 160x160 target.
        editWidth = intent.getIntExtra(EXTRA_EDIT_WIDTH, 800);
        editHeight = intent.getIntExtra(EXTRA_EDIT_HEIGHT, 800);
        targetWidth = intent.getIntExtra(EXTRA_TARGET_WIDTH, 160);
        targetHeight = intent.getIntExtra(EXTRA_TARGET_HEIGHT, 160);
        customTitle = intent.getStringExtra(EXTRA_CUSTOM_TITLE);
        // singlePhotoPath is not checked here; a bad source path surfaces later as a load failure
        // toast.
        if (targetPath == null) {
            return false;
        }

        // Defaults to 0 and is handed to RegionView as its mask type.
        maskSharpType = intent.getIntExtra(EXTRA_MASK_SHARP_TYPE, 0);

        compressQuality = 80;

        return true;
    }

    @Override
    public void onRightClick() {
        // regionView exists only after LoadBitmapTask succeeds, so a tap before the image is shown
        // does nothing.
        if (regionView != null) {
            saveCroppedBitmap();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @SuppressLint("NewApi")
    public void initViews() {
        setActionBarVisibility(View.VISIBLE);
        setActionBarBackgroundColor(getResources().getColor(R.color.half_transparent));
        setTitleText(customTitle);
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP,19);

        setTitleVisibility(View.VISIBLE);
        setRightIconVisibility(View.GONE);
        setLeftVisibility(View.VISIBLE);
        setRightTextVisibility(View.VISIBLE);
        setLeftText(R.string.od_title_cancel);
        setRightText(R.string.od_title_finish);

        rootView = (ViewGroup) findViewById(R.id.photocrop_rootview);

        // Created here but attached to rootView only once a bitmap has loaded.
        portraitImageView = new PortraitImageView(this);
    }

    public class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Failure reason read in onPostExecute: 0 means none was caught, 1 means out of memory, 2
         * means any other exception.
         */
        public int errorCode;

        private LoadBitmapTask() {}

        @Override
        public Bitmap doInBackground(Void... params) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);

            Bitmap bitmap = null;
            try {
                // Requests a garbage collection before the large decode to improve the odds of
                // having enough memory.
                System.gc();
                bitmap = BitmapUtil.loadRotatedBitmap(singlePhotoPath, point.x, point.y);
            } catch (OutOfMemoryError e) {
                bitmap = null;
                errorCode = 1;
            } catch (Exception e) {
                bitmap = null;
                errorCode = 2;
            }
            return bitmap;
        }

        public void onPostExecute(final Bitmap result) {
            if (result != null) {
                // The edit area is sized before the bitmap is set, with zero for the last two
                // arguments.
                portraitImageView.setEditSize(editWidth, editHeight, 0, 0);
                portraitImageView.setImageBitmap(result);

                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);

                regionView = new RegionView(PhotoCropActivity.this, portraitImageView, targetWidth, targetHeight, maskSharpType, 0, 0);
                // Children are drawn in order of addition, so the region overlay added second sits
                // above the image.
                rootView.addView(portraitImageView, mLayoutParams);
                rootView.addView(regionView, mLayoutParams);
                if(handler != null){
                	handler.sendEmptyMessageDelayed(-1, 250);
                }
            } else {
                // A null bitmap with errorCode 0 means the loader returned null without throwing,
                // which is reported as a possibly damaged image.
                if (errorCode == 1) {
                    PhotoComponentManager.getInstance().getToast().showMessage( "内存不足，加载失败");
                } else if (errorCode == 2) {
                    PhotoComponentManager.getInstance().getToast().showMessage( "图片加载失败");
                } else {
                    PhotoComponentManager.getInstance().getToast().showMessage( "图片加载失败，图片可能已损坏");
                }
                PhotoCropActivity.this.finish();
            }
        }
    }

    public class StoreFileTask extends AsyncTask<Bitmap, Void, String> {
        private StoreFileTask() {}

        @Override
        public String doInBackground(Bitmap... bm) {

            // Free space is measured on the external storage root, not on the target path's
            // volume. With 1 or 0 available blocks the save is skipped and "sdcardfull" is
            // returned.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            if (stat.getAvailableBlocks() <= 1) {
                return "sdcardfull";
            } else {
                return saveBitmapToFile(bm[0]);
            }
        }

        @Override
        public void onPostExecute(String filepath) {
            // A null path means the bitmap was null, compress failed or an IOException occurred,
            // and all three show the memory toast.
            if ("oom".equals(filepath) || filepath == null) {
                saving = false;
                PhotoComponentManager.getInstance().getToast().showMessage( "内存不足");
            } else if ("sdcardfull".equals(filepath)) {
                saving = false;
                PhotoComponentManager.getInstance().getToast().showMessage( "SD卡空间不足");
            } else {
                // Returns the caller's own intent unchanged; the cropped image is found at the
                // target path the caller supplied.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }

        private String saveBitmapToFile(Bitmap result) {
            if (result == null) {
                return null;
            }
            File imgFile = new File(targetPath);

        	FileOutputStream fos = null;
            
            try {

				// createFile makes missing parent directories first, since FileOutputStream cannot
				// create them.
				if (!imgFile.exists()) {
				    createFile(targetPath);
				} 

				fos= new FileOutputStream(imgFile);
				// A false return from compress is treated like an I/O failure and yields null.
				if (!result.compress(Bitmap.CompressFormat.JPEG, compressQuality, fos)) {
				    return null;
				}
				return targetPath;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed on every path, and an error while closing is swallowed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public void saveCroppedBitmap() {
        // saving stays true while a save is in progress, so taps during it are ignored. A failed
        // save clears it so the user can retry.
        if (saving) {
            return;
        }

        // Set before getBitmap because that call can throw OutOfMemoryError, which is caught below
        // and clears the flag.
        saving = true;
        try {
            StoreFileTask task = new StoreFileTask();
            // The crop bitmap is built on the main thread and passed to the task as bm[0].
            task.execute(regionView.getBitmap());
        } catch (OutOfMemoryError oom) {
            saving = false;
            PhotoComponentManager.getInstance().getToast().showMessage( "内存不足");
        }
    }

    /**
     * Returns null for a null path or when creation throws IOException. An existing file is
     * deleted and recreated empty, while a new one gets its parent directories first.
     */
    public static File createFile(String path) {
		if (path == null) {
			return null;
		}
        File locationFile=new File(path);
        try {
            if(!locationFile.exists()){

           //判断存放照片的文件是否存在,不存在创建该目录
                int end = path.lastIndexOf('/');
                // For "/a/b/c.jpg", end is 4 and "/a/b" is created. A path with no slash, a
                // leading-only slash such as "/x.jpg", or a trailing slash skips directory
                // creation.
                if (end > 0 && end < path.length() - 1) {
                    String basePath = path.substring(0, end);
                    File parentDirectory=new File(basePath);
                    if (!parentDirectory.exists()) {
                        parentDirectory.mkdirs();
                    }
                }
            }else{
                //如果文件存在则清空文件内容
                locationFile.delete();
            }
            // Creates the empty file in both branches, so the result always exists unless an
            // IOException was thrown.
            locationFile.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return locationFile;
    }
}
