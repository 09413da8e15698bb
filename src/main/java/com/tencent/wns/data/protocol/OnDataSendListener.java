package com.tencent.wns.data.protocol;

//异步请求接收器
public interface OnDataSendListener {

	/**
	 * 返回数据，返回的数据被封装成对象
	 * @param uin              用户唯一编号（或请求号）
	 * @param errorCode	       错误码
	 * @param response         返回数据
	 * @param hasNext          后面还有数据（推送或分片）
     */
	public abstract void onDataSendSuccess(long uin, int errorCode, final Object response, boolean hasNext);

	/**
	 * 返回数据，有错误码和错误描述
	 * @param errorCode     错误码
	 * @param message       错误描述
	 */
    public abstract void onDataSendFailed(long uin, final int errorCode, final String message);

    /**
     * Delivers a part of the answer as raw bytes, unlike the decoded objects given to
     * onDataSendSuccess.
     */
    public default void onDataSendProgress(long uin, boolean hasNext, byte[] data) {
        onDataReceived(uin, hasNext, data);
    }

    public default void onDataReceived(long uin, boolean hasNext, byte[] data) {
    }

    // The requests report through the forms below; each one ends in the three methods above.

    public default void onDataReceived(long uin, int errorCode, final Object response, boolean isRequestPush) {
        onDataSendSuccess(uin, errorCode, response, isRequestPush);
    }

    public default void onPushData(long uin, boolean isRequestPush, byte[] wnsReqPacketBody) {
        onDataSendProgress(uin, isRequestPush, wnsReqPacketBody);
    }

    public default void onDataError(long uin, final int errorCode, final String message) {
        onDataSendFailed(uin, errorCode, message);
    }

    public default void onResult(long requestId, int errorCode, Object result, boolean fromCache) {
        onDataSendSuccess(requestId, errorCode, result, fromCache);
    }

    public default void onResult(long requestId, int errorCode, String message) {
        onDataSendFailed(requestId, errorCode, message);
    }

    public default void onSuccess(long requestId, int errorCode, Object result, String extra) {
        onDataSendSuccess(requestId, errorCode, result, false);
    }

    public default void onFailure(long requestId, int errorCode, String message) {
        onDataSendFailed(requestId, errorCode, message);
    }
}
