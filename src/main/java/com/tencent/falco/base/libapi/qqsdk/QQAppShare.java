/*
 * App-recommendation share payload for QQ; toBundle tags it with TYPE_APP and copies its text
 * fields, image and audio links, and app name, plus shareFlag as cflag.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

public class QQAppShare extends QQBaseShareData {
    public String title;
    public String summary;
    public String appName;
    public String imageUrl;
    public String audioUrl;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Null fields are still put, so the Bundle holds every key even when a field is unset.
        bundle.putInt(KEY_REQ_TYPE, TYPE_APP);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUMMARY, summary);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_AUDIO_URL, audioUrl);
        bundle.putString(KEY_APP_NAME, appName);
        bundle.putInt(KEY_CFLAG, shareFlag);
        return bundle;
    }
}
