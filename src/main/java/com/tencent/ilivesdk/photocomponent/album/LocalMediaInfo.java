package com.tencent.ilivesdk.photocomponent.album;

/**
 * 相册中的一张图片或一段视频
 */
public class LocalMediaInfo {
    public long id;
    public String path;
    public String mimeType;
    public long addedDate;
    // 1 已选中，2 未选中
    public int selectStatus = 2;
}
