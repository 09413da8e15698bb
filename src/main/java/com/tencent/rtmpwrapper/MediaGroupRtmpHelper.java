/*
 * Drives RTMP playback users in the shared MediaGroup. init loads the pipeline JSON asset into
 * Json2PE. createDownloadUser builds an audience user whose video and audio receivers share one
 * player and whose video render element is a CommonRender. The other methods find that user by its
 * "rtmp:"-prefixed id and send named commands to its elements, or only log when no user exists;
 * the two getters have the video receiver fill an info object. clearUsers releases the whole
 * group.
 */
package com.tencent.rtmpwrapper;

import android.content.Context;
import android.view.ViewGroup;

import com.valbetec.mediaevent.IMediaEventListener;
import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediagroup.MediaGroup;
import com.valbetec.mediatools.Json2PE;
import com.valbetec.mediauser.MediaUser;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IRtmpController;
import com.tencent.rtmpwrapper.collector.RtmpAudioCollector;
import com.tencent.rtmpwrapper.collector.RtmpPlayerWrapper;
import com.tencent.rtmpwrapper.collector.RtmpVideoCollector;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MediaGroupRtmpHelper {
  /**
   * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
   */
  public static volatile MediaGroupRtmpHelper instance = null;
  public static final String RTMP_PREFIX = "rtmp:";
  public static final String TAG = "MediaPESdk|MediaGroupRtmpHelper";
  
  public static MediaGroupRtmpHelper getInstance()
  {
    if (instance == null) {
      synchronized (MediaGroupRtmpHelper.class) {
        if (instance == null) {
          instance = new MediaGroupRtmpHelper();
        }
      }
    }
    return instance;
  }
  
  public void init(Context context)
  {
    loadPEConfig(context);
  }
  
  /**
   * Registers each listener with the global MediaEventManager in array order; an empty array does
   * nothing.
   */
  public void addEventListeners(IMediaEventListener... listeners)
  {
    int i = 0;
    int count = listeners.length;
    while (i < count)
    {
      IMediaEventListener listener = listeners[i];
      MediaEventManager.getInstance().addListener(listener);
      i += 1;
    }
  }
  
  public MediaUser createDownloadUser(String uid, int renderType)
  {
    // Ids are namespaced, so uid "42" becomes "rtmp:42"; every other method builds the same key.
    String userId = "rtmp:" + uid;
    LogUtils.getInstance().i(TAG, "createDownloadUser uid={}", userId);
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    // An existing user is returned as is, without re-adding elements or restarting it.
    if (user != null)
    {
      LogUtils.getInstance().i(TAG, "createDownloadUser already exist uid={}", userId);
      return user;
    }
    LogUtils.getInstance().i(TAG, "createDownloadUser uid={}", userId);
    // Asks the group to create the user with the audienceUser role, then reads it back to check
    // that creation worked.
    MediaGroup.getInstance().handleDescription(0, new String[] { userId, "audienceUser" });
    user = MediaGroup.getInstance().getUser(userId);
    if (user == null)
    {
      LogUtils.getInstance().verbose(TAG, "createRtmpDownloadUser create failed !!!");
      return null;
    }
    user.setDescription(1, "videoDownloadPipeline");
    user.setDescription(1, "audioDownloadPipeline");
    user.setDescription(2, null);
    // One player instance is handed to both receivers, so the audio and video receivers drive the
    // same player object.
    RtmpPlayerWrapper playerWrapper = new RtmpPlayerWrapper(false);
    user.setDescriptionByIndex("videoReceiverElement", 101, new RtmpVideoCollector());
    user.setDescriptionByName("videoReceiverElement", "SetPlayer", playerWrapper);
    // The renderer type is sent right after the element is set, so CommonRender gets
    // NewRendeForType before any other render command.
    user.setDescriptionByIndex("videoRenderElement", 301, new CommonRender());
    user.setDescriptionByName("videoRenderElement", "NewRendeForType", Integer.valueOf(renderType));
    user.setDescriptionByIndex("audioReceiverElement", 101, new RtmpAudioCollector());
    user.setDescriptionByName("audioReceiverElement", "SetPlayer", playerWrapper);
    // Playback commands such as RtmpStart arrive later, through startUserVideo.
    user.start();
    return user;
  }
  
  public void loadPEConfig(Context context)
  {
    LogUtils.getInstance().i(TAG, "loadPEConfig");
    // A failed read yields the lines read so far, possibly none; a JSON parse failure is only
    // logged.
    StringBuffer config = readAssetFile(context, getPEConfigPath());
    try
    {
      Json2PE.setJsonText(config.toString());
    }
    catch (Exception e)
    {
      LogUtils.getInstance().verbose(TAG, "load PE json error:", e);
    }
  }
  
  public StringBuffer readAssetFile(Context context, String fileName)
  {
    StringBuffer buffer = new StringBuffer();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName))))
    {
      // Lines are joined with their line breaks removed.
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        buffer.append(line);
      }
    }
    catch (Exception e)
    {
      LogUtils.getInstance().verbose(TAG, "loadPEConfig exception:", e);
    }
    return buffer;
  }
  
  public String getPEConfigPath()
  {
    return RtmpPEConfig.getConfigFileName();
  }
  
  public void pauseUserVideo(String uid, boolean withRender)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null)
    {
      user.setDescriptionByName("videoReceiverElement", "RtmpPause", null);
      user.setDescriptionByName("audioReceiverElement", "RtmpPause", null);
      // withRender also stops the renderer, which makes CommonRender reject frames until
      // RenderStart arrives.
      if (withRender) {
        user.setDescriptionByName("videoRenderElement", "RenderStop", null);
      }
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void resumeUserVideo(String uid, boolean withRender)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null)
    {
      // Mirrors pauseUserVideo: resumes both receivers and, with withRender, restarts the
      // renderer.
      user.setDescriptionByName("videoReceiverElement", "RtmpResume", null);
      user.setDescriptionByName("audioReceiverElement", "RtmpResume", null);
      if (withRender) {
        user.setDescriptionByName("videoRenderElement", "RenderStart", null);
      }
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void reconnect(String uid)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null) {
      // Only the video receiver gets the reconnect command.
      user.setDescriptionByName("videoReceiverElement", "RtmpReConnect", null);
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void startUserVideo(String uid, ViewGroup viewGroup, IParam param, IAVCoreEventCallback eventCallback, boolean withRender)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null)
    {
      // The view is attached before start, because CommonRender draws only once both RenderCreate
      // and RenderStart have run.
      if (withRender)
      {
        user.setDescriptionByName("videoRenderElement", "RenderCreate", viewGroup);
        user.setDescriptionByName("videoRenderElement", "RenderStart", null);
      }
      // The param and callback reach the video receiver before RtmpStart, so they are set when it
      // starts.
      user.setDescriptionByName("videoReceiverElement", "SetParam", param);
      user.setDescriptionByName("videoReceiverElement", "SetEventCallBack", eventCallback);
      user.setDescriptionByName("videoReceiverElement", "RtmpStart", null);
      user.setDescriptionByName("audioReceiverElement", "RtmpStart", null);
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void stopUserVideo(String uid, boolean withRender)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null)
    {
      // Receivers stop first. With withRender the renderer is stopped and then destroyed, so a
      // later startUserVideo must attach a view again.
      user.setDescriptionByName("videoReceiverElement", "RtmpStop", null);
      user.setDescriptionByName("audioReceiverElement", "RtmpStop", null);
      if (withRender) {
        user.setDescriptionByName("videoRenderElement", "RenderStop", null);
        user.setDescriptionByName("videoRenderElement", "RenderDestroy", null);
      }
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void switchRtmpUrl(String uid, int urlIndex)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null) {
      // The index is passed boxed to the video receiver, which decides what it selects.
      user.setDescriptionByName("videoReceiverElement", "RtmpSwitchUrl", Integer.valueOf(urlIndex));
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public String getRtmpUrl(String uid)
  {
    // A fresh info object is filled by the video receiver; with no user, its default url is
    // returned.
    RtmpVideoCollector.RtmpInfo info = new RtmpVideoCollector.RtmpInfo();
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null) {
      user.setDescriptionByName("videoReceiverElement", "GetRtmpCurInfo", info);
    } else {
      LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
    }
    return info.url;
  }
  
  public int getRtmpStatus(String uid)
  {
    // Same lookup as getRtmpUrl; with no user, the fresh object's default status is returned.
    RtmpVideoCollector.RtmpInfo info = new RtmpVideoCollector.RtmpInfo();
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null) {
      user.setDescriptionByName("videoReceiverElement", "GetRtmpCurInfo", info);
    } else {
      LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
    }
    return info.status;
  }
  
  public void setControllerListener(String uid, IRtmpController.IRtmpControllerListener controllerListener)
  {
    String userId = "rtmp:" + uid;
    MediaUser user = MediaGroup.getInstance().getUser(userId);
    if (user != null) {
      // The listener goes to the video receiver only.
      user.setDescriptionByName("videoReceiverElement", "SetRtmpControllerListner", controllerListener);
      return;
    }
    LogUtils.getInstance().verbose(TAG, "openUserVideo getMediaUser == null : " + userId);
  }
  
  public void clearUsers()
  {
    LogUtils.getInstance().i(TAG, "clear");
    // Releases the shared MediaGroup singleton rather than single users.
    MediaGroup.getInstance().release();
  }
  
  public void removeEventListeners(IMediaEventListener... listeners)
  {
    // Unregisters each listener; the counterpart of addEventListeners.
    int i = 0;
    int count = listeners.length;
    while (i < count)
    {
      IMediaEventListener listener = listeners[i];
      MediaEventManager.getInstance().unregisterListener(listener);
      i += 1;
    }
  }
}
