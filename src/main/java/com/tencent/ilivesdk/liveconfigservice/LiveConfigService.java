package com.tencent.ilivesdk.liveconfigservice;

import android.content.Context;

import com.tencent.ilivesdk.liveconfigservice.impl.ConfigCenter;
import com.tencent.ilivesdk.liveconfigservice.impl.Constant;
import com.tencent.ilivesdk.liveconfigservice.impl.Utils;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigKey;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播配置服务：启动时读默认和本地配置，再向配置后台查询，登录回包里的配置随后合并
 */
public class LiveConfigService implements LiveConfigServiceInterface {
    public final static String TAG = Utils.LOG_PREFIX + "LiveConfigService";

    @Override
    public void setAdapter(LiveConfigServiceAdapter adapter) {
        Constant.adapter = adapter;
    }

    @Override
    public void init2(Context application) {
        Constant.appContext = application;
        Constant.configCenter = new ConfigCenter();
        Constant.configCenter.init();
        Constant.configCenter.query.fetchServerConfigs(Arrays.asList(LiveConfigKey.VIDEO_CONFIG, LiveConfigKey.ROOM_TIPS,
                LiveConfigKey.COMMON_URLS, LiveConfigKey.START_LIVE_COVER, LiveConfigKey.FLOAT_HEART,
                LiveConfigKey.LIVE_START_MODULES, LiveConfigKey.ACCOMPANY_URL, LiveConfigKey.LIVE_LABEL_URL,
                LiveConfigKey.SHARE_URL, LiveConfigKey.LIVE_PROTOCOL_URL, LiveConfigKey.LIVE_AUTH_URL,
                LiveConfigKey.ANCHOR_RESOLUTION));
    }

    @Override
    public void setLoginExtraInfo(String extraInfo) {
        Constant.configCenter.login.handleLoginSuccess(extraInfo);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return Constant.configCenter.getConfig(key, defaultValue);
    }

    @Override
    public JSONObject getJson(String key) {
        String value = Constant.configCenter.getConfig(key, null);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            Utils.logError(TAG, "getJson " + key + " -> " + e.toString());
            return null;
        }
    }

    @Override
    public void onDestroy() {
    }
}
