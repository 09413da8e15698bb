package com.tencent.ilive.pages.livestart.covercrop;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传一张封面。上传地址取自直播配置 "cover_upload_url"；没有配置时直接以 -1 回调。
 */
public class UploadPhotoTask {

    public static final String UPLOAD_URL_KEY = "cover_upload_url";

    public void upload(Context context, String ratio, String roomId, String path, UploadCallback callback) {
        String url = BizEngineMgr.getInstance().getLiveEngine()
                .getService(LiveConfigServiceInterface.class).getString(UPLOAD_URL_KEY, "");
        if (TextUtils.isEmpty(url)) {
            callback.onResult(-1, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ratio", ratio);
        params.put("roomid", roomId == null ? "" : roomId);
        BizEngineMgr.getInstance().getLiveEngine().getService(HttpInterface.class)
                .upload(url, params, "file", path, callback);
    }
}
