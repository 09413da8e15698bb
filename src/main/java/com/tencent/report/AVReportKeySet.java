/*
 * Central list of report field names plus a few numeric type and level codes, declared as
 * interface constants. Each is implicitly public static final, so the explicit public on some adds
 * nothing. Values are not all distinct: playerAnchorUin and playerAnchorUinName, mainRoomId and
 * mainRoomIdAlt, uinKey and loginUin, and voiceEncodeException and voiceEncodeExceCode each share
 * one string. Within one AVReportInfo params map, which is a HashMap, a later put of a shared key
 * replaces the earlier one. The upload* group repeats the key literals held in
 * AVDataReportSelfLive.
 */
package com.tencent.report;

public interface AVReportKeySet {
	/**
	 * Player fps bucket keys; each names a range and carries no threshold logic.
	 */
	String playerKaFps0To5="player_ka_fps_0_5";
	String playerKaFps6To10="player_ka_fps_6_10";
	String playerKaFps11To15="player_ka_fps_11_15";
	String playerKaFps16To20="player_ka_fps_16_20";
    String playerKaFps20To25="player_ka_fps_20_25";
    String playerKaFpsMoreThan25="player_ka_fps_more_than_25";
    
    /**
     * Video frame-gap buckets: nine keys, from 0_50 up to more_than_1000.
     */
    String playerFrameGap0To50="player_frame_gap_0_50";
    String playerFrameGap50To100="player_frame_gap_50_100";
    String playerFrameGap100To150="player_frame_gap_100_150";
    String playerFrameGap150To200="player_frame_gap_150_200";
    String playerFrameGap200To300="player_frame_gap_200_300";
    String playerFrameGap300To400="player_frame_gap_300_400";
    String playerFrameGap400To500="player_frame_gap_400_500";
    String playerFrameGap500To1000="player_frame_gap_500_1000";
    String playerFrameGapMoreThan1000="player_frame_gap_more_than_1000";
    

    /**
     * Four duration bucket keys naming the ranges 0_2, 3_6, 7_10 and more_than_10.
     */
    String playerKaDuration0To2="player_ka_duration_0_2";
    String playerKaDuration3To6="player_ka_duration_3_6";
    String playerKaDuration7To10="player_ka_duration_7_10";
    String playerKaDurationMoreThan10="player_ka_duration_more_than_10";
    
    /**
     * Player session fields: exit without a frame, first-frame time and the room identifiers.
     */
    String playerExitWithoutFrame="player_exit_without_frame";
    String playerFirstFrameTime="player_first_frame_time";
    String playerExitWithoutFrameTime="player_exit_without_frame_time";
    /**
     * These three values are reused unchanged by the *Name constants further down.
     */
    String playerAnchorUin="player_anchor_uin";
    String playerMainRoomId="player_main_room_id";
    String playerSubRoomId="player_sub_room_id";
    
    /**
     * The codecAbility value has no underscore, unlike its neighbours, and must stay exactly as
     * written.
     */
    String playerWidth="player_width";
    String playerHeight="player_height";
    String codecAbility="codecability";
    /**
     * The avinter counters and timings share the player_avinter_ prefix. The two bucket ends,
     * playerAvInterless2000 and playerAvInterMoreThan2000, drop the underscore after avinter in
     * their values.
     */
    String playerAvInterPlayDuration="player_avinter_playduration";
    String playerAvInterReduceCount="player_avinter_reducecount";
    String playerAvInterReduceLevel="player_avinter_reducelevel";
    String playerAvInterVideoWaitCount="player_avinter_videowaitcount";
    String playerAvInterAudioWaitCount="player_avinter_audiowaitcount";
    
    String playerAvInterFirstBufferTime="player_avinter_firstbuftime";
    String playerAvInterOnlyAudioBufferCount="player_avinter_onlyaudiobufcount";
    String playerAvInterAvBufferCount="player_avinter_avbufcount";
    String playerAvInterBufferLevel="player_avinter_buflevel";
    String playerAvInterBufferAvgTime="player_avinter_bufavgtime";
    String playerAvInterMaxDelayAvgTime="player_avinter_maxdelayavgtime";
     
    String playerAvInterAvOutDiffCount="player_avinter_avoutdiffcount";
    String playerAvInterAudioPacketShouldCount="player_avinter_audiopacketshouldcount";
    String playerAvInterAudioPacketCount="player_avinter_audiopacketcount";
    String playerAvInterAudioSampleErrorCount="player_avinter_audiosampleerrorcount";
    String playerAvInterAudioEngineErrorCount="player_avinter_audioengineerrorcount";
    /**
     * Nine contiguous bucket keys, ordered from the lowest range to the highest.
     */
    String playerAvInterless2000="player_avinterless_n2000";
    String playerAvInter2000toN1000="player_avinter_n2000_n1000";
    String playerAvInter1000toN600="player_avinter_n1000_n600";
    String playerAvInter600toN300="player_avinter_n600_n300";
    String playerAvInterN300to300="player_avinter_n300_300";
    String playerAvInter300to600="player_avinter_300_600";
    String playerAvInter600To1000="player_avinter_600_1000";
    String playerAvInter1000To2000="player_avinter_1000_2000";
    String playerAvInterMoreThan2000="player_avintermore_2000";
  
    /**
     * Same strings as playerAnchorUin, playerMainRoomId and playerSubRoomId, so either name yields
     * the identical key.
     */
    String playerAnchorUinName="player_anchor_uin";
    String playerMainRoomIdName="player_main_room_id";
    String playerSubRoomIdName="player_sub_room_id";
	
    /**
     * Downstream video timing keys; the CDN value is spelled conncectcdn, which differs from the
     * constant's name.
     */
    String downVideoFirstFrameTime = "mobile_down_video_firstframe_time";
    String downVideoQuickEnterRoomTime = "mobile_down_video_quickenterroom_time";
    String downVideoQuickEnterRoomResponseTime = "mobile_down_video_quickenterroom_response_time";
    String downVideoConnectCdnTime ="mobile_down_video_conncectcdn_time";
    String downVideoShowFirstFrameTime="mobile_down_video_showfirstframe_time";
    /**
     * Downstream audio keys; the join-room value uses respone, as the upload audio key does.
     */
    String downAudioConnectServerTime="mobile_down_audio_connectaudioserver_time";
    String downAudioConnectServerTimeoutTime="mobile_down_audio_connectaudioserver_timeout_time";
    String downAudioJoinRoomTime="mobile_down_audio_joinroom_time";
    String downAudioJoinRoomResponseTime="mobile_down_audio_joinroom_respone_time";
    String downAudioFirstFrameTime="mobile_down_audio_firstframe_time";
    String downAudioPingResponseTime="mobile_down_audio_ping_response_time";
     
    
    /**
     * Event names rather than fields. reportTypeOne is the first of three report type codes: 1, 2
     * and 3.
     */
    String audienceAvSync="audienceAVSync";
	String enterRoomException = "enterRoomExcep";
	String linkMicException = "linkMicException";
	String voiceServerJoinResult="voice_server_join_result";
	int    reportTypeOne=1;

    
    /**
     * These three values equal AVDataReportSelfLive.startShareCameraKey, shareCameraFailedKey and
     * shareFailedErrorCodeKey.
     */
    String startShareCamera = "start_share_camera";
    String shareCameraFailed = "share_camera_failed";
    String shareFailedErrorCode = "share_failed_error_code";
    /**
     * CDN connection fields; cdnConnInfo then switches to a mixed-case, event-style name.
     */
    String cdnMediaType = "cdn_mediatype";
    String cdnConnectSuccess = "cdn_connect_success";
    String cdnConnectTime = "cdn_connect_time";
    String cdnFirstFrameTime = "cdn_first_frame_time";
    String cdnCloseBeforeResponse = "cdn_close_before_response";
    String cdnResponseCode="cdn_response_code";
    String cdnConnInfo="CDNConnInfo";
    String upstateResult="upstate_result";
    /**
     * Same values as mainRoomIdAlt and subRoomIdAlt further down.
     */
    String mainRoomId="main_room_id";
    String subRoomId="sub_room_id";
    String audienceWatchInfo="audienceWatchInfo";
    @Deprecated
    String mobileVideoStasis="mobileVideoStasis";
    String anchorCameraData="anchorCameraData";
    String avDataReportSelfLive="avDataReportSelfLive";
    /**
     * Downstream no-data, live-duration and battery keys; moible is part of these values, as in
     * the upload keys.
     */
    String downNoDataTimes ="moible_down_nodata_times";
    String downLiveDuration="moible_down_live_duration";
    String downBatteryLevelTime="moible_down_batteryLevel_time";
    String downBatteryLevel="moible_down_batteryLevel";
    String streamParseRte="streamParseRTE";
    /**
     * Both constants hold voiceEncodeExce, so a report that adds both ends up with one entry.
     */
    String voiceEncodeException="voiceEncodeExce";
    String voiceEncodeExceCode="voiceEncodeExce";
    /**
     * videoGap and audioGap are single-word event names, separate from the bucketed gap keys.
     */
    String videoGap ="videoGap";
    String audioGap ="audioGap";
    String anchorAudioJoinSuccess ="anchorAudioJoinSu";
    /**
     * The video_ka_* fields describe one record: up-or-down marker, start, end, duration, server
     * IP and server port.
     */
    String videoKaUpOrDown ="video_ka_upordown";
    String videoKaStartTime ="video_ka_startime";
    String videoKaEndTime ="video_ka_endtime";
    String videoKaDuration ="video_ka_duration";
    String videoKaServerIp ="video_ka_serverip";
    String videoKaServerPort ="video_ka_serverport";
    String playerFrameGapUpOrDown = "player_frame_gap_upordown";
    String audioFrameGapUpOrDown = "audio_frame_gap_upordown";
    /**
     * Audio frame-gap buckets stop at more_than_300, a shorter scale than the video frame-gap
     * keys, which run to more_than_1000.
     */
    String audioFrameGap0To50="audio_frame_gap_0_50";
    String audioFrameGap50To100="audio_frame_gap_50_100";
    String audioFrameGap100To150="audio_frame_gap_100_150";
    String audioFrameGap150To200="audio_frame_gap_150_200";
    String audioFrameGap200To300="audio_frame_gap_200_300";
    String audioFrameGapMoreThan300="audio_frame_gap_more_than_300";
    String avSyncFailed="AVSyncFailed";
    
    String audioSender="audioSender";
    String videoDecodeFailed ="videoDecodeFailed";
    
    
    /**
     * Same value as uinKey below.
     */
    String loginUin="uin";
    
    String recordDataName="recordDataName"; 
    String terminalType="terminalType";

    /**
     * reportTypeThree below is 3; reportLevelOne and reportLevelTwo are separate level codes, 1
     * and 2.
     */
    int reportTypeTwo=2;
   	
   	public String uinKey="uin";
   	public String description="desc";
   	public int reportTypeThree=3;
   	public int reportLevelOne=1;
   	public int reportLevelTwo=2;
   	public String engRoomServerBigIntIp="eng_roomserver_bigint_ip";
   	public String engAudioConnType="eng_audiocnntype";
   	
   	/**
   	 * Each upload* string matches a key constant in AVDataReportSelfLive; for example,
   	 * uploadCameraCaptureTime equals cameraCaptureTimeKey.
   	 */
   	public String uploadCameraCaptureTime="mobile_upload_video_cameracapture_time";
   	public String uploadCameraCaptureEndTime="mobile_upload_video_cameracapture_end_time";
   	public String uploadCameraCapture25FrameTime="mobile_upload_video_cameracapture25frame_time";
    String uploadStartLiveTime="mobile_upload_video_startlive_time";
    String uploadLiveButtonPressTime="mobile_upload_video_livebuttonpress_time";
    String uploadStopLiveButtonPressTime="moible_upload_stoplivebuttonpress_time";
   	String uploadConnectVideoServerSuccessTime="mobile_upload_video_connectvideoserversuccess_time";
   	String uploadConnectVideoServerTime="mobile_upload_video_connectvideoserver_time";
   	String uploadJoinRoomTime="mobile_upload_video_joinroom_time";
   	String uploadJoinRoomResponseTime="mobile_upload_video_joinroom_response_time";
   	String uploadMediaTypeTime="mobile_upload_video_mediatype_time";
   	String uploadMediaTypeResponseTime="mobile_upload_video_mediatype_response_time";
   	String uploadMediaTypeTimeoutTime="mobile_upload_video_mediatype_timeout_time";
	String uploadVideoPingTime="mobile_upload_video_ping_time";
	String uploadVideoPingResponseTime="mobile_upload_video_ping_response_time";
	String uploadStartLiveResponseTime="mobile_upload_video_startlive_response_time";
	String uploadStartLiveTimeoutTime="mobile_upload_video_startlive_timeout_time";
	String uploadStartLiveSuccess="mobile_upload_video_startlive_success";
	String uploadEndLiveTime="mobile_upload_video_endlive_time";
	String uploadEndLiveResponseTime="mobile_upload_video_endlive_response_time";
	String uploadEndLiveTimeoutTime="mobile_upload_video_endlive_timeout_time";
	String uploadAudioPingTime="mobile_upload_audio_ping_time";
	String uploadAudioPingResponseTime="mobile_upload_audio_ping_response_time";
	String uploadAudioConnectServerTime="mobile_upload_audio_connectaudioserver_time";
	String uploadAudioConnectServerTimeoutTime="mobile_upload_audio_connectaudioserver_timeout_time";
	String uploadAudioJoinRoomTime="mobile_upload_audio_joinroom_time";
	String uploadAudioJoinRoomResponseTime="mobile_upload_audio_joinroom_respone_time";
	String uploadAudioJoinRoomSuccess="mobile_upload_audio_joinroom_success";
	String uploadVideoPortKey="moible_upload_videoport";
	String uploadAudioPortKey="moible_upload_audioport";
	String uploadBitrateKey="mobile_upload_bitrate";
	String uploadHwEncoderFailedKey="moible_upload_HWencoder_failed";
	String uploadHwDecoderFailedKey="moible_upload_HWdecoder_failed";
	String uploadTestSpeedKey="moible_upload_test_speed";
	String uploadVideoIp="moible_upload_videoip";
	String uploadAudioIp="moible_upload_audioip";
	/**
	 * RTT buckets identical to the AVDataReportSelfLive rttTime*Key values.
	 */
	String uploadRtt0To100="moible_upload_RTT_time_0_100";
	String uploadRtt100To300="moible_upload_RTT_time_100_300";
	String uploadRtt300To600="moible_upload_RTT_time_300_600";
	String uploadRtt600To1000="moible_upload_RTT_time_600_1000";
	String uploadRttMoreThan1000="moible_upload_RTT_time_morethan_1000";
	String uploadBatteryLevel="moible_upload_batteryLevel";
	String uploadBatteryLevelTime="moible_upload_batteryLevel_time";
	String uploadConnectVideoServerSuccess="mobile_upload_video_connectvideoserver_success";
	String uploadJoinRoomSuccess="mobile_upload_video_joinroom_success";
   	
    /**
     * Alternate names that compare equal to mainRoomId and subRoomId.
     */
    public String mainRoomIdAlt="main_room_id";
    public String subRoomIdAlt="sub_room_id";
    /**
     * Exception and error event names, each a short fixed string.
     */
    public String uploadSendException="uploadSendExce";
    public String connServerException="connServerExce";
    public String cdnUrlInvalid="CDNUrlInvalid";
    public String cdnConnFailedException="CDNconnFailedExce" ;
    public String pingFailedException="pingFailedExce" ;
    public String collectDataException="collectDataExce";
    public String uiException="UIExcep";
    public String rtrExcepCmd="RTRExcepCMD";
    public String rtrExcepSubCmd="RTRExcepSubCMD";
    public String rtrExcepModule="RTRExcepModule";
}
