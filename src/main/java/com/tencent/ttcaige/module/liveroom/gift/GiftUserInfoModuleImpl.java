/*
 * Caches each request's luxury gift data by sender uid and forwards the request to Flutter. When
 * Flutter returns user info, it attaches the cached data for that user and posts the result on
 * EventBus.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftUserInfo;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftUserInfoModuleImpl extends GiftUserInfoModule {

  public FlutterAPIEventSink<RequestUserInfoEvent> eventSink;
  /**
   * Keyed by sender uid as a decimal string, so a returned userId must match that text; a newer
   * request from the same sender overwrites the entry, and removeEventSink empties it.
   */
  public Map<String, LuxuryGiftData> userLuxuryGiftData = new HashMap<>();

  @Override
  public void setUserInfo(GiftUserInfo userInfo, MethodChannel.Result result) {
    // No cached entry for the id leaves luxuryGiftData null.
    userInfo.luxuryGiftData = userLuxuryGiftData.get(userInfo.userId);
    EventBus.getDefault().post(userInfo);
    result.success(null);
  }

  @Override
  public void setEventSink(FlutterAPIEventSink<RequestUserInfoEvent> sink) {
    // Registering is skipped if already done, since EventBus rejects a second register.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    eventSink = sink;
  }

  @Override
  public void removeEventSink() {
    EventBus.getDefault().unregister(this);
    userLuxuryGiftData.clear();
    eventSink = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRequestUserInfo(RequestUserInfoEvent event) {
    // Cached even when no sink is set, so a later setUserInfo can still find it.
    userLuxuryGiftData.put(String.valueOf(event.luxuryGiftData.senderUid), event.luxuryGiftData);
    FlutterAPIEventSink<RequestUserInfoEvent> sink = eventSink;
    if (sink != null) {
      sink.send(event);
    }
  }
}
