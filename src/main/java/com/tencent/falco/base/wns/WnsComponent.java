package com.tencent.falco.base.wns;

import android.content.Context;

import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * Wns组件：命令经WnsClient的透传通道发给接入服务器
 */
public class WnsComponent implements WnsInterface {
    /**
     * WNS的超时错误码
     */
    public static final int[] TIMEOUT_CODES = {514, 515, 528};
    /**
     * 自己创建的WnsClient连的接入服务器（"ip:port"，WnsClient.setDebugServer），没有时连正式服务器
     */
    public static final String SERVER_PROPERTY = "wns.server";

    public WnsClient client;
    /**
     * 自己创建的WnsClient要先匿名登录WNS，登录成功后才发命令
     */
    public volatile boolean needsAnonymousLogin;

    public WnsComponent() {
    }

    /**
     * @param client 宿主已创建的WnsClient
     */
    public WnsComponent(WnsClient client) {
        this.client = client;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void send(String cmd, byte[] data, int timeout, final WnsCallback callback) {
        send(0, cmd, data, timeout, callback);
    }

    /**
     * 没有宿主给的WnsClient时，首次发送才创建（WnsClient需要宿主先初始化Global），并先匿名登录
     */
    @Override
    public void send(long uin, String cmd, byte[] data, int timeout, final WnsCallback callback) {
        final RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUin(uin);
        args.setCommand(cmd);
        args.setBusiData(data);
        args.setTimeout(timeout);
        synchronized (this) {
            if (client == null) {
                client = new WnsClient(new Client());
                if (System.getProperty(SERVER_PROPERTY) != null) {
                    client.setDebugServer(System.getProperty(SERVER_PROPERTY));
                }
                needsAnonymousLogin = true;
            }
        }
        if (!needsAnonymousLogin) {
            transfer(args, callback);
            return;
        }
        client.authWithData(new RemoteCallback.AuthCallback() {
            @Override
            public void onAuthFinished(RemoteData.AuthArgs authArgs, RemoteData.AuthResult result) {
                if (result.getResultCode() != 0) {
                    callback.onResponse(result.getResultCode(), false, "anonymous login failed", null);
                    return;
                }
                needsAnonymousLogin = false;
                transfer(args, callback);
            }
        }, null);
    }

    private void transfer(RemoteData.TransferArgs args, final WnsCallback callback) {
        client.sendTransfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result) {
                int code = result.getWnsCode() != 0 ? result.getWnsCode() : result.getBizCode();
                callback.onResponse(code, isTimeout(result.getWnsCode()), result.getBizMsg(), result.getBizBuffer());
            }
        });
    }

    private static boolean isTimeout(int wnsCode) {
        for (int code : TIMEOUT_CODES) {
            if (code == wnsCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
