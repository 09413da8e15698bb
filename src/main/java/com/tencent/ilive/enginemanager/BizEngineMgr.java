/*
 * Holds one shared set of room, user and live engine references, created lazily through
 * getInstance. Callers store engines with the setters and read them back with the getters, which
 * return null until the matching setter has run.
 */
package com.tencent.ilive.enginemanager;

import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.roomengine.RoomEngine;

public class BizEngineMgr {
    public static BizEngineMgr instance;

    public RoomEngine roomEngine;

    public UserEngine userEngine;

    public LiveEngine liveEngine;

    /**
     * Synchronized so that two threads making the first call do not each build an instance.
     */
    public static synchronized BizEngineMgr getInstance() {
        if (instance == null) {
            instance = new BizEngineMgr();
        }
        return instance;
    }

    public void setRoomEngine(RoomEngine roomEng) {
        roomEngine = roomEng;
    }

    public RoomEngine getRoomEngine() {
        return roomEngine;
    }

    public void release() {

    }

    public UserEngine getUserEngine() {
        return userEngine;
    }

    public void setUserEngine(UserEngine userEng) {
        userEngine = userEng;
    }

    public LiveEngine getLiveEngine() {
        return liveEngine;
    }

    public void setLiveEngine(LiveEngine liveEng) {
        liveEngine = liveEng;
    }
}
