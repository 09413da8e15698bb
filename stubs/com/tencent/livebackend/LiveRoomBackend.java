package com.tencent.livebackend;

import android.util.Base64;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.audioroommediaservice.nano.AudioRoomPushEvent;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.ChangeAnchorStatusRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.SendHeartBeatReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.SendHeartBeatRsp;
import com.tencent.ilivesdk.audioroommediaservice.nano.AudioRoomUser;
import com.tencent.ilivesdk.audioroommediaservice.nano.OnStagePushBody;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqMicrophoneOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqPendingInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqSeatInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.ReqStageOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespMicrophoneOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespPendingInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespSeatInfoList;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespStageOperate;
import com.tencent.ilivesdk.audioroommediaservice.nano.RespUserPrivilegeList;
import com.tencent.ilivesdk.audioroommediaservice.nano.SeatInfo;
import com.tencent.ilivesdk.audioroommediaservice.nano.ServerResponse;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId;
import com.tencent.ilivesdk.audioroommediaservice.push_head.nano.ExtData;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.audioroommediaservice.nano.UserId2TinyIdRsp;
import com.tencent.ilivesdk.roompushservice.impl.proto.pbpush2pull;
import com.tencent.ilive_room_pushmsg.nano.PushUserEnterRoom;
import com.tencent.ttcaige.module.liveroom.room.pb.pbQueryLiveStatus;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.nano.FollowRelation;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.CheckRelationReq;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.CheckRelationRsp;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp;
import com.tencent.newuserinfo.nano.GetPersonalInfoReq;
import com.tencent.newuserinfo.nano.GetPersonalInfoRsp;
import com.tencent.newuserinfo.nano.UserBasicInfo;
import com.tencent.pb.nano.iLive_Harvest_Req;
import com.tencent.pb.nano.iLive_Harvest_Rsp;
import com.tencent.pbexit_heart_list_room.nano.GetUserListPagedReq;
import com.tencent.pbexit_heart_list_room.nano.GetUserListPagedRsp;
import com.tencent.pbexit_heart_list_room.nano.UserInfo;
import com.tencent.pbexit_heart_list_room.nano.UserList;
import com.tencent.livechatcheck.nano.PushMsg_KickOutSomebody;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminDetail;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenu;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenuListReq;
import com.tencent.protobuf.iliveAdminSvr.nano.AdminMenuListRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.GetKickOutUserReq;
import com.tencent.protobuf.iliveAdminSvr.nano.GetKickOutUserRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.IsRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.IsRoomAdminRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.KickOutSomebodyReq;
import com.tencent.protobuf.iliveAdminSvr.nano.KickOutSomebodyRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.ListRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.ListRoomAdminRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.RoomUserInfo;
import com.tencent.protobuf.iliveReport.nano.ReportReq;
import com.tencent.protobuf.iliveReport.nano.ReportRsp;
import com.tencent.protobuf.iliveAdminSvr.nano.SetRoomAdminReq;
import com.tencent.protobuf.iliveAdminSvr.nano.SetRoomAdminRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.GiftInfoRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGetGiftReq;
import com.tencent.protobuf.iliveGiftInfoNew.nano.PersonGetGiftRsp;
import com.tencent.protobuf.payGiftSvr.nano.BroadcastPersonGift;
import com.tencent.freegiftsvr.nano.BroadcastFreeLove;
import com.tencent.freegiftsvr.nano.FreeLove;
import com.tencent.ilivesdk.floatheartservice.pb.pbgiftinfo;
import com.tencent.pb.nano.QueryVIPRankNormalNewReq;
import com.tencent.pb.nano.QueryVIPRankNormalNewRsp;
import com.tencent.pb.nano.UserNormalVipInfo;
import com.tencent.pb.nano.VIPRankProto;
import com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ShopGoodsInfo;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalRsp;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerRsp;
import com.tencent.superuser.nano.Menu;
import com.tencent.superuser.nano.iLiveSuperUserReq;
import com.tencent.superuser.nano.iLiveSuperUserRsp;

import ilive_new_batch_users.nano.BatchGetUserInfosReq;
import ilive_new_batch_users.nano.BatchGetUserInfosRsp;
import ilive_new_batch_users.nano.OneUidReqInfo;
import ilive_new_batch_users.nano.UserTlvInfo;
import ilive_new_batch_users.nano.tlv;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live-room backend (a server that cannot be had here). It answers the commands
 * that the live SDK services send through the channel, from the request and from its own state of
 * users, rooms and members, and keeps each room's push messages for the pull protocol
 * (29956/1). Named commands carry JSON, numbered ones protobuf. The channel that reaches it
 * (the WNS stand-in server, or a test channel) passes the caller's uid from its login.
 */
public class LiveRoomBackend {

    public static final int PAGE_SIZE = 20;
    public static final int PULL_INTERVAL_MS = 1000;
    // 进出房推送（PushUserEnterRoom）。op 按房间页的读法：观众服务把 1 交给 onUserExit，
    // 观众适配层（RoomAudienceAdapterImpl）再把它当作进场；其它值为退场
    public static final int PUSH_USER_ENTER_EXIT = 200;
    public static final int USER_OP_ENTER = 1;
    public static final int USER_OP_EXIT = 0;
    // 房间推送命令字：礼物（及飘心）、聊天、魅力值、设置房管、踢人
    public static final int PUSH_GIFT = 48;
    public static final int PUSH_CHAT = 0x21;
    public static final int PUSH_CHARM = 0x8C;
    public static final int PUSH_SET_ADMIN = 253;
    public static final int PUSH_KICK_OUT = 254;
    public static final int GIFT_FRAME_CMD = 0x3F3;
    public static final int GIFT_BODY_TYPE = 4;
    // 上台服务（trpc 服务名）、座位数和上台推送
    public static final String STAGE_SERVANT = "mvlive.proxy.trpc";
    public static final int SEAT_COUNT = 8;
    public static final int PUSH_STAGE = 163;
    public static final int STAGE_PUSH_SUBCMD = 1;
    // 推送事件：1 邀请上台，2 列表更新，3 同意上台；列表：1 排麦，2 座位，3 麦克风权限
    public static final int STAGE_EVENT_INVITE = 1;
    public static final int STAGE_EVENT_LIST_UPDATE = 2;
    public static final int STAGE_EVENT_AGREE = 3;
    public static final int LIST_PENDING = 1;
    public static final int LIST_SEATS = 2;
    public static final int LIST_PRIVILEGES = 3;
    // 关注服务（trpc 命令名前缀），关注操作：1 关注，2 取关
    public static final String FOLLOW_SERVANT = "ilive-ilive_follow_svr-ilive_follow_svr-";
    public static final int FOLLOW_OP_FOLLOW = 1;
    public static final int FOLLOW_OP_UNFOLLOW = 2;
    // 飘心：礼物类型 107 的隐藏礼物；点赞推送与礼物同走 48 号推送，帧头为这个 appid。
    // 飘心服务不看帧体类型，观众榜的推送只读类型 4，所以点赞用别的类型
    public static final int HEART_GIFT_TYPE = 107;
    public static final int LIKE_FRAME_APPID = 3012;
    public static final int LIKE_BODY_TYPE = 1;

    public static class Gift {
        public int giftId;
        public String name;
        public int price;
        public int giftType;
        public String effectId;
    }

    public static class User {
        public long uid;
        public long tinyId;
        public String openId;
        public String nickname;
        public String avatarUrl;
        public byte[] authKey;
    }

    public static class PushMessage {
        public long seq;
        public int cmd;
        // 只发给这个用户，0 为房间内所有人
        public long toUid;
        public byte[] data;
    }

    public static class Room {
        public long roomId;
        public long anchorUid;
        public String name;
        public String programId;
        public boolean live;
        public long startTime;
        public final Set<Long> members = new LinkedHashSet<>();
        // 开播以来进过房的人数
        public final Set<Long> visitors = new LinkedHashSet<>();
        public final List<PushMessage> pushes = new ArrayList<>();
        public final Set<Long> admins = new LinkedHashSet<>();
        public final Set<Long> kicked = new LinkedHashSet<>();
        // 被禁言的用户和禁言结束时间
        public final Map<Long, Long> banned = new HashMap<>();
        // 禁言、踢人时选的原因 id
        public final Map<Long, Integer> banReasons = new HashMap<>();
        public final Map<Long, Integer> kickReasons = new HashMap<>();
        // 收到的举报
        public final List<ReportReq> reports = new ArrayList<>();
        // 收礼得到的魅力值
        public long charm;
        // 上台：座位号 -> uid，排麦列表，麦克风权限位（1 开麦，2 被禁麦），列表版本号
        public final Map<Long, Long> seats = new java.util.TreeMap<>();
        public final Set<Long> pending = new LinkedHashSet<>();
        public final Map<Long, Integer> audioPrivileges = new HashMap<>();
        public long stageSeq = 1;
        // 房间页：各人送给主播的礼物价值（贡献榜），关联的商品和正在推荐的那件（null 为没有）
        public final Map<Long, Long> contributions = new HashMap<>();
        public final List<Goods> goods = new ArrayList<>();
        public Goods recommended;
    }

    /** 房间关联的一件商品 */
    public static class Goods {
        public String id;
        public String name;
        public long price;
        public long stock;
    }

    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();
    private final Map<Long, Room> roomsByAnchor = new HashMap<>();
    private long nextUid = 10001;
    private long nextRoomId = 50001;
    private final Map<Integer, Gift> gifts = new HashMap<>();
    // 关注关系：粉丝 uid -> 他关注的人
    private final Map<Long, Set<Long>> follows = new HashMap<>();

    public LiveRoomBackend() {
        addGift(1001, "rose", 1, 101, "");
        addGift(1002, "heart", 10, 101, "effect_heart");
        addGift(1003, "rocket", 100, 104, "effect_rocket");
        addGift(1101, "red heart", 0, HEART_GIFT_TYPE, "");
        addGift(1102, "pink heart", 0, HEART_GIFT_TYPE, "");
        reportReasons.put(1, Arrays.asList("色情低俗", "政治敏感", "违法犯罪"));
        reportReasons.put(2, Arrays.asList("垃圾广告", "辱骂攻击", "诈骗"));
    }

    private void addGift(int giftId, String name, int price, int giftType, String effectId) {
        Gift gift = new Gift();
        gift.giftId = giftId;
        gift.name = name;
        gift.price = price;
        gift.giftType = giftType;
        gift.effectId = effectId;
        gifts.put(giftId, gift);
    }

    /**
     * A command the backend does not know: the channel reports it as an error.
     */
    public static class UnknownCommandException extends Exception {
        public UnknownCommandException(String cmd) {
            super("unknown command " + cmd);
        }
    }

    public synchronized byte[] handle(long callerUid, String cmd, byte[] body) throws UnknownCommandException {
        if (cmd.startsWith(STAGE_SERVANT + "-")) {
            try {
                return stage(callerUid, cmd.substring(STAGE_SERVANT.length() + 1), body);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new UnknownCommandException(cmd + " with a bad body: " + e.getMessage());
            }
        }
        if (cmd.startsWith(FOLLOW_SERVANT)) {
            try {
                return follow(callerUid, cmd.substring(FOLLOW_SERVANT.length()), body);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new UnknownCommandException(cmd + " with a bad body: " + e.getMessage());
            }
        }
        try {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject rsp;
            switch (cmd) {
                case "ilive-login-Login":
                    rsp = login(req);
                    break;
                case "ilive-startlive-Apply":
                    rsp = applyRoom(callerUid);
                    break;
                case "ilive-startlive-Start":
                    rsp = startLive(callerUid, req);
                    break;
                case "ilive-room-EnterRoom":
                    rsp = enterRoom(callerUid, req);
                    break;
                case "ilive-room-ExitRoom":
                    rsp = exitRoom(callerUid, req);
                    break;
                case "ilive-message-Send":
                    rsp = sendMessage(callerUid, req);
                    break;
                case "ilive-charm-GetCharmInfo":
                    rsp = charmInfo(req);
                    break;
                case "ilive-admin-SetBanChat":
                    rsp = setBanChat(callerUid, req);
                    break;
                case "ilive-admin-QueryBanChat":
                    rsp = queryBanChat(req);
                    break;
                case "ilive-admin-BanChatHistory":
                    rsp = banChatHistory(req);
                    break;
                default:
                    throw new UnknownCommandException(cmd);
            }
            return rsp.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return ("{\"retcode\":-1,\"errmsg\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8);
        }
    }

    public synchronized byte[] handle(long callerUid, int cmd, int subCmd, byte[] body) throws UnknownCommandException {
        try {
            if ((cmd == 29956 || cmd == 30208) && subCmd == 1) {
                return pull(callerUid, body);
            }
            if (cmd == 29952 && subCmd == 3) {
                return MessageNano.toByteArray(userList(GetUserListPagedReq.parseFrom(body)));
            }
            if (cmd == 16389 && subCmd == 5) {
                return MessageNano.toByteArray(harvest(callerUid, iLive_Harvest_Req.parseFrom(body)));
            }
            byte[] roomPage = roomPage(cmd, subCmd, body);
            if (roomPage != null) {
                return roomPage;
            }
            if (cmd == 6002 && subCmd == 1) {
                return MessageNano.toByteArray(personalInfo(GetPersonalInfoReq.parseFrom(body)));
            }
            if (cmd == 1549 && subCmd == 3) {
                return MessageNano.toByteArray(setAdmin(callerUid, SetRoomAdminReq.parseFrom(body)));
            }
            if (cmd == 1549 && subCmd == 4) {
                IsRoomAdminReq req = IsRoomAdminReq.parseFrom(body);
                IsRoomAdminRsp rsp = new IsRoomAdminRsp();
                Room room = rooms.get(req.roomId);
                rsp.isAdmin = room != null && room.admins.contains(req.adminUid) ? 1 : 0;
                return MessageNano.toByteArray(rsp);
            }
            if (cmd == 1549 && subCmd == 5) {
                return MessageNano.toByteArray(listAdmins(ListRoomAdminReq.parseFrom(body)));
            }
            if (cmd == 1549 && subCmd == 6) {
                return MessageNano.toByteArray(kickOut(callerUid, KickOutSomebodyReq.parseFrom(body)));
            }
            if (cmd == 1549 && subCmd == 8) {
                return MessageNano.toByteArray(adminMenu(AdminMenuListReq.parseFrom(body)));
            }
            if (cmd == 1549 && subCmd == 16) {
                return MessageNano.toByteArray(kickOutHistory(GetKickOutUserReq.parseFrom(body)));
            }
            if (cmd == 1374 && subCmd == 1) {
                return MessageNano.toByteArray(report(callerUid, ReportReq.parseFrom(body)));
            }
            if (cmd == 20481 && (subCmd == 19 || subCmd == 20)) {
                // 开关播：房主，或台上的嘉宾
                ChangeAnchorStatusReq req = ChangeAnchorStatusReq.parseFrom(body);
                Room room = rooms.get(req.u64Roomid != 0 ? req.u64Roomid : req.roomid);
                ChangeAnchorStatusRsp rsp = new ChangeAnchorStatusRsp();
                rsp.result = room != null && (room.anchorUid == callerUid || room.seats.containsValue(callerUid)) ? 0 : 1;
                return MessageNano.toByteArray(rsp);
            }
            if (cmd == 20482 && subCmd == 1) {
                SendHeartBeatRsp rsp = new SendHeartBeatRsp();
                Room room = rooms.get((long) SendHeartBeatReq.parseFrom(body).roomid);
                rsp.result = room != null && room.members.contains(callerUid) ? 0 : 1;
                rsp.hbInterval = 30;
                return MessageNano.toByteArray(rsp);
            }
            if (cmd == 0x6001 && subCmd == 1) {
                pbQueryLiveStatus.QueryLiveStatusReq req = new pbQueryLiveStatus.QueryLiveStatusReq();
                req.mergeFrom(body);
                return liveStatus(req).toByteArray();
            }
            if (cmd == 0x4013 && subCmd == 9) {
                return MessageNano.toByteArray(userInfos(BatchGetUserInfosReq.parseFrom(body)));
            }
            if ((cmd == 0x7318 || cmd == 29464) && subCmd == 5) {
                return MessageNano.toByteArray(tinyIds(callerUid, UserId2TinyIdReq.parseFrom(body)));
            }
            if (cmd == 0x5DF && subCmd == 39) {
                PersonGetGiftReq req = PersonGetGiftReq.parseFrom(body);
                PersonGetGiftRsp rsp = new PersonGetGiftRsp();
                Gift gift = gifts.get(req.giftId);
                if (gift == null) {
                    rsp.result = 1;
                } else {
                    rsp.giftInfo = toGiftInfoRsp(gift);
                }
                return MessageNano.toByteArray(rsp);
            }
        } catch (InvalidProtocolBufferNanoException | InvalidProtocolBufferMicroException e) {
            throw new UnknownCommandException(cmd + "/" + subCmd + " with a bad body: " + e.getMessage());
        }
        throw new UnknownCommandException(cmd + "/" + subCmd);
    }

    /**
     * Queues a message for every member of the room; the next pull delivers it.
     */
    public synchronized void push(long roomId, int cmd, byte[] data) {
        push(roomId, 0, cmd, data);
    }

    /**
     * Queues a message for one member of the room (toUid 0: everyone).
     */
    public synchronized void push(long roomId, long toUid, int cmd, byte[] data) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        PushMessage message = new PushMessage();
        message.seq = room.pushes.size() + 1;
        message.toUid = toUid;
        message.cmd = cmd;
        message.data = data;
        room.pushes.add(message);
    }

    /**
     * A user sends a gift to the anchor of the room they are in: the room gets the gift push and
     * the anchor's new charm.
     */
    public synchronized boolean sendGift(long fromUid, int giftId, int num) {
        Room room = roomOf(fromUid);
        Gift gift = gifts.get(giftId);
        if (room == null || gift == null || num <= 0) {
            return false;
        }
        User sender = users.get(fromUid);
        User anchor = users.get(room.anchorUid);
        room.charm += (long) gift.price * num;
        Long given = room.contributions.get(fromUid);
        room.contributions.put(fromUid, (given == null ? 0 : given) + (long) gift.price * num);
        BroadcastPersonGift broadcast = new BroadcastPersonGift();
        broadcast.giftType = gift.giftType;
        broadcast.giftId = gift.giftId;
        broadcast.giftNum = num;
        // each send is a combo of its own: its push sequence and the count sent
        broadcast.comboSeq = room.pushes.size() + 1;
        broadcast.comboCount = num;
        broadcast.dwUserUin = sender.uid;
        broadcast.userQtName = sender.nickname.getBytes(StandardCharsets.UTF_8);
        broadcast.logoFullUrl = sender.avatarUrl.getBytes(StandardCharsets.UTF_8);
        broadcast.userBusinessUid = sender.openId.getBytes(StandardCharsets.UTF_8);
        broadcast.dwAnchorUin = anchor.uid;
        broadcast.anchorQtName = anchor.nickname.getBytes(StandardCharsets.UTF_8);
        broadcast.playNickname = new byte[0];
        broadcast.roomId = room.roomId;
        broadcast.subRoomId = room.roomId;
        push(room.roomId, PUSH_GIFT, giftFrame(MessageNano.toByteArray(broadcast)));
        try {
            push(room.roomId, PUSH_CHARM, charmJson(room).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Gift push frame: uint32 command, uint32 sub command, uint16 length, then a body of a uint8
     * type, a uint16 length and the protobuf message. Big-endian.
     */
    private static byte[] giftFrame(byte[] message) {
        return giftFrame(GIFT_FRAME_CMD, GIFT_BODY_TYPE, message);
    }

    private static byte[] giftFrame(int frameCmd, int bodyType, byte[] message) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream bodyOut = new DataOutputStream(body);
            bodyOut.writeByte(bodyType);
            bodyOut.writeShort(message.length);
            bodyOut.write(message);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(frame);
            out.writeInt(frameCmd);
            out.writeInt(0);
            out.writeShort(body.size());
            out.write(body.toByteArray());
            return frame.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Room roomOf(long uid) {
        for (Room room : rooms.values()) {
            if (room.members.contains(uid)) {
                return room;
            }
        }
        return null;
    }

    public synchronized Room getRoom(long roomId) {
        return rooms.get(roomId);
    }

    public synchronized User getUser(long uid) {
        return users.get(uid);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("retcode", 0);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("retcode", code).put("errmsg", msg);
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String openId = req.optString("openId");
        String token = req.optString("token");
        if (openId.isEmpty() || token.isEmpty()) {
            return fail(1001, "openId and token are required");
        }
        User user = usersByOpenId.get(openId);
        if (user == null) {
            user = new User();
            user.uid = nextUid++;
            user.tinyId = 0x10000000L + user.uid;
            user.openId = openId;
            user.nickname = "user" + user.uid;
            user.avatarUrl = "https://avatar.example/" + user.uid + ".png";
            usersByOpenId.put(openId, user);
            users.put(user.uid, user);
        }
        user.authKey = digest(openId + ":" + token);
        return ok().put("uid", user.uid).put("tinyId", user.tinyId)
                .put("authKey", Base64.encodeToString(user.authKey, Base64.NO_WRAP))
                .put("nickname", user.nickname).put("avatarUrl", user.avatarUrl)
                .put("extraInfo", new JSONObject().put("items", configItems()).toString());
    }

    /**
     * The live config items that the login reply carries, such as "cover_upload_url".
     */
    public final Map<String, String> config = new LinkedHashMap<>();

    /**
     * The openIds of users who have not passed the anchor identity check: their apply is answered 1004.
     */
    public final Set<String> unverifiedAnchors = new LinkedHashSet<>();

    /**
     * The report reasons by source: 1 for reporting an anchor, 2 for reporting a viewer.
     */
    public final Map<Integer, List<String>> reportReasons = new LinkedHashMap<>();

    private org.json.JSONArray configItems() throws JSONException {
        org.json.JSONArray items = new org.json.JSONArray();
        for (Map.Entry<String, String> item : config.entrySet()) {
            items.put(new JSONObject().put("key", item.getKey()).put("value", item.getValue()));
        }
        return items;
    }

    private JSONObject applyRoom(long uid) throws JSONException {
        User user = users.get(uid);
        if (user == null) {
            return fail(1000, "not logged in");
        }
        if (unverifiedAnchors.contains(user.openId)) {
            return fail(1004, "anchor identity not verified");
        }
        Room room = roomsByAnchor.get(uid);
        if (room == null) {
            room = new Room();
            room.roomId = nextRoomId++;
            room.anchorUid = uid;
            room.name = user.nickname + "的直播间";
            room.programId = "program-" + room.roomId;
            rooms.put(room.roomId, room);
            roomsByAnchor.put(uid, room);
        }
        return ok().put("room", new JSONObject().put("roomId", room.roomId).put("roomName", room.name)
                .put("roomTitle", room.name).put("programId", room.programId).put("isOpenGift", true)
                .put("tags", new org.json.JSONArray()).put("goodsCount", room.goods.size())
                .put("commodityUrl", config.containsKey("commodity_url") ? config.get("commodity_url") + "?roomid=" + room.roomId : ""));
    }

    private JSONObject startLive(long uid, JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        if (room == null) {
            return fail(1002, "room not found");
        }
        if (room.anchorUid != uid) {
            return fail(1007, "not the anchor of this room");
        }
        if (!req.optString("title").isEmpty()) {
            room.name = req.optString("title");
        }
        room.live = true;
        room.startTime = System.currentTimeMillis();
        room.visitors.clear();
        return ok();
    }

    private JSONObject enterRoom(long uid, JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        if (room == null) {
            return fail(1002, "room not found");
        }
        if (room.kicked.contains(uid)) {
            return fail(1004, "kicked out of this room");
        }
        User anchor = users.get(room.anchorUid);
        if (room.members.add(uid)) {
            room.visitors.add(uid);
            memberPush(room, uid, USER_OP_ENTER);
        }
        JSONObject roomJson = new JSONObject().put("roomId", room.roomId).put("id", room.roomId)
                .put("roomName", room.name).put("programId", room.programId).put("anchorUid", room.anchorUid)
                .put("isOpenGift", true).put("roomType", 0).put("appId", 0);
        JSONObject anchorJson = new JSONObject().put("uid", anchor.uid).put("nickName", anchor.nickname)
                .put("headUrl", anchor.avatarUrl).put("explicitUid", anchor.uid).put("businessUid", anchor.openId);
        // The media sig names the room and the user it was issued to.
        byte[] roomSig = digest(room.roomId + ":" + uid);
        JSONObject media = new JSONObject().put("roomSig", Base64.encodeToString(roomSig, Base64.NO_WRAP))
                .put("extraData", Base64.encodeToString(room.programId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return ok().put("room", roomJson).put("anchor", anchorJson).put("media", media);
    }

    private JSONObject sendMessage(long uid, JSONObject req) throws JSONException {
        Room room = roomOf(uid);
        if (room == null) {
            return fail(1003, "not in a room");
        }
        Long banEnd = room.banned.get(uid);
        if (banEnd != null && banEnd > System.currentTimeMillis() / 1000) {
            return fail(1005, "banned from chat");
        }
        User user = users.get(uid);
        JSONObject message = new JSONObject(req.toString());
        message.remove("appId");
        message.remove("uid");
        message.remove("savedbType");
        message.put("speaker", new JSONObject().put("uid", uid).put("nickname", user.nickname)
                .put("avatarUrl", user.avatarUrl).put("openId", user.openId));
        push(room.roomId, PUSH_CHAT, message.toString().getBytes(StandardCharsets.UTF_8));
        return ok();
    }

    private JSONObject charmJson(Room room) throws JSONException {
        int rank = 1;
        for (Room other : rooms.values()) {
            if (other.charm > room.charm) {
                rank++;
            }
        }
        return new JSONObject().put("uid", room.anchorUid).put("charm", room.charm)
                .put("popularity", room.visitors.size()).put("rank", rank).put("totalCount", rooms.size())
                .put("rankText", "No." + rank);
    }

    private JSONObject charmInfo(JSONObject req) throws JSONException {
        Room room = roomsByAnchor.get(req.optLong("uid"));
        if (room == null) {
            return fail(1002, "not an anchor");
        }
        return ok().put("charm", charmJson(room));
    }

    private JSONObject setBanChat(long uid, JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        if (room == null) {
            return fail(1002, "room not found");
        }
        if (room.anchorUid != uid && !room.admins.contains(uid)) {
            return fail(1006, "not an admin of this room");
        }
        long target = req.optLong("uid");
        if (users.get(target) == null) {
            return fail(1002, "no such user");
        }
        if (req.optInt("optType") == 2) {
            room.banned.remove(target);
            return ok().put("endTime", 0);
        }
        long seconds = req.optLong("opTime") > 0 ? req.optLong("opTime") : 24 * 3600;
        long endTime = System.currentTimeMillis() / 1000 + seconds;
        room.banned.put(target, endTime);
        room.banReasons.put(target, req.optInt("reasonId"));
        return ok().put("endTime", endTime);
    }

    private JSONObject queryBanChat(JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        Long end = room == null ? null : room.banned.get(req.optLong("uid"));
        return ok().put("banned", end != null && end > System.currentTimeMillis() / 1000);
    }

    private JSONObject banChatHistory(JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        org.json.JSONArray list = new org.json.JSONArray();
        List<Long> uids = room == null ? new ArrayList<Long>() : new ArrayList<>(room.banned.keySet());
        int start = Math.max(req.optInt("start"), 0);
        int end = Math.min(start + Math.max(req.optInt("num"), 1), uids.size());
        for (int i = start; i < end; i++) {
            User user = users.get(uids.get(i));
            list.put(new JSONObject().put("uid", user.uid).put("nick", user.nickname).put("logoUrl", user.avatarUrl)
                    .put("endTime", room.banned.get(user.uid)));
        }
        return ok().put("users", list).put("nextIndex", Math.max(end, start)).put("isEnd", end >= uids.size());
    }

    private SetRoomAdminRsp setAdmin(long uid, SetRoomAdminReq req) {
        SetRoomAdminRsp rsp = new SetRoomAdminRsp();
        Room room = rooms.get(req.roomId);
        if (room == null || room.anchorUid != uid || users.get(req.adminUid) == null) {
            rsp.ret = 1006;
            rsp.errMsg = "only the anchor sets admins";
            return rsp;
        }
        boolean changed = req.setAdmin ? room.admins.add(req.adminUid) : room.admins.remove(req.adminUid);
        rsp.maxAllowAdmin = 10;
        if (changed) {
            PushMsg_SetAdmin push = new PushMsg_SetAdmin();
            push.setAdmin = req.setAdmin;
            push.msg = (req.setAdmin ? "你已被设为房管" : "你已被取消房管").getBytes(StandardCharsets.UTF_8);
            push.sig = new byte[0];
            push(room.roomId, req.adminUid, PUSH_SET_ADMIN, MessageNano.toByteArray(push));
        }
        return rsp;
    }

    private ListRoomAdminRsp listAdmins(ListRoomAdminReq req) {
        ListRoomAdminRsp rsp = new ListRoomAdminRsp();
        Room room = rooms.get(req.roomId);
        if (room == null) {
            rsp.ret = 1002;
            rsp.errMsg = "room not found";
            return rsp;
        }
        rsp.adminLimit = 10;
        rsp.isMasterInRoom = room.members.contains(room.anchorUid);
        rsp.admins = new AdminDetail[room.admins.size()];
        int i = 0;
        for (long adminUid : room.admins) {
            User user = users.get(adminUid);
            AdminDetail detail = new AdminDetail();
            detail.uid = user.uid;
            detail.nickname = user.nickname;
            detail.faceUrl = user.avatarUrl;
            detail.face = user.avatarUrl;
            detail.sign = "";
            detail.isAdminInRoom = room.members.contains(adminUid);
            rsp.admins[i++] = detail;
        }
        return rsp;
    }

    private KickOutSomebodyRsp kickOut(long uid, KickOutSomebodyReq req) {
        KickOutSomebodyRsp rsp = new KickOutSomebodyRsp();
        Room room = rooms.get(req.roomId);
        if (room == null || (room.anchorUid != uid && !room.admins.contains(uid))) {
            rsp.ret = 1006;
            rsp.errMsg = "not an admin of this room";
            return rsp;
        }
        room.kicked.add(req.targetUid);
        room.kickReasons.put(req.targetUid, req.menuId);
        PushMsg_KickOutSomebody push = new PushMsg_KickOutSomebody();
        push.msg = ("你已被请出房间，原因 " + req.menuId).getBytes(StandardCharsets.UTF_8);
        push(room.roomId, req.targetUid, PUSH_KICK_OUT, MessageNano.toByteArray(push));
        if (room.members.remove(req.targetUid)) {
            memberPush(room, req.targetUid, USER_OP_EXIT);
        }
        return rsp;
    }

    /**
     * The room's kicked-out users from offset pageNum, at most qunatity of them.
     */
    private GetKickOutUserRsp kickOutHistory(GetKickOutUserReq req) {
        GetKickOutUserRsp rsp = new GetKickOutUserRsp();
        Room room = rooms.get(req.roomId);
        if (room == null || room.anchorUid != req.masterUid) {
            rsp.ret = 1002;
            rsp.errMsg = "no such room of this anchor";
            return rsp;
        }
        List<Long> uids = new ArrayList<>(room.kicked);
        int start = Math.min(Math.max(req.pageNum, 0), uids.size());
        int end = Math.min(start + Math.max(req.qunatity, 0), uids.size());
        rsp.sum = uids.size();
        rsp.isEnd = end >= uids.size() ? 1 : 0;
        rsp.userList = new RoomUserInfo[end - start];
        for (int i = start; i < end; i++) {
            User user = users.get(uids.get(i));
            RoomUserInfo info = new RoomUserInfo();
            info.uid = user.uid;
            info.nickName = user.nickname;
            info.faceUrl = user.avatarUrl;
            rsp.userList[i - start] = info;
        }
        return rsp;
    }

    /**
     * A report about a user of the room; the room keeps it.
     */
    private ReportRsp report(long uid, ReportReq req) {
        ReportRsp rsp = new ReportRsp();
        Room room = rooms.get(req.roomId);
        if (room == null || users.get(req.reporteeUin) == null || req.reporterUin != uid) {
            rsp.retCode = 1002;
            rsp.errMsg = "no such room or user";
            return rsp;
        }
        room.reports.add(req);
        return rsp;
    }

    private AdminMenuListRsp adminMenu(AdminMenuListReq req) {
        AdminMenuListRsp rsp = new AdminMenuListRsp();
        String[] reasons = req.source == 1 ? new String[]{"刷屏", "辱骂", "广告"} : new String[]{"扰乱秩序", "恶意攻击", "其它原因"};
        rsp.menuList = new AdminMenu[reasons.length];
        for (int i = 0; i < reasons.length; i++) {
            rsp.menuList[i] = new AdminMenu();
            rsp.menuList[i].menuId = req.source * 100 + i + 1;
            rsp.menuList[i].menuMsg = reasons[i].getBytes(StandardCharsets.UTF_8);
        }
        return rsp;
    }

    /**
     * Follow or unfollow a user in the caller's name, and whether one user follows another.
     */
    private byte[] follow(long callerUid, String func, byte[] body) throws InvalidProtocolBufferNanoException, UnknownCommandException {
        switch (func) {
            case "Follow": {
                FollowReq req = FollowReq.parseFrom(body);
                FollowRsp rsp = new FollowRsp();
                long target;
                try {
                    target = Long.parseLong(req.anchorId);
                } catch (NumberFormatException e) {
                    target = 0;
                }
                if (!users.containsKey(callerUid) || !users.containsKey(target)) {
                    rsp.ret = 1;
                    rsp.msg = "no such user";
                } else if (req.op == FOLLOW_OP_FOLLOW) {
                    following(callerUid).add(target);
                } else if (req.op == FOLLOW_OP_UNFOLLOW) {
                    following(callerUid).remove(target);
                } else {
                    rsp.ret = 2;
                    rsp.msg = "unknown follow op " + req.op;
                }
                return MessageNano.toByteArray(rsp);
            }
            case "CheckRelation": {
                CheckRelationReq req = CheckRelationReq.parseFrom(body);
                CheckRelationRsp rsp = new CheckRelationRsp();
                rsp.status = following(req.fansUid).contains(req.anchorUid) ? 1 : 0;
                return MessageNano.toByteArray(rsp);
            }
            default:
                throw new UnknownCommandException(FOLLOW_SERVANT + func);
        }
    }

    private Set<Long> following(long fanUid) {
        Set<Long> set = follows.get(fanUid);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(fanUid, set);
        }
        return set;
    }

    /**
     * The mini card: the asked user's name, avatar and ids, their fans and follows, and whether
     * the asking user follows them.
     */
    private GetPersonalInfoRsp personalInfo(GetPersonalInfoReq req) {
        GetPersonalInfoRsp rsp = new GetPersonalInfoRsp();
        User user = users.get(req.toUid);
        if (user == null) {
            rsp.errCode = 1;
            return rsp;
        }
        rsp.userBasicInfo = new UserBasicInfo();
        rsp.userBasicInfo.userId = user.uid;
        rsp.userBasicInfo.explicitUid = user.uid;
        rsp.userBasicInfo.userNick = user.nickname;
        rsp.userBasicInfo.userLogoUrl = user.avatarUrl.getBytes(StandardCharsets.UTF_8);
        rsp.userBasicInfo.residentCity = new byte[0];
        rsp.followRelation = new FollowRelation();
        rsp.followRelation.totalFollows = following(user.uid).size();
        for (Set<Long> followed : follows.values()) {
            rsp.followRelation.totalFans += followed.contains(user.uid) ? 1 : 0;
        }
        rsp.followRelation.isFollowed = following(req.fromUid).contains(user.uid) ? 1 : 0;
        return rsp;
    }

    private static GiftInfoRsp toGiftInfoRsp(Gift gift) {
        GiftInfoRsp info = new GiftInfoRsp();
        info.giftId = gift.giftId;
        info.giftName = gift.name.getBytes(StandardCharsets.UTF_8);
        info.price = gift.price;
        info.giftType = gift.giftType;
        info.effectId = gift.effectId.getBytes(StandardCharsets.UTF_8);
        return info;
    }

    private JSONObject exitRoom(long uid, JSONObject req) throws JSONException {
        Room room = rooms.get(req.optLong("roomId"));
        if (room == null || !room.members.remove(uid)) {
            return fail(1003, "not in the room");
        }
        memberPush(room, uid, USER_OP_EXIT);
        return ok();
    }

    /**
     * Tells the room who entered or left, with the number of members now in it.
     */
    private void memberPush(Room room, long uid, int op) {
        User user = users.get(uid);
        PushUserEnterRoom event = new PushUserEnterRoom();
        event.roomid = room.roomId;
        event.op = op;
        event.userInfo = new com.tencent.ilive_room_pushmsg.nano.UserInfo();
        event.userInfo.uin = uid;
        event.userInfo.enterTime = (int) (System.currentTimeMillis() / 1000);
        if (user != null) {
            event.userInfo.tinyid = user.tinyId;
            event.userInfo.nickName = user.nickname;
            event.userInfo.faceUrl = user.avatarUrl;
            event.userInfo.logoFullUrl = user.avatarUrl.getBytes(StandardCharsets.UTF_8);
            event.userInfo.businessUid = user.openId;
        }
        event.userList = new com.tencent.ilive_room_pushmsg.nano.UserList();
        event.userList.userNum = room.members.size();
        push(room.roomId, PUSH_USER_ENTER_EXIT, MessageNano.toByteArray(event));
    }

    private byte[] pull(long callerUid, byte[] body) throws InvalidProtocolBufferMicroException {
        pbpush2pull.PullMsgReq req = new pbpush2pull.PullMsgReq();
        req.mergeFrom(body);
        Room room = rooms.get((long) req.channel_id.get());
        pbpush2pull.PullMsgRsp rsp = new pbpush2pull.PullMsgRsp();
        rsp.channel_id.set(req.channel_id.get());
        rsp.pull_interval.set(PULL_INTERVAL_MS);
        long last = req.last_msg_seq.get();
        long max = last;
        if (room != null) {
            for (PushMessage message : room.pushes) {
                if (message.seq > last && (message.toUid == 0 || message.toUid == callerUid)) {
                    pbpush2pull.MsgInfo info = new pbpush2pull.MsgInfo();
                    info.msg_id.set(message.cmd);
                    info.msg_seq.set(message.seq);
                    info.msg_data.set(ByteStringMicro.copyFrom(message.data));
                    rsp.msg_info.add(info);
                }
                if (message.seq > last) {
                    max = message.seq;
                }
            }
        }
        rsp.max_msg_seq.set(max);
        return rsp.toByteArray();
    }

    /**
     * Maps user ids to tiny ids for a caller whose auth key is the one its login gave; unknown
     * users map to 0.
     */
    private UserId2TinyIdRsp tinyIds(long callerUid, UserId2TinyIdReq req) {
        UserId2TinyIdRsp rsp = new UserId2TinyIdRsp();
        User caller = users.get(callerUid);
        if (caller == null || req.authInfo == null || !Arrays.equals(caller.authKey, req.authInfo.authKey)) {
            rsp.result = 1;
            return rsp;
        }
        rsp.userid = req.targetUid;
        rsp.tinyid = new long[req.targetUid.length];
        for (int i = 0; i < req.targetUid.length; i++) {
            User user = users.get(req.targetUid[i]);
            rsp.tinyid[i] = user == null ? 0 : user.tinyId;
        }
        return rsp;
    }

    /**
     * The stage commands (seats, pending list, mic privileges, stage and mic operations) of the
     * room the request names. Every change raises the room's list version and pushes a list
     * update, so clients fetch the list again.
     */
    private byte[] stage(long callerUid, String func, byte[] body) throws InvalidProtocolBufferNanoException, UnknownCommandException {
        switch (func) {
            case "mvlive-micromgr-Manage-SeatList": {
                Room room = rooms.get(ReqSeatInfoList.parseFrom(body).roomId);
                RespSeatInfoList rsp = new RespSeatInfoList();
                rsp.head = stageHead(room == null ? 1 : 0, room == null ? "no such room" : "");
                if (room != null) {
                    rsp.sequence = room.stageSeq;
                    rsp.seatInfos = new SeatInfo[SEAT_COUNT];
                    for (int i = 0; i < SEAT_COUNT; i++) {
                        SeatInfo seat = new SeatInfo();
                        seat.seatId = i + 1;
                        Long uid = room.seats.get(seat.seatId);
                        if (uid != null) {
                            seat.user = audioRoomUser(room, uid);
                        }
                        rsp.seatInfos[i] = seat;
                    }
                }
                return MessageNano.toByteArray(rsp);
            }
            case "mvlive-micromgr-Manage-PendingList": {
                Room room = rooms.get(ReqPendingInfoList.parseFrom(body).roomId);
                RespPendingInfoList rsp = new RespPendingInfoList();
                rsp.head = stageHead(room == null ? 1 : 0, room == null ? "no such room" : "");
                if (room != null) {
                    List<UserId> ids = new ArrayList<>();
                    for (long uid : room.pending) {
                        ids.add(userId(uid));
                    }
                    rsp.userIds = ids.toArray(new UserId[0]);
                }
                return MessageNano.toByteArray(rsp);
            }
            case "mvlive-micromgr-Manage-PrivilegeList": {
                Room room = rooms.get(ReqPendingInfoList.parseFrom(body).roomId);
                RespUserPrivilegeList rsp = new RespUserPrivilegeList();
                rsp.head = stageHead(room == null ? 1 : 0, room == null ? "no such room" : "");
                if (room != null) {
                    rsp.sequence = room.stageSeq;
                    List<AudioRoomUser> list = new ArrayList<>();
                    for (long uid : room.seats.values()) {
                        list.add(audioRoomUser(room, uid));
                    }
                    rsp.userPrivileges = list.toArray(new AudioRoomUser[0]);
                }
                return MessageNano.toByteArray(rsp);
            }
            case "mvlive-micromgr-Manage-StageOperate": {
                RespStageOperate rsp = new RespStageOperate();
                rsp.head = operateStage(callerUid, ReqStageOperate.parseFrom(body));
                return MessageNano.toByteArray(rsp);
            }
            case "mvlive-micromgr-Manage-MicroOperate": {
                RespMicrophoneOperate rsp = new RespMicrophoneOperate();
                rsp.head = operateMic(callerUid, ReqMicrophoneOperate.parseFrom(body));
                return MessageNano.toByteArray(rsp);
            }
            default:
                throw new UnknownCommandException(STAGE_SERVANT + "-" + func);
        }
    }

    private ServerResponse operateStage(long callerUid, ReqStageOperate req) {
        Room room = rooms.get(req.roomId);
        long target = req.userId == null ? 0 : req.userId.uid;
        if (room == null || !room.members.contains(target)) {
            return stageHead(1, "user is not in the room");
        }
        boolean host = callerUid == room.anchorUid || room.admins.contains(callerUid);
        switch (req.type) {
            case 1: // 上台到指定座位（自己，或主持人安排）
            case 5: // 主持人同意上台
                if ((target != callerUid || req.type == 5) && !host) {
                    return stageHead(2, "only the host may seat others");
                }
                long seatId = req.seatId > 0 ? req.seatId : freeSeat(room);
                if (seatId < 1 || seatId > SEAT_COUNT || room.seats.containsKey(seatId)) {
                    return stageHead(3, "seat is taken");
                }
                room.seats.values().remove(target);
                room.seats.put(seatId, target);
                room.audioPrivileges.put(target, 1);
                room.pending.remove(target);
                stageChanged(room, LIST_SEATS, LIST_PRIVILEGES, LIST_PENDING);
                if (req.type == 5) {
                    stagePush(room, target, STAGE_EVENT_AGREE, callerUid, target, seatId);
                }
                return stageHead(0, "");
            case 2: // 下台（自己，或主持人让人下台）
                if (target != callerUid && !host) {
                    return stageHead(2, "only the host may take others off");
                }
                if (!room.seats.values().remove(target)) {
                    return stageHead(4, "user is not on the stage");
                }
                room.audioPrivileges.remove(target);
                stageChanged(room, LIST_SEATS, LIST_PRIVILEGES);
                return stageHead(0, "");
            case 3: // 主持人邀请上台
                if (!host) {
                    return stageHead(2, "only the host may invite");
                }
                stagePush(room, target, STAGE_EVENT_INVITE, callerUid, target, req.seatId);
                return stageHead(0, "");
            case 4: // 申请上台，进排麦列表
                if (room.seats.containsValue(target) || !room.pending.add(target)) {
                    return stageHead(5, "already applied or on the stage");
                }
                stageChanged(room, LIST_PENDING);
                return stageHead(0, "");
            case 6: // 取消申请或拒绝
                if (target != callerUid && !host) {
                    return stageHead(2, "only the host may refuse others");
                }
                if (!room.pending.remove(target)) {
                    return stageHead(6, "no such application");
                }
                stageChanged(room, LIST_PENDING);
                return stageHead(0, "");
            default:
                return stageHead(7, "unknown stage operation " + req.type);
        }
    }

    private ServerResponse operateMic(long callerUid, ReqMicrophoneOperate req) {
        Room room = rooms.get(req.roomId);
        long target = req.targetUid == null ? 0 : req.targetUid.uid;
        if (room == null || !room.seats.containsValue(target)) {
            return stageHead(4, "user is not on the stage");
        }
        boolean host = callerUid == room.anchorUid || room.admins.contains(callerUid);
        int privilege = room.audioPrivileges.containsKey(target) ? room.audioPrivileges.get(target) : 0;
        switch (req.type) {
            case 1: // 开麦
                if (target != callerUid || (privilege & 2) != 0) {
                    return stageHead(2, "mic is forbidden");
                }
                privilege |= 1;
                break;
            case 2: // 闭麦
                if (target != callerUid && !host) {
                    return stageHead(2, "only the host may close others' mic");
                }
                privilege &= ~1;
                break;
            case 3: // 禁麦
            case 4: // 取消禁麦
                if (!host) {
                    return stageHead(2, "only the host may forbid the mic");
                }
                privilege = req.type == 3 ? 2 : privilege & ~2;
                break;
            default:
                return stageHead(7, "unknown mic operation " + req.type);
        }
        room.audioPrivileges.put(target, privilege);
        stageChanged(room, LIST_PRIVILEGES, LIST_SEATS);
        return stageHead(0, "");
    }

    private static long freeSeat(Room room) {
        for (long seat = 1; seat <= SEAT_COUNT; seat++) {
            if (!room.seats.containsKey(seat)) {
                return seat;
            }
        }
        return 0;
    }

    private static ServerResponse stageHead(int code, String message) {
        ServerResponse head = new ServerResponse();
        head.code = code;
        head.message = message;
        head.timestamp = System.currentTimeMillis();
        return head;
    }

    private UserId userId(long uid) {
        UserId id = new UserId();
        id.uid = uid;
        User user = users.get(uid);
        id.clientUid = user == null ? "" : user.openId;
        return id;
    }

    private AudioRoomUser audioRoomUser(Room room, long uid) {
        AudioRoomUser user = new AudioRoomUser();
        user.uid = userId(uid);
        user.audioPrivilege = room.audioPrivileges.containsKey(uid) ? room.audioPrivileges.get(uid) : 0;
        return user;
    }

    /**
     * Raises the list version and tells the room which lists changed.
     */
    private void stageChanged(Room room, int... lists) {
        room.stageSeq++;
        for (int list : lists) {
            AudioRoomPushEvent event = new AudioRoomPushEvent();
            event.eventType = STAGE_EVENT_LIST_UPDATE;
            event.listUpdateType = list;
            event.sequence = room.stageSeq;
            stagePush(room, 0, event);
        }
    }

    private void stagePush(Room room, long toUid, int eventType, long fromUid, long target, long seatId) {
        OnStagePushBody body = new OnStagePushBody();
        body.fromUid = userId(fromUid);
        body.toUid = userId(target);
        body.seatId = seatId;
        AudioRoomPushEvent event = new AudioRoomPushEvent();
        event.eventType = eventType;
        event.toUids = new long[]{toUid};
        if (eventType == STAGE_EVENT_INVITE) {
            event.invitePushBody = body;
        } else {
            event.agreePushBody = body;
        }
        stagePush(room, toUid, event);
    }

    private void stagePush(Room room, long toUid, AudioRoomPushEvent event) {
        ExtData ext = new ExtData();
        ext.cmd = STAGE_PUSH_SUBCMD;
        ext.data = MessageNano.toByteArray(event);
        push(room.roomId, toUid, PUSH_STAGE, MessageNano.toByteArray(ext));
    }

    private GetUserListPagedRsp userList(GetUserListPagedReq req) {
        GetUserListPagedRsp rsp = new GetUserListPagedRsp();
        rsp.userList = new UserList();
        Room room = rooms.get((long) req.roomid);
        List<Long> members = room == null ? new ArrayList<Long>() : new ArrayList<>(room.members);
        int from = Math.min(Math.max(req.index, 0), members.size());
        int to = Math.min(from + PAGE_SIZE, members.size());
        rsp.userList.userInfo = new UserInfo[to - from];
        for (int i = from; i < to; i++) {
            User user = users.get(members.get(i));
            UserInfo info = new UserInfo();
            info.uin = user.uid;
            info.tinyid = user.tinyId;
            info.nickName = user.nickname.getBytes(StandardCharsets.UTF_8);
            info.logoFullUrl = user.avatarUrl.getBytes(StandardCharsets.UTF_8);
            rsp.userList.userInfo[i - from] = info;
        }
        rsp.userList.userNum = members.size();
        rsp.isFinish = to >= members.size();
        return rsp;
    }

    /**
     * 每个问到的房间一项：stat 1为正在直播，0为没有直播；uin为主播
     */
    private pbQueryLiveStatus.QueryLiveStatusRsp liveStatus(pbQueryLiveStatus.QueryLiveStatusReq req) {
        pbQueryLiveStatus.QueryLiveStatusRsp rsp = new pbQueryLiveStatus.QueryLiveStatusRsp();
        for (int roomId : req.room_id.get()) {
            Room room = rooms.get((long) roomId);
            if (room == null) {
                continue;
            }
            pbQueryLiveStatus.VideoChangeStatus status = new pbQueryLiveStatus.VideoChangeStatus();
            status.room_id.set(roomId);
            status.stat.set(room.live ? 1 : 0);
            status.uin.set(room.anchorUid);
            status.video_begin_timestamp.set((int) (room.startTime / 1000));
            rsp.video_status.add(status);
        }
        return rsp;
    }

    /**
     * 认识的用户各一项，按问到的tid给出昵称(1)、头像(3)和业务账号(17)
     */
    private BatchGetUserInfosRsp userInfos(BatchGetUserInfosReq req) {
        List<UserTlvInfo> infos = new ArrayList<>();
        for (OneUidReqInfo one : req.uinReqInfo) {
            User user = users.get(one.uid);
            if (user == null) {
                continue;
            }
            List<tlv> tlvs = new ArrayList<>();
            for (int tid : req.tids) {
                String text = tid == 1 ? user.nickname : tid == 3 ? user.avatarUrl : tid == 17 ? user.openId : null;
                if (text != null) {
                    tlv item = new tlv();
                    item.tid = tid;
                    item.strValue = text.getBytes(StandardCharsets.UTF_8);
                    tlvs.add(item);
                }
            }
            UserTlvInfo info = new UserTlvInfo();
            info.uid = user.uid;
            info.tlvs = tlvs.toArray(new tlv[0]);
            infos.add(info);
        }
        BatchGetUserInfosRsp rsp = new BatchGetUserInfosRsp();
        rsp.infos = infos.toArray(new UserTlvInfo[0]);
        return rsp;
    }

    private iLive_Harvest_Rsp harvest(long uid, iLive_Harvest_Req req) {
        iLive_Harvest_Rsp rsp = new iLive_Harvest_Rsp();
        rsp.subcmd = req.subcmd;
        Room room = rooms.get((long) req.roomid);
        if (room == null || (req.isAnchor == 1 && room.anchorUid != uid)) {
            rsp.retcode = 1002;
            return rsp;
        }
        User anchor = users.get(room.anchorUid);
        if (room.live) {
            room.live = false;
            rsp.totalTime = (int) ((System.currentTimeMillis() - room.startTime) / 1000);
        }
        rsp.totalPeople = room.visitors.size();
        rsp.uid = anchor.uid;
        rsp.nickName = anchor.nickname;
        rsp.logoFullUrl = anchor.avatarUrl;
        return rsp;
    }

    /**
     * The room page's commands: the anchor's contribution rank (16391/5), the float hearts
     * (1511/119), the room's goods (1540/6 and 1540/9) and the report reasons (26214/1); null for
     * any other command.
     */
    private byte[] roomPage(int cmd, int subCmd, byte[] body)
            throws InvalidProtocolBufferNanoException, InvalidProtocolBufferMicroException {
        if (cmd == 16391 && subCmd == 5) {
            QueryVIPRankNormalNewReq req = VIPRankProto.parseFrom(body).queryViprankNormalNewReq;
            Room room = req == null ? null : rooms.get(req.roomId);
            VIPRankProto rsp = new VIPRankProto();
            if (room == null || room.anchorUid != req.anchorUin) {
                rsp.result = 1002;
                return MessageNano.toByteArray(rsp);
            }
            rsp.queryViprankNormalNewRsp = new QueryVIPRankNormalNewRsp();
            rsp.queryViprankNormalNewRsp.anchorUin = room.anchorUid;
            List<UserNormalVipInfo> rank = new ArrayList<>();
            for (Map.Entry<Long, Long> given : room.contributions.entrySet()) {
                UserNormalVipInfo info = new UserNormalVipInfo();
                info.userUin = given.getKey();
                info.conNum = (int) (long) given.getValue();
                info.qtName = users.get(given.getKey()).nickname;
                rank.add(info);
            }
            rsp.queryViprankNormalNewRsp.userVipInfos = rank.toArray(new UserNormalVipInfo[0]);
            return MessageNano.toByteArray(rsp);
        }
        if (cmd == 1511 && subCmd == 119) {
            pbgiftinfo.PersonGiftListNewReq req = new pbgiftinfo.PersonGiftListNewReq();
            req.mergeFrom(body);
            pbgiftinfo.PersonGiftListNewRsp rsp = new pbgiftinfo.PersonGiftListNewRsp();
            if (rooms.get((long) req.room_id.get()) == null) {
                rsp.retsult.set(1002);
                return rsp.toByteArray();
            }
            for (Gift gift : gifts.values()) {
                if (gift.giftType == HEART_GIFT_TYPE) {
                    pbgiftinfo.GiftInfoRsp info = new pbgiftinfo.GiftInfoRsp();
                    info.gift_id.set(gift.giftId);
                    info.gift_name.set(ByteStringMicro.copyFromUtf8(gift.name));
                    info.gift_type.set(gift.giftType);
                    info.hide_gift_type.set(1);
                    rsp.hide_gift_info_list.add(info);
                }
            }
            return rsp.toByteArray();
        }
        if (cmd == 1540 && (subCmd == 6 || subCmd == 9)) {
            // 商品按节目 id（associatedId）找房间
            String programId = subCmd == 6 ? TotalReq.parseFrom(body).associatedId : ViewerReq.parseFrom(body).associatedId;
            Room room = null;
            for (Room one : rooms.values()) {
                if (one.programId.equals(programId)) {
                    room = one;
                }
            }
            TotalRsp total = new TotalRsp();
            ViewerRsp viewer = new ViewerRsp();
            if (room == null) {
                total.code = viewer.code = 1002;
                total.msg = viewer.msg = "no room for " + programId;
            } else {
                total.total = viewer.goodsNum = room.goods.size();
                viewer.jumpUrl = config.containsKey("commodity_url") ? config.get("commodity_url") + "?roomid=" + room.roomId : "";
                if (room.recommended != null) {
                    viewer.top = new GoodOnsale();
                    viewer.top.type = 1;
                    viewer.top.shopGood = new ShopGoodsInfo();
                    viewer.top.shopGood.id = room.recommended.id;
                    viewer.top.shopGood.name = room.recommended.name;
                    viewer.top.shopGood.price = room.recommended.price;
                    viewer.top.shopGood.quantity = room.recommended.stock;
                    viewer.top.shopGood.isOnsale = 1;
                }
            }
            return MessageNano.toByteArray(subCmd == 6 ? total : viewer);
        }
        if (cmd == 26214 && subCmd == 1) {
            int mask = iLiveSuperUserReq.parseFrom(body).sourceMask;
            List<Menu> menus = new ArrayList<>();
            for (Map.Entry<Integer, List<String>> reasons : reportReasons.entrySet()) {
                if ((mask & reasons.getKey()) != 0) {
                    Menu menu = new Menu();
                    menu.source = reasons.getKey();
                    menu.menu = new byte[reasons.getValue().size()][];
                    for (int i = 0; i < menu.menu.length; i++) {
                        menu.menu[i] = reasons.getValue().get(i).getBytes(StandardCharsets.UTF_8);
                    }
                    menus.add(menu);
                }
            }
            iLiveSuperUserRsp rsp = new iLiveSuperUserRsp();
            rsp.menu = menus.toArray(new Menu[0]);
            return MessageNano.toByteArray(rsp);
        }
        return null;
    }

    /**
     * A user in a room taps hearts of one kind (a heart gift's id): the room gets the like push.
     */
    public synchronized boolean sendLike(long fromUid, int heartId, int num) {
        Room room = roomOf(fromUid);
        Gift heart = gifts.get(heartId);
        if (room == null || heart == null || heart.giftType != HEART_GIFT_TYPE || num <= 0) {
            return false;
        }
        BroadcastFreeLove like = new BroadcastFreeLove();
        like.freeLoves = new FreeLove[]{new FreeLove()};
        like.freeLoves[0].loveType = heartId;
        like.freeLoves[0].loveNum = num;
        like.roomId = (int) room.roomId;
        like.subRoomId = (int) room.roomId;
        push(room.roomId, PUSH_GIFT, giftFrame(LIKE_FRAME_APPID, LIKE_BODY_TYPE, MessageNano.toByteArray(like)));
        return true;
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
