/*
 * Lets the streamer pick a live-room cover from the album or the camera, checks its size, sends it
 * through a crop screen and then shows the cropped result. A tap on the cover frame opens a
 * chooser dialog, and each choice launches an activity for a result. The host must pass its
 * results to onActivityResult, which sends album and camera images to crop and takes the crop
 * result as the new coverInfo. init must run before setRoomId or setProgramId, because it builds
 * the report object both of them use.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.covercrop.CoverInfo;
import com.tencent.ilive.pages.livestart.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.pages.livestart.covercrop.PhotoCropConfig;
import com.tencent.ilive.pages.livestart.dialog.SelectPhotoDialog;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CoverModule {
    public static final String TAG               = "CoverModule";
    /**
     * These request codes tell apart the activities this module launches, and onActivityResult
     * uses them to route each result; album and camera results both lead on to a REQUEST_CROP
     * launch.
     */
    public static final int    REQUEST_ALBUM      = 101;
    public static final int    REQUEST_CAMERA     = 102;
    public static final int    REQUEST_SPARE      = 103;
    public static final int    REQUEST_CROP       = 104;
    /**
     * onActivityResult checks both minimums together, so an image is rejected only when both its
     * width and height are under 320: 300x300 fails, but 200x800 passes on to crop.
     */
    public static final int    MIN_COVER_WIDTH    = 320;
    public static final int    MIN_COVER_HEIGHT   = 320;
    public static final int    MAX_COVER_SIZE     = 641;
    public static final String TMP_PHOTO_FILE_NAME = "tmp_photo.jpg";

    public ImageView addCoverIcon;
    public TextView  changeCoverText;
    public ImageView coverImageView;

    //所属fragment或activity
    public FragmentActivity activity;
    /**
     * Zero means no room is known yet; the cover click shows an error toast and opens no picker
     * until setRoomId stores a non-zero id.
     */
    public long roomId                = 0L;
    /**
     * Only openCamera sets this, just before it launches the camera; the REQUEST_CAMERA branch
     * reads it back because the camera returns its image through the file, not through the result
     * intent.
     */
    public String photoPath;
    /**
     * Starts as an empty object, but a crop result replaces it whole; if that result has no
     * COVER_INFO_KEY extra, it becomes null and getCoverInfo returns null.
     */
    public CoverInfo coverInfo = new CoverInfo();
    public String programId;
    public CoverModuleReport report;
    public ToastInterface toast;
    public DataReportInterface dataReport;
    public ImageLoaderInterface imageLoader;

    /**
     * Only the toast and data-report services are fetched here; the report wrapper and the image
     * loader are created in init.
     */
    public CoverModule() {
        toast = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        dataReport = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
    }

    public void init(final FragmentActivity fragmentActivity, View rootView, ImageView coverImageView) {
        report = new CoverModuleReport(dataReport);
        this.activity = fragmentActivity;
        this.coverImageView = coverImageView;
        addCoverIcon = rootView.findViewById(R.id.iv_add_cover);
        changeCoverText = rootView.findViewById(R.id.tv_change_cover);
        imageLoader = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);

        // Tapping the cover frame logs the click, checks the room id, hides the keyboard and then
        // shows the album-or-camera chooser.
        rootView.findViewById(R.id.fl_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report.reportCoverUploadClick();
                if (roomId == 0) {
                    toast.showMessage("获取房间id错误");
                    return;
                }

                if (fragmentActivity != null) {
                    KeyboardUtil.hideSoftInput(fragmentActivity);

                    SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog();
                    // The choice is reported as 2 for album, 1 for camera and 0 for cancel; the
                    // exposure report follows once the dialog is shown.
                    selectPhotoDialog.setListener(new SelectPhotoDialog.OnSelectPhotoListener() {
                        @Override
                        public void onSelectPhoto() {
                            openAlbum();
                            report.reportCoverChoiceClick(2);
                        }

                        @Override
                        public void onTakePhoto() {
                            openCamera();
                            report.reportCoverChoiceClick(1);
                        }

                        @Override
                        public void cancel() {
                            report.reportCoverChoiceClick(0);
                        }
                    });
                    selectPhotoDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                    report.reportCoverChoiceExposure();
                }
            }
        });

        // Supplies the shared photo component with a toast and an image loader; the loader is read
        // from the field on each call, so after release it returns null.
        PhotoComponentManager.getInstance().setAdapter(new PhotoComponentManager.PhotoComponentAdapter() {
            @Override
            public ToastInterface getToast() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoader;
            }
        });
        // Crop configuration is set up here, before any crop screen can be launched from
        // onActivityResult.
        PhotoCropConfig.init();
    }

    public void setProgramId(String programId) {
        this.programId = programId;
        report.setProgramId(programId);
    }

    /**
     * Once activity is null, openAlbum, openCamera, openCropActivity and showPhotoSizeError do
     * nothing, and setCover no longer loads the image because imageLoader is null too.
     */
    public void release() {
        PhotoComponentManager.getInstance().release();
        activity = null;

        imageLoader = null;
    }

    public void setCover(String cover) {
        LiveStartLogic.getLogService().info(TAG, "setCover cover = " + cover);
        // A null or empty cover leaves both coverInfo and the views unchanged.
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        if (coverInfo != null) {
            coverInfo.roomLogo = cover;
        }
        // Hides the add icon and shows the cover image in its place, with the label switched to a
        // change-cover prompt.
        addCoverIcon.setVisibility(View.GONE);
        changeCoverText.setText("更换封面");
        coverImageView.setVisibility(View.VISIBLE);
        //显示封面
        if (imageLoader != null) {
            imageLoader.displayImage(cover, coverImageView);
        }
    }

    public void setRoomId(long roomId) { this.roomId = roomId; report.setRoomId(String.valueOf(roomId)); }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LiveStartLogic.getLogService().info(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Cancelled or failed results are dropped; photoPath keeps its value and a new camera shot
        // sets it again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            if (data == null) {
                return;
            }
            // Only the first path is used, which fits the one-photo limit openAlbum asks for.
            List<String> pathList = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
            if (pathList != null && pathList.size() > 0) {
                // A null size means the dimensions could not be read; such an image skips the size
                // check and still goes to crop.
                Point point = BitmapUtil.getImageSize(pathList.get(0));
                if (point != null && point.x < MIN_COVER_WIDTH && point.y < MIN_COVER_HEIGHT) {
                    showPhotoSizeError();
                    return;
                }
                openCropActivity(pathList.get(0));
            }
        } else if (requestCode == REQUEST_CAMERA) {
            LiveStartLogic.getLogService().info(TAG, "photoPath: " + photoPath);
            if (TextUtils.isEmpty(photoPath)) {
                LiveStartLogic.getLogService().info(TAG, "photoPath isEmpty");
                return;
            }
            // The file can be missing if the camera never wrote it, so the module checks that it
            // exists before reading its size.
            File picture = new File(photoPath);
            if (!picture.exists()) {
                LiveStartLogic.getLogService().info(TAG, "photoPath not exist");
                return;
            }

            Point point = BitmapUtil.getImageSize(photoPath);
            LiveStartLogic.getLogService().info(TAG, "point: " + point);
            if (point != null && point.x < MIN_COVER_WIDTH && point.y < MIN_COVER_HEIGHT) {
                showPhotoSizeError();
                return;
            }

            //裁剪
            openCropActivity(photoPath);
        } else if(requestCode == REQUEST_CROP){
            if (data == null) {
                return;
            }
            // The crop screen sends back a complete CoverInfo that replaces the old one, roomLogo
            // included.
            coverInfo = (CoverInfo) data.getSerializableExtra("COVER_INFO_KEY");
            if (coverInfo != null) {
                // The result is flagged as edited, and setCover then shows its roomLogo; a null or
                // empty roomLogo changes no views.
                coverInfo.edit = true;
                setCover(coverInfo.roomLogo);
            }
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        if (activity != null) {
            // Checks external storage state, even though the photo file below lives in the app's
            // files directory; when storage is not mounted, the user gets a toast and no camera
            // opens.
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                toast.showMessage(activity.getString(R.string.camera_unavailable));
                return;
            }
            try {
                // A single fixed file is reused for every shot, so each capture writes over the
                // last one at the same path.
                File outFile = new File(activity.getFilesDir(), TMP_PHOTO_FILE_NAME);
                if (!outFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    outFile.createNewFile();
                }
                photoPath = outFile.getAbsolutePath();
                // The authority is the package name plus ".provider"; FileProvider throws
                // IllegalArgumentException if no provider with that authority is declared.
                Uri uriForFile = FileProvider.getUriForFile(
                        activity, AppInfoUtil.getPackageName(activity) + ".provider", outFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> resInfoList = activity
                        .getPackageManager()
                        .queryIntentActivities(cameraIntent,
                                PackageManager.MATCH_DEFAULT_ONLY);

                // Grants read and write on the URI to every app that can handle the capture
                // intent, so whichever camera the user picks can write to the file.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uriForFile,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                activity.startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        if (activity != null) {
            Intent intent;
            intent = new Intent(activity, AlbumListActivity.class);
            // Asks the album for one photo in head-selection mode; the result arrives under
            // REQUEST_ALBUM.
            intent.putExtra("SELECT_FOR_HEAD", true);
            intent.putExtra("MAX_SELECT_PHOTO", 1);
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }


    private void openCropActivity(String path) {
        if (activity != null) {
            Intent intent = new Intent(activity, LiveStartPhotoCropActivity.class);
            intent.putExtra("SINGLE_PHOTO_PATH", path);
            // The room id is sent as a string, and programId is null unless setProgramId ran
            // first.
            intent.putExtra("ROOM_ID", String.valueOf(roomId));
            intent.putExtra("PROGRAM_ID", programId);
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    private void showPhotoSizeError() {
        if (activity != null) {
            // A one-button dialog with the size error text; its button only dismisses it.
            DialogUtil.createOneBtnDialog(activity, "", activity.getString(R.string.upload_photo_size_error_tips), activity.getString(R.string.ok),
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                        }
                    }
            ).show(activity.getSupportFragmentManager(), "");
        }
    }
}
