package com.tencent.falco.base.libapi.wns;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * Wns组件接口：在WNS长连接上收发命令
 */
public interface WnsInterface extends ServiceBaseInterface {

    /**
     * 发送一个命令
     *
     * @param cmd      命令字
     * @param data     请求数据
     * @param timeout  超时时间，毫秒
     * @param callback 回包
     */
    void send(String cmd, byte[] data, int timeout, WnsCallback callback);

    /**
     * 注册push的接收者
     */
    void setPushListener(WnsPushListener listener);

    interface WnsCallback {
        void onResponse(int code, String msg, byte[] data);
    }

    interface WnsPushListener {
        void onPush(String cmd, byte[] data);
    }
}
