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

    public WnsClient client;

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

    /**
     * 没有宿主给的WnsClient时，首次发送才创建（WnsClient需要宿主先初始化Global）
     */
    @Override
    public void send(String cmd, byte[] data, int timeout, final WnsCallback callback) {
        if (client == null) {
            client = new WnsClient(new Client());
        }
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setCommand(cmd);
        args.setBusiData(data);
        args.setTimeout(timeout);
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
