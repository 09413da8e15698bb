/*
 * Audio share payload for QQ; toBundle marks req_type as TYPE_AUDIO and adds the title, summary,
 * target, image and audio links, app name and shareFlag under cflag.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

public class QQAudioShare extends QQBaseShareData {
    public String targetUrl;
    public String title;
    public String summary;
    public String imageUrl;
    public String audioUrl;
    public String appName;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQ_TYPE, TYPE_AUDIO);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUMMARY, summary);
        // targetUrl is what sets this payload apart from QQAppShare, whose Bundle has no such key.
        bundle.putString(KEY_TARGET_URL, targetUrl);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_AUDIO_URL, audioUrl);
        bundle.putString(KEY_APP_NAME, appName);
        bundle.putInt(KEY_CFLAG, shareFlag);
        return bundle;
    }
}
