/*
 * Names live config entries as string constants so code can refer to a key without repeating the
 * literal. Each value is the lowercase form of its constant name; for example, ROOM_TIPS is
 * room_tips.
 */
package com.tencent.ilivesdk.liveconfigservice_interface;

public class LiveConfigKey {

    public static final String VIDEO_CONFIG = "video_config";

    public static final String ROOM_TIPS = "room_tips";

    public static final String COMMON_URLS = "common_urls";

    public static final String START_LIVE_COVER = "start_live_cover";

    public static final String FLOAT_HEART = "float_heart";

    public static final String LIVE_START_MODULES = "live_start_modules";

    public static final String ACCOMPANY_URL = "accompany_url";

    public static final String LIVE_LABEL_URL = "live_label_url";

    public static final String SHARE_URL = "share_url";

    public static final String LIVE_PROTOCOL_URL = "live_protocol_url";

    public static final String LIVE_AUTH_URL = "live_auth_url";

    public static final String ANCHOR_RESOLUTION = "anchor_resolution";

}
