/*
 * Connects a Flutter event channel to screenshot listening. Listen and cancel calls whose argument
 * is the string "screenshotcheck" go to the abstract startListening and stopListening. A
 * non-string argument or any other name is ignored without an error.
 */
package com.tencent.ttcaige.module.screenshot;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public abstract class ScreenShotCheckApiModule extends FlutterAPIModuleBase implements EventChannel.StreamHandler {
    public static final String TAG = "flutter.ScreenShotCheckApiModule";
    public static final String CHANNEL_NAME = "screenshotcheck";
    public static final MethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /**
     * Names the streams this module accepts; it must stay in step with the switch cases in
     * onListen and onCancel.
     */
    public static final String[] EVENT_NAMES = new String[] {
            "screenshotcheck",
    };

    public abstract void stopListening();
    public abstract void startListening(final EventChannel.EventSink events);

    @Override
    public void onCancel(Object arguments) {
        if (!(arguments instanceof String)) {
            // For a non-string argument nothing starts, and no error reaches the sink.
            return;
        }
        String eventName = (String) arguments;
        boolean matched = false;
        switch (eventName) {
            case "screenshotcheck":
                matched = true;
                break;
        }
        if (matched) {
            stopListening();
        }
    }

    @Override
    public void onListen(Object arguments, final EventChannel.EventSink events) {
        if (!(arguments instanceof String)) {
            return;
        }
        String eventName = (String) arguments;
        boolean matched = false;
        switch (eventName) {
            case "screenshotcheck":
                matched = true;
                break;
        }
        if (matched) {
            // The sink is handed over; events for this stream are emitted only through it.
            startListening(events);
        }
    }
}
