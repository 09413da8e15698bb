/*
 * Static facade over the single MediaSdkHelper. It turns app calls for music dubbing, beauty
 * filters, camera, audio, users, the room and video rendering into string-keyed setDescription or
 * getDescription requests on MediaUser objects, or into calls on the OpenSDK room. initialize must
 * run first: it stores the context, installs a Wrapper as the media manager for media type 1,
 * creates the room, and hands that room with the role map to the strategy dispenser. Most controls
 * resolve the local user from the account's first id and return a fallback value when that user is
 * absent. Users are created with a fixed observer event list and then given a render view, a video
 * rect or camera parameters. The static viewIndex counter and VideoCtrl.mainParentView are state
 * shared by the nested classes.
 */
package com.tencent.pe.helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IMultiSubViewRender;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.common.AVMediaFoundation;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.Wrapper;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.mediasdk.opensdk.VideoSource.BitmapUtils;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubStateCallback;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.core.MediaRoomBuilder;
import com.tencent.pe.core.MediaSize;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaSdkHelper extends MediaHelper {

    /**
     * Log tag used by every log call in this class and its nested controls, so one filter on it
     * captures the whole facade.
     */
    public static final String TAG6 = "MediaPESdk|MediaSdkHelper";
    /**
     * Stays null until initialize stores the caller's context; getContext simply returns it.
     */
    public Context context;

    public static boolean initialized = false;
    /**
     * Created lazily by getInstance and never replaced there. It is public and non-final, so other
     * code can assign it directly.
     */
    public static MediaSdkHelper instance = null;
    // index handed out to render sub views, reset when leaving the room
    public static int viewIndex = 65537;

    /**
     * Overwrites the shared counter and returns the value just stored. RoomCtrl.exitAVRoom calls
     * it with 65537 before leaving the room.
     */
    public static int setViewIndex(int value) {
        viewIndex = value;
        return viewIndex;
    }

    /**
     * Reads the counter without advancing it. renderCreateSubView logs this value just before it
     * takes the next index.
     */
    public static int getViewIndex() {
        return viewIndex;
    }

    /**
     * Pre-increments and returns the new value. Right after a reset to 65537 the first call
     * returns 65538 and the second returns 65539.
     */
    public static int incrementViewIndex() {
        viewIndex += 1;
        return viewIndex;
    }

    /**
     * Advances the same counter as incrementViewIndex and returns the advanced value, so a call to
     * either one uses up an index.
     */
    public static int nextViewIndex() {
        viewIndex += 1;
        return viewIndex;
    }

    /**
     * Creates the helper on first use but does not initialize it. initialize(Context) must still
     * run before any call that reaches the room or the user list through the helper.
     */
    static public MediaSdkHelper getInstance() {
        if (instance == null) {
            instance = new MediaSdkHelper();
        }
        return instance;
    }

    //获取 QualityTips
    public static String getQualityTips3() {
        // Reaches the room through getRoomOpenSDK, so it needs initialize to have created the room
        // first. The tips string is whatever that room reports.
        return getInstance().getRoomOpenSDK().getQualityTips();
    }

    /**
     * Decimal string of the account's first id, for example 12345 becomes "12345". Every control
     * that targets the local user looks it up by this string.
     */
    static public String getUserId() {
        return String.valueOf(Account.getInstance().getFirstId());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Casts the room inherited from MediaHelper. Java throws ClassCastException if that room is of
     * another type, and the method returns null while the room is null.
     */
    public MediaRoomOpenSDK getRoomOpenSDK() {
        return (MediaRoomOpenSDK)room;
    }

    /**
     * The steps run in a fixed order: the context is stored, then the media manager is registered,
     * then the room is created, and only then is that room handed to the dispenser.
     */
    public void initialize(Context context) {
        this.context = context;
        // the OpenSDK devices, sender and receiver that the room code fetches by media type 1
        AVMediaFoundation.getInstance(1).setMediaManager(new Wrapper());
        // The room is built for media type 1, the same type the Wrapper was registered under on
        // the line before, so it is created after that registration.
        room = MediaRoomBuilder.instance().createRoomOnce(1);
        // Needs the room created on the previous line; the dispenser gets the builder's role map
        // together with that room.
        strategyDispenser.initWithRoom(MediaElementBuilder.instance().getRolMap(), room);
    }

    /**
     * Music dubbing controls. Each method logs the call, looks up the local user and forwards its
     * argument under a musicDub key. When the user is missing it logs at verbose level and returns
     * false, -1 or nothing.
     */
    static public class MusicDubCtrl {
        static public boolean openMusicFile(String musicFile, String dubFile) {
            LogUtils.getInstance().info(TAG6, "open  musicFile=" + musicFile + " dubFile=" + dubFile);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "open  musicFile=" + musicFile + " dubFile=" + dubFile + "    user=" + user);
                return false;
            }
            // Both paths travel in one ContentValues under the keys musicFile and dubfile, so the
            // user receives them in a single musicDubOpenFile request.
            ContentValues value = new ContentValues();
            value.put("musicFile", musicFile);
            value.put("dubfile", dubFile);
            return user.setDescription("musicDubOpenFile", value);
        }

        /**
         * Returns false when the local user is missing, otherwise whatever setDescription reports
         * for the musicDubStop request.
         */
        static public boolean stopMusicDub(int value) {
            LogUtils.getInstance().info(TAG6, "stop  flag=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "stop  flag=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubStop", 0);
        }

        static public boolean playMusicDub() {
            LogUtils.getInstance().info(TAG6, "play  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "play    user=" + user);
                return false;
            }
            return user.setDescription("musicDubPlay", 0);
        }

        static public boolean resumeMusicDub() {
            LogUtils.getInstance().info(TAG6, "resume  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "resume    user=" + user);
                return false;
            }
            return user.setDescription("musicDubresume", 0);
        }

        /**
         * Returns -1 when no local user exists. Otherwise it asks for the value as Integer and
         * unboxes it, so a caller can tell -1 apart from a real position of 0.
         */
        static public int getTimestamp() {
            LogUtils.getInstance().info(TAG6, "getTimestamp  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "getTimestamp    user=" + user);
                return -1;
            }
            return (Integer)user.getDescription("musicDubGetTimeStamp", Integer.class);
        }

        /**
         * The int flag is autoboxed to Integer and passed unchanged under musicDubMix.
         */
        static public boolean enableMix(int value) {
            LogUtils.getInstance().info(TAG6, "enableMix  flag=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableMix  flag=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubMix", value);
        }

        static public boolean pauseMusicDub() {
            LogUtils.getInstance().info(TAG6, "pause  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "pause    user=" + user);
                return false;
            }
            return user.setDescription("musicDubpause", 0);
        }

        static public boolean switchMode(int value) {
            LogUtils.getInstance().info(TAG6, "switchMode  flag=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "switchMode  flag=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubSwitch", 0);
        }

        /**
         * The boolean is autoboxed and sent under MusicDubKMode.
         */
        static public boolean setKmusicMode(boolean value) {
            LogUtils.getInstance().info(TAG6, "setKmusicMode  bMusicMode=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setKmusicMode  bMusicMode=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("MusicDubKMode", value);
        }

        /**
         * setVolume and setMusicDubVolume both send musicDubMusicVolume with the value boxed as
         * Float, so a call to either sets the same value.
         */
        static public boolean setVolume(float value) {
            LogUtils.getInstance().info(TAG6, "setVolume  value=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setVolume  value=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubMusicVolume", Float.valueOf(value));
        }

        static public boolean setMusicDubVolume(float value) {
            LogUtils.getInstance().info(TAG6, "setMusciDubVolume  value=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setMusciDubVolume  value=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubMusicVolume", Float.valueOf(value));
        }

        /**
         * Uses its own key, musicDubmicVolume, so the microphone level is set apart from the music
         * volume set above.
         */
        static public boolean setMicrophoneVolume(float value) {
            LogUtils.getInstance().info(TAG6, "setMicrophoneVolume  value=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setMicrophoneVolume  value=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubmicVolume", Float.valueOf(value));
        }

        /**
         * enableLoopback and enableLoop both send the int flag under musicDubEnableLoopBack, so
         * the two calls have the same effect.
         */
        static public boolean enableLoopback(int value) {
            LogUtils.getInstance().info(TAG6, "enableLoopback  flag=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableLoopback  flag=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubEnableLoopBack", value);
        }

        static public boolean enableLoop(int value) {
            LogUtils.getInstance().info(TAG6, "enableLoop  flag=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableLoop  flag=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubEnableLoopBack", value);
        }

        /**
         * Same lookup and -1 fallback as getTimestamp, reading musicDubGetLength as Integer.
         */
        static public int getLength() {
            LogUtils.getInstance().info(TAG6, "getLength  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "getLength    user=" + user);
                return -1;
            }
            return (Integer)user.getDescription("musicDubGetLength", Integer.class);
        }

        /**
         * Returns nothing. When the local user is missing the callback is dropped with only a
         * verbose log, so a caller cannot tell whether it was registered.
         */
        static public void  setMusicDubStateCallback(MusicDubStateCallback value) {
            LogUtils.getInstance().info(TAG6, "setMusicDubStateCallback  callback=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setMusicDubStateCallback  callback=" + value + "    user=" + user);
                return;
            }
            user.setDescription("MusicDubStateCallback", value);
        }

        /**
         * Constant answer with no user lookup. It is true even before initialize or with no local
         * user.
         */
        static public boolean isMusicDubAvailable() {
            return true;
        }

        /**
         * Registers the notify listener under musicDubNotify. The result is false when no local
         * user exists.
         */
        static public boolean setNotify(IMusicDubNotify value) {
            LogUtils.getInstance().info(TAG6, "setNotify  musicDub=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setNotify  musicDub=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("musicDubNotify", value);
        }
    }

    /**
     * Beauty and filter controls for the local user. Setters return false and getters return false
     * or -1 when that user is missing.
     */
    static public class BeautyCtrl {
        /**
         * pauseBeauty sends 0 under "video filter pause"; resumeBeauty below sends 1 under a
         * separate "video filter resume" key.
         */
        static public boolean pauseBeauty()
        {
            LogUtils.getInstance().info(TAG6, "beauty pause  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "beauty pause      user=" + user);
                return false;
            }
            return user.setDescription("video filter pause", 0);
        }

        static public boolean resumeBeauty()
        {
            LogUtils.getInstance().info(TAG6, "beauty resume  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "beauty resume      user=" + user);
                return false;
            }
            return user.setDescription("video filter resume", 1);
        }

        /**
         * Returns false when the user is missing, otherwise the Boolean read from
         * IsSupportPtuBeautyRender, unboxed.
         */
        static public boolean isSupportPtuBeautyRender() {
            LogUtils.getInstance().info(TAG6, "IsSupportPtuBeautyRender  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "IsSupportPtuBeautyRender      user=" + user);
                return false;
            }
            return (Boolean)user.getDescription("IsSupportPtuBeautyRender", Boolean.class);
        }

        static public boolean isPtuBeautyRenderUsed() {
            LogUtils.getInstance().info(TAG6, "IsUsePtuBeautyRender  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "IsUsePtuBeautyRender      user=" + user);
                return false;
            }
            return (Boolean)user.getDescription("IsUsePtuBeautyRender", Boolean.class);
        }

        /**
         * Sends the int under beautymode. setBeautyLevel also goes through here, so both share the
         * same null-user handling.
         */
        static public boolean changeBeautyMode(int value) {
            LogUtils.getInstance().info(TAG6, "ChangeBeautyMode  type=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "ChangeBeautyMode  type=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("beautymode", value);
        }

        /**
         * The level is kept for the debug tips and drives the beauty mode: above 0 turns beauty
         * on, 0 turns it off.
         */
        static public boolean setBeautyLevel(int value) {
            // The static level is stored before any user lookup. setBeautyLevel(3) with no local
            // user still leaves beautyLevel at 3, but returns false.
            AVMediaFoundation.beautyLevel = value;
            return changeBeautyMode(value);
        }

        /**
         * Both filter ids go in one ContentValues under firstfilter and secondfilter and are sent
         * as a single setfilters request.
         */
        static public boolean changeFilter(int defaultFilterID, int secondFilterID) {
            LogUtils.getInstance().info(TAG6, "changeFilter  aDefaultFilterID=" + defaultFilterID + " aSecondFilterID=" + secondFilterID);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "changeFilter  aDefaultFilterID=" + defaultFilterID + " aSecondFilterID=" + secondFilterID + "    user=" + user);
                return false;
            }
            ContentValues value = new ContentValues();
            value.put("firstfilter", defaultFilterID);
            value.put("secondfilter", secondFilterID);
            return user.setDescription("setfilters", value);
        }

        /**
         * Sends the material path string under filter, unchanged.
         */
        static public boolean changeVideoFilter(String value) {
            LogUtils.getInstance().info(TAG6, "changeVideoFilter  materialPath=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "changeVideoFilter  materialPath=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("filter", value);
        }

        /**
         * Writes beautySmooth as a Float. getBeautyFace reads the same key back.
         */
        static public boolean setBeautyFace(float value) {
            LogUtils.getInstance().info(TAG6, "setBeautyFace  value=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setBeautyFace  value=" + value + " user=" + user);
                return false;
            }
            return user.setDescription("beautySmooth", Float.valueOf(value));
        }

        /**
         * Writes beautyWhiten as a Float. getClearFace reads the same key back.
         */
        static public boolean setClearFace(float value) {
            LogUtils.getInstance().info(TAG6, "setClearFace  value=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setClearFace  value=" + value + " user=" + user);
                return false;
            }
            return user.setDescription("beautyWhiten", Float.valueOf(value));
        }

        /**
         * The float fallback is -1.0f when no local user exists. Otherwise it unboxes the Float
         * read from beautySmooth.
         */
        static public float getBeautyFace() {
            LogUtils.getInstance().info(TAG6, "getBeautyFace  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "getBeautyFace    user=" + user);
                return -1;
            }
            return (Float)user.getDescription("beautySmooth", Float.class);
        }

        static public float getClearFace() {
            LogUtils.getInstance().info(TAG6, "getClearFace  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "getClearFace    user=" + user);
                return -1;
            }
            return (Float)user.getDescription("beautyWhiten", Float.class);
        }

        /**
         * Void, so the result of the beautyCutPicture request is dropped.
         */
        static public void cutPicture(boolean is) {
            LogUtils.getInstance().info(TAG6, "cut  aIsCut=" + is);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "cut  aIsCut=" + is + "    user=" + user);
                return;
            }
            user.setDescription("beautyCutPicture", is);
        }

        /**
         * Type and level are packed under cosmeticslevel_type and cosmeticslevel_level and sent as
         * one cosmeticslevel request.
         */
        static public boolean setupCosmeticsLevel(int type, int level) {
            LogUtils.getInstance().info(TAG6, "setupCosmeticsLevel  type=" + type + " level=" + level);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setupCosmeticsLevel  type=" + type + " level=" + level + "    user=" + user);
                return false;
            }
            ContentValues value = new ContentValues();
            value.put("cosmeticslevel_type", type);
            value.put("cosmeticslevel_level", level);
            return user.setDescription("cosmeticslevel", value);
        }

        /**
         * Packs the filter id string and its level, boxed as Float, into one setvideoFilter
         * request. Only the filter id is logged.
         */
        static public boolean setVideoFilter(String filterid, float value) {
            LogUtils.getInstance().info(TAG6, "setVideoFilter  filterid=" + filterid);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setVideoFilter  filterid={},nUser is null.", filterid);
                return false;
            }
            ContentValues value2 = new ContentValues();
            value2.put("face_filter_type", filterid);
            value2.put("face_filter_level", Float.valueOf(value));
            return user.setDescription("setvideoFilter", value2);
        }
    }

    /**
     * Camera controls for the local user, all sent as videocapture keys.
     */
    static public class CameraCtrl {
        /**
         * pauseCapture and resumeCapture flip the same key, videocapture_start_capture, to false
         * and true.
         */
        static public boolean pauseCapture() {
            LogUtils.getInstance().info(TAG6, "pause   ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "Camera pause     user=" + user);
                return false;
            }
            return user.setDescription("videocapture_start_capture", false);
        }

        static public boolean resumeCapture() {
            LogUtils.getInstance().info(TAG6, "pause   ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "Camera pause     user=" + user);
                return false;
            }
            return user.setDescription("videocapture_start_capture", true);
        }

        /**
         * Resolves the role string against the default config into a capture parameter before
         * looking up the user, so that lookup runs even when the method then returns false.
         */
        static public boolean setCameraParams2(String value) {
            LogUtils.getInstance().info(TAG6, "->setCameraParams(String aRole:{})", value);
            CommonParam.CaptureParameter param =  Roles.getCaptureParameter(value, AVConfig.getDefaultConfig().toString());
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setCameraParams      user=" + user);
                return false;
            }
            // The fps request's result is dropped. The method's return reflects only the
            // resolution request that follows.
            user.setDescription("videocapture_fps", param.fps);
            // Width and height from the capture parameter are wrapped in a MediaSize and sent
            // under videocapture_set_resoultion.
            return user.setDescription("videocapture_set_resoultion", new MediaSize(param.width, param.height));
        }

        /**
         * Sends 0 under videocapture_set_orientation. getCameraId reads the current value from
         * videocapture_values_orientation.
         */
        static public boolean switchCamera() {
            LogUtils.getInstance().info(TAG6, "switchCamera  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "switchCamera      user=" + user);
                return false;
            }
            return user.setDescription("videocapture_set_orientation", 0);
        }

        static public boolean setCameraMirror(boolean value) {
            LogUtils.getInstance().info(TAG6, "setCameraMirror  isMirror=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setCameraMirror  isMirror=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("videocapture_set_mirror", value);
        }

        /**
         * The Rect is passed through unchanged under videocapture_set_foucs.
         */
        static public boolean setFocus(Rect value) {
            LogUtils.getInstance().info(TAG6, "setFocus  rect=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setFocus  rect=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("videocapture_set_foucs", value);
        }

        /**
         * The fallback here is true, not false as in the other getters, so a missing user reads as
         * mirrored.
         */
        static public boolean isMirror() {
            LogUtils.getInstance().info(TAG6, "isMirror  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "setCameraMirror  isMirror=true    user=" + user);
                return true;
            }
            return (Boolean)user.getDescription("videocapture_values_camera_mirror", Boolean.class);
        }

        /**
         * Returns 0 when the user is missing, otherwise the Integer read from
         * videocapture_values_orientation.
         */
        static public int getCameraId() {
            LogUtils.getInstance().info(TAG6, "getCameraId  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "getCameraId      user=" + user);
                return 0;
            }
            return (Integer)user.getDescription("videocapture_values_orientation", Integer.class);
        }
    }

    /**
     * Audio controls. The mic methods target the local user; the speaker methods take any user or
     * identifier.
     */
    static public class AudioCtrl {
        /**
         * Sends the flag under audiocapture_start_mic.
         */
        static public boolean enableMic(boolean value) {
            LogUtils.getInstance().info(TAG6, "enableMic  bEnable=" + value);


            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());

            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableMic  bEnable=" + value + "    user=" + user);
                return false;
            }
            return user.setDescription("audiocapture_start_mic", value);
        }

        /**
         * Reads the mic_enable key as Boolean; it returns false when no local user exists.
         */
        static public boolean isMicEnabled() {
            LogUtils.getInstance().info(TAG6, "isMicEnabled  ");
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getUserId());
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "isMicEnabled    user=" + user);
                return false;
            }
            return (Boolean)user.getDescription("mic_enable", Boolean.class);
        }

        /**
         * Works on the user it is given rather than looking up the local one, so it can mute or
         * unmute a remote user.
         */
        static public boolean enableSpeaker(MediaUser user, boolean value) {
            LogUtils.getInstance().info(TAG6, "enableSpeaker  aUser=" + user + " bEnable=" + value);
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableSpeaker  aUser=" + user + " bEnable=" + value);
                return false;
            }
            return user.setDescription("speaker_enable", value);
        }

        /**
         * The flag is true when the identifier equals the local id, ignoring case. For example,
         * with local id "12345" and value "12345" the flag is true and v is 12345. Long.valueOf
         * throws NumberFormatException for a non-numeric id. The result is the room's speaker
         * volume for that id.
         */
        static public long getRoomIdForUser(String value) {
            boolean flag = MediaSdkHelper.getUserId().equalsIgnoreCase(value);
            long v = Long.valueOf(value);
            return MediaSdkHelper.getInstance().getRoomOpenSDK().getSpeakerVolume(v, flag);
        }

        /**
         * Resolves the identifier, then delegates to the MediaUser overload, which logs again
         * before sending speaker_enable.
         */
        static public boolean enableSpeaker(String identifier, boolean value) {
            LogUtils.getInstance().info(TAG6, "enableSpeaker  aIdentifier=" + identifier + " bEnable=" + value);
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(identifier);
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "enableSpeaker  aIdentifier=" + identifier + " bEnable=" + value + "    user=" + user);
                return false;
            }
            return enableSpeaker(user, value);
        }

        /**
         * pauseAudio and resumeAudio map to enableSpeaker with false and true, and the boolean
         * result is dropped.
         */
        static public void pauseAudio(MediaUser user) {
            LogUtils.getInstance().info(TAG6, "audio pause  aUser=" + user);
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "audio pause  aUser=" + user);
                return;
            }
            enableSpeaker(user, false);
        }

        static public void resumeAudio(MediaUser user) {
            LogUtils.getInstance().info(TAG6, "audio resume  aUser=" + user);
            if (user == null) {
                LogUtils.getInstance().verbose(TAG6, "audio resume  aUser=" + user);
                return;
            }
            enableSpeaker(user, true);
        }

        /**
         * The String overloads have no null check of their own; enableSpeaker(String) handles a
         * missing user.
         */
        static public void pauseAudio(String identifier) {
            LogUtils.getInstance().info(TAG6, "audio pause  aIdentifier=" + identifier);
            enableSpeaker(identifier, false);
        }

        static public void resumeAudio(String identifier) {
            LogUtils.getInstance().info(TAG6, "audio resume  aIdentifier=" + identifier);
            enableSpeaker(identifier, true);
        }
    }

    /**
     * Builds MediaUser instances by role name and identifier, then drives their lifecycle.
     * Builders start from createBaseUser and add a render view, a video rect, camera parameters or
     * role info.
     */
    static public class UserCtrl {
        /**
         * Creates the user through the helper, then subscribes the delegate to seven events: auth
         * change, role change, camera capture start, link mic start and stop, first frame and
         * no-stream timeout.
         */
        static public MediaUser createBaseUser(String value, String id, IMediaEventDelegate delegate) {
            LogUtils.getInstance().info(TAG6, "CreateBaseUser aUserName=" + value + " aIdentifier=" + id + " observer=" + delegate);

            MediaUser user = MediaSdkHelper.getInstance().createUser(value, id);
            // A new list is built on each call, so every user's observer registration gets its own
            // copy of the event ids.
            List<Integer> list = new ArrayList<Integer>();
            list.add(PEConst.EVENTS.changeAuthFinish);
            list.add(PEConst.EVENTS.changeRoleFinish);
            list.add(PEConst.EVENTS.startCameraCaptureFinish);
            list.add(PEConst.EVENTS.startLinkmic);
            list.add(PEConst.EVENTS.firstFrame);
            list.add(PEConst.EVENTS.stopLinkmic);
            list.add(PEConst.EVENTS.timeoutNoStreamData);
            user.addObserver(delegate, list);
            return user;
        }

        /**
         * Creates an uploadUser under the local id with no rect, builds the main view on the given
         * parent, and then applies camera parameters. An empty role string picks
         * AVConfig.getRole(); any non-empty string, such as "guest", picks "anchor".
         */
        static public MediaUser createUploadUserWithView(WeakReference<View> delegate, String value, IMediaEventDelegate delegate_) {
            MediaUser user = createBaseUploadUser("uploadUser", null, delegate_);
            VideoCtrl.renderCreateMainView(user, delegate);
            // The main view is created first, and camera parameters are then applied to the same
            // local user.
            CameraCtrl.setCameraParams2(TextUtils.isEmpty(value) ? AVConfig.getRole() : "anchor");
            return user;
        }

        /**
         * Same sequence as createUploadUserWithView, but the user is named previewUser and is
         * registered under the given uin instead of the local id.
         */
        static public MediaUser createPreviewUser(WeakReference<View> value, String value2, String value3, IMediaEventDelegate delegate) {
            LogUtils.getInstance().info(TAG6, "->CreatePreviewUser (WeakReference<View> aParentView:{},String sRole:{},String aUin:{}, IMediaEventDelegate observer:{})", value, value2, value3, delegate);

            MediaUser user = createBaseUser("previewUser", value3, delegate);
            VideoCtrl.renderCreateMainView(user, value);
            CameraCtrl.setCameraParams2(TextUtils.isEmpty(value2) ? AVConfig.getRole() : "anchor");
            return user;
        }

        /**
         * Always registered under the local id. The rect is applied only when it is non-null, so a
         * null rect leaves the user without a video rect.
         */
        static public MediaUser createBaseUploadUser(String value, Rect rect, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUser(value, MediaSdkHelper.getUserId(), delegate);
            LogUtils.getInstance().info(TAG6, "CreateBaseUploadUser aVideoRect=" + rect);
            if (rect != null) {
                VideoCtrl.setVideoRect(user, rect);
            }
            return user;
        }

        /**
         * Creates the upload user without a rect, records role info built from the room type,
         * scene type and signature, and then applies camera parameters for the resulting media
         * role. Room type is -1 when no room has been entered.
         */
        static public MediaUser createSignedCameraUploadUser(int type, byte[] data, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUploadUser("uploadUser", null, delegate);
            // Concatenating the byte array logs its type and identity hash, not the signature
            // bytes.
            LogUtils.getInstance().info(TAG6, "CreateCameraUploadUser   aSig=" + data);
            ((MediaHelper)MediaSdkHelper.getInstance()).changeRoleInfo(new MediaBusinessInfo(RoomCtrl.getRoomType(), type, data));
            // The role is read after changeRoleInfo, so the camera parameters follow the updated
            // role.
            CameraCtrl.setCameraParams2(MediaSdkHelper.getInstance().getMediaRole());
            return user;
        }

        /**
         * Same as createSignedCameraUploadUser, except that the given rect is applied to the new
         * user first.
         */
        static public MediaUser createCameraUploadUser(Rect rect, int type, byte[] data, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUploadUser("uploadUser", rect, delegate);
            LogUtils.getInstance().info(TAG6, "CreateCameraUploadUser aVideoRect=" + rect + " aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + type + " aSig=" + data);
            ((MediaHelper)MediaSdkHelper.getInstance()).changeRoleInfo(new MediaBusinessInfo(RoomCtrl.getRoomType(), type, data));
            CameraCtrl.setCameraParams2(MediaSdkHelper.getInstance().getMediaRole());
            return user;
        }

        /**
         * Registers a videoImageUploadUser and updates role info. No camera parameters are
         * applied, and the bitmap is only logged here.
         */
        static public MediaUser createBitmapUploadUser(Bitmap bitmap, Rect rect, int type, byte[] data, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUploadUser("videoImageUploadUser", rect, delegate);
            LogUtils.getInstance().info(TAG6, "CreateBitmapUploadUser aBmp=" + bitmap + "aVideoRect=" + rect + " aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + type + " aSig=" + data);
            ((MediaHelper)MediaSdkHelper.getInstance()).changeRoleInfo(new MediaBusinessInfo(RoomCtrl.getRoomType(), type, data));
            MediaSdkHelper.getInstance().getMediaRole();
            return user;
        }

        static public MediaUser createLinkRoomUser(String aTORoomID, String aTOUin, String akey, Rect rect,int aSceneType, IMediaEventDelegate listener) {
            // The download user is created and registered before the room id is parsed and the
            // link is made. If Integer.valueOf throws on a non-numeric id, or linkRoom fails, null
            // is returned and that user is removed again.
            MediaUser nUser = null;
            try {
                nUser = createBaseUser("downloadUser", aTOUin, listener);

                LogUtils.getInstance().info(TAG6, "CreateLinkRoomUser aVideoRect=" + rect + " aTORoomID=" + aTORoomID + " aTOUin=" + aTOUin + " akey=" + akey+ " aRoomType=" + RoomCtrl.getRoomType()+ " aSceneType=" + aSceneType);
                // The rect is applied before the link attempt, while the user already exists in
                // the helper.
                VideoCtrl.setVideoRect(nUser, rect);
                MediaRoomOpenSDK nRoom = MediaSdkHelper.getInstance().getRoomOpenSDK();
                // Integer.valueOf also rejects ids beyond int range: "123456" parses, but
                // "12345678901" overflows and throws NumberFormatException into the catch.
                nRoom.linkRoom(Integer.valueOf(aTORoomID),aTOUin,akey);
                return nUser;
            } catch (Exception e) {
                e.printStackTrace();
                // nUser is still null when createBaseUser itself threw, and then there is nothing
                // to remove.
                if (nUser != null) {
                    MediaSdkHelper.getInstance().removeUser(nUser);
                }
                return null;
            }
        }

        /**
         * The sub view is created by identifier, so the lookup finds the user registered just
         * above. It is skipped silently when no main parent view has been set by
         * renderCreateMainView or setMainParentView.
         */
        static public MediaUser createAVDownloadUser(String aIdentifier, Rect aVideoRect, IMediaEventDelegate aObserver) {
            MediaUser nUser = createBaseUser("downloadUser", aIdentifier, aObserver);
            LogUtils.getInstance().info(TAG6, "CreateAVDownLoadUser aVideoRect=" + aVideoRect);
            if (aVideoRect != null) {
                VideoCtrl.renderCreateSubView(aIdentifier, aVideoRect);
            }
            return nUser;
        }

        /**
         * After the user and its sub view exist, role info is updated with the scene type and a
         * null signature.
         */
        static public MediaUser createAVDownloadUser(int aSceneType, String aIdentifier, Rect aVideoRect, IMediaEventDelegate aObserver) {
            MediaUser nUser = createAVDownloadUser(aIdentifier, aVideoRect, aObserver);
            ((MediaHelper)MediaSdkHelper.getInstance()).changeRoleInfo(new MediaBusinessInfo(RoomCtrl.getRoomType(), aSceneType, null));
            return nUser;
        }

        /**
         * A plain downloadUser with the standard observer events and no view or rect.
         */
        static public MediaUser createDownloadUser(String value, IMediaEventDelegate delegate) {
            return createBaseUser("downloadUser", value, delegate);
        }

        static public MediaUser createAudioDownloadUser(String value, IMediaEventDelegate delegate) {
            return createBaseUser("audioDownloadUser", value, delegate);
        }

        /**
         * Registered under the local id as audioUploadUser, and it still gets a main render view
         * on the given parent, which also becomes the shared mainParentView.
         */
        static public MediaUser createAudioUploadUserWithView(WeakReference<View> value, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUser("audioUploadUser", MediaSdkHelper.getUserId(), delegate);
            VideoCtrl.renderCreateMainView(user, value);
            return user;
        }

        /**
         * Registers audioUploadUser under the local id and records role info with the signature.
         * No view is created.
         */
        static public MediaUser createAudioUploadUser(int type, byte[] data, IMediaEventDelegate delegate) {
            MediaUser user = createBaseUser("audioUploadUser", MediaSdkHelper.getUserId(), delegate);
            LogUtils.getInstance().info(TAG6, "CreateAudioUploadUser aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + type + " observer=" + delegate + " aSig=" + data);
            ((MediaHelper)MediaSdkHelper.getInstance()).changeRoleInfo(new MediaBusinessInfo(RoomCtrl.getRoomType(), type, data));
            return user;
        }

        /**
         * Returns whatever removeUser reports for this user.
         */
        static public boolean deleteUser(MediaUser aUser) {
            LogUtils.getInstance().info(TAG6, "deleteUser  user=" + aUser);
            return MediaSdkHelper.getInstance().removeUser(aUser);
        }

        /**
         * The lookup result is passed on even when it is null, and removeUser's result is dropped.
         */
        static public void deleteUser(String aIdentifier) {
            LogUtils.getInstance().info(TAG6, "deleteUser  aIdentifier=" + aIdentifier);
            deleteUser(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        /**
         * Returns the helper's own users list reference, not a copy, so changes made by the caller
         * affect the helper's list.
         */
        static public List<MediaUser> getAllUsers() {
            return MediaSdkHelper.getInstance().users;
        }

        /**
         * Each lifecycle call below ignores a null user after logging, so identifier overloads can
         * pass a failed lookup straight through.
         */
        static public void startUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "start  aUser=" + value);
            if (value != null) {
                value.start();
            }
        }

        /**
         * Preview is driven by a description request carrying 0, not by a MediaUser lifecycle
         * method.
         */
        static public void startPreviewUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "startPreview  aUser=" + value);
            if (value != null) {
                value.setDescription("video sender start preview", 0);
            }
        }

        static public void pauseUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "pause  aUser=" + value);
            if (value != null) {
                value.pause();
            }
        }

        static public void resumeUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "resume  aUser=" + value);
            if (value != null) {
                value.resume();
            }
        }

        static public void stopPreviewUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "stopPreview  aUser=" + value);
            if (value != null) {
                value.setDescription("video sender stop preview",0);
            }
        }

        static public void stopPreviewMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "stopPreview  aIdentifier=" + value);
            stopPreviewUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        static public void stopUser(MediaUser value) {
            LogUtils.getInstance().info(TAG6, "stop  aUser=" + value);
            if (value != null) {
                value.stop();
            }
        }

        /**
         * Builds the same id string as getUserId and starts that user.
         */
        static public void startSelfMediaUser() {
            startMediaUser(String.valueOf(Account.getInstance().getFirstId()));
        }

        static public void startMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "start  aIdentifier=" + value);
            startUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        static public void startPreviewMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "startPreview  aIdentifier=" + value);
            startPreviewUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        static public void stopMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "stop  aIdentifier=" + value);
            stopUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        static public void pauseMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "pauseMediaUser  aIdentifier=" + value);
            pauseUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        static public void resumeMediaUser(String value) {
            LogUtils.getInstance().info(TAG6, "resumeMediaUser  aIdentifier=" + value);
            resumeUser(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        /**
         * True only when the helper currently holds a user with this identifier.
         */
        static public boolean isExistUser(String identifier) {
            LogUtils.getInstance().info(TAG6, "isExsitUser  aIdentifier=" + identifier);
            return MediaSdkHelper.getInstance().getUserWithIdentifier(identifier) != null;
        }

        /**
         * Maps the outcome to an int: 0 when setDescription returns true, 1 when it returns false,
         * and -1 when there is no user.
         */
        static public int setUserDescription(MediaUser nUser, String key, Object value) {
            LogUtils.getInstance().info(TAG6, "setDescription  aUser=" + nUser);
            if (nUser != null) {
                return nUser.setDescription(key, value) ? 0 : 1;
            }
            return -1;
        }

        /**
         * Resolves the identifier; a missing user reaches the overload as null and yields -1.
         */
        static public int setUserDescription(String aIdentifier, String key, Object value) {
            LogUtils.getInstance().info(TAG6, "startPreview  aIdentifier=" + aIdentifier);
            return setUserDescription(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), key, value);
        }
    }

    /**
     * Room-level operations that delegate to the helper, the OpenSDK room or AVRoomManager.
     */
    static public class RoomCtrl {
        /**
         * Calls reEnterRoom on AVRoomManager. It does not reset viewIndex or touch the helper's
         * users.
         */
        static public void releaseAVRoom() {
            AVRoomManager.getInstance().reEnterRoom();
        }

        static public boolean enterRoom(MediaRoomEnterInfo aParam) {
            return MediaSdkHelper.getInstance().enterAVRoom(aParam);
        }

        /**
         * The counter is reset before the helper exits, so sub views in the next room start again
         * at 65538. aFastSwitch is passed through unchanged.
         */
        static public void exitAVRoom(boolean aFastSwitch)
        {
            LogUtils.getInstance().info(TAG6, "exitAVRoom bFastSwitch=" + aFastSwitch);
            MediaSdkHelper.setViewIndex(65537);
            MediaSdkHelper.getInstance().exitAVRoom(aFastSwitch);
        }

        /**
         * Returns the mode from the room's enter info, or -1 when no enter info exists. The
         * UserCtrl builders pass this value into MediaBusinessInfo, so -1 reaches it before a room
         * is entered.
         */
        static public int getRoomType() {
            MediaRoomEnterInfo temp = MediaSdkHelper.getInstance().getRoomOpenSDK().getEnterInfo();
            if (temp!= null) {
                LogUtils.getInstance().info(TAG6, "getRoomType" + temp.getMode());
                return temp.getMode();
            }
            LogUtils.getInstance().info(TAG6, "getRoomType=-1");
            return -1;
        }

        /**
         * Registers an observer on the helper for the given events. This is separate from the
         * per-user observers added in createBaseUser.
         */
        static public void registerDelegate(IMediaEventDelegate aObserver, List<Integer> aEvents) {
            MediaSdkHelper.getInstance().addObserver(aObserver, aEvents);
        }

        static public void removeDelegate(IMediaEventDelegate aObserver) {
            MediaSdkHelper.getInstance().deleteObserver(aObserver);
        }

        /**
         * Forwards the dictionary to the helper and returns its result as a boxed Boolean.
         */
        static public Boolean sendDictionary(MediaDictionary aDictionary) {
            return MediaSdkHelper.getInstance().setRoomDescription(aDictionary);
        }

        /**
         * Asks the helper to answer the requested entries and returns its dictionary.
         */
        static public MediaDictionary processArray(MediaArray aArray) {
            return MediaSdkHelper.getInstance().getRoomDescription(aArray);
        }


        static public MediaRoomEnterInfo getRoomEnterInfo() {
            return MediaSdkHelper.getInstance().getRoomOpenSDK().getEnterInfo();
        }
    }

    /**
     * Render controls. Each MediaUser overload ignores a null user after a verbose log, and each
     * String overload resolves the identifier and delegates.
     */
    static public class VideoCtrl {
        /**
         * Shared parent for render views. It is written by setMainParentView and
         * renderCreateMainView and read by renderCreateSubView. Being weak, its get() returns null
         * once the view is collected.
         */
        static public WeakReference<View> mainParentView = null;

        static public void setMainParentView(WeakReference<View> view) {
            mainParentView = view;
        }

        static public void setVideoViewVisibility(String value, boolean isVisible) {
            LogUtils.getInstance().info(TAG6, "setVideoViewVisibility  aIdentifier=" + value + " isVisiblet=" + isVisible);
            setVideoViewVisibility(MediaSdkHelper.getInstance().getUserWithIdentifier(value), isVisible);
        }

        static public void setVideoViewVisibility(MediaUser value, boolean isVisible) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "setVideoViewVisibility  aUser=" + value + " isVisiblet=" + isVisible);
                return;
            }
            LogUtils.getInstance().info(TAG6, "setVideoViewVisibility  aUser=" + value + " isVisiblet=" + isVisible);
            // Sends the visibility flag under render_setVisible.
            value.setDescription("render_setVisible", isVisible);
        }

        static public void setVideoRect(String value, Rect rect) {
            LogUtils.getInstance().info(TAG6, "setVideoRect  aIdentifier=" + value + " aRect=" + rect);
            setVideoRect(MediaSdkHelper.getInstance().getUserWithIdentifier(value), rect);
        }

        static public void setVideoRect(MediaUser value, Rect rect) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "setVideoRect  aUser=" + value + " aRect=" + rect);
                return;
            }
            LogUtils.getInstance().info(TAG6, "setVideoRect  aUser=" + value + " aRect=" + rect);
            // The rect is passed unchanged under render_setRect; this overload is also used by the
            // user builders.
            value.setDescription("render_setRect", rect);
        }

        /**
         * Sends -1 under render_zorder_view. Any exception from the lookup or the request is
         * logged and swallowed, so callers never see it.
         */
        static public void renderSmartOrder(String value) {
            try {
                LogUtils.getInstance().info(TAG6, "renderSmartOrder  aIdentifier=" + value);
                MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(value);
                if (nUser != null) {
                    nUser.setDescription("render_zorder_view", -1);
                } else {
                    LogUtils.getInstance().verbose(TAG6, "renderSmartOrder  nUser=" + nUser);
                }
            } catch (Exception e) {
                LogUtils.getInstance().info(TAG6, "renderSmartSwap  Exception:" + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * pauseRender sends an empty string under render_stop, and resumeRender sends the same
         * under render_start.
         */
        static public void pauseRender(MediaUser value) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "pauseRender  aUser=" + value);
                return;
            }
            LogUtils.getInstance().info(TAG6, "pauseRender  aUser=" + value);
            value.setDescription("render_stop", "");
        }

        static public void pauseRender(String value) {
            LogUtils.getInstance().info(TAG6, "pauseRender  aIdentifier=" + value);
            pauseRender(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        /**
         * Sends a copy of the cover, or null. For a null or recycled bitmap, or when
         * BitmapUtils.copyBitmap throws, bmp stays null and null is sent under render_setBG.
         */
        static public void setCoverBmp(MediaUser value, Bitmap bitmap) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "setCoverBmp  aUser=" + value);
                return;
            }
            LogUtils.getInstance().info(TAG6, "setCoverBmp  aUser=" + value);
            Bitmap bmp = null;
            if (bitmap != null) {
                LogUtils.getInstance().info(TAG6, "setCoverBmp  aUser=" + value + " aCoverBmp config=" + bitmap.getConfig() + " isRecycled=" + bitmap.isRecycled());
                if (!bitmap.isRecycled()) {
                    try {
                        bmp = BitmapUtils.copyBitmap(bitmap);
                    } catch (Exception e) {
                        LogUtils.getInstance().info(TAG6, "setCoverBmp  BitmapUtils.CreateSaleNewBitmap e=" + e.getMessage());
                        e.printStackTrace();
                    }
                    if (bmp != null) {
                        LogUtils.getInstance().info(TAG6, "setCoverBmp  nBimtap.szie=" + bmp.getWidth() + "X" + bmp.getHeight());
                    }
                }
            }
            value.setDescription("render_setBG", bmp);
        }

        static public void setCoverBmp(String value, Bitmap bitmap) {
            LogUtils.getInstance().info(TAG6, "setCoverBmp  aIdentifier=" + value);
            setCoverBmp(MediaSdkHelper.getInstance().getUserWithIdentifier(value), bitmap);
        }

        /**
         * Sends two separate requests, first the video bitmap and then the background bitmap. Null
         * bitmaps are forwarded as they are.
         */
        static public void setVideoSource(MediaUser value, Bitmap videoBmp, Bitmap bmp) {
            if (value == null) {
                LogUtils.getInstance().info(TAG6, "setVideoSourceBmp  aUser=" + value + " aVideoBmp=" + videoBmp + " aBgBmp=" + bmp);
                return;
            }
            LogUtils.getInstance().info(TAG6, "setVideoSource  aUser=" + value + " aVideoBmp=" + videoBmp + " aBgBmp=" + bmp);
            value.setDescription("VideoSource_set_video_bmp", videoBmp);
            value.setDescription("VideoSource_set_bg_bmp", bmp);
        }

        static public void setVideoSource(String value, Bitmap videoBmp, Bitmap bmp) {
            LogUtils.getInstance().info(TAG6, "setVideoSource  aIdentifier=" + value + " aVideoBmp=" + videoBmp + " aBgBmp=" + bmp);
            setVideoSource(MediaSdkHelper.getInstance().getUserWithIdentifier(value), videoBmp, bmp);
        }

        static public void renderCreateMainView(MediaUser value, WeakReference<View> delegate) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "renderCreateMainView  aUser=" + value);
                return;
            }
            // Replaces the shared parent before the view is built, so sub views created later
            // attach to this parent.
            mainParentView = delegate;

            LogUtils.getInstance().info(TAG6, "renderCreateMainView  aUser=" + value);
            // The main view is visible and mirrored, with zOrder 3, and is drawn on the parent's
            // current view.
            IMultiSubViewRender.SubViewParam nParam = new IMultiSubViewRender.SubViewParam();
            nParam.visible = true;
            nParam.view = mainParentView.get();
            nParam.mirrored = true;
            nParam.zOrder = 3;
            value.setDescription("render_create", nParam);
        }

        static public void renderCreateMainView(String value, WeakReference<View> delegate) {
            LogUtils.getInstance().info(TAG6, "renderCreateMainView  aIdentifier=" + value);
            renderCreateMainView(MediaSdkHelper.getInstance().getUserWithIdentifier(value), delegate);
        }

        /**
         * Runs only with a non-null user and a set main parent. The sub view starts hidden and
         * unmirrored. It takes the next counter value and copies the rect, so later changes to the
         * caller's Rect do not reach the request.
         */
        static public void renderCreateSubView(MediaUser value, Rect rect) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "renderCreateSubView  aUser=" + value);
                return;
            }
            if (mainParentView == null) {
                LogUtils.getInstance().verbose(TAG6, "renderCreateSubView  mMainParentView=" + mainParentView);
                return;
            }
            LogUtils.getInstance().info(TAG6, "renderCreateSubView  aUser=" + value + " mViewIndex=" + getViewIndex());
            IMultiSubViewRender.SubViewParam nParam = new IMultiSubViewRender.SubViewParam();
            nParam.visible = false;
            nParam.view = mainParentView.get();
            nParam.mirrored = false;
            // Both fields receive one new index. After a reset, the first sub view gets 65538 and
            // the second gets 65539. The counter advances only once both checks have passed.
            nParam.backgroundColor = nParam.renderMode = incrementViewIndex();
            nParam.clipRect = new Rect(rect);
            value.setDescription("render_create", nParam);
        }

        static public void renderCreateSubView(String value, Rect rect) {
            LogUtils.getInstance().info(TAG6, "renderCreateSubView  aIdentifier=" + value + " aRect=" + rect);
            renderCreateSubView(MediaSdkHelper.getInstance().getUserWithIdentifier(value), rect);
        }

        static public void resumeRender(MediaUser value) {
            if (value == null) {
                LogUtils.getInstance().verbose(TAG6, "resumeRender  aUser=" + value);
                return;
            }
            LogUtils.getInstance().info(TAG6, "resumeRender  aUser=" + value);
            value.setDescription("render_start", "");
        }

        static public void resumeRender(String value) {
            LogUtils.getInstance().info(TAG6, "resumeRender  aIdentifier=" + value);
            resumeRender(MediaSdkHelper.getInstance().getUserWithIdentifier(value));
        }

        /**
         * Sends the constant 65535 under render_swap_sub_view for the resolved user.
         */
        static public void swapMainViewWithSubView(MediaUser nUser) {
            LogUtils.getInstance().info(TAG6, "swapMainViewWithSubView  aUser=" + nUser);
            if (nUser == null) {
                LogUtils.getInstance().verbose(TAG6, "swapMainViewWithSubView  aUser=" + nUser);
                return;
            }
            nUser.setDescription("render_swap_sub_view", 65535);
        }

        static public void swapMainViewWithSubView(String aSubIdentifier) {
            LogUtils.getInstance().info(TAG6, "swapMainViewWithSubView  aSubIdentifier=" + aSubIdentifier);
            swapMainViewWithSubView(MediaSdkHelper.getInstance().getUserWithIdentifier(aSubIdentifier));
        }

        /**
         * Rebuilds the user's main view on the new parent through renderCreateMainView, which also
         * moves the shared mainParentView to that parent.
         */
        static public void switchParentView(MediaUser aUser, WeakReference<View> delegate) {
            if (aUser == null) {
                LogUtils.getInstance().verbose(TAG6, "switchParentView  aUser=" + aUser);
                return;
            }
            LogUtils.getInstance().info(TAG6, "switchParentView  aUser=" + aUser);
            renderCreateMainView(aUser, delegate);
        }

        static public void switchParentView(String value, WeakReference<View> delegate) {
            LogUtils.getInstance().info(TAG6, "switchParentView  aIdentifier=" + value);
            switchParentView(MediaSdkHelper.getInstance().getUserWithIdentifier(value), delegate);
        }

        /**
         * Only the view field of the param is set, and the rest keep their defaults. A missing
         * user makes the call do nothing, with no log.
         */
        static public void renderBackgroundCreate(String value, WeakReference<View> delegate) {
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(value);
            if (nUser != null) {
                IMultiSubViewRender.SubViewParam nParam = new IMultiSubViewRender.SubViewParam();
                nParam.view = delegate.get();
                nUser.setDescription("render_background_create", nParam);
            }
        }

        /**
         * Forwards the bitmap under render_background_src without copying it, unlike setCoverBmp.
         */
        static public void setBackgroundSource(String value, Bitmap src) {
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(value);
            if (nUser != null) {
                nUser.setDescription("render_background_src", src);
            }
        }

        /**
         * Sends 0 under render_background_destroy. Missing users are ignored without a log.
         */
        static public void destroyBackground(String value) {
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(value);
            if (nUser != null) {
                nUser.setDescription("render_background_destroy", 0);
            }
        }
    }
}
