/*
 * Dispatches method calls arriving on the Flutter "share" channel by method name to one abstract
 * handler per share target, so a concrete subclass does the platform work while this class only
 * routes.
 */
package com.tencent.ttcaige.module.share;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

public abstract class ShareAPIModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    /**
     * Both ends of the channel must use this name and the JSON codec for calls to decode and reach
     * this handler.
     */
    public static final String channelName = "share";
    public static final MethodCodec codec = JSONMethodCodec.INSTANCE;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Matching is exact and case-sensitive, so an unlisted name falls to notImplemented and a
        // new target needs its own case here.
        switch (call.method) {

            case "saveToAlbum":
                saveToAlbum(call, result);
                break;

            case "shareToQQ":
                shareToQQ(call, result);
                break;

            case "shareToQzone":
                shareToQzone(call, result);
                break;

            case "shareToWechat":
                shareToWechat(call, result);
                break;

            case "shareToMoment":
                shareToMoment(call, result);
                break;

            case "shareToWeibo":
                shareToWeibo(call, result);
                break;

            default:
                result.notImplemented();
        }
    }

    /**
     * Each handler owns the result and must answer it, since onMethodCall returns without replying
     * for these names.
     */
    public abstract void saveToAlbum(MethodCall call, MethodChannel.Result result);

    public abstract void shareToMoment(MethodCall call, MethodChannel.Result result);

    public abstract void shareToQQ(MethodCall call, MethodChannel.Result result);

    public abstract void shareToQzone(MethodCall call, MethodChannel.Result result);

    public abstract void shareToWechat(MethodCall call, MethodChannel.Result result);

    public abstract void shareToWeibo(MethodCall call, MethodChannel.Result result);
}
