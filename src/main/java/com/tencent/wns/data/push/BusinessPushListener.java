package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

import java.util.List;

/**
 * 业务推送监听者
 * 
 */
public interface BusinessPushListener {
	/**
	 * 推送时调用
	 */
	public boolean onPush(long uin, List<STMsg> stmsg, byte flag);
}
