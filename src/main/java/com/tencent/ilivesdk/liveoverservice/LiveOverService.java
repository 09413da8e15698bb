/*
 * Handles the live-over request. requestLiveOver turns a LiveOverReq into an iLive_Harvest_Req
 * protobuf, sends it one-way over the adapter's channel, and maps the channel callback to a
 * RetCode and optional LiveOverRsp on the caller's listener. The adapter set by setAdapter
 * supplies both the channel and the log, so it must be set before a request is made. init2 and
 * onDestroy do nothing.
 */
package com.tencent.ilivesdk.liveoverservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceAdapter;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;
import com.tencent.pb.nano.RecmdLive;
import com.tencent.pb.nano.iLive_Harvest_Req;
import com.tencent.pb.nano.iLive_Harvest_Rsp;

import java.util.ArrayList;
import java.util.List;

public class LiveOverService implements LiveOverServiceInterface {
    public static final String LOG_TAG = "LiveOverService";

    public LiveOverServiceAdapter adapter;

    /**
     * Static accessor that lets the anonymous channel callback reach the private getLog of the
     * enclosing instance.
     */
    public static LogInterface getLogOf(LiveOverService service) {
        return service.getLog();
    }

    @Override
    public void init2(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAdapter(LiveOverServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void requestLiveOver(final LiveOverReq req, final LiveOverRequestListener listener) {
        // roomId is cast to int below, so a room id outside the int range loses its high bits.
        iLive_Harvest_Req toReq = new iLive_Harvest_Req();
        //是否主播态 [0-非主播态 1-主播态]
        toReq.isAnchor = req.isAnchor ? 1 : 0;
        //进入房间的时候传的房间ID。
        toReq.roomid = (int) req.roomId;
        //子命令
        toReq.subcmd = 1;

        toReq.needAnchorInfo = 1;
        // 以上是iLive协议透传的基础信息

        // 如果定位成功需要设置经纬度信息
        if (!isEmpty(req.latitude) && !isEmpty(req.longitude)) {
            // Coordinates are sent only when both strings are non-empty. A string that is not a
            // number throws NumberFormatException out of requestLiveOver before anything is sent.
            toReq.latitude = Float.valueOf(req.latitude);
            toReq.longitude = Float.valueOf(req.longitude);
        }

        // A null listener still lets the request go out; its results are then only logged.
        ChannelCallback callBack = new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                // 通道失败的回调
                if (listener != null) {
                    // A timeout maps to ERROR_TIMEOUT and any other channel failure to
                    // ERROR_UNKNOWN; errCode itself reaches only the log.
                    if (isTimeout) {
                        listener.onResult(RetCode.ERROR_TIMEOUT, errMsg, null);
                    } else {
                        listener.onResult(RetCode.ERROR_UNKNOWN, errMsg, null);
                    }
                }
                getLogOf(LiveOverService.this).verbose(LOG_TAG, "CMD_QUERY_LIVE_Harvest Error!!"
                        + " Code: %d , Msg: %s", errCode, errMsg);
            }

            @Override
            public void onRecv(byte[] resp) {
                // 通道成功的回调
                iLive_Harvest_Rsp rsp;
                // Set just before each onResult call, so an exception from the info log that
                // follows also leaves the earlier result as the only one reported.
                boolean notified = false;
                try {
                    // The listener's onResult also runs inside this try. If it throws, the catch
                    // logs the exception without calling the listener a second time.
                    rsp = iLive_Harvest_Rsp.parseFrom(resp);
                    // 判断对外协议的返回码，不是通道的错误码
                    if (rsp.retcode == 0) {
                        // 构造必要的基础性数据
                        LiveOverRsp liveOverRsp = new LiveOverRsp();
                        liveOverRsp.anchorNickname = rsp.nickName;
                        liveOverRsp.anchorUin = rsp.uid;
                        liveOverRsp.headLogoUrl = rsp.logoFullUrl;
                        liveOverRsp.liveTime = rsp.totalTime;
                        liveOverRsp.watchCount = rsp.totalPeople;

                        // 对外回调结果
                        if (listener != null) {
                            notified = true;
                            listener.onResult(RetCode.SUCCESS, "OK", liveOverRsp);
                        }
                    } else {
                        // A nonzero retcode reports ERROR_REQUEST with a null rsp and the code in
                        // the message; for example, retcode 5 gives "Ret Error Code: 5".
                        if (listener != null) {
                            notified = true;
                            listener.onResult(RetCode.ERROR_REQUEST, "Ret Error Code: "+rsp.retcode, null);
                        }
                    }
                    getLogOf(LiveOverService.this).info(LOG_TAG,
                            "QUERY_LIVE_Harvest retCode: " + rsp.retcode + "rsp: " + rsp.toString());
                } catch (Exception e) {
                    // 捕获异常
                    getLogOf(LiveOverService.this).logThrowable(LOG_TAG, e);
                    // A parse failure that happens before any notify reaches the listener as
                    // ERROR_PARSE with the exception message.
                    if (listener != null && !notified) {
                        listener.onResult(RetCode.ERROR_PARSE, e.getMessage(), null);
                    }
                }
            }
        };
        // The request is serialized with MessageNano and handed to the adapter's channel together
        // with the callback, so adapter must not be null here.
        adapter.getChannel().sendOneWay(16389,
                5,
                MessageNano.toByteArray(toReq),
                callBack);
    }

    /**
     * 将协议中的推荐直播转换为对外的数据结构
     */
    private List<com.tencent.ilivesdk.liveoverservice_interface.model.RecmdLive> convertRecmdLives(RecmdLive[] recmdLives) {
        // Null or empty input gives null, not an empty list. Otherwise each protobuf entry becomes
        // one model RecmdLive, in the same order, with four fields copied.
        if (recmdLives == null || recmdLives.length == 0) {
            return null;
        }
        List<com.tencent.ilivesdk.liveoverservice_interface.model.RecmdLive> lives = new ArrayList<>();
        for (RecmdLive recmdLive : recmdLives) {
            com.tencent.ilivesdk.liveoverservice_interface.model.RecmdLive live =
                    new com.tencent.ilivesdk.liveoverservice_interface.model.RecmdLive();
            live.anchorType = recmdLive.anchorType;
            live.jumpUrl = recmdLive.jumpUrl;
            live.roomPic = recmdLive.roomPic;
            live.userNum = recmdLive.userNum;
            lives.add(live);
        }
        return lives;
    }

    /**
     * Null and zero-length count as empty; whitespace does not.
     */
    private boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    private LogInterface getLog() {
        return adapter.getLog();
    }

}
