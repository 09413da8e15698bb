/*
 * Base for the Flutter channel that exchanges user info for gift effects. Native code sends
 * RequestUserInfoEvent to Flutter through the onRequestUserInfo stream, and Flutter answers by
 * calling setUserInfo. That call's userInfo JSON is decoded into GiftUserInfo and passed to the
 * abstract hook; any other method gets notImplemented. Subclasses keep the sink and must answer
 * each result.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.ttcaige.module.FlutterAPIEventSink;
import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftUserInfo;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class GiftUserInfoModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
  /**
   * The Dart side must use this exact string, spelling included.
   */
  public static final String channelName = "flutter.GiftUerInfoModule";
  public static final MethodCodec methodCodec = JSONMethodCodec.INSTANCE;

  public static final MethodCodec eventCodec = methodCodec;
  public static final String userInfoChannelName = "gift_user_info";
  public static final String eventChannelName = "gift_user_info";
  /**
   * Listen argument that selects the request stream; the only one served here.
   */
  private static final String onRequestUserInfoEventMethod = "onRequestUserInfo";
  public static final String[] listenEvents = new String[]{
      onRequestUserInfoEventMethod,
  };

  @Override
  public void onListen(Object event, EventChannel.EventSink eventSink) {
    // Non-string or unknown listen arguments are ignored and no sink is set.
    if (!(event instanceof String)) return;
    switch ((String) event) {
      case onRequestUserInfoEventMethod:
        // The sink is typed to RequestUserInfoEvent, so it serializes those events for Flutter.
        FlutterAPIEventSink<RequestUserInfoEvent> request = new FlutterAPIEventSink<RequestUserInfoEvent>(eventSink, RequestUserInfoEvent.class, false);
        setEventSink(request);
        break;
    }
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    int index = -1;
    final String method = methodCall.method;
    switch (method) {
      case "setUserInfo":
        index = 0;
        break;
    }
    switch (index) {
      case 0: {
        final JSONObject argument = (JSONObject) methodCall.arguments;
        // The userInfo object must be present; it is turned back into text so JSONUtils can decode
        // it into the model.
        final GiftUserInfo userInfo = JSONUtils.fromJson(argument.optJSONObject("userInfo").toString(), GiftUserInfo.class);
        setUserInfo(userInfo, result);
        return;
      }
      default: {
        // Any other method name, including a missing one, ends here.
        result.notImplemented();
      }
    }
  }

  @Override
  public void onCancel(Object event) {
    if (!(event instanceof String)) return;
    switch ((String) event) {
      case onRequestUserInfoEventMethod:
        // Drops the sink when Flutter stops listening to the request stream.
        removeEventSink();
        break;
    }
  }

  abstract public void setUserInfo(GiftUserInfo userInfo, MethodChannel.Result result);

  abstract public void setEventSink(FlutterAPIEventSink<RequestUserInfoEvent> sink);

  abstract public void removeEventSink();
}
