package com.tencent.ilivesdk.liveconfigservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import org.json.JSONObject;

/**
 * 直播配置服务：按 key 读取后台下发的配置
 */
public interface LiveConfigServiceInterface extends ServiceBaseInterface {

    void setAdapter(LiveConfigServiceAdapter adapter);

    /**
     * 登录回包中带的配置
     */
    void setLoginExtraInfo(String extraInfo);

    String getString(String key, String defaultValue);

    /**
     * 配置值按 JSON 对象解析，没有或不是 JSON 时返回 null
     */
    JSONObject getJson(String key);
}
