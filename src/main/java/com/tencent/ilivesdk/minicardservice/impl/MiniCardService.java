/*
 * Implements the mini-card service by turning request models into protobuf nano messages, sending
 * them over the adapter's channel, and mapping the parsed replies back into response models.
 * setAdapter has to run first, because it fills the channel and logger fields. Each of the three
 * operations follows the same path: build the request, serialize it, send it one way, then in
 * onRecv parse and map the reply and hand it to onSuccess. Parse and mapping failures reach onFail
 * as the exception text, and channel errors forward only the error message.
 */
package com.tencent.ilivesdk.minicardservice.impl;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;
import com.tencent.newuserinfo.nano.FollowRelation;
import com.tencent.newuserinfo.nano.GetPersonalInfoReq;
import com.tencent.newuserinfo.nano.GetPersonalInfoRsp;
import com.tencent.newuserinfo.nano.UserBasicInfo;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.CheckRelationReq;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.CheckRelationRsp;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq;
import com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp;

import java.nio.charset.StandardCharsets;

public class MiniCardService implements MiniCardServiceInterface {

    public static final String CACHE_KEY_PREFIX = "minicard_";

    /**
     * All three stay null until setAdapter runs, so a query made before that throws
     * NullPointerException on channel.
     */
    public MiniCardServiceAdapter adapter;
    public ChannelInterface channel;
    public LogInterface logger;

    @Override
    public void setAdapter(MiniCardServiceAdapter adapter) {
        this.adapter = adapter;
        // The channel and log are fetched only once here, so a later change in what the adapter
        // returns is not picked up.
        channel = adapter.getChannel();
        logger = this.adapter.getLog();
    }

    @Override
    public void queryMiniCardInfo(MiniCardReqModel req, final OnQueryMiniCardInfoCallback callback) {
        GetPersonalInfoReq request = buildPersonalInfoReq(req);
        byte[] body = MessageNano.toByteArray(request);

        // Parse or mapping errors reach onFail as the exception text. A channel failure passes
        // only errMsg and drops isTimeout and retCode.
        channel.sendOneWay(6002, 1, body, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                // Parsing and mapping share one try block, so a null nested field in the reply
                // also ends in onFail instead of escaping the callback.
                try {
                    GetPersonalInfoRsp rsp = GetPersonalInfoRsp.parseFrom(data);
                    callback.onSuccess(buildMiniCardRsp(rsp));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int retCode, String errMsg) {
                callback.onFail(errMsg);
            }
        });

    }

    @Override
    public void followUser(FollowUserReqModel model, final OnFollowUserCallback callback) {
        FollowReq followReq = buildFollowReq(model);
        byte[] body = MessageNano.toByteArray(followReq);
        // Follow and CheckRelation address the server by a string command name, unlike the numeric
        // pair used for the personal-info query.
        channel.sendOneWay("ilive-ilive_follow_svr-ilive_follow_svr-Follow", body, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    FollowRsp rsp = FollowRsp.parseFrom(data);
                    callback.onSuccess(buildFollowUserRsp(rsp));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(e.toString());
                }
            }

            // The timeout flag and return code are dropped here too; only the message reaches
            // onFail.
            @Override
            public void onError(boolean isTimeout, int retCode, String errMsg) {
                callback.onFail(errMsg);
            }
        });
    }

    /**
     * No setup is needed, since all state comes from setAdapter.
     */
    @Override
    public void init2(Context context) {

    }

    /**
     * Nothing is released here.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void queryFollow(QueryFollowReqModel req, final OnQueryFollowCallback callback) {
        CheckRelationReq checkRelationReq = new CheckRelationReq();
        // The target's uin goes in as fansUid and the caller's uin as anchorUid.
        checkRelationReq.fansUid = req.targetInfo.uin;
        checkRelationReq.anchorUid = req.selfInfo.uin;

        byte[] body = MessageNano.toByteArray(checkRelationReq);
        channel.sendOneWay("ilive-ilive_follow_svr-ilive_follow_svr-CheckRelation", body, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    CheckRelationRsp rsp = CheckRelationRsp.parseFrom(data);
                    callback.onSuccess(buildQueryFollowRsp(rsp));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int retCode, String errMsg) {
                callback.onFail(errMsg);
            }
        });
    }

    private QueryFollowRspModel buildQueryFollowRsp(CheckRelationRsp rsp) {
        QueryFollowRspModel result = new QueryFollowRspModel();
        // ret is narrowed to int, so a value outside the int range would wrap.
        result.retCode = (int) rsp.ret;
        result.errMsg = rsp.msg;
        // Any status other than 1, including 0, gives false.
        result.followed = rsp.status == 1L; //1表示已关注
        return result;
    }

    private FollowUserRspModel buildFollowUserRsp(FollowRsp rsp) {
        FollowUserRspModel result = new FollowUserRspModel();
        result.retCode = rsp.ret;
        result.errMsg = rsp.msg;
        return result;
    }

    private FollowReq buildFollowReq(FollowUserReqModel req) {
        FollowReq followReq = new FollowReq();
        // Concatenating with an empty string turns the numeric uin into its decimal text, e.g.
        // 10001 becomes "10001".
        followReq.anchorId = "" + req.target.uin;
        followReq.op = req.getActionType();
        followReq.source = req.sourceId;
        // push takes targetUin, a separate field from the target.uin used for anchorId.
        followReq.push = req.targetUin;
        return followReq;
    }

    private GetPersonalInfoReq buildPersonalInfoReq(MiniCardReqModel req) {
        GetPersonalInfoReq result = new GetPersonalInfoReq();
        // The caller's uin fills fromUid and the target's uin fills toUid, while sourceType and
        // sourceId go to refer and bitmap.
        result.fromUid = req.selfInfo.uin;
        result.toUid = req.targetInfo.uin;
        result.refer = req.sourceType;
        result.bitmap = req.sourceId;
        return result;
    }

    /**
     * Throws NullPointerException if the reply lacks userBasicInfo or followRelation, or if either
     * decoded byte field is null; onRecv turns that into onFail.
     */
    private MiniCardRspModel buildMiniCardRsp(GetPersonalInfoRsp rsp) throws Exception {
        MiniCardRspModel result = new MiniCardRspModel();

        UserBasicInfo basicInfo = rsp.userBasicInfo;
        result.logoUrl = decodeUtf8(basicInfo.userLogoUrl);
        // The nickname is copied as it is, while the logo URL and the city arrive as bytes and are
        // decoded.
        result.userNick = basicInfo.userNick;
        result.userGender = basicInfo.userGender;
        result.residentCity = decodeUtf8(basicInfo.residentCity);
        result.explicitUid = basicInfo.explicitUid;
        result.uin = basicInfo.userId;

        FollowRelation relation = rsp.followRelation;
        result.totalFans = relation.totalFans;
        result.totalFollows = relation.totalFollows;
        result.isFollowed = relation.isFollowed;

        // The reply carries no hot or hero value, so both are always set to zero.
        result.hotValue = 0L;
        result.heroValue = 0;

        return result;
    }

    /**
     * Malformed UTF-8 is replaced with U+FFFD rather than raising an error, so a bad byte sequence
     * does not abort the mapping.
     */
    private String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

}
