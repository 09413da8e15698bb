/*
 * Answers Flutter requests about a live room's members and user ids by calling the room engine's
 * audience service and the shared LiveUserManager id cache, then replying on the
 * MethodChannel.Result handed in by the dispatcher. fetchMemberList turns each page of audience
 * records into LiveUserId pairs and stores those pairs in the cache. It then drops the anchor and
 * corrects the total. When some records still lack a business id, it waits for a batch lookup
 * before replying. Service failures pass their own code through as a string, and JSON failures
 * report code "-1".
 */
package com.tencent.ttcaige.module.liveroom.member;

import android.text.TextUtils;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.ilivesdk.roomservice.LiveInfoProvider;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.member.idl.LiveRoomMemberAPIModule;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomMemberAPIModuleImpl extends LiveRoomMemberAPIModule {
    @Override
    public void fetchMemberList(final long roomId, final int page, final MethodChannel.Result result) {
        BizEngineMgr.getInstance().getRoomEngine().getService(RoomAudienceServiceInterface.class)
                .queryUsers(roomId, page, new ICallback() {
                    @Override
                    public void onSuccess(List<UserServer> userServers, boolean finish, int totalLength) {
                        try {
                            MLog.logDebug(LOG_TAG, "fetchMemberList, page = " + page + ", count =" + userServers.size());
                            final List<LiveUserId> users = convertUserServers(userServers);
                            final List<Long> needFillUsers = new ArrayList<>();
                            // An empty page skips caching, anchor removal and the count
                            // correction. In that case totalNum is the service's totalLength
                            // unchanged.
                            if (!users.isEmpty()) {
                                // 填充uid
                                LiveUserManager.getInstance().putUserIds(users);
                                // 移除自己
                                LiveInfo liveInfo = LiveInfoProvider.getInstance().getLiveInfo();
                                if (liveInfo != null && liveInfo.anchorInfo != null) {
                                    for (LiveUserId liveUserId : users) {
                                        if (TextUtils.equals(liveUserId.sdkUserId, String.valueOf(liveInfo.anchorInfo.uid))) {
                                            // Only the first match is removed. The break right
                                            // after it stops the for-each before it would advance
                                            // over the list it just modified.
                                            users.remove(liveUserId);
                                            break;
                                        }
                                    }
                                }
                                // 记录没拿到bizUid的用户
                                for (LiveUserId user : users) {
                                    if (TextUtils.isEmpty(user.bizUserId)) {
                                        needFillUsers.add(Long.parseLong(user.sdkUserId));
                                    }
                                }
                                // 校正成员数量
                                int newTotalLength = Math.max(0, totalLength - 1);
                                // One is subtracted for the removed anchor, but only when fewer
                                // users are shown than that reduced total, or when the last page
                                // holds exactly that many. For example, totalLength 10 with 5
                                // users, not finished: 5 < 9, so totalNum becomes 9. With 10 users
                                // on the last page (anchor not in the list), neither test holds
                                // and 10 stays.
                                if (users.size() < newTotalLength
                                        || (finish && users.size() == newTotalLength)) {
                                    totalLength = newTotalLength;
                                }
                                // On the last page the total is never less than the users actually
                                // returned. For example, totalLength 3 with 5 users:
                                // newTotalLength 2 is rejected by the test above, and here
                                // totalNum becomes 5.
                                if (finish && totalLength < users.size()) {
                                    totalLength = users.size();
                                }
                            }
                            final JSONObject r = new JSONObject();
                            r.put("finished", finish);
                            r.put("totalNum", totalLength);

                            // When every user already has a business id, the reply goes out
                            // synchronously inside this service callback.
                            if (needFillUsers.isEmpty()) {
                                r.put("list", JSONUtils.listToJsonArray(users, LiveUserId.class));
                                result.success(r);
                            }
                            else {
                                MLog.logWarning(LOG_TAG, "fetchMemberList, has no bizUid member");
                                // Only the ids lacking a business id are looked up. r already
                                // holds finished and totalNum, and "list" is added once the lookup
                                // answers.
                                LiveUserManager.getInstance().batchQueryBizUserIds(needFillUsers, new LiveUserManager.BatchQueryBizUserIdListCallback() {
                                    @Override
                                    public void onSuccess(List<LiveUserId> filledUsers) {
                                        MLog.logInfo(LOG_TAG, "兜底拉取在线成员bizUid成功");
                                        // A null or empty lookup result leaves those users with an
                                        // empty bizUserId, and they are still sent.
                                        if (filledUsers != null && !filledUsers.isEmpty()) {
                                            // 把filledUser的bizUserId填到users里sdkUserId相同的用户
                                            for (LiveUserId filledUser : filledUsers) {
                                                // Matching is by sdkUserId, so every entry in users
                                                // with that id receives the filled value.
                                                for (LiveUserId liveUserId : users) {
                                                    if (TextUtils.equals(filledUser.sdkUserId, liveUserId.sdkUserId)) {
                                                        liveUserId.bizUserId = filledUser.bizUserId;
                                                    }
                                                }
                                            }
                                        }
                                        try {
                                            r.put("list", JSONUtils.listToJsonArray(users, LiveUserId.class));
                                            result.success(r);
                                        } catch (JSONException e) {
                                            result.error("-1", e.getMessage(), null);
                                        }
                                    }

                                    @Override
                                    public void onError(boolean isSystemError, int errorCode, String message) {
                                        // The lookup's isSystemError flag is dropped; only the
                                        // code and message reach Flutter.
                                        result.error(String.valueOf(errorCode), message, null);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            result.error("-1", e.getMessage(), null);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.error(String.valueOf(code), msg, null);
                    }
                });
    }

    @Override
    public void refreshMemberList(long roomId, MethodChannel.Result result) {
        // Nothing is cached here: fetchMemberList always asks the service, so there is nothing to
        // refresh.
        result.success(null);
    }

    @Override
    public void getTotalMemberCount(long roomId, final MethodChannel.Result result) {
        // Asks for page 0 only to read totalLength. Unlike fetchMemberList, the anchor is not
        // subtracted, so this count can be one higher than the totalNum that fetchMemberList
        // reports.
        BizEngineMgr.getInstance().getRoomEngine().getService(RoomAudienceServiceInterface.class)
                .queryUsers(roomId, 0, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> list, boolean nextPage, int totalLength) {
                result.success(totalLength);
            }

            @Override
            public void onError(int code, String msg) {
                result.error(String.valueOf(code), msg, null);
            }
        });
    }

    @Override
    public void getBizUid(String sdkUid, MethodChannel.Result result) {
        // sdkUid is parsed as a decimal long. A cached business id answers at once; otherwise the
        // user-info service is queried.
        LiveUserManager.getInstance().queryBizUserId(Long.parseLong(sdkUid), new LiveUserManager.QueryBizUserIdCallback() {
            @Override
            public void onSuccess(LiveUserId user) {
                result.success(JSONUtils.toJson(user, LiveUserId.class));
            }

            @Override
            public void onError(boolean isSystemError, int errorCode, String message) {
                result.error(String.valueOf(errorCode), message, null);
            }
        });
    }

    @Override
    public void getBizUidList(List<String> sdkUidList, MethodChannel.Result result) {
        // The reply has one entry per input id, in the same order, with bizUserId left null for
        // ids the service did not return.
        final List<Long> userIds = new ArrayList<>(sdkUidList.size());
        for (String userId : sdkUidList) {
            userIds.add(Long.parseLong(userId));
        }
        LiveUserManager.getInstance().batchQueryBizUserIds(userIds, new LiveUserManager.BatchQueryBizUserIdListCallback() {
            @Override
            public void onSuccess(List<LiveUserId> users) {
                result.success(JSONUtils.listToJsonArray(users, LiveUserId.class));
            }

            @Override
            public void onError(boolean isSystemError, int errorCode, String message) {
                result.error(String.valueOf(errorCode), message, null);
            }
        });
    }

    /**
     * Always returns a new ArrayList, empty for null or empty input, so fetchMemberList can remove
     * entries from it.
     */
    public static List<LiveUserId> toLiveUserList(List<UserServer> userServers){
        final List<LiveUserId> users = new ArrayList<>();
        if (userServers != null && !userServers.isEmpty()) {
            for (UserServer server : userServers) {
                users.add(toLiveUserId(server));
            }
        }
        return users;
    }

    public static LiveUserId toLiveUserId(UserServer server) {
        LiveUserId user = new LiveUserId();
        // uin becomes the decimal sdkUserId, while businessUid is copied as is and may be empty.
        user.sdkUserId = String.valueOf(server.uin);
        user.bizUserId = server.businessUid;
        return user;
    }

    /**
     * Returns a raw List, which fetchMemberList assigns to List<LiveUserId> without a type check.
     */
    public static List convertUserServers(List<UserServer> chatInfos) {
        return LiveRoomMemberAPIModuleImpl.toLiveUserList(chatInfos);
    }
}
