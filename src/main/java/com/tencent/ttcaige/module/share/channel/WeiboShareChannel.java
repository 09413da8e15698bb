/*
 * Shares images or web pages to Sina Weibo through WbShareHandler. While enabled is true, the
 * constructor installs the Weibo SDK with the app id, redirect URL and scope and registers the
 * handler. share picks the image or web path from the runtime type of getShareInfo's result, and
 * each path builds a WeiboMultiMessage and passes it to shareMessage. onActivityResult then routes
 * the returned Intent into doResultIntent, whose callback writes 0, 2 or 1 into shareStatus for
 * success, cancel or fail. toContentUri maps an image file to a MediaStore content Uri.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.R;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.WeiboImageShareInfo;
import com.tencent.ttcaige.module.share.info.WeiboWebShareInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新浪微博分享
 */

public abstract class WeiboShareChannel extends BaseShareChannel {
    public static final String TAG = "WeiboShareChannel";



    /**
     * 微博展示内容时的 redirect URL。
     * 注意：需与在微博开放平台管理中心的配置成一样
     */
    public static final String redirectUrl = "https://www.sina.com";
    /**
     * 授权类型
     */
    public static final String scope =  "";

    /**
     * Null only when enabled is false. The share methods and onActivityResult all use it, and only
     * onActivityResult checks enabled first.
     */
    public final WbShareHandler shareHandler;

    /**
     * Compile-time switch: with false, the constructor skips SDK setup and onActivityResult
     * returns at once.
     */
    public static final boolean enabled = true;

    public WeiboShareChannel(Activity activity) {
        super(activity);
        if (enabled) {
            // Installs the SDK first, then creates and registers the handler that shareMessage and
            // doResultIntent go through.
            WbSdk.install(activity,new AuthInfo(activity, ShareConstants.weiboAppId, redirectUrl, scope));

            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
        } else {
            shareHandler = null;
        }
    }

    @Override
    public void share(Activity shareActivity) {
        BasicShareInfo shareInfo = getShareInfo();
        Intent i = new Intent("com.sina.weibo.action.sdkidentity");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = shareActivity.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentServices(i, 0);
        // Any other info type, including null, produces no share.
        if (shareInfo instanceof WeiboImageShareInfo) {
            shareImageInfo((WeiboImageShareInfo) shareInfo);

        } else if (shareInfo instanceof WeiboWebShareInfo) {
            shareWebInfo((WeiboWebShareInfo) shareInfo);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // doResultIntent 为接收微博分享的回调，不调用无法正确接收微博分享回调
        if (!enabled) {
            return;
        }
        // Each callback calls getShareInfo again, so the status is written to the info the channel
        // returns at the moment the result arrives.
        shareHandler.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                MLog.logDebug(TAG, "分享成功");
                getShareInfo().shareStatus = 0;
            }

            @Override
            public void onWbShareCancel() {
                MLog.logDebug(TAG, "分享取消");
                getShareInfo().shareStatus = 2;
            }

            @Override
            public void onWbShareFail() {
                MLog.logError(TAG, "分享失败");
                getShareInfo().shareStatus = 1;
            }
        });
    }


    /**
     * 分享视频
     * @param text video path
     */
    private void shareVideo(String text) {
        WeiboMultiMessage weiboMessage= new WeiboMultiMessage();
        VideoSourceObject videoObject = new VideoSourceObject();
        videoObject.videoPath= Uri.fromFile(new File(text)); //本地视频
        weiboMessage.videoSourceObject= videoObject;
        shareHandler.shareMessage(weiboMessage,true);
    }

    private void shareText(String text) {
        WeiboMultiMessage weiboMessage= new WeiboMultiMessage();
        //处理文本
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        shareHandler.shareMessage(weiboMessage,true);
    }

    private void shareWebInfo(WeiboWebShareInfo info) {
        // Passes the info's thumbnail through; shareWebpage replaces it with the launcher icon
        // when it is null.
        shareWebpage(info.targetUrl, info.title, info.summary, info.thumbnail);
    }

    /**
     * 处理网页分享
     */
    private void shareWebpage(String webPath, String title, String description, Bitmap thumb) {
        // Builds a single web page message with identify, title, description, thumbnail bytes,
        // action URL and default text, then sends it through shareMessage with true as the second
        // argument.
        WeiboMultiMessage weiboMessage= new WeiboMultiMessage();
        //处理网页
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random UUID identifies each web page object.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;;
        mediaObject.description = description;
        //设置 Bitmap 类型的缩略图到网页对象里
        ByteArrayOutputStream output = null;
        // Any exception while decoding or compressing leaves thumbData unset and the share still
        // goes ahead. The stream is closed in finally in every case.
        try {
            // A missing thumbnail falls back to the launcher icon, and the bitmap is then encoded
            // as JPEG at quality 85 into thumbData.
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(Global.getContext().getResources(), R.drawable.ic_launcher);
            }
            output = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);
            mediaObject.thumbData = output.toByteArray();
        } catch (Exception e) {

        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {

            }
        }
        mediaObject.actionUrl = webPath;
        mediaObject.defaultText = "\udbff\udc1e\udbff\udc1f\udbff\udc8e\udbff\udc29";
        weiboMessage.mediaObject = mediaObject;
        shareHandler.shareMessage(weiboMessage,true);
    }

    private void shareImageInfo(WeiboImageShareInfo info) {
        Bitmap bitmap = info.bitmap;
        // Only the first path is read, so imagePaths must not be empty. shareImage builds the
        // image from the bitmap.
        String imagePath = info.imagePaths[0];
        shareImage(info.text, bitmap, imagePath);
    }


    /**
     * 处理图片分享
     */
    private void shareImage(String text, Bitmap bitmap, String imgPath) {
        // The message carries the bitmap as the image and the info's text alongside it.
        WeiboMultiMessage weiboMessage= new WeiboMultiMessage();
        //处理图片
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;
        // 处理文本
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        shareHandler.shareMessage(weiboMessage,true);
    }


    private void shareImages(String[] images) {
        WeiboMultiMessage weiboMessage= new WeiboMultiMessage();

        MultiImageObject imageObject=new MultiImageObject();
        ArrayList<Uri> uriList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android N 及以上需使用 content:// Uri
            Context context = TTApplication.currentActivity.getApplicationContext();
            for (String image : images) {
                Uri uri = toContentUri(context, new File(image));
                uriList.add(uri);
            }
        } else {
            for (String image : images) {
                uriList.add(Uri.fromFile(new File(image)));
            }
        }

        imageObject.imageList = uriList;
        weiboMessage.multiImageObject = imageObject;
        shareHandler.shareMessage(weiboMessage,true);

    }

    public static Uri toContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The base is a fixed string, so a found row always yields a Uri under the external
            // images collection, wherever the file lies.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // The inserted row has only the DATA column set, and the Uri from insert is
                // returned as is.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
