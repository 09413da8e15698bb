package com.tencent.livebackend;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.login.LoginInfo;

/**
 * Test channel: hands each request to the backend stand-in at once, as the logged-in user, and
 * answers on the calling thread. Unknown commands come back through onError.
 */
public class BackendChannel implements ChannelInterface {

    public final LiveRoomBackend backend;
    public long uid;

    public BackendChannel(LiveRoomBackend backend) {
        this.backend = backend;
    }

    @Override
    public void setLoginInfo(LoginInfo loginInfo) {
        uid = loginInfo.userId;
    }

    @Override
    public void createChannel(ChannelCreateCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void sendRequest(String cmd, byte[] data, int timeout, ChannelCallback callback) {
        try {
            callback.onRecv(backend.handle(uid, cmd, data));
        } catch (LiveRoomBackend.UnknownCommandException e) {
            callback.onError(false, -1, e.getMessage());
        }
    }

    @Override
    public void sendRequest(String cmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, data, 0, callback);
    }

    @Override
    public void sendRequest(String servantName, String funcName, byte[] data, ChannelCallback callback) {
        sendRequest(servantName + "-" + funcName, data, 0, callback);
    }

    @Override
    public void sendRequest(int cmd, int subCmd, byte[] data, ChannelCallback callback) {
        try {
            callback.onRecv(backend.handle(uid, cmd, subCmd, data));
        } catch (LiveRoomBackend.UnknownCommandException e) {
            callback.onError(false, -1, e.getMessage());
        }
    }

    @Override
    public void sendOneWay(String cmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, data, 0, callback);
    }

    @Override
    public void sendOneWay(int cmd, int subCmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, subCmd, data, callback);
    }

    @Override
    public void registerPush(int cmd, PushCallback callback) {
    }

    @Override
    public void setPushCallback(PushCallback callback) {
    }

    @Override
    public CsTask newTask() {
        return null;
    }

    @Override
    public PushReceiver getPushReceiver() {
        return null;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
