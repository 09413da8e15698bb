/*
 * Process-wide coordinator for one call that keeps a map from caller uid to user base code, while
 * the user objects themselves live in the shared user map of MediaDescriptionCodeSet. Descriptions
 * arriving through handleDescription either trigger actions (create or delete a user) or are
 * broadcast to every user through dispatch. dispatch also drives stop, start, release and
 * description lookup across all users. Room entry, leaving, app id and time conversion go to the
 * IAVMediaManager, which must be set with setAVMediaManager before enterRoomDirect or it throws.
 * After each create or delete, syncUsers pushes a fresh user list to that manager.
 */
package com.valbetec.mediagroup;

import android.content.ContentValues;
import android.content.Context;

import com.valbetec.mediacommon.MediaCell;
import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediaevent.MediaEnterRoomEvent;
import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediatools.Json2PE;
import com.valbetec.mediauser.MediaUser;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.AudioMediaHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MediaGroup extends MediaCell {
    public static final String TAG = "MediaSdk|MediaGroup";

    public static enum DoWhatEnum {STOP, START, RELEASE, SETDESCRIP, GETDESCRIP};
    /**
     * Lazily created singleton; getInstance builds it under the class lock, but the constructor
     * stays public, so other instances can still be made.
     */
    public static MediaGroup instance = null;

    public static MediaGroup getInstance() {
        synchronized (MediaGroup.class) {
            if (instance == null) {
                instance = new MediaGroup();
            }
            return  instance;
        }

    }

    public Map<Integer, Object> descriptions = new HashMap<>();
    /**
     * Maps caller uid to the user's base code in the shared set; it is null until the first
     * createUser, and release only clears it rather than nulling it.
     */
    public Map<String, Integer> userCodes;

    public IAVMediaManager avMediaManager;
    public Context context;

    public MediaGroup() {
    }

    public void setAVMediaManager(IAVMediaManager manager) {
        avMediaManager = manager;
    }

    /**
     * Two-step lookup: uid to base code here, then code to user in the shared set; it returns null
     * if no user was ever created or the uid is unknown.
     */
    public MediaUser getUser(String uid) {
        if (userCodes == null) {
            return null;
        }
        Integer code = userCodes.get(uid);
        if (code != null) {
            return MediaDescriptionCodeSet.getUser(code);
        }
        return null;
    }

    /*
     * 只处理逻辑上与当前类有关的描述
     */
    public boolean handleDescription(int description, Object data) {
        // The SDK type picks the route: type 0 runs the action at the code's event offset and also
        // broadcasts the description to every user, type 15 only runs the action, and any other
        // type is only broadcast. It returns true even when the action fails.
        int typeGroup = MediaDescriptionCodeSet.getSdkType(description);
        switch (typeGroup) {
            case 0:
                handleAction(MediaDescriptionCodeSet.getEventOffset(description), data);
                setDescription(description, data);
                break;
            case 15:
                handleAction(MediaDescriptionCodeSet.getEventOffset(description), data);
                break;
            default:
                setDescription(description, data);
                break;
        }
        return true;
    }

    /**
     * 完全释放本通话，包含用户、流以及其它。
     */
    @Override
    public void release() {
        // Users are released through dispatch before the shared user set is cleared, since
        // dispatch walks that same map.
        dispatch(DoWhatEnum.RELEASE, 0, null);
        MediaDescriptionCodeSet.clearUsers();
        if (descriptions != null) {
            descriptions.clear();
            descriptions = null;
        }
        if (userCodes != null) {
            userCodes.clear();
        }
        LogUtils.getInstance().verbose(TAG, "completely released the group.");
    }


    /**
     * 退出房间。
     */
    public boolean exitRoom() {
        // Returned unchanged, so exitRoom reports true in every case.
        boolean result = true;
        LogUtils.getInstance().verbose(TAG, "exitRoom begin");

        // Every user is stopped before release tears them down, and the room is left only after
        // that; leaving is skipped when no manager is set.
        dispatch(DoWhatEnum.STOP, 0, null);
        release();
        if (null != avMediaManager)
            avMediaManager.leaveRoom();

        return result;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取mAVMediaManager的AppID
     */
    public int getAppID()
    {
        if (null != avMediaManager)
        {
            return avMediaManager.getAppID();
        }
        // -1 signals that no manager has been set.
        return -1;
    }

    /**
     * 获取用户数量
     */
    public int getUserCount() {
        // Counts the shared user map, not userCodes.
        return MediaDescriptionCodeSet.getUserMap().size();
    }

    public void syncUsers(){
        if (null != avMediaManager)
        {
            // The manager gets a new Vector built from the map's values, so later create or delete
            // calls do not alter it; each of those calls syncs again.
            avMediaManager.setUsers(new Vector<MediaUser>(MediaDescriptionCodeSet.getUserMap().values()));
        }
    }

    /**
     * The context is stored before forwarding, so getContext works even without a manager; params
     * reach the manager as given.
     */
    public void init(Context context, ContentValues params) {
        this.context = context;
        if (null != avMediaManager)
            avMediaManager.init(context, params);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 返回描述。只返回可以直接找到的描述。
     */
    public Object getDescription(int code) {
        // Users are asked in map iteration order and the first non-null description is returned,
        // or null if none has it or there is no user map.
        return dispatch(DoWhatEnum.GETDESCRIP, code, null);
    }

    public long convertTime(long uuidTime) {
        if (null != avMediaManager)
            return avMediaManager.convertTime(uuidTime);
        // Returns 0 when no manager is set.
        return 0;
    }

    /**
     * 进入一个指定通话空间。
     */
    public boolean enterRoom(MediaRoomEnterInfo info) {
        LogUtils.getInstance().verbose(TAG, "enterRoom begin");

        // withKey chooses joinRoomById with roomId and key; otherwise the whole info goes to
        // joinRoom. info must not be null here.
        return info.withKey ? enterRoomWithKey(info) : enterRoomDirect(info);
    }

    public boolean enterRoomDirect(MediaRoomEnterInfo info) {
        if (this.avMediaManager == null) {
            LogUtils.getInstance().verbose(TAG, "enterRoom failed!!!, mAVMediaManager == null !!!");
            // The failure event with code 1 is posted before throwing, so event listeners hear of
            // it even if the caller catches the exception.
            MediaEventManager.getInstance().postEvent(new MediaEnterRoomEvent(1, ""));
            throw new IllegalStateException("调用前应该要初始化 MediaGroup.initSDK !!!");
        }

        return this.avMediaManager.joinRoom(info);
    }

    /**
     * 带 id 和 key 的情况，依赖于具体的 AVMediaManager
     */
    public boolean enterRoomWithKey(MediaRoomEnterInfo info) {
        // Returns false instead of throwing when the manager or info is missing, unlike
        // enterRoomDirect.
        if (null != this.avMediaManager && null != info) {
            return this.avMediaManager.joinRoomById(info.roomId, info.key);
        }
        return false;
    }

    public MediaUser createUser(String id, String name) {
        // A null id yields null without touching userCodes.
        if (id == null) {
            return null;
        }

        if (userCodes == null) {
            userCodes = new HashMap<String, Integer>();
        }

        MediaUser mediaUser = null;
        Integer searchCode = userCodes.get(id);
        // The tag combines id and name; deleteUser later splits it and takes element 0 as the id.
        String uniqueId = Json2PE.formatKey(id, name);
        // For a known id, the existing user is returned when it equals the new tag; otherwise the
        // old user is removed from the shared set and the stale id mapping is dropped before a new
        // user is made.
        if (searchCode != null) {
            mediaUser = MediaDescriptionCodeSet.getUser(searchCode);
            if (mediaUser != null) {
                if (mediaUser.equals(uniqueId)) {
                    LogUtils.getInstance().info(TAG, String.format("%s已经存在，返回已经存在的user。", uniqueId));
                    return mediaUser;
                } else {
                    MediaDescriptionCodeSet.removeUserByCode(searchCode);
                }
            }
            userCodes.remove(id);
        }

        // Up to three attempts: when creation from the name fails, the PE config is reloaded and
        // creation is retried, at most twice.
        mediaUser = Json2PE.createUser(name);
        if (mediaUser == null) {
            LogUtils.getInstance().verbose(TAG, "createUser =null Error userJsonName:" + name + " name=" + uniqueId);
            AudioMediaHelper.getInstance().loadPEConfig();
            mediaUser = Json2PE.createUser(name);
        }
        if (mediaUser == null) {
            LogUtils.getInstance().verbose(TAG, "createUser =null Error userJsonName:" + name + " name=" + uniqueId);
            AudioMediaHelper.getInstance().loadPEConfig();
            mediaUser = Json2PE.createUser(name);
        }

        if (mediaUser != null) {
            mediaUser.setTagName(uniqueId);
        }

        // 重试后仍然无法创建用户
        if (mediaUser == null) {
            return null;
        }

        // The id is recorded against the base code only after creation succeeds, then the updated
        // list is pushed to the manager.
        userCodes.put(id, mediaUser.getBaseCode());
        syncUsers();
        LogUtils.getInstance().info(TAG, "createUser :type：{}, tag:{}, uid:{}, baseCode:{}", name, mediaUser.getTagName(), id, mediaUser.getBaseCode());
        return mediaUser;
    }

    public void setDescription(int code, Object data) {
        dispatch(DoWhatEnum.SETDESCRIP, code, data);
    }

    public boolean deleteUser(MediaUser user) {
        if (user == null) {
            return false;
        }

        // Recovers the uid from the tag set in createUser; a tag that cannot be split leaves
        // userCodes untouched, but the user is still removed and released.
        String[] ids = Json2PE.splitUserTag(user.getTagName());
        if (userCodes != null && ids != null) {
            userCodes.remove(ids[0]);
        }
        // The user leaves the shared set before release, so the following syncUsers no longer
        // includes it.
        MediaDescriptionCodeSet.removeUser(user);
        user.release();
        syncUsers();
        LogUtils.getInstance().verbose(TAG, "deleteUser :type：" + user.getTypeName() + ",tag:" + user.getTagName());
        return true;
    }

    public boolean handleAction(int action, Object data) {
        boolean success = true;
        switch (action) {
            case 0: {
                // Action 0 creates a user and needs a two-element array {id, name}; any other data
                // fails.
                if (data instanceof String[]) {
                    String[] ids = (String[]) data;
                    if (ids != null && ids.length == 2) {
                        success = createUser(ids[0], ids[1]) != null;
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
                break;
            }
            // Action 5 deletes the user with this uid; an unknown uid gives a null user, so
            // deleteUser returns false.
            case 5:
                if (data instanceof String) {
                    MediaUser user = getUser((String) data);
                    success = deleteUser(user);
                } else {
                    success = false;
                }
                break;
            // Unknown actions are ignored and count as success.
            default:
                break;
        }
        return success;
    }

    public Object dispatch(DoWhatEnum doWhatEnum, int code, Object data) {
        Object result = null;
        // Returns null when the shared map is absent; null users inside it are skipped.
        Map<Integer, MediaUser> users = MediaDescriptionCodeSet.getUserMap();
        if (users == null) {
            return null;
        }

        Iterator<Map.Entry<Integer, MediaUser>> iter = users.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, MediaUser> entry = iter.next();
            MediaUser user = entry.getValue();
            if (user != null) {
                switch (doWhatEnum) {
                    case STOP:
                        LogUtils.getInstance().verbose(TAG, "would stop the user:" + user.getTagName());
                        user.stop();
                        break;
                    case START:
                        LogUtils.getInstance().info(TAG, "would start the user:" + user.getTagName());
                        user.start();
                        break;
                    case RELEASE:
                        LogUtils.getInstance().verbose(TAG, "would release the user:" + user.getTagName());
                        user.release();
                        break;
                    case SETDESCRIP:
                        user.setDescription(code, data);
                        break;
                    // Only lookup stops early, on the first non-null result; every other action
                    // visits all users and returns null.
                    case GETDESCRIP:
                        result = user.findDescription(code);
                        if (result != null) {
                            return result;
                        }
                        break;
                }
            }
        }
        return result;
    }
}
