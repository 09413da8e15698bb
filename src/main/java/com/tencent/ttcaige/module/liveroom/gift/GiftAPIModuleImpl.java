/*
 * Implements the gift channel hooks by posting each Flutter call to the default EventBus as
 * SelfGiftSendEvent, GiftEnableEvent or GiftPauseEvent, then replying success with null at once.
 * In the other direction, while a sink is set this object is registered on EventBus and forwards
 * each posted GiftRecvInfo to Flutter on the main thread.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;

import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物特效接口
 */
public class GiftAPIModuleImpl extends GiftAPIModule {

  /**
   * Null while Flutter is not listening; set and cleared through the stream hooks.
   */
  public FlutterAPIEventSink<GiftRecvInfo> eventSink;


  @Override
  public void playGift(GiftRecvInfo giftRecvInfo, final MethodChannel.Result result) {
    MLog.logInfo(channelName, "playGiftEffect received");
    SelfGiftSendEvent event = new SelfGiftSendEvent();
    event.giftInfo = giftRecvInfo;
    EventBus.getDefault().post(event);
    result.success(null);
  }

  @Override
  public void enableGift(boolean enableGift, MethodChannel.Result result) {
    MLog.logInfo(channelName, "enableGiftEffect received. enable=" + enableGift);
    final GiftEnableEvent event = new GiftEnableEvent();
    event.enabled = enableGift;
    EventBus.getDefault().post(event);
    result.success(null);
  }

  @Override
  public void pauseGift(String liveId, MethodChannel.Result result) {
    MLog.logInfo(channelName, "pauseGiftEffect received. roomId=" + liveId);
    final GiftPauseEvent event = new GiftPauseEvent();
    // Pause and resume share one event type and differ only in this flag; the room id is only
    // logged.
    event.paused = true;
    EventBus.getDefault().post(event);
    result.success(null);
  }

  @Override
  public void resumeGift(String liveId, MethodChannel.Result result) {
    MLog.logInfo(channelName, "resumeGiftEffect received. roomId=" + liveId);
    final GiftPauseEvent event = new GiftPauseEvent();
    event.paused = false;
    EventBus.getDefault().post(event);
    result.success(null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGiftRecv(GiftRecvInfo giftRecvInfo) {
    // Read once into a local so a concurrent clear cannot null it between the check and the send.
    FlutterAPIEventSink<GiftRecvInfo> sink = eventSink;
    if (sink != null) {
      sink.send(giftRecvInfo);
    }
  }

  @Override
  public void setEventSink(FlutterAPIEventSink<GiftRecvInfo> sink) {
    eventSink = sink;
    // The check avoids a second register, which EventBus rejects with an exception when a sink is
    // set again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void removeEventSink() {
    eventSink = null;
    // After this, GiftRecvInfo posts no longer reach this object.
    EventBus.getDefault().unregister(this);
  }
}
