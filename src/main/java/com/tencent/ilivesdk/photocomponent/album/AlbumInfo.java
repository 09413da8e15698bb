package com.tencent.ilivesdk.photocomponent.album;

/**
 * 一个相册：MediaStore 的 bucket
 */
public class AlbumInfo {
    public String id;
    public String name;
    public int count;
    // 最新一张的路径，作为相册封面
    public String coverPath;
}
