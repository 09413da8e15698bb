package com.tencent.base;

import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.opensdkwrapper.AudioMediaHelper;
import com.tencent.pe.helper.MediaSdkHelper;

/**
 * Final step of init, posted to the UI thread once config loading is done.
 */
public class MediaSdk$2$1 implements Runnable {

  public final MediaSdk$2 owner;

  public MediaSdk$2$1(MediaSdk$2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Marked initialized before the steps below run. The callback is optional.
    MediaSdk.setInitialized(true);
    MediaSdkHelper.getInstance().initialize(owner.context);
    //初始化AuioSdk
    AudioMediaHelper.getInstance()
        .initSDK(owner.context, 0, "", "", "");
    //初始化MediaSdk
    AVRoomManager.getInstance().init(owner.context, owner.info);
    if (owner.back != null) {
      owner.back.onComplete();
    }
  }
}
