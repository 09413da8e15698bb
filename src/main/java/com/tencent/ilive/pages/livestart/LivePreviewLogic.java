package com.tencent.ilive.pages.livestart;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.livesdk.liveengine.LiveEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播准备页的相机预览：把预览挂到页面的容器上，美颜、滤镜、镜像、对焦和前后摄像头都交给媒体服务的预览接口，
 * 美颜和滤镜的选择状态由媒体服务保存，下次开播沿用
 */
public class LivePreviewLogic {

    // 默认打开前置摄像头
    public static final int FRONT_CAMERA_ID = 1;

    public Context context;
    public LiveEngine liveEngine;
    public AVMediaPreviewInterface preview;
    public MediaBeautyStatusInterface beautyStatus;

    public LivePreviewLogic(Context context, LiveEngine liveEngine) {
        this.context = context;
        this.liveEngine = liveEngine;
        // 媒体服务属于用户引擎
        AVMediaServiceInterface mediaService = BizEngineMgr.getInstance().getUserEngine().getService(AVMediaServiceInterface.class);
        if (mediaService != null) {
            preview = mediaService.getPreviewInterface();
            beautyStatus = mediaService.getBeautyStatus();
        }
        if (beautyStatus != null) {
            beautyStatus.init();
        }
    }

    public void attachPreview(ViewGroup container) {
        if (preview != null) {
            preview.init(context, container, FRONT_CAMERA_ID, new DefaultPlayerStatusNotify() {
                @Override
                public void onPushEvent(int eventId, String payload, String tips, String detail, boolean isShow) {
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }

                @Override
                public void onPlayOver() {
                }
            });
        }
    }

    public void pausePreview() {
        if (preview != null) {
            preview.pause();
        }
    }

    public void resumePreview() {
        if (preview != null) {
            preview.resume();
        }
    }

    public void closePreview() {
        if (preview != null) {
            preview.stopPreview();
        }
    }

    public void release() {
        if (preview != null) {
            preview.close();
            preview = null;
        }
        if (beautyStatus != null) {
            beautyStatus.uninit();
        }
    }

    public List<PTFilterItemInfo> getBeautyItems() {
        return beautyStatus == null ? new ArrayList<PTFilterItemInfo>() : beautyStatus.getBeautyItems();
    }

    public List<PTFilterItemInfo> getFilterItems() {
        return beautyStatus == null ? new ArrayList<PTFilterItemInfo>() : beautyStatus.getFilterItems();
    }

    public void saveBeauty() {
        if (beautyStatus != null) {
            beautyStatus.save();
        }
    }

    /**
     * 美颜项：type 是美颜类型，value 是该项的强度
     */
    public void setFocusPoint(int type, int value) {
        MediaBeautyInterface beauty = beauty();
        if (beauty != null) {
            beauty.setupCosmeticsLevel(type, value);
        }
    }

    /**
     * 滤镜：name 为空表示去掉滤镜，level 在 0 到 1 之间
     */
    public void setBeautyParam(String name, float level) {
        MediaBeautyInterface beauty = beauty();
        if (beauty != null) {
            beauty.setVideoFilter(name, level);
        }
    }

    public void setFocusRect(Rect area) {
        MediaBeautyInterface beauty = beauty();
        if (beauty != null) {
            beauty.setFocus(area);
        }
    }

    public void swapCameraId() {
        MediaBeautyInterface beauty = beauty();
        if (beauty != null) {
            beauty.switchCamera();
        }
    }

    /**
     * 镜像模块在预览布局完成后调用，打开前置摄像头的镜像
     */
    public void setBeautyEnabled(boolean mirror) {
        MediaBeautyInterface beauty = beauty();
        if (beauty != null) {
            beauty.setCameraMirror(mirror);
        }
    }

    private MediaBeautyInterface beauty() {
        return preview == null ? null : preview.getBeautyInterface();
    }
}
