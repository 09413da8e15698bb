/*
 * Fetches selected config keys from the remote config service over HTTP and passes the parsed
 * items to the config center. fetchServerConfigs builds a GET URL carrying the client type, flag
 * 0, the keys as a JSON array and the client infos. sendRequest runs the request inside a
 * ThreadCenter task and, when the reply is acceptable, posts the callback keyed by this provider,
 * which is why the class implements HandlerKeyable. The callback then checks a nested result code
 * and parses result.datas.items.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.thread.ThreadCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProviderQuery implements ThreadCenter.HandlerKeyable{
    public final static String TAG = "ConfigProviderQuery";

    /**
     * JSON-encodes the keys, then URL-encodes the result
     **/
    private String encodeConfigKeys(List<String> keys) {
        // ["a","b"] becomes the JSON text ["a","b"] and is then URL-encoded to
        // %5B%22a%22%2C%22b%22%5D. UTF-8 is required on every Java platform, so the empty-string
        // fallback is not reached in practice.
        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }
        try {
            return URLEncoder.encode(jsonArray.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构造请求url
     **/
    private String buildRequestUrl(List<String> configKeys) {
        // The base endpoint is chosen by environment. The query string follows: client_type, flag,
        // config_key, client_infos.
        String url = Utils.isTestEnv() ? Constant.TEST_CONFIG_URL : Constant.CONFIG_URL;
        String param = "?client_type=" + Constant.adapter.getAppGeneralInfo().getClientType() + "&flag=" + 0;
        param = param + "&config_key=" + encodeConfigKeys(configKeys);
        param = param + "&client_infos=" + buildClientInfos();
        return  url + param;
    }

    /**
     * Fetches the given config keys from the server
     */
    public void fetchServerConfigs(List<String> configKeys) {
        // Nothing is sent for a null or empty key list.
        if (configKeys == null || configKeys.isEmpty()) {
            return;
        }

        //构造请求url
        String ulrStr = buildRequestUrl(configKeys);
        sendRequest(ulrStr, new OnCgiResponse() {
            @Override
            public void onResponse(JSONObject ret) {
                try {
                    // sendRequest already drops replies whose retcode is non-zero by optInt. A
                    // missing retcode reads as 0 there but makes getInt throw here, and that
                    // exception is caught below.
                    int errorCode = ret.getInt("retcode");
                    if (errorCode != 0) {
                        Utils.logDebug(TAG, "fetchServerConfigs-> ret = " + ret.toString());
                        return;
                    }
                    // response 0
                    JSONObject result = ret.getJSONObject("result");
                    int gzt_ret = result.getInt("ret");
                    if (gzt_ret != 0) {
                        return;
                    }
                    // The items sit at result.datas.items. Any missing level throws a
                    // JSONException, which is caught below.
                    JSONArray items = result.getJSONObject("datas").getJSONArray("items");
                    ConfigModel configModel = Utils.parseConfigItems(items, true);

                    if (configModel != null) {
                        Constant.configCenter.onDataReady(configModel, true);
                        Utils.logInfo(TAG, "fetchServerConfigs-> success ");
                    } else {
                        Utils.logInfo(TAG, "fetchServerConfigs-> success, but data is null");
                    }
                } catch (JSONException e) {
                    Utils.logError(TAG, "fetchServerConfigs-> exception = " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For uid 42 this gives [{"client_identified_name":"uid","client_identified_value":"42"}],
     * URL-encoded. If building the object fails, the array stays empty.
     */
    private String buildClientInfos() {
        JSONArray clientInfos = new JSONArray();
        try {
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("client_identified_name", "uid");
            clientInfo.put("client_identified_value", String.valueOf(Utils.getCurUid()));
            clientInfos.put(clientInfo);
        } catch (JSONException e) {

        }
        try {
            return URLEncoder.encode(clientInfos.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送请求
     */
    private void sendRequest(final String url, final OnCgiResponse responseCallback) {
        // Moves the HTTP call off the caller's thread. Constant.adapter must be set.
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {

                HttpInterface http = Constant.adapter.getHttp();
                Utils.logInfo(TAG, "request url = " + url);
                http.get(url, new HttpResponse() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject) {
                        Utils.logInfo(TAG, "code=" + code + ", jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));
                        // A non-zero transport code, a null body or a non-zero retcode drops the
                        // reply silently, and the callback is never invoked.
                        if (code != 0
                                || jsonObject == null
                                || jsonObject.optInt("retcode") != 0) {
                            return;
                        }
                        final JSONObject result = jsonObject;
                        // The callback is posted again with this provider as the key rather than
                        // run on the HTTP callback thread.
                        ThreadCenter.postTaskWithKey(ConfigProviderQuery.this, new Runnable() {
                            @Override
                            public void run() {
                                responseCallback.onResponse(result);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Callback for fetched configs
     */
    public interface OnCgiResponse {
        /**
         * Called on success
         * @param ret response body
         */
        void onResponse(JSONObject ret);
    }

}
