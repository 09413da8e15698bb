/*
 * Builds placeholder ids, users and seats with predictable values, and each seat holds a user
 * built from the seat's own id.
 */
package com.tencent.ttcaige.utils;

import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.AudioRoomUser;
import com.tencent.ttcaige.module.liveroom.jsonmodel.stage.SeatInfo;

import java.util.ArrayList;
import java.util.List;

public class FakeDataGenerator {
    /**
     * Ids run from 200 upward; for example, count 3 gives 200, 201, 202, and a count of 0 or less
     * gives an empty list.
     */
    public static List<Long> createLongIds(int count){
        List<Long> idList = new ArrayList<>();
        for(long idx = 200; idx < 200 + count; idx++){
            idList.add(idx);
        }
        return idList;
    }

    public static List<AudioRoomUser> createUsers(int count){
        List<AudioRoomUser> users = new ArrayList<>();
        for(int idx = 0; idx < count; idx ++) {
            users.add(createUser(100 + idx));
        }
        return users;
    }

    /**
     * Seat idx gets seatId 100 + idx, serialNum idx and a user with the same id. Only seat 0 is
     * typed host; the rest keep SeatInfo's default type.
     */
    public static List<SeatInfo> createSeats(int count){
        List<SeatInfo> seatInfos = new ArrayList<>();
        for(int idx = 0; idx < count; idx ++){
            SeatInfo seatInfo = new SeatInfo();
            int id = 100 + idx;
            seatInfo.seatId = id;
            seatInfo.serialNum = idx;
            seatInfo.user = FakeDataGenerator.createUser(id);
            if(idx == 0){
                seatInfo.type = "host";
            }
            seatInfos.add(seatInfo);
        }
        return seatInfos;
    }

    /**
     * bizUserId is the id appended to a fixed prefix, so createUser(101) gives abcc101. The mic is
     * left unforbidden and switched on.
     */
    public static AudioRoomUser createUser(int userId){
        AudioRoomUser user = new AudioRoomUser();
        LiveUserId liveUserId = new LiveUserId();
        liveUserId.bizUserId = "abcc" + userId;
        user.mUserId = liveUserId;
        user.micForbid = false;
        user.micSWitch = true;
        return user;
    }
}
