package com.tencent.base;

import android.content.Context;

import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.thread.ThreadCenter;

import java.lang.ref.WeakReference;

/**
 * Background half of init. It ends by posting MediaSdk$2$1 to the UI thread.
 */
public final class MediaSdk$2 implements Runnable {

  public final Context context;
  public final MediaSdkInitInfo info;
  public final MediaSdk.MediaSdkInitCallBack back;

  public MediaSdk$2(Context context, MediaSdkInitInfo info, MediaSdk.MediaSdkInitCallBack back) {
    this.context = context;
    this.info = info;
    this.back = back;
  }

  @Override
  public void run() {
    //加载素材配置
    AVConfig.loadConfig();
    // The weak reference keeps the builder from holding the context alive.
    MediaElementBuilder.instance().initMedia(new WeakReference<>(context));
    //如果加载失败，最多尝试三次
    int retryCount = 1;
    // At most three attempts, with retryCount at 2, 3 and 4. After three failures init still
    // continues to the UI step.
    do {
      retryCount++;
      if (MediaElementBuilder.instance().LoadConfigFromAsset()) {
        break;
      }
      LogUtils.getInstance()
          .e("MediaSdk|MediaSdk",
              "->AVInitTask().MediaElementBuilder.instance().LoadConfigFromAsset().failed.");
    } while (retryCount <= 3);

    ThreadCenter.runOnUiThread(new MediaSdk$2$1(this));
  }
}
