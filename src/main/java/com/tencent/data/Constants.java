/*
 * Groups fixed numbers and strings used elsewhere: lifecycle states, roles, receive modes, timing
 * keys, report values and beauty-face keys. The nested classes have no behaviour and serve only as
 * namespaces that group related constants. Every member is a static final primitive or String set
 * from a literal, so Java inlines it into the code that uses it; changing a value means
 * recompiling those users, not just this class.
 */
package com.tencent.data;

/**
 * 标识常量 , url等变量
 *
 */
public class Constants {

    /**
     * State codes run 0 through 5 with no gaps, so a range check such as 0 <= s <= 5 covers every
     * defined state.
     */
    public static final int STATE_IDLE     = 0;
    public static final int STATE_ACTIVE   = 1;
    public static final int STATE_PAUSED   = 2;
    public static final int STATE_STOPPED  = 3;
    public static final int STATE_ERROR    = 4;
    public static final int STATE_RELEASED = 5;
    /**
     * 32768 is 32 * 1024 bytes.
     */
    public static final int BUFFER_SIZE_32K = 32768;
    // 角色(roles)
    public static final int ROLE_DEFAULT        = 0;
    /**
     * Role codes are not contiguous: 0, 1, 3 and 5 are defined while 2 and 4 are not, so they
     * can't be used as an index range.
     */
    public static final int ROLE_MAIN           = 1;
    public static final int ROLE_GUEST          = 3;
    public static final int ROLE_LINK_MIC       = 5;

    // 视频模式
    public static final int RECV_MODE_NONE      = 0;
    /**
     * Receive modes run 0 to 3; EnterParamWrapper's default videoRecvMode and screenRecvMode of 0
     * equal RECV_MODE_NONE.
     */
    public static final int RECV_MODE_ALL       = 1;
    public static final int RECV_MODE_SUBSCRIBE = 2;
    public static final int RECV_MODE_MANUAL    = 3;

    /**
     * Each of these is a fixed string; editing the text changes the value every user of the
     * constant gets, while renaming the constant does not.
     */
    public static final String UI_ACTIVITY_TO_BOOT_CREATE_DURATION = "UI_ActivtyToBootCreate_Duration";
    public static final String UI_CREATE_BOOT_DURATION             = "UI_CreateBoot_Duration";
    public static final String UI_ENTER_ROOM_DURATION              = "UI_EnterRoom_Duration";
    public static final String EVENT_START_TIMESTAMP               = "Event_Start_TimeStamp";
    public static final String VIDEO_DECODE_TIME                   = "videoDecodeTime";
    public static final String VIDEO_RENDER_TIME                   = "videoRenderTime";
    public static final String VIDEO_RECV_PACKET_TIME              = "videoRecvPacketTime";
    public static final String ANCHOR_UIN                          = "anchor_uin";

    public static class URL_Resource_Package {

        /**
         * Editing this string changes where anything that reads the constant sends its reports.
         */
        public static final String REPORT_URL = "http://stats.example:8082/cgi-bin/data-report/dc";
    }


    public static class Timer_Namespace {

        /**
         * 1000 * 10 gives 10,000 milliseconds, a 10-second interval.
         */
        public static final int INTERVAL_MS = 1000 * 10;
    }


    public static class Thread_Namespace {

        /**
         * Names given to threads; they only label threads and take no part in any logic here.
         */
        public static final String THREAD_NAME_REPORT_MONITOR = "ReportAVMonitor";
        public static final String THREAD_NAME_SURFACE_CHECK  = "checkSurfaceIsReady";
    }

    public static class ExtensionPoint_Namespace {

        public static class getFrameLayout {

            /**
             * All three keys share the "getFrameLayout." prefix: one names the action, and the
             * other two name entries for the caller source and the frame layout.
             */
            public static final String GET_FRAME_LAYOUT_ACTION = "getFrameLayout.getFrameLayout";

            public static final String CALLER_SOURCE_KEY = "getFrameLayout.caller_source";

            public static final String FRAME_LAYOUT_KEY = "getFrameLayout.frameLayout";
        }

    }

    public static class dataReport_Namespace {

        /**
         * Business name that goes with the report values in this group.
         */
        public static final String REPORT_BUSINESS_NAME = "b_sng_im_personal_live";
        public static final String REPORT_EXTRA_1       = "";
        public static final String REPORT_EXTRA_2       = "";
        public static final String REPORT_EXTRA_3       = "";
    }

    public static class AnchorBeautyFace_Namespace {

        /**
         * Each key is a distinct literal, so no two beauty settings share a key.
         */
        public static final String FACE_WHITE       = "face_white_key";
        public static final String FACE_SKIN        = "face_skin_key";
        public static final String PTU_BEAUTY       = "ptu_beauty_key";
        public static final String DEFAULT_EMPTY    = "";
        public static final String PTU_SMALL_FACE   = "ptu_small_face_key";
        public static final String PTU_COLOR_TONE   = "ptu_color_tone_key";
        public static final String BEAUTY_MODE      = "beauty_mode";
        public static final String PTU_FILTER       = "ptu_filter_key";
        public static final String PTU_FILTER_INDEX = "ptu_filter_index_key";
        public static final String PTU_SWITCH       = "ptu_switch_key";
    }


    /**
     * Indexes are not in order of meaning: filter is 1, beauty 4 and small face 20.
     */
    public static class AnchorBeautyFaceFunctionlIndex {



        /**
         * 美颜
         */
        public static final int FUNCTION_BEAUTY     = 4;
        /**
         * 瘦脸
         */
        public static final int FUNCTION_SMALL_FACE = 20;
        /**
         * 滤镜
         */
        public static final int FUNCTION_FILTER     = 1;
    }

    public static class Http_Namespace {

        public static class ConnectSetting {

            /**
             * 3000 ms, a three-second connect timeout.
             */
            public static final int CONNECT_TIMEOUT_MS = 3000;
        }

        public static class Response_code {

            /**
             * 200 is the standard HTTP success status.
             */
            public static final int HTTP_OK = 200;
        }
    }

    public static class Apps_Context_NameSpace {

        public static class VersionCode {

            /**
             * Values are listed out of numeric order, with 406 after 502, so compare them by value
             * and not by position.
             */
            public static final int VERSION_401 = 401;
            public static final int VERSION_402 = 402;
            public static final int VERSION_502 = 502;
            public static final int VERSION_406 = 406;
            public static final int VERSION_503 = 503;
        }
    }

}
