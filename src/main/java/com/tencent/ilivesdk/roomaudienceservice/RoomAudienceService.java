/*
 * Serves a live room's audience data through the channel, push receiver, log and user lookup of a
 * RoomAudienceServiceAdapter, which must be set before any query or push method runs. queryUsers
 * fetches one page of the room's user list. queryRoomUsers fetches the anchor's VIP rank list,
 * and, like the rank push, passes the entries through queryUsersInfo, which orders them by conNum
 * before the adapter looks up user details. stop registers push handlers for user enter or exit
 * and for rank updates, which report to the listener from setUserEventListener. start and
 * onDestroy unregister them, and onDestroy also drops the adapter.
 */
package com.tencent.ilivesdk.roomaudienceservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.ilivesdk.messageservice.util.InBuffer;
import com.tencent.ilive_room_pushmsg.nano.PushUserEnterRoom;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceAdapter;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.pb.nano.BroadcastInfoVIPRankNoamalNew;
import com.tencent.pb.nano.QueryVIPRankNormalNewReq;
import com.tencent.pb.nano.UserNormalVipInfo;
import com.tencent.pb.nano.VIPRankProto;
import com.tencent.pbexit_heart_list_room.nano.GetUserListPagedReq;
import com.tencent.pbexit_heart_list_room.nano.GetUserListPagedRsp;
import com.tencent.pbexit_heart_list_room.nano.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 在线用户服务
 */

public class RoomAudienceService implements RoomAudienceServiceInterface {
    public final String TAG = "RoomAudienceService";
    /**
     * Set by setAdapter and cleared by onDestroy; every query and push path dereferences it with
     * no null check.
     */
    public RoomAudienceServiceAdapter adapter;
    public final int serviceId = 1012;
    /**
     * Receives enter, exit and list-update events; push handlers test it for null on each push, so
     * it can be set or cleared at any time.
     */
    public IUserEvent userEvent;

    @Override
    public void init2(Context context) {
    }

    @Override
    public void setAdapter(RoomAudienceServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void queryUsers(long roomId, int index, final ICallback callback) {
        adapter.getLog().i(TAG, "queryUserList: " + roomId + ", " + index);
        GetUserListPagedReq req = new GetUserListPagedReq();
        // The long room id is narrowed to int, so only its low 32 bits reach the request.
        req.roomid = (int) roomId;
        req.index = index;
        adapter.getChannel().sendRequest(29952, 3, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] body) {
                try {
                    // If the body does not parse, the error is only printed and the callback gets
                    // neither onSuccess nor onError.
                    GetUserListPagedRsp rsp = GetUserListPagedRsp.parseFrom(body);
                    List<UserServer> userList = new ArrayList<>();
                    for (UserInfo ui : rsp.userList.userInfo) {
                        userList.add(toPushUserServer(ui));
                    }
                    adapter.getLog().i(TAG, "queryUserList end: " + userList.size() + " isfinished: " + rsp.isFinish + " tnum: " + rsp.userList.userNum);
                    // Passes the converted page, the server's finished flag and the total user
                    // count from the response.
                    callback.onSuccess(userList, rsp.isFinish, rsp.userList.userNum);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean bizFail, int errCode, String errMsg) {
                adapter.getLog().i(TAG, "error, queryUserList: " + errCode + ", " + errMsg);
                // Channel failures forward only code and message; the bizFail flag is not passed
                // on.
                callback.onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void queryRoomUsers(long uid, long roomId, final ICallback callback) {
        adapter.getLog().i(TAG, "queryRankList uid: " + uid + ", roomid: " + roomId);
        VIPRankProto topRankReq = new VIPRankProto();
        QueryVIPRankNormalNewReq req = new QueryVIPRankNormalNewReq();
        req.anchorUin = uid;
        // Both the room and subroom fields carry the same narrowed room id.
        req.subroomId = req.roomId = (int) roomId;
        topRankReq.queryViprankNormalNewReq = req;
        adapter.getChannel().sendRequest(16391, 5, MessageNano.toByteArray(topRankReq), new ChannelCallback() {
            @Override
            public void onRecv(byte[] body) {
                try {
                    VIPRankProto userInfoRsp = VIPRankProto.parseFrom(body);
                    adapter.getLog().i(TAG, "queryRankUserList uid: " + userInfoRsp.queryViprankNormalNewRsp.anchorUin);
                    // A response for a different anchor is dropped, and the callback is never
                    // called for that request.
                    if (userInfoRsp.queryViprankNormalNewRsp.anchorUin == uid) {
                        queryUsersInfo(userInfoRsp.queryViprankNormalNewRsp.userVipInfos, new RoomAudienceServiceAdapter.IUserInfoBack() {
                            @Override
                            public void onUserInfo(List<UserServer> userList) {
                                adapter.getLog().i(TAG, "queryRankUserList success: " + userList.size());
                                // Rank results arrive as one complete list, so finished is true
                                // and the total count is passed as -1.
                                callback.onSuccess(userList, true, -1);
                            }

                            @Override
                            public void onUserInfoError(boolean bizFail, int errCode, String errMsg) {
                                adapter.getLog().i(TAG, "error, queryRankUserList: " + errCode + ", " + errMsg);
                                callback.onError(errCode, errMsg);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean bizFail, int errCode, String errMsg) {
                adapter.getLog().i(TAG, "error, queryRankUserList: errCode: " + errCode + ", errMsg: " + errMsg);
                callback.onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void start() {
        adapter.getPushReceiver().unregister();
    }

    @Override
    public void stop() {
        // Type 200 carries user enter and exit events; pushes that arrive with no listener are
        // logged and dropped.
        adapter.getPushReceiver().register(200, new PushCallback() {
            @Override
            public void onPush(int type, byte[] data) {
                if (userEvent == null) {
                    adapter.getLog().i(TAG, "no listener...");
                } else {
                    try {
                        PushUserEnterRoom event = PushUserEnterRoom.parseFrom(data);
                        UserServer e = toRoomPushUserServer(event.userInfo);
                        adapter.getLog().i(TAG, "uaser action: " + e);
                        // op 1 is an exit, and any other op value is reported as an enter; both
                        // pass the room's user count from the push.
                        if (event.op == 1) {
                            userEvent.onUserExit(event.roomid, e, event.userList.userNum);
                        } else {
                            userEvent.onUserEnter(event.roomid, e, event.userList.userNum);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from the listener is caught here and
                        // printed, so none leaves onPush.
                        e.printStackTrace();
                    }
                }
            }
        });
        adapter.getPushReceiver().register(SubCommand.CMD_RANK_PUSH, new PushCallback() {
            @Override
            public void onPush(int type, byte[] data) {
                adapter.getLog().i(TAG, "recv rank user in push: " + type);
                try {
                    // The rank push is a binary frame: 4, 4 and 2 header bytes are skipped, then a
                    // one-byte type that must be 4, then a 16-bit length and that many protobuf
                    // bytes.
                    InBuffer in = new InBuffer(data);
                    // 跳过报文头
                    in.readUInt32();
                    in.readUInt32();
                    in.readUInt16();
                    int lType = in.readUnsignedByte();
                    if (4 != lType) {
                        adapter.getLog().i(TAG, "error, lType: " + lType);
                        return;
                    }
                    lType = in.readUInt16();
                    // A zero length yields no lookup and no listener call.
                    if (lType > 0) {
                        byte[] b = new byte[lType];
                        in.readBytes(b);
                        BroadcastInfoVIPRankNoamalNew rank = BroadcastInfoVIPRankNoamalNew.parseFrom(b);
                        queryUsersInfo(rank.userVipInfos, new RoomAudienceServiceAdapter.IUserInfoBack() {
                            @Override
                            public void onUserInfo(List<UserServer> userList) {
                                adapter.getLog().i(TAG, "query info after rank push: " + userList.size());
                                // The listener is tested here because this handler, unlike the
                                // enter and exit one, does not test it before decoding.
                                if (userEvent != null) {
                                    userEvent.onUserListUpdate(userList);
                                }
                            }

                            @Override
                            public void onUserInfoError(boolean bizFail, int errCode, String errMsg) {
                                // Lookup failures after a rank push are only logged; the listener
                                // is not told.
                                adapter.getLog().i(TAG, "error, query info after rank push: " + errCode + ", errMsg: " + errMsg);
                            }

                        });
                    }
                } catch (IOException e1) {
                    // Protobuf parse errors land here too, since
                    // InvalidProtocolBufferNanoException is an IOException.
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check makes repeated calls harmless: after the first, adapter is null and
        // nothing is unregistered again.
        if (adapter != null) {
            adapter.getPushReceiver().unregister();
            adapter = null;
        }
    }

    @Override
    public void setUserEventListener(IUserEvent listener) {
        userEvent = listener;
    }

    /**
     * Sorts the entries by conNum, highest first (for example 5, 9, 2 becomes 9, 5, 2), before
     * asking the adapter for details. An empty array is handed to the callback as it is.
     */
    private void queryUsersInfo(UserNormalVipInfo[] userVipInfos, RoomAudienceServiceAdapter.IUserInfoBack callback) {
        adapter.getLog().i(TAG, "queryUsersInfo: " + userVipInfos.length);
        List<UserServer> users = new LinkedList<>();
        for (int i = 0; i < userVipInfos.length; i++) {
            users.add(toVipUserServer(userVipInfos[i]));
        }
        if (users.size() > 0) {
            Collections.sort(users, new Comparator<UserServer>() {
                @Override
                public int compare(UserServer o1, UserServer o2) {
                    return o2.conNum - o1.conNum;
                }
            });
            adapter.fetchUserInfo(users, callback);
        } else {
            callback.onUserInfo(users);
        }
    }

    /**
     * Maps a user-list entry; a null logoFullUrl becomes an empty string, and unlike
     * toRoomPushUserServer it copies no enterTime or businessData.
     */
    public static UserServer toPushUserServer(com.tencent.pbexit_heart_list_room.nano.UserInfo pUserInfo) {
        UserServer user = new UserServer();
        user.uin = pUserInfo.uin;
        user.faceUrl = pUserInfo.faceUrl;
        user.version = pUserInfo.version;
        user.tinyId = pUserInfo.tinyid;
        user.clientType = pUserInfo.clientType;
        user.nickName = new String(pUserInfo.nickName);
        user.logoFullUrl = pUserInfo.logoFullUrl == null ? "" : new String(pUserInfo.logoFullUrl);
        user.initialClientType = pUserInfo.initialClientType;
        user.businessUid = pUserInfo.businessUid;
        return user;
    }

    /**
     * Maps the user carried by an enter or exit push, copying enterTime and businessData as well.
     */
    public static UserServer toRoomPushUserServer(com.tencent.ilive_room_pushmsg.nano.UserInfo pUserInfo) {
        UserServer user = new UserServer();
        user.uin = pUserInfo.uin;
        user.faceUrl = pUserInfo.faceUrl;
        user.version = pUserInfo.version;
        user.tinyId = pUserInfo.tinyid;
        user.clientType = pUserInfo.clientType;
        user.nickName = pUserInfo.nickName;
        user.enterTime = pUserInfo.enterTime;
        user.businessData = pUserInfo.businessData;
        user.logoFullUrl = pUserInfo.logoFullUrl == null ? "" : new String(pUserInfo.logoFullUrl);
        user.initialClientType = pUserInfo.initialClientType;
        user.businessUid = pUserInfo.businessUid;
        return user;
    }

    /**
     * Only uin and conNum are set; queryUsersInfo sorts by conNum, and every other field keeps the
     * UserServer default.
     */
    public static UserServer toVipUserServer(UserNormalVipInfo userNormalVipInfo) {
        UserServer user = new UserServer();
        user.uin = userNormalVipInfo.userUin;
        user.conNum = userNormalVipInfo.conNum;
        return user;
    }

}
