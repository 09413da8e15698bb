/*
 * Sends block, unblock, block-status and block-history requests over the adapter's channel and
 * turns the protobuf replies into callback results. Each public method first passes its arguments
 * to validateRequest and stops when it returns true. Otherwise it builds a nano request,
 * serializes it with MessageNano.toByteArray and sends it with first argument 25600 and a second
 * argument of 1, 2 or 4. Each reply is handled in an anonymous ChannelCallback. A nonzero result,
 * a parse failure (reported with code -1) or a channel error goes to reportError, and only a zero
 * result reaches the caller's onSuccess.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.iliveblock.nano.BlockUserReq;
import com.tencent.iliveblock.nano.BlockUserRsp;
import com.tencent.iliveblock.nano.CheckBlockUserReq;
import com.tencent.iliveblock.nano.CheckBlockUserRsp;
import com.tencent.iliveblock.nano.GetBlockDetailReq;
import com.tencent.iliveblock.nano.GetBlockDetailRsp;
import com.tencent.iliveblock.nano.UserExt;
import com.tencent.ilivesdk.supervisionservice_interface.BlockInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own; setBlock and removeBlock share sendBlockRequest and differ only in
 * the enable flag they pass.
 */
public class BlockImpl extends SupervisionBase implements BlockInterface {
    public static final String TAG = "BlockImpl";


    public BlockImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
    }


    @Override
    public void setBlock(long uin, BlockItem blockItem, SetBlockCallback callback) {
        sendBlockRequest(uin, blockItem, callback, true);
    }

    @Override
    public void removeBlock(long uin, BlockItem blockItem, SetBlockCallback callback) {
        sendBlockRequest(uin, blockItem, callback, false);
    }

    @Override
    public void queryIsBlockedUser(final long uin, final QueryIsBlockedUserCallback callback) {
        if (validateRequest("isBlocked", callback, uin)) {
            return;
        }
        CheckBlockUserReq req = new CheckBlockUserReq();
        req.uid = uin;
        adapter.getChannel().sendRequest(25600, 2, MessageNano.toByteArray(req),
                new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        // With a null callback the reply is dropped before parsing, so nothing is
                        // logged for it, while onError below still forwards to reportError.
                        if (null == callback) {
                            return;
                        }

                        try {
                            CheckBlockUserRsp rsp = CheckBlockUserRsp.parseFrom(resp);
                            logInfo( "isBlocked-> onRecv-> retcode=" + rsp.result + ", ignored=" + rsp.ignored
                                    + ", hidden=" + rsp.hidden);

                            // Any nonzero result counts as a failure; this reply type carries no
                            // message, so an empty string goes to reportError.
                            if (0 != rsp.result) {
                                String errMsg = "";
                                reportError("isBlocked-> onRecv", false, rsp.result, errMsg, callback);
                                return;
                            }

                            // blockItems stays null when neither flag equals 1, so callers get
                            // null rather than an empty list for a user with no block. Only the
                            // value 1 counts, so a flag of 2 is treated as unset. Example:
                            // ignored=1, hidden=1 gives [ITEM_IGNORED_HIM, ITEM_HIDDEN_ME] in that
                            // order.
                            List<BlockItem> blockItems = null;
                            if ((rsp.ignored == 1) || (rsp.hidden == 1)) {
                                blockItems = new ArrayList<>();

                                if (rsp.ignored == 1) {
                                    blockItems.add(BlockItem.ITEM_IGNORED_HIM);
                                }
                                if (rsp.hidden == 1) {
                                    blockItems.add(BlockItem.ITEM_HIDDEN_ME);
                                }
                            }

                            callback.onSuccess(uin, blockItems);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("isBlocked-> onRecv-> parse exception", false, -1, e.toString(), callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("isBlocked-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }

    @Override
    public void queryBlockHistory(final BlockItem blockItem, int start, int num, final QueryBlockHistoryCallback callback) {
        if (validateRequest("queryBlockHistory", callback, blockItem.getValue(), num)) {
            return;
        }
        // Clamps the page: a negative start becomes 0 and a num above 200 becomes 200, so
        // start=-5, num=500 is sent as start=0, num=200; values in range pass unchanged.
        int startParam = start < 0 ? 0 : start;
        int numParam = num > 200 ? 200 : num;
        GetBlockDetailReq req = new GetBlockDetailReq();
        req.type = blockItem.getValue();
        req.start = startParam;
        req.num = numParam;
        adapter.getChannel().sendRequest(25600, 4,
                MessageNano.toByteArray(req), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        if (null == callback) {
                            return;
                        }

                        try {
                            GetBlockDetailRsp rsp = GetBlockDetailRsp.parseFrom(resp);
                            logInfo("queryBlockHistory-> onRecv-> retcode=" + rsp.result);

                            if (0 != rsp.result) {
                                reportError("queryBlockHistory-> onRecv", false, rsp.result, "", callback);
                                return;
                            }

                            List<SpvSimpleUserInfo> blockUsers = parseBlockedUserList(rsp);
                            // Any nonzero isEnd marks the last page, so isEnd=2 also yields true.
                            // blockUsers is null when the page holds no users.
                            callback.onSuccess(blockItem, blockUsers, rsp.isEnd == 0 ? false : true);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("queryBlockHistory-> onRecv-> parse exception", false, -1, e.toString(), callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("queryBlockHistory-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }






    /**
     * Shared by setBlock (enable=true, opType 1) and removeBlock (enable=false, opType 2). The uin
     * and the block item's value go both to validateRequest and into the request, and success
     * hands back the same uin.
     */
    private void sendBlockRequest(final long uin, final BlockItem blockItem, final SetBlockCallback callback,
                               final boolean enable) {
        String desc = "BlockUserImpl-> isBlock=" + enable;
        if (validateRequest(desc, callback, uin, blockItem.getValue())) {
            return;
        }

        BlockUserReq req = new BlockUserReq();
        req.blockType = blockItem.getValue();
        req.uid = uin;
        req.opType = enable ? 1 : 2;

        adapter.getChannel().sendRequest(25600, 1,
                MessageNano.toByteArray(req), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] resp) {
                        if (null == callback) {
                            return;
                        }

                        try {
                            BlockUserRsp rsp = BlockUserRsp.parseFrom(resp);
                            // The server's errmsg arrives as raw bytes and is decoded as UTF-8
                            // both for the log line and for the message passed to reportError.
                            logInfo("BlockUserImpl-> onRecv-> retcode=" + rsp.result + ", errmsg="
                                    + new String(rsp.errmsg, StandardCharsets.UTF_8));

                            if (0 != rsp.result) {
                                reportError("BlockUserImpl-> onRecv", false, rsp.result,
                                        new String(rsp.errmsg, StandardCharsets.UTF_8), callback);
                                return;
                            }

                            callback.onSuccess(uin);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            reportError("BlockUserImpl-> onRecv-> parse exception",
                                    false, -1, e.toString(),
                                    callback);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        reportError("BlockUserImpl-> onError", isTimeout, errCode, errMsg, callback);
                    }
                });
    }

    /**
     * Maps the detail reply's userExts to SpvSimpleUserInfo objects in reply order. It returns
     * null, not an empty list, when the array is null or empty, and it skips null entries, so the
     * result can be shorter than the array. Signature and logo arrive as bytes and are decoded as
     * UTF-8, nick is copied as given, and sex is mapped through Gender.valueOf.
     */
    private List<SpvSimpleUserInfo> parseBlockedUserList(GetBlockDetailRsp rsp) {
        if (rsp.userExts == null || rsp.userExts.length <= 0){
            logInfo( "parseBlockedUserList-> rsp.userExts is null ");
            return null;
        }

        logInfo( "parseBlockedUserList-> rsp.userExts = " + rsp.userExts.length);

        List<SpvSimpleUserInfo> blockedUsers = new ArrayList<SpvSimpleUserInfo>();
        for (UserExt userExt : rsp.userExts) {
            if (null == userExt) {
                continue;
            }

            SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
            userInfo.uid = userExt.uid;
            userInfo.gender = SpvSimpleUserInfo.Gender.valueOf(userExt.sex);
            userInfo.nick = userExt.nick;
            userInfo.signature = new String(userExt.signature, StandardCharsets.UTF_8);
            userInfo.logoUrl = new String(userExt.logo, StandardCharsets.UTF_8);

            blockedUsers.add(userInfo);

            logInfo( "parseBlockedUserList-> userInfo=" + userInfo.toString());
        }

        return blockedUsers;
    }
}
