package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.login.LoginInfo;

/**
 * Channel Component Interface
 */
public interface ChannelInterface extends ServiceBaseInterface {

    /**
     * 设置登录信息
     */
    void setLoginInfo(LoginInfo loginInfo);

    /**
     * 创建链接通道
     */
    void createChannel(ChannelCreateCallback channelCreateCallBack);

    /**
     * 增加并开启某个cmd的push回调
     */
    void registerPush(int cmd, PushCallback callback);

    /**
     * 设置总的PushCallback对象
     */
    void setPushCallback(PushCallback callback);

    /**
     * @param cmd      命令名称
     * @param data     调用参数
     * @param timeout  超时时间
     * @param callback 请求的回调
     */
    void sendRequest(String cmd, byte[] data, int timeout, ChannelCallback callback);

    /**
     * @param cmd      命令名称
     * @param data     调用参数
     * @param callback 请求的回调
     */
    @Deprecated
    void sendRequest(String cmd, byte[] data, ChannelCallback callback);

    /**
     * @param servantName 服务名名称
     * @param funcName    调用方法名
     * @param data        调用参数
     * @param callback    请求的回调
     */
    void sendRequest(String servantName, String funcName, byte[] data, ChannelCallback callback);

    /**
     * @param cmd      命令字
     * @param subCmd   子命令字
     * @param data     调用参数
     * @param callback 请求的回调
     */
    void sendRequest(int cmd, int subCmd, byte[] data, ChannelCallback callback);

    /**
     * Returns a CsTask whose setters each return the task, so timeout, retry, priority, data and
     * callback can be chained.
     */
    CsTask newTask();

    void sendOneWay(String cmd, byte[] data, ChannelCallback callback);

    void sendOneWay(int cmd, int subCmd, byte[] data, ChannelCallback callback);

    /**
     * The receiver registers callbacks per cmd and chains. Its unregister takes no cmd.
     */
    PushReceiver getPushReceiver();
}
