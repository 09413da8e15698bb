/*
 * Handles "report" calls from a Flutter channel whose arguments arrive as a JSONObject. It unpacks
 * the event fields and queues reportEvent on ThreadManager, then answers success(null) at once,
 * even when unpacking failed. reportEvent keeps UserAction's user id in step with the caller's uid
 * and joins domain, module and action into one "domain#module#action" event code. It then sends
 * the params map through UserAction, with elapsed time and net size passed separately when they
 * are present and numeric.
 */
package com.tencent.ttcaige.module.report;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.FlutterAPIModuleBase;
import com.tencent.ttcaige.utils.ThreadManager;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * desc: 数据上报模块  通过Beacon上报结构化数据
 */

public class ReportModule extends FlutterAPIModuleBase implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL_NAME = "dataReport";
    public static final MethodCodec CODEC = JSONMethodCodec.INSTANCE;
    public static final String TAG = "ReportModule";
    /**
     * Holds the last uid given to UserAction.setUserID, so setUserID runs only when the uid
     * changes. It is written from the ThreadManager thread.
     */
    public String currentUserId;
    public static HashMap toHashMap(JSONObject params) {
        return parseJsonToMap(params);
    }
    /**
     * Values keep the types json.get returns (numbers, booleans, nested objects), which is why
     * reportEvent reads them through valueAsString. A null json gives null. An exception partway
     * through returns the entries copied so far.
     */
    public static HashMap<String, String> parseJsonToMap(JSONObject json) {
        if (null == json) {
            return null;
        }
        HashMap map = new HashMap();
        try {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String name = it.next();
                map.put(name, json.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "report":
                // A null argument, a missing key or a wrong type throws here, and is caught below.
                // The event is dropped, but success is still sent.
                JSONObject arguments = (JSONObject) call.arguments;
                try {
                    final String uid = arguments.getString("uid");
                    final String domain = arguments.getString("domain");//事件来源
                    final String module = arguments.getString("module");//自定事件名称
                    final String action = arguments.getString("action");//动作名称
                    final JSONObject params = arguments.getJSONObject("params");
                    final boolean isRealTime = arguments.getBoolean("isRealTime");

                    ThreadManager.getInstance().execute(1, new Runnable() {
                        @Override
                        public void run() {
                            reportEvent(uid, domain, module, action, toHashMap(params), isRealTime);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    public boolean reportEvent(String uid, String domain, String module, String action, HashMap<String, String> params, boolean isRealTime) {
        // TextUtils.equals treats two nulls as equal. On the first report, currentUserId is null,
        // so any non-null uid is set.
        if (!TextUtils.equals(currentUserId, uid)) {
            UserAction.setUserID(uid);
            currentUserId = uid;
        }
        if (params != null) {
            // For example, params {"param_key_elapse_time": 120} gives "120" and then 120. An
            // absent key gives null and then -1.
            String elapseTimeString = valueAsString(((HashMap) params).get(DataReportConstants.KEY_ELAPSE_TIME));
            String netSizeString = valueAsString(((HashMap) params).get(DataReportConstants.KEY_NET_SIZE));
            try {
                // A non-numeric value throws NumberFormatException. It is logged, and control
                // falls through to the shorter onUserAction call below, so the event is still
                // sent, without elapsed time and size.
                long elapseTime = TextUtils.isEmpty(elapseTimeString) ? -1 : Long.valueOf(elapseTimeString);
                long netSize = TextUtils.isEmpty(netSizeString) ? -1 : Long.valueOf(netSizeString);
                // isRealTime is passed for both trailing flags.
                boolean success = UserAction.onUserAction(domain + "#" + module + "#" + action, true, elapseTime, netSize, params, isRealTime, isRealTime);
                MLog.logDebug(TAG, "report eventCode:%s params:%s isRealTime:%b", domain + "#" + module + "#" + action, params, isRealTime);
                return success;
            } catch (NumberFormatException e) {
                MLog.logError(TAG, Log.getStackTraceString(e));
            }
        }
        // Reached when params is null or a number failed to parse.
        boolean success = UserAction.onUserAction(domain + "#" + module + "#" + action, params, isRealTime, isRealTime);
        MLog.logDebug(TAG, "report eventCode:%s params:%s isRealTime:%b", domain + "#" + module + "#" + action, params, isRealTime);
        return success;
    }

    private static String valueAsString(Object value) {
        // Keeps null as null, so TextUtils.isEmpty above maps a missing key to -1 instead of
        // parsing "null".
        return value == null ? null : String.valueOf(value);
    }
}
