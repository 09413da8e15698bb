package com.tencent.ilive.pages.livestart.covercrop;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把裁好的封面存成 JPEG 文件，结果回到主线程
 */
public class StoreFileTask {

    public interface OnStorePhotoCallback {
        void onSuccess(String path);

        void onFail(String reason);
    }

    public Bitmap bitmap;
    public String path;

    public StoreFileTask(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public void store(final OnStorePhotoCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (bitmap == null) {
                    return "图片为空";
                }
                try (FileOutputStream out = new FileOutputStream(path)) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? null : "图片保存失败";
                } catch (IOException e) {
                    return "图片保存失败";
                }
            }

            @Override
            protected void onPostExecute(String failure) {
                if (failure == null) {
                    callback.onSuccess(path);
                } else {
                    callback.onFail(failure);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
