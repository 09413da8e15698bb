package com.tencent.wns.network;

import com.tencent.wns.session.MsgProc;

/**
 * 一条到接入服务器的连接，有自己的工作线程：消息、连接和发送都在那个线程上执行，
 * 结果通过 {@link IConnectionCallback} 报告
 */
public interface IConnection {
    int TYPE_TCP = 1;
    int TYPE_HTTP = 2;

    boolean start();

    boolean stop();

    boolean isRunning();

    boolean connect(String serverIP, int serverPort, String proxyIP, int proxyPort, int timeoutMs, int retryMax);

    boolean disconnect();

    /** 在连接线程上调用 proc.dispatchMessage(msg, obj, arg) */
    boolean PostMessage(int msg, Object obj, int arg, MsgProc proc);

    /** 发送一个包；超过timeoutMs没有回应时报告超时 */
    boolean SendData(byte[] data, int seqNo, int priority, int timeoutMs);

    boolean isSendDone(int seqNo);

    void removeSendData(int seqNo);

    void removeAllSendData();

    void wakeUp();

    String getServerIP();

    int getServerPort();

    int getConnectionType();
}
