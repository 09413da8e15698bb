/*
 * Default image-and-text QQ share; toBundle sets req_type to TYPE_DEFAULT along with the title,
 * summary, target link, image link and app name.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

/**
 * 默认分享
 */
public class QQDefaultShare extends QQBaseShareData {
    public String targetUrl;
    public String title;
    public String summary;
    public String imageUrl;
    public String appName;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // No cflag entry is added here, so shareFlag has no effect on this payload.
        bundle.putInt(KEY_REQ_TYPE, TYPE_DEFAULT);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUMMARY, summary);
        bundle.putString(KEY_TARGET_URL, targetUrl);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_APP_NAME, appName);
        return bundle;
    }
}
