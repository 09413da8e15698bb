package com.tencent.wns.data.protocol;

//异步请求接收器
public interface OnDataSendListener {

	/**
	 * 返回数据，返回的数据被封装成对象
	 * @param uin              用户唯一编号
	 * @param errorCode	       错误码
	 * @param response         返回数据
	 * @param isRequestPush    是否是Request返回的推送
     */
	public abstract void onDataReceived(long uin,  int errorCode, final Object response, boolean isRequestPush);

    /**
     * Delivers the push body as raw bytes, unlike the decoded objects given to onDataReceived.
     */
    public abstract void onPushData(long uin, boolean isRequestPush, byte[] wnsReqPacketBody);

	/**
	 * 返回数据，有错误码和错误描述
	 * @param errorCode     错误码
	 * @param message       错误描述
	 */
    public abstract void onDataError(long uin, final int errorCode, final String message);
}
