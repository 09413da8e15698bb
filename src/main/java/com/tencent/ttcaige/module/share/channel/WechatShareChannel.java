/*
 * Sends text, web page or image messages to WeChat through the IWXAPI created in the constructor.
 * share picks the sender from the runtime type of getShareInfo's result and targets the chat
 * scene. MomentShareChannel overrides share to reuse the same senders with the timeline scene.
 * Each sender wraps the content in a WXMediaMessage, tags it with a transaction string from the
 * info's hashCode and calls sendReq. The only shareStatus writes here are 1 when WeChat is missing
 * and 0 after an image is sent.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.melonteam.util.app.Global;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.R;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.WechatImgShareInfo;
import com.tencent.ttcaige.module.share.info.WechatTextShareInfo;
import com.tencent.ttcaige.module.share.info.WechatWebShareInfo;
import com.tencent.ttcaige.utils.ShareUtil;

/**
 * 微信分享
 */

public abstract class WechatShareChannel extends BaseShareChannel {


    /**
     * Created once per channel with the WeChat app id; every sender goes through it.
     */
    public IWXAPI wxApi;
    public Context context;

    public WechatShareChannel(Activity activity) {
        super(activity);
        // 微信
        channelType = 3;
        this.context = activity;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(activity, ShareConstants.wechatAppId, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void share(Activity activity) {
        BasicShareInfo shareInfo = getShareInfo();
        // When WeChat is not installed, the share is marked failed with status 1 and nothing is
        // sent. If the caller is MainActivity, its onResume is invoked directly.
        if (!wxApi.isWXAppInstalled()) {
            shareInfo.shareStatus = 1;
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onResume();
            }
            return;
        }
        // 发送到聊天界面
        if (shareInfo instanceof WechatTextShareInfo) {
            sendText((WechatTextShareInfo) shareInfo, SendMessageToWX.Req.WXSceneSession);

        } else if (shareInfo instanceof WechatWebShareInfo) {
            sendWebpage((WechatWebShareInfo) shareInfo, SendMessageToWX.Req.WXSceneSession);

        } else if (shareInfo instanceof WechatImgShareInfo) {
            sendImage((WechatImgShareInfo) shareInfo, true);

        }
    }

    /**
     * scene decides where the message goes, for example WXSceneSession for a chat or
     * WXSceneTimeline for moments. The text is used both as the content and as the message
     * description.
     */
    public void sendText(WechatTextShareInfo info, int scene) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = info.text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = info.text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(info);
        req.message = msg;
        req.scene = scene;

        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }

    public void sendWebpage(WechatWebShareInfo info, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.title;
        msg.description = info.summary;
        // 设置缩略图
        msg.setThumbImage(BitmapFactory.decodeResource(Global.getContext().getResources(), R.drawable.ic_launcher));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(info);
        req.message = msg;
        req.scene = scene;
        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);

    }

    /**
     * salon true sends to a chat and false to the timeline. A non-empty first image path is used
     * as the image, otherwise the bitmap is used. The thumbnail is always compressed from the
     * bitmap, and imagePaths must have at least one element.
     */
    public void sendImage(WechatImgShareInfo info, boolean salon) {
        Bitmap bitmap = info.bitmap;
        String path = info.imagePaths[0];
        WXImageObject imgObj;
        if (!TextUtils.isEmpty(path)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(path);
        }else {
            imgObj = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = ShareUtil.compressBitmap(bitmap,false,false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(info);
        req.message = msg;
        req.scene = salon ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        // Status 0 is set as soon as sendReq returns, without waiting for any reply from WeChat.
        info.shareStatus = 0;
    }



    /**
     * 用分享信息的hashCode构建transaction标志
     */
    private String buildTransaction(final BasicShareInfo info) {
        // Calls with the same info object get the same transaction string; for example, an info
        // whose hashCode is 12345 always yields "12345".
        return Integer.toString(info.hashCode());
    }
}
