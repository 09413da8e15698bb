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
     * 以账号uin发送一个命令，uin为0时为匿名账号
     */
    void send(long uin, String cmd, byte[] data, int timeout, WnsCallback callback);

    interface WnsCallback {
        /**
         * @param code    0 成功；否则为WNS或业务的错误码
         * @param timeout 是否因超时失败
         * @param msg     错误描述
         * @param data    业务回包
         */
        void onResponse(int code, boolean timeout, String msg, byte[] data);
    }
}
