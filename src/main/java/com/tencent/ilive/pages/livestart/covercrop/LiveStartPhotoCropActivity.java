/*
 * Lets the user crop one photo into live-room cover images at up to three aspect ratios (1:1,
 * 16:9, 3:4), then saves and uploads those crops one after another and returns the uploaded URLs
 * to the caller. onCreate reads the intent extras, binds views, applies a cover mode from
 * PhotoCropConfig that decides which ratio options show and which one is selected, and then
 * creates one LoadBitmapTask per ratio. A save runs through confirmSave, which starts a chain at
 * storeRatio11Cover; depending on coverMode, the chain continues into storeRatio169Cover and/or
 * storeRatio34Cover. Each step writes a region bitmap to the cache directory, uploads it, and
 * records the URL and timestamp in the shared coverInfo. The saving flag and the visible loading
 * layout block a second save or a back press while a chain runs, and finishWithCoverInfo ends a
 * successful chain with RESULT_OK.
 */
package com.tencent.ilive.pages.livestart.covercrop;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;

import java.io.File;

import org.json.JSONObject;

public class LiveStartPhotoCropActivity extends FragmentActivity {

    /**
     * Log tag passed to LiveStartLogic.getLogService() for every error and info line in this
     * activity.
     */
    public static final String TAG = "LiveStartPhotoCropActiv";

    /**
     * Intent extra holding the file path of the photo to crop; the same path is handed to all
     * three LoadBitmapTask instances.
     */
    public static final String SINGLE_PHOTO_PATH_KEY = "SINGLE_PHOTO_PATH";
    public static final String ROOM_ID_KEY = "ROOM_ID";
    public static final String PROGRAM_ID_KEY = "PROGRAM_ID";

    /**
     * Result intent extra under which finishWithCoverInfo returns the filled CoverInfo to the
     * caller.
     */
    public static final String COVER_INFO_KEY = "COVER_INFO_KEY";

    /**
     * Ratio identifiers passed both to LoadBitmapTask constructors and to selectRatio; selectRatio
     * treats any other value as "nothing highlighted".
     */
    public static final int RATIO_1_1 = 1;
    public static final int RATIO_16_9 = 2;
    public static final int RATIO_3_4 = 3;

    public ViewGroup rootView;
    public ImageView ratio11Image;
    public ImageView ratio169Image;
    public ImageView ratio34Image;
    public View ratio11Stroke;
    public View ratio169Stroke;
    public View ratio34Stroke;
    public TextView ratio11Text;
    public TextView ratio169Text;
    public TextView ratio34Text;
    public View loadingLayout;
    public LottieAnimationView loadingView;
    public TextView tipsText;
    public View bottomLayout;
    public View ratio11Layout;
    public View ratio34Layout;
    public View ratio169Layout;

    public String singlePhotoPath;
    public String roomId;
    public String programId;
    /**
     * Guard for confirmSave against repeated taps; set when a save starts, and cleared only by
     * hideLoading or by the dialog's back button.
     */
    public boolean saving = false;
    /**
     * Last ratio chosen through selectRatio; applyCoverMode sets it before startBitmapLoading
     * reads it for the task constructors.
     */
    public int ratioMode = 1;
    public LoadBitmapTask bitmapTask11;
    public LoadBitmapTask bitmapTask169;
    public LoadBitmapTask bitmapTask34;
    public ImageLoaderInterface imageLoader;
    /**
     * Collects uploaded URLs and timestamps across the chained upload steps; confirmSave replaces
     * it with a fresh instance before each save so that values from an earlier attempt are
     * dropped.
     */
    public CoverInfo coverInfo = new CoverInfo();
    public ToastInterface toast = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);

    /**
     * Placeholder until applyCoverMode overwrites it with PhotoCropConfig.getCoverMode(); the
     * value drives both the layout and the order of uploads.
     */
    public int coverMode = 6;
    public CoverModuleReport coverModuleReport;
    public DataReportInterface dataReport =
            BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_startlive_photo_crop);
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        UIUtil.setStatusBarColor(this, 0);
        imageLoader = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
        // Must be created before readIntentExtras, which immediately passes the room and program
        // ids into this reporter.
        coverModuleReport = new CoverModuleReport(dataReport);

        readIntentExtras();
        // Views must be bound before applyCoverMode, because that method writes to tipsText and
        // the ratio layouts and calls selectRatio.
        bindViews();

        // Runs before the bitmap tasks exist, so the selectRatio call made inside it only updates
        // the UI; its null checks skip the task updates.
        applyCoverMode();

        // Reads ratioMode, which applyCoverMode has just set, so each task is built knowing the
        // initially selected ratio.
        startBitmapLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports an exposure on every resume, not only on first creation.
        coverModuleReport.reportCoverCutExposure();
    }

    @Override
    public void onBackPressed() {
        //正在保存数据,不允许返回
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        super.onBackPressed();
    }

    private void applyCoverMode() {
        // The local variable shadows the field, and the field is then updated so that confirmSave
        // and the upload callbacks branch on the same mode. Modes 0, 3 and 5 show a single ratio
        // with the bottom bar INVISIBLE (its space is kept). Modes 1, 2 and 4 show two options.
        // Any other value, including 6, shows all three options.
        int coverMode = PhotoCropConfig.getCoverMode();
        this.coverMode = coverMode;

        switch (coverMode) {
            default:
                tipsText.setText("封面将以三种比例展示，点击可调整裁剪效果");

                bottomLayout.setVisibility(View.VISIBLE);
                selectRatio(RATIO_1_1);
                break;
            case 2:
                tipsText.setText("封面将以两种比例展示，点击可调整裁剪效果");

                bottomLayout.setVisibility(View.VISIBLE);
                ratio34Layout.setVisibility(View.GONE);
                selectRatio(RATIO_1_1);
                break;
            case 1:
                tipsText.setText("封面将以两种比例展示，点击可调整裁剪效果");

                bottomLayout.setVisibility(View.VISIBLE);
                ratio169Layout.setVisibility(View.GONE);
                selectRatio(RATIO_1_1);

                // With the 16:9 option gone, the 3:4 option is re-centred with no left margin so
                // that the remaining two options sit together.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ratio34Layout.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.leftMargin = 0;
                ratio34Layout.setLayoutParams(params);
                break;
            case 4:
                tipsText.setText("封面将以两种比例展示，点击可调整裁剪效果");

                bottomLayout.setVisibility(View.VISIBLE);
                ratio11Layout.setVisibility(View.GONE);
                // Mode 4 hides the 1:1 option but still starts on 16:9; the upload chain
                // nevertheless uploads the 1:1 task's region first as the "raw" cover.
                selectRatio(RATIO_16_9);

                params = (FrameLayout.LayoutParams) ratio169Layout.getLayoutParams();
                params.gravity = Gravity.CENTER;
                // Pushes the 16:9 option left of centre by 97dp, while the 3:4 option below is
                // centred with no left margin.
                params.rightMargin = UIUtil.dp2px(ratio169Layout.getContext(), 97.0F);
                ratio169Layout.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) ratio34Layout.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.leftMargin = 0;
                ratio34Layout.setLayoutParams(params);
                break;
            case 0:
                tipsText.setText("可手动调整封面显示范围");

                // Single-ratio modes keep the bottom bar INVISIBLE rather than GONE, so the layout
                // above does not shift.
                bottomLayout.setVisibility(View.INVISIBLE);
                selectRatio(RATIO_1_1);
                break;
            case 3:
                tipsText.setText("可手动调整封面显示范围");

                bottomLayout.setVisibility(View.INVISIBLE);
                selectRatio(RATIO_3_4);
                break;
            case 5:
                tipsText.setText("可手动调整封面显示范围");

                bottomLayout.setVisibility(View.INVISIBLE);
                selectRatio(RATIO_16_9);
                break;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so any of these three fields can be null
        // and is passed on unchanged to the tasks, the reporter and the upload calls.
        singlePhotoPath = intent.getStringExtra(SINGLE_PHOTO_PATH_KEY);
        roomId = intent.getStringExtra(ROOM_ID_KEY);
        programId = intent.getStringExtra(PROGRAM_ID_KEY);

        coverModuleReport.setRoomId(roomId);
        coverModuleReport.setProgramId(programId);
    }

    private void startBitmapLoading() {
        //加载1:1的图片
        int size = UIUtil.getScreenWidth(getApplicationContext());

        // All three tasks are created together here, which is the invariant selectRatio relies on
        // when it null-checks only bitmapTask11 before touching the other two.
        bitmapTask11 = new LoadBitmapTask(RATIO_1_1, ratioMode,
                this, rootView, ratio11Image, singlePhotoPath, size, size);
        // Every task starts unselected right after construction; the ratio chosen earlier is not
        // re-applied here.
        bitmapTask11.setSelected(false);
        bitmapTask11.setCoverModuleReport(coverModuleReport);

        //加载16:9的图片
        int w = UIUtil.getScreenWidth(getApplicationContext());
        // Multiplies before dividing to keep precision; 1080 * 9 / 16 = 9720 / 16 = 607 after
        // integer truncation.
        int h = w * 9 / 16;
        bitmapTask169 =
                new LoadBitmapTask(RATIO_16_9, ratioMode, this, rootView, ratio169Image,
                        singlePhotoPath, w, h);
        bitmapTask169.setSelected(false);
        bitmapTask169.setCoverModuleReport(coverModuleReport);

        //加载3:4的图片
        w = UIUtil.getScreenWidth(getApplicationContext());
        // Divides before multiplying, so the remainder is lost first; 1080 / 3 * 4 = 1440, and
        // 1081 also gives 360 * 4 = 1440.
        h = w / 3 * 4;
        bitmapTask34 =
                new LoadBitmapTask(RATIO_3_4, ratioMode, this, rootView, ratio34Image,
                        singlePhotoPath, w, h);
        bitmapTask34.setSelected(false);
        bitmapTask34.setCoverModuleReport(coverModuleReport);
    }

    private void showLoadingAnimation() {
        // Making this layout visible is also what onBackPressed checks, so showing it locks the
        // back button until hideLoading runs.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setAnimation(LoadingFactory.getLoadingAnimation());
        loadingView.setRepeatMode(ValueAnimator.RESTART);
        // Loops until hideLoading hides the layout; the chain never calls hideLoading on success,
        // because the activity finishes instead.
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        loadingView.playAnimation();
    }

    private void hideLoading() {
        // Clearing saving here is what lets the user tap save again after any failure path in the
        // chain.
        saving = false;
        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    private void showUploadFailure() {
        hideLoading();
        toast.showMessage("封面上传失败，请重试");
    }

    public void confirmSave() {
        //避免用户重复点击保存
        if (saving) {
            return;
        }
        saving = true;

        // Single-ratio modes 0, 3 and 5 skip the confirmation dialog entirely. Modes 1, 2 and 4
        // swap in the two-ratio tip and fall through to the dialog. Any other mode shows the
        // dialog with the default tip.
        String tip = getString(R.string.photo_crop_tip);
        switch (coverMode) {
            case 0:
            case 3:
            case 5:
                showLoadingAnimation();

                coverInfo = new CoverInfo();
                storeRatio11Cover();
                break;
            case 1:
            case 2:
            case 4:
                tip = getString(R.string.photo_crop_tip_two);
                //$FALL-THROUGH$
            default:
                DialogUtil.createDialog(this, null, tip, "返回", "完成",
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                                // Cancelling must clear saving itself, because no loading was
                                // shown and hideLoading will not run.
                                saving = false;
                                dialog.dismiss();

                                coverModuleReport.reportUploadConfirmClick(2);
                            }
                        },
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                                dialog.dismiss();

                                showLoadingAnimation();

                                // Resets results from any earlier failed attempt before the chain
                                // starts with the 1:1 step.
                                coverInfo = new CoverInfo();
                                storeRatio11Cover();

                                coverModuleReport.reportUploadConfirmClick(1);
                            }
                        }).show(getSupportFragmentManager(), "");

                // Reported when the dialog is shown, independent of which button is later pressed.
                coverModuleReport.reportUploadConfirmExposure();
                break;
        }
    }

    private void storeRatio11Cover() {
        // This early exit hides the loading layout and logs only; it neither calls reportFailure
        // nor shows a toast.
        if (bitmapTask11 == null || bitmapTask11.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogService()
                    .e(TAG,
                            "loadBitmapTask_1_1 or region view is null");
            return;
        }

        try {
            // Modes 3 and 5 have no visible 1:1 crop, so the "raw" cover is instead a centre
            // square cut from the 3:4 or 16:9 region. Every other mode uploads the 1:1 region as
            // is.
            Bitmap regionBitmap = bitmapTask11.getRegionView().getBitmap();
            if (coverMode == 3) {
                regionBitmap = centerCrop(bitmapTask34.getRegionView().getBitmap());
            } else if (coverMode == 5) {
                regionBitmap = centerCrop(bitmapTask169.getRegionView().getBitmap());
            }

            // Fixed cache file name, so each save overwrites the previous 1:1 file.
            final String path = new File(getCacheDir(), "ilive_cover_1_1.jpg").getAbsolutePath();
            StoreFileTask storeFileTask = new StoreFileTask(regionBitmap, path);
            storeFileTask.store(
                    new StoreFileTask.OnStorePhotoCallback() {
                        @Override
                        public void onSuccess(String path) {
                            new UploadPhotoTask()
                                    .upload(getApplicationContext(), "raw", roomId,
                                            path,
                                            new UploadCallback() {
                                                @Override
                                                public void onResult(int code, JSONObject jsonObject) {
                                                    LiveStartLogic.getLogService()
                                                            .e(TAG, "path=%s jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""), path);

                                                    // An upload counts as successful only if the
                                                    // transport code is 0, a JSON body is present, its
                                                    // retcode is 0 (a missing retcode also reads as 0
                                                    // through optInt), and a result object exists.
                                                    if (code != 0
                                                            || jsonObject == null
                                                            || jsonObject.optInt("retcode") != 0) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }
                                                    JSONObject result = jsonObject.optJSONObject("result");
                                                    if (result == null) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }

                                                    // optString and optLong fall back to an empty string
                                                    // and 0 if the keys are missing; these defaults are
                                                    // stored without further checks.
                                                    coverInfo.roomLogo = result.optString("url"); //封面URL
                                                    coverInfo.roomLogoTime = result.optLong("timestamp"); //上传时间戳

                                                    // Picks the next upload. Mode 0 finishes now. Modes
                                                    // 1 and 3 go to 3:4 next. Every other mode,
                                                    // including 2, 4, 5 and 6, goes to 16:9 next, and
                                                    // storeRatio169Cover then decides whether 3:4
                                                    // follows.
                                                    switch (coverMode) {
                                                        case 0:
                                                            finishWithCoverInfo();
                                                            break;
                                                        case 1:
                                                        case 3:
                                                            storeRatio34Cover();
                                                            break;
                                                        default:
                                                            storeRatio169Cover();
                                                            break;
                                                    }
                                                }
                                            });
                        }

                        @Override
                        public void onFail(String reason) {
                            LiveStartLogic.getLogService()
                                    .e(TAG, "storeFileTask_1_1 onFail " + reason);

                            // A store failure reports the failure before hiding the loading layout
                            // and shows the reason text from StoreFileTask.
                            reportFailure();

                            hideLoading();
                            toast.showMessage(reason);
                        }
                    });
        } catch (OutOfMemoryError e) {
            LiveStartLogic.getLogService()
                    .e(TAG, "storeFileTask_1_1 OutOfMemoryError " + e);

            reportFailure();

            hideLoading();
            toast.showMessage("内存不足");
        }
    }

    private void storeRatio34Cover() {
        if (bitmapTask34 == null || bitmapTask34.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogService()
                    .e(TAG,
                            "loadBitmapTask_3_4 or region view is null");
            return;
        }

        try {
            // Always the 3:4 region as shown in its crop view; this step is reached from the 1:1
            // step in modes 1 and 3, and from the 16:9 step in the default and mode 4 paths.
            Bitmap regionBitmap = bitmapTask34.getRegionView().getBitmap();

            // Fixed cache file name, so each 3:4 upload overwrites the previous file.
            final String path = new File(getCacheDir(), "ilive_cover_3_4.jpg").getAbsolutePath();
            StoreFileTask storeFileTask = new StoreFileTask(regionBitmap, path);
            storeFileTask.store(
                    new StoreFileTask.OnStorePhotoCallback() {
                        @Override
                        public void onSuccess(String path) {
                            new UploadPhotoTask()
                                    .upload(getApplicationContext(), "4:3",
                                            roomId, path,
                                            new UploadCallback() {
                                                @Override
                                                public void onResult(int code, JSONObject jsonObject) {
                                                    LiveStartLogic.getLogService().i(TAG, "jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));

                                                    if (code != 0
                                                            || jsonObject == null
                                                            || jsonObject.optInt("retcode") != 0) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }

                                                    JSONObject result = jsonObject.optJSONObject("result");
                                                    if (result == null) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }

                                                    // The 3:4 upload is the last step of every chain
                                                    // that reaches it, so success always ends in
                                                    // finishWithCoverInfo.
                                                    coverInfo.roomLogo_3_4 = result.optString("url");
                                                    coverInfo.roomLogo_3_4_Time = result.optLong("timestamp");

                                                    finishWithCoverInfo();
                                                }
                                            });
                        }

                        @Override
                        public void onFail(String reason) {
                            reportFailure();

                            hideLoading();
                            LiveStartLogic.getLogService()
                                    .e(TAG, "storeFileTask_3_4 onFail " + reason);
                            toast.showMessage(reason);
                        }
                    });
        } catch (OutOfMemoryError e) {
            reportFailure();

            hideLoading();
            LiveStartLogic.getLogService()
                    .e(TAG, "handleStoreFile_3_4 OutOfMemoryError " + e);
            toast.showMessage("内存不足");
        }
    }

    private void storeRatio169Cover() {
        // Like the other steps, this hides loading without reporting a failure or showing a toast
        // when the task or its region view is missing.
        if (bitmapTask169 == null || bitmapTask169.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogService()
                    .e(TAG,
                            "handleStoreFile_16_9 or region view is null");
            return;
        }

        try {
            Bitmap regionBitmap = bitmapTask169.getRegionView().getBitmap();

            final String path = new File(getCacheDir(), "ilive_cover_16_9.jpg").getAbsolutePath();
            StoreFileTask storeFileTask = new StoreFileTask(regionBitmap, path);
            storeFileTask.store(
                    new StoreFileTask.OnStorePhotoCallback() {
                        @Override
                        public void onSuccess(String path) {
                            new UploadPhotoTask()
                                    .upload(getApplicationContext(), "16:9", roomId,
                                            path,
                                            new UploadCallback() {
                                                @Override
                                                public void onResult(int code, JSONObject jsonObject) {
                                                    LiveStartLogic.getLogService()
                                                            .e(TAG, "jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));

                                                    if (code != 0
                                                            || jsonObject == null
                                                            || jsonObject.optInt("retcode") != 0) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }

                                                    JSONObject result = jsonObject.optJSONObject("result");
                                                    if (result == null) {
                                                        showUploadFailure();
                                                        reportFailure();
                                                        return;
                                                    }

                                                    coverInfo.roomLogo_16_9 = result.optString("url");
                                                    coverInfo.roomLogo_16_9_Time = result.optLong("timestamp");

                                                    // Modes 0, 2 and 5 end after the 16:9 upload. Every
                                                    // other mode that reaches here, such as 4 or 6,
                                                    // continues to 3:4. For example, mode 6 runs 1:1,
                                                    // then 16:9, then 3:4, while mode 2 runs 1:1, then
                                                    // 16:9, and stops.
                                                    switch (coverMode) {
                                                        case 0:
                                                        case 2:
                                                        case 5:
                                                            finishWithCoverInfo();
                                                            break;
                                                        default:
                                                            storeRatio34Cover();
                                                            break;
                                                    }
                                                }
                                            });
                        }

                        @Override
                        public void onFail(String reason) {
                            LiveStartLogic.getLogService()
                                    .e(TAG, "storeFileTask_16_9 onFail " + reason);

                            reportFailure();

                            hideLoading();
                            toast.showMessage(reason);
                        }
                    });
        } catch (OutOfMemoryError e) {
            LiveStartLogic.getLogService()
                    .e(TAG, "storeFileTask_16_9 OutOfMemoryError " + e);

            reportFailure();

            hideLoading();
            toast.showMessage("内存不足");
        }
    }

    private void finishWithCoverInfo() {
        //封面上传成功
        coverModuleReport.reportCoverUploadResult(1);

        Intent intent = new Intent();
        // coverInfo carries whichever URLs the chain for the current mode filled in; fields for
        // ratios not uploaded stay at their CoverInfo defaults.
        intent.putExtra(COVER_INFO_KEY, coverInfo);
        // The loading layout is not hidden first, because the activity is finishing anyway.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void bindViews() {
        rootView = (ViewGroup) findViewById(R.id.photocrop_rootview);
        ratio11Image = (ImageView) findViewById(R.id.iv_ratio_1_1);
        ratio169Image = (ImageView) findViewById(R.id.iv_ratio_16_9);
        ratio34Image = (ImageView) findViewById(R.id.iv_ratio_3_4);
        ratio11Stroke = findViewById(R.id.view_ratio_1_1_stroke);
        ratio169Stroke = findViewById(R.id.view_ratio_16_9_stroke);
        ratio34Stroke = findViewById(R.id.view_ratio_3_4_stroke);
        ratio11Text = (TextView) findViewById(R.id.tv_ratio_1_1);
        ratio169Text = (TextView) findViewById(R.id.tv_ratio_16_9);
        ratio34Text = (TextView) findViewById(R.id.tv_ratio_3_4);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingView = (LottieAnimationView) findViewById(R.id.iv_loading);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        bottomLayout = findViewById(R.id.fl_bottom);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The click is reported even when confirmSave returns early because a save is already
        // running.
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();

                coverModuleReport.reportCoverCutClick(4);
            }
        });

        ratio11Layout = findViewById(R.id.ll_ratio_1_1);
        // Each ratio option reports its own click code (1 for 1:1, 2 for 16:9, 3 for 3:4),
        // matching the order of the RATIO constants.
        ratio11Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RATIO_1_1);

                coverModuleReport.reportCoverCutClick(1);
            }
        });
        ratio169Layout = findViewById(R.id.ll_ratio_16_9);
        ratio169Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RATIO_16_9);

                coverModuleReport.reportCoverCutClick(2);
            }
        });
        ratio34Layout = findViewById(R.id.ll_ratio_3_4);
        ratio34Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RATIO_3_4);

                coverModuleReport.reportCoverCutClick(3);
            }
        });
    }

    private void selectRatio(int mode) {
        this.ratioMode = mode;

        // Resets all three options to the unselected look (white text, no stroke, no background)
        // before highlighting the chosen one, so exactly one ends up highlighted for a known mode.
        ratio11Text.setTextColor(0xffffffff);
        ratio169Text.setTextColor(0xffffffff);
        ratio34Text.setTextColor(0xffffffff);
        ratio11Stroke.setVisibility(View.GONE);
        ratio169Stroke.setVisibility(View.GONE);
        ratio34Stroke.setVisibility(View.GONE);
        ratio11Image.setBackground(null);
        ratio169Image.setBackground(null);
        ratio34Image.setBackground(null);

        // Checks only bitmapTask11 because startBitmapLoading always creates all three tasks
        // together; before that call, as when applyCoverMode runs, all three are still null.
        if (bitmapTask11 != null) {
            bitmapTask11.setSelected(false);
            bitmapTask169.setSelected(false);
            bitmapTask34.setSelected(false);
        }

        if (mode == RATIO_1_1) {
            if (bitmapTask11 != null) {
                bitmapTask11.setSelected(true);
            }

            // Refreshes the thumbnails of the two unselected ratios from their crop views' current
            // bitmaps, so they show the user's latest crop adjustments. The selected ratio's own
            // thumbnail is not refreshed here.
            if (bitmapTask34 != null && bitmapTask34.getRegionView() != null
                    && bitmapTask169 != null && bitmapTask169.getRegionView() != null) {
                Bitmap bitmap34 = bitmapTask34.getRegionView().getBitmap();
                ratio34Image.setImageBitmap(bitmap34);

                Bitmap bitmap169 = bitmapTask169.getRegionView().getBitmap();
                ratio169Image.setImageBitmap(bitmap169);
            }

            ratio11Text.setTextColor(getResources().getColor(R.color.app_theme_color));
            ratio11Stroke.setVisibility(View.VISIBLE);
            ratio11Image.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (mode == RATIO_16_9) {
            if (bitmapTask169 != null) {
                bitmapTask169.setSelected(true);
            }

            if (bitmapTask11 != null && bitmapTask11.getRegionView() != null
                    && bitmapTask34 != null && bitmapTask34.getRegionView() != null) {
                Bitmap bitmap11 = bitmapTask11.getRegionView().getBitmap();
                ratio11Image.setImageBitmap(bitmap11);

                Bitmap bitmap34 = bitmapTask34.getRegionView().getBitmap();
                ratio34Image.setImageBitmap(bitmap34);
            }

            ratio169Text.setTextColor(getResources().getColor(R.color.app_theme_color));
            ratio169Stroke.setVisibility(View.VISIBLE);
            ratio169Image.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (mode == RATIO_3_4) {
            if (bitmapTask34 != null) {
                bitmapTask34.setSelected(true);
            }

            if (bitmapTask169 != null && bitmapTask169.getRegionView() != null
                    && bitmapTask11 != null && bitmapTask11.getRegionView() != null) {
                Bitmap bitmap11 = bitmapTask11.getRegionView().getBitmap();
                ratio11Image.setImageBitmap(bitmap11);

                Bitmap bitmap169 = bitmapTask169.getRegionView().getBitmap();
                ratio169Image.setImageBitmap(bitmap169);
            }

            ratio34Text.setTextColor(getResources().getColor(R.color.app_theme_color));
            ratio34Stroke.setVisibility(View.VISIBLE);
            ratio34Image.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        }
    }

    private Bitmap centerCrop(Bitmap source) {
        Bitmap bitmap;
        float width = source.getWidth();
        float height = source.getHeight();
        // A zero-sized source is returned unchanged rather than passed to createBitmap.
        if (width == 0 || height == 0) {
            return source;
        }

        float startX = 0;
        float startY = 0;
        // Keeps the shorter side and centres the square on the longer one. A 1080x607 source gives
        // startX = 236.5, cut to 236, and a 607x607 crop; a 1080x1440 source gives startY = 180
        // and a 1080x1080 crop.
        if (width > height) {
            // 横图
            startX = (width - height) / 2;
            width = height;
        } else if (width <= height) {
            // 竖图
            startY = (height - width) / 2;
            height = width;
        }

        try {
            // Uses a null matrix with filtering off, so the pixels are copied at the same scale
            // with no resampling.
            bitmap =
                    Bitmap.createBitmap(
                            source,
                            (int) startX,
                            (int) startY,
                            (int) width,
                            (int) height,
                            null,
                            false);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from createBitmap makes the method return null, which becomes the
            // bitmap handed to StoreFileTask in storeRatio11Cover.
            bitmap = null;
        }

        return bitmap;
    }

    private void reportFailure() {
        //封面上传失败
        coverModuleReport.reportCoverUploadResult(2);
    }

}
