/*
 * Shares a local image to QQ; toBundle passes the local image path, the app name, TYPE_LOCAL_IMAGE
 * and shareFlag as cflag.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

/**
 * 本地图片分享
 */
public class QQLocalImageShare extends QQBaseShareData {
    public String imageLocalUrl;
    public String appName;


    @Override
    public Bundle toBundle() {
        Bundle params = new Bundle();
        params.putString(KEY_IMAGE_LOCAL_URL, imageLocalUrl);
        params.putString(KEY_APP_NAME, appName);
        params.putInt(KEY_REQ_TYPE, TYPE_LOCAL_IMAGE);
        params.putInt(KEY_CFLAG, shareFlag);
        return params;
    }
}
