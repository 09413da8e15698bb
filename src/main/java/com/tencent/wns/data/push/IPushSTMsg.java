/*
 * Handler contract for one STMsg and its account, which BusinessPush uses to route tagged
 * messages; it mirrors IPush.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

/**
 * 推送STMsg接口
 * 
 * 参考IPush的实现
 *
 */
public interface IPushSTMsg {
	/**
	 * 处理推送消息
	 */
	public boolean handleSTMsg(STMsg stream, Long uin);

	public void handlePushSTMsg(STMsg message, Long Uin, HandlePushSTMsgCallback  callback);

    public interface HandlePushSTMsgCallback
    {
        void onHandled();
    }
}
