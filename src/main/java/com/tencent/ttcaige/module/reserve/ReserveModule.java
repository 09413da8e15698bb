/*
 * Receives method calls on the JSON-coded "reserve" channel. It routes the "reserve" method to the
 * abstract reserveEvent with its arguments unpacked. Any other method name gets notImplemented.
 */
package com.tencent.ttcaige.module.reserve;

import com.tencent.ttcaige.module.FlutterAPIModuleBase;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import org.json.JSONObject;

public abstract class ReserveModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {
    public static final String TAG = "flutter.ReserveModule";
    public static final String CHANNEL_NAME = "reserve";
    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;


    /**
     * The implementation owns result and must reply on it, possibly later.
     */
    public abstract void reserveEvent(String title, String des, String schema,long time, final MethodChannel.Result result) ;


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        boolean matched = false;
        switch (call.method) {
            case "reserve":
                matched = true;
                // With JSONMethodCodec, an object argument arrives as a JSONObject; any other
                // shape fails this cast.
                JSONObject rawObj1 = (JSONObject) call.arguments;
                // The isNull check matters because optString turns a JSON null into the text
                // "null". Missing or null fields therefore become empty strings.
                String title = rawObj1.isNull("title") ? "" :rawObj1.optString("title","");
                String des = rawObj1.isNull("des") ? "" :rawObj1.optString("des","");
                String schema = rawObj1.isNull("schema") ? "" :rawObj1.optString("schema","");
                // time is read as a delay in milliseconds from now, and a missing value gives 0.
                long time = rawObj1.optLong("time",0);
                reserveEvent(title, des, schema,time, result);
                break;
        }
        if (!matched) {
            result.notImplemented();
        }
    }

}
