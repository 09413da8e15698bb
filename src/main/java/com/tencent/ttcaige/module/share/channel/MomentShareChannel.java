/*
 * WeChat timeline variant of WechatShareChannel. It reuses the parent's text, web page and image
 * senders but targets WXSceneTimeline, and it ignores info of any other type. Unlike the parent's
 * share, it does not check whether WeChat is installed before sending.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.WechatImgShareInfo;
import com.tencent.ttcaige.module.share.info.WechatTextShareInfo;
import com.tencent.ttcaige.module.share.info.WechatWebShareInfo;

/**
 * 打开微信朋友圈分享
 */
public abstract class MomentShareChannel extends WechatShareChannel{

    public MomentShareChannel(Activity activity) {
        // The parent constructor sets channelType to 3 and creates wxApi, so the assignment that
        // follows must come after it for the value to end as 4.
        super(activity);
        // 微信朋友圈
        channelType = 4;
    }

    @Override
    public void share(Activity activity) {
        BasicShareInfo shareInfo = getShareInfo();
        if (shareInfo instanceof WechatTextShareInfo) {
            sendText((WechatTextShareInfo) shareInfo, SendMessageToWX.Req.WXSceneTimeline);

        } else if (shareInfo instanceof WechatWebShareInfo) {
            sendWebpage((WechatWebShareInfo) shareInfo, SendMessageToWX.Req.WXSceneTimeline);

        } else if (shareInfo instanceof WechatImgShareInfo) {
            // false makes sendImage choose WXSceneTimeline.
            sendImage((WechatImgShareInfo) shareInfo, false);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
