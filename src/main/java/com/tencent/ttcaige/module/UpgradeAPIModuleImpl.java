package com.tencent.ttcaige.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.melonteam.util.app.Global;
import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.MethodChannel;

/**
 * 升级：打开 Flutter 传来的下载页或应用商店链接。
 */
public class UpgradeAPIModuleImpl extends UpgradeAPIModule {

    @Override
    public void doUpgrade(MethodChannel.Result result, String url) {
        if (TextUtils.isEmpty(url)) {
            result.error("-1", "jumpUrl is empty", null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Global.getContext().startActivity(intent);
            result.success(null);
        } catch (ActivityNotFoundException e) {
            MLog.logError(TAG, "no activity for " + url, e);
            result.error("-2", e.getMessage(), null);
        }
    }
}
