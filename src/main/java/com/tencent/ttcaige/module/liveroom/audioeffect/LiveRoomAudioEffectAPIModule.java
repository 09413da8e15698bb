/*
 * Forwards Flutter method-channel calls about accompaniment playback to abstract methods that a
 * subclass fills in. onMethodCall switches on the method name and reads each argument from the
 * call's JSONObject, using a default when the key is absent. It then calls the matching abstract
 * method with a FlutterAPIResult that wraps the channel's Result, and the subclass replies through
 * that wrapper. A method name with no case gets notImplemented. The event-channel handlers take
 * only a String event id, and any other argument makes them return at once.
 */
package com.tencent.ttcaige.module.liveroom.audioeffect;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.module.FlutterAPIResult;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;

public abstract class LiveRoomAudioEffectAPIModule extends FlutterAPIModuleBase
        implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Public channel names and codecs for whatever code registers this handler; the method and
     * event channel share the same name.
     */
    public static final String CHANNEL_PREFIX = "flutter.LiveRoomAudioEffectAPIModule";
    public static final String METHOD_CHANNEL = "live_room_audio_effect";
    public static final String EVENT_CHANNEL = "live_room_audio_effect";
    /**
     * onMethodCall casts call.arguments to JSONObject, which matches this codec. A channel built
     * with STANDARD_CODEC would deliver a Map instead, and that cast would throw.
     */
    public static final MethodCodec JSON_CODEC = JSONMethodCodec.INSTANCE;
    public static final MethodCodec STANDARD_CODEC = StandardMethodCodec.INSTANCE;
    public static final String[] PLACEHOLDER_ARGS = { "" };

    // Class-specific methods
    public abstract void startAccompany(String filePath, boolean loopback, int loopCount, int duckerOutTimeMs,
                                         FlutterAPIResult<Integer> r);
    /**
     * Each abstract method must reply through r exactly once; onMethodCall never replies itself
     * except for unknown names.
     */
    public abstract void enableAccompanyLoopBack(boolean enabled, FlutterAPIResult<Integer> r);
    public abstract void setAccompanyVolumeDB(int volumeDB, FlutterAPIResult<Integer> r);
    public abstract void getAccompanyFileTotalTimeByMs(FlutterAPIResult<Integer> r);

    /**
     * duckerOutTimeMs arrives as 0 when the Dart side leaves it out.
     */
    public abstract void stopAccompany(int duckerOutTimeMs, FlutterAPIResult<Integer> r);
    public abstract void getAccompanyVolumeDB(FlutterAPIResult<Integer> r);
    public abstract void isAccompanyPlayEnd(FlutterAPIResult<Boolean> r);
    public abstract void pauseAccompany(FlutterAPIResult<Integer> r);
    public abstract void resumeAccompany(FlutterAPIResult<Integer> r);

    /**
     * Reached from the Dart name getAccompanyFileCurrentPlayedTimeByMs, not from a name matching
     * this one.
     */
    public abstract void getAccompanyPlayedTimeMs(FlutterAPIResult<Integer> r);
    /**
     * Reached from the Dart name setAccompanyFileCurrentPlayedTimeByMs; timeMs is 0 when omitted.
     */
    public abstract void setAccompanyPlayedTimeMs(int timeMs, FlutterAPIResult<Integer> r);

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // instanceof is false for null, so a null argument returns here before switch could throw
        // on a null String.
        if (!(arguments instanceof String)) {
            return;
        }

        String eventId = (String) arguments;
        switch(eventId) {
            default:
                break;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // Same guard as onListen: only a String id gets past it.
        if (!(arguments instanceof String)) {
            return;
        }

        String eventId = (String) arguments;
        switch(eventId) {
            default:
                break;
        }
    }
    
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result){
        switch(call.method) {
            case "startAccompany": {
                // Every case that reads arguments assumes a JSONObject; a call sent with no
                // arguments leaves args null, and the first opt call then throws.
                JSONObject args = (JSONObject) call.arguments;
                // isNull is true both for a missing key and for JSON null, and both give an empty
                // path. Without it, a JSON null would reach optString and come back as the text
                // "null".
                startAccompany(!args.isNull("filePath") ? args.optString("filePath", "") : "",
                        args.optBoolean("loopback", false),
                        args.optInt("loopCount", 0),
                        args.optInt("duckerOutTimeMs", 0),
                        new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "enableAccompanyLoopBack": {
                JSONObject args = (JSONObject) call.arguments;
                enableAccompanyLoopBack(args.optBoolean("enabled", false),
                        new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "setAccompanyVolumeDB": {
                JSONObject args = (JSONObject) call.arguments;
                // The Dart side sends the volume under the key nDB, not volumeDB.
                setAccompanyVolumeDB(args.optInt("nDB", 0),
                        new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "getAccompanyFileTotalTimeByMs": {
                getAccompanyFileTotalTimeByMs(new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }

            case "stopAccompany": {
                JSONObject args = (JSONObject) call.arguments;
                stopAccompany(args.optInt("duckerOutTimeMs", 0),
                        new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "getAccompanyVolumeDB": {
                getAccompanyVolumeDB(new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "isAccompanyPlayEnd": {
                isAccompanyPlayEnd(new FlutterAPIResult<>(result, Boolean.class, false));
                break;
            }
            case "pauseAccompany": {
                pauseAccompany(new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "resumeAccompany": {
                resumeAccompany(new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }

            // The Dart method names in this case and the next differ from the Java methods they
            // call.
            case "getAccompanyFileCurrentPlayedTimeByMs": {
                getAccompanyPlayedTimeMs(new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }
            case "setAccompanyFileCurrentPlayedTimeByMs": {
                JSONObject args = (JSONObject) call.arguments;
                setAccompanyPlayedTimeMs(args.optInt("timeMs", 0),
                        new FlutterAPIResult<>(result, Integer.class, false));
                break;
            }

            default: {
                // Lets the Dart caller see a missing-method error rather than waiting for a reply
                // that never comes.
                result.notImplemented();
                break;
            }
        }
    }
}
