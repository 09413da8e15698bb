/*
 * Collects the outcome of starting a broadcast in static fields, which callers across the start
 * flow fill in. reportResult then packs them into one "setting_page"/"start"/"result" event. Most
 * fields go into a JSON object sent as the "zt_str1" value. anchor, roomid and program_id are sent
 * as separate keys. beautifyParamJson and filterParamJson are themselves JSON text, and only their
 * "result" member is forwarded. The state is global and persists between reports, so callers are
 * expected to call resetFields after reporting so one start's values do not leak into the next.
 */
package com.tencent.ilive.pages.livestart.report;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播统一打点上报
 */
public class LiveStartResultReport {

    /**
     * Every field starts as "" and resetFields returns it to "", so a field nobody set is reported
     * as an empty string.
     */
    public static String result = "";
    public static String cameraMode = "";
    public static String broadcastMode = "";
    public static String broadcastCover = "";
    public static String broadcastTitle = "";
    public static String goodsNum = "";
    public static String location = "";
    public static String band = "";
    public static String isGift = "";
    public static String beautifyParamJson = "";
    public static String filterParamJson = "";
    public static String anchor = "";
    public static String roomId = "";
    public static String programId = "";

    public static void reportResult() {
        // Obtained before the try block, so a failure here is not caught by the handlers below.
        DataReportInterface dataReportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);

        String beautifyResult = "";
        String filterResult = "";

        // The outer catch swallows any exception, including one from report, so a failed report
        // only prints a stack trace and never reaches the caller.
        try {
            Map<String, String> eventRecord = new HashMap<String, String>();
            JSONObject zt_str1 = new JSONObject();
            zt_str1.put("result", result);
            zt_str1.put("camera_mode", cameraMode);
            zt_str1.put("broadcast_mode", broadcastMode);
            zt_str1.put("broadcast_cover", broadcastCover);
            zt_str1.put("broadcast_title", broadcastTitle);
            zt_str1.put("goods_num", goodsNum);
            zt_str1.put("location", location);
            zt_str1.put("band", band);
            zt_str1.put("is_gift", isGift);
            // Parsed separately so malformed beauty data does not abort the report. Example:
            // beautifyParamJson is "" → new JSONObject("") throws → beautify_mode is sent as "". A
            // JSON object lacking "result" also throws from getString, with the same outcome.
            try {
                JSONObject beautJson = new JSONObject(beautifyParamJson);
                beautifyResult = beautJson.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            zt_str1.put("beautify_mode", beautifyResult);
            // Same fallback as above: unparseable filter data or data without "result" leaves
            // filter_param as "".
            try {
                JSONObject filterJson = new JSONObject(filterParamJson);
                filterResult = filterJson.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            zt_str1.put("filter_param", filterResult);
            eventRecord.put("page_desc", "开播准备页面"); //页面描述
            eventRecord.put("page_module_desc", "开播按钮"); //页面模块描述
            eventRecord.put("act_type_desc", "主播开播结果"); //行为描述
            eventRecord.put("anchor", anchor);
            eventRecord.put("roomid", roomId);
            eventRecord.put("program_id", programId);
            // The nested JSON is flattened to a string, because the event map only holds string
            // values.
            eventRecord.put("zt_str1", zt_str1.toString());
            dataReportInterface.report("setting_page", "start", "result", eventRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores every field to "". Call it after reportResult; the fields are static, so values
     * otherwise remain for the next broadcast start.
     */
    public static void resetFields() {
        result = "";
        cameraMode = "";
        broadcastMode = "";
        broadcastCover = "";
        broadcastTitle = "";
        goodsNum = "";
        location = "";
        band = "";
        isGift = "";
        beautifyParamJson = "";
        filterParamJson = "";
        anchor = "";
        roomId = "";
        programId = "";
    }
}
