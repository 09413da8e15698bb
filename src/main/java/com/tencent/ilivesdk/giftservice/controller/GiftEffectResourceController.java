package com.tencent.ilivesdk.giftservice.controller;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.falco.base.libapi.downloader.IDownLoaderPriority;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.GZipUtil;
import com.tencent.ilivesdk.giftservice.GiftService;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物特效资源管理：按特效 id 得到资源包地址，下载资源包并解压到本地目录
 */
public class GiftEffectResourceController {

    public static final String TAG = "GiftEffectResController";
    public static final String EFFECT_DIR = "gift_effect";
    // common_urls 中特效资源包地址的格式，%s 为特效 id
    public static final String CONFIG_KEY_EFFECT_RES = "gift_effect_res";
    public String resUrlFormat = "https://static.example/effect/%s.zip";

    public Context context;
    public GiftService giftService;
    public IGetGiftEffectResInfoListener resInfoListener;
    public IGetGiftEffectResListener resListener;

    public void init(Context context, GiftService giftService) {
        this.context = context;
        this.giftService = giftService;
    }

    public void setResInfoListener(IGetGiftEffectResInfoListener listener) {
        this.resInfoListener = listener;
    }

    public void setResListener(IGetGiftEffectResListener listener) {
        this.resListener = listener;
    }

    /**
     * 生成每个特效的资源信息并回调，然后下载本地还没有的资源包。listener 为 null 时用 setResInfoListener 设置的监听
     */
    public void preloadResInfo(List<String> effectIds, IGetGiftEffectResInfoListener listener) {
        if (effectIds == null) {
            return;
        }
        List<GiftEffectResourceInfo> infos = new ArrayList<>();
        for (String effectId : effectIds) {
            if (effectId == null || effectId.isEmpty()) {
                continue;
            }
            GiftEffectResourceInfo info = new GiftEffectResourceInfo();
            info.effectId = effectId;
            info.resUrl = String.format(getResUrlFormat(), effectId);
            File dir = getEffectDir(effectId);
            if (dir.isDirectory()) {
                info.localPath = dir.getAbsolutePath();
            }
            infos.add(info);
        }
        IGetGiftEffectResInfoListener target = listener != null ? listener : resInfoListener;
        if (target != null) {
            target.onGetGiftEffectResInfo(infos);
        }
        preloadRes(infos, null);
    }

    /**
     * 资源已在本地的直接回调，否则下载并解压后回调，解压失败时回调 null。listener 为 null 时用 setResListener 设置的监听
     */
    public void preloadRes(List<GiftEffectResourceInfo> infos, final IGetGiftEffectResListener listener) {
        if (infos == null) {
            return;
        }
        for (final GiftEffectResourceInfo info : infos) {
            if (info == null || info.effectId == null) {
                continue;
            }
            final File dir = getEffectDir(info.effectId);
            if (dir.isDirectory()) {
                info.localPath = dir.getAbsolutePath();
                notifyRes(info, listener);
                continue;
            }
            if (info.resUrl == null) {
                info.resUrl = String.format(getResUrlFormat(), info.effectId);
            }
            DownLoaderInterface downLoader = giftService.getAdapter().getDownLoader();
            downLoader.download(info.resUrl, dir.getPath() + ".zip",
                    IDownLoaderPriority.PRIORITY_MEDIUM, 1, new IDownLoaderListener() {
                        @Override
                        public void onFailure(int errCode, String errMsg, String taskId, int retryCount) {
                            onFailure(errCode, errMsg, taskId);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg, String taskId) {
                            giftService.getAdapter().getLogger().error(TAG, "download " + info.resUrl + " failed " + errCode + " " + errMsg);
                        }

                        @Override
                        public void onProgress(String taskId, long totalLen, int alreadyLen, int speed) {
                        }

                        @Override
                        public void onComplete(String taskId, String outputFilePath) {
                            try {
                                unzip(new File(outputFilePath), dir);
                                info.localPath = dir.getAbsolutePath();
                                notifyRes(info, listener);
                            } catch (IOException e) {
                                giftService.getAdapter().getLogger().error(TAG, "unzip " + outputFilePath + " failed " + e);
                                if (dir.isDirectory()) {
                                    info.localPath = dir.getAbsolutePath();
                                    notifyRes(info, listener);
                                } else {
                                    notifyRes(null, listener);
                                }
                            }
                        }
                    });
        }
    }

    private void notifyRes(GiftEffectResourceInfo info, IGetGiftEffectResListener listener) {
        IGetGiftEffectResListener target = listener != null ? listener : resListener;
        if (target != null) {
            target.onGetGiftEffectRes(info);
        }
    }

    private String getResUrlFormat() {
        if (giftService != null && giftService.getAdapter() != null && giftService.getAdapter().getConfigJson() != null) {
            String format = giftService.getAdapter().getConfigJson().optString(CONFIG_KEY_EFFECT_RES);
            if (!format.isEmpty()) {
                resUrlFormat = format;
            }
        }
        return resUrlFormat;
    }

    public File getEffectDir(String effectId) {
        return new File(new File(context.getFilesDir(), EFFECT_DIR), effectId);
    }

    /**
     * 解压到临时目录后整体改名，目录存在即表示资源完整
     */
    public static void unzip(File zipFile, File targetDir) throws IOException {
        File tmpDir = new File(targetDir.getParentFile(), targetDir.getName() + ".tmp");
        FileUtil.deleteDirectory(tmpDir.getPath());
        int code = GZipUtil.unzipFile(zipFile.getPath(), tmpDir.getPath());
        if (code != 0) {
            throw new IOException("cannot unzip " + zipFile + ", error " + code);
        }
        if (!tmpDir.renameTo(targetDir)) {
            throw new IOException("cannot move " + tmpDir + " to " + targetDir);
        }
    }
}
