/*
 * Bridges a Flutter event stream to two subclass hooks: when Flutter starts listening with the
 * string argument "route", onListen hands the sink to startListen, and onCancel with the same
 * argument calls stopListen. Null, non-string or other arguments are ignored, so a subclass only
 * ever sees start and stop for this one event name.
 */
package com.tencent.ttcaige.module;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCodec;

public abstract class RouteAPIModule extends FlutterAPIModuleBase implements EventChannel.StreamHandler {
    public static final String TAG = "flutter.RouteAPIModule";

    public static final String CHANNEL = "route";
    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;

    /**
     * The single event name that onListen and onCancel react to.
     */
    public static final String[] EVENT_NAMES = new String[]{CHANNEL};

    /** ---- constructors ---- */

    public RouteAPIModule() {
        super();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A null or non-string argument leaves the sink unused and starts nothing.
        if (!(arguments instanceof String)) {
            return;
        }

        String eventName = (String) arguments;
        switch (eventName) {
            case CHANNEL: {
                startListen(events);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (!(arguments instanceof String)) {
            return;
        }

        String eventName = (String) arguments;
        switch (eventName) {
            case CHANNEL: {
                stopListen();
                break;
            }
            default: {
                break;
            }
        }
    }

    public abstract void startListen(EventChannel.EventSink events);

    public abstract void stopListen();
}
