/*
 * Copies the share info's targetUrl to the system clipboard as plain text and then shows a short
 * toast. Nothing happens when getShareInfo returns null. The channel is tagged with channelType 6.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.ttcaige.module.share.info.BasicShareInfo;

public abstract class  CopyLinkChannel  extends BaseShareChannel{

    /**
     * share uses this field to look up the clipboard service. The constructor does not set it, so
     * it must be assigned before share is called.
     */
    public Context context;
    public CopyLinkChannel(Activity activity) {
        super(activity);
        // 复制链接
        channelType = 6;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void share(Activity shareActivity) {
        BasicShareInfo info = getShareInfo();

        if(info != null) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clipData = ClipData.newPlainText("share link", info.targetUrl);
            manager.setPrimaryClip(clipData);

            Toast.makeText(activity.getApplicationContext(), "已复制进房链接到剪贴板", Toast.LENGTH_SHORT).show();

        }
    }

}
