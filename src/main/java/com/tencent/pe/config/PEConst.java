/*
 * Holds the keys that other code passes around for events, actions, values and descriptors,
 * grouped into nested static classes. Only EVENTS has logic. Each of its event constants is
 * produced at class initialization by registerEvent. registerEvent records the description in the
 * shared eventNames map and returns 1000 plus the registration index. getEventName reverses that
 * mapping and toString prints it. The other nested classes are plain compile-time constants with
 * no behaviour, so any comparison against them depends on their exact text, including case and
 * spaces.
 */
package com.tencent.pe.config;

import java.util.HashMap;
import java.util.Iterator;

public class PEConst{
    /**
     * Codes follow the textual order of the registerEvent calls below, because Java runs static
     * field initializers top to bottom when EVENTS is first initialized. Inserting, deleting or
     * reordering a field shifts the numeric code of every event after it. For example,
     * enterRoomFinish is 1000 and exitRoomFinish is 1001 only because they come first and second.
     */
    public static class EVENTS {
        /**
         * First registration: eventNames is still null here, so registerEvent creates the map,
         * stores key 0 and returns 1000.
         */
        public static final int enterRoomFinish = registerEvent("enter room finish");
        public static final int exitRoomFinish = registerEvent("exit room finish");
        public static final int streamSigException = registerEvent("stream sig exception");
        public static final int avstreamMediaInfoChange = registerEvent("avstream mediainfo chagne");
        public static final int avstreamTerminated = registerEvent("avstream terminated");
        public static final int avEvent = registerEvent("av event");
        public static final int avEventAction = registerEvent("av event action");
        public static final int avEventTime = registerEvent("av event time");
        /**
         * Descriptions are stored verbatim, so the trailing space here and in several later
         * entries is part of the text getEventName returns.
         */
        public static final int avStreamEvent = registerEvent("av stream event ");
        public static final int streamException = registerEvent("stream  exception");
        public static final int streamFrameException = registerEvent("stream frame exception");
        public static final int streamNetworkNotOkException = registerEvent("stream network not ok exception");
        public static final int streamTimeoutException = registerEvent("stream timeout exception");
        public static final int streamRoomDisconnect = registerEvent("stream room disconnect ");
        public static final int avstreamChange = registerEvent("avstream chagne");
        public static final int opensdkAvError = registerEvent("opensdk av error ");
        public static final int imLoginFail = registerEvent("im login fail ");
        public static final int imLoginSuccess = registerEvent("im login success ");
        public static final int changeAuthFinish = registerEvent("change auth finish!");
        public static final int changeRoleFinish = registerEvent("change role finish!");
        public static final int startCameraCaptureFinish = registerEvent("start camera capture finish!");
        public static final int firstFrame = registerEvent("first frame");
        /**
         * This ends the first block: the 23 registrations from enterRoomFinish down to here take
         * codes 1000 through 1022.
         */
        public static final int audioFirstFrame = registerEvent("audio first frame");

        //主播连麦成功
        public static final int startLinkmic = registerEvent("start linkmic ");
        //主播连麦停止
        public static final int stopLinkmic = registerEvent("stop linkmic ");

        /**
         * The sequence continues from the block above. startLinkmic is 1023, stopLinkmic 1024 and
         * this one 1025. cameraEvent follows as 1026, through audioConnectServerFailed as 1030,
         * giving 31 registered events.
         */
        public static final int timeoutNoStreamData = registerEvent("timeout no stream data ");

        //Camera错误事件
        public static final int cameraEvent = registerEvent("camera event");

        //switch camera
        public static final int switchCameraEvent = registerEvent("switch camera event");

        //cameraStatus busy
        public static final int cameraStatusBusy = registerEvent("camera status busy");


        //audio first Event
        public static final int audioFristEvent = registerEvent("auido frist event ");

        //audio connect server failed
        public static final int audioConnectServerFailed = registerEvent("audio connect server failed");


        /**
         * Declared after all the registerEvent calls, yet it keeps their entries because it has no
         * initializer. Any initializer here, even = null or a new map, would run after the calls
         * above and discard everything they registered. Keys are zero-based registration indexes
         * and values are descriptions; the field is public and mutable.
         */
        public static HashMap<Integer, String> eventNames;
        /**
         * 用于统一管理事件
         * @param des
         * @return
         */
        public static final int registerEvent(String des){
            // Creating the map on demand is required because the first registerEvent call runs
            // while eventNames still holds its default null.
            if(eventNames == null)
                eventNames = new HashMap<Integer, String>();
            // The next index is the current entry count, which gives dense keys 0, 1, 2 and so on
            // only while nothing is removed from the map. After a removal, size() would equal an
            // existing key, and the put below would overwrite that entry.
            int event = eventNames.keySet().size();
            eventNames.put(event, des);
            // Only the returned code carries the 1000 offset; the map key does not. Example: the
            // twenty-seventh call sees size 26, stores key 26 and returns 1026, which is
            // cameraEvent.
            return 1000 + event;
        }

        /**
         * 事件结构 error code
         * @return
         */
        public String toString(){
            // An instance method that reads only static data. If the map is null, the guard yields
            // an empty listing instead of a NullPointerException.
            if(eventNames == null)
                eventNames = new HashMap<Integer, String>();
            StringBuilder sb = new StringBuilder();
            sb.append("EventCode{\n");
            Iterator<Integer> iter = eventNames.keySet().iterator();
            while(iter.hasNext()) {
                Integer key = iter.next();
                sb.append(key + ":" + eventNames.get(key) + "\n");
            }
            sb.append("}");
            return sb.toString();
        }
        /**
         * 获取对于事件描述
         * @param errorCode
         * @return
         */
        public static String getEventName(int errorCode) {
            // Worked example: getEventName(1030) looks up key 30 and returns audio connect server
            // failed. getEventName(30) looks up key -970 and falls through to the fallback. With
            // 31 events registered, passing a raw map key as printed by toString never finds the
            // event.
            if (eventNames == null)
                eventNames = new HashMap<Integer, String>();

            // Removes the 1000 offset and looks up by map key, the zero-based registration index. Any key that is not
            // present returns the literal "unkown", spelled exactly as written here.
            if (eventNames.containsKey(errorCode - 1000))
                return eventNames.get(errorCode - 1000);
            else
                return "unkown";
        }
    }
    /**
     * Action name strings whose formats differ: most use underscores, while the video filter and
     * video sender entries use spaces. Use the exact constant; a name cannot be built from a
     * pattern.
     */
    public static class ACTIONS {
        /**
         * 采集
         */
        public final static String videocaptureStartPreview = "videocapture_start_preview";
        public final static String videocaptureStartCapture = "videocapture_start_capture";
        public final static String videocaptureSetMirror = "videocapture_set_mirror";
        public final static String videocaptureSetRotate = "videocapture_set_rotate";
        public final static String videocaptureFacingDetected = "videocapture_facing_detected";
        public final static String videocaptureFps = "videocapture_fps";
        /**
         * Values such as resoultion here and foucs two lines down are the keys as written, so only
         * these constants compare equal to them.
         */
        public final static String videocaptureSetResoultion = "videocapture_set_resoultion";
        public final static String videocaptureSetOrientation = "videocapture_set_orientation";
        public final static String videocaptureSetFoucs = "videocapture_set_foucs";
        public final static String videocaptureSetCutPicture = "videocapture_set_cut_picture";

        /**
         * filter
         */
        public final static String videoFilterResume = "video filter resume";
        public final static String videoFilterPause = "video filter pause";
        /**
         * These two values start with an uppercase VideoSource prefix, unlike their lowercase
         * neighbours, and case-sensitive comparison needs that exact case.
         */
        public final static String videoSourceSetBgBmp = "VideoSource_set_bg_bmp";
        public final static String videoSourceSetVideoBmp = "VideoSource_set_video_bmp";

        /**
         * audio
         */
        public final static String audiocaptureStartMic = "audiocapture_start_mic";
        public final static String audiocaptureAudioPowerCalc = "audiocapture_audio_power_calc";
        public final static String audioreceiverStartRecevieStream = "audioreceiver_start_recevie_stream";
        public final static String audioreceiverCalcDynamicVolumn = "audioreceiver_calc_dynamic_volumn";
        public final static String audioreceiverReselectSrv = "audioreceiver_reselect_srv";
        public final static String audioreceiverStopAudioStream = "audioreceiver_stop_audioStream";
        public final static String audiomusicelementOpenFile = "audiomusicelement_open_file";
        public final static String audiomusicelementSetMode = "audiomusicelement_set_mode";
        public final static String audiomusicelementEnableLoop = "audiomusicelement_enable_loop";
        /**
         * The prefix here is audiomusicdubelement, not audiomusicelement like the lines around it;
         * the two prefixes are distinct strings.
         */
        public final static String audiomusicdubelementEnableMixter = "audiomusicdubelement_enable_mixter";
        public final static String audiomusicelementEnableLoopback = "audiomusicelement_enable_loopback";
        public final static String audiomusicdubelementSetVolume = "audiomusicdubelement_set_volume";
        public final static String audiomusicdubelementPlay="audiomusicdubelement_play";
        public final static String audiomusicdubelementStop="audiomusicdubelement_stop";
        public final static String audiomusicdubelementLrcStart="audiomusicdubelement_lrc_start";

        /**
         * video sender
         */
        public final static String videoSenderStartPreview = "video sender start preview";
        public final static String videoSenderStopPreview = "video sender stop preview";
    }
    /**
     * Parameter key strings. The render ones are single lowercase words, and the camera, audio and
     * sender ones carry module prefixes.
     */
    public static class VALUES {
        public final static String renderView = "renderview";
        public final static String renderRect = "renderrect";
        public final static String renderCover = "rendercover";
        public final static String renderSwitchParentView = "renderswitchparentview";

        //camera
        public final static String videoCaptureCameraPhotoWidth = "videocapture_values_camera_photo_width";
        public final static String videoCaptureCameraPhotoHeight = "videocapture_values_camera_photo_height";
        public final static String videoCaptureCameraMirror = "videocapture_values_camera_mirror";
        public final static String videoCaptureOrientation = "videocapture_values_orientation";
        public final static String videoCaptureFps = "videocapture_values_fps";
        public final static String videoCaptureCameraFrontRotat = "videocapture_values_camera_front_rotat";
        public final static String videoCaptureCameraBackRotat = "videocapture_values_camera_back_rotat";


        //audio
        public static final String microphoneVolume = "microphone_volume";
        public final static String audioReceiverSetLrcTimestamp= "audioreceiver_set_lrc_timestamp";
        /**
         * This value ends in volumne, and the next line's value ends in get_legth. These spellings
         * are the actual keys, so only these constants match them.
         */
        public static final String audioReceiverDynamicVolume = "audioreceiver_dynamic_volumne";
        public final static String audioMusicDubElementGetLength = "audiomusicdubelement_get_legth";
        public final static String audioMusicDubElementGetTimestamp = "audiomusicdubelement_get_timestamp";



        public static final String toRoomSid = "toroomsid";
        public static final String linkRoomKey = "linkroomkey";
        public static final String atouinKey = "atouin";
        public static final String uploadSig = "uploadsig";


        public static final String senderQualityParam = "sender_qualityparam";

        /**
         * The value is errocode, which differs from the field name, so anything keyed by text must
         * use this constant rather than retyping it.
         */
        public static final String errorCode = "errocode";

        public static final String errorText = "errortext";
    }
    /**
     * Descriptor keys grouped by area: render, pipeline, sdk, ptu, record, audio, music and rtmp.
     * Some share a value with another constant, and those pairs are interchangeable as keys.
     */
    public static class DESC {
        public static final String renderBackgroundCreate = "render_background_create";
        public static final String renderBackgroundDestroy = "render_background_destroy";
        public static final String renderBackgroundSrc = "render_background_src";
        public static final String renderBackgroundResume = "render_background_resume";
        public static final String renderBackgroundPause = "render_background_pause";
        public static final String renderBackgroundStart = "render_background_start";
        public static final String renderBackgroundStop="render_background_stop";
        public final static String renderGetVideoSize = "render_get_video_size";
        public final static String renderGetViewRect = "render_get_view_rect";
        public final static String renderGetRootParent = "render_get_root_parent";
        public final static String renderDestroyAll = "render_destroy_all";
        public final static String renderDestroyRootView = "render_destroy_root_view";

        public final static String renderCreate = "render_create";
        public final static String renderDraw = "render_draw";
        public final static String renderStop = "render_stop";
        /**
         * From here the render values keep camelCase after the render_ prefix, while the ones
         * above are all lowercase with underscores; matching is case-sensitive.
         */
        public final static String renderSetSpeedMode = "render_setSpeedMode";
        public final static String renderSetViewPortType = "render_setViewPortType";
        public final static String renderSetScreenOrientationPortrait = "render_setScreenOrientationPortrait";
        public final static String renderSetRenderOesListener = "render_setRenderOESListener";
        public final static String renderSetBG = "render_setBG";
        public final static String renderSetBGColor = "render_setBGColor";
        public final static String renderDestroy = "render_destroy";
        public final static String renderSetVisible = "render_setVisible";
        public final static String renderSetPosition = "render_setPosition";
        public final static String renderSetRect = "render_setRect";
        public final static String renderSetContentSize = "render_setContentSize";
        public final static String renderSetZOrder = "render_setZOrder";
        public final static String renderSetRotation = "render_setRotation";
        public final static String renderSetRenderLifeListener = "render_setRenderLifeListener";
        public final static String renderStart = "render_start";
        public final static String renderZorderView = "render_zorder_view";
        public final static String renderSwapSubView = "render_swap_sub_view";
        /**
         * The value is render_pasue, spelled differently from the field name, so only this
         * constant matches it.
         */
        public final static String renderPause = "render_pasue";
        public final static String renderResume = "render_resume";
        public final static String renderSetOnOutputListener="render_setOnOutputListener";




        // pipeLine
        public static final String pipelinePause = "pipeline_pause";
        public static final String pipelineResume = "pipeline_resume";
        public static final String pipelineDestroy = "pipeline_destroy";
        public static final String pipelineStart = "pipeline_start";
        public static final String pipelineStop = "pipeline_stop";
        public static final String startEnableMic = "start_enable_mic";
        public static final String micEnable = "mic_enable";
        public static final String recordEnable = "record_enable";
        /**
         * Unlike its underscore-separated neighbours, this value is the single camelCase word
         * cameraEnable.
         */
        public static final String cameraEnable = "cameraEnable";
        public static final String speakerEnable = "speaker_enable";


        // sdk
        public static final String audioVolume="audioVolume";
        /**
         * Holds the same text as audioDataTag further down, so the two constants are equal strings
         * and either one names the same key.
         */
        public static final String videoDataKey = "VIDEO_DATA";
        public static final String audioDataKey = "AUDIO_DATA";
        /**
         * Both this value and the next contain a space rather than an underscore.
         */
        public static final String videoWidthKey = "video width";
        public static final String videoHeightKey = "video height";

        public static final String stopLabel = "Stop";
        public static final String cancelLabel = "Cancel";


        public static final String uinKey = "uin";
        public static final String startPreview = "startpreview";
        public static final String stopPreview = "stoppreview";
        public static final String reselectServer = "reselect_server";
        public static final String roomId = "room_id";
        public static final String identifierKey = "identifier";
        public static final String opensdkInfo = "opensdkInfo";
        // ptu
        public static final String beautySmooth = "beautySmooth";
        public static final String beautyWhiten = "beautyWhiten";
        public static final String beautyCutPicture = "beautyCutPicture";
        public static final String beautyMode = "beautymode";
        public static final String cosmeticsLevel = "cosmeticslevel";
        public static final String cosmeticsLevelType = "cosmeticslevel_type";
        public static final String cosmeticsLevelLevel = "cosmeticslevel_level";
        public static final String filter = "filter";
        public static final String focusAndExpose = "focusAndExpose";
        public static final String faceDetectWithFacePoint = "faceDetectWithFacePoint";
        public static final String cameraSwitch = "cameraSwitch";
        public static final String rotateCamera = "rotateCamera";
        public static final String cameraResolution = "cameraResolution";
        public static final String cameraFps = "cameraFps";
        public static final String cameraPosition = "cameraPosition";
        public static final String videoSize = "videoSize";
        public static final String getOriginVideoSizeFromCamera="getOriginVideoSizeFromCamera";
        public static final String cameraMirror = "cameraMirror";
        public static final String useHWEncoder = "useHWEncoder";
        public static final String setFocusRect = "setfocusrect";

        public static final String faceFilterLevel = "face_filter_level";
        public static final String faceFilterType = "face_filter_type";
        public static final String isUsePtuBeautyRender = "IsUsePtuBeautyRender";
        public static final String isSupportPtuBeautyRender = "IsSupportPtuBeautyRender";
        public static final String secondFilter = "secondfilter";
        public static final String firstFilter = "firstfilter";
        public static final String setFilters = "setfilters";
        public static final String cameraRemoteOption = "cameraRemoteOption";
        public static final String cameraImagePixelBuf = "cameraImagePixelBuf";
        public static final String setVideoFilter = "setvideoFilter";
        public static final String videoSendEnable = "videoSendEnable";
        public static final String videoFilterEnable = "videoFilterEnable";
        public static final String videoRenderEnable = "videoRenderEnable";
        /**
         * Unlike the camelCase values around it, this value is written in uppercase with
         * underscores.
         */
        public static final String videoReceiverSetUid = "MEDIA_DESC_KEY_VIDEO_RECEIVER_SET_UID";

        public static final String downloadMode = "download_mode";
        public static final String playUrl = "play_url";

        // record
        public static final String recordPath = "record_path";
        public static final String setIsScreenRecord="SetIsScreenRecord";
        // audio
        public static final String audioDataTag = "AUDIO_DATA";
        /**
         * Pairs with audioDataTag just above it, whose value equals audioDataKey.
         */
        public static final String audioDataSize = "AUDIO_DATA_SIZE";
        // musicDub
        public static final String musicDubStateCallback = "MusicDubStateCallback";
        public static final String musicDubKMode = "MusicDubKMode";

        //AVConfig
        public static final String avConfig = "av_config";

        //music
        public static final String dubFile = "dubfile";
        public static final String musicFile="musicFile";
        public static final String musicDubOpenFile="musicDubOpenFile";   //打开文件
        public static final String musicDubPlay="musicDubPlay";         //开始播放
        public static final String musicDubStop="musicDubStop";         //停止播放
        /**
         * Case varies in this group: musicDubpause and musicDubresume use a lowercase p and r, and
         * musicDubmicVolume a lowercase m, while musicDubMusicVolume does not.
         */
        public static final String musicDubPause="musicDubpause";        //暂停
        public static final String musicDubResume="musicDubresume";       //恢复
        public static final String musicDubMicVolume="musicDubmicVolume";   //调节人声音量
        public static final String musicDubMusicVolume="musicDubMusicVolume";  //调节音乐音量
        public static final String musicDubEnableLoopBack="musicDubEnableLoopBack";  //打开载噪
        public static final String musicDubGetTimeStamp="musicDubGetTimeStamp";  //获取播放时间戳
        public static final String musicDubGetLength="musicDubGetLength";   //获取文件时长
        public static final String musicDubMix="musicDubMix";        //开启混音
        public static final String musicDubSwitch="musicDubSwitch";    //打开和关闭混音功能
        public static final String musicDubNotify = "musicDubNotify";
        // rtmp
        public final static String init = "Init";
        /**
         * Together with init just above, the rtmp group holds PascalCase values. Start here is a
         * different string from pipeline_start and render_start.
         */
        public final static String start = "Start";
        public final static String setRtmpFreeFlowListner = "SetRtmpFreeFlowListner";
        public final static String rtmpStart = "RtmpStart";
        public final static String rtmpStop = "RtmpStop";
        public final static String rtmpPause = "RtmpPause";
        public final static String rtmpResume = "RtmpResume";
        public final static String rtmpReConnect = "RtmpReConnect";
        public final static String rtmpSwitchUrl = "RtmpSwitchUrl";
        public final static String getRtmpCurInfo = "GetRtmpCurInfo";
        public final static String setPlayer = "SetPlayer";
        public final static String setEventCallBack = "SetEventCallBack";
        public final static String setFramerate = "SetFramerate";
        public final static String setIFrameInterval = "SetIFrameInterval";
        public final static String setBitrate = "SetBitrate";
        /**
         * This is the one lowercase value in the PascalCase group, and it differs from
         * startPreview, whose value is startpreview.
         */
        public final static String preview = "preview";
        public final static String setParam = "SetParam";
        public final static String setWidth = "SetWidth";
        public final static String setHeight = "SetHeight";
        public final static String setRecorderCallBack = "SetRecorderCallBack";
    }
    public static class UserName{
        public final static String uploadUser="uploadUser";
        public final static String downloadUser="downloadUser";
     }
    /**
     * Two sdk type codes are defined, 1 and 2. Unlike event codes they are fixed literals, so they
     * do not shift when entries are added elsewhere.
     */
    public static class sdktype{
        public static final int sdkTypeOne = 1;
        public static final int sdkTypeTwo = 2;
    }
}
