/*
 * Keeps the report keys, report ids and running counters for a self-live upload session as static
 * members, so all callers read and write one shared set of values without needing an instance.
 * Counters and flags are plain public static fields that callers change directly. resetCounters
 * sets each of them back to zero, and resetAll only delegates to it. getCameraDataReport builds
 * one nested cameraDataReport on first use and returns that same object on later calls; neither
 * reset nor release clears it.
 */
package com.tencent.report;

public final class AVDataReportSelfLive {

    public static final String logTag = "AVDataReportSelfLive";
    /**
     * Report id and message tag for upload reports; reportIdVideo below is a separate id, equal to
     * cameraDataReport.imReportId.
     */
    public static final String reportIdMobileUpload = "ReportID_Mobile_Upload";
    public static final String reportMsg = "audio_video";
    public static final String testType = "self_live";
    /**
     * Each key is a literal whose exact spelling is its value. Many recur verbatim as upload*
     * constants in AVReportKeySet (videoPortKey equals uploadVideoPortKey), so editing one copy
     * makes the two sets disagree.
     */
    public static final String shareCameraFailedKey = "share_camera_failed";
    public static final String videoPortKey = "moible_upload_videoport";
    public static final String audioPortKey = "moible_upload_audioport";
    public static final String bitrateKey = "mobile_upload_bitrate";
    public static final String cameraCaptureTimeKey = "mobile_upload_video_cameracapture_time";
    public static final String cameraCaptureEndTimeKey = "mobile_upload_video_cameracapture_end_time";
    public static final String cameraCapture25FrameTimeKey = "mobile_upload_video_cameracapture25frame_time";
    public static final String hwEncoderFailedKey = "moible_upload_HWencoder_failed";
    public static final String hwDecoderFailedKey = "moible_upload_HWdecoder_failed";
    public static final String testSpeedKey = "moible_upload_test_speed";
    public static final String videoIpKey = "moible_upload_videoip";
    public static final String audioIpKey = "moible_upload_audioip";
    public static final String shareFailedErrorCodeKey = "share_failed_error_code";
    public static final String startShareCameraKey = "start_share_camera";
    public static final String liveButtonPressTimeKey = "mobile_upload_video_livebuttonpress_time";
    public static final String stopLiveButtonPressTimeKey = "moible_upload_stoplivebuttonpress_time";
    public static final String videoPingTimeKey = "mobile_upload_video_ping_time";
    public static final String videoPingResponseTimeKey = "mobile_upload_video_ping_response_time";
    public static final String connectVideoServerTimeKey = "mobile_upload_video_connectvideoserver_time";
    public static final String connectVideoServerSuccessTimeKey = "mobile_upload_video_connectvideoserversuccess_time";
    public static final String joinRoomTimeKey = "mobile_upload_video_joinroom_time";
    public static final String joinRoomResponseTimeKey = "mobile_upload_video_joinroom_response_time";
    public static final String mediaTypeTimeKey = "mobile_upload_video_mediatype_time";
    public static final String mediaTypeResponseTimeKey = "mobile_upload_video_mediatype_response_time";
    public static final String mediaTypeTimeoutTimeKey = "mobile_upload_video_mediatype_timeout_time";
    public static final String reportIdVideo = "b_sng_im_ReportID_Video";
    /**
     * Five RTT bucket keys; this class only names the ranges and holds no bucketing logic.
     */
    public static final String rttTime0To100Key = "moible_upload_RTT_time_0_100";
    public static final String rttTime100To300Key = "moible_upload_RTT_time_100_300";
    public static final String rttTime300To600Key = "moible_upload_RTT_time_300_600";
    public static final String rttTime600To1000Key = "moible_upload_RTT_time_600_1000";
    public static final String rttTimeMoreThan1000Key = "moible_upload_RTT_time_morethan_1000";
    public static final String batteryLevelKey = "moible_upload_batteryLevel";
    public static final String batteryLevelTimeKey = "moible_upload_batteryLevel_time";
    public static final String connectVideoServerSuccessKey = "mobile_upload_video_connectvideoserver_success";
    public static final String joinRoomSuccessKey = "mobile_upload_video_joinroom_success";
    /**
     * Counters from here on are mutable static state shared by every caller. Each one is zeroed in
     * resetCounters, so a counter added here must also be added there, or it will survive a reset.
     */
    public static long connectVideoServerSuccessCount;
    public static long joinRoomCount;
    public static long joinRoomResponseCount;
    public static long joinRoomSuccessCount;
    /**
     * State and media-type flags are ints rather than counts; resetCounters puts them back to 0
     * along with the counters.
     */
    public static int videoStateFlag;
    public static int mediaTypeFlag;
    public static long hwEncoderFailedCount;
    public static long hwDecoderFailedCount;
    public static long videoPortValue;
    public static long audioPortValue;
    public static long shareCameraFailedCount;
    public static long bitrateValue;
    public static long cameraCaptureCount;
    public static long startLiveCount;
    public static long startLiveSuccessCount;
    public static int liveStateFlag;
    public static final String startLiveTimeKey = "mobile_upload_video_startlive_time";
    public static final String startLiveResponseTimeKey = "mobile_upload_video_startlive_response_time";
    public static final String startLiveTimeoutTimeKey = "mobile_upload_video_startlive_timeout_time";
    public static final String startLiveSuccessKey = "mobile_upload_video_startlive_success";
    public static final String endLiveTimeKey = "mobile_upload_video_endlive_time";
    public static final String endLiveResponseTimeKey = "mobile_upload_video_endlive_response_time";
    public static final String endLiveTimeoutTimeKey = "mobile_upload_video_endlive_timeout_time";
    public static final String audioPingTimeKey = "mobile_upload_audio_ping_time";
    public static final String audioPingResponseTimeKey = "mobile_upload_audio_ping_response_time";
    public static final String audioConnectServerTimeKey = "mobile_upload_audio_connectaudioserver_time";
    public static final String audioConnectServerTimeoutKey = "mobile_upload_audio_connectaudioserver_timeout_time";
    public static final String audioJoinRoomTimeKey = "mobile_upload_audio_joinroom_time";
    /**
     * These two values are spelled exactly as AVReportKeySet.uploadAudioJoinRoomResponseTime and
     * uploadAudioJoinRoomResponseTimeout spell theirs; changing only one side splits the keys.
     */
    public static final String audioJoinRoomResponseTimeKey = "mobile_upload_audio_joinroom_respone_time";
    public static final String audioJoinRoomResponseTimeoutKey = "mobile_upload_audio_joinroom_respone_timeout_time";
    public static final String audioJoinRoomSuccessKey = "mobile_upload_audio_joinroom_success";
    public static final String audioFirstFrameTimeKey = "mobile_upload_audio_firstframe_time";
    public static long endLiveCount;
    public static long endLiveTimeoutCount;
    public static long audioPingCount;
    public static long audioPingResponseCount;
    public static long audioConnectServerCount;
    public static long audioConnectServerTimeoutCount;
    public static long audioJoinRoomCount;
    public static long audioJoinRoomResponseCount;
    public static long audioJoinRoomResponseTimeoutCount;
    public static long audioJoinRoomSuccessCount;
    public static int audioStateFlag;
    public static long audioFirstFrameCount;
    public static long liveButtonPressCount;
    public static long videoPingCount;
    public static long batteryLevelTimeCount;
    public static long batteryLevelCount;
    public static long videoPingResponseCount;
    public static long connectVideoServerCount;
    /**
     * Shared cameraDataReport, null until the first getCameraDataReport call; nothing in this
     * class sets it back to null.
     */
    public static cameraDataReport cameraDataReportInstance;


    /**
     * Zeroes the counters only; the camera report instance is kept.
     */
    public static void resetAll() {
        resetCounters();
    }

    /**
     * Has no body, so the static counters and cameraDataReportInstance keep their values after it
     * runs.
     */
    public static void release() {
    }

    /**
     * Zeroes every static long and int field declared above, grouped roughly by stage. Key
     * constants are untouched, and so is cameraDataReportInstance.
     */
    public static void resetCounters() {
        liveButtonPressCount = 0;
        videoPingCount = 0;
        batteryLevelTimeCount = 0;
        batteryLevelCount = 0;

        // Video ping, server-connect and video state values.
        videoPingResponseCount = 0;
        connectVideoServerCount = 0;
        connectVideoServerSuccessCount = 0;
        videoStateFlag = 0;


        // Video join-room counters.
        joinRoomCount = 0;
        joinRoomResponseCount = 0;
        joinRoomSuccessCount = 0;


        // videoPortValue, audioPortValue and bitrateValue are cleared to 0 in the same way as the
        // counts around them.
        mediaTypeFlag = 0;
        hwEncoderFailedCount = 0;
        hwDecoderFailedCount = 0;
        videoPortValue = 0;
        audioPortValue = 0;
        shareCameraFailedCount = 0;
        bitrateValue = 0;
        cameraCaptureCount = 0;
        startLiveCount = 0;
        startLiveSuccessCount = 0;
        liveStateFlag = 0;

        // End-live and audio-path counters, then the audio state flag.
        endLiveCount = 0;
        endLiveTimeoutCount = 0;
        audioPingCount = 0;
        audioPingResponseCount = 0;
        audioConnectServerCount = 0;
        audioConnectServerTimeoutCount = 0;
        audioJoinRoomCount = 0;
        audioJoinRoomResponseCount = 0;
        audioJoinRoomResponseTimeoutCount = 0;
        audioJoinRoomSuccessCount = 0;
        audioStateFlag = 0;
        audioFirstFrameCount = 0;
    }

    /**
     * The first call creates the instance and stores it in cameraDataReportInstance; every later
     * call returns that same object.
     */
    public static cameraDataReport getCameraDataReport() {

        if (cameraDataReportInstance == null) {
            cameraDataReportInstance = new cameraDataReport();
        }
        return cameraDataReportInstance;
    }

    /**
     * A static nested class, so it needs no outer instance. cameraReportId is its own value, while
     * imReportId, testType and reportMsg repeat the outer reportIdVideo, testType and reportMsg.
     */
    public static class cameraDataReport {

        public static final String cameraReportId = "ReportID_Camera_1";
        public static final String imReportId = "b_sng_im_ReportID_Video";
        public static final String testType = "self_live";
        public static final String reportMsg = "audio_video";
        /**
         * The only non-static field; it is public and not final, so callers can overwrite it.
         */
        public String tagName = "cameraDataReport";


        public cameraDataReport() {
        }

        /**
         * Empty; the instance stays in place and usable after this call.
         */
        public void release() {
        }
    }
}
