package com.tencent.ilivesdk.giftservice_interface.model;

/**
 * 礼物特效资源：下载地址和解压后的本地目录，以及展示用的文案
 */
public class GiftEffectResourceInfo {
    public String effectId;
    // 特效压缩包地址
    public String resUrl;
    // 解压后的目录，资源就绪前为 null
    public String localPath;

    public String senderName;
    public String hintText;
    public boolean hasBadge;
    public String footerText;
    public String labelText;
    public String subText;
    public int sortOrder;
    public String backgroundUrl;
    public String foregroundUrl;
    public int maxCombo;
    public int minCombo;

    @Override
    public String toString() {
        return "GiftEffectResourceInfo {effectId=" + effectId + ", resUrl=" + resUrl + ", localPath=" + localPath + "}";
    }
}
