package com.tencent.falco.base.libapi.http;

import org.json.JSONObject;

/**
 * 上传回调，code为0表示成功
 */
public interface UploadCallback {
    void onResult(int code, JSONObject response);
}
