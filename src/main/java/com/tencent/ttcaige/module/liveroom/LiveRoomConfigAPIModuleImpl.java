/*
 * Reads the "room_tips" JSON from the live engine's config service and replies with the strings of
 * its "content" array, in order. A missing engine, service or config, or an absent or empty array,
 * ends in success(null) rather than an error, so each of these paths still sends Flutter a reply.
 */
package com.tencent.ttcaige.module.liveroom;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.FlutterAPIResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomConfigAPIModuleImpl extends LiveRoomConfigAPIModule {

    @Override
    public void fetchSystemNotice(FlutterAPIResult<List<String>> result) {
        LiveEngine liveEngine = BizEngineMgr.getInstance().getLiveEngine();
        // No live engine yet means no config service to ask, so the reply is null.
        if (liveEngine == null) {
            MLog.logError(TAG, "LiveEngine == null");
            result.success(null);
            return;
        }

        LiveConfigServiceInterface service = liveEngine.getService(LiveConfigServiceInterface.class);
        if (service == null) {
            MLog.logError(TAG, "service == null");
            result.success(null);
            return;
        }

        // 直播间提示配置
        JSONObject roomTipsConfig = service.getJson("room_tips");

        if (roomTipsConfig != null) {
            JSONArray contentArray = roomTipsConfig.optJSONArray("content");

            if (contentArray != null && contentArray.length() > 0) {
                List<String> roomTipsContentStringList = new ArrayList<>(contentArray.length());
                for (int i = 0, size = contentArray.length(); i < size; ++i) {
                    // optString turns each entry into text, so a number such as 5 in the array
                    // comes back as "5".
                    roomTipsContentStringList.add(contentArray.optString(i));
                }

                result.success(roomTipsContentStringList);
                return;
            }
        }

        result.success(null);
    }
}
