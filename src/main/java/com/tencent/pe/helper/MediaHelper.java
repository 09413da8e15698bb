/*
 * Front end over one media room. initPE parses three JSON configs into the room, and createUser
 * adds users tagged with an identifier that the lookup methods read back.
 * configRoleAndAppStateStrategy hands the parsed role strategy and the same room to a strategy
 * dispenser. That call must come before any role change, because changeRoleInfo and
 * changeSceneType go through the dispenser, which chooses a role and asks that room to switch. The
 * users list tracks users made here, so removeUser drops a user from both the list and the room;
 * observers, entering, leaving and descriptions pass straight to the room.
 */
package com.tencent.pe.helper;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.pe.config.PEErrCode;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MediaHelper はメディアルームとユーザー、ロールポリシーを管理するクラス。
 */
public class MediaHelper {
    public static final String TAG = "MediaPESdk" + "|" + "MediaHelper";
    /**
     * Every room call in this class, and the strategy dispenser once configured, acts on this one
     * instance.
     */
    public MediaRoom room = new MediaRoom();
    /**
     * Gets its room and scene table from configRoleAndAppStateStrategy; until then it holds no
     * room to switch roles on.
     */
    public MediaStrategyDispenser strategyDispenser = new MediaStrategyDispenser();
    // 作成したユーザーの一覧。
    public List<MediaUser> users = new ArrayList<>();

    // 成功は avOk
    // 失敗は errors
    public int initPE(String aPEBuildJsonStr, String aPipelineJsonStr, String aRoleConfigJsonStr) {
        // The three strings are checked in order and the first empty one decides the code, so with
        // all three empty the result is peConfigEmpty; nothing is parsed until all three are
        // present.
        LogUtils.getInstance().info(TAG, "initPE PEBuildJsonStr=" + aPEBuildJsonStr +
                "\n PipelineJsonStr=" + aPipelineJsonStr + "\n RoleConfigJsonStr=" + aRoleConfigJsonStr);
        int result = PEErrCode.avOk;
        try {
            if (TextUtils.isEmpty(aPEBuildJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE aPEBuildJsonStr is empty");
                result = PEErrCode.peConfigEmpty;
                return result;
            }

            if (TextUtils.isEmpty(aPipelineJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE aPipelineJsonStr is empty");
                result = PEErrCode.pipelineConfigEmpty;
                return result;
            }

            if (TextUtils.isEmpty(aRoleConfigJsonStr)) {
                LogUtils.getInstance().verbose(TAG, "initPE nRoleConfigJsonStr is empty");
                result = PEErrCode.roleConfigEmpty;
                return result;
            }

            // Any parse or room failure below becomes configException; if only the role config
            // fails, the build and pipeline maps have already been set on the room.
            HashMap<String, Object> peConfigMap = JsonUtils.parseToMap(aPEBuildJsonStr);
            HashMap<String, Object> pipelineConfigMap = JsonUtils.parseToMap(aPipelineJsonStr);
            // セットバンドルjsonとパイプラインjson。
            this.room.setBuildAndPipelineJson(peConfigMap, pipelineConfigMap);
            // AVコントロール構成を設定する。
            HashMap<String, Object> roleConfigMap = JsonUtils.parseToMap(aRoleConfigJsonStr);
            this.room.setAvCtrlConfigWithConfigDictionary(roleConfigMap);
        } catch (Exception aException) {
            LogUtils.getInstance().verbose(TAG, "initPE Exception:", aException);
            aException.printStackTrace();
            result = PEErrCode.configException;
        }

        return result;
    }

    public MediaUser createUser(String aUserName, String aIdentifier) {
        // A null user from the room is returned as is and not listed; otherwise the identifier is
        // stored as the user's "identifier" description, which getUserIdentifier and
        // getUserWithIdentifier read back.
        LogUtils.getInstance().info(TAG, "createUser aUserName=" + aUserName + " aIdentifier=" + aIdentifier);
        MediaUser user = this.room.createUserWithUserName(aUserName);
        if (user != null) {
            user.setDescription("identifier", aIdentifier);
            this.users.add(user);
        }

        return user;
    }

    public List<MediaUser> getUsers() {
        // Returns the live list, so a caller that changes it also changes what
        // getUserWithIdentifier searches.
        return this.users;
    }
    public String getUserIdentifier(MediaUser aUser) {
        // Any exception while reading the description, including one from a null user, leaves this
        // empty string as the result.
        String name = "";
        try {
            MediaArray keys = new MediaArray();
            keys.add("identifier");
            name = aUser.getDescription(keys).get("identifier").toString();
        } catch (Exception aException) {
            aException.printStackTrace();
        }

        return name;
    }
    public MediaUser getUserWithIdentifier(String aIdentifier) {
        MediaUser resultUser = null;
        // Scans in creation order and compares ignoring case; the first match wins, so with users
        // "A" then "a" created, a lookup of "a" returns the "A" user.
        for (MediaUser user : this.users) {
            MediaArray keys = new MediaArray();
            keys.add("identifier");
            if (aIdentifier.equalsIgnoreCase(user.getDescription(keys).get("identifier").toString())) {
                resultUser = user;
                break;
            }
        }

        // A miss is only logged, and the caller gets null.
        if (resultUser == null) {
            LogUtils.getInstance().verbose(TAG, "getUserWithIdentifier aIdentifier=" + aIdentifier + " aUser=" + resultUser);
        }

        return resultUser;
    }

    // ロールとアプリケーションの状態を構成する。
    // 成功は avOk
    // 失敗は errors
    public int configRoleAndAppStateStrategy(String aRoleStrategyJsonStr, String aAppStateStrategyJsonStr) {
        int result = PEErrCode.avOk;

        // The role strategy is checked first, so when both strings are empty the result is
        // roleStrategyConfigEmpty.
        if (TextUtils.isEmpty(aRoleStrategyJsonStr)) {
            LogUtils.getInstance().verbose(TAG, "configRoleAndAppStateStrategy RoleStrategyJsonStr is empty");

            result = PEErrCode.roleStrategyConfigEmpty;
            return result;
        }

        if (TextUtils.isEmpty(aAppStateStrategyJsonStr)) {
            LogUtils.getInstance().verbose(TAG, "configRoleAndAppStateStrategy aAppStateStrategyJsonStr is empty");
            result = PEErrCode.appStateStrategyConfigEmpty;
            return result;
        }

        LogUtils.getInstance().info(TAG, "configRoleAndAppStateStrategy RoleStrategyJsonStr=" + aRoleStrategyJsonStr +
                "\n AppStateStrategyJsonStr=" + aAppStateStrategyJsonStr);

        // The dispenser receives the role strategy together with this helper's room, which it
        // later uses for every role switch.
        HashMap<String,Object> roleStrategy = JsonUtils.parseToMap(aRoleStrategyJsonStr);
        HashMap<String,Object> appStateStrategy = JsonUtils.parseToMap(aAppStateStrategyJsonStr);
        // 分析ロールポリシーjsonの構成パラメータとAVControlRoom配置を行う。
        strategyDispenser.initWithRoom(roleStrategy, room);

        // appStateStrategyは未実装とする。

        return result;
    }

    public void addObserver(IMediaEventDelegate aObserver, List<Integer> aEventArray) {
        LogUtils.getInstance().info(TAG, "addObserver observer=" + aObserver + " eventArray=" + aEventArray);
        this.room.addObserverAndEvent(aObserver, aEventArray);
    }

    public void deleteObserver(IMediaEventDelegate aObserver) {
        LogUtils.getInstance().info(TAG, "deleteObserver observer=" + aObserver);
        this.room.deleteObserver(aObserver);
    }

    public boolean enterAVRoom(MediaRoomEnterInfo aMediaRoomEnterInfo) {
        boolean result = false;
        LogUtils.getInstance().info(TAG, "enterAVRoom aMediaRoomEnterInfo=" + aMediaRoomEnterInfo);
        result = this.room.enterAVRoom(aMediaRoomEnterInfo);

        return result;
    }

    public void exitAVRoom(boolean aFastSwitch) {
        LogUtils.getInstance().info(TAG, "exitAVRoom bFastSwitch=" + aFastSwitch);
        this.room.exitAVRoom(aFastSwitch);
    }

    public Boolean setRoomDescription(MediaDictionary aDescription) {
        LogUtils.getInstance().info(TAG, "setDescription description=" + aDescription);
        return this.room.setDescription(aDescription);
    }

    public MediaDictionary getRoomDescription(MediaArray aKeys) {
        LogUtils.getInstance().info(TAG, "getDescription keys=" + aKeys);
        return this.room.getDescription(aKeys);
    }

    public boolean removeUser(MediaUser aUser) {
        LogUtils.getInstance().info(TAG, "deleteUser user=" + aUser);
        // A null user returns false and touches neither list nor room; otherwise the user leaves
        // the local list first, and the room's deletion result is returned even if the user was
        // not listed.
        if (aUser != null) {
            this.users.remove(aUser);
            return this.room.deleteUser(aUser);
        }

        return false;
    }

    public void deleteUserByIdentifier(String aIdentifier) {
        LogUtils.getInstance().info(TAG, "deleteUser aIdentifier=" + aIdentifier);
        // An unknown identifier gives a null user, which removeUser turns into a false result that
        // is discarded here.
        this.removeUser(this.getUserWithIdentifier(aIdentifier));
    }

    public void changeRoleInfo(MediaBusinessInfo info) {
        LogUtils.getInstance().info(TAG, "changeAVControlRole updateBusinessInfo changeRole info=" + info);
        // If info has empty roles, the dispenser writes the looked-up role back into info.roles,
        // so the caller's object changes.
        this.strategyDispenser.updateStrategy(info, null);
    }

    public void changeSceneType(int aSceneType) {
        LogUtils.getInstance().verbose(TAG, "changeAVControlRole updateBusinessInfo changeRole aSceneType=" + aSceneType);
        // The new info starts with empty roles, so the dispenser always looks the role up; for
        // room type 2 and scene 5 it reads the scene stored under key "2_5".
        MediaBusinessInfo info = new MediaBusinessInfo(MediaSdkHelper.RoomCtrl.getRoomType(),
                aSceneType);
        this.strategyDispenser.updateStrategy(info, null);
    }

    public String getMediaRole() {
        LogUtils.getInstance().info(TAG, " getMediaRole");
        // Returns the role stored by the last updateStrategy or updateStrategyRole call, or the
        // empty string if neither has run.
        String nRole = this.strategyDispenser.getStrategyInfo().role;
        LogUtils.getInstance().info(TAG, " getMediaRole nRole=" + nRole);
        return nRole;
    }
}
