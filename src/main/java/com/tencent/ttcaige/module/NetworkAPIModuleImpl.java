/*
 * Sends a byte request through the live engine's channel service and answers Flutter with a map of
 * code, msg and data. Each outcome is replied with success, never with a Flutter error: a failed
 * local check, a received response, a timeout or a channel error. Every reply is posted to the
 * main looper because sendPackage runs inside a ThreadManager task.
 */
package com.tencent.ttcaige.module;

import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class NetworkAPIModuleImpl extends NetworkAPIModule {

    public Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void sendPackage(String cmd, byte[] pkg, int timeout, MethodChannel.Result result) {
        LiveEngine liveEngine = BizEngineMgr.getInstance().getLiveEngine();
        // Each guard answers with code -1 and a message naming what is missing, then returns, so
        // sendRequest never receives a null service or payload.
        if (liveEngine == null) {
            MLog.logDebug(channelName, "liveEngine == null");
            handler.post(() -> result.success(buildResponseMap(-1, "liveEngine == null", null)));
            return;
        }
        ChannelInterface channelInterface = liveEngine.getService(ChannelInterface.class);
        if (channelInterface == null) {
            MLog.logDebug(channelName, "channelInterface == null");
            handler.post(() -> result.success(buildResponseMap(-1, "channelInterface == null", null)));
            return;
        }
        if (pkg == null) {
            MLog.logDebug(channelName, "pkg == null");
            handler.post(() -> result.success(buildResponseMap(-1, "pkg == null", null)));
            return;
        }
        channelInterface.sendRequest(cmd, pkg, timeout, new ChannelCallback() {

            @Override
            public void onRecv(byte[] pkg) {
                handler.post(()->result.success(buildResponseMap(0, "", pkg)));
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                if (isTimeout) {
                    // A timeout is reported as code -10000 with a fixed message. Other errors pass
                    // the channel's code and message through unchanged.
                    handler.post(() -> result.success(buildResponseMap(-10000, "请求超时", null)));
                } else {
                    handler.post(() -> result.success(buildResponseMap(errCode, errMsg, null)));
                }
            }
        });
    }

    private HashMap<String, Object> buildResponseMap(int code, String msg, byte[] pkg) {
        // data is null on every failure. On success it holds the received bytes, with code 0 and
        // an empty msg.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", pkg);
        return map;
    }
}
