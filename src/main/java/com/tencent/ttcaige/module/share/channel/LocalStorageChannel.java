/*
 * Channel tagged with channelType 5 whose share step fetches the info from getShareInfo and checks
 * whether it is a LocalImageShareInfo.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.LocalImageShareInfo;

/**
 * 保存到相册
 */

public abstract class LocalStorageChannel extends BaseShareChannel{

    public LocalStorageChannel(Activity activity) {
        super(activity);
        // 本地保存
        channelType = 5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void share(Activity shareActivity) {
        checkImageInfo();
    }

    private void checkImageInfo() {
        BasicShareInfo info = getShareInfo();
        if (info instanceof LocalImageShareInfo) {

        }
    }
}
