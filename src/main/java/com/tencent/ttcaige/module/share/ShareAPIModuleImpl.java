/*
 * Serves the Flutter share and save-to-album calls by turning each call's JSON arguments into
 * module fields, then either handing off to a platform share channel or copying the image into the
 * album. parseShareParams resets and fills shareType, the texts and imagePaths[0].
 * shareWithChannel then picks a channel from shareImp, whose anonymous channel subclasses build a
 * share-info object from those same fields in getShareInfo. The outcome arrives later through
 * EventBus: onActivityResult forwards activity results to the active channel, and onActivityResume
 * replies through pendingResult once the share info carries a status. All of this state lives in
 * shared fields, so each new call replaces what the previous one left.
 */
package com.tencent.ttcaige.module.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.module.event.OnActivityResultEvent;
import com.tencent.ttcaige.module.event.OnActivityResumeEvent;
import com.tencent.ttcaige.module.share.channel.BaseShareChannel;
import com.tencent.ttcaige.module.share.channel.LocalStorageChannel;
import com.tencent.ttcaige.module.share.channel.MomentShareChannel;
import com.tencent.ttcaige.module.share.channel.QQShareChannel;
import com.tencent.ttcaige.module.share.channel.QzoneShareChannel;
import com.tencent.ttcaige.module.share.channel.WechatShareChannel;
import com.tencent.ttcaige.module.share.channel.WeiboShareChannel;
import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.LocalImageShareInfo;
import com.tencent.ttcaige.module.share.info.QQImgShareInfo;
import com.tencent.ttcaige.module.share.info.QQShareInfo;
import com.tencent.ttcaige.module.share.info.QzoneShareInfo;
import com.tencent.ttcaige.module.share.info.WechatImgShareInfo;
import com.tencent.ttcaige.module.share.info.WechatWebShareInfo;
import com.tencent.ttcaige.module.share.info.WeiboImageShareInfo;
import com.tencent.ttcaige.module.share.info.WeiboWebShareInfo;
import com.tencent.ttcaige.utils.ShareUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAPIModuleImpl extends ShareAPIModule {
    public static final String TAG = "ShareAPIModuleImpl";
    /**
     * Stays -1 until a call is parsed, then holds the "shareType" argument, which parseShareParams
     * accepts only as TYPE_WEB or TYPE_IMAGE.
     */
    public int shareType = -1;

    public static final int TYPE_WEB = 0;
    public static final int TYPE_IMAGE = 1;
    /**
     * parseShareParams returns false for this type, so such a call never reaches a channel.
     */
    public static final int TYPE_OTHER = 2;

    public String shareTitle;
    public String shareUrl;
    public String shareDescription;
    /**
     * One slot only; parseShareParams writes index 0, and the channels receive the whole array.
     */
    public String[] imagePaths = new String[1];
    /**
     * Set by whichever getShareInfo ran last, and cleared in onActivityResume once its shareStatus
     * is no longer -1.
     */
    public BasicShareInfo shareInfo;
    /**
     * Decoded from imagePaths[0] only for Wechat, Moment and Weibo shares, and recycled on the
     * next activity resume. BitmapFactory.decodeFile gives null when the path cannot be decoded,
     * such as the empty path of a web share sent without an image.
     */
    public Bitmap thumbnail;

    /**
     * Set only in shareWithChannel when a channel is found, and kept between shares.
     */
    public BaseShareChannel currentChannel;

    /**
     * Maps each ShareConstants channel ID to a channel whose getShareInfo reads this module's
     * fields when it is called, so parseShareParams must fill them before the channel's share
     * runs. Each channel is built with the activity that is current when this module is
     * constructed.
     */
    public ShareImp shareImp = new ShareImp()
            .addChannel(ShareConstants.CHANNEL_QQ, new QQShareChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo QQ");
                    // Web shares pass imagePaths[0] as the QQ picture, which is the empty string
                    // when no "image" was sent; any other type yields null.
                    if (shareType == TYPE_WEB) {
                        shareInfo = new QQShareInfo(shareTitle, shareDescription, shareUrl, imagePaths[0]);
                        return shareInfo;
                    } else if (shareType == TYPE_IMAGE) {
                        shareInfo = new QQImgShareInfo(imagePaths);
                        return shareInfo;
                    }
                    return null;
                }
            })
            .addChannel(ShareConstants.CHANNEL_WECHAT, new WechatShareChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo Wechat");
                    // Unlike the QQ channel, a type other than web or image returns the previous
                    // shareInfo unchanged rather than null.
                    if (shareType == TYPE_WEB) {
                        shareInfo = new WechatWebShareInfo(shareTitle, shareDescription, shareUrl);
                    } else if (shareType == TYPE_IMAGE) {
                        shareInfo = new WechatImgShareInfo(thumbnail, imagePaths);
                    }
                    return shareInfo;
                }
            })
            .addChannel(ShareConstants.CHANNEL_MOMENT, new MomentShareChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo Moment");
                    if (shareType == TYPE_WEB) {
                        shareInfo = new WechatWebShareInfo(shareTitle, shareDescription, shareUrl);
                    } else if (shareType == TYPE_IMAGE) {
                        shareInfo = new WechatImgShareInfo(thumbnail, imagePaths);
                    }
                    return shareInfo;
                }
            })
            .addChannel(ShareConstants.CHANNEL_QZONE, new QzoneShareChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo Qzone");
                    if (shareType == TYPE_WEB) {
                        // With the one-slot array built at construction, the list gets one entry,
                        // which may be the empty string.
                        ArrayList<String> imageList = new ArrayList<>();
                        if (imagePaths != null && imagePaths.length > 0) {
                            imageList.addAll(Arrays.asList(imagePaths));
                        }
                        shareInfo = new QzoneShareInfo(shareTitle, shareDescription, shareUrl, imageList);
                        return shareInfo;
                    } else if (shareType == TYPE_IMAGE) {
                        // Image shares to Qzone reuse the QQ image info type.
                        shareInfo = new QQImgShareInfo(imagePaths);
                        return shareInfo;
                    }
                    return shareInfo;
                }
            })
            .addChannel(ShareConstants.CHANNEL_LOCAL_STORAGE, new LocalStorageChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo LocalStorage");
                    // Ignores shareType and always wraps the image paths.
                    shareInfo = new LocalImageShareInfo(imagePaths);
                    return shareInfo;
                }
            })
            .addChannel(ShareConstants.CHANNEL_WEIBO, new WeiboShareChannel(TTApplication.currentActivity) {
                @Override public BasicShareInfo getShareInfo() {
                    MLog.logDebug(TAG, "getShareInfo Weibo");
                    if (shareType == TYPE_WEB) {
                        // Both Weibo forms take the thumbnail decoded in shareWithChannel, so it
                        // is null if the image path could not be decoded.
                        shareInfo = new WeiboWebShareInfo(shareTitle, shareDescription, shareUrl, thumbnail);
                    } else if (shareType == TYPE_IMAGE) {
                        shareInfo = new WeiboImageShareInfo(shareTitle, thumbnail, imagePaths);
                    }
                    return shareInfo;
                }
            });

    @Subscribe
    public void onActivityResult(OnActivityResultEvent event) {
        // Only forwarded once a share has started, which is the only place currentChannel is set.
        if (currentChannel != null) {
            currentChannel.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }

    @Subscribe
    public void onActivityResume(OnActivityResumeEvent event) {
        if (shareInfo != null) {
            // -1 means the share has no outcome yet; the resume is then ignored for reporting, and
            // shareInfo is kept for a later resume.
            int shareResult = shareInfo.shareStatus;
            if (shareResult != -1) {
                if (pendingResult != null) {
                    JSONObject response = new JSONObject();
                    try {
                        response.putOpt("result", shareInfo.shareStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The status is sent as "result". shareInfo is cleared even without a pending
                    // result, so the same status is not reported on a later resume.
                    pendingResult.success(response);
                }
                shareInfo = null;
            }
        }

        // 清理缩略图
        if (thumbnail != null && !thumbnail.isRecycled()) {
            // Runs on every resume, whether or not a status was reported.
            thumbnail.recycle();
        }
        thumbnail = null;
    }

    @Override
    public void onContextBind() {
        super.onContextBind();
        // Paired with the unregister in onRelease, so subscribers only fire while the module is
        // alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRelease() {
        // Unregistering first stops EventBus from delivering events while the base release runs.
        EventBus.getDefault().unregister(this);
        super.onRelease();
    }

    @Override public void shareToQzone(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule shareToQzone native");
        shareWithChannel(call, result, ShareConstants.CHANNEL_QZONE);
    }

    @Override public void shareToWechat(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule shareToWechat native");
        shareWithChannel(call, result, ShareConstants.CHANNEL_WECHAT);
    }

    @Override public void shareToWeibo(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule shareToWeibo native");
        shareWithChannel(call, result, ShareConstants.CHANNEL_WEIBO);
    }

    public MethodChannel.Result pendingResult;

    @Override public void saveToAlbum(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule saveToAlbum native");
        // The image is copied from imagePaths[0], so a web-type call without "image" passes
        // parsing with an empty path. A parse failure replies with an empty object, unlike
        // shareWithChannel, which sends result 1.
        if (parseShareParams(call.arguments)) {
            saveImageToAlbum(TTApplication.currentActivity, imagePaths[0], result);
        } else {
            // 分享失败
            result.success(new JSONObject());
        }
    }

    @Override public void shareToMoment(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule shareToMoment native");
        shareWithChannel(call, result, ShareConstants.CHANNEL_MOMENT);
    }

    @Override public void shareToQQ(MethodCall call, MethodChannel.Result result) {
        MLog.logDebug(TAG, "ShareAPIModule shareToQQ native");
        shareWithChannel(call, result, ShareConstants.CHANNEL_QQ);
    }

    private void shareWithChannel(MethodCall call, MethodChannel.Result result, int channel) {
        if (parseShareParams(call.arguments)) {
            // Set only once parsing succeeds; the failure branch below replies through result directly.
            pendingResult = result;
            // Only these three channels take thumbnail: the Wechat and Moment image infos and both
            // Weibo infos.
            if (channel == ShareConstants.CHANNEL_WECHAT || channel == ShareConstants.CHANNEL_MOMENT
                    || channel == ShareConstants.CHANNEL_WEIBO) {
                thumbnail = BitmapFactory.decodeFile(imagePaths[0]);
            }
            BaseShareChannel share = shareImp.getChannel(channel);
            // A channel ID missing from shareImp sends no reply here.
            if (share != null) {
                currentChannel = share;
                share.share(TTApplication.currentActivity);
            }
        } else {
            // 直接返回，分享失败
            JSONObject response = new JSONObject();
            try {
                // Result 1 marks a parse failure, for example a missing or empty "image" on an
                // image share.
                response.putOpt("result", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.success(response);
        }
    }

    /**
     * 从JSONObject里提取有效的分享参数
     * @param shareParams 分享参数
     * @return 是否有效
     */
    private boolean parseShareParams (Object shareParams) {
        // The arguments must be a JSONObject or null. Null skips the reset and returns false, and
        // any other type throws ClassCastException.
        JSONObject params = (JSONObject)shareParams;
        if (params != null) {
            // Fields are reset first so nothing from an earlier call carries over, even when this
            // call is then rejected.
            shareType = -1;
            shareTitle = "";
            shareUrl = "";
            shareDescription = "";
            imagePaths[0] = "";

            // A missing "shareType" means an image share. For example, {"image":"/a.png"} sets
            // imagePaths[0] to "/a.png" and returns true, while {"shareType":2} returns false.
            shareType = params.optInt("shareType", TYPE_IMAGE);
            String imagePath = params.optString("image");
            // Web shares are accepted without checking any field, so {"shareType":0} alone returns
            // true with an empty title, URL, description and image path.
            if (shareType == TYPE_WEB) {
                shareTitle = params.optString("shareTitle", "");
                shareUrl = params.optString("shareUrl", "");
                shareDescription = params.optString("shareDescription", "");
                imagePaths[0] = imagePath;
                return true;
            } else if (shareType == TYPE_IMAGE) {
                shareTitle = params.optString("shareTitle", "");
                if (!TextUtils.isEmpty(imagePath)) {
                    imagePaths[0] = imagePath;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存图片到本地相册
     * @param imagePath 图片源文件路径
     */
    @SuppressLint("NewApi")
    private void saveImageToAlbum(Context context, String imagePath, MethodChannel.Result result) {
        final JSONObject response = new JSONObject();
        String dirPath;
        // Prefers the camera directory from ShareUtil; an empty or null value falls back to a
        // hidden folder under external storage.
        String sdCardPath = ShareUtil.getCameraDirectoryPath();
        if (TextUtils.isEmpty(sdCardPath)) dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
        + "/tencent/caige/.tmp2";
        else dirPath = sdCardPath;

        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            // Failures before the thread starts reply with an object lacking "result", the same
            // shape as a failed copy.
            if (!mkdirs) {
                MLog.logError(TAG, "mkDirs failed.");
                result.success(response);
                return;
            }
        }

        // The millisecond clock names the file, for example 12345_share.png. A second save in the
        // same millisecond gets the same name, finds the file already there and reuses it without
        // creating it again.
        String fileName = System.currentTimeMillis() + "_share.png";
        File targetFile = new File(dir, fileName);
        if (!targetFile.exists()) {
            boolean create = false;
            try {
                // An IOException leaves create false, so it is handled below as a failed creation.
                create = targetFile.createNewFile();
            } catch (IOException e) {

            }
            if (!create) {
                MLog.logError(TAG, "createNewFile() failed.");
                result.success(response);
                return;
            }
        }
        // 在后台线程中复制文件并写入相册
        Thread thread = new SaveImageThread(this, imagePath, targetFile, context, fileName, response, result);
        thread.start();
    }

}
