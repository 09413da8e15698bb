/*
 * Image-and-text Qzone share; toBundle writes TYPE_DEFAULT_QZONE along with the title, summary,
 * target link, image list and app name.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 图文分享
 */
public class QZoneDefaultShare extends QZoneBaseShareData {
    public String title;
    public String summary;
    public String targetUrl;
    /**
     * Final, so callers add links in place; toBundle stores it as a string list under imageUrl,
     * where the QQ payloads put a single string.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();// 图片链接列表

    public String appName;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQ_TYPE, TYPE_DEFAULT_QZONE);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUMMARY, summary);
        bundle.putString(KEY_TARGET_URL, targetUrl);
        bundle.putStringArrayList(KEY_IMAGE_URL, imageUrls);
        bundle.putString(KEY_APP_NAME, appName);
        return bundle;
    }
}
