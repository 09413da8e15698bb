/*
 * Fetches user profiles from the server in batches. Single-user queries wrap one uid in a list and
 * go through batchQueryUserInfos. That method builds a BatchGetUserInfosReq with one entry per uid
 * and a fixed set of requested tids, sends it over the adapter's channel, and parses the reply.
 * Each non-null UserTlvInfo becomes a UserInfo by matching its tlv entries on tid. The adapter is
 * shared state: setAdapter must run before any query, and onDestroy clears it so that late replies
 * are dropped.
 */
package com.tencent.ilivesdk.userinfoservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceAdapter;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import ilive_new_batch_users.nano.BatchGetUserInfosReq;
import ilive_new_batch_users.nano.BatchGetUserInfosRsp;
import ilive_new_batch_users.nano.OneUidReqInfo;
import ilive_new_batch_users.nano.UserTlvInfo;
import ilive_new_batch_users.nano.tlv;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserInfoService implements UserInfoServiceInterface {
    public final static String TAG = "UserInfoService";
    /**
     * Supplies the log, channel and platform info; it is null until setAdapter runs and again
     * after onDestroy.
     */
    public UserInfoServiceAdapter adapter;

    @Override
    public void init2(Context context) {}

    @Override
    public void onDestroy() {
        // Replies that arrive after this find adapter null and return early in onRecv and onError.
        adapter = null;
    }

    @Override
    public void setAdapter(UserInfoServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void queryUserInfo(long uid, OnQueryUserInfoCallback callback) {
        // A roomId of 0 fails the roomId > 0 check later, so the request carries no room id.
        queryUserInfo(uid, 0, callback);
    }

    @Override
    public void queryUserInfo(long uid, long roomId, final OnQueryUserInfoCallback callback) {
        List<Long> list = new ArrayList<>();
        list.add(uid);
        // The wrapper passed here is never null, so the request is sent even when callback is
        // null; its result is then dropped.
        batchQueryUserInfos(list, roomId, new OnBatchQueryUserInfosCallback() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                if (callback != null) {
                    UserInfo userInfo = null;
                    // Reduces the batch answer to its first user. A reply with no entries already
                    // fails in onRecv, so null reaches onSuccess only when every entry was null
                    // and skipped.
                    if (userInfos != null && !userInfos.isEmpty()) {
                        userInfo = userInfos.get(0);
                    }
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(boolean isTimeout, int errorCode, String errMsg) {
                if (callback != null) {
                    callback.onFailure(isTimeout, errorCode, errMsg);
                }
            }
        });
    }

    @Override
    public void batchQueryUserInfos(List<Long> uids, OnBatchQueryUserInfosCallback callback) {
        // Same as the roomId variant with roomId 0, which sends no room id.
        batchQueryUserInfos(uids, 0, callback);
    }

    @Override
    public void batchQueryUserInfos(List<Long> uids, long roomId, final OnBatchQueryUserInfosCallback callback) {
        // Empty input or a missing callback returns without sending anything or calling back, so
        // the caller gets no signal at all.
        if (uids == null || uids.isEmpty() || callback == null) return;
        adapter.getLog().info(TAG, "batchQueryUserInfos-> uids count = " + uids.size() + ", roomId=" + roomId);
        BatchGetUserInfosReq reqBody = new BatchGetUserInfosReq();
        fillUidInfo(reqBody, uids);
        setTids(reqBody);
        // Only positive room ids are sent; 0 or a negative id leaves roomid at its default.
        if (roomId > 0) {
            reqBody.roomid = roomId;
        }

        byte[] reqData = MessageNano.toByteArray(reqBody);
        adapter.getChannel().sendOneWay(0x4013,
                                        9,
                                        reqData,
                                        new ChannelCallback() {
                                            @Override
                                            public void onRecv(byte[] data) {
                                                // Guards against a destroyed service: onDestroy
                                                // nulls adapter, and the log calls below need it.
                                                if (callback == null || adapter == null) return;
                                                BatchGetUserInfosRsp rspBody = null;
                                                try {
                                                    rspBody = BatchGetUserInfosRsp.parseFrom(data);
                                                    adapter.getLog().info(TAG, "batchQueryUserInfos->onRecv-> result = " + rspBody.result);
                                                    // A non-zero result is passed on as the error code,
                                                    // with isTimeout false and an empty message. For
                                                    // example, result 5 gives onFailure(false, 5, "").
                                                    if (rspBody.result != 0) {
                                                        callback.onFailure(false, rspBody.result, "");
                                                        return;
                                                    }
                                                    // A success result with no entries counts as a
                                                    // failure with code -1, so onSuccess is reached only
                                                    // when at least one entry came back.
                                                    if (rspBody.infos == null || rspBody.infos.length == 0) {
                                                        adapter.getLog().verbose(TAG, "batchQueryUserInfos->onRecv-> rsp.infos is null");
                                                        callback.onFailure(false, -1, "user info list is null");
                                                        return;
                                                    }
                                                    List<UserInfo> userInfos = parseUserInfoList(rspBody.infos);
                                                    callback.onSuccess(userInfos);
                                                } catch (InvalidProtocolBufferNanoException e) {
                                                    e.printStackTrace();
                                                    adapter.getLog().verbose(TAG, "batchQueryUserInfos->onRecv-> parse exception: " + e.toString());
                                                    callback.onFailure(false, -1, "parse exception: " + e.toString());
                                                }
                                            }

                                            @Override
                                            public void onError(boolean isTimeout, int errorCode, String errMsg) {
                                                // Returns without calling back once the service is
                                                // destroyed, since logging needs adapter.
                                                if (adapter == null) return;
                                                adapter.getLog().verbose(TAG, "batchQueryUserInfos->onError-> isTimeout=" + isTimeout + ", code=" + errorCode + ", msg=" + errMsg);
                                                if (callback != null) {
                                                    callback.onFailure(isTimeout, errorCode, errMsg);
                                                }
                                            }
                                        });
    }

    /**
     * Builds one OneUidReqInfo per uid, in list order, each tagged with the same client platform
     * from the adapter.
     */
    private void fillUidInfo(BatchGetUserInfosReq reqBody, List<Long> uids) {
        reqBody.uinReqInfo = new OneUidReqInfo[uids.size()];
        for (int i = 0; i < uids.size(); ++i) {
            OneUidReqInfo info = new OneUidReqInfo();
            info.uid = uids.get(i);
            info.clientType = adapter.getGeneralInfo().getPlatform();
            reqBody.uinReqInfo[i] = info;
            adapter.getLog().info(TAG, "fillUidInfo-> uid_" + i + "=" + info.uid);
        }
    }

    /**
     * Twelve tids, each matched by a case in parseUserInfoList. A tid added here needs its own
     * case there, or its values fall to the default branch and are ignored.
     */
    private void setTids(BatchGetUserInfosReq reqBody) {
        reqBody.tids = new int[]{
                1, 2, 3, 4,
                5, 7, 8, 11,
                12, 13, 16, 17
        };
    }

    /**
     * Converts each non-null UserTlvInfo into a UserInfo in reply order, so the result can be
     * shorter than the input but never longer.
     */
    private List<UserInfo> parseUserInfoList(UserTlvInfo[] infos) {
        adapter.getLog().info(TAG, "parseUserInfoList-> infos.length = " + infos.length);
        List<UserInfo> userInfoList = new ArrayList<>();
        for (UserTlvInfo info: infos) {
            if (info == null) {
                continue;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.uid = info.uid;
            // Each tlv carries either a numeric value or raw bytes in strValue; the tid decides
            // which one is read and which UserInfo field receives it.
            for (tlv tlv: info.tlvs) {
                switch (tlv.tid) {
                    case 1:
                        // Text tids are decoded from UTF-8 bytes.
                        userInfo.nickName = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 2:
                        userInfo.gender = UserInfo.Gender.valueOf((int) tlv.value);
                        break;
                    case 3:
                        userInfo.avatarUrl = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 4:
                        userInfo.tid4Value = tlv.value;
                        break;
                    case 5:
                        userInfo.tid5Text = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 7:
                        userInfo.tid7Value = tlv.value;
                        break;
                    case 8:
                        userInfo.tid8Text = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 11:
                        userInfo.tid11Value = tlv.value;
                        break;
                    case 12:
                        userInfo.tid12Text = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 13:
                        userInfo.tid13Text = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    case 16:
                        userInfo.tid16Value = (int) tlv.value;
                        break;
                    case 17:
                        userInfo.businessUid = new String(tlv.strValue, StandardCharsets.UTF_8);
                        break;
                    // Unknown tids are skipped without error, and a tid repeated within one entry
                    // overwrites the earlier value.
                    default:
                        break;
                }
            }
            adapter.getLog().info(TAG, "parseUserInfoList-> user: " + userInfo.toString());
            userInfoList.add(userInfo);
        }
        adapter.getLog().info(TAG, "parseUserInfoList-> userInfoList.size() = " + userInfoList.size());
        return userInfoList;
    }
}
