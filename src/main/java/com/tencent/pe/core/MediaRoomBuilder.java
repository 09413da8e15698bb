package com.tencent.pe.core;

import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.impl.rtmp.MediaRoomRtmp;

import java.util.HashMap;

/**
 * 按 SDK 类型创建房间, 每种类型只创建一次: 1 为 OpenSDK, 2 为 RTMP, 其他类型返回 null.
 * 新房间带上 MediaElementBuilder 从 assets 读到的用户与 pipeline 配置.
 */
public class MediaRoomBuilder {
    public static final int SDK_TYPE_OPENSDK = 1;
    public static final int SDK_TYPE_RTMP = 2;

    private static final MediaRoomBuilder mThis = new MediaRoomBuilder();
    private final HashMap<Integer, MediaRoom> rooms = new HashMap<Integer, MediaRoom>();

    public static MediaRoomBuilder instance() {
        return mThis;
    }

    public synchronized MediaRoom createRoomOnce(int sdkType) {
        MediaRoom room = rooms.get(sdkType);
        if (room != null) {
            return room;
        }
        if (sdkType == SDK_TYPE_OPENSDK) {
            room = new MediaRoomOpenSDK();
        } else if (sdkType == SDK_TYPE_RTMP) {
            room = new MediaRoomRtmp();
        } else {
            return null;
        }
        MediaElementBuilder builder = MediaElementBuilder.instance();
        if (builder.getContext() != null) {
            room.setBuildAndPipelineJson(builder.getPreBuildMap(), builder.getPipeLineMap());
        }
        rooms.put(sdkType, room);
        return room;
    }
}
