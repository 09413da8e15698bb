/*
 * Acts as the RTMP media room. Entering only stores the room info and returns false, and exiting
 * clears both the current and the next info. When a user is created, a stored MediaRoomEnterInfo
 * supplies the request key and event callback as room descriptions. The speaker starts enabled,
 * and build and data calls pass through to the base room after some checks.
 */
package com.tencent.pe.impl.rtmp;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomInfo;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;

import java.util.HashMap;

public class MediaRoomRtmp extends MediaRoom {
    public static final String LOG_TAG = "MediaPESdk|MediaRoomRtmp";

    public MediaRoomRtmp() {
        // The speaker is enabled by default for every new room.
        mDescriptions.put("speaker_enable", true);
    }

    @Override
    public MediaUser createUserWithUserName(String username) {
        MediaUser user = super.createUserWithUserName(username);

        if(mCurInfo != null && mCurInfo instanceof MediaRoomEnterInfo) {
            MediaRoomEnterInfo enterInfo = (MediaRoomEnterInfo)mCurInfo;
            setDescription("SetParam", enterInfo.getRequestKey());
            setDescription("SetEventCallBack", enterInfo.getEventCallback());
        }

        return user;
    }

    @Override
    public boolean enterAVRoom(MediaRoomInfo info) {
        LogUtils.getLogger().i(LOG_TAG, "enterAVRoom info={}", info);

        mCurInfo = info;

        return false;
    }

    @Override
    public boolean exitAVRoom(Boolean bFastSwitch) {
        LogUtils.getLogger().i(LOG_TAG, "exitAVRoom bFastSwitch={}", bFastSwitch);

        mCurInfo =null;
        mNextInfo = null;

        return true;
    }

    @Override
    public void setAvCtrlConfigWithConfigDictionary(Object info){
        super.setAvCtrlConfigWithConfigDictionary(info);
    }

    @Override
    public void setBuildAndPipelineJson(HashMap<String, Object> sdkTypeMap, HashMap<String, Object> handleTypeMap) {
        Object sdkType = sdkTypeMap.get("sdkType");

        String sdkTypeString;
        do {
            if(sdkType == null) {
                break;
            }
            if(sdkType != null && sdkType instanceof String) {
                sdkTypeString = (String) sdkType;
                if(sdkTypeString.equalsIgnoreCase("rtmp") == true){
                    break;
                }
            }

            sdkTypeString = (String) sdkType;
            LogUtils.getLogger().e(LOG_TAG, "setBuildAndPipelineJson sdk type not OpenSdk!!!! sdkTypeString={}", sdkTypeString);

        } while (false);

        super.setBuildAndPipelineJson(sdkTypeMap, handleTypeMap);
    }

    // Only an enabled speaker_enable is stored here before the dictionary is passed on
    @Override
    public boolean setDescription(MediaDictionary dictionary) {
        Object value = null;
        value = dictionary.get("speaker_enable");
        if(value != null){
            boolean b = (boolean)value;
            if(b == true){
                mDescriptions.put("speaker_enable", b);
            }
        }

        return super.setDescription(dictionary);
    }

    @Override
    public MediaDictionary getData() {

       // Returns null while the room has no users, so callers must handle a null dictionary.
       if(mUsers.size() <= 0) return null;

       return super.getData();
    }
}
