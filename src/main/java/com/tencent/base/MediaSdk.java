/*
 * Static entry point that stores host-supplied settings, callbacks and a logger in the AppRuntime
 * and LogUtils singletons, then runs media initialization in three stages. init() first checks for
 * a repeat call, then records the context and init info and loads the rtmpplayer library on the
 * calling thread. BackgroundInitTask loads configuration off the UI thread and posts UiInitTask,
 * which marks the SDK initialized and starts the helper, audio and room managers before calling
 * the completion callback. The static initialized flag ties these stages to the repeat check in
 * init().
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.AVStartContextCallback;
import com.tencent.mediasdk.opensdk.MediaChannelManager;
import com.tencent.opensdkwrapper.AudioMediaHelper;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.thread.ThreadCenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class MediaSdk {

  public static final String TAG = "MediaSdk|MediaSdk";

  //是否初始化过
  public static boolean initialized = false;

  /**
   * Returns the value it was given so the call can sit inside an expression; UiInitTask calls it
   * first in the UI stage, and init() resets the flag to false only when posting the background
   * task throws.
   */
  public static boolean setInitialized(boolean initialized) {
    MediaSdk.initialized = initialized;
    return initialized;
  }


  //初始化回调
  public interface MediaSdkInitCallBack {

    /**
     * Called either on the caller's thread when init() finds the same uin already initialized, or
     * on the UI thread at the end of UiInitTask.
     */
    void onComplete();
  }

  public interface OnInitCallback {

    void onInitSuccess();

    void onInitFailure();
  }

  /**
   * Passes the list on to AppRuntime.setExtraFilterItems; nothing is removed here.
   */
  public static void removeFilterItems(List<PTFilterItemInfo> pics) {
    AppRuntime.getInstance().setExtraFilterItems(pics);
  }

  public static MediaSdkHelper getMediaSdkHelper() {
    return MediaSdkHelper.getInstance();
  }

  /**
   * Stores the given string as the runtime's data path; no app id field is set here.
   */
  public static void setAppId(String dataPath) {
    AppRuntime.getInstance().setDataPath(dataPath);
  }

  /**
   * LogUtils takes an adapter rather than the logger itself, so the interface is wrapped in a
   * LogAdapter that just returns it.
   */
  public static void setLogger(final LogInterface logInterface) {
    LogUtils.getInstance().setAdapter(new LogInterface.LogAdapter() {

      @Override
      public LogInterface getLogInterface() {
        return logInterface;
      }
    });
  }

  public static void registerChannel(AVAppChannel channel) {
    MediaChannelManager.getInstance().setAppChannel(channel);
  }

  public static void addFilterItems(List<PTFilterItemInfo> pics) {
    AppRuntime.getInstance().setFilterItems(pics);
  }

  /**
   * 美颜回调
   */
  public static void setBeautyFilter(BeautyFilterInterface beautyFilter) {
    AppRuntime.getInstance().setBeautyFilter(beautyFilter);
  }

  /**
   * sdk回调
   */
  public static void setBeautyFilterSdkInit(BeautyFilterSDKInitInterface beautyFilterInit) {
    AppRuntime.getInstance().setBeautyFilterInit(beautyFilterInit);
  }

  /**
   * The value is stored as the runtime's smooth level.
   */
  public static void setRuntimeMode(int runtimeMode) {
    AppRuntime.getInstance().setSmoothLevel(runtimeMode);
  }

  /**
   * 注册用户id
   *
   * @param label 用户的label
   */
  public static void setAccountId(String label) {
    AppRuntime.getInstance().setLabel(label);
  }

  /**
   * @param context media上下文
   */
  public static void init(Context context, MediaSdkInitCallBack mediaSdkInitCallBack,
      MediaSdkInitInfo mediasdkInitInfo) {

    LogUtils.getInstance().i(TAG,
        "media init---selfUin = " + mediasdkInitInfo.selfUin
            + ";lastUin=" + AVRoomManager.getInstance().getLastUin());
    // A later call with the same uin, after a finished init, fires the callback at once and
    // reloads nothing. A different uin runs the full init again even when initialized is true.
    if (initialized && mediasdkInitInfo.selfUin == AVRoomManager.getInstance().getLastUin()) {
      LogUtils.getInstance().e(TAG, "media has inited");
      mediaSdkInitCallBack.onComplete();
      return;
    }

    // This check comes after the early return, so a repeat call with a null context still
    // completes.
    if (context == null) {
      throw new RuntimeException("MediaSdk init context is null");
    }
    AppRuntime.getInstance().setContext(context);
    // ThreadCenter is set up here because the background task is posted through it below.
    ThreadCenter.init();
    //设置资源地址
    if (mediasdkInitInfo != null) {
      AppRuntime.getInstance().setResourcePath(String.valueOf(mediasdkInitInfo.resource));
      // Mode 0 enables the runtime; any other mode disables it.
      AppRuntime.getInstance().setEnabled(mediasdkInitInfo.mode == 0);
      AppRuntime.getInstance().setBeautyLevel(mediasdkInitInfo.beautyLevel);
    }

    try {
      // A missing rtmpplayer library is only logged, and init goes on without it.
      System.loadLibrary("rtmpplayer");
    } catch (UnsatisfiedLinkError e) {
      LogUtils.getInstance().e(TAG, "rtmpplayer so load" + e.getMessage());
    }

    try {
      // If posting throws, initialized is reset to false and the callback is never called.
      ThreadCenter.runInBackground(
          new BackgroundInitTask(context, mediasdkInitInfo, mediaSdkInitCallBack));
    } catch (Exception e) {
      LogUtils.getInstance().e(TAG, "exception is null");
      initialized = false;
    }
  }

  public static void registerStartCallback(AVStartContextCallback onImLoginOk) {
    AVRoomManager.getInstance().onIMLoginOK(onImLoginOk);
  }

  /**
   * Background half of init. It ends by posting UiInitTask to the UI thread.
   */
  public static final class BackgroundInitTask implements Runnable {

    /**
     * These three values are read again by UiInitTask through its owner reference.
     */
    public final Context context;
    public final MediaSdkInitInfo info;
    public final MediaSdk.MediaSdkInitCallBack back;

    public BackgroundInitTask(Context context, MediaSdkInitInfo info, MediaSdk.MediaSdkInitCallBack back) {
      this.context = context;
      this.info = info;
      this.back = back;
    }

    @Override
    public void run() {
      //加载素材配置
      AVConfig.loadConfig();
      // Config loading and media element setup run here, off the UI thread; the context is passed
      // wrapped in a WeakReference.
      MediaElementBuilder.instance().initMedia(new WeakReference<>(context));
      //如果加载失败，最多尝试三次
      int retryCount = 1;
      // retryCount goes 2, 3, 4 before each attempt and the loop continues while it is at most 3,
      // so there are three attempts at most.
      do {
        retryCount++;
        if (MediaElementBuilder.instance().LoadConfigFromAsset()) {
          break;
        }
        LogUtils.getInstance()
            .e("MediaSdk|MediaSdk",
                "->AVInitTask().MediaElementBuilder.instance().LoadConfigFromAsset().failed.");
      } while (retryCount <= 3);

      // Posted whether or not loading succeeded, so the UI stage and the callback still run after
      // three failures.
      ThreadCenter.runOnUiThread(new UiInitTask(this));
    }
  }

  public static class UiInitTask implements Runnable {

    public final BackgroundInitTask owner;

    public UiInitTask(BackgroundInitTask owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // The flag is set before the managers start, so it is already true while they initialize and
      // when the callback runs.
      MediaSdk.setInitialized(true);
      MediaSdkHelper.getInstance().initialize(owner.context);
      //初始化AuioSdk
      AudioMediaHelper.getInstance()
          .initSDK(owner.context, 0, "", "", "");
      //初始化MediaSdk
      AVRoomManager.getInstance().init(owner.context, owner.info);
      // The callback may be null at this point and is then skipped.
      if (owner.back != null) {
        owner.back.onComplete();
      }
    }
  }

}
