/*
 * Requests a room signature over the adapter's channel and turns the reply into a RoomSigInfo
 * delivered through an ISigCallback. requestRoomSig builds the request, and the channel callback
 * hands the raw reply to parseGetSigRsp. That method accepts the reply only when isRetCodeValid
 * finds ret equal to 0. Each outcome reaches the callback as one onEvent: success with info, the
 * server's ret and err, CODE_TIMEOUT, or CODE_EXCEPTION for channel errors and unparsable bytes.
 */
package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import android.util.Log;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;

public class RoomSigMgr {

    public final static String TAG = "RoomSigMgr";

    public static void requestRoomSig(final AVMediaServiceAdapter adapter,
            long roomId, int type, byte[] ext, final ISigCallback<RoomSigInfo> callback) {
        Log.e(TAG, "getRoomSigInfo into--------callback = " + callback);
        // A null callback sends no request at all, since there would be nowhere to deliver the
        // result.
        if (callback == null) {
            return;
        }
        pbenterroom.GetSigReq req = new pbenterroom.GetSigReq();
        // The long room id is narrowed to int, keeping only the low 32 bits; for example
        // 4294967297 is sent as 1.
        req.roomid.set((int)roomId);
        req.type.set(type);
        // A null ext leaves the field unset in the request.
        if (ext != null) {
            req.ext.set(ByteStringMicro.copyFrom(ext));
        }
        adapter.getChannel().sendRequest(16423, 7, req.toByteArray(), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                parseGetSigRsp(bytes, callback);
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                // Timeouts map to CODE_TIMEOUT; any other channel error becomes CODE_EXCEPTION
                // with the channel's code and message folded into the text.
                if (isTimeout) {
                    Log.i(TAG, "getGameSig: onTimeout");
                    callback.onEvent(ISigCallback.CODE_TIMEOUT, "timeout", null);
                } else {
                    Log.e(TAG, "onError: code is " + code + ", msg is " + msg);
                    callback.onEvent(ISigCallback.CODE_EXCEPTION, "code:" + code + ",msg:" + msg, null);
                }
            }
        });
    }

    /**
     * Public and tolerant of a null callback; the reply is still parsed, but the outcome goes
     * nowhere.
     */
    public static void parseGetSigRsp(byte[] sigBytes, ISigCallback<RoomSigInfo> callback) {
        Log.e(TAG, "getSigRsp into--------");
        pbenterroom.GetSigRsp response = new pbenterroom.GetSigRsp();
        try {
            response.mergeFrom(sigBytes);
            if (isRetCodeValid(response.ret)) {
                RoomSigInfo info = new RoomSigInfo();
                info.sig = response.sig.get().toByteArray();
                info.timeout = response.timeout.get();
                Log.e(TAG, "getSigRsp: success, mTimeout is " + info.timeout);
                if (callback != null) {
                    callback.onEvent(ISigCallback.CODE_SUCCESS, "success", info);
                }
            } else {
                Log.e(TAG, "getSigRsp: fail");
                if (callback != null) {
                    // The server's ret and err pass through unchanged, so callers may see codes
                    // other than the ISigCallback constants.
                    callback.onEvent(response.ret.get(), response.err.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onEvent(ISigCallback.CODE_EXCEPTION, "exception", null);
            }
        }
    }


    /**
     * Field overloads treat a missing field as invalid and otherwise defer to the int version.
     */
    public static boolean isRetCodeValid(PBInt32Field retcode) {
        if (retcode == null) {
            return false;
        }
        return RoomSigMgr.isRetCodeValid(retcode.get());
    }

    public static boolean isRetCodeValid(PBUInt32Field retcode) {
        if (retcode == null) {
            return false;
        }

        return RoomSigMgr.isRetCodeValid(retcode.get());
    }

    /**
     * Only 0 counts as success; for example ret 1 or -1 both return false, and every check is
     * logged.
     */
    public static boolean isRetCodeValid(int retcode) {
        Log.e(TAG, "isRetCodeValid: retcode:" + retcode);
        if (retcode != 0) {
            return false;
        }
        return true;
    }
}
