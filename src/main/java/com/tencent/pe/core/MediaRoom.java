package com.tencent.pe.core;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个媒体房间: 按 peBuildJson 里的用户配置和 pePipelineJson 里的 pipeline 模板创建用户,
 * 把房间的描述下发给所有用户, 合并用户的应答, 并把事件分发给房间的观察者.
 * 进出房由具体 SDK 的子类实现.
 */
public class MediaRoom extends MediaBase {
    public static final String TAG = "MediaPESdk|MediaRoom";

    public MediaDictionary mDescriptions = new MediaDictionary();
    public ArrayList<MediaUser> mUsers = new ArrayList<MediaUser>();
    public MediaRoomInfo mCurInfo = null;
    public MediaRoomInfo mNextInfo = null;
    public int dataReportUserCount = 0;
    public HashMap<String, Object> mBuildDict = new HashMap<String, Object>();
    public HashMap<String, Object> mPipelineDict = new HashMap<String, Object>();
    public Object mAvCtrlConfig = null;
    public dispatchMessagerMgr.dispatchMessager mdispatchMessager =
            dispatchMessagerMgr.instance().createdispatchMessager();

    public void setBuildAndPipelineJson(HashMap<String, Object> buildDict, HashMap<String, Object> pipelineDict) {
        mBuildDict = buildDict != null ? buildDict : new HashMap<String, Object>();
        mPipelineDict = pipelineDict != null ? pipelineDict : new HashMap<String, Object>();
    }

    public void setAvCtrlConfigWithConfigDictionary(Object config) {
        mAvCtrlConfig = config;
    }

    /** 找到 "elementname" 为 username 的用户配置 */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> findUserConfig(String username) {
        Object users = mBuildDict.get("childelement");
        if (users instanceof List) {
            for (Object user : (List<Object>) users) {
                if (user instanceof HashMap && username.equals(((HashMap<String, Object>) user).get("elementname"))) {
                    return (HashMap<String, Object>) user;
                }
            }
        }
        return null;
    }

    /** 没有该用户的配置时返回 null */
    @SuppressWarnings("unchecked")
    public MediaUser createUserWithUserName(String username) {
        HashMap<String, Object> userConfig = findUserConfig(username);
        if (userConfig == null) {
            LogUtils.getInstance().error(TAG, "createUserWithUserName no config for " + username);
            return null;
        }
        Object templates = mPipelineDict.get("childelement");
        ArrayList<Object> pipelines = templates instanceof ArrayList ? (ArrayList<Object>) templates : new ArrayList<Object>();
        MediaUser user = MediaUser.createUser(username, userConfig, pipelines);
        user.setParent(this);
        mUsers.add(user);
        if (!mDescriptions.isEmpty()) {
            user.setDescription(new MediaDictionary(mDescriptions));
        }
        if (user.getNeedDataReport()) {
            dataReportUserCount++;
            updateDataReport();
        }
        return user;
    }

    public boolean deleteUser(MediaUser user) {
        if (user == null || !mUsers.remove(user)) {
            return false;
        }
        user.stop();
        user.destroy();
        user.setParent(null);
        if (user.getNeedDataReport()) {
            dataReportUserCount--;
            updateDataReport();
        }
        return true;
    }

    /** 参与上报的用户数变化时调用 */
    public void updateDataReport() {
    }

    public boolean enterAVRoom(MediaRoomInfo info) {
        mCurInfo = info;
        return true;
    }

    public boolean exitAVRoom(Boolean bFastSwitch) {
        mCurInfo = null;
        mNextInfo = null;
        return true;
    }

    public void addObserverAndEvent(IMediaEventDelegate observer, List<Integer> events) {
        mdispatchMessager.addObserver(observer, events);
    }

    public void deleteObserver(IMediaEventDelegate observer) {
        mdispatchMessager.deleteObserver(observer);
    }

    /** 房间记下描述, 再下发给每个用户 */
    @Override
    public boolean setDescription(MediaDictionary description) {
        super.setDescription(description);
        for (MediaUser user : new ArrayList<MediaUser>(mUsers)) {
            user.setDescription(description);
        }
        return true;
    }

    public boolean setDescription(String key, Object value) {
        return setDescription(new MediaDictionary(key, value));
    }

    /** 房间自己的描述加上各用户的应答, 用户的覆盖房间的 */
    @Override
    public MediaDictionary getDescription(MediaArray keys) {
        MediaDictionary all = new MediaDictionary(mDescriptions);
        for (MediaUser user : mUsers) {
            MediaDictionary dict = user.getDescription(keys);
            if (dict != null) {
                all.putAll(dict);
            }
        }
        return all;
    }

    public MediaDictionary getData() {
        MediaDictionary all = null;
        for (MediaUser user : mUsers) {
            MediaDictionary dict = user.getData();
            if (dict == null) {
                continue;
            }
            if (all == null) {
                all = new MediaDictionary(dict);
            } else {
                all.putAll(dict);
            }
        }
        return all;
    }

    public String getQualityTips() {
        return "";
    }

    @Override
    public void postEvent(int eventType, Object info) {
        mdispatchMessager.fireEvent(eventType, info instanceof MediaDictionary ? (MediaDictionary) info : null);
        super.postEvent(eventType, info);
    }
}
