/*
 * Connects the app's WxSdkInterface to the WeChat open SDK: it registers the app id, sends
 * authorization requests for login, and builds share requests for text, web page, music or image
 * messages. init2 must run first, because it creates wxApi, stores the context and registers the
 * two broadcast receivers that later steps rely on. share and login keep the listener, share type,
 * share data and login callback in instance fields. The image helpers, sendMessage and the
 * receivers read those fields rather than parameters, so one share and one login are tracked at a
 * time. Results arrive as broadcasts: share results go to WeixinShareReceiver and login codes go
 * to WeixinCodeRecevier.
 */
package com.tencent.falco.base.wxsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.base.wxsdk.request.BitmapAsyncTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxSdkImpl implements WxSdkInterface {
    public static final String TAG = "WxSdkImpl";

    /**
     * Twenty-seven days in milliseconds: 27 × 24 × 60 × 60 × 1000 = 2,332,800,000. That exceeds
     * the int range, so the leading 27L keeps the whole product in long arithmetic.
     */
    public final long LOGIN_EXPIRE_TIME = 27L * 24 * 60 * 60 * 1000;
    public static final String ACTION_WECHAT_RESPONSE = "com.tencent.mobileqq.action.ACTION_WECHAT_RESPONSE";
    public static final String ACTION_WEIXIN_CALLBACK = "com.tencent.huayang.share.action.WEIXIN_CALLBACK";
    public static final String EXTRA_WEIXIN_RESULT = "weixin_result";
    public static final String ACTION_WECHAT_GET_TOKEN = "ilive.uid.account32.auth.WechatGetToken";
    public static final String ACTION_WECHAT_REFRESH_TOKEN = "ilive.uid.account32.auth.WechatRefreshToken";

    /**
     * Every transaction id built by newTransaction starts with this prefix.
     */
    public static final String TRANSACTION_PREFIX = "ilivesdk_";
    public static final int THUMB_SIZE = 250;
    public IWXAPI wxApi;
    public WeixinShareReceiver shareReceiver;
    public WeixinCodeRecevier codeReceiver;
    /**
     * The share fields are overwritten by each call to share and read later, when an image is
     * processed or a result broadcast arrives; a second share before the first result replaces
     * them.
     */
    public WxShareListener shareListener;
    public WxShareType shareType;
    public WxShareData shareData;
    /**
     * Set by login and invoked later by WeixinCodeRecevier when the authorization code is
     * broadcast, so it must be set before a code arrives.
     */
    public WxLoginCallback loginCallback;
    public final WxSdkAdapter adapter;
    public Context context;


    public WxSdkImpl(WxSdkAdapter adapter) {
        this.adapter = adapter;
        // The adapter's app id is copied into the static WxSdkConfig.appId as soon as the object
        // is constructed, before init2 has run.
        WxSdkConfig.appId = adapter.getAppId();
    }

    @Override
    public void init2(Context context) {
        this.context = context;
        // Built from the application context rather than the passed context; wxApi stays null
        // until this runs, so every other method needs init2 first.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), adapter.getAppId());
        wxApi.registerApp(adapter.getAppId());
        // Receivers are registered here so share results and login codes can be delivered back to
        // this object.
        registerReceivers();
    }

    @Override
    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws, and any such error is caught so
        // teardown does not propagate it.
        try {
            if (shareReceiver != null) {
                context.unregisterReceiver(shareReceiver);
            }
            if(codeReceiver != null) {
                context.unregisterReceiver(codeReceiver);
            }
        } catch (Throwable e) {
        }
    }


    public void onLoginCancelled() {
        loginCallback.onFail(-1, "已取消登录");
    }

    @Override
    public void login(WxLoginCallback callback) {
        this.loginCallback = callback;
        //检测是否安装微信
        if (isWxInstalled()){
            // The app id is registered again before each authorization request.
            wxApi.registerApp(adapter.getAppId());
            SendAuth.Req req = new SendAuth.Req();
            // The result is not returned here: the authorization code comes back later as a
            // "falco.login.wx.code" broadcast handled by WeixinCodeRecevier. The transaction id
            // looks like "ilivesdk_auth_<millis>".
            req.scope = "snsapi_userinfo";
            req.state = "none";
            req.transaction = newTransaction("auth");
            wxApi.sendReq(req);
        }else{
            callback.onFail(-1, "请先安装微信");
        }
    }

    public void shareImage(Bitmap bitmap) {
        if(bitmap == null) {
            // A missing bitmap is reported to the share listener with code -2 and nothing is sent.
            shareListener.onShareResult(shareType, -2, "fail");
            return;
        }
        if (wxApi.isWXAppInstalled()) {
            // If WeChat is installed but reports a lower API level than the SDK minimum, nothing
            // is sent and the listener is not called.
            if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
                WXMediaMessage msg = new WXMediaMessage();
                WXImageObject imgObj = new WXImageObject(bitmap);
                msg.mediaObject = imgObj;

                int pw = bitmap.getWidth();
                int ph = bitmap.getHeight();
                int size = pw * ph;
                int newLen = size;
                // Halves both sides until the pixel count is at most 62,500 (250 × 250). For
                // 1000×800, the count is 800,000, then 500×400 = 200,000, then 250×200 = 50,000,
                // so the loop stops at 250×200.
                while (true) {
                    if (newLen > 62500) {
                        pw /= 2;
                        ph /= 2;
                        newLen = pw * ph;
                        continue;
                    }
                    break;
                }

                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, pw, ph, true);

                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // The thumbnail is JPEG at quality 85. If compression throws, thumbData stays
                    // unset and the full image is still sent.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);
                    byte[] ba = output.toByteArray();
                    msg.thumbData = ba;
                    output.close();
                } catch (Exception e) {

                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = newTransaction("image");
                req.message = msg;
                // Share types other than FRIEND and PYQ leave the request's default scene.
                if (shareType == WxShareType.FRIEND) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (shareType == WxShareType.PYQ) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        } else {
            shareListener.onShareResult(shareType, -1, "未安装微信");
        }
    }


    @Override
    public void share(Activity context, WxShareType shareType, WxShareData shareData, WxShareListener listener) {
        this.shareListener = listener;
        this.shareType = shareType;
        this.shareData = shareData;
        //检测是否安装微信
        if (wxApi.isWXAppInstalled()) {
            // Raw image bytes take priority over imageUrl and imageResId when a big-image share is
            // requested. Whether decoding works or not, the method returns here, and a failed
            // decode falls back to a message without a custom image.
            if (shareData.shareBigImage) {    //分享大图
                byte[] imageData = shareData.imageData;
                if (imageData != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    } catch (Exception e) {
                        sendMessage(null);
                    }
                    if (bitmap != null) {
                        shareImage(bitmap);
                    } else {
                        sendMessage(null);
                    }
                    return;
                }
            }
            // Picture sources are tried in order: imageUrl, then imageResId, then none. With none,
            // buildMediaMessage uses the default drawable as the thumbnail.
            String imageUrl = shareData.imageUrl;
            if(!TextUtils.isEmpty(imageUrl)) {
                // Web URLs are downloaded by BitmapAsyncTask, so the request is sent from its
                // callback rather than before share returns.
                if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {

                    BitmapAsyncTask task = new BitmapAsyncTask(imageUrl, new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (shareData.shareBigImage) {  //分享大图
                                shareImage(bitmap);
                            } else {
                                sendMessage(bitmap);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            // A failed download still shares, with the default thumbnail in place
                            // of the image.
                            sendMessage(null);
                        }
                    });
                    task.execute();
                } else {
                    // Any other non-empty string is treated as a local file path; loadBitmap falls
                    // back to the default drawable when the file does not exist.
                    if (shareData.shareBigImage) {
                        shareImage(loadBitmap(imageUrl));
                    } else {
                        sendMessage(loadBitmap(imageUrl));
                    }
                }
            } else if(shareData.imageResId != 0) {
                BitmapDrawable bd = null;
                try {
                    // A drawable that is not a BitmapDrawable makes the cast throw; the exception
                    // is caught, bd stays null, and the message is sent without a custom image.
                    bd = (BitmapDrawable)this.context.getResources().getDrawable(shareData.imageResId);
                } catch (Exception ex) {}
                if(bd != null) {
                    sendMessage(bd.getBitmap());
                } else {
                    sendMessage(null);
                }
            } else {
                sendMessage(null);
            }
        } else {
            if (listener != null) {
                // Only this branch checks the listener for null; the image paths call
                // shareListener directly.
                listener.onShareResult(shareType, -1, "未安装微信");
            }
        }
    }


    private void checkLoginExpired(String accessToken, long loginDate) {
        //判断是否大于27天
        if (System.currentTimeMillis() - loginDate >= LOGIN_EXPIRE_TIME) {
            loginCallback.onFail(-1, "登录失败(1, -2)，请重新登录");
        }
    }



    private void registerReceivers() {
        // The null checks make repeated calls, such as the one after each successful send,
        // register each receiver only once.
        if (shareReceiver == null) {
            shareReceiver = new WeixinShareReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WEIXIN_CALLBACK);
            registerAppReceiver(shareReceiver, filter);
        }
        if (codeReceiver == null) {
            codeReceiver = new WeixinCodeRecevier();
            IntentFilter filter = new IntentFilter();
            filter.addAction("falco.login.wx.code");
            registerAppReceiver(codeReceiver, filter);
        }
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
        // away from these receivers; before that, the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    private Bitmap loadBitmap(String path) {
        // A missing file or an OutOfMemoryError while decoding falls back to the packaged default
        // drawable.
        if(new File(path).exists()) {
            try {
                return BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
    }

    private void sendMessage(Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Music shares get ids like "ilivesdk_music_<millis>" and others get "ilivesdk_<millis>",
        // since newTransaction leaves out the type for an empty string.
        if (!TextUtils.isEmpty(shareData.musicUrl)) {
            req.transaction = newTransaction("music");
        } else {
            req.transaction = newTransaction("");
        }
        req.message = buildMediaMessage(bitmap);
        if (shareType == WxShareType.FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == WxShareType.PYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // sendReq returns whether the request was handed to WeChat; only then are the receivers
        // re-registered.
        if (wxApi.sendReq(req)) {
            registerReceivers();
        }
    }

    /**
     * expires is in seconds and a five-minute margin is subtracted before converting to
     * milliseconds. With expires 7200, interval = (7200 − 300) × 1000 = 6,900,000 ms, so the token
     * counts as expired once more than 1 hour 55 minutes have passed since loginDate.
     */
    private boolean isTokenExpired(long loginDate, int expires) {
        long now = System.currentTimeMillis();
        int expire = 5 * 60;
        long interval = (expires - expire) * 1000;
        long loginInterval = now - loginDate;
        return loginInterval > interval;
    }

    private WXMediaMessage buildMediaMessage(Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareData.title;
        msg.description = shareData.description;
        // Without a link the message is plain text built from the description; no thumbnail is set
        // and the bitmap is ignored.
        if (TextUtils.isEmpty(shareData.url)) {
            // text share
            msg.mediaObject = new WXTextObject(shareData.description);
        } else {
            // webpage or music share
            if (!TextUtils.isEmpty(shareData.musicUrl)) {
                // musicDataUrl gets the audio stream URL, and musicUrl gets the page URL that is
                // opened from the message.
                WXMusicObject music = new WXMusicObject();
                music.musicDataUrl = shareData.musicUrl;
                music.musicUrl = shareData.url;
                msg.mediaObject = music;
            } else {
                msg.mediaObject = new WXWebpageObject(shareData.url);
            }

            // The thumbnail comes from the given bitmap, or else from the default drawable; if
            // that decode returns null, the message has no thumbnail.
            if (bitmap != null) {
                msg.setThumbImage(createThumb(bitmap));
            } else {
                Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
                if (temp != null) {
                    msg.setThumbImage(createThumb(temp));
                }
            }
        }
        return msg;
    }


    public class WeixinShareReceiver  extends BroadcastReceiver {

        private WeixinShareReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WEIXIN_CALLBACK.equals(intent.getAction())) {
                if (intent.hasExtra(EXTRA_WEIXIN_RESULT)) {
                    // The share result comes as an int extra; -2 is used only if the extra has the
                    // wrong type, since its presence was checked.
                    int result = intent.getIntExtra(EXTRA_WEIXIN_RESULT, -2);
                    notifyListener(shareType,  shareListener, result, "");
                }
            } else if (ACTION_WECHAT_RESPONSE.equals(intent.getAction())) {
                // handleIntent parses the intent into an SDK response; requests are ignored and
                // only the response's error code and string are passed on.
                wxApi.handleIntent(intent, new IWXAPIEventHandler() {
                    public void onReq(BaseReq req) {

                    }
                    public void onResp(BaseResp resp) {
                        notifyListener(shareType,  shareListener, resp.errCode, resp.errStr);
                    }
                });
            }
        }


        private void notifyListener(WxShareType shareType,  WxShareListener listener, int ret, String errMsg) {
            // With no listener set, the result is dropped.
            if (listener != null) {
                listener.onShareResult(shareType, ret, errMsg);
            }
        }
    }

    public class WeixinCodeRecevier extends BroadcastReceiver {

        private WeixinCodeRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive code");
            if("falco.login.wx.code".equals(intent.getAction())) {
                // getStringExtra returns null when the extra is missing, and that null is passed
                // on in the login info unchanged.
                String code = intent.getStringExtra("code");
                WxLoginInfo info = new WxLoginInfo();
                info.code = code;
                loginCallback.onSuccess(info);
            }
        }
    }


    public Bitmap createThumb(Bitmap bm) {
        // Scales so the longer side becomes 150 while keeping the aspect ratio, enlarging small
        // images too. A 300×600 bitmap gives scales 0.5 and 0.25; the minimum, 0.25, yields
        // 75×150. A 100×50 bitmap gives 1.5 and 3, so it becomes 150×75.
        float scaleByWidth = 150 / (float) bm.getWidth();
        float scaleByHeight = 150 / (float) bm.getHeight();
        float scale = Math.min(scaleByWidth, scaleByHeight);
        int width = (int) (bm.getWidth() * scale);
        int height = (int) (bm.getHeight() * scale);
        return Bitmap.createScaledBitmap(bm, width, height, false);
    }


    /**
     * The current time keeps ids distinct between calls made in different milliseconds. "image"
     * yields "ilivesdk_image_<millis>", and an empty or null type yields "ilivesdk_<millis>".
     */
    public static String newTransaction(String type) {
        if (TextUtils.isEmpty(type)) {
            return TRANSACTION_PREFIX + String.valueOf(System.currentTimeMillis());
        }
        return TRANSACTION_PREFIX + type + "_" + System.currentTimeMillis();
    }


}
