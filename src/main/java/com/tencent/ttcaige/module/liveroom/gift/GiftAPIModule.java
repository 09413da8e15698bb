/*
 * Base for the Flutter channel that drives gift effects. onMethodCall maps four method names to an
 * index, reads the JSON arguments and hands them to abstract hooks, replying notImplemented for
 * any other name. onListen and onCancel create or drop a typed event sink for the gift-received
 * stream. Subclasses supply the hooks and must answer each result.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftBasicInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class GiftAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

  public static final String channelName = "flutter.GiftAPIModule";
  /**
   * With the JSON codec, call arguments arrive as JSONObject, which onMethodCall casts to
   * directly.
   */
  public static final MethodCodec methodCodec = JSONMethodCodec.INSTANCE;

  public static final MethodCodec eventCodec = methodCodec;
  public static final String giftRecvChannelName = "gift_recv";
  public static final String eventChannelName = "gift_recv";
  /**
   * Flutter passes this string as the listen argument to pick the stream; it is the only stream
   * this channel serves.
   */
  private static final String onGiftRecvEventMethod = "onReceivGift";
  public static final String[] listenEvents = new String[]{
      onGiftRecvEventMethod,
  };


  @Override
  public void onListen(Object event, EventChannel.EventSink eventSink) {
    // Non-string arguments and unknown names are ignored, so no sink is kept for them.
    if (!(event instanceof String)) return;
    switch ((String) event) {
      case onGiftRecvEventMethod:
        FlutterAPIEventSink<GiftRecvInfo> giftInfo = new FlutterAPIEventSink<>(eventSink,GiftRecvInfo.class, false);
        setEventSink(giftInfo);
        break;
    }
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    // Two steps: name to index, then index to handler; an unmatched name leaves -1 and falls
    // through to notImplemented.
    int index = -1;
    final String method = methodCall.method;
    switch (method) {
      case "playGiftEffect":
        index = 0;
        break;
      case "enableGiftEffect":
        index = 1;
        break;
      case "pauseGiftEffect":
        index = 2;
        break;
      case "resumeGiftEffect":
        index = 3;
        break;
    }
    switch (index) {
      case 0: {
        final GiftRecvInfo giftRecvInfo = new GiftRecvInfo();
        // Expects a giftInfo object in the argument map; its fields are read below without a null
        // check.
        JSONObject argument = (JSONObject) methodCall.arguments;
        JSONObject giftRecvInfoObj = argument.optJSONObject("giftInfo");
        // Missing keys fall back through opt: strings become "", numbers 0.
        giftRecvInfo.fromUid = giftRecvInfoObj.optString("fromUid", "");
        giftRecvInfo.toUid = giftRecvInfoObj.optString("toUid", "");
        giftRecvInfo.roomId = giftRecvInfoObj.optLong("roomId");
        giftRecvInfo.giftNum = giftRecvInfoObj.optInt("giftNum");
        giftRecvInfo.comboSeq = giftRecvInfoObj.optInt("comboSeq");
        giftRecvInfo.comboCount = giftRecvInfoObj.optInt("comboCount");
        // The nested gift descriptor is optional; when present only giftId is copied, and when
        // absent giftRecvInfo.giftInfo keeps its default.
        JSONObject giftInfoObj = giftRecvInfoObj.optJSONObject("giftInfo");
        if (giftInfoObj != null) {
          GiftBasicInfo giftInfo = new GiftBasicInfo();
          giftInfo.giftId = giftInfoObj.optInt("giftId");
          giftRecvInfo.giftInfo = giftInfo;
        }

        playGift(giftRecvInfo, result);
        return;
      }
      case 1: {
        final JSONObject argument = (JSONObject) methodCall.arguments;
        // A missing enable key reads as false, which turns effects off.
        final boolean enableGift = argument.optBoolean("enable", false);
        enableGift(enableGift, result);
        return;
      }
      case 2: {
        final JSONObject argument = (JSONObject) methodCall.arguments;
        // optString also turns a number into text, so roomId 123 arrives as "123".
        final String liveId = argument.optString("roomId", "");
        pauseGift(liveId, result);
        return;
      }
      case 3: {
        final JSONObject argument = (JSONObject) methodCall.arguments;
        final String liveId = argument.optString("roomId", "");
        resumeGift(liveId, result);
        return;
      }
      default: {
        result.notImplemented();
      }
    }
  }

  @Override
  public void onCancel(Object event) {
    if (!(event instanceof String)) return;
    switch ((String) event) {
      case onGiftRecvEventMethod:
        // Cancelling this stream drops the sink so no more events go to Flutter.
        removeEventSink();
        break;
    }
  }

  /**
   * Each hook must complete result itself; onMethodCall returns without replying.
   */
  abstract public void playGift(GiftRecvInfo giftRecvInfo, MethodChannel.Result result);

  abstract public void enableGift(boolean enableGift, MethodChannel.Result result);

  abstract public void pauseGift(String liveId, MethodChannel.Result result);

  abstract public void resumeGift(String liveId, MethodChannel.Result result);

  abstract public void setEventSink(FlutterAPIEventSink<GiftRecvInfo> eventSink);

  abstract public void removeEventSink();
}
