/*
 * Collects constants for the media code: state enums for users and rooms, an SDK type enum,
 * integer event numbers in a nested interface, and string keys. Most string keys are instance
 * fields, so they are read through a MediaTypedef object; only DEFAULT_USER_TYPE is static.
 */
package com.valbetec.mediacommon;

/**
 * 其他媒体相关定义
 */

public class MediaTypedef {

    /**
     * User and room states list the same four values in the same order, so their ordinals match.
     */
    public enum MediaUserState {
        MediaUserStateNone,
        MediaUserStateRunning,
        MediaUserStateStop,
        MediaUserStatePending,
    }

    public enum  MediaRoomState {
        MediaRoomStateNone,
        MediaRoomStateRunning,
        MediaRoomStateStop,
        MediaRoomStatePending,
    }


    /**
     * Static and not final, so a reassignment is seen by every reader.
     */
    public static String DEFAULT_USER_TYPE = "MediaUserType_Unknown";
    public String uploadUserType = "MediaUserType_Upload";
    public String downloadUserType = "MediaUserType_Download";

    public enum MediaSdkType {
        MediaSdkTypeNone,

        MediaSdkTypeOpenSdk,

    }

    /**
     * Fields of an interface are implicitly public, static and final, so these read without an
     * instance.
     */
    public interface MediaEventType {

        int EVENT_NONE = 0;

        int EVENT_START = 1;

        int EVENT_STOP = 2;

        int EVENT_ERROR = 3;

        int EVENT_200 = 200;
        int EVENT_201 = 201;
        int EVENT_202 = 202;
        int EVENT_203 = 203;
        int EVENT_204 = 204;
        int EVENT_300 = 300;
        int EVENT_301 = 301;
        int EVENT_400 = 400;
        int EVENT_500 = 500;
        int EVENT_501 = 501;
        int EVENT_600 = 600;
        int EVENT_601 = 601;
    }

    public String resultKey = "result";
    public String uinKey = "uin";
    public String testEnvKey = "testEnv";
    public String logDelegateKey = "logDelegate";
    public String channelDelegateKey = "channelDelegate";
    public String clientVersionKey = "clientVersion";
    public String clientBuildKey = "clientBuild";
    public String deviceIdKey = "deviceID";
    public String osVersionKey = "osVersion";
    public String deviceKey = "device";

    public String tinyIdKey = "tiny_id";
    public String roomIdKey = "room_id";
    public String identifierKey = "identifier";

    public String micEnableKey = "mic_enable";
    public String cameraEnableKey = "camera_enable";
    public String cameraPositionKey = "camera_position";

    public String musicDubOpenFileKey = "musicDubOpenFile";
    public String musicDubSwitchKey = "musicDubSwitch";
    public String musicDubPlayKey = "musicDubPlay";
    public String musicDubStopKey = "musicDubStop";
    public String musicDubMicVolumeKey = "musicDubmicVolume";
    public String musicDubMusicVolumeKey = "musicDubMusicVolume";
    public String musicDubEnableLoopBackKey = "musicDubEnableLoopBack";
    public String musicDubGetTimeStampKey = "musicDubGetTimeStamp";
    public String musicDubGetLengthKey = "musicDubGetLength";
    public String musicDubGetSyncTimeStampKey = "musicDubGetSyncTimeStamp";

    /**
     * Holds the same string as resultKey, so as keys of one map both name the same entry.
     */
    public String resultCodeKey = "result";
    public String errInfoKey = "err_info";
    public String hasAudioUidListKey = "has_audio_uid_list";
    public String noAudioUidListKey = "no_audio_uid_list";
    public String hasCameraVideoUidListKey = "has_camera_video_uid_list";
    public String noCameraVideoUidListKey = "no_camera_video_uid_list";
    public String videoFrameKey = "video_frame";


}
