/*
 * Contract for push handlers: handlePush3 processes a push and returns whether it was handled,
 * while handlePush2 reports completion through a callback.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.jce.CYTARO.QmfDownstream;

/**
 * 推送消息接口
 * 
 * 
 */
public interface IPush {
	/**
	 * 处理推送消息
	 */
	public boolean handlePush3(QmfDownstream stream);

    public void handlePush2(QmfDownstream stream, HandlePushCallback callback);

    public interface HandlePushCallback
    {
        public void onHandled();
    }
}
