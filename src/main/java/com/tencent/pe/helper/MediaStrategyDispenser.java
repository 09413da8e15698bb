/*
 * Builds a table of scenes keyed by room type and scene type from a parsed role-strategy config,
 * picks a role for a business info from it, and asks the room to switch to that role. initWithRoom
 * has to run first: it stores the room that updateStrategy and updateStrategyRole cast and call,
 * and it fills the table they read. The chosen role sits in the shared strategy info that the
 * helper's getMediaRole reads. updateStrategy also writes flags derived from the role into the
 * system dictionary before the switch.
 */
package com.tencent.pe.helper;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * MediaStrategyDispenser クラスは、ロールポリシーロジックの制御に使用される。
 * jsonを解析し、ルームタイプとシーンごとのマップを生成する。
 * AVControlを呼び出してロールを切り替える。
 */
public class MediaStrategyDispenser {
    public static final String TAG = "MediaPESdk" + "|" + "MediaStrategyDispenser";
    /**
     * Keys are roomType + "_" + sceneType, so room 1 scene 3 gives "1_3"; a later scene with the
     * same key replaces the earlier one, and a missing type appears as -1 in the key.
     */
    public HashMap<String, Scene> scenes= new HashMap<>();
    public MediaRoom room;
    /**
     * Handed out by getStrategyInfo and written in place, so callers holding it see each new role.
     */
    public MediaStrategyInfo strategyInfo= new MediaStrategyInfo();

    // 内部のマップテーブルを更新する
    public void initWithRoom(HashMap<String, Object> aStrategyConfig, MediaRoom room) {
        // Parsing adds to the existing table without clearing it, so a second call merges new
        // scenes and overwrites those with the same key.
        this.room = room;
        parseStrategies(aStrategyConfig);
    }

    public void parseStrategies(HashMap<String, Object> aStrategyConfig) {
        // Expects a structure like {strategyArray:[{roomType, roomName, scene:[...]}]}; a missing
        // room list or scene list is only logged and leaves the table as it was.
        ArrayList<HashMap<String, Object>> strategyArray = MapUtils.getList(aStrategyConfig,"strategyArray");
        if (strategyArray != null) {
            // The loop variable is one room's config map; it shadows the room field, which this
            // method never touches.
            for (HashMap<String, Object> room : strategyArray) {
                // ルームタイプとルーム名を取得する
                int roomType = MapUtils.getIntValue(room, "roomType", -1);
                String roomName = MapUtils.getStringValue(room,"roomName");
                // シーンレベル。json構成内のシーンごとに Scene オブジェクトを生成する。
                ArrayList<HashMap<String, Object>> sceneObj = MapUtils.getList(room,"scene");
                if (sceneObj != null) {
                    for (HashMap<String, Object> sceneConfig : sceneObj) {
                        Scene scene = new Scene(sceneConfig);
                        // Every scene under one room entry shares that entry's room type and name.
                        scene.roomType = roomType;
                        scene.roomName = roomName;
                        this.scenes.put(roomType + "_" + scene.sceneType, scene);
                    }
                } else {
                    LogUtils.getInstance().verbose(TAG, "parseJson strategyArray scene list is null!");
                }
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "parseJson strategyArray room list is null");
        }

        LogUtils.getInstance().verbose(TAG, "mSceneConfigMap=" + this.scenes);
    }

    public String queryRole(MediaBusinessInfo businessInfo) {
        String role = "";
        // A missing scene gives the empty role. Otherwise a non-empty defaultRole wins, then the
        // first listed role, then the empty string; a scene with defaultRole "" and roles [x, y]
        // yields x.
        Scene scene = this.scenes.get(businessInfo.roomType + "_" + businessInfo.sceneType);
        if (scene == null) {
                LogUtils.getInstance().verbose(TAG, "QueryRole role is null info=" + businessInfo);
        } else {
            if (TextUtils.isEmpty(scene.defaultRole)) {
                if (!scene.roles.isEmpty()) {
                    role = scene.roles.get(0);
                } else {
                    LogUtils.getInstance().verbose(TAG, "QueryRole role 22 is null info=" + businessInfo);
                }
            } else {
                role = scene.defaultRole;
            }
        }

        return role;
    }

    public MediaStrategyInfo getStrategyInfo() {
        return this.strategyInfo;
    }

    // 現在のロールを更新し、AVコントロールのロールを切り替える。
    public void updateStrategy(MediaBusinessInfo info, IMediaEventDelegate observer) {
        // A non-empty role on info is used as is, without the scene table; an empty one is
        // replaced by the lookup result and written back into info, which is what the room
        // receives.
        if (TextUtils.isEmpty(info.roles)) {
            strategyInfo.role = this.queryRole(info); //ロールの取得
            info.roles = strategyInfo.role;
            LogUtils.getInstance().warn(TAG, "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).TextUtils.isEmpty(info.mRoles).QueryRole( info ) ", strategyInfo.role);
        } else {
            strategyInfo.role = info.roles;
            LogUtils.getInstance().warn(TAG, "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).mStrategyInfo.mRoles", strategyInfo.role);
        }

        // The flags are written before the room is asked to switch, so they already match the new
        // role during the switch.
        this.reportRoleData(strategyInfo.role);
        LogUtils.getInstance().info(TAG,"changeAVControlRole updateStrategy " + ".mRole=" + strategyInfo.role + " info=" + info);

        // The stored room must be an OpenSDK room for this cast to succeed.
        MediaRoomOpenSDK room = (MediaRoomOpenSDK)this.room;
        room.changeAVControlRole(info, observer);
    }

    public void updateStrategyRole(byte[] aSig, String aRole, IMediaEventDelegate observer) {
        // Bypasses the scene table. The given role is stored and sent with room and scene types of
        // -1 and the signature array as passed, and no system-dictionary flags are written, unlike
        // updateStrategy.
        this.strategyInfo.role = aRole;
        LogUtils.getInstance().info(TAG,"changeAVControlRole updateStrategy " + ".mRole=" + strategyInfo.role);

        // step1.封装mediaBusinessInfo
        MediaBusinessInfo info = new MediaBusinessInfo(-1, -1);
        info.roles = strategyInfo.role;
        info.signature = aSig;
        // step2.trigger roleChange
        MediaRoomOpenSDK room = (MediaRoomOpenSDK)this.room;
        room.changeAVControlRole(info,observer);
    }

    private void reportRoleData(String aRole) {
        LogUtils.getInstance().info(TAG,"->processDataForDataReport(String aRole{})", aRole);
        // Names match ignoring case, and each check stands alone; no listed name sets both
        // link_mic and anchor_role, and unlisted roles leave those two keys as they were.
        // audio_aec is always written: 1 for the four roles in the combined check, 0 for anything
        // else, including "anchor" and the empty role.
        if (aRole.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.getInstance().setInt("link_mic", 3);
        }

        if (aRole.equalsIgnoreCase("linkroomanchor")) {
            SystemDictionary.getInstance().setInt("link_mic", 4);
        }

        if (aRole.equalsIgnoreCase("lianmaianchor")) {
            SystemDictionary.getInstance().setInt("link_mic", 2);
        }

        if (aRole.equalsIgnoreCase("anchor")) {
            SystemDictionary.getInstance().setInt("anchor_role", 1);
        }

        if (aRole.equalsIgnoreCase("lianmai")) {
            SystemDictionary.getInstance().setInt("anchor_role", 2);
        }

        if (aRole.equalsIgnoreCase("lianmai") || aRole.equalsIgnoreCase("lianmaianchor") || aRole.equalsIgnoreCase("linkroomanchor") || aRole.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.getInstance().setInt("audio_aec", 1);
        } else {
            SystemDictionary.getInstance().setInt("audio_aec", 0);
        }
    }


    //ロール構成情報。
    public class Scene {
        public int sceneType = 0; //シーンタイプ
        public String sceneName = ""; //シーン名
        public List<String> roles = new ArrayList<>();//マルチロールを許可
        public String defaultRole = ""; //デフォルトロール
        public String strategyType = ""; //ポリシーのタイプ
        /**
         * roomName and roomType come from the enclosing room entry and are set by parseStrategies
         * after construction, not read from the scene config.
         */
        public String roomName = ""; //ルーム名
        public int roomType = 0; //ルームタイプ
        // シーンを構築する
        public Scene(HashMap<String,Object> sceneConfig) {
            // A missing sceneType becomes -1, which then appears in the scene's table key.
            this.sceneType = MapUtils.getIntValue(sceneConfig,"sceneType", -1);
            this.sceneName = MapUtils.getStringValue(sceneConfig,"sceneName");
            this.defaultRole = MapUtils.getStringValue(sceneConfig,"defaultRole");
            this.strategyType = MapUtils.getStringValue(sceneConfig,"strategyType");
            // ロール解析
            Object roleObj = MapUtils.getObject(sceneConfig,"role");
            // A list of maps adds every value of each map in order, and a single map adds its
            // values. Any other non-null value is added as its string form, a single role.
            if (roleObj instanceof ArrayList) {
                LogUtils.getInstance().verbose(TAG, "ArrayList nRoleObj=" + roleObj);
                @SuppressWarnings("unchecked")
                ArrayList<HashMap> roleArray = (ArrayList<HashMap>) roleObj;
                for (HashMap roleDic : roleArray) {
                    roles.addAll(MapUtils.getValues(roleDic));
                }
            }
            else if (roleObj instanceof HashMap) {
                LogUtils.getInstance().verbose(TAG, "HashMap nRoleObj=" + roleObj);
                @SuppressWarnings("unchecked")
                HashMap roleDic = (HashMap) roleObj;
                roles.addAll(MapUtils.getValues(roleDic));
            } else if (roleObj != null) {
                // A plain value such as the string "anchor" becomes a one-element role list.
                roles.add(roleObj.toString());
            }
        }

        @Override
        public String toString() {
            return "Scene{" +
                    "mRoomType=" + roomType +
                    ", mRoomName='" + roomName + '\'' +
                    ", mSceneName='" + sceneName + '\'' +
                    ", mSceneType=" + sceneType +
                    ", mStrategyType='" + strategyType + '\'' +
                    ", mDefaultRole='" + defaultRole + '\'' +
                    ", mRoleArray=" + Arrays.toString(roles.toArray()) +
                    "}\n ";
        }
    }
}
