/*
 * Builds, configures and hands out link-mic session objects through two kinds of path. The replace
 * paths drop the current session's callback, build a RequestLinkMicParam, let sendLinkMicRequest
 * pick a subclass from its status, attach the caller's callback and return that new
 * currentLinkMic. The explicit paths set a ROLE_* status themselves and configure a session owned
 * by a game, KTV or office logic singleton without touching currentLinkMic. Dispatcher methods map
 * a role code to one of these paths, and the boolean variants first turn a flag into 0 (true) or 1
 * (false).
 */
package com.tencent.mediasdk.opensdk.linkMic;

import android.graphics.Bitmap;

import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.ILinkMicManager;
import com.tencent.interfaces.RequestLinkMicParam;

public class LinkMicManager implements ILinkMicManager {
    /**
     * Overwritten by every constructor call, so it points at the most recently created manager.
     */
    public static ILinkMicManager sInstance;
    /**
     * Changed only by sendLinkMicRequest and releaseCurrentLinkMic; sessions set up through the
     * logic singletons are never stored here.
     */
    public BaseLinkMic currentLinkMic;

    public LinkMicManager() {
        sInstance = this;
    }

    /**
     * Detaches the callback before dropping the reference so the old session no longer reports to
     * the caller's listener; it does nothing when no session exists.
     */
    private void releaseCurrentLinkMic() {
        if (null != currentLinkMic) {
            currentLinkMic.clearEventCallback();
            currentLinkMic = null;
        }
    }

    /**
     * Does not release the previous session itself; the replace paths call releaseCurrentLinkMic
     * first.
     */
    @Override
    public void sendLinkMicRequest(RequestLinkMicParam param) {
        // The status picks the subclass: 1 gives AnchorLinkMic, 2 gives AudienceKTVLinkMic, 3
        // gives AudienceGameLinkMic, and any other value, including ROLE_OFFICE (4) or 0, gives
        // AudienceLinkMic.
        if (param.getStatus() == BaseLinkMic.ROLE_ANCHOR) {
            currentLinkMic = new AnchorLinkMic();
        } else if (param.getStatus() == BaseLinkMic.ROLE_AUDIENCE) {
            currentLinkMic = new AudienceKTVLinkMic();
        } else if(param.getStatus() == BaseLinkMic.ROLE_GAME){
            currentLinkMic = new AudienceGameLinkMic();
        } else {
            currentLinkMic = new AudienceLinkMic();
        }
        currentLinkMic.applyRequestParam(param);
    }

    /**
     * Replace path using the two-argument constructor with true; the returned object is the
     * session just created by sendLinkMicRequest.
     */
    @Override
    public BaseLinkMic requestLinkMic(byte[] roomInfo, BaseLinkMic.ILinkMicEventCallback callback) {
        releaseCurrentLinkMic();
        RequestLinkMicParam params = new RequestLinkMicParam(roomInfo, true);
        sendLinkMicRequest(params);
        getLinkMic().setEventCallback(callback);
        return getLinkMic();
    }

    /**
     * Office sender path: receive mode is switched off before the sender session gets a parameter
     * built with creator and status ROLE_OFFICE. The same sender instance is configured, given the
     * callback and returned.
     */
    public BaseLinkMic startOfficeRoomLinkMic(int creator, byte[] contextInfo,
                                              BaseLinkMic.ILinkMicEventCallback callback) {
        RequestLinkMicParam param = new RequestLinkMicParam(contextInfo, false, creator);
        param.setStatus(BaseLinkMic.ROLE_OFFICE);
        AudienceOfficeRoomLinkMicLogic.getInstance().setReceiveMode(false);
        AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicSender().applyRequestParam(param);
        AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicSender().setEventCallback(callback);
        return AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicSender();
    }

    @Override
    public BaseLinkMic requestLinkMicWithName(byte[] roomInfo, BaseLinkMic.ILinkMicEventCallback callback,
                                              String inviteeName) {
        releaseCurrentLinkMic();
        RequestLinkMicParam params = new RequestLinkMicParam(roomInfo, true);
        // The invitee name goes in extraInfo, next to the room info that the constructor takes.
        params.extraInfo = inviteeName;
        sendLinkMicRequest(params);
        getLinkMic().setEventCallback(callback);
        return getLinkMic();
    }

    @Override
    public BaseLinkMic requestLinkMicByRoom(long RoomID, String userInfo, String audioInfo,
                                            BaseLinkMic.ILinkMicEventCallback callback) {
        releaseCurrentLinkMic();
        RequestLinkMicParam params = new RequestLinkMicParam(RoomID, userInfo, audioInfo);
        sendLinkMicRequest(params);
        getLinkMic().setEventCallback(callback);
        return getLinkMic();
    }

    /**
     * Replace path whose parameter also carries the bitmap, built with false as the second
     * argument.
     */
    @Override
    public BaseLinkMic requestLinkMicByBitmap(final Bitmap bitmap, byte[] contextInfo,
                                              final BaseLinkMic.ILinkMicEventCallback callback) {
        releaseCurrentLinkMic();
        RequestLinkMicParam param = new RequestLinkMicParam(contextInfo, false, bitmap);
        sendLinkMicRequest(param);
        getLinkMic().setEventCallback(callback);
        return getLinkMic();
    }

    /**
     * Same replace sequence as requestLinkMic, but it builds the parameter with false instead of
     * true.
     */
    @Override
    public BaseLinkMic createLinkMic(byte[] roomInfo, BaseLinkMic.ILinkMicEventCallback callback) {
        releaseCurrentLinkMic();
        RequestLinkMicParam params = new RequestLinkMicParam(roomInfo, false);
        sendLinkMicRequest(params);
        getLinkMic().setEventCallback(callback);
        return getLinkMic();
    }

    /**
     * Game receive path: init(true) runs before getReceiveLinkMic, so each later fetch sees the
     * logic set up for receiving. There is no context array; the room info goes in extraInfo.
     */
    @Override
    public BaseLinkMic requestLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback callback,
                                                String roomInfo) {
        RequestLinkMicParam param = new RequestLinkMicParam(null, true);
        param.extraInfo = roomInfo;
        param.setStatus(BaseLinkMic.ROLE_GAME);
        AudienceGameLinkMicLogic.getInstance().init(true);
        AudienceGameLinkMicLogic.getInstance().getReceiveLinkMic().applyRequestParam(param);
        AudienceGameLinkMicLogic.getInstance().getReceiveLinkMic().setEventCallback(callback);
        return AudienceGameLinkMicLogic.getInstance().getReceiveLinkMic();
    }

    /**
     * KTV receive path, with the same order as the game variant: init(true), then apply the
     * parameter to the receive session, attach the callback and return it.
     */
    @Override
    public BaseLinkMic createLinkMicByCallback(BaseLinkMic.ILinkMicEventCallback callback,
                                               String roomInfo) {
        RequestLinkMicParam param = new RequestLinkMicParam(null, true);
        param.extraInfo = roomInfo;
        param.setStatus(BaseLinkMic.ROLE_AUDIENCE);
        AudienceKTVLinkMicLogic.getInstance().init(true);
        AudienceKTVLinkMicLogic.getInstance().getRecvLinkMic().applyRequestParam(param);
        AudienceKTVLinkMicLogic.getInstance().getRecvLinkMic().setEventCallback(callback);
        return AudienceKTVLinkMicLogic.getInstance().getRecvLinkMic();
    }

    /**
     * Office receiver path: receive mode is switched on, then the receiver session, not the
     * sender, is configured and returned.
     */
    public BaseLinkMic joinOfficeRoom(BaseLinkMic.ILinkMicEventCallback callback,
                                      String roomInfo) {
        RequestLinkMicParam param = new RequestLinkMicParam(null, true);
        param.extraInfo = roomInfo;
        param.setStatus(BaseLinkMic.ROLE_OFFICE);
        AudienceOfficeRoomLinkMicLogic.getInstance().setReceiveMode(true);
        AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicReceiver().applyRequestParam(param);
        AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicReceiver().setEventCallback(callback);
        return AudienceOfficeRoomLinkMicLogic.getInstance().getLinkMicReceiver();
    }

    /**
     * Game upload path: init(false) selects the upload session, and roomId becomes the third
     * constructor argument.
     */
    @Override
    public BaseLinkMic createLinkMicById(int roomId, byte[] contextInfo,
                                         BaseLinkMic.ILinkMicEventCallback callback) {
        RequestLinkMicParam param = new RequestLinkMicParam(contextInfo, false, roomId);
        param.setStatus(BaseLinkMic.ROLE_GAME);
        AudienceGameLinkMicLogic.getInstance().init(false);
        AudienceGameLinkMicLogic.getInstance().getUploadLinkMic().applyRequestParam(param);
        AudienceGameLinkMicLogic.getInstance().getUploadLinkMic().setEventCallback(callback);
        return AudienceGameLinkMicLogic.getInstance().getUploadLinkMic();
    }

    /**
     * KTV normal path: init(false), then the normal session is configured before the dictionary
     * entry is written.
     */
    @Override
    public BaseLinkMic requestLinkMicByData(int roomId, byte[] contextInfo,
                                            BaseLinkMic.ILinkMicEventCallback callback) {
        RequestLinkMicParam param = new RequestLinkMicParam(contextInfo, false, roomId);
        param.setStatus(BaseLinkMic.ROLE_AUDIENCE);
        AudienceKTVLinkMicLogic.getInstance().init(false);
        AudienceKTVLinkMicLogic.getInstance().getNormalLinkMic().applyRequestParam(param);
        AudienceKTVLinkMicLogic.getInstance().getNormalLinkMic().setEventCallback(callback);
        // Only roomId 0 or 1 writes anchor_role (0 gives 5, 1 gives 4); any other roomId leaves
        // the stored value unchanged.
        if (roomId == BaseLinkMic.MODE_NONE) {
            SystemDictionary.getInstance().setInt("anchor_role", 5);
        }
        if (roomId == BaseLinkMic.MODE_ANCHOR) {
            SystemDictionary.getInstance().setInt("anchor_role", 4);
        }
        return AudienceKTVLinkMicLogic.getInstance().getNormalLinkMic();
    }

    // true 对应 0，false 对应 1
    @Override
    @Deprecated
    public BaseLinkMic requestLinkMicLegacy(boolean mode, byte[] linkMicInfo,
                                            BaseLinkMic.ILinkMicEventCallback callback) {
        // For example, requestLinkMicLegacy(true, info, cb) calls requestLinkMicByData(0, info,
        // cb), which stores anchor_role 5.
        int roomId = (mode ? BaseLinkMic.MODE_NONE : BaseLinkMic.MODE_ANCHOR);
        return requestLinkMicByData(roomId, linkMicInfo, callback);
    }

    /**
     * roomId is compared against ROLE_* codes: 1 goes to requestLinkMicWithName with null room
     * info, 2 to createLinkMicByCallback, 3 to requestLinkMicByCallback and 4 to joinOfficeRoom.
     * Any other value returns null. Only code 1 replaces currentLinkMic.
     */
    @Override
    public BaseLinkMic requestLinkMicById(int roomId, BaseLinkMic.ILinkMicEventCallback callback,
                                          String linkMicInfo) {
        BaseLinkMic linkMic = null;
        if (roomId == BaseLinkMic.ROLE_ANCHOR) {
            linkMic = requestLinkMicWithName(null, callback, linkMicInfo);
        } else if (roomId == BaseLinkMic.ROLE_AUDIENCE) {
            linkMic = createLinkMicByCallback(callback, linkMicInfo);
        } else if (roomId == BaseLinkMic.ROLE_GAME) {
            linkMic = requestLinkMicByCallback(callback, linkMicInfo);
        } else if (roomId == BaseLinkMic.ROLE_OFFICE) {
            linkMic = joinOfficeRoom(callback, linkMicInfo);
        }
        return linkMic;
    }

    // true 对应 0，false 对应 1
    @Override
    public BaseLinkMic createLinkMicLegacy(boolean mode, byte[] linkMicInfo,
                                           BaseLinkMic.ILinkMicEventCallback callback) {
        // Passes 0 or 1 to createLinkMicById, where it becomes the third argument of the game
        // upload parameter.
        int roomId = (mode ? BaseLinkMic.MODE_NONE : BaseLinkMic.MODE_ANCHOR);
        return createLinkMicById(roomId, linkMicInfo, callback);
    }

    /**
     * mode selects the path by ROLE_* code; roomId is ignored for code 1 and used as creator for
     * code 4, and an unknown mode returns null without changing anything.
     */
    @Override
    public BaseLinkMic requestLinkMicWithParams(int mode, int roomId, byte[] linkMicInfo,
                                                BaseLinkMic.ILinkMicEventCallback callback) {
        BaseLinkMic linkMic = null;
        if (mode == BaseLinkMic.ROLE_ANCHOR) {
            linkMic = createLinkMic(linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_AUDIENCE) {
            linkMic = requestLinkMicByData(roomId, linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_GAME) {
            linkMic = createLinkMicById(roomId, linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_OFFICE) {
            linkMic = startOfficeRoomLinkMic(roomId, linkMicInfo, callback);
        }
        return linkMic;
    }

    // true 对应 0，false 对应 1
    public BaseLinkMic joinOfficeRoomWithFlag(boolean creator, byte[] contextInfo,
                                              BaseLinkMic.ILinkMicEventCallback callback) {
        // For example, creator true passes 0 as the creator value to startOfficeRoomLinkMic.
        int creatorMode = creator ? BaseLinkMic.MODE_NONE : BaseLinkMic.MODE_ANCHOR;
        return startOfficeRoomLinkMic(creatorMode, contextInfo, callback);
    }

    /**
     * Same role dispatch as requestLinkMicWithParams, but the boolean goes through the legacy
     * converters. For example, mode 2 with userInfo false leads to requestLinkMicByData(1, ...)
     * and anchor_role 4; for mode 1 the flag is unused.
     */
    public BaseLinkMic dispatchLinkMic(int mode, boolean userInfo, byte[] linkMicInfo,
                                       BaseLinkMic.ILinkMicEventCallback callback) {
        BaseLinkMic linkMic = null;
        if (mode == BaseLinkMic.ROLE_ANCHOR) {
            linkMic = createLinkMic(linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_AUDIENCE) {
            linkMic = requestLinkMicLegacy(userInfo, linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_GAME) {
            linkMic = createLinkMicLegacy(userInfo, linkMicInfo, callback);
        } else if (mode == BaseLinkMic.ROLE_OFFICE) {
            linkMic = joinOfficeRoomWithFlag(userInfo, linkMicInfo, callback);
        }
        return linkMic;
    }

    /**
     * Returns only the session made by a replace path; it is null until one of them runs, and
     * sessions from the logic singletons are not returned here.
     */
    @Override
    public BaseLinkMic getLinkMic() {
        return currentLinkMic;
    }
}
