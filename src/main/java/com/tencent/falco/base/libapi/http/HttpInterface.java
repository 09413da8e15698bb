package com.tencent.falco.base.libapi.http;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.Map;

/**
 * Http组件接口。回调的code为0表示成功，否则为http状态码或负数的网络错误
 */
public interface HttpInterface extends ServiceBaseInterface {

    void init(HttpComponentAdapter adapter);

    void get(String url, HttpResponse response);

    void get(String url, Map<String, String> headers, HttpResponse response);

    void post(String url, Map<String, String> params, HttpResponse response);

    void upload(String url, Map<String, String> params, String fileKey, String filePath, UploadCallback callback);

    interface HttpComponentAdapter {
        LogInterface getLog();
    }
}
