package com.tencent.ilive.pages.livestart.covercrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.falco.utils.BitmapUtil;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;
import com.tencent.ilivesdk.photocomponent.widget.PortraitImageView;
import com.tencent.ilivesdk.photocomponent.widget.RegionView;

/**
 * 按一种比例加载待裁剪的封面：图片解码后放进裁剪框，只有选中的比例显示裁剪框；预览图显示在比例按钮上
 */
public class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    public int ratio;
    public int ratioMode;
    public Activity activity;
    public ViewGroup rootView;
    public ImageView ratioImage;
    public String photoPath;
    public int outputWidth;
    public int outputHeight;
    public boolean selected;
    public CoverModuleReport coverModuleReport;
    public PortraitImageView portraitView;
    public RegionView regionView;

    public LoadBitmapTask(int ratio, int ratioMode, Activity activity, ViewGroup rootView, ImageView ratioImage,
                          String photoPath, int outputWidth, int outputHeight) {
        this.ratio = ratio;
        this.ratioMode = ratioMode;
        this.activity = activity;
        this.rootView = rootView;
        this.ratioImage = ratioImage;
        this.photoPath = photoPath;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public void setCoverModuleReport(CoverModuleReport report) {
        this.coverModuleReport = report;
    }

    public RegionView getRegionView() {
        return regionView;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        int visibility = selected ? View.VISIBLE : View.GONE;
        if (portraitView != null) {
            portraitView.setVisibility(visibility);
            regionView.setVisibility(visibility);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            return BitmapUtil.loadRotatedBitmap(photoPath, outputWidth, outputHeight);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null || activity.isFinishing()) {
            return;
        }
        portraitView = new PortraitImageView(activity);
        portraitView.setEditSize(outputWidth, outputHeight, 0, 0);
        portraitView.setImageBitmap(bitmap);
        regionView = new RegionView(activity, portraitView, outputWidth, outputHeight, RegionView.MODE_RECT, 0, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(portraitView, params);
        rootView.addView(regionView, params);
        if (ratioImage != null) {
            ratioImage.setImageBitmap(bitmap);
        }
        setSelected(selected);
    }
}
